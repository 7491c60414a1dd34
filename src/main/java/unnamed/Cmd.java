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
    public static final byte SELECT = 29;
    public static final byte ANSWER = 30;
    public static final byte CHOICE = 31;
    /** byte 0, short id, byte level (ActionRequest). */
    public static final byte ACTION = -64;
}
