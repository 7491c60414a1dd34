package unnamed;

/**
 * Wrapped lines revealed up to (lineIndex, charIndex).
 */
public final class TypewriterText {
    public String[] lines;
    /** Line being typed; lines above it are shown whole. */
    public int lineIndex;
    /** Characters of the current line shown so far. */
    public int charIndex;
    /** True while some text is still hidden. */
    public boolean running;
    private int x;
    private int y;
    private Font font;

    /**
     * Wraps text to width in font; typing starts at line firstLine (earlier lines show at once).
     * The text block's top-left corner is (x, y).
     */
    public final void setText(String text, int firstLine, int x, int y, int width, Font font) {
        this.lines = font.wrapText(text, width);
        this.lineIndex = firstLine;
        this.charIndex = 0;
        this.x = x;
        this.y = y;
        this.font = font;
        this.running = lineIndex < lines.length;
    }

    /**
     * Draws the revealed part, shifted down by offsetY.
     */
    public final void paint(Graphics g, int offsetY) {
        int lineY = y + offsetY;
        for (int i = 0; i < lines.length && i <= lineIndex; i++) {
            String line = lines[i];
            if (i == lineIndex && charIndex < line.length()) {
                line = line.substring(0, charIndex);
            }
            font.drawString(g, line, x, lineY, 0, false);
            lineY += font.getHeight();
        }
        running = lineIndex < lines.length;
    }
}
