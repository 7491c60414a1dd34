package unnamed;

/**
 * The attacker of the skill behaviours (the Player is one): a character class (style 0 or
 * STYLE_BLADE..STYLE_BOW, the Strings.styleNames index) with an animation state, frame and facing (0 down, 1 up, 2 left, 3 right).
 */
public class Kind extends Fighter {
    public static final int STYLE_BLADE = 1;
    public static final int STYLE_SPEAR = 2;
    public static final int STYLE_FIST = 4;
    /** The ranged class ("Cung"): its attack is a beam. */
    public static final int STYLE_BOW = 3;
    /** Attack frames after which an attack (state 7) that has not struck yet goes back to idle. */
    private static final int ATTACK_FRAMES = 16;

    /** Set when the attacker has finished (auto mode stops chasing then). */
    public boolean done;
    public short focusX;
    public short focusY;
    public int frame;
    /** Id credited with a kill made by this attacker. */
    public int killerId;
    private int slot;
    private int walkFrame;
    /** Character style 0..4 (Strings.styleNames). */
    public int style;

    public Kind(int style, int slot) {
        this.style = style;
        this.slot = slot;
    }

    /** Per frame: the attack animation (state 7) advances one frame. */
    public void update() {
        super.update();
        if (state == 7 && ++frame >= ATTACK_FRAMES) {
            strike();
        }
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
