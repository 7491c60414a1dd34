package unnamed;

import code.main.Game;

/**
 * Row labels, selection highlight, scroll bar, key and tap selection.
 */
public final class ScrollList {
    public int x;
    public int y;
    public int width;
    public int height;
    private Scroller scroller = new Scroller();
    private ScrollBar bar = new ScrollBar();
    private ListSelection selection = new ListSelection();
    private int count;
    private int step;
    private boolean wrap;
    /** Row labels drawn in paint, one per row (null = none). */
    public String[] rows;

    /**
     * Sets the list of count rows, each rowHeight + gap px, in the box (x, y, w, h). May be called
     * every frame: the selection and scroll offset are kept while the list stays the same. With
     * wrap, keys 2/8 wrap around at the ends.
     */
    public final void setup(int count, int rowHeight, short x, int y, short w, int h, boolean wrap, int gap) {
        if (count != this.count || x != this.x || y != this.y || w != width || h != height || rowHeight + gap != step) {
            this.count = count;
            this.x = x;
            this.y = y;
            width = w;
            height = h;
            step = rowHeight + gap;
            int max = count * step - h;
            if (max < 0) {
                max = 0;
            }
            scroller.reset(y, max, step, scroller.position > max ? max : scroller.position);
            bar.setBounds(x + w - 4, y, h, -9751532);
            if (selection.index >= count) {
                selection.index = -1;
            }
        }
        this.wrap = wrap;
    }

    /**
     * Draws the highlight of the selected row and the row labels inside (x, y, w, h) and, when the
     * rows overflow, the scroll bar; the clip and translation are restored to the full screen afterwards.
     */
    public final void paint(Graphics g, int x, int y, int w, int h) {
        g.setClip(x, y, w, h);
        g.translate(0, -scroller.position);
        if (selection.index >= 0) {
            GameConstants.paintSelection(g, x, this.y + selection.index * step, w, step);
        }
        for (int i = 0; rows != null && i < rows.length; i++) {
            Fonts.labelFont.drawString(g, rows[i], x + 4, this.y + i * step + 1, 0, false);
        }
        g.translate(0, scroller.position);
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        if (scroller.max > 0) {
            bar.update(scroller.position, scroller.max);
            bar.paint(g);
        }
    }

    /**
     * What the last update did: the selected row, and whether it was tapped or confirmed with key 5.
     */
    public final ListSelection getSelection() {
        return selection;
    }

    /**
     * Keys 2/8 move the selection, key 5 confirms it; a tap (not a drag) on a row selects and
     * clicks it; a drag scrolls the rows.
     */
    public final void update() {
        selection.clicked = false;
        selection.confirmed = false;
        scroller.update();
        if (Game.pointerReleased[0] && !scroller.scrolling && scroller.touchedIndex >= 0
                && scroller.touchedIndex < count && Game.isPointerIn(x, y, width, height, 0)) {
            selection.index = scroller.touchedIndex;
            selection.clicked = true;
        }
        if (count > 0) {
            int index = selection.index;
            if (Game.isKeyPressed(2)) {
                index--;
                if (index < 0) {
                    index = wrap ? count - 1 : 0;
                }
            } else if (Game.isKeyPressed(8)) {
                index++;
                if (index > count - 1) {
                    index = wrap ? 0 : count - 1;
                }
            }
            if (index != selection.index) {
                selection.index = index;
                // Keep the selected row inside the box.
                int rowTop = index * step;
                if (rowTop < scroller.target) {
                    scroller.scrollTo(rowTop);
                } else if (rowTop + step > scroller.target + height) {
                    scroller.scrollTo(rowTop + step - height);
                }
            }
            if (Game.isKeyPressed(5) && selection.index != -1) {
                selection.confirmed = true;
            }
        }
        scroller.updateKey();
    }
}
