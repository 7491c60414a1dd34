package unnamed;

/**
 * The monster attack: attack kind 2 fires a projectile (effect attackType)
 * from the monster at its target; other kinds strike every target in place after a short wind-up,
 * playing effect attackType on each and showing its damage.
 */
public final class AttackEffect extends Particle {
    private static final int WIND_UP = 4;
    private short attackType;
    private byte attackKind;
    private ObjectList targets;

    /** Area attack on every target, damages[i] for targets[i]. */
    public AttackEffect(short attackType, Monster monster, ObjectList targets, int[] damages) {
        this((byte) 3, attackType, monster, null, 0);
        this.targets = targets;
        this.damages = damages;
    }

    /** Single attack of the given kind on target. */
    public AttackEffect(byte attackKind, short attackType, Monster monster, Sprite target, int damage) {
        this.attackType = attackType;
        this.attackKind = attackKind;
        this.owner = monster;
        this.target = target;
        this.damage = damage;
        this.delay = WIND_UP;
    }

    public void tick() {
        if (attackKind == 2) {
            if (target != null) {
                Resources.fire(new Bullet(owner.posX, (short) (owner.posY - owner.getHeight() / 2), target, (byte) attackType, (byte) attackType, (byte) 0, (byte) 12), owner, damage);
            }
            done = true;
            return;
        }
        if (--delay > 0) {
            return;
        }
        if (targets == null) {
            strike(target, damage);
        } else {
            for (int i = 0; i < targets.size(); i++) {
                strike((Sprite) targets.elementAt(i), damages != null && i < damages.length ? damages[i] : 0);
            }
        }
        done = true;
    }

    private void strike(Sprite t, int dmg) {
        if (t == null) {
            return;
        }
        t.startFlash();
        if (attackType >= 0) {
            Effects.spawn(t.posX, t.posY - t.getHeight() / 2, attackType);
        }
        spawnHit(dmg, 2, t.posX, t.posY - 35);
    }
}
