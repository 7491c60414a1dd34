/*
 * Holds a timed text bubble. The constructor wraps the text and sizes the box, setPosition places
 * it, and countDown counts the duration down and reports when it has run out.
 */
package unnamed;

import code.main.GameCanvas;
import javax.microedition.lcdui.Image;

public final class SpeechBubble {
    private int ticks;
    public int x;
    public int y;
    public int height;
    public int width;
    public int state;
    String[] lines;
    private String[] shownLines;
    public static Image frameImage;
    public static Image arrowImage;

    static {
        // bubble corners: four 8x8 pieces stacked (top-left, top-right, bottom-right, bottom-left)
        frameImage = GameCanvas.loadImage("/img/box.png");
        arrowImage = GameCanvas.loadImage("/img/next.png");
    }

    public SpeechBubble() {
    }

    public SpeechBubble(int duration, String str, int style) {
        wrapText(duration, str);
        this.state = 1;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * ticks stays at 0 once reached, so an expired bubble keeps returning true, and a duration of
     * 0 expires on the first call.
     */
    public final boolean countDown() {
        if (this.ticks > 0) {
            this.ticks--;
        }
        return this.ticks == 0;
    }

    private void wrapText(int duration, String str) {
        // Lines wrap at 100 px; shownLines gets one empty string per wrapped line.
        this.lines = Fonts.textFont.wrapText(str, 100);
        this.shownLines = new String[this.lines.length];
        for (int i = 0; i < this.shownLines.length; i++) {
            this.shownLines[i] = "";
        }
        // Each line takes 14 px, plus 8 px in total, so three lines give 50.
        this.height = (((this.lines.length * 14) + 4) + 4);
        // Width is at least 30, or else the widest line plus 5 px.
        this.width = 30;
        for (int i = 0; i < this.lines.length; i++) {
            int lineWidth = Fonts.textFont.stringWidth(this.lines[i]) + 5;
            if (lineWidth > this.width) {
                this.width = lineWidth;
            }
        }
        this.ticks = duration;
    }
}
