package unnamed;

/**
 * The world layers. The game screen draws lowerLayer under the sprites and
 * items over them; each entry is a EffectSprite (update/paint) or a Particle (tick/paint), dropped
 * once its done flag is set.
 */
public final class Field {
    /** Effects and projectiles drawn over the sprites. */
    public static ObjectList items = new ObjectList();
    /** Effects drawn under the sprites. */
    public static ObjectList lowerLayer = new ObjectList();
    /** Tile objects of the current map. */
    public static ObjectList tiles = new ObjectList();

    private Field() {
    }

    public static void add(Object effect) {
        items.add(effect);
    }

    /** Adds an effect beneath the sprites. */
    public static void insert(Object effect) {
        lowerLayer.add(effect);
    }
}
