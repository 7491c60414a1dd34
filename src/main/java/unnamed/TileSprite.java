package unnamed;

/**
 * Move marker drawn at a tile position while the player's moveMode is 1.
 */
public final class TileSprite
 {

    public short x;
    public short y;
    public byte scale;
    private int tileWidth;
    private int tileHeight;


    public TileSprite() {
        if (GameScreen.imgMove != null) {
            // The image is split into four equal rows. tileWidth holds one row's height and
            // tileHeight the full image width, and both stay 0 if the image was not loaded yet.
            tileWidth = Graphics.getImageHeight(GameScreen.imgMove) / 4;
            tileHeight = Graphics.getImageWidth(GameScreen.imgMove);
        }
        scale = 3;
    }

    public final void draw(Graphics g) {
        // An x or y of -1 hides the marker.
        if (this.x == -1 || GameScreen.player.moveMode != 1 || this.y == -1) {
            return;
        }
        // scale picks the row, so the default of 3 uses the last of the four. Tile coordinates are
        // multiplied by 16 to get pixels.
        g.drawRegion(GameScreen.imgMove, 0, tileWidth * scale, tileHeight, tileWidth, 0, x << 4, y << 4, 20);
    }
}
