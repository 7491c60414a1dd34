/*
 * Distance helpers that work in integers only, using a bitwise integer square root.
 */
package unnamed;

/**
 * The distance helpers.
 */
public final class Collision {
    private Collision() {
    }

    /** Straight-line distance between two points, rounded down. */
    public static int distance(int x1, int y1, int x2, int y2) {
        int dx = x2 - x1;
        int dy = y2 - y1;
        int sq = dx * dx + dy * dy;
        // integer square root
        int r = 0;
        // Bit starts at the largest power of four not above sq. For (0,0) to (3,4): sq 25, bit 16,
        // so r becomes 16 with sq 9; bit 4 gives r 8; bit 1 leaves sq 0 and r 5.
        int bit = 1 << 30;
        while (bit > sq) {
            bit >>= 2;
        }
        while (bit != 0) {
            if (sq >= r + bit) {
                sq -= r + bit;
                r = (r >> 1) + bit;
            } else {
                r >>= 1;
            }
            bit >>= 2;
        }
        return r;
    }

    public static int distanceBetween(Sprite a, Sprite b) {
        return distance(a.posX, a.posY, b.posX, b.posY);
    }
}
