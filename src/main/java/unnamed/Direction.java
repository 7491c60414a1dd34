package unnamed;

/**
 * The direction tables: eight 45-degree directions (0 = +x, counted towards
 * -y on screen, i.e. angles with up positive). A directional effect image holds three frames
 * (0 right, 1 up-right, 2 up); the others are drawn with a transform.
 */
public final class Direction {
    /** Frame row per direction. */
    public static final int[] frames = {0, 1, 2, 1, 0, 1, 2, 1};
    /** javax.microedition.lcdui.game.Sprite transform per direction. */
    public static final int[] transforms = {0, 0, 0, 2, 2, 3, 1, 1};

    private Direction() {
    }

    /** Direction index 0..7 nearest to the angle in degrees. */
    public static int fromAngle(int angle) {
        int a = angle % 360;
        if (a < 0) {
            a += 360;
        }
        return ((a + 22) / 45) % 8;
    }
}
