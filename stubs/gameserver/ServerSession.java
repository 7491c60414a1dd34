// Stand-in for the game server (not the real one): one connected client.
package gameserver;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

import unnamed.ByteReader;
import unnamed.Cmd;
import unnamed.Message;

/**
 * Frames as the client's NetworkClient: opcode byte, 2-byte big-endian length, payload. The first
 * message (in clear) carries the XOR key; after it every byte in both directions is XOR-ed with the
 * key, each direction rolling its own position.
 */
final class ServerSession implements Runnable {
    private final GameServer server;
    private final Socket socket;
    private DataInputStream in;
    private DataOutputStream out;
    private byte[] key;
    private int readPos;
    private int writePos;
    /** The player's id as other clients know it (from 1; a client calls its own player 0). */
    final int id;
    /** Logged-in account name, null before login. */
    volatile String user;
    /** The dialogs and menus this client asks for (TALK) and picks from (REQ_SELECT). */
    private final Forms forms = new Forms();
    /** The monsters of this player's map. */
    final Monsters monsters = new Monsters(this);
    /** The player's skills and the items that drop. */
    final Drops drops = new Drops(this);

    ServerSession(GameServer server, Socket socket, int id) {
        this.server = server;
        this.socket = socket;
        this.id = id;
    }

    public void run() {
        try {
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            byte[] newKey = new byte[8 + server.random.nextInt(9)];
            server.random.nextBytes(newKey);
            Message m = new Message(Cmd.KEY);
            m.writer().writeByte(newKey.length);
            m.writer().write(newKey);
            send(m);
            key = newKey;
            while (true) {
                byte opcode = decode(in.readByte());
                int high = decode(in.readByte()) & 0xff;
                int low = decode(in.readByte()) & 0xff;
                byte[] payload = new byte[(high << 8) | low];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++)
                    payload[i] = decode(payload[i]);
                handle(opcode, new ByteReader(payload, false));
            }
        } catch (IOException e) {
            // client gone
        } finally {
            close();
            if (user != null)
                server.announce(this, false);
            server.sessions.removeElement(this);
        }
    }

    boolean isClosed() {
        return socket.isClosed();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
        }
    }

    private byte decode(byte b) {
        if (key == null)
            return b;
        byte result = (byte) (key[readPos] ^ b);
        readPos = (readPos + 1) % key.length;
        return result;
    }

    private byte encode(byte b) {
        if (key == null)
            return b;
        byte result = (byte) (key[writePos] ^ b);
        writePos = (writePos + 1) % key.length;
        return result;
    }

    synchronized void send(Message m) throws IOException {
        byte[] payload = m.getPayload();
        out.writeByte(encode(m.opcode));
        out.writeByte(encode((byte) (payload.length >> 8)));
        out.writeByte(encode((byte) payload.length));
        for (int i = 0; i < payload.length; i++)
            payload[i] = encode(payload[i]);
        out.write(payload);
        out.flush();
    }

    void sendChat(String from, String text) {
        try {
            Message m = new Message(Cmd.CHAT);
            m.writer().writeUTF(from);
            m.writer().writeUTF(text);
            send(m);
            send(Hud.say(from, text));
        } catch (IOException e) {
            close();
        }
    }

    /** A world-channel line. */
    void sendWorld(String text) {
        try {
            Message m = new Message(Cmd.WORLD);
            m.writer().writeUTF(text);
            send(m);
        } catch (IOException e) {
            close();
        }
    }

    /** Another player came (on the map at a spot picked from his name) or went. */
    void sendPlayer(ServerSession other, boolean arrived) {
        try {
            Message m = new Message(arrived ? Cmd.PLAYER_IN : Cmd.PLAYER_OUT);
            m.writer().writeUTF(other.user);
            if (arrived) {
                m.writer().writeShort(48 + 24 * ((other.user.hashCode() & 0xffff) % 10));
                m.writer().writeShort(128);
                m.writer().writeShort(other.id);
            }
            send(m);
        } catch (IOException e) {
            close();
        }
    }

    private void notice(String text) throws IOException {
        Message m = new Message(Cmd.NOTICE);
        m.writer().writeUTF(text);
        send(m);
    }

    /** Every request gets an answer computed from what it carried. */
    private void handle(byte opcode, ByteReader r) throws IOException {
        switch (opcode) {
        case Cmd.LOGIN:
            login(r.readUTF(), r.readUTF());
            break;
        case Cmd.CHAT: {
            String to = r.readUTF();
            String text = r.readUTF();
            if (user != null) {
                server.relayChat(this, to, text);
                send(Hud.say(user, text));
            }
            break;
        }
        case Cmd.USE_ITEM:
            Hud.useItem(this, r.readByte(), r.readShort(), r.readByte());
            break;
        case Cmd.REQ_TEMPLATE: {
            r.readInt();
            send(World.template(r.readShort()));
            break;
        }
        case Cmd.REQ_SPRITE_INFO: {
            String name = r.readUTF();
            Message m = new Message(Cmd.SPRITE_INFO);
            m.writer().writeUTF(name);
            // a monster (named by its id) answers with its hp
            int[] hp = monsters.info(name);
            m.writer().writeInt(hp != null ? hp[0] : 100 + 10 * name.length());
            m.writer().writeInt(hp != null ? hp[1] : 100 + 10 * name.length());
            send(m);
            break;
        }
        case Cmd.ATTACK_MONSTER:
            monsters.attack(r.readShort(), r.readShort(), r.readShort());
            break;
        case Cmd.SKILL:
            drops.skill(r.readByte(), r.readShort(), r.readShort(), r.readShort());
            break;
        case Cmd.REQ_BY_NAME: {
            byte kind = r.readByte();
            notice("Thông tin (" + kind + "): " + r.readUTF());
            break;
        }
        case Cmd.REQ_DETAIL: {
            int id = r.readInt();
            send(Items.character(id, id == 0 ? user : server.userOf(id)));
            break;
        }
        case Cmd.REQ_LIST_ACTION: {
            byte action = r.readByte();
            short row = r.readShort();
            short extra = r.readShort();
            notice("Danh sách: thao tác " + action + ", dòng " + row + ", " + extra + " " + r.readUTF());
            break;
        }
        case Cmd.REQ_MENU_ACTION: {
            byte kind = r.readByte();
            String title = r.readUTF();
            byte id = r.readByte();
            notice(title + ": mục " + id + ", dòng " + r.readShort() + " (" + kind + ")");
            break;
        }
        case Cmd.REQ_PAGE_ITEM: {
            short source = r.readShort();
            byte page = r.readByte();
            notice("Trang " + page + " của " + source + ", dòng " + r.readByte());
            break;
        }
        case Cmd.REQ_SELECT: {
            byte row = r.readByte();
            Message form = forms.pick(row, user, server);
            if (form != null)
                send(form);
            else
                notice("Đã chọn ô " + row);
            break;
        }
        case Cmd.TALK:
            send(forms.list(r.readByte()));
            break;
        case Cmd.SELECT:
            send(Guide.answer(r.readInt()));
            break;
        case Cmd.ANSWER: {
            byte answer = r.readByte();
            notice("Trả lời " + answer + ": " + r.readUTF());
            break;
        }
        case Cmd.CHOICE: {
            byte choice = r.readByte();
            notice("Lựa chọn " + choice + " cho ô " + r.readShort());
            break;
        }
        case Cmd.ACTION: {
            r.readByte();
            short id = r.readShort();
            notice("Yêu cầu " + id + " cấp " + r.readByte() + " đã nhận.");
            break;
        }
        default:
            notice("Không rõ yêu cầu " + opcode + ".");
            break;
        }
    }

    private void login(String name, String pass) throws IOException {
        String[] account = server.login(name, pass);
        Message m = new Message(Cmd.LOGIN_RESULT);
        if (account[0] == null) {
            m.writer().writeBoolean(false);
            m.writer().writeUTF(account[1]);
            send(m);
            return;
        }
        user = account[0];
        m.writer().writeBoolean(true);
        m.writer().writeUTF(account[0]);
        m.writer().writeUTF(account[1]);
        send(m);
        World.sendWorld(this, user);
        Hud.sendHud(this);
        server.announce(this, true);
    }
}
