package unnamed;

/**
 * Lines, colour index (value) and font.
 */
public final class MenuItem {
    /** Text lines; null marks a separator. */
    public String[] lines;
    /** Colour index of the text (0 plain, 1..6 coloured), see Unit.fontByIndex. */
    public int value;
    public Font font;
    /** Stat id the line belongs to, 0 for none. */
    public int id;
    /** Compared with a duplicate: 0 duplicate larger, 1 duplicate smaller, 3 only on the duplicate, -1 unset. */
    public int comparison = -1;

    public MenuItem(String[] lines, int value) {
        this.lines = lines;
        this.value = value;
        this.font = Unit.altFontByIndex(value);
    }

    public final void setContent(String[] lines, Font font) {
        this.lines = lines;
        this.font = font;
    }

    /**
     * Extent the entry needs in a detail box: its widest line plus the 10 px text margin on each
     * side. CharacterEquipPanel sizes the box width with it.
     */
    public final int width() {
        int widest = 0;
        if (lines != null) {
            for (int i = 0; i < lines.length; i++) {
                int w = font.stringWidth(lines[i]);
                if (w > widest) {
                    widest = w;
                }
            }
        }
        return widest + 20;
    }
}
