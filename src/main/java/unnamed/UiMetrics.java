package unnamed;

/**
 * Default button size: one frame of GameScreen.coinFrames[0] (60x40 image = two 60x20 frames).
 */
public final class UiMetrics {
    public static int buttonWidth = 60;
    public static int buttonHeight = 20;
}
