package unnamed;

/**
 * The player character: the Fighter the user controls.
 */
public class Player extends Fighter {
    public int actionId = -1;
    /** ItemSlot entries carried by the player. */
    public ObjectList inventory = new ObjectList();
    /** 1 while a tap-to-move target is shown. */
    public int moveMode;
    /** One-based quick slot chosen by the player; 0 for none. */
    public int selectedSlot;
    public int spriteType;
    /** Character style 0..4 (Strings.styleNames). */
    public int style;

    public boolean canUseItems() {
        return !dead && isIdle();
    }

    public void paint(Graphics g) {
        // placeholder figure: a box of the player's size
        int w = width > 0 ? width : 16;
        int h = height > 0 ? height : 40;
        g.setColor(0xE0C020);
        g.fillRect(posX - w / 2, posY - h - drawOffset, w, h);
    }
}
