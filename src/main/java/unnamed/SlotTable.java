/*
 * Keeps a static table of SlotTable entries, each pointing into a shared tile-set array by index.
 * The static lookups catch any exception from a null table or an out-of-range index and return
 * null or a fixed fallback entry chosen by kind.
 */
package unnamed;

public final class SlotTable {
    public static SlotHolder[] tileSets;
    public short id;
    public byte tileSetIndex;
    public short[] palette = new short[52];
    public Region[] parts;
    public Rect[] blocks = null;
    public static SlotTable[] all;

    public static SlotTable getOrNull(int index) {
        try {
            return all[index];
        } catch (Exception ignored) {
        }

        return null;
    }

    public final FrameData[] getTileLayers() {
        // tileSetIndex is a byte, so values above 127 read as negative indexes and throw.
        return tileSets[tileSetIndex].entries;
    }

    public static SlotTable getOrFallback4(int index, int kind) {
        try {
            return all[index];
        } catch (Exception ignored) {
        }
        return kind == 0 ? all[4] : all[0];
    }

    public static SlotTable getOrFallback9(int index, int kind) {
        try {
            return all[index];
        } catch (Exception ignored) {
        }
        return kind == 0 ? all[9] : all[8];
    }

    public static SlotTable getOrFallback11(int index, int kind) {
        try {
            return all[index];
        } catch (Exception ignored) {
            return kind == 0 ? all[11] : all[10];
        }
    }

    public SlotTable() {
    }
}
