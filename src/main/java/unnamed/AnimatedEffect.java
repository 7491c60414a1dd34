package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The one-shot effect: plays the frames of effect image id once, centred
 * on (x, y).
 */
public final class AnimatedEffect extends Sprite2 {
    private int id;
    private int frame;

    public AnimatedEffect(int x, int y, int id) {
        this.x = x;
        this.y = y;
        this.id = id;
    }

    public void update() {
        frame++;
        if (frame >= frameCount()) {
            done = true;
        }
    }

    public void paint(Graphics g) {
        Image image = Effects.getImage(id);
        if (image != null && frame < frameCount()) {
            int size = Effects.getFrameWidth(id);
            g.drawRegion(image, 0, frame * size, size, size, 0, x, y, 3);
        }
    }

    private int frameCount() {
        Image image = Effects.getImage(id);
        if (image == null || image.getWidth() == 0) {
            return 0;
        }
        return image.getHeight() / image.getWidth();
    }
}
