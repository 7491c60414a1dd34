package unnamed;

import code.main.Game;

/**
 * Which part of the game is running, and the map queries of the world.
 */
public final class GameState {
    /** State while the world screen is shown. */
    public static final int IN_GAME = 1;

    public static int current;

    /** Enters state `state`; `arg` is data for the new state (none of the states so far needs any). */
    public static void change(int state, Object arg) {
        current = state;
    }

    /** True while no server is connected: monsters then act on their own (Monster). */
    public static boolean isOfflineMode() {
        return !NetworkClient.getInstance().isConnected();
    }

    /** The world point (x, y) lies on the screen or within 32 px of its edge. */
    public static boolean isVisible(int x, int y) {
        GameScreen world = Game.instance;
        if (world == null) {
            return false;
        }
        return x >= world.camX - 32 && x < world.camX + Game.screenWidth + 32
                && y >= world.camY - 32 && y < world.camY + Game.screenHeight + 32;
    }

    /**
     * The square of half-size `margin` around the world point (x, y) leaves the map or has a corner on a solid
     * tile (GameScreen.solidTiles). Nothing blocks before a map is set.
     */
    public static boolean isBlocked(int x, int y, int margin) {
        if (GameScreen.mapCols == 0) {
            return false;
        }
        if (x - margin < 0 || y - margin < 0 || x + margin >= GameScreen.mapCols * GameScreen.TILE
                || y + margin >= GameScreen.mapRows * GameScreen.TILE) {
            return true;
        }
        return isSolid(x - margin, y - margin) || isSolid(x + margin, y - margin)
                || isSolid(x - margin, y + margin) || isSolid(x + margin, y + margin);
    }

    private static boolean isSolid(int x, int y) {
        int i = (y / GameScreen.TILE) * GameScreen.mapCols + x / GameScreen.TILE;
        byte[] tiles = GameScreen.mapTiles;
        return tiles != null && i < tiles.length && GameScreen.solidTiles[tiles[i] & 0xFF];
    }
}
