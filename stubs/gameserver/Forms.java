// Stand-in for the game server (not the real one): the dialogs and menus of one session.
package gameserver;

import java.io.IOException;
import java.util.Vector;

import unnamed.Cmd;
import unnamed.Message;

/**
 * TALK sends the list of a topic (a mode-0 menu whose rows answer with REQ_SELECT); the pick opens that
 * dialog (DIALOG, CONFIRM) or menu (MENU), filled from the player's name, the players online and a counter.
 */
final class Forms {
    static final String[] DIALOGS = { "Câu hỏi", "Xác nhận", "Vật phẩm", "Thư dài", "Lựa chọn", "Đếm ngược",
            "Phần thưởng" };
    static final String[] MENUS = { "Chọn ô", "Nhân vật", "Bạn bè", "Hộp thư", "Xếp hạng", "Thao tác" };

    /** Topic of the list last sent, -1 when no list waits for its pick. */
    private int topic = -1;
    /** Forms opened so far: the choice dialog has 1 to 3 buttons in turn, the reward one more item each time. */
    private int opened;

    Message list(int topic) throws IOException {
        this.topic = topic;
        String[] names = topic == 0 ? DIALOGS : MENUS;
        Message m = menuHeader(0, 0, topic == 0 ? "Hộp thoại" : "Bảng chọn", 0);
        m.writer().writeByte(0);
        m.writer().writeByte(names.length);
        for (int i = 0; i < names.length; i++) {
            m.writer().writeUTF(names[i]);
            m.writer().writeByte(-1);
        }
        return m;
    }

    /** The row picked in the waiting list (the client sends row 0 as -1); null when no list waits. */
    Message pick(int row, String user, GameServer server) throws IOException {
        if (topic < 0)
            return null;
        int t = topic;
        topic = -1;
        opened++;
        if (row < 0)
            row = 0;
        return t == 0 ? dialog(row, user) : menu(row, user, server);
    }

    private Message dialog(int row, String user) throws IOException {
        if (row == 1) {
            Message m = new Message(Cmd.CONFIRM);
            m.writer().writeShort(opened);
            m.writer().writeByte(user.length());
            m.writer().writeUTF(user + ", nhận nhiệm vụ số " + opened + "?");
            m.writer().writeUTF("Đồng ý");
            m.writer().writeUTF("Hủy");
            return m;
        }
        int form = row == 0 ? 0 : row - 1;
        int slot = opened % 10;
        String[][] buttons;
        String text;
        if (form == 0) {
            text = user + ", bạn có muốn vào bang hội không?";
            buttons = new String[][] { { "Có", "1", "1" }, { "Đóng", "2", "" }, { "Không", "1", "2" } };
        } else if (form == 1) {
            text = "Vật phẩm số " + item(opened) + " dành cho " + user + ". Cất vào ô " + slot + "?";
            buttons = new String[][] { { "Nhận", "4", "" } };
        } else if (form == 2) {
            text = "Thư gửi " + user + ": túi đồ ô " + slot + " có một vật phẩm mới. Dùng ngay hay để sau?";
            buttons = new String[][] { { "Dùng", "6", "" }, { "Bỏ", "5", "" } };
        } else if (form == 3) {
            int n = 1 + opened % 3;
            text = "Chọn một trong " + n + " cách.";
            buttons = new String[n][];
            String[][] all = { { "Một", "1", "1" }, { "Hai", "1", "2" }, { "Thôi", "3", "" } };
            System.arraycopy(all, 0, buttons, 0, n);
        } else if (form == 4) {
            text = "";
            buttons = new String[0][];
        } else {
            text = "";
            buttons = new String[][] { { "Nhận", "4", "" } };
        }
        Message m = new Message(Cmd.DIALOG);
        m.writer().writeByte(form);
        m.writer().writeUTF(DIALOGS[row]);
        m.writer().writeUTF(text);
        m.writer().writeUTF(DIALOGS[row] + " - " + user);
        m.writer().writeShort(slot);
        m.writer().writeShort(item(opened));
        m.writer().writeByte(buttons.length);
        for (int i = 0; i < buttons.length; i++) {
            m.writer().writeUTF(buttons[i][0]);
            m.writer().writeByte(Integer.parseInt(buttons[i][1]));
            m.writer().writeUTF(buttons[i][2]);
        }
        int items = form == 5 ? 1 + (opened - 1) % 8 : 0;
        m.writer().writeByte(items);
        for (int i = 0; i < items; i++) {
            m.writer().writeShort(1 + i % 4);
            m.writer().writeShort(i + 1);
        }
        return m;
    }

    /** The n-th item of the dialogs: icons 1001-1004 exist (item ids 1-4 in the reward box, plus imageBase). */
    private static int item(int n) {
        return 1001 + n % 4;
    }

    private Message menu(int row, String user, GameServer server) throws IOException {
        Vector names = new Vector();
        synchronized (server.sessions) {
            for (int i = 0; i < server.sessions.size(); i++) {
                String name = ((ServerSession) server.sessions.elementAt(i)).user;
                if (name != null)
                    names.addElement(name);
            }
        }
        int players = names.size();
        if (row == 1 || row == 4) {
            for (int i = 0; i < World.MONSTER_NAMES.length; i++)
                names.addElement(World.MONSTER_NAMES[i]);
        }
        int[] modes = { 1, 2, 2, 3, 4, 5 };
        Message m = menuHeader(modes[row], row == 2 ? 1 : 0, MENUS[row], 7);
        String[] actions = {};
        if (row == 1) {
            actions = new String[] { "Kết bạn", "1", "Mời nhóm", "2" };
        } else if (row == 2) {
            actions = new String[] { "Xem", "100", "Chi tiết", "101", "Hỏi tên", "102", "Vật phẩm", "3", "Bỏ chọn", "1" };
        } else if (row == 3) {
            actions = new String[] { "Đọc", "1", "Xóa hết", "2", "Đánh dấu", "3", "Giới thiệu", "4" };
            names.removeAllElements();
            for (int i = 1; i <= 3 + opened % 3; i++)
                names.addElement("Thư " + i + " gửi " + user);
        } else if (row == 5) {
            actions = new String[] { "Đánh", "-1", "Nhặt", "-1", "Ngồi", "-1" };
        }
        if (row == 0 || row == 5)
            names.removeAllElements();
        m.writer().writeByte(names.size());
        for (int i = 0; i < names.size(); i++) {
            m.writer().writeInt(i + 1);
            m.writer().writeUTF(row == 4 ? (i + 1) + ". " + names.elementAt(i) : (String) names.elementAt(i));
            // in the list of characters only players can be acted on
            m.writer().writeByte(i < players ? 1 : 0);
        }
        m.writer().writeByte(actions.length / 2);
        for (int i = 0; i < actions.length; i += 2) {
            m.writer().writeUTF(actions[i]);
            m.writer().writeByte(Integer.parseInt(actions[i + 1]));
        }
        return m;
    }

    /** MENU header: mode, kind, title, sourceId, page 0; rows and actions follow. */
    private static Message menuHeader(int mode, int kind, String title, int sourceId) throws IOException {
        Message m = new Message(Cmd.MENU);
        m.writer().writeByte(mode);
        m.writer().writeByte(kind);
        m.writer().writeUTF(title);
        m.writer().writeShort(sourceId);
        m.writer().writeByte(0);
        return m;
    }
}
