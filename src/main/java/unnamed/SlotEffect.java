package unnamed;

/**
 * The reveal flash of a reward slot: a 24 px square at (x, y) whose outline
 * shrinks to the centre over six updates.
 */
public final class SlotEffect extends EffectSprite {
    private static final int[] COLOURS = {0xFFFFFF, 0xFFD800};
    private int colour;
    private int frame;

    public SlotEffect(int type, int x, int y) {
        this.x = x;
        this.y = y;
        this.colour = COLOURS[type == 1 ? 1 : 0];
    }

    public void update() {
        frame++;
        if (frame >= 6) {
            done = true;
        }
    }

    public void paint(Graphics g) {
        int inset = frame * 2;
        g.setColor(colour);
        g.drawRect(x + inset, y + inset, 23 - 2 * inset, 23 - 2 * inset);
    }
}
