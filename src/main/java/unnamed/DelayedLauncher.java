package unnamed;

public final class DelayedLauncher extends Particle {
    private EntityList m_targets;
    private Kind m_bomber;

    public DelayedLauncher(EntityList entityList, Kind kind) {
        this.m_targets = new EntityList();
        this.m_targets = entityList;
        this.m_bomber = kind;
        // Missiles launch 15 ticks after the ring and sound, which play 25 px above the bomber.
        this.delay = 15;
        RingEffect ringEffect = new RingEffect(kind.x, (short) (kind.y - 25), (short) 40, (short) 0, (short) 30);
        Field.add(ringEffect);
        Effects.play(this.m_bomber.x, (short) (this.m_bomber.y - 25), 57);
    }

    public final void tick() {
        this.delay--;
        if (this.delay <= 0) {
            for (int i = 0; i < this.m_targets.size(); i++) {
                Actor actor = (Actor) this.m_targets.get(i);
                // One missile per target, starting from the bomber's position at launch time.
                Field.add(new Missile(this.m_bomber.x, this.m_bomber.y, this.m_bomber, actor, (byte) 4));
            }
            this.done = true;
        }
    }
}
