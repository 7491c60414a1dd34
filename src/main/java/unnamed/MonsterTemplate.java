package unnamed;

import code.main.GameCanvas;
import java.util.Hashtable;
import javax.microedition.lcdui.Image;

/**
 * What all monsters of one type share (name, speed, attack, art).
 */
public final class MonsterTemplate {
    /** Frames side by side in a template image. */
    private static final int DEFAULT_FRAMES = 4;

    /** Templates by type id as a String (String.valueOf(id)). */
    public static Hashtable cache = new Hashtable();

    public String name = "";
    public short speed;
    public byte attackKind;
    public short attackType;
    /** Attack style used offline (see Monster(int)). */
    public int category;
    /** The art is /mon/<imageId>.png. */
    public short imageId;
    /** Animation entries; the first one is drawn. */
    private ObjectList animations = new ObjectList();
    private Image image;

    /** The animations; the first call without any loads the image and cuts it into DEFAULT_FRAMES frames. */
    public final ObjectList getAnimations() {
        if (animations.size() == 0) {
            if (image == null) {
                loadImage();
            }
            if (image != null) {
                animations.add(new Animation(image.getWidth() / DEFAULT_FRAMES, image.getHeight(), DEFAULT_FRAMES));
            }
        }
        return animations;
    }

    public final Image getImage() {
        return image;
    }

    public final void loadImage() {
        image = GameCanvas.loadImage("/mon/" + imageId + ".png");
    }
}
