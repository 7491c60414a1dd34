/*
 * Wraps a MIDP lcdui Graphics so paint code draws through one object. Each instance method
 * forwards its arguments unchanged to the wrapped context, and the static helpers read an Image's
 * size directly.
 */
package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The drawing surface handed to every paint method: wraps the canvas' lcdui Graphics.
 */
public final class Graphics {
    /**
     * Colour, clip and translation all live in this context, so each setter changes every later
     * draw until it is set again.
     */
    final javax.microedition.lcdui.Graphics g;

    public Graphics(javax.microedition.lcdui.Graphics g) {
        this.g = g;
    }

    public static int getImageWidth(Image image) {
        return image.getWidth();
    }

    public static int getImageHeight(Image image) {
        return image.getHeight();
    }

    public void setColor(int color) {
        g.setColor(color);
    }

    public void fillRect(int x, int y, int width, int height) {
        g.fillRect(x, y, width, height);
    }

    public void drawRect(int x, int y, int width, int height) {
        g.drawRect(x, y, width, height);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        g.drawLine(x1, y1, x2, y2);
    }

    public void drawImage(Image image, int x, int y, int anchor) {
        g.drawImage(image, x, y, anchor);
    }

    /**
     * transform and anchor are passed straight to lcdui Graphics.drawRegion.
     */
    public void drawRegion(Image image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor) {
        g.drawRegion(image, srcX, srcY, width, height, transform, x, y, anchor);
    }

    public void setClip(int x, int y, int width, int height) {
        g.setClip(x, y, width, height);
    }

    /**
     * lcdui translation adds to the current offset, and the getters return the running total.
     */
    public void translate(int x, int y) {
        g.translate(x, y);
    }

    public int getTranslateX() {
        return g.getTranslateX();
    }

    public int getTranslateY() {
        return g.getTranslateY();
    }
}
