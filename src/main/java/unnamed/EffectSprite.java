package unnamed;

/**
 * The effect base: a position, a phase and a done flag; the owner's list
 * calls update() and paint() and drops the effect once done.
 */
public class EffectSprite {
    public int x;
    public int y;
    public int phase;
    public boolean done;

    public void update() {
    }

    public void paint(Graphics g) {
    }
}
