package unnamed;

/**
 * Message numbers (first byte of every frame), shared by the client and the server stand-in.
 * Frame: opcode byte, payload length as 2 bytes big-endian, payload; after the key handshake every
 * byte of a frame is XOR-ed with the rolling key of its direction.
 */
public final class Cmd {
    // server -> client
    /** byte n, then n key bytes; sent in clear, the first message of a connection. */
    public static final byte KEY = 1;
    /** boolean ok; ok: String user, String pass (the saved account); refused: String text. */
    public static final byte LOGIN_RESULT = 2;
    /** short cols, short rows, then cols*rows tile bytes (row-major, 16x16 px tiles). */
    public static final byte MAP = 3;
    /** String name, short x, short y: the player's name and position in pixels. */
    public static final byte PLAYER = 4;
    /** short id, String name, short speed, byte attackKind, short attackType, int category. */
    public static final byte TEMPLATE = 5;
    /** short typeId, int respawn, short x, short y, int hp, short level, boolean selected, byte facing,
     *  boolean locked (LayoutData for Monster.applySpawn). */
    public static final byte SPAWN = 6;
    /** String text: a notice shown in a message box. */
    public static final byte NOTICE = 8;
    /** String name, int hp, int maxHp: answer to REQ_SPRITE_INFO. */
    public static final byte SPRITE_INFO = 9;
    /** Answer to SELECT 0 (the guide): short n, then n topic titles (String); topic i + 1 is row i. */
    public static final byte HELP = 90;
    /** short n, then n times: short id, String text ('#' places), byte state (StatusCode). */
    public static final byte STATUS_CODES = 80;
    /** byte n, then n ItemSlots (short id, int value, int extraValue, byte format, byte color): the player's. */
    public static final byte INVENTORY = 81;
    /** Answer to REQ_DETAIL: int id, String name, short level, int hp, int maxHp, int mp, int maxMp, byte n, then
     *  n items: byte cell, String label, byte state, short itemId, short amount, byte kind, byte style, byte k, k ItemSlots. */
    public static final byte CHARACTER = 82;

    /** String text: a line of the world channel (GameScreen.messages). */
    public static final byte WORLD = 70;
    /** String name, short x, short y, short id: another player on the map. */
    public static final byte PLAYER_IN = 71;
    /** String name: that player has left. */
    public static final byte PLAYER_OUT = 72;

    /** A dialog whose buttons answer through one ActionTask: byte form (0 three buttons, 1 item box, 2 scrolling
     *  item box, 3 one to three buttons, 4 countdown, 5 reward), String title, String text, String echo (sent back
     *  with an answer), short slot, short itemId, byte n, n buttons (String label, byte type, String data), byte k,
     *  k reward items (short itemId, short count). */
    public static final byte DIALOG = 60;
    /** A confirmation owned by an ActionRequest: short id, byte level, String text, String yes, String no. */
    public static final byte CONFIRM = 61;
    /** A MenuPanel: byte mode (0-5), byte kind, String title, short sourceId, byte pageIndex, byte n, n rows
     *  (int id, String name, byte state), byte k, k sub-actions or buttons (String label, byte id). */
    public static final byte MENU = 62;

    /** The quick-slot bar: byte n, then n slots: byte kind; kind 1 (item): byte slot, boolean flagged, short icon row,
     *  int cooldown ms; kind 2 (skill): short skillId, short unitId, byte level, short count (stock). */
    public static final byte QUICK_SLOTS = 100;
    /** byte slot: the item of that slot has the extra wait int ms (QuickSlot.setDelay). */
    public static final byte ITEM_DELAY = 102;
    /** A timed event: String title, int ms left, String label (TitleBar title + CountdownBar). */
    public static final byte EVENT = 103;
    /** String name, short ticks, String text: the first character of that name speaks (a bubble for ticks frames). */
    public static final byte SAY = 104;
    /** short id, byte type (GameScreen.findSprite), byte how (0 addOverlay, 1 addEffect, 2 addOrUpdateEffect), int effect id, int ms,
     *  byte blocks (1 idle, 2 targeting, 4 selection), int graphic id: a status effect put on that character. */
    public static final byte STATUS = 105;

    /** Client -> server: short monsterId, short playerX, short playerY: the player's basic attack on a monster. */
    public static final byte ATTACK_MONSTER = 40;
    /** short monsterId, int damage, int hp, boolean fighting: that monster took the player's hit. */
    public static final byte MONSTER_HIT = 41;
    /** short monsterId, byte n, then n times: short targetId (type 0; the own player is 0), int damage:
     *  the monster turns on the targets and attacks them. */
    public static final byte MONSTER_ALERT = 42;
    /** short monsterId, short killerId (-1 none: dies in place), boolean respawn. */
    public static final byte MONSTER_DIE = 43;
    /** short monsterId: back to its home point (led too far). */
    public static final byte MONSTER_HOME = 44;
    /** short monsterId, short x, short y: a point the monster walks to (respawn -1 monsters). */
    public static final byte MONSTER_MOVE = 45;
    /** byte n, then n tile indices (byte) that cannot be walked on (GameScreen.solidTiles); sent after MAP. */
    public static final byte SOLID_TILES = 46;

    /** Client -> server: byte skillId (Combat.SPAWNER..PATH), short monsterId, short playerX, short playerY:
     *  the player's skill on a monster. */
    public static final byte SKILL = 50;
    /** byte skillId, byte n, then n times: short monsterId, int damage, int hp: the player's skill landed. */
    public static final byte SKILL_HIT = 51;
    /** short id, short itemId, short count, byte rarity (0..5), short x, short y, String name, int ms:
     *  an item dropped at (x, y) that lies there for ms. */
    public static final byte DROP = 52;
    /** short id: the dropped item flies to the player (picked up). */
    public static final byte PICKUP = 53;

    /** both ways: client sends String to, String text; server relays String from, String text. */
    public static final byte CHAT = 7;

    // client -> server
    /** String user, String pass ("-1"/"-1" = new guest account). */
    public static final byte LOGIN = 20;
    public static final byte REQ_BY_NAME = 21;
    public static final byte REQ_DETAIL = 22;
    public static final byte REQ_LIST_ACTION = 23;
    public static final byte REQ_MENU_ACTION = 24;
    public static final byte REQ_PAGE_ITEM = 25;
    public static final byte REQ_SELECT = 26;
    public static final byte REQ_SPRITE_INFO = 27;
    public static final byte REQ_TEMPLATE = 28;
    /** int topic: 0 asks for the guide's topic list (HELP), n > 0 for the text of topic n (NOTICE). */
    public static final byte SELECT = 29;
    public static final byte ANSWER = 30;
    public static final byte CHOICE = 31;
    /** byte topic (0 dialogs, 1 menus): asks for the list of that topic (MENU mode 0). */
    public static final byte TALK = 63;
    /** byte slot, short targetId, byte targetType (the selected character, -1 -1 for none): use that slot's item. */
    public static final byte USE_ITEM = 101;
    /** byte 0, short id, byte level (ActionRequest). */
    public static final byte ACTION = -64;
}
