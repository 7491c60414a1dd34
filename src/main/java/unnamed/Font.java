package unnamed;

/**
 * A text style: one lcdui font drawn in one colour.
 */
public final class Font {
    /** Anchors the callers pass to drawString. */
    private static final int LEFT = 0;
    private static final int RIGHT = 1;
    private static final int CENTER = 2;
    /** Centred on x and on y. */
    private static final int MIDDLE = 3;

    private final javax.microedition.lcdui.Font font;
    private final int color;

    public Font(int size, int style, int color) {
        this.font = javax.microedition.lcdui.Font.getFont(javax.microedition.lcdui.Font.FACE_PROPORTIONAL, style, size);
        this.color = color;
    }

    /**
     * Draws s with its top at y (centred on y for MIDDLE); a shadow draws a black copy 1 px right and down first.
     */
    public void drawString(Graphics g, String s, int x, int y, int anchor, boolean shadow) {
        int lcduiAnchor = javax.microedition.lcdui.Graphics.TOP;
        if (anchor == RIGHT) {
            lcduiAnchor |= javax.microedition.lcdui.Graphics.RIGHT;
        } else if (anchor == CENTER || anchor == MIDDLE) {
            lcduiAnchor |= javax.microedition.lcdui.Graphics.HCENTER;
        } else {
            lcduiAnchor |= javax.microedition.lcdui.Graphics.LEFT;
        }
        if (anchor == MIDDLE) {
            y -= font.getHeight() / 2;
        }
        g.g.setFont(font);
        if (shadow) {
            g.g.setColor(0);
            g.g.drawString(s, x + 1, y + 1, lcduiAnchor);
        }
        g.g.setColor(color);
        g.g.drawString(s, x, y, lcduiAnchor);
    }

    public int stringWidth(String s) {
        return font.stringWidth(s);
    }

    public int getHeight() {
        return font.getHeight();
    }

    /**
     * Splits text into lines no wider than maxWidth: at '\n', then between words;
     * a word wider than maxWidth is cut between characters.
     */
    public String[] wrapText(String text, int maxWidth) {
        java.util.Vector lines = new java.util.Vector();
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            wrapParagraph(text.substring(start, end), maxWidth, lines);
            start = end + 1;
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    private void wrapParagraph(String text, int maxWidth, java.util.Vector lines) {
        String line = "";
        int i = 0;
        while (i < text.length()) {
            int space = text.indexOf(' ', i);
            String word = space < 0 ? text.substring(i) : text.substring(i, space);
            i = space < 0 ? text.length() : space + 1;
            String joined = line.length() == 0 ? word : line + " " + word;
            if (font.stringWidth(joined) <= maxWidth) {
                line = joined;
                continue;
            }
            if (line.length() > 0) {
                lines.addElement(line);
            }
            // A word too wide for a line of its own is cut between characters.
            while (word.length() > 1 && font.stringWidth(word) > maxWidth) {
                int cut = word.length() - 1;
                while (cut > 1 && font.stringWidth(word.substring(0, cut)) > maxWidth) {
                    cut--;
                }
                lines.addElement(word.substring(0, cut));
                word = word.substring(cut);
            }
            line = word;
        }
        lines.addElement(line);
    }
}
