package unnamed;

/**
 * The attack helpers of the skill behaviours: skill markers, beams and shots
 * (both are Bullets added to the world).
 */
public final class Resources {
    private Resources() {
    }

    /** Plays the marker effect of skill slot over the attacker (higher for the ranged STYLE_BOW). */
    public static void drawMarker(int slot, int type, Kind mover) {
        if (slot < 0) {
            return;
        }
        Effects.spawn(mover.posX, mover.posY - (type == Kind.STYLE_BOW ? 40 : 20), slot);
    }

    /** A beam of effect id from (x, y) to target, speed px per tick, delay ticks after now. */
    public static void queueBeam(int id, Kind mover, Sprite target, short x, int y, int damage, byte delay, int speed) {
        fire(new Bullet(x, (short) y, target, (byte) id, (byte) -1, delay, (byte) speed), mover, damage);
    }

    /** A straight shot of effect id from (x, y) along angle (degrees), hitting target on contact. */
    public static void queueShot(int id, Kind mover, Sprite target, int x, int y, int damage, byte delay, short angle) {
        Bullet shot = new Bullet((short) x, (short) y, target, (byte) id, (byte) -1, delay, (byte) 15);
        shot.heading = angle;
        fire(shot, mover, damage);
    }

    /** Puts the bullet of owner, carrying damage, into the world. */
    static void fire(Bullet bullet, Sprite owner, int damage) {
        bullet.setOwner(owner);
        bullet.refresh(damage);
        Field.add(bullet);
    }
}
