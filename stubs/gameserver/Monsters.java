// Stand-in for the game server (not the real one): the monsters of one player's map and their fights.
package gameserver;

import java.io.IOException;

import unnamed.Cmd;
import unnamed.Message;

/**
 * Keeps each monster's hp and fight state, decides the damage of the player's attacks and of the
 * monsters' answers, their death and return, and walks the server-moved monsters (respawn -1).
 * World.SPAWNS[i] is the monster with the id i + 1.
 * A thread per session sends the timed messages (these and the drops') every 100 ms until the session closes.
 */
final class Monsters implements Runnable {
    /** Farther than this from its home the monster gives up and goes back. */
    static final int LEASH = 160;
    /** Answers a fight every ALERT_MS; gives up after GIVE_UP answers without being hit. */
    static final int ALERT_MS = 3000;
    static final int GIVE_UP = 3;
    static final int MOVE_MS = 4000;

    private final ServerSession session;
    private final int[] hp = new int[World.SPAWNS.length];
    /** Time of the next answer while fighting, 0 when not fighting. */
    private final long[] nextAlert = new long[World.SPAWNS.length];
    private final int[] alertsUnhit = new int[World.SPAWNS.length];
    /** Time it is back after a death, 0 while alive. */
    private final long[] backAt = new long[World.SPAWNS.length];
    private final int[] playerX = new int[World.SPAWNS.length];
    private final int[] playerY = new int[World.SPAWNS.length];
    private long nextMove;
    private int moveStep;

    Monsters(ServerSession session) {
        this.session = session;
    }

    static int maxHp(int i) {
        return 100 + 20 * World.SPAWNS[i][3];
    }

    /** The player's hit: stronger monsters take less. */
    static int playerDamage(int i) {
        return 60 - 5 * World.SPAWNS[i][3];
    }

    /** A monster's hit on the player. */
    static int monsterDamage(int i) {
        return 5 + 3 * World.SPAWNS[i][3];
    }

    /** Spawns every monster and starts the timer thread. */
    synchronized void start() throws IOException {
        for (int i = 0; i < World.SPAWNS.length; i++)
            spawn(i);
        Thread t = new Thread(this, "stand-in monsters");
        t.setDaemon(true);
        t.start();
    }

    private void spawn(int i) throws IOException {
        int[] sp = World.SPAWNS[i];
        hp[i] = maxHp(i);
        backAt[i] = 0;
        nextAlert[i] = 0;
        Message m = new Message(Cmd.SPAWN);
        m.writer().writeShort(sp[0]);
        m.writer().writeInt(sp[4]);
        m.writer().writeShort(sp[1]);
        m.writer().writeShort(sp[2]);
        m.writer().writeInt(hp[i]);
        m.writer().writeShort(sp[3]);
        m.writer().writeBoolean(false);
        m.writer().writeByte(0);
        m.writer().writeBoolean(false);
        m.writer().writeShort(i + 1);
        session.send(m);
        // a server-moved monster walks from its home on
        if (sp[4] < 0)
            session.send(move(i, sp[1], sp[2]));
    }

    private static Message move(int i, int x, int y) throws IOException {
        Message m = new Message(Cmd.MONSTER_MOVE);
        m.writer().writeShort(i + 1);
        m.writer().writeShort(x);
        m.writer().writeShort(y);
        return m;
    }

    /** hp and maxHp of the monster named by its id, or null. */
    synchronized int[] info(String name) {
        for (int i = 0; i < World.SPAWNS.length; i++)
            if (String.valueOf(i + 1).equals(name))
                return new int[] { hp[i], maxHp(i) };
        return null;
    }

    /** ATTACK_MONSTER: the player at (x, y) hits monster id. */
    synchronized void attack(int id, int x, int y) throws IOException {
        int i = id - 1;
        if (i < 0 || i >= World.SPAWNS.length || backAt[i] != 0)
            return;
        int damage = playerDamage(i);
        playerX[i] = x;
        playerY[i] = y;
        Message m = new Message(Cmd.MONSTER_HIT);
        m.writer().writeShort(id);
        m.writer().writeInt(damage);
        m.writer().writeInt(Math.max(0, hp[i] - damage));
        m.writer().writeBoolean(nextAlert[i] != 0);
        session.send(m);
        damage(id, damage);
        if (hp[i] == 0)
            session.drops.drop(id, x, y);
    }

    /**
     * The player's attack (basic or skill) takes damage off monster id: at 0 hp it dies (MONSTER_DIE),
     * otherwise it fights back. Returns the hp left, -1 when the monster is not alive.
     */
    synchronized int damage(int id, int damage) throws IOException {
        int i = id - 1;
        if (i < 0 || i >= World.SPAWNS.length || backAt[i] != 0)
            return -1;
        int[] sp = World.SPAWNS[i];
        hp[i] = Math.max(0, hp[i] - damage);
        if (hp[i] == 0) {
            nextAlert[i] = 0;
            // a server-moved monster dies in place, held by a status that blocks idling (else the client walks it
            // on), is dropped and spawned anew; the others fly off the killer
            if (sp[4] < 0)
                session.send(Hud.status(id, 1, 2, 99, 1000, 1, 81));
            Message m = new Message(Cmd.MONSTER_DIE);
            m.writer().writeShort(id);
            m.writer().writeShort(sp[4] < 0 ? -1 : 0);
            m.writer().writeBoolean(sp[5] == 1 && sp[4] >= 0);
            session.send(m);
            backAt[i] = sp[5] == 1 ? System.currentTimeMillis() + (sp[4] < 0 ? 5000 : sp[4]) : Long.MAX_VALUE;
        } else if (sp[4] >= 0) {
            alertsUnhit[i] = 0;
            if (nextAlert[i] == 0)
                nextAlert[i] = System.currentTimeMillis() + 500;
        }
        return hp[i];
    }

    public void run() {
        try {
            while (!session.isClosed()) {
                long now = System.currentTimeMillis();
                tick(now);
                session.drops.tick(now);
                Thread.sleep(100);
            }
        } catch (Exception e) {
            // session gone
        }
    }

    synchronized void tick(long now) throws IOException {
        for (int i = 0; i < World.SPAWNS.length; i++) {
            int[] sp = World.SPAWNS[i];
            if (backAt[i] != 0 && now >= backAt[i]) {
                backAt[i] = 0;
                hp[i] = maxHp(i);
                // the client brings its monster back itself; a server-moved one is spawned again
                if (sp[4] < 0)
                    spawn(i);
            }
            if (nextAlert[i] != 0 && now >= nextAlert[i]) {
                int dx = playerX[i] - sp[1];
                int dy = playerY[i] - sp[2];
                if (alertsUnhit[i] >= GIVE_UP || dx * dx + dy * dy > LEASH * LEASH) {
                    nextAlert[i] = 0;
                    Message m = new Message(Cmd.MONSTER_HOME);
                    m.writer().writeShort(i + 1);
                    session.send(m);
                    continue;
                }
                alertsUnhit[i]++;
                nextAlert[i] = now + ALERT_MS;
                Message m = new Message(Cmd.MONSTER_ALERT);
                m.writer().writeShort(i + 1);
                m.writer().writeByte(1);
                m.writer().writeShort(0);
                m.writer().writeInt(monsterDamage(i));
                session.send(m);
            }
        }
        if (now >= nextMove) {
            nextMove = now + MOVE_MS;
            moveStep = (moveStep + 1) % 4;
            for (int i = 0; i < World.SPAWNS.length; i++) {
                int[] sp = World.SPAWNS[i];
                if (sp[4] >= 0 || backAt[i] != 0)
                    continue;
                // round the corners of an 80 px square about its home
                session.send(move(i, sp[1] + (moveStep == 1 || moveStep == 2 ? 40 : -40), sp[2] + (moveStep >= 2 ? 40 : -40)));
            }
        }
    }
}
