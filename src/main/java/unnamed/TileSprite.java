package unnamed;

/**
 * Move marker drawn at a tile position while the player's moveMode is 1.
 */
public final class TileSprite
 {

    public short x;
    public short y;
    public byte scale;
    private int rowHeight;
    private int imageWidth;


    public TileSprite() {
        if (GameScreen.imgMove != null) {
            // The image is split into four equal rows. rowHeight holds one row's height and
            // imageWidth the full image width, and both stay 0 if the image was not loaded yet.
            rowHeight = Graphics.getImageHeight(GameScreen.imgMove) / 4;
            imageWidth = Graphics.getImageWidth(GameScreen.imgMove);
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
        g.drawRegion(GameScreen.imgMove, 0, rowHeight * scale, imageWidth, rowHeight, 0, x << 4, y << 4, 20);
    }
}
