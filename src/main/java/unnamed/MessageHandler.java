/*
 * Decodes server messages by opcode and applies them to the client's shared static state: the map
 * and solid tiles, the sprite vector in Game.instance, the inventory and quick-slot bar, chat,
 * dialogs and menus. handleCommand reads each message's fields from the packet's single reader in
 * the order the server wrote them. It then updates state inline or passes the reader to a helper
 * here or to Combat. The session starts with the key message, which turns on encryption and sends
 * the login. The login result either hands the splash over to the game or disconnects back to the
 * main menu, and onClose reports a dropped connection through the same one-button message.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import code.main.Game;

/**
 * The program's network listener: key handshake, login result, world messages. Runs on the
 * connection's reader thread; one case per message number (Cmd).
 */
public final class MessageHandler implements Listener {

    /**
     * Opcodes with no case are ignored. Any exception while reading or applying a message is
     * printed and goes no further than this method, so a short or malformed payload loses only
     * that one message.
     */
    public void handleCommand(Packet packet) {
        try {
            ByteReader in = packet.reader();
            switch (packet.opcode) {
            case Cmd.KEY:
                onKey(in);
                break;
            case Cmd.LOGIN_RESULT:
                onLoginResult(in);
                break;
            case Cmd.MAP: {
                // The tile bytes are row-major, cols * rows of them; for example 20 columns by 15
                // rows reads 300 bytes.
                int cols = in.readShort();
                int rows = in.readShort();
                byte[] tiles = new byte[cols * rows];
                in.readFully(tiles);
                GameScreen.setMap(cols, rows, tiles);
                break;
            }
            case Cmd.SOLID_TILES:
                // The whole table is cleared first, so a tile is solid only if this message lists
                // it.
                for (int i = 0; i < GameScreen.solidTiles.length; i++)
                    GameScreen.solidTiles[i] = false;
                for (int n = in.readByte(); n > 0; n--)
                    GameScreen.solidTiles[in.readByte() & 0xFF] = true;
                break;
            case Cmd.PLAYER: {
                String name = in.readUTF();
                int x = in.readShort();
                int y = in.readShort();
                GameScreen.placePlayer(name, x, y);
                // then byte style: the player's character class (Kind)
                GameScreen.player.style = in.readByte();
                break;
            }
            case Cmd.SKILL_HIT:
                Combat.onSkill(in);
                break;
            case Cmd.DROP:
                Combat.onDrop(in);
                break;
            case Cmd.PICKUP:
                Combat.onPickup(in);
                break;
            case Cmd.TEMPLATE:
                onTemplate(in);
                break;
            case Cmd.SPAWN:
                onSpawn(in);
                break;
            case Cmd.SPRITE_INFO: {
                String name = in.readUTF();
                // The two ints are read only when a fighter with that sprite name is found; the
                // inner break ends the search at the first match.
                for (int i = 0; i < Game.instance.sprites.size(); i++) {
                    Object s = Game.instance.sprites.elementAt(i);
                    if (s instanceof Fighter && name.equals(((Fighter) s).spriteName)) {
                        ((Fighter) s).hp = in.readInt();
                        ((Fighter) s).maxHp = in.readInt();
                        break;
                    }
                }
                break;
            }
            case Cmd.MONSTER_HIT: {
                // All fields are read before the null check, so a monster missing from the map
                // still has its whole payload consumed before the message is dropped.
                Monster m = monster(in);
                int damage = in.readInt();
                int hp = in.readInt();
                boolean fighting = in.readBoolean();
                if (m == null)
                    break;
                // The offset toward the player and the attacked state are set before the new hp
                // and the strike, so Combat.strike works on a monster already facing the player.
                m.computeOffset(GameScreen.player);
                m.onAttacked(GameScreen.player);
                m.hp = hp;
                // already fighting: it turns straight back on the player
                if (fighting)
                    m.onHit(0);
                Combat.strike(m, damage);
                break;
            }
            case Cmd.MONSTER_ALERT: {
                Monster m = monster(in);
                int n = in.readByte();
                // Targets and damages stay paired by index. A target id the client cannot resolve
                // still takes its slot in the list, so damages[i] always matches target i.
                ObjectList targets = new ObjectList();
                int[] damages = new int[n];
                for (int i = 0; i < n; i++) {
                    short id = in.readShort();
                    targets.add(character(id));
                    damages[i] = in.readInt();
                }
                if (m == null || n == 0)
                    break;
                m.setDamages(damages);
                m.assignTarget(targets);
                m.onAlert();
                break;
            }
            case Cmd.MONSTER_DIE: {
                Monster m = monster(in);
                // A negative killer id means no killer; 0 resolves to the own player through
                // character().
                short killer = in.readShort();
                boolean respawn = in.readBoolean();
                if (m == null)
                    break;
                // Respawn is only switched off here, never back on, so a monster that has been
                // flagged keeps the flag.
                if (!respawn)
                    m.disableRespawn(true);
                m.onDefeated(killer < 0 ? null : character(killer));
                break;
            }
            case Cmd.MONSTER_HOME: {
                Monster m = monster(in);
                if (m != null)
                    m.resetPosition();
                break;
            }
            case Cmd.MONSTER_MOVE: {
                Monster m = monster(in);
                short x = in.readShort();
                short y = in.readShort();
                if (m != null)
                    m.setTargetPosition(x, y);
                break;
            }
            case Cmd.NOTICE:
                show(in.readUTF());
                break;
            case Cmd.DIALOG:
                onDialog(in);
                break;
            case Cmd.CONFIRM: {
                // Java evaluates arguments left to right, so the three strings are the prompt, the
                // first button label and the second button label. Both buttons share the one
                // request and answer with 0 or 1.
                ActionRequest request = new ActionRequest(in.readShort());
                request.level = in.readByte();
                MessageBox box = new MessageBox();
                box.showTwoButtonDialog(in.readUTF(), new Action(in.readUTF(), request, 0), new Action(in.readUTF(), request, 1));
                box.activate();
                break;
            }
            case Cmd.MENU:
                onMenu(in);
                break;
            case Cmd.HELP: {
                // The topics are read in full even when the guide is not on screen, and are kept
                // only if it is.
                String[] topics = new String[in.readShort()];
                for (int i = 0; i < topics.length; i++)
                    topics[i] = in.readUTF();
                if (code.main.GameCanvas.currentScreen instanceof GuideScreen)
                    ((GuideScreen) code.main.GameCanvas.currentScreen).lines = topics;
                break;
            }
            case Cmd.CHAT: {
                // a private line opens (or finds) the sender's tab; the open tab follows its new rows
                String from = in.readUTF();
                // The row count of the open tab is taken before the add. If the new line lands in
                // that tab, for example growing it from 10 rows to 11, scroll(1) moves the view by
                // exactly the added rows; otherwise the difference is 0.
                ChatChannel open = ChatPanel.selectedEntry;
                int rows = open != null ? open.messages.size() : 0;
                ChatPanel chat = ChatPanel.getInstance();
                chat.addEntry(from, from + ": ", in.readUTF(), (byte) 0, false);
                if (open != null)
                    chat.scroll(open.messages.size() - rows);
                // History is trimmed after the scroll, so the scroll amount is based on the
                // untrimmed row counts.
                ChatPanel.trimHistory();
                break;
            }
            case Cmd.WORLD:
                GameScreen.messages.add(new ChatMessage(in.readUTF(), 0));
                break;
            case Cmd.PLAYER_IN: {
                // A joining player gets no style or stats here; its hp arrives later through the
                // sprite-info message, which matches on sprite name.
                Player other = new Player();
                other.name = in.readUTF();
                other.posX = in.readShort();
                other.posY = in.readShort();
                other.id = in.readShort();
                Game.instance.sprites.addElement(other);
                break;
            }
            case Cmd.PLAYER_OUT: {
                String name = in.readUTF();
                for (int i = 0; i < Game.instance.sprites.size(); i++) {
                    Object s = Game.instance.sprites.elementAt(i);
                    // Players are flagged rather than removed, so the vector does not change
                    // during the loop. Every match other than the own player is flagged, not just
                    // the first.
                    if (s instanceof Player && s != GameScreen.player && name.equals(((Player) s).name))
                        ((Player) s).removed = true;
                }
                break;
            }
            case Cmd.STATUS_CODES:
                for (int n = in.readShort(); n > 0; n--) {
                    int id = in.readShort();
                    String text = in.readUTF();
                    // Codes are keyed by boxed id; a repeated id replaces the earlier entry.
                    Registry.statusCodes.put(new Integer(id), new StatusCode(0, text, in.readByte()));
                }
                break;
            case Cmd.INVENTORY:
                // The inventory is rebuilt from scratch; a count of zero or below leaves it empty.
                GameScreen.player.inventory.clear();
                for (int n = in.readByte(); n > 0; n--)
                    GameScreen.player.inventory.add(readSlot(in));
                break;
            case Cmd.CHARACTER:
                onCharacter(in);
                break;
            case Cmd.QUICK_SLOTS:
                onQuickSlots(in);
                break;
            case Cmd.ITEM_DELAY: {
                byte slot = in.readByte();
                int ms = in.readInt();
                // Only item quick slots (kind 1) bound to that inventory slot get the cooldown;
                // skill slots with the same number are skipped.
                for (int i = 0; i < GameScreen.quickSlots.length; i++)
                    if (GameScreen.quickSlots[i].kind == 1 && GameScreen.quickSlots[i].slot == slot)
                        GameScreen.quickSlots[i].setDelay(ms);
                break;
            }
            case Cmd.EVENT:
                Game.instance.titleBar.title = in.readUTF();
                // The event end is an absolute time, now plus the server's millisecond count, read
                // before the bar's label.
                Game.instance.eventBar = new CountdownBar(Sys.now() + in.readInt(), in.readUTF());
                break;
            case Cmd.SAY:
                // The arguments are read left to right: speaker name, bubble duration in ticks,
                // then the text.
                onSay(in.readUTF(), in.readShort(), in.readUTF());
                break;
            case Cmd.STATUS:
                onStatus(in);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The first message: the XOR key. From now on both directions are encrypted; log in. */
    private void onKey(ByteReader in) throws IOException {
        // The length byte is signed, so the key can be at most 127 bytes long.
        byte[] key = new byte[in.readByte()];
        in.readFully(key);
        NetworkClient client = NetworkClient.getInstance();
        // The key and the encrypted flag are set before login, so the login packet is the first
        // one sent encrypted.
        client.key = key;
        client.encrypted = true;
        ChatManager chat = ChatManager.getInstance();
        chat.login(chat.user, chat.pass);
    }

    private void onLoginResult(ByteReader in) throws IOException {
        if (in.readBoolean()) {
            // the server returns the account (a new one for a guest): keep it for "Chơi tiếp"
            ChatManager chat = ChatManager.getInstance();
            // an account the server made for a guest, new ("-1") or the saved one played again
            boolean guest = "-1".equals(chat.user) || AccountStore.getSavedUser().equals(chat.user);
            // The server's name and password replace those typed and are saved, so the next login
            // uses the account the server returned.
            chat.user = in.readUTF();
            chat.pass = in.readUTF();
            AccountStore.saveAccount(chat.user, chat.pass, guest);
            // the splash hands over to the in-game screen once finishing is set
            SplashScreen splash = SplashScreen.getInstance();
            splash.finishing = true;
            splash.setChild(Game.instance);
        } else {
            String text = in.readUTF();
            // Disconnecting before switching screens and showing the text means the failure
            // appears over the main menu, with no connection left open.
            NetworkClient.getInstance().disconnect();
            MainMenuScreen.getInstance().activate();
            show(text);
        }
    }

    private void onTemplate(ByteReader in) throws IOException {
        short id = in.readShort();
        MonsterTemplate template = new MonsterTemplate();
        template.name = in.readUTF();
        template.speed = in.readShort();
        template.attackKind = in.readByte();
        template.attackType = in.readShort();
        template.category = in.readInt();
        // The template is stored twice: by its id as a string for lookups, and in the defs array
        // when that array exists and the id falls inside it.
        MonsterTemplate.cache.put(String.valueOf(id), template);
        if (GameConstants.defs != null && id >= 0 && id < GameConstants.defs.length)
            GameConstants.defs[id] = template;
    }

    private void onSpawn(ByteReader in) throws IOException {
        short typeId = in.readShort();
        LayoutData spawn = new LayoutData();
        spawn.duration = in.readInt();
        spawn.spacingX = in.readShort();
        spawn.spacingY = in.readShort();
        spawn.startTime = in.readInt();
        spawn.height = in.readShort();
        spawn.visible = in.readBoolean();
        spawn.alignY = in.readByte();
        spawn.enabled = in.readBoolean();
        // The spawn layout is applied first; the id and type are set afterwards, and the sprite is
        // only added to the world once it is fully set up.
        Monster monster = new Monster(typeId);
        monster.applySpawn(spawn);
        // then short id: monsters are the type-1 sprites, named by their id for the info request
        monster.id = in.readShort();
        monster.type = 1;
        monster.spriteName = String.valueOf(monster.id);
        Game.instance.sprites.addElement(monster);
    }

    /** The monster whose id comes next, or null when it is not on the map. */
    private static Monster monster(ByteReader in) throws IOException {
        // Type 1 limits the search to monsters, so a character with the same id is never returned.
        Sprite s = Game.instance.findSprite(in.readShort(), 1);
        return s instanceof Monster ? (Monster) s : null;
    }

    /** The character (type 0) with that id; 0 is the own player. */
    private static Sprite character(short id) {
        // Id 0 is never looked up in the sprite list; it always means the local player.
        return id == 0 ? GameScreen.player : Game.instance.findSprite(id, 0);
    }

    /** A character's details open the equipment viewer over the world. */
    private void onCharacter(ByteReader in) throws IOException {
        Stats c = new Stats();
        c.id = in.readInt();
        c.name = in.readUTF();
        c.level = in.readShort();
        c.hp = in.readInt();
        c.maxHp = in.readInt();
        c.mp = in.readInt();
        c.maxMp = in.readInt();
        // Each entry carries its own cell index, so cells can come in any order and cells left out
        // stay as they were in the new Stats.
        for (int n = in.readByte(); n > 0; n--) {
            int cell = in.readByte();
            Unit unit = new Unit();
            unit.label = in.readUTF();
            unit.state = in.readByte();
            unit.itemId = in.readShort();
            unit.amount = in.readShort();
            unit.kind = in.readByte();
            unit.styleIndex = in.readByte();
            for (int k = in.readByte(); k > 0; k--)
                unit.items.add(readSlot(in));
            // The cell byte is used directly as the index into the equipment array.
            c.equipment[cell] = unit;
        }
        CharacterEquipPanel.focusChar = c;
        CharacterEquipPanel.getInstance().setChild(Game.instance);
    }

    private static ItemSlot readSlot(ByteReader in) throws IOException {
        ItemSlot slot = new ItemSlot();
        slot.id = in.readShort();
        slot.value = in.readInt();
        slot.extraValue = in.readInt();
        slot.format = in.readByte();
        slot.color = in.readByte();
        return slot;
    }

    /** A server dialog: every button answers through one ActionTask (type and data as the server sends). */
    private void onDialog(ByteReader in) throws IOException {
        byte form = in.readByte();
        String title = in.readUTF();
        String text = in.readUTF();
        // All buttons are built on this one task, so whichever is pressed answers with the same
        // form, slot and task data plus its own type byte and string.
        ActionTask task = new ActionTask(form, 0, in.readUTF(), title);
        task.slot = in.readShort();
        int itemId = in.readShort();
        ObjectList buttons = new ObjectList();
        for (int n = in.readByte(); n > 0; n--)
            buttons.add(new Action(in.readUTF(), task, in.readByte(), in.readUTF()));
        MessageBox box = new MessageBox();
        // elementAt returns null past the end, so a dialog sent with fewer buttons than its form
        // uses passes null actions rather than throwing.
        Action first = (Action) buttons.elementAt(0);
        if (form == 0) {
            box.showThreeButtonDialog(text, first, (Action) buttons.elementAt(1), (Action) buttons.elementAt(2));
        } else if (form == 1) {
            box.showItemDialog(text, first, itemId);
        } else if (form == 2) {
            box.showScrollingDialog(title, text, first, (Action) buttons.elementAt(1), true, itemId);
        } else if (form == 3) {
            box.showDialogWithButtons(text, buttons);
        } else if (form == 4) {
            box.startCountdown();
        } else {
            // the reward view: up to 4 slots 30 px apart in a row, a second row from the fifth item
            int k = in.readByte();
            box.itemMode = true;
            box.title = title;
            box.slotWidth = 140;
            box.slotHeight = k > 4 ? 76 : 50;
            box.slotX = Game.centerX - box.slotWidth / 2;
            box.slotY = Game.centerY - box.slotHeight / 2;
            box.slotXs = new int[k];
            for (int i = 0; i < k; i++) {
                Unit unit = new Unit();
                unit.itemId = in.readShort();
                unit.count = in.readShort();
                box.items.add(unit);
                box.slotXs[i] = box.slotX + 12 + (i % 4) * 30;
            }
            box.middleButton = first;
            box.footerButton = first;
            // The single button is centred 30 px left of the centre line, 4 px below the slots.
            first.setPosition(Game.centerX - 30, box.slotY + box.slotHeight + 4);
        }
        box.activate();
    }

    /** A server menu: mode 0 in Game.popupMenu, modes 1-5 in a new Game.menuPanel (its own buttons and rows). */
    private void onMenu(ByteReader in) throws IOException {
        byte mode = in.readByte();
        byte kind = in.readByte();
        String title = in.readUTF();
        int sourceId = in.readShort();
        int pageIndex = in.readByte();
        // Mode 0 reuses the shared popup menu; every other mode builds a fresh panel, which
        // replaces Game.menuPanel at the end.
        MenuPanel panel = mode == 0 ? Game.popupMenu : new MenuPanel();
        ObjectList rows = new ObjectList();
        for (int n = in.readByte(); n > 0; n--) {
            int id = in.readInt();
            String name = in.readUTF();
            byte state = in.readByte();
            // Modes 3 and 4 list plain text rows; the other modes keep id, name and state in a
            // Stats row.
            if (mode == 3 || mode == 4) {
                ListEntry entry = new ListEntry();
                entry.text = name;
                rows.add(entry);
            } else {
                Stats stats = new Stats();
                stats.id = id;
                stats.name = name;
                stats.state = state;
                rows.add(stats);
            }
        }
        ObjectList actions = new ObjectList();
        for (int n = in.readByte(); n > 0; n--)
            actions.add(new Action(in.readUTF(), panel, in.readByte()));
        if (mode == 0) {
            panel.show(actions);
            return;
        }
        if (mode == 1) {
            // Mode 1 opens the rows directly and skips the server's actions; modes 2, 3, 4 and any
            // above 5 fall to the last branch.
            panel.open(rows, sourceId, title);
        } else if (mode == 5) {
            // a row of 60 px buttons above the soft keys
            for (int i = 0; i < actions.size(); i++)
                ((Action) actions.elementAt(i)).setPosition(Game.centerX - actions.size() * 31 + i * 62, Game.screenHeight - 60);
            panel.mode = 5;
            panel.items = actions;
            panel.active = true;
        } else {
            // modes 3 and 4 take the list layout of openWithOptions; the server's sub-actions replace its options
            panel.openWithOptions(rows, kind, title, null);
            panel.mode = mode;
            panel.count = rows.size();
            panel.subItems = actions;
            int rowHeight = mode == 4 ? 15 : panel.itemHeight;
            // Scroll range is the content height minus the panel plus a 12 px margin, never below
            // 0. For example, 10 rows of 15 px in a 100 px panel gives max(0, 150 - 100 + 12) =
            // 62.
            panel.scroller.reset(panel.posY + 6, Math.max(0, rows.size() * rowHeight - panel.height + 12), rowHeight, panel.scroller.target);
        }
        panel.sourceId = sourceId;
        panel.pageIndex = pageIndex;
        Game.menuPanel = panel;
    }

    /** The quick-slot bar; an item slot's icon row and cooldown go to GameScreen.itemTable (level 1), a skill's
     *  icon and stock to Stats.unitTable, where QuickSlot reads them. */
    private void onQuickSlots(ByteReader in) throws IOException {
        QuickSlot.loadIcon();
        // The bar is rebuilt from this message alone and installed only after every slot has been
        // read.
        QuickSlot[] slots = new QuickSlot[in.readByte()];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new QuickSlot(i);
            if (in.readByte() == 1) {
                byte slot = in.readByte();
                boolean flagged = in.readBoolean();
                DialogData data = new DialogData();
                data.rows = in.readShort();
                data.timings = new int[] { in.readInt() };
                GameScreen.itemTable.put(new Byte(slot), data);
                if (Stats.skillLevels == null)
                    Stats.skillLevels = new int[128];
                // Marking the item's slot with level 1 in skillLevels is what the item slot's icon
                // lookup relies on; the table is created lazily at 128 entries.
                Stats.skillLevels[slot] = 1;
                slots[i].setItem(slot, flagged);
            } else {
                short skillId = in.readShort();
                Unit unit = new Unit();
                unit.itemId = in.readShort();
                byte level = in.readByte();
                unit.count = in.readShort();
                // The skill's unit goes into unitTable keyed by skill id, so a later message for
                // the same skill replaces it.
                Stats.unitTable.put(new Short(skillId), unit);
                slots[i].setSkill(skillId, (short) unit.itemId, level);
            }
        }
        GameScreen.quickSlots = slots;
    }

    /** The first character named `name` says the text in a bubble for `ticks` frames. */
    private void onSay(String name, int ticks, String text) {
        Vector sprites = Game.instance.sprites;
        for (int i = 0; i < sprites.size(); i++) {
            Object s = sprites.elementAt(i);
            // Only the first fighter with a matching name speaks; others with the same name are
            // left alone.
            if (s instanceof Fighter && name.equals(((Fighter) s).name)) {
                ((Fighter) s).textBox = new SpeechBubble(ticks, text, 0);
                return;
            }
        }
    }

    /** A status effect on a character (a timed one ends `ms` from now); the character flashes. */
    private void onStatus(ByteReader in) throws IOException {
        // The sprite is found by both id and type; all fields are read before checking that a
        // fighter was found.
        Sprite s = Game.instance.findSprite(in.readShort(), in.readByte());
        byte how = in.readByte();
        int id = in.readInt();
        // The effect end is an absolute time, now plus the server's milliseconds; only the timed
        // modes use it.
        long end = Sys.now() + in.readInt();
        byte blocks = in.readByte();
        int graphicId = in.readInt();
        if (!(s instanceof Fighter))
            return;
        Fighter f = (Fighter) s;
        if (how == 0)
            f.addOverlay(id, 0, 0);
        else if (how == 1)
            f.addEffect(id, 0, 0, end);
        else
            f.addOrUpdateEffect(id, 0, 0, end, (blocks & 1) != 0, (blocks & 2) != 0, (blocks & 4) != 0, graphicId);
        f.startFlash();
    }

    /** One-button message; OK only closes it (MainMenuScreen event 7). */
    private void show(String text) {
        // Every message here, login failures and connection losses included, goes through this one
        // dialog with the shared OK label.
        Game.showMessage(text, new Action(Strings.okLabel, MainMenuScreen.getInstance(), 7));
    }

    public void onClose() {
        MainMenuScreen.getInstance().activate();
        // The connectFailed flag picks between the could-not-connect and connection-lost texts,
        // shown over the main menu.
        show(NetworkClient.connectFailed ? "Không kết nối được máy chủ." : "Mất kết nối với máy chủ.");
    }

    public void onOpen() {
        // nothing to send yet: the server speaks first with the key
    }

    public void onTick() {
    }
}
