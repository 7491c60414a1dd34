package unnamed;

/**
 * The frames of one action in one direction.
 */
public final class AnimAction {
    /** Indices into the owning Animation's frame table, played in order. Never empty. */
    public short[] frames;

    public AnimAction(short[] frames) {
        this.frames = frames;
    }
}
