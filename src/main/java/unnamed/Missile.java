package unnamed;

/**
 * The homing missile: a bullet of effect image type that starts slow,
 * speeds up by 2 px per tick and explodes (effect 53) on its target.
 */
public final class Missile extends Bullet {
    public Missile(short x, short y, Kind owner, Sprite target, byte type) {
        super(x, y, target, type, (byte) 53, (byte) 0, (byte) 4);
        setOwner(owner);
        accel = 2;
    }
}
