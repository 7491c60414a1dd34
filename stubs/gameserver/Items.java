// Stand-in for the game server (not the real one): stat texts, the player's inventory lines and a character's details.
package gameserver;

import java.io.IOException;

import unnamed.Cmd;

/**
 * Every number is computed from the character asked for: its level comes from its id (0 = the asker's own
 * character, which the client knows by no other id) or from the asker's name.
 */
final class Items {
    /** Status code id, text, state (0 plain, 1 percent, 2 count, 3 error, 5 two values in one line). */
    static final Object[][] CODES = { { 1, "Tấn công: #", 0 }, { 2, "Phòng thủ: #", 0 }, { 3, "Chí mạng: #", 1 },
            { 4, "Sinh lực: #", 2 }, { 5, "Sát thương # - #", 3 }, { 6, "Hút # sinh lực mỗi # giây", 5 } };

    static ServerSession.Message statusCodes() throws IOException {
        ServerSession.Message m = new ServerSession.Message(Cmd.STATUS_CODES);
        m.out.writeShort(CODES.length);
        for (int i = 0; i < CODES.length; i++) {
            m.out.writeShort((Integer) CODES[i][0]);
            m.out.writeUTF((String) CODES[i][1]);
            m.out.writeByte((Integer) CODES[i][2]);
        }
        return m;
    }

    private static void slot(ServerSession.Message m, int id, int value, int extra, int format, int color)
            throws IOException {
        m.out.writeShort(id);
        m.out.writeInt(value);
        m.out.writeInt(extra);
        m.out.writeByte(format);
        m.out.writeByte(color);
    }

    static int level(String name) {
        return 1 + name.length() * 7 % 60;
    }

    static ServerSession.Message inventory(String user) throws IOException {
        int level = level(user);
        ServerSession.Message m = new ServerSession.Message(Cmd.INVENTORY);
        m.out.writeByte(4);
        slot(m, 1, 10 + 5 * level, 0, 0, 0);
        slot(m, 3, 5 + level % 10, 0, 0, 0);
        slot(m, 4, 1000 + 100 * level, 0, 0, 0);
        slot(m, 5, 2 * level, 4 * level, 0, 0);
        return m;
    }

    /** Four items: hat in cell 0, weapon in cell 2, armour in cell 5, ring in cell 7. */
    static ServerSession.Message character(int id, String user) throws IOException {
        String name = id == 0 && user != null ? user : "Nhân vật " + id;
        int level = id == 0 ? level(name) : 1 + id % 60;
        ServerSession.Message m = new ServerSession.Message(Cmd.CHARACTER);
        m.out.writeInt(id);
        m.out.writeUTF(name);
        m.out.writeShort(level);
        m.out.writeInt(80 + 20 * level);
        m.out.writeInt(100 + 20 * level);
        m.out.writeInt(30 + 10 * level);
        m.out.writeInt(50 + 10 * level);
        m.out.writeByte(4);
        item(m, 0, "Mũ sắt", 1, 1, 0, 3, 5, 2);
        slot(m, 2, 2 * level, 0, 0, 0);
        slot(m, 4, 30 * level, level, 0, 1);
        item(m, 2, "Kiếm +" + level / 10, 2 + level / 20, 2, 0, 5, level % 5, 3);
        slot(m, 1, 5 * level, 0, 0, 0);
        slot(m, 3, 5 + level % 10, 0, 2, 2);
        slot(m, 5, 2 * level, 4 * level, 0, 3);
        item(m, 5, "Áo giáp", 3, 3, 0, 4, 5, 1);
        slot(m, 2, 3 * level, level, 0, 0);
        item(m, 7, "Nhẫn máu", 4, 4, 1 + id % 3, 1, 5, 1);
        slot(m, 6, 2 + level / 10, 3, 0, 4);
        return m;
    }

    private static void item(ServerSession.Message m, int cell, String label, int state, int itemId, int amount,
            int kind, int style, int stats) throws IOException {
        m.out.writeByte(cell);
        m.out.writeUTF(label);
        m.out.writeByte(state);
        m.out.writeShort(itemId);
        m.out.writeShort(amount);
        m.out.writeByte(kind);
        m.out.writeByte(style);
        m.out.writeByte(stats);
    }
}
