// Stand-in for the game server (not the real one): the guide's topics (GuideScreen).
package gameserver;

import java.io.IOException;

import unnamed.Cmd;
import unnamed.GameScreen;
import unnamed.Message;

/**
 * Topics 1..n: the fixed ones below, then one per monster kind and one per monster of the World,
 * written from its data. SELECT 0 gets the titles (HELP), SELECT n the title and text of topic n.
 */
final class Guide {
    static final String[][] TOPICS = {
            { "Di chuyển", "Phím mũi tên (2, 4, 6, 8) đi từng ô; chạm vào bản đồ để đi tới đó." },
            { "Chọn mục tiêu", "Chạm vào một con quái để chọn nó; máu của nó hiện ở góc trên bên phải." },
            { "Bản đồ", "Bản đồ " + World.COLS + "x" + World.ROWS + " ô, tường bao quanh, một hồ nước." },
            { "Phím mềm", "F1, F2 là phím mềm trái, phải; Return là phím giữa (5)." },
            { "Màn hình chạm", "Chạm để bấm nút, kéo để cuộn danh sách." },
            { "Trình đơn", "Phím mềm trái \"Menu\" mở trình đơn của trò chơi." },
            { "Hướng dẫn", "Lên, Xuống chọn mục; phím giữa hoặc chạm để đọc; \"Đóng\" để trở lại." },
            { "Nạp thẻ", "Nhập Seri và Mã thẻ, Lên và Xuống đổi ô. Máy chủ này không nhận thẻ." },
            { "Trò chuyện", "Máy chủ chuyển tin nhắn tới người chơi được gọi tên." },
            { "Tài khoản", "\"Chơi mới\" tạo tài khoản khách; \"Chơi tiếp\" dùng lại tài khoản đã lưu." },
            { "Mật khẩu", "Tên mới được đăng ký với mật khẩu đầu tiên; sai mật khẩu thì bị từ chối." },
            { "Thoát", "Menu, Thoát: rời máy chủ và về màn hình chính." } };

    static int count() {
        return TOPICS.length + World.MONSTER_NAMES.length + World.SPAWNS.length;
    }

    /** { title, text } of topic n, 1 <= n <= count(). */
    static String[] topic(int n) {
        if (n <= TOPICS.length)
            return TOPICS[n - 1];
        n -= TOPICS.length + 1;
        if (n < World.MONSTER_NAMES.length) {
            int monsters = 0;
            for (int i = 0; i < World.SPAWNS.length; i++)
                if (World.SPAWNS[i][0] == n + 1)
                    monsters++;
            return new String[] { "Quái: " + World.MONSTER_NAMES[n],
                    "Có " + monsters + " con trên bản đồ." };
        }
        n -= World.MONSTER_NAMES.length;
        int[] sp = World.SPAWNS[n];
        return new String[] { "Bãi quái " + (n + 1),
                World.MONSTER_NAMES[sp[0] - 1] + " cấp " + sp[3] + " ở ô (" + sp[1] / GameScreen.TILE + ", " + sp[2] / GameScreen.TILE + ")." };
    }

    /** The answer to SELECT topic. */
    static Message answer(int topic) throws IOException {
        Message m;
        if (topic == 0) {
            m = new Message(Cmd.HELP);
            m.writer().writeShort(count());
            for (int i = 1; i <= count(); i++)
                m.writer().writeUTF(topic(i)[0]);
        } else {
            m = new Message(Cmd.NOTICE);
            m.writer().writeUTF(topic >= 1 && topic <= count() ? topic(topic)[0] + ": " + topic(topic)[1]
                    : "Hướng dẫn: không có mục " + topic + ".");
        }
        return m;
    }
}
