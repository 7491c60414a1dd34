// Stand-in for the game server (not the real one): the player's skills and the items that killed monsters drop.
package gameserver;

import java.io.IOException;
import java.util.Vector;

import unnamed.Cmd;
import unnamed.Combat;
import unnamed.Message;

/**
 * SKILL: each skill's damage on its targets (through Monsters, which sends the deaths); every death drops an
 * item computed from the monster. A drop shows SHOW_MS after the death and lies LIFE_MS; it is picked up
 * (PICKUP) PICK_MS later when the player was within REACH of it, else it expires on the client. Monsters' timer
 * thread calls tick.
 */
final class Drops {
    static final int SHOW_MS = 700;
    static final int PICK_MS = 1000;
    static final int LIFE_MS = 6000;
    static final int REACH = 160;
    /** Area skills (DelayedLauncher, EffectSpawner, RingEffect) also hit monsters this close to the target. */
    static final int AREA = 80;
    static final String[] ITEMS = { "Bình máu", "Đá cường hóa", "Túi vàng" };

    private final ServerSession session;
    /** Drops not yet picked up: {id, itemId, count, rarity, x, y, showAt, pickAt (0 = never)}. */
    private final Vector pending = new Vector();
    private int nextId;

    Drops(ServerSession session) {
        this.session = session;
    }

    /** Skill 1..6 hits harder than the basic attack; area skills a little less per target. */
    static int skillDamage(int skill, int level, boolean area) {
        return (area ? 40 : 55) + 5 * skill - 5 * level;
    }

    /** SKILL: the player at (px, py) uses skill on monster id (Monsters' ids: spawn index + 1). */
    void skill(int skill, int id, int px, int py) throws IOException {
        int[][] spawns = World.SPAWNS;
        if (skill < Combat.SPAWNER || skill > Combat.PATH || id < 1 || id > spawns.length)
            return;
        boolean area = skill >= Combat.LAUNCHER && skill <= Combat.RING;
        Vector ids = new Vector();
        ids.addElement(new Integer(id));
        for (int i = 0; area && i < spawns.length; i++) {
            int dx = spawns[i][1] - spawns[id - 1][1];
            int dy = spawns[i][2] - spawns[id - 1][2];
            if (i + 1 != id && dx * dx + dy * dy <= AREA * AREA)
                ids.addElement(new Integer(i + 1));
        }
        int[] damages = new int[ids.size()];
        int[] hps = new int[ids.size()];
        int n = 0;
        // the hit goes out before the deaths that Monsters sends
        synchronized (session.monsters) {
            for (int i = 0; i < ids.size(); i++) {
                int t = ((Integer) ids.elementAt(i)).intValue();
                int[] info = session.monsters.info(String.valueOf(t));
                if (info == null || info[0] <= 0)
                    continue;
                damages[n] = skillDamage(skill, spawns[t - 1][3], area);
                hps[n] = Math.max(0, info[0] - damages[n]);
                ids.setElementAt(new Integer(t), n++);
            }
            if (n == 0)
                return;
            Message m = new Message(Cmd.SKILL_HIT);
            m.writer().writeByte(skill);
            m.writer().writeByte(n);
            for (int i = 0; i < n; i++) {
                m.writer().writeShort(((Integer) ids.elementAt(i)).intValue());
                m.writer().writeInt(damages[i]);
                m.writer().writeInt(hps[i]);
            }
            session.send(m);
            for (int i = 0; i < n; i++) {
                int t = ((Integer) ids.elementAt(i)).intValue();
                if (session.monsters.damage(t, damages[i]) == 0)
                    drop(t, px, py);
            }
        }
    }

    /** Monster id died; the player was last at (px, py). */
    synchronized void drop(int id, int px, int py) {
        int[] sp = World.SPAWNS[id - 1];
        int level = sp[3];
        long now = System.currentTimeMillis();
        int dx = px - sp[1];
        int dy = py - sp[2];
        boolean near = dx * dx + dy * dy <= REACH * REACH;
        pending.addElement(new long[] { ++nextId, 1 + level % ITEMS.length, 1 + level * 2, level, sp[1], sp[2],
                now + SHOW_MS, near ? now + SHOW_MS + PICK_MS : 0 });
    }

    synchronized void tick(long now) throws IOException {
        for (int i = pending.size() - 1; i >= 0; i--) {
            long[] d = (long[]) pending.elementAt(i);
            if (d[6] != 0 && now >= d[6]) {
                d[6] = 0;
                Message m = new Message(Cmd.DROP);
                m.writer().writeShort((int) d[0]);
                m.writer().writeShort((int) d[1]);
                m.writer().writeShort((int) d[2]);
                m.writer().writeByte((int) d[3]);
                m.writer().writeShort((int) d[4]);
                m.writer().writeShort((int) d[5]);
                m.writer().writeUTF(ITEMS[(int) d[1] - 1]);
                m.writer().writeInt(LIFE_MS);
                session.send(m);
            }
            if (d[6] == 0 && (d[7] == 0 || now >= d[7])) {
                pending.removeElementAt(i);
                if (d[7] != 0) {
                    Message m = new Message(Cmd.PICKUP);
                    m.writer().writeShort((int) d[0]);
                    session.send(m);
                }
            }
        }
    }
}
