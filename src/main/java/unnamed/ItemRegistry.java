package unnamed;

import code.main.GameCanvas;
import java.util.Hashtable;

/**
 * Item and skill icons by id, loaded once from /icon/<id>.png.
 */
public final class ItemRegistry {
    private static Hashtable icons = new Hashtable();

    /** Forgets every icon; they are loaded again when next asked for. */
    public static void reset() {
        icons.clear();
    }

    /** The icon entry of id; its image stays null when there is no such icon (callers show the spinner). */
    public static ImageEntry findImage(short id) {
        Integer key = new Integer(id);
        ImageEntry entry = (ImageEntry) icons.get(key);
        if (entry == null) {
            entry = new ImageEntry();
            entry.image = GameCanvas.loadImage("/icon/" + id + ".png");
            entry.timestamp = Sys.now();
            icons.put(key, entry);
        }
        return entry;
    }

    /** Draws the icon centred on (x, y); nothing while it has no image. */
    public static void drawIcon(Graphics g, short id, int x, int y) {
        ImageEntry entry = findImage(id);
        if (entry.image != null) {
            g.drawImage(entry.image, x, y, 3);
        }
    }
}
