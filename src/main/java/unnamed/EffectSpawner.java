package unnamed;

public final class EffectSpawner extends Particle {
    private EntityList m_targets;

    public EffectSpawner() {
        this.m_targets = new EntityList();
    }

    public final void setTargets(EntityList entityList) {
        this.m_targets = entityList;
    }

    /**
     * One-shot effect: six sprites around each target, each offset by -25 plus random(50), then
     * done.
     */
    public final void tick() {
        for (int i = 0; i < this.m_targets.size(); i++) {
            Actor actor = (Actor) this.m_targets.get(i);
            for (int i2 = 0; i2 < 6; i2++) {
                Field.items.add((Object) new FloatingSprite(this, (actor.x - 25) + GameConstants.random(50), (actor.y - 25) + GameConstants.random(50)));
            }
        }
        this.done = true;
    }
}
