/*
 * Draws a region of the shared background image and a shadowed text label, both shifted by
 * stepX/stepY times a phase that runs 0 to 5 with the global frame count.
 */
package unnamed;

import code.main.Game;

public final class AnimatedLabel {

    public int offsetX = 0;
    public int offsetY = 0;
    public int stepX, stepY, frame, alpha;
    public int originX, originY;
    public String label = "";
    private static int[] frameTable = new int[]{5, 6, 1, 0};

    public final void render(Graphics g) {
        // At frameCount 7 the phase is 7 % 6 = 1, so both drawings shift one step; frame picks one
        // of frameTable's four values and throws outside 0..3.
        g.drawRegion(GameScreen.backgroundImage, 0, 0, Graphics.getImageWidth(GameScreen.backgroundImage), Graphics.getImageHeight(GameScreen.backgroundImage), frameTable[frame], this.offsetX + Game.frameCount % 6 * this.stepX, this.offsetY + Game.frameCount % 6 * this.stepY, 3);
        GameScreen.drawTextShadow(g, this.label, this.originX + Game.frameCount % 6 * this.stepX, this.originY + Game.frameCount % 6 * this.stepY, this.alpha, Fonts.defaultFont);
    }

}
