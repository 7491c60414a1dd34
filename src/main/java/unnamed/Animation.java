package unnamed;

import javax.microedition.lcdui.Image;

/**
 * The frames of a character's art, one row of equal frames that every action plays in every direction.
 * Frames are anchored at the feet: the offsets lead from the anchor to the frame's top-left.
 */
public final class Animation {
    /** Height of the hp bar over the anchor; -5 or lower marks art drawn on the ground (no body). */
    public int barOffset;
    /** Index in GameScreen.explosionFrames of the shadow drawn under the art; -1 for none. */
    public byte shadowId = -1;
    /** Art drawn by drawFrame (draw gets its image from the caller). */
    public Image image;
    private short width;
    private short height;
    /** {dx, dy} from the anchor to the top-left of every frame. */
    private byte[] offsets;
    /** All frames in order: what every action plays in every direction. */
    private AnimAction action;

    /**
     * Art made of `count` frames of frameWidth x frameHeight side by side in one row; every action plays them
     * all in order.
     */
    public Animation(int frameWidth, int frameHeight, int count) {
        width = (short) frameWidth;
        height = (short) frameHeight;
        offsets = new byte[] {(byte) (-frameWidth / 2), (byte) -frameHeight};
        short[] all = new short[count];
        for (int i = 0; i < count; i++) {
            all[i] = (short) i;
        }
        action = new AnimAction(all);
    }

    public final AnimAction getAction(byte action, byte direction) {
        return this.action;
    }

    /** The frame shown at step `step` of the action; steps past the end wrap around. */
    public final int frameIndex(byte step, byte action, byte direction) {
        short[] frames = this.action.frames;
        return frames[(step & 0xFF) % frames.length];
    }

    /** {dx, dy} from the anchor to the top-left of frame `frame`. */
    public final byte[] offsetsAt(int frame) {
        return offsets;
    }

    public final short getWidth() {
        return width;
    }

    public final short getHeight() {
        return height;
    }

    /** Draws frame `frame` of img anchored at (x, y); a non-zero mirror flips it horizontally. */
    public final void draw(Graphics g, int frame, short x, int y, byte mirror, Image img) {
        if (img == null) {
            return;
        }
        int dx = offsets[0];
        if (mirror != 0) {
            dx = -dx - width;
        }
        g.drawRegion(img, (short) (frame * width), 0, width, height, mirror != 0 ? 2 : 0, x + dx, y + offsets[1], 0);
    }

    /** Draws the first frame of the action in that direction from this animation's own image. */
    public final void drawFrame(Graphics g, short x, short y, int action, int direction) {
        draw(g, frameIndex((byte) 0, (byte) action, (byte) direction), x, y, (byte) 0, image);
    }
}
