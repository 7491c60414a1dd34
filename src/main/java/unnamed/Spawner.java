/*
 * Fires a burst of three Bullets from one fixed point at one target: one at construction and one
 * each on ticks 3 and 6, then it finishes. All bullets have the shooter as owner and are kept in
 * m_bullets so refresh can update their damage.
 */
package unnamed;

public final class Spawner extends Particle {
    private byte m_ticks;
    private ObjectList m_bullets;

    public Spawner(short startX, short startY, Sprite target, Sprite shooter) {
        this.m_bullets = new ObjectList();
        Bullet bullet;
        this.target = target;
        this.xG = startX;
        this.yG = startY;
        this.owner = shooter;
        bullet = new Bullet(startX, startY, this.target, (byte) 71, (byte) -2, (byte) 0, (byte) 30);
        bullet.setOwner(shooter);
        this.m_bullets.add(bullet);
        Field.add(bullet);
    }

    public Spawner(short startX, short startY, Sprite target, Sprite shooter, int damage) {
        this.m_bullets = new ObjectList();
        Particle particle;
        this.target = target;
        this.damage = damage;
        this.xG = startX;
        this.yG = startY;
        this.owner = shooter;
        particle = new Bullet(startX, startY, this.target, (byte) 71, (byte) -2, (byte) 0, (byte) 30);
        particle.setOwner(shooter);
        // Each bullet carries a third of the damage, so damage 100 gives three bullets of 33.
        particle.refresh(this.damage / 3);
        this.m_bullets.add(particle);
        Field.add(particle);
    }

    public final void tick() {
        // m_ticks reaches 6 on the sixth call, which both adds the third bullet and ends the
        // burst.
        this.m_ticks++;
        // a new bullet every third tick
        if (this.m_ticks % 3 == 0) {
            Bullet bullet;
            bullet = new Bullet((short) this.xG, (short) this.yG, this.target, (byte) 71, (byte) -2, (byte) 0, (byte) 30);
            bullet.setOwner(this.owner);
            bullet.refresh(this.damage / 3);
            this.m_bullets.add(bullet);
            Field.add(bullet);
        }
        if (this.m_ticks >= 6) {
            this.done = true;
        }
    }

    /**
     * Reapplies the damages array, giving bullet i a third of entry i; for example, damages {90,
     * 60, 30} gives 30, 20 and 10. With no array nothing changes, and the array must be at least
     * as long as m_bullets.
     */
    public final void refresh(int damage) {
        int i2 = 0;
        while (true) {
            Particle particle;
            if (i2 < this.m_bullets.size()) {
                particle = (Bullet) this.m_bullets.elementAt(i2);
                if (particle != null) {
                    if (this.damages != null) {
                        particle.refresh(this.damages[i2] / 3);
                    }
                }
                i2++;
            } else {
                return;
            }
        }
    }
}
