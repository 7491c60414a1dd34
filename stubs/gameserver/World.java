// Stand-in for the game server (not the real one): the small world sent after login.
package gameserver;

import java.io.IOException;

import unnamed.Cmd;
import unnamed.GameScreen;
import unnamed.Message;

/**
 * A 20x20 map of 16 px tiles (0 ground, 1 wall on the border, 2 water pond), the player in the
 * middle and a few monsters of three kinds.
 */
final class World {
    static final int COLS = 20;
    static final int ROWS = 20;
    static final String[] MONSTER_NAMES = { "Sói xám", "Rắn độc", "Gấu nâu" };
    /** typeId, x, y, level, respawn ms (-1: moved by the server), respawns (1) or not (0) for each monster. */
    static final int[][] SPAWNS = { { 1, 64, 64, 1, 5000, 1 }, { 1, 240, 160, 2, 5000, 1 }, { 2, 80, 240, 2, 5000, 1 },
            { 2, 200, 200, 3, 5000, 1 }, { 3, 256, 256, 5, 8000, 0 }, { 3, 120, 104, 1, -1, 1 } };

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
    static Message template(int id) throws IOException {
        Message m = new Message(Cmd.TEMPLATE);
        m.writer().writeShort(id);
        m.writer().writeUTF(id >= 1 && id <= MONSTER_NAMES.length ? MONSTER_NAMES[id - 1] : "Quái " + id);
        m.writer().writeShort(1 + id % 3);
        // attack kind 0 walks up and bites, 1 jumps beside, 2 shoots effect 30 (Monster.onAlert)
        m.writer().writeByte((id + 2) % 3);
        m.writer().writeShort(30);
        m.writer().writeInt(0);
        return m;
    }

    static void sendWorld(ServerSession s, String name) throws IOException {
        Message map = new Message(Cmd.MAP);
        map.writer().writeShort(COLS);
        map.writer().writeShort(ROWS);
        map.writer().write(tiles());
        s.send(map);
        Message solid = new Message(Cmd.SOLID_TILES);
        solid.writer().writeByte(2);
        solid.writer().writeByte(1);
        solid.writer().writeByte(2);
        s.send(solid);

        Message player = new Message(Cmd.PLAYER);
        player.writer().writeUTF(name);
        player.writer().writeShort(COLS * GameScreen.TILE / 2);
        player.writer().writeShort(ROWS * GameScreen.TILE / 2);
        // the character class (Kind style 0..4), from the name
        player.writer().writeByte((name.hashCode() & 0x7fffffff) % 5);
        s.send(player);
        s.send(Items.statusCodes());
        s.send(Items.inventory(name));

        for (int id = 1; id <= MONSTER_NAMES.length; id++)
            s.send(template(id));

        s.monsters.start();
    }
}
