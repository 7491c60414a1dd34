package unnamed;

/**
 * The projectile: after delay ticks it flies speed px per tick at the
 * target's body (or straight along heading), then shows the damage, flashes the target and plays
 * hitEffect (negative: none).
 */
public class Bullet extends Particle {
    int x;
    int y;
    /** Direction in degrees for a straight shot; -1 for one that follows its target. */
    int heading = -1;
    /** Speed gained per tick. */
    int accel;
    private int effectId;
    private int hitEffect;
    private int speed;
    private int life = 30;
    private int frame;

    public Bullet(short x, short y, Sprite target, byte effectId, byte hitEffect, byte delay, byte speed) {
        this.x = this.xG = x;
        this.y = this.yG = y;
        this.target = target;
        this.effectId = effectId;
        this.hitEffect = hitEffect;
        this.delay = delay;
        this.speed = speed;
    }

    public void tick() {
        frame++;
        if (delay > 0) {
            delay--;
            return;
        }
        if (target != null && target.removed) {
            target = null;
        }
        if (heading < 0) {
            if (target == null) {
                done = true;
                return;
            }
            int tx = target.posX;
            int ty = target.posY - target.getHeight() / 2;
            int d = Collision.distance(x, y, tx, ty);
            if (d <= speed) {
                x = tx;
                y = ty;
                hit();
                return;
            }
            x += (tx - x) * speed / d;
            y += (ty - y) * speed / d;
        } else {
            x += (speed * MathUtil.cos(heading)) >> 10;
            y += (speed * MathUtil.sin(heading)) >> 10;
            if (target != null && Collision.distance(x, y, target.posX, target.posY - target.getHeight() / 2) <= 16) {
                hit();
                return;
            }
            if (--life <= 0) {
                done = true;
            }
        }
        speed += accel;
    }

    private void hit() {
        if (target != null) {
            target.startFlash();
        }
        spawnHit(damage, 0, x, y);
        if (hitEffect >= 0) {
            Effects.spawn(x, y, hitEffect);
        }
        done = true;
    }

    public void paint(Graphics g) {
        if (delay > 0) {
            return;
        }
        int count = Effects.getFrameCount(effectId);
        if (count > 0) {
            Effects.drawFrame(g, effectId, frame % count, x, y, 3);
        }
    }
}
