/*
 * Scatters effects over a set of sprites in one tick. It adds six FloatingSprites per sprite, each
 * at posX - 25 and posY - 25 plus randomInt(50), then finishes; with no targets set it finishes at
 * once.
 */
package unnamed;

public final class EffectSpawner extends Particle {
    private ObjectList m_targets;

    public EffectSpawner() {
        this.m_targets = new ObjectList();
    }

    public final void setTargets(ObjectList entityList) {
        this.m_targets = entityList;
    }

    public final void tick() {
        for (int i = 0; i < this.m_targets.size(); i++) {
            Sprite actor = (Sprite) this.m_targets.elementAt(i);
            for (int i2 = 0; i2 < 6; i2++) {
                Field.items.add(new FloatingSprite(this, (actor.posX - 25) + GameConstants.randomInt(50), (actor.posY - 25) + GameConstants.randomInt(50)));
            }
        }
        this.done = true;
    }
}
