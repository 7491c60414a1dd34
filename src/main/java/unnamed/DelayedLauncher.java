/*
 * Delays a salvo: on creation it shows a ring and effect 57 25 px above the bomber, then after 15
 * ticks it fires one Missile from the bomber at each listed sprite and finishes.
 */
package unnamed;

public final class DelayedLauncher extends Particle {
    private ObjectList m_targets;
    private Kind m_bomber;

    public DelayedLauncher(ObjectList entityList, Kind kind) {
        this.m_targets = new ObjectList();
        // Keeps the caller's list object, so sprites added before the delay ends are targeted too.
        this.m_targets = entityList;
        this.m_bomber = kind;
        this.delay = 15;
        RingEffect ringEffect = new RingEffect(kind.posX, (short) (kind.posY - 25), (short) 40, (short) 0, (short) 30);
        Field.add(ringEffect);
        Effects.spawn(this.m_bomber.posX, (short) (this.m_bomber.posY - 25), 57);
    }

    public final void tick() {
        this.delay--;
        if (this.delay <= 0) {
            for (int i = 0; i < this.m_targets.size(); i++) {
                Sprite actor = (Sprite) this.m_targets.elementAt(i);
                Field.add(new Missile(this.m_bomber.posX, this.m_bomber.posY, this.m_bomber, actor, (byte) 4));
            }
            this.done = true;
        }
    }
}
