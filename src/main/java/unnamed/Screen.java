/*
 * Base for menu screens, with layout values and an image cache shared as statics. Whichever screen
 * last called activate, setActive or setChild becomes GameCanvas.currentScreen, and paint and
 * update do work only for that screen. loadIcons must run before drawScrollMenu_single, which
 * draws the images in slots 15 and 16.
 */
package unnamed;

import code.main.Game;
import code.main.GameCanvas;
import javax.microedition.lcdui.Image;

public abstract class Screen extends Options {
    public static short itemSpacing = 17;
    /**
     * Computed once when the class initializes, so Fonts.fonts[0] must exist before Screen is
     * first used; 6 px of padding is added to the font height.
     */
    public static final int itemHeight = (Fonts.fonts[0].getHeight() + 6);
    public static int scrollOffsetX;
    public static int highlightedOption;
    public static int yHighlightedOption;
    public static int baseOption;
    public static int xPositionMult;
    public static int yPositionMult;
    public static int itemCount;
    public static int xSubMenuOffset;
    public static int ySubMenuOffset;
    public static int numTabsPerRow;
    /**
     * Only slots 9, 10, 13, 15, 16 and 17 are filled by loadIcons.
     */
    public static Image[] allImages = new Image[18];
    private static Image listArrowImg;
    public Screen parent;
    public static int[] panelColors = {-5727870, -4543854, -477112, -1315861, -5859456, -3689060, -4807282, -9411756,
            -1845826, -5267575, -460632};

    static {
        // unused color tables
        int[] colors = {-8902126, -460632, -11467264, -477112, -477112};
        int[] altColors = {-2701394, -6517641, -9411756, -7832985, -11844807};
    }

    public void onFocusChanged(boolean z) {
    }

    public void onExit() {
    }

    public boolean handleKey(int key) {
        return false;
    }

    /**
     * activate, setActive and setChild all make this screen current, which is the check paint and
     * update rely on.
     */
    public void activate() {
        GameCanvas.currentScreen = this;
    }

    public void onEnter() {
    }

    public void setActive(boolean z) {
        GameCanvas.currentScreen = this;
    }

    public void setChild(Screen screen) {
        GameCanvas.currentScreen = this;
        this.parent = null;
        // parent ends up as the given screen; the null assignment above is overwritten.
        GameCanvas.currentScreen.parent = screen;
    }

    /**
     * Clip is reset even for screens that then draw nothing; the parent's paint runs only for the
     * current screen and only while no dialog is open.
     */
    public void paint(Graphics g) {
        Game.resetClip(g);
        if ((GameCanvas.currentScreen == this) && (Game.currentDialog == null)) {
            super.paint(g);
        }
    }

    public void update() {
        if (GameCanvas.currentScreen == this) {
            super.update();
        }
    }

    /**
     * Loads only empty slots, so repeated calls reload nothing.
     */
    public static void loadIcons() {
        for (int i = 0; i < allImages.length; i++) {
            if ((i == 9 || i == 10 || i == 13 || i == 15 || i == 16 || i == 17) && allImages[i] == null) {
                allImages[i] = GameCanvas.loadImage(new StringBuffer().append("/interface/screentab").append(i).append(".png").toString());
            }
        }
        if (listArrowImg == null) {
            listArrowImg = GameCanvas.loadImage("/interface/popup.png");
        }
    }

    /**
     * Draws a framed panel: three nested rectangles form a 1 px border, 32 px tiles fill the
     * inside, then vertical tab separators are drawn clipped below the header line.
     */
    public static void drawScrollMenu_single(Graphics g, int x, int y, int width, int height) {
        g.setColor(-13232632);
        g.fillRect(x, y, width, height);
        g.setColor(-4760043);
        g.fillRect(x + 1, y + 1, width - 2, height - 2);
        g.setColor(-13232632);
        g.fillRect(x + 2, y + 2, width - 4, height - 4);
        // cols and rows count whole 32 px tiles inside the 3 px inset, and the loops go one
        // further so the last tile is aligned to the far edge. For example, width 70 gives cols 2,
        // with tiles at x+3 and x+35 and the edge tile again at x+35.
        int cols = (width - 6) / 32;
        int rows = (height - 6) / 32;
        // Odd heights round up by one, so 71 becomes 72, for the bottom tiles and the clip.
        int evenHeight = height % 2 != 0 ? height + 1 : height;
        for (int col = 0; col <= cols; col++) {
            for (int row = 0; row <= rows; row++) {
                if (col == cols) {
                    if (row == rows) {
                        g.drawImage(allImages[15], ((x - 3) + width) - 32, ((y - 3) + evenHeight) - 32, 0);
                    } else {
                        g.drawImage(allImages[15], ((x - 3) + width) - 32, ((y + 3) + (row * 32)), 0);
                    }
                } else if (row == rows) {
                    g.drawImage(allImages[15], x + 3 + (col << 5), (y - 3) + evenHeight + -32, 0);
                } else {
                    g.drawImage(allImages[15], x + 3 + (col << 5), (y + 3) + (row * 32), 0);
                }
            }
        }
        Game.resetClip(g);
        // Clip starts 10 px plus one and a half line heights below y, so separators stay out of
        // the header.
        g.setClip(x + 3, y + 10 + GameCanvas.lineHeight + (GameCanvas.lineHeight / 2), width - 6, (((evenHeight - 16) - GameCanvas.lineHeight) - (GameCanvas.lineHeight / 2)) + 3);
        // One separator per tile boundary, from tab 1 to cols, at 32 px steps, placed 13 px plus
        // one line height below y.
        for (int tab = 1; tab < cols + 1; tab++) {
            g.drawImage(allImages[16], x + 1 + (tab << 5), y + 13 + GameCanvas.lineHeight, 0);
        }
        Game.resetClip(g);
    }

    public boolean isModal() {
        return false;
    }

    public boolean isPause() {
        return false;
    }
}
