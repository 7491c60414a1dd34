package unnamed;

import java.util.Hashtable;
import javax.microedition.lcdui.Image;

import code.main.GameCanvas;

/**
 * The effect images and spawning. Effect id n is the image /effect/n.png:
 * a vertical strip of square frames (frame size = image width).
 */
public final class Effects {
    private static final Hashtable images = new Hashtable();
    /** Cached in place of an image that failed to load. */
    private static final Object MISSING = new Object();

    private Effects() {
    }

    public static Image getImage(int id) {
        if (id < 0) {
            return null;
        }
        Integer key = new Integer(id);
        Object image = images.get(key);
        if (image == null) {
            image = GameCanvas.loadImage("/effect/" + id + ".png");
            if (image == null) {
                image = MISSING;
            }
            images.put(key, image);
        }
        return image == MISSING ? null : (Image) image;
    }

    public static int getFrameWidth(int id) {
        Image image = getImage(id);
        return image == null ? 0 : image.getWidth();
    }

    public static int getFrameHeight(int id) {
        return getFrameWidth(id);
    }

    /** Frames in effect image id; 0 when it has none. */
    public static int getFrameCount(int id) {
        int size = getFrameWidth(id);
        return size == 0 ? 0 : getImage(id).getHeight() / size;
    }

    /** Draws frame `frame` of effect image id at (x, y) with the anchor. */
    public static void drawFrame(Graphics g, int id, int frame, int x, int y, int anchor) {
        int size = getFrameWidth(id);
        g.drawRegion(getImage(id), 0, frame * size, size, size, 0, x, y, anchor);
    }

    /** Plays effect id once at (x, y) in the upper world layer. */
    public static void spawn(int x, int y, int id) {
        Field.add(new AnimatedEffect(x, y, id));
    }
}
