package unnamed;

/**
 * A thin vertical track with a thumb at the scroll offset.
 */
public final class ScrollBar {
    private static final int THUMB = 12;
    private int x;
    private int y;
    private int length;
    private int color;
    private int thumbY;

    public final void setBounds(int x, int y, int length, int color) {
        this.x = x;
        this.y = y;
        this.length = length;
        this.color = color;
        this.thumbY = y;
    }

    /**
     * Places the thumb for offset position out of max (0 at the top, max at the bottom).
     */
    public final void update(int position, int max) {
        if (position < 0) {
            position = 0;
        }
        if (position > max) {
            position = max;
        }
        thumbY = y + (max > 0 ? (length - THUMB) * position / max : 0);
    }

    public final void paint(Graphics g) {
        g.setColor(color);
        g.drawLine(x + 1, y, x + 1, y + length);
        g.fillRect(x, thumbY, 3, THUMB);
    }
}
