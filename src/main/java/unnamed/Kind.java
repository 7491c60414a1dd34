package unnamed;

/**
 * The attacker of the skill behaviours: a character class (type 0 or
 * KIND_M..KIND_P) with an animation state, frame and facing (0 down, 1 up, 2 left, 3 right).
 */
public class Kind extends Sprite {
    public static final int KIND_M = 1;
    public static final int KIND_N = 2;
    public static final int KIND_O = 3;
    public static final int KIND_P = 4;

    /** Set when the attacker has finished (auto mode stops chasing then). */
    public boolean done;
    public int facing;
    public short focusX;
    public short focusY;
    public int frame;
    /** Id credited with a kill made by this attacker. */
    public int power;
    private int slot;
    private int walkFrame;

    public Kind(int type, int slot) {
        this.type = type;
        this.slot = slot;
    }

    /** Skill slot whose marker is shown when this attacker hits; -1 for none. */
    public int getSlot() {
        return slot;
    }

    /** The hit has landed: back to the idle state. */
    public void strike() {
        state = 0;
        frame = 0;
    }

    /** Called after each step: advances the walking pose. */
    public void refreshSprite() {
        walkFrame = (walkFrame + 1) % 4;
    }

    public void paint(Graphics g) {
        // placeholder figure: a 12x30 box that bobs while walking
        int bob = state == 6 ? walkFrame % 2 : 0;
        g.setColor(0x2080E0);
        g.fillRect(posX - 6, posY - 30 - bob, 12, 30);
    }
}
