// Stand-in for the game server (not the real one): stat texts, the player's inventory lines and a character's details.
package gameserver;

import java.io.IOException;

import unnamed.Cmd;
import unnamed.Message;

/**
 * Every number is computed from the character asked for: its level comes from the name of the player it is
 * (id 0 is the asker's own character, which the client knows by no other id), else from its id.
 */
final class Items {
    /** Status code id, text, state (0 plain, 1 percent, 2 count, 3 error, 5 two values in one line). */
    static final Object[][] CODES = { { 1, "Tấn công: #", 0 }, { 2, "Phòng thủ: #", 0 }, { 3, "Chí mạng: #", 1 },
            { 4, "Sinh lực: #", 2 }, { 5, "Sát thương # - #", 3 }, { 6, "Hút # sinh lực mỗi # giây", 5 } };

    static Message statusCodes() throws IOException {
        Message m = new Message(Cmd.STATUS_CODES);
        m.writer().writeShort(CODES.length);
        for (int i = 0; i < CODES.length; i++) {
            m.writer().writeShort((Integer) CODES[i][0]);
            m.writer().writeUTF((String) CODES[i][1]);
            m.writer().writeByte((Integer) CODES[i][2]);
        }
        return m;
    }

    private static void slot(Message m, int id, int value, int extra, int format, int color)
            throws IOException {
        m.writer().writeShort(id);
        m.writer().writeInt(value);
        m.writer().writeInt(extra);
        m.writer().writeByte(format);
        m.writer().writeByte(color);
    }

    static int level(String name) {
        return 1 + name.length() * 7 % 60;
    }

    static Message inventory(String user) throws IOException {
        int level = level(user);
        Message m = new Message(Cmd.INVENTORY);
        m.writer().writeByte(4);
        slot(m, 1, 10 + 5 * level, 0, 0, 0);
        slot(m, 3, 5 + level % 10, 0, 0, 0);
        slot(m, 4, 1000 + 100 * level, 0, 0, 0);
        slot(m, 5, 2 * level, 4 * level, 0, 0);
        return m;
    }

    /** Four items: hat in cell 0, weapon in cell 2, armour in cell 5, ring in cell 7. */
    static Message character(int id, String user) throws IOException {
        String name = user != null ? user : "Nhân vật " + id;
        int level = user != null ? level(name) : 1 + id % 60;
        Message m = new Message(Cmd.CHARACTER);
        m.writer().writeInt(id);
        m.writer().writeUTF(name);
        m.writer().writeShort(level);
        m.writer().writeInt(80 + 20 * level);
        m.writer().writeInt(100 + 20 * level);
        m.writer().writeInt(30 + 10 * level);
        m.writer().writeInt(50 + 10 * level);
        m.writer().writeByte(4);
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

    private static void item(Message m, int cell, String label, int state, int itemId, int amount,
            int kind, int style, int stats) throws IOException {
        m.writer().writeByte(cell);
        m.writer().writeUTF(label);
        m.writer().writeByte(state);
        m.writer().writeShort(itemId);
        m.writer().writeShort(amount);
        m.writer().writeByte(kind);
        m.writer().writeByte(style);
        m.writer().writeByte(stats);
    }
}
