package unnamed;

/**
 * One stat line of an item or of the inventory, filled into the
 * '#' places of the text of status code `id` (Registry.statusCodes).
 */
public final class ItemSlot {
    /** Status-code id of the line. */
    public int id;
    /** First number of the line. */
    public int value;
    /** Second number (0 = none). */
    public int extraValue;
    /** How the numbers are written: 0 plain, 1 decimal, 2 percent, 3 pair (both in one line), 4 mixed. */
    public byte format;
    /** Font/colour index of the line for MenuItem (0..6, see Unit.fontByIndex). */
    public byte color;

    public final boolean isDecimal() {
        return format == 1;
    }

    public final boolean isPercent() {
        return format == 2;
    }

    public final boolean isPair() {
        return format == 3;
    }

    public final boolean isMixed() {
        return format == 4;
    }

    /** dimmed gives index 6, the colour of lines that do not apply to the player. */
    public final int getColor(boolean dimmed) {
        return dimmed ? 6 : color;
    }
}
