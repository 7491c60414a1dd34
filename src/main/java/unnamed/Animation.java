package unnamed;

import javax.microedition.lcdui.Image;

// The frames of a character's art, with the frames each action plays
// per direction. Frames are anchored at the feet: the offsets lead from the anchor to the frame's top-left.
public final class Animation {
    /** Height of the hp bar over the anchor; -5 or lower marks art drawn on the ground (no body). */
    public int barOffset;
    /** Index in GameScreen.explosionFrames of the shadow drawn under the art; -1 for none. */
    public byte shadowId = -1;
    /** Art drawn by drawFrame (draw gets its image from the caller). */
    public Image image;
    /** actions[action][direction]; a missing entry plays the default action. */
    public AnimAction[][] actions;
    private short width;
    private short height;
    private short[] frameX;
    private short[] frameY;
    private short[] frameW;
    private short[] frameH;
    private byte[][] offsets;
    private AnimAction defaultAction;

    /**
     * Art made of `count` frames of frameWidth x frameHeight side by side in one row; every action plays them
     * all in order.
     */
    public Animation(int frameWidth, int frameHeight, int count) {
        width = (short) frameWidth;
        height = (short) frameHeight;
        frameX = new short[count];
        frameY = new short[count];
        frameW = new short[count];
        frameH = new short[count];
        offsets = new byte[count][];
        short[] all = new short[count];
        for (int i = 0; i < count; i++) {
            frameX[i] = (short) (i * frameWidth);
            frameW[i] = (short) frameWidth;
            frameH[i] = (short) frameHeight;
            offsets[i] = new byte[] {(byte) (-frameWidth / 2), (byte) -frameHeight};
            all[i] = (short) i;
        }
        defaultAction = new AnimAction(all);
    }

    public final AnimAction getAction(byte action, byte direction) {
        if (actions != null && action >= 0 && action < actions.length && actions[action] != null
                && direction >= 0 && direction < actions[action].length && actions[action][direction] != null) {
            return actions[action][direction];
        }
        return defaultAction;
    }

    /** The frame shown at step `step` of the action; steps past the end wrap around. */
    public final int frameIndex(byte step, byte action, byte direction) {
        short[] frames = getAction(action, direction).frames;
        return frames[(step & 0xFF) % frames.length];
    }

    /** {dx, dy} from the anchor to the top-left of frame `frame`. */
    public final byte[] offsetsAt(int frame) {
        return offsets[frame];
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
        int dx = offsets[frame][0];
        if (mirror != 0) {
            dx = -dx - frameW[frame];
        }
        g.drawRegion(img, frameX[frame], frameY[frame], frameW[frame], frameH[frame], mirror != 0 ? 2 : 0,
                x + dx, y + offsets[frame][1], 0);
    }

    /** Draws the first frame of the action in that direction from this animation's own image. */
    public final void drawFrame(Graphics g, short x, short y, int action, int direction) {
        draw(g, frameIndex((byte) 0, (byte) action, (byte) direction), x, y, (byte) 0, image);
    }
}
