package unnamed;

import code.main.GameCanvas;
import javax.microedition.lcdui.Image;

public final class TextBox2 {
    private int ticks;
    public int x;
    public int y;
    public int height;
    public int width;
    public int state;
    String[] m_lines;
    private String[] atext;
    public static Image box;
    public static Image next;

    static {
        // bubble corners: four 8x8 pieces stacked (top-left, top-right, bottom-right, bottom-left)
        box = GameCanvas.loadImage("/img/box.png");
        next = GameCanvas.loadImage("/img/next.png");
    }

    public TextBox2() {
    }

    public TextBox2(int duration, String str, int style) {
        wrapText(duration, str);
        this.state = 1;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Returns true once ticks reaches zero; a duration of zero is true on the first call.
     */
    public final boolean countDown() {
        if (this.ticks > 0) {
            this.ticks--;
        }
        return this.ticks == 0;
    }

    private void wrapText(int duration, String str) {
        // Lines wrap at 100 px; atext gets one empty string per wrapped line.
        this.m_lines = Font2.textFont.wrapText(str, 100);
        this.atext = new String[this.m_lines.length];
        for (int i = 0; i < this.atext.length; i++) {
            this.atext[i] = "";
        }
        // 14 px per line plus 4 and 4 padding: three lines give 50.
        this.height = (((this.m_lines.length * 14) + 4) + 4);
        // The box is at least 30 px wide, otherwise the widest line plus 5.
        this.width = 30;
        for (int i = 0; i < this.m_lines.length; i++) {
            int lineWidth = Font2.textFont.stringWidth(this.m_lines[i]) + 5;
            if (lineWidth > this.width) {
                this.width = lineWidth;
            }
        }
        this.ticks = duration;
    }
}
