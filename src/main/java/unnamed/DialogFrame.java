package unnamed;

/**
 * The framed background of dialogs and panels: dark edge, gold line, light inside.
 * Draws in the current translation and leaves the clip as it was.
 */
public final class DialogFrame {
    public static void draw(Graphics g, int x, int y, int width, int height) {
        g.setColor(-13232632);
        g.fillRect(x, y, width, height);
        g.setColor(-4760043);
        g.fillRect(x + 1, y + 1, width - 2, height - 2);
        g.setColor(-13232632);
        g.fillRect(x + 2, y + 2, width - 4, height - 4);
        g.setColor(0xe8d5a8);
        g.fillRect(x + 3, y + 3, width - 6, height - 6);
    }
}
