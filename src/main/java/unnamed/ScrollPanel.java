package unnamed;

/**
 * Clips and offsets the caller's drawing of rows.
 */
public final class ScrollPanel {
    public int left;
    public int top;
    public int width;
    public int height;
    private Scroller scroller = new Scroller();
    private int step;
    private boolean wrap;

    /**
     * Sets the box and its content of count rows, each rowHeight + gap px. May be called every frame:
     * the scroll offset is kept (clamped) while the content stays the same. With wrap, scroll(1) at
     * the end goes back to the top and scroll(-1) at the top goes to the end.
     */
    public final void open(byte count, int rowHeight, int x, int y, int w, int h, boolean wrap, int gap) {
        int newMax = count * (rowHeight + gap) - h;
        if (newMax < 0) {
            newMax = 0;
        }
        if (x != left || y != top || w != width || h != height || newMax != scroller.max || rowHeight + gap != step) {
            left = x;
            top = y;
            width = w;
            height = h;
            step = rowHeight + gap;
            scroller.reset(top, newMax, step, scroller.position > newMax ? newMax : scroller.position);
        }
        this.wrap = wrap;
    }

    /**
     * Clips to the given rectangle and shifts drawing up by the scroll offset; the caller draws
     * its rows at their unscrolled positions and resets the graphics afterwards.
     */
    public final void draw(Graphics g, int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
        g.translate(0, -scroller.position);
    }

    /** Pointer input: a drag scrolls the text. */
    public final void tick() {
        scroller.update();
    }

    /** Extra easing step towards the target offset for key scrolling. */
    public final void advance() {
        scroller.updateKey();
    }

    /** Scrolls by rows (1 down, -1 up). */
    public final void scroll(int rows) {
        int max = scroller.max;
        int target = scroller.target + rows * step;
        if (target > max) {
            target = wrap && rows > 0 ? 0 : max;
        } else if (target < 0) {
            target = wrap && rows < 0 ? max : 0;
        }
        scroller.scrollTo(target);
    }

    public final void scrollTo(int offset) {
        scroller.scrollTo(offset > scroller.max ? scroller.max : offset);
    }

    /** Back to the top at once. */
    public final void clear() {
        scroller.reset(top, scroller.max, step, 0);
    }
}
