package unnamed;

/**
 * The character stats: one character's info and equipment, shown in the
 * equipment panel and as a row of MenuPanel lists; plus the shared skill tables.
 */
public class Stats extends Sprite {
    /** Skill level per item slot (QuickSlot cooldowns); null until received. */
    public static int[] skillLevels;
    /** Skill id (Short key) -> Unit. */
    public static Registry unitTable = new Registry();

    public String name = "";
    public int level;
    public int hp;
    public int maxHp;
    /** Shown as the MP value. */
    public int mp;
    /** Shown as the MP maximum. */
    public int maxMp;
    /** Equipped item per cell (3 x 5 cells). */
    public Unit[] equipment = new Unit[15];
    /** Slot type code per equipment slot, in display order. */
    public byte[] slots = new byte[12];

    public String getInfo() {
        return name;
    }

    /** HP and MP bars, 40 px wide, centred on x from y down. */
    public void drawSummary(Graphics g, int x, int y) {
        drawBar(g, x - 20, y, hp, maxHp, 0xD02020);
        drawBar(g, x - 20, y + 5, mp, maxMp, 0x2050D0);
    }

    private static void drawBar(Graphics g, int x, int y, int value, int max, int colour) {
        g.setColor(0);
        g.fillRect(x, y, 40, 4);
        if (max > 0 && value > 0) {
            int w = value >= max ? 38 : value * 38 / max;
            g.setColor(colour);
            g.fillRect(x + 1, y + 1, w, 2);
        }
    }
}
