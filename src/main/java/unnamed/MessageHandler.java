package unnamed;

import java.io.IOException;

import code.main.Game;

/**
 * The program's network listener: key handshake, login result, world messages. Runs on the
 * connection's reader thread; one case per message number (Cmd).
 */
public final class MessageHandler implements Listener {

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
                int cols = in.readShort();
                int rows = in.readShort();
                byte[] tiles = new byte[cols * rows];
                in.readFully(tiles);
                GameScreen.setMap(cols, rows, tiles);
                break;
            }
            case Cmd.PLAYER: {
                String name = in.readUTF();
                int x = in.readShort();
                int y = in.readShort();
                GameScreen.placePlayer(name, x, y);
                break;
            }
            case Cmd.TEMPLATE:
                onTemplate(in);
                break;
            case Cmd.SPAWN:
                onSpawn(in);
                break;
            case Cmd.NOTICE:
                show(in.readUTF());
                break;
            default:
                // not handled yet
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The first message: the XOR key. From now on both directions are encrypted; log in. */
    private void onKey(ByteReader in) throws IOException {
        byte[] key = new byte[in.readByte()];
        in.readFully(key);
        NetworkClient client = NetworkClient.getInstance();
        client.key = key;
        client.encrypted = true;
        ChatManager chat = ChatManager.getInstance();
        chat.login(chat.user, chat.pass);
    }

    private void onLoginResult(ByteReader in) throws IOException {
        if (in.readBoolean()) {
            // the server returns the account (a new one for a guest): keep it for "Chơi tiếp"
            ChatManager chat = ChatManager.getInstance();
            chat.user = in.readUTF();
            chat.pass = in.readUTF();
            AccountStore.saveAccount(chat.user, chat.pass);
            // the splash hands over to the in-game screen once finishing is set
            SplashScreen splash = SplashScreen.getInstance();
            splash.finishing = true;
            splash.setChild(Game.instance);
        } else {
            String text = in.readUTF();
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
        Monster monster = new Monster(typeId);
        monster.applySpawn(spawn);
        Game.instance.sprites.addElement(monster);
    }

    /** One-button message; OK only closes it (MainMenuScreen event 7). */
    private void show(String text) {
        Game.showMessage(text, new Action(Strings.okLabel, MainMenuScreen.getInstance(), 7));
    }

    public void onClose() {
        MainMenuScreen.getInstance().activate();
        show(NetworkClient.debug ? "Không kết nối được máy chủ." : "Mất kết nối với máy chủ.");
    }

    public void onOpen() {
        // nothing to send yet: the server speaks first with the key
    }

    public void onTick() {
    }
}
