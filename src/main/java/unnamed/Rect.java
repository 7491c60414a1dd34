/*
 * Holds a rectangle's start and end corners, each narrowed to short; the id argument is not
 * stored.
 */
package unnamed;

public final class Rect {

    public short startX;
    public short startY;
    public short endX;
    public short endY;

    public Rect(int id, int x1, int y1, int x2, int y2) {
        startX = (short) x1;
        startY = (short) y1;
        endX = (short) x2;
        endY = (short) y2;
    }
}
