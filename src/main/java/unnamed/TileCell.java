/*
 * Draws one 16 px tile from GameConstants.tileImage, read as 16 tiles per row: index 35 is column
 * 3, row 2, drawn at tileX * 16, tileY * 16.
 */
package unnamed;

public final class TileCell {

    public short tileX;
    public short tileY;
    public short tileIndex;

    public TileCell() {
        tileIndex = 0;
    }

    public final void draw(Graphics g) {
        int col = tileIndex % 16;
        int row = tileIndex / 16;
        g.drawRegion(GameConstants.tileImage, col << 4, row << 4, 16, 16, 0, tileX << 4, tileY << 4, 0);
        return;
    }
}
