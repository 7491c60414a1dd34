// Stand-in for the game server (not the real one): the small world sent after login.
package gameserver;

import java.io.IOException;

import unnamed.Cmd;

/**
 * A 20x20 map of 16 px tiles (0 ground, 1 wall on the border, 2 water pond), the player in the
 * middle and a few monsters of three kinds.
 */
final class World {
    static final int COLS = 20;
    static final int ROWS = 20;
    static final String[] MONSTER_NAMES = { "Sói xám", "Rắn độc", "Gấu nâu" };
    /** typeId, x, y, level for each monster. */
    static final int[][] SPAWNS = { { 1, 64, 64, 1 }, { 1, 240, 80, 2 }, { 2, 80, 240, 2 }, { 2, 200, 200, 3 },
            { 3, 256, 256, 5 } };

    static byte[] tiles() {
        byte[] tiles = new byte[COLS * ROWS];
        for (int y = 0; y < ROWS; y++) {
            for (int x = 0; x < COLS; x++) {
                byte t = 0;
                if (x == 0 || y == 0 || x == COLS - 1 || y == ROWS - 1)
                    t = 1;
                else if (x >= 13 && x <= 15 && y >= 4 && y <= 6)
                    t = 2;
                tiles[y * COLS + x] = t;
            }
        }
        return tiles;
    }

    /** Template of a monster kind; kinds beyond the named ones get a numbered name. */
    static ServerSession.Message template(int id) throws IOException {
        ServerSession.Message m = new ServerSession.Message(Cmd.TEMPLATE);
        m.out.writeShort(id);
        m.out.writeUTF(id >= 1 && id <= MONSTER_NAMES.length ? MONSTER_NAMES[id - 1] : "Quái " + id);
        m.out.writeShort(1 + id % 3);
        m.out.writeByte(0);
        m.out.writeShort(0);
        m.out.writeInt(0);
        return m;
    }

    static void sendWorld(ServerSession s, String name) throws IOException {
        ServerSession.Message map = new ServerSession.Message(Cmd.MAP);
        map.out.writeShort(COLS);
        map.out.writeShort(ROWS);
        map.out.write(tiles());
        s.send(map);

        ServerSession.Message player = new ServerSession.Message(Cmd.PLAYER);
        player.out.writeUTF(name);
        player.out.writeShort(COLS * 16 / 2);
        player.out.writeShort(ROWS * 16 / 2);
        s.send(player);

        for (int id = 1; id <= MONSTER_NAMES.length; id++)
            s.send(template(id));

        for (int i = 0; i < SPAWNS.length; i++) {
            int[] sp = SPAWNS[i];
            ServerSession.Message m = new ServerSession.Message(Cmd.SPAWN);
            m.out.writeShort(sp[0]);
            m.out.writeInt(5000);
            m.out.writeShort(sp[1]);
            m.out.writeShort(sp[2]);
            m.out.writeInt(100 + 20 * sp[3]);
            m.out.writeShort(sp[3]);
            m.out.writeBoolean(false);
            m.out.writeByte(0);
            m.out.writeBoolean(false);
            s.send(m);
        }
    }
}
