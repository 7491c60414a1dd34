package unnamed;

/**
 * The one-shot effect: plays the frames of effect image id once, centred
 * on (x, y).
 */
public final class AnimatedEffect extends EffectSprite {
    private int id;
    private int frame;

    public AnimatedEffect(int x, int y, int id) {
        this.x = x;
        this.y = y;
        this.id = id;
    }

    public void update() {
        frame++;
        if (frame >= Effects.getFrameCount(id)) {
            done = true;
        }
    }

    public void paint(Graphics g) {
        if (frame < Effects.getFrameCount(id)) {
            Effects.drawFrame(g, id, frame, x, y, 3);
        }
    }
}
