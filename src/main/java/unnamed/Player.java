package unnamed;

/**
 * The player character: the Kind (an attacking Fighter) the user controls.
 */
public class Player extends Kind {
    public int actionId = -1;
    /** ItemSlot entries carried by the player. */
    public ObjectList inventory = new ObjectList();
    /** 1 while a tap-to-move target is shown. */
    public int moveMode;
    /** One-based quick slot chosen by the player; 0 for none. */
    public int selectedSlot;
    public int spriteType;

    public Player() {
        super(0, -1);
        height = 40;
    }

    public boolean canUseItems() {
        return !dead && isIdle();
    }

    public void paint(Graphics g) {
        // placeholder figure: a box of the player's size, raised while it flashes; statuses behind, one-shots in front
        int w = width > 0 ? width : 16;
        int h = height > 0 ? height : 40;
        drawEffects(g, 0);
        g.setColor(0xE0C020);
        g.fillRect(posX - w / 2, posY - h - drawOffset - flashTimer, w, h);
        drawOverlays(g, 0);
    }
}
