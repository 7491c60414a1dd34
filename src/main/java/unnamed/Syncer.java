package unnamed;

/**
 * Asks the server again for a sprite it lost track of.
 */
public final class Syncer {
    public final void sync(String spriteName) {
        ChatManager.getInstance().requestSpriteInfo(spriteName);
    }
}
