package unnamed;

import code.main.Game;

/**
 * The behaviour base: a world object ticked once per frame until done.
 * target/owner are the sprites involved, (xG, yG) the start point, damage the hit value.
 */
public abstract class Particle {
    public Sprite target;
    public Sprite owner;
    public int xG;
    public int yG;
    public int damage;
    /** Damage per target, when there are several. */
    public int[] damages;
    /** Ticks left before acting. */
    public int delay;
    public boolean done;

    public abstract void tick();

    /** Behaviours draw nothing; projectiles draw themselves. */
    public void paint(Graphics g) {
    }

    public void refresh(int damage) {
        this.damage = damage;
    }

    public void setOwner(Sprite owner) {
        this.owner = owner;
    }

    /** Shows the damage number at (x, y), drifting to the left. */
    public static void spawnHit(int damage, int style, int x, int y) {
        spawnHit(damage, style, x, y, -1);
    }

    /** Shows the damage number at (x, y), drifting horizontally by dir. */
    public static void spawnHit(int damage, int style, int x, int y, int dir) {
        if (damage > 0) {
            Game.instance.showFloatingText(new StringBuffer("-").append(damage).toString(), style, (short) x, y, dir, -2);
        }
    }
}
