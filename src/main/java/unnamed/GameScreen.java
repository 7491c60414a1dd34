package unnamed;

import code.main.Game;
import code.main.GameCanvas;
import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Image;

/**
 * The world screen (the one Game.instance) with the static state,
 * counters and images that the other screens read.
 */
public final class GameScreen extends Screen implements ScreenCallback {
    /** Tile size in pixels. */
    public static final int TILE = 16;
    private static final int EVENT_MENU = 0;
    private static final int EVENT_LEAVE = 1;

    // Images: each field f is /img/f.png; an array f is /img/f.png cut into equal rows, one per element.
    public static Image backgroundImage;
    public static Image backgroundImage2;
    public static Image bannerImage;
    public static Image bossImage;
    public static Image cursorImage;
    public static Image cursorImage2;
    public static Image dotImage;
    public static Image gemImage;
    public static Image iconBomb;
    public static Image iconHeart;
    public static Image imgCharWearing;
    public static Image imgColor;
    public static Image imgColor1;
    public static Image imgMove;
    public static Image imgOne;
    public static Image imgWaiting;
    /** Slot art of the game; not loaded at start, dropped on return to the main menu. */
    public static Image imgSlots;
    public static Image[] barImages = new Image[1];
    public static Image[] bulletFrames = new Image[3];
    public static Image[] coinFrames = new Image[7];
    public static Image[] enemyFrames = new Image[3];
    public static Image[] explosionFrames = new Image[4];
    public static Image[] iconImages = new Image[6];
    public static Image[] imageBook = new Image[3];

    /** The player's character; null before the first login. */
    public static Player player;
    /** World-channel lines (ChatMessage). */
    public static ObjectList messages = new ObjectList();
    /** Hit effects (Controller) that run until they set `enabled`. */
    public static ObjectList hitEffects = new ObjectList();
    public static ObjectList actors = new ObjectList();
    public static ObjectList actorList = new ObjectList();
    /** Quick-slot data (DialogData) by slot number (Byte keys). */
    public static Registry itemTable = new Registry();
    /** Effect graphic id (String) -> vertical placement code (String), see Fighter.drawOverlays. */
    public static Hashtable effectOffsets = new Hashtable();
    public static Sprite attackTarget;
    /** Automatic battle: monsters are leashed and hit with fixed damage (Monster). */
    public static boolean autoMove;
    public static boolean inMenu;
    public static boolean animating;
    public static boolean battleActive;
    public static boolean initialized;
    public static int alertTimer;
    public static int gold;
    public static int hintStage;
    public static int matchCount;
    public static int pendingItems;
    public static int pendingXp;
    public static int preTimer;
    public static int roundCount;
    public static int selectedRow;

    /** The map: mapCols x mapRows tiles (Field.tiles holds one TileCell each). */
    public static int mapCols;
    public static int mapRows;
    /** Tile index of each map cell, row by row. */
    public static byte[] mapTiles;
    /** solidTiles[i]: tile index i cannot be walked on; the map loader sets it. */
    public static boolean[] solidTiles = new boolean[256];

    /** Characters on the map (Sprite): the player, other players, monsters. */
    public Vector sprites = new Vector();
    /** Items lying on the map (Unit). */
    public ObjectList objects = new ObjectList();
    /** Floating texts (FloatingText). */
    public ObjectList floatingTexts = new ObjectList();
    public Syncer syncer = new Syncer();
    /** The selected character or item; cleared by the object itself when it goes. */
    public Sprite focusTarget;
    /** The in-game menu (Game.popupMenu) is open. */
    public boolean menuOpen;
    public boolean textInputActive;
    /** A native text box has been asked for and is not shown yet. */
    public boolean textInputPending;
    /** World position of the screen's top-left corner. */
    public int camX;
    public int camY;
    /** Tap-to-move marker (tile coordinates). */
    private TileSprite marker = new TileSprite();
    /** Pixel point the player walks to; walkX -1 = standing. */
    private int walkX = -1;
    private int walkY;

    /** A text that drifts by (dx, dy) per frame for TEXT_FRAMES frames. */
    private static final class FloatingText {
        String text;
        Font font;
        int x;
        int y;
        int dx;
        int dy;
        int frames;
    }

    private static final int TEXT_FRAMES = 20;

    /** The quick-slot bar (sent by the server); keys 1, 3, 7, 9, 0 or a tap use slots 0-4. */
    public static QuickSlot[] quickSlots = new QuickSlot[0];
    private static final int[] SLOT_KEYS = {1, 3, 7, 9, 0};
    /** Title of the running timed event (eventBar), shown below the hp bars. */
    public TitleBar titleBar = new TitleBar();
    public CountdownBar eventBar;
    /** Points new players (hintStage 0) at the quick-slot bar until they first use it. */
    private AnimatedLabel hint = new AnimatedLabel();

    public GameScreen() {
        leftCommand = new Action("Menu", this, EVENT_MENU);
        marker.x = -1;
        marker.y = -1;
        titleBar.offsetY = 24;
        hint.label = "Ô dùng nhanh";
        hint.stepY = 1;
    }

    /** Loads the images of the static fields; called once at start. */
    public static void loadImages() {
        backgroundImage = load("backgroundImage");
        backgroundImage2 = load("backgroundImage2");
        bannerImage = load("bannerImage");
        bossImage = load("bossImage");
        cursorImage = load("cursorImage");
        cursorImage2 = load("cursorImage2");
        dotImage = load("dotImage");
        gemImage = load("gemImage");
        iconBomb = load("iconBomb");
        iconHeart = load("iconHeart");
        imgCharWearing = load("imgCharWearing");
        imgColor = load("imgColor");
        imgColor1 = load("imgColor1");
        imgMove = load("imgMove");
        imgOne = load("imgOne");
        imgWaiting = load("imgWaiting");
        cut(barImages, "barImages");
        cut(bulletFrames, "bulletFrames");
        cut(coinFrames, "coinFrames");
        cut(enemyFrames, "enemyFrames");
        cut(explosionFrames, "explosionFrames");
        cut(iconImages, "iconImages");
        cut(imageBook, "imageBook");
    }

    private static Image load(String name) {
        return GameCanvas.loadImage("/img/" + name + ".png");
    }

    /** Cuts /img/name.png into into.length equal rows, top to bottom. */
    private static void cut(Image[] into, String name) {
        Image strip = load(name);
        if (strip == null) {
            return;
        }
        int h = strip.getHeight() / into.length;
        for (int i = 0; i < into.length; i++) {
            into[i] = Image.createImage(strip, 0, i * h, strip.getWidth(), h, 0);
        }
    }

    /** The text with a black shadow 1 px right and down. */
    public static void drawTextShadow(Graphics g, String text, int x, int y, int anchor, Font font) {
        font.drawString(g, text, x, y, anchor, true);
    }

    /**
     * Colour of a character's hp bar as seen by a player of level playerLevel: other players (type 0) green,
     * monsters by how much stronger they are: red (5+ levels), orange (2+), yellow (about equal), grey (weaker).
     */
    public static int levelColor(int playerLevel, int level, int type) {
        if (type == 0) {
            return 0x20C020;
        }
        int diff = level - playerLevel;
        if (diff >= 5) {
            return 0xE02020;
        }
        if (diff >= 2) {
            return 0xF08020;
        }
        if (diff >= -2) {
            return 0xF0E020;
        }
        return 0xA0A0A0;
    }

    /** Puts a new map of cols x rows tiles (tile indices row by row) in place of the old one. */
    public static void setMap(int cols, int rows, byte[] tiles) {
        mapCols = cols;
        mapRows = rows;
        mapTiles = tiles;
        Field.tiles.clear();
        for (int i = 0; i < cols * rows && i < tiles.length; i++) {
            TileCell cell = new TileCell();
            cell.tileX = (short) (i % cols);
            cell.tileY = (short) (i / cols);
            cell.tileIndex = (short) (tiles[i] & 0xFF);
            Field.tiles.add(cell);
        }
    }

    /** Creates the player at the first call, names it and puts it at the world point (x, y). */
    public static void placePlayer(String name, int x, int y) {
        if (player == null) {
            player = new Player();
        }
        player.name = name;
        player.posX = (short) x;
        player.posY = (short) y;
        GameScreen world = Game.instance;
        if (!world.sprites.contains(player)) {
            world.sprites.addElement(player);
        }
        world.stopWalking();
    }

    public final void activate() {
        super.activate();
        if (GameState.current != GameState.IN_GAME) {
            GameState.change(GameState.IN_GAME, null);
        }
    }

    /** Back from a screen shown over the world: drops the input that closed that screen, then shows the world. */
    public final void restore() {
        Game.resetInput();
        activate();
    }

    /** The play mode picked at login (39 = guest); the world keeps none. */
    public final void changeMode(int mode) {
    }

    /** Empties the world: characters, items, effects, texts, chats and the world channel; the player is kept for the next login. */
    public final void reset() {
        sprites.removeAllElements();
        ChatPanel.clear();
        messages.clear();
        objects.clear();
        floatingTexts.clear();
        hitEffects.clear();
        Field.items.clear();
        Field.lowerLayer.clear();
        focusTarget = null;
        attackTarget = null;
        eventBar = null;
        titleBar.title = null;
        stopWalking();
    }

    public final void closeTextInput() {
        textInputActive = false;
        textInputPending = false;
    }

    /** The character with id `id` and type `type`, or null. */
    public final Sprite findSprite(short id, int type) {
        for (int i = 0; i < sprites.size(); i++) {
            Sprite s = (Sprite) sprites.elementAt(i);
            if (s != null && s.id == id && s.type == type) {
                return s;
            }
        }
        return null;
    }

    /** A text at the world point (x, y) in font style `style` (Unit.fontByIndex) drifting (dx, dy) per frame. */
    public final void showFloatingText(String text, int style, int x, int y, int dx, int dy) {
        FloatingText t = new FloatingText();
        t.text = text;
        t.font = Unit.fontByIndex(style);
        t.x = x;
        t.y = y;
        t.dx = dx;
        t.dy = dy;
        t.frames = TEXT_FRAMES;
        floatingTexts.add(t);
    }

    public final void onEvent(int id, Object data) {
        switch (id) {
            case EVENT_MENU: {
                ObjectList entries = new ObjectList();
                entries.add(new Action("Thông tin", this, 80));
                entries.add(new Action("Hướng dẫn", this, 90));
                entries.add(new Action("Nạp thẻ", this, 91));
                entries.add(new Action("Trò chuyện", this, 70));
                entries.add(new Action("Kênh thế giới", this, 71));
                entries.add(new Action("Hộp thoại", this, 60));
                entries.add(new Action("Bảng chọn", this, 61));
                entries.add(new Action("Chiến đấu", this, 50));
                entries.add(new Action("Thoát", this, EVENT_LEAVE));
                Game.popupMenu.show(entries);
                menuOpen = true;
                break;
            }
            case 80:
                // the selected player's details, or the player's own
                ChatManager.getInstance().requestDetail((focusTarget instanceof Player ? focusTarget : player).id);
                break;
            case 70: {
                // the chat panel over the world; a selected player gets a tab of his own
                menuOpen = false;
                ChatPanel chat = ChatPanel.getInstance();
                if (focusTarget instanceof Player && focusTarget != player) {
                    chat.addEntry(((Player) focusTarget).name, "", "", (byte) 0, true);
                }
                chat.setChild(this);
                chat.onEnter();
                break;
            }
            case 71:
                menuOpen = false;
                if (ChannelPanel.instance == null) {
                    ChannelPanel.instance = new ChannelPanel();
                }
                ChannelPanel.instance.activate();
                break;
            case 60:
            case 61:
                // the server's list of its dialogs (60) or menus (61)
                ChatManager.getInstance().requestTalk((byte) (id - 60));
                break;
            case 50:
                // auto mode and the skills on the selected monster
                Combat.showMenu();
                break;
            case EVENT_LEAVE:
                menuOpen = false;
                NetworkClient.getInstance().disconnect();
                reset();
                MainMenuScreen.getInstance().activate();
                break;
            case 90:
                GuideScreen.getInstance().activate();
                break;
            case 91:
                CardEntryScreen.getInstance().init((Game.screenWidth - 197) / 2, (Game.screenHeight - 168) / 2, 0, 0, "Nạp thẻ", null);
                CardEntryScreen.getInstance().activate();
                break;
        }
    }

    public final void onDraw(Graphics g, int kind, int left, int top, Object data) {
    }

    /** One frame of the world; it also runs while a panel is shown over it (ChannelPanel). */
    public final void onExit() {
        super.onExit();
        if (menuOpen && !Game.popupMenu.active) {
            menuOpen = false;
        }
        walk();
        for (int i = sprites.size() - 1; i >= 0; i--) {
            if (i >= sprites.size()) {
                // a monster removed itself (and maybe others) during its update
                continue;
            }
            Sprite s = (Sprite) sprites.elementAt(i);
            if (s instanceof Fighter) {
                ((Fighter) s).update();
            }
            if (s.removed) {
                sprites.removeElement(s);
                if (focusTarget == s) {
                    focusTarget = null;
                }
            }
        }
        for (int i = objects.size() - 1; i >= 0; i--) {
            Unit unit = (Unit) objects.elementAt(i);
            unit.updatePosition();
            if (unit.removed) {
                objects.removeAt(i);
            }
        }
        tickList(Field.lowerLayer);
        tickList(Field.items);
        tickList(hitEffects);
        for (int i = floatingTexts.size() - 1; i >= 0; i--) {
            FloatingText t = (FloatingText) floatingTexts.elementAt(i);
            t.x += t.dx;
            t.y += t.dy;
            if (--t.frames <= 0) {
                floatingTexts.removeAt(i);
            }
        }
        if (eventBar != null && eventBar.finished) {
            eventBar = null;
            titleBar.title = null;
        } else if (eventBar != null) {
            eventBar.update();
        }
        followPlayer();
    }

    /** Advances the effects and behaviours of a list by one frame and drops the finished ones. */
    private static void tickList(ObjectList list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            Object o = list.elementAt(i);
            boolean finished = false;
            if (o instanceof Particle) {
                Particle p = (Particle) o;
                p.tick();
                finished = p.done;
            } else if (o instanceof EffectSprite) {
                EffectSprite s = (EffectSprite) o;
                s.update();
                finished = s.done;
            } else if (o instanceof Controller) {
                Controller c = (Controller) o;
                c.reset();
                finished = c.enabled;
            }
            if (finished) {
                list.remove(o);
            }
        }
    }

    /** Soft keys, then the player's input while the world is in front. */
    public final void update() {
        super.update();
        if (GameCanvas.currentScreen != this || menuOpen || Game.popupMenu.active || Game.currentDialog != null
                || textInputActive || player == null) {
            return;
        }
        if (Game.isKeyPressed(2)) {
            stepPlayer(0, -1, 1);
        } else if (Game.isKeyPressed(8)) {
            stepPlayer(0, 1, 0);
        } else if (Game.isKeyPressed(4)) {
            stepPlayer(-1, 0, 2);
        } else if (Game.isKeyPressed(6)) {
            stepPlayer(1, 0, 3);
        } else if (Game.isKeyPressed(5)) {
            // fire: the basic attack on the selected monster
            Combat.attack(focusTarget);
        }
        for (int i = 0; i < quickSlots.length && i < SLOT_KEYS.length; i++) {
            if (Game.isKeyPressed(SLOT_KEYS[i]) || Game.pointerReleased[0] && Game.isPointerIn(slotX(i), slotY(i), 28, 28, 0)) {
                Game.pointerReleased[0] = false;
                useSlot(quickSlots[i]);
            }
        }
        // a tap on the "Menu" button is left for the canvas to fire, it does not walk
        if (Game.pointerReleased[0] && Game.pointerPressed[0] && Game.isTap() && !isPressed(leftCommand)) {
            Game.pointerReleased[0] = false;
            tapAt(Game.pointerX[0] + camX, Game.pointerY[0] + camY);
        }
    }

    /** A ready slot: an item slot asks the server to use its item (not while the player can't), a skill slot starts
     *  its skill; a slot whose request went out cools down. */
    private void useSlot(QuickSlot slot) {
        if (slot.isDelayReady() && player.canUseItems()) {
            boolean target = focusTarget != null;
            ChatManager.getInstance().useItem(slot.getSlot(), (short) (target ? focusTarget.id : -1), (byte) (target ? focusTarget.type : -1));
        } else if (!slot.isSkillReady() || !Combat.useSkill(slot.skillId)) {
            return;
        }
        slot.setCooldown(0);
        hintStage = 1;
    }

    /** Top-left corner of quick slot i (28 x 28): a row above the soft keys, or a column at the right edge to tap. */
    private static int slotX(int i) {
        return Game.touchMode ? Game.screenWidth - 30 : Game.screenWidth / 2 - 74 + 30 * i;
    }

    private static int slotY(int i) {
        return Game.touchMode ? Game.screenHeight - 80 - 32 * i : Game.screenHeight - Options.footerHeight - 30;
    }

    /** A tap on a character selects it (a second tap on a selected monster attacks it); anywhere else the player
     *  walks to the tapped tile. */
    private void tapAt(int x, int y) {
        for (int i = sprites.size() - 1; i >= 0; i--) {
            Sprite s = (Sprite) sprites.elementAt(i);
            if (s != player && !(s instanceof Fighter && !((Fighter) s).canBeSelected()) && x >= s.posX - TILE && x < s.posX + TILE && y >= s.posY - 2 * TILE && y < s.posY + 4) {
                if (s == focusTarget) {
                    Combat.attack(s);
                }
                focusTarget = s;
                return;
            }
        }
        int col = x / TILE;
        int row = y / TILE;
        if (x < 0 || y < 0 || GameState.isBlocked(col * TILE + TILE / 2, row * TILE + TILE / 2, 2)) {
            return;
        }
        marker.x = (short) col;
        marker.y = (short) row;
        player.moveMode = 1;
        walkX = col * TILE + TILE / 2;
        walkY = row * TILE + TILE / 2;
    }

    /** Arrow key: the player turns to `direction` and walks one tile that way unless it is blocked. */
    private void stepPlayer(int dCol, int dRow, int direction) {
        player.direction = (short) direction;
        int x = (player.posX / TILE + dCol) * TILE + TILE / 2;
        int y = (player.posY / TILE + dRow) * TILE + TILE / 2;
        if (GameState.isBlocked(x, y, 2)) {
            return;
        }
        player.moveMode = 0;
        marker.x = -1;
        walkX = x;
        walkY = y;
    }

    private void stopWalking() {
        walkX = -1;
        marker.x = -1;
        marker.y = -1;
        if (player != null) {
            player.moveMode = 0;
            player.kind = 0;
        }
    }

    /** Moves the player toward the walk point, first along x then along y; a wall ends the walk. */
    private void walk() {
        if (walkX < 0 || player == null) {
            return;
        }
        int step = player.speed > 0 ? player.speed : 4;
        int x = player.posX;
        int y = player.posY;
        if (x != walkX) {
            player.direction = (short) (walkX > x ? 3 : 2);
            x += Math.max(-step, Math.min(step, walkX - x));
        } else if (y != walkY) {
            player.direction = (short) (walkY > y ? 0 : 1);
            y += Math.max(-step, Math.min(step, walkY - y));
        }
        if (GameState.isBlocked(x, y, 2)) {
            stopWalking();
            return;
        }
        player.posX = (short) x;
        player.posY = (short) y;
        player.kind = 2;
        if (x == walkX && y == walkY) {
            stopWalking();
        }
    }

    /** Keeps the player in the middle of the screen without showing past the map's edges. */
    private void followPlayer() {
        if (player == null) {
            return;
        }
        camX = clamp(player.posX - Game.screenWidth / 2, mapCols * TILE - Game.screenWidth);
        camY = clamp(player.posY - Game.screenHeight / 2, mapRows * TILE - Game.screenHeight);
    }

    /** v limited to 0..max; a map smaller than the screen is centred. */
    private static int clamp(int v, int max) {
        if (max < 0) {
            return max / 2;
        }
        return v < 0 ? 0 : (v > max ? max : v);
    }

    public final void paint(Graphics g) {
        Game.resetClip(g);
        g.setColor(0);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        g.translate(-camX, -camY);
        for (int i = 0; i < Field.tiles.size(); i++) {
            TileCell cell = (TileCell) Field.tiles.elementAt(i);
            if (cell == null) {
                // setMap is refilling the list from the network thread
                break;
            }
            int x = cell.tileX * TILE;
            int y = cell.tileY * TILE;
            if (x + TILE > camX && x < camX + Game.screenWidth && y + TILE > camY && y < camY + Game.screenHeight) {
                cell.draw(g);
            }
        }
        if (player != null) {
            marker.draw(g);
        }
        for (int i = 0; i < objects.size(); i++) {
            Unit item = (Unit) objects.elementAt(i);
            item.renderLabel(g);
            item.render(g, item.posX, item.posY, false);
        }
        paintList(g, Field.lowerLayer);
        paintSprites(g);
        paintList(g, Field.items);
        paintList(g, hitEffects);
        for (int i = 0; i < floatingTexts.size(); i++) {
            FloatingText t = (FloatingText) floatingTexts.elementAt(i);
            t.font.drawString(g, t.text, t.x, t.y, 2, true);
        }
        Game.resetClip(g);
        paintHud(g);
        super.paint(g);
    }

    /** Characters from back to front (by the y of their feet). */
    private void paintSprites(Graphics g) {
        Sprite[] order;
        synchronized (sprites) {
            // the message handler adds sprites from the network thread
            order = new Sprite[sprites.size()];
            sprites.copyInto(order);
        }
        for (int i = 1; i < order.length; i++) {
            Sprite s = order[i];
            int j = i - 1;
            while (j >= 0 && order[j].posY > s.posY) {
                order[j + 1] = order[j];
                j--;
            }
            order[j + 1] = s;
        }
        for (int i = 0; i < order.length; i++) {
            Sprite s = order[i];
            if (s.posX > camX - 64 && s.posX < camX + Game.screenWidth + 64
                    && s.posY > camY - 16 && s.posY < camY + Game.screenHeight + 96) {
                s.paint(g);
            }
        }
        for (int i = 0; i < order.length; i++) {
            if (order[i] instanceof Fighter) {
                // speech bubbles over every character
                ((Fighter) order[i]).drawSpeechBubble(g);
            }
        }
    }

    private static void paintList(Graphics g, ObjectList list) {
        for (int i = 0; i < list.size(); i++) {
            Object o = list.elementAt(i);
            if (o instanceof Particle) {
                ((Particle) o).paint(g);
            } else if (o instanceof EffectSprite) {
                ((EffectSprite) o).paint(g);
            } else if (o instanceof Controller) {
                ((Controller) o).render(g);
            }
        }
    }

    /** Name of the player (top-left; the client keeps no hp of its own) and name and hp of the selected character (top-right). */
    private void paintHud(Graphics g) {
        if (player != null) {
            Fonts.normalFont.drawString(g, player.name, 4, 4, 0, true);
        }
        if (focusTarget instanceof Fighter) {
            Fighter f = (Fighter) focusTarget;
            paintBar(g, Game.screenWidth - 64, 4, f.name, f.hp, f.maxHp);
        }
        for (int i = 0; i < quickSlots.length; i++) {
            int x = slotX(i);
            int y = slotY(i);
            g.setColor(0x302818);
            g.fillRect(x, y, 28, 28);
            g.setColor(0xC0A060);
            g.drawRect(x, y, 27, 27);
            // keypad: draw centres the slot on (left, top); touch: (left, top) is its corner
            quickSlots[i].draw(g, Game.touchMode ? x : x + 14, Game.touchMode ? y : y + 14, 8);
        }
        titleBar.paint(g);
        CountdownBar bar = eventBar;
        if (bar != null) {
            // a screen over the world paints it without running its frame: the bar ends here too
            bar.update();
            if (!bar.finished) {
                bar.draw(g, (Game.touchMode ? Game.screenWidth / 2 : Game.screenWidth - 70) - 30, Game.touchMode ? 100 : 60);
            }
        }
        if (hintStage == 0 && quickSlots.length > 0) {
            // keypad: the arrow over the middle of the row, its text above; touch: left of slot 0, its text before it
            boolean touch = Game.touchMode;
            hint.offsetX = touch ? slotX(0) - 16 : Game.screenWidth / 2;
            hint.offsetY = touch ? slotY(0) + 14 : slotY(0) - 14;
            hint.originX = touch ? hint.offsetX - 14 : hint.offsetX;
            hint.originY = touch ? hint.offsetY - 6 : hint.offsetY - 28;
            hint.alpha = touch ? 1 : 2;
            hint.render(g);
        }
    }

    /** A name right-aligned over a 60 px hp bar whose left edge is x. */
    private static void paintBar(Graphics g, int x, int y, String name, int hp, int maxHp) {
        Font font = Fonts.normalFont;
        font.drawString(g, name, x + 60, y, 1, true);
        y += font.getHeight() + 1;
        g.setColor(0x400000);
        g.fillRect(x, y, 60, 4);
        if (maxHp > 0) {
            g.setColor(0xE02020);
            g.fillRect(x, y, 60 * Math.max(0, Math.min(hp, maxHp)) / maxHp, 4);
        }
    }
}
