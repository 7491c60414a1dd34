package unnamed;

import code.main.Game;

/**
 * Base of every Screen: the left, centre and right soft-key Actions, drawn along the bottom edge and
 * fired by keys 12 (left), 5 (centre) and 13 (right) or by tapping them in touch mode.
 */
public abstract class Options {
    /** Grid cell picked in CharacterEquipPanel (-1 = none). */
    public static int selected;
    /** Help topic picked in GuideScreen. */
    public static int selectedTopic;
    /** Height of the soft-key strip at the bottom of the screen. */
    public static int footerHeight = 17;

    public int selectedIndex;
    public Action leftCommand;
    public Action centerCommand;
    public Action rightCommand;

    /** True on the tap that releases over the action's hit box. */
    public static boolean isPressed(Action action) {
        return action != null && action.isTouched();
    }

    /** The canvas draws and fires the current screen's soft keys itself, whether or not a subclass calls these. */
    public void paint(Graphics g) {
    }

    public void update() {
    }

    /**
     * Touch mode draws the actions as buttons along the bottom edge; otherwise only their labels are
     * written in the corners and the middle, as the soft keys of a keypad phone.
     */
    public static void paintSoftKeys(Graphics g, Action left, Action centre, Action right) {
        Game.resetClip(g);
        if (Game.touchMode) {
            placeButtons(left, centre, right);
            if (left != null && left.label != "") left.paint(g);
            if (centre != null && centre.label != "") centre.paint(g);
            if (right != null && right.label != "") right.paint(g);
            return;
        }
        int y = Game.screenHeight - footerHeight + 2;
        drawLabel(g, left, 5, y, 0);
        drawLabel(g, centre, Game.screenWidth / 2, y, 2);
        drawLabel(g, right, Game.screenWidth - 5, y, 1);
    }

    private static void drawLabel(Graphics g, Action action, int x, int y, int anchor) {
        if (action == null || action.label == null || action.label.length() == 0) {
            return;
        }
        Fonts.shadowFont.drawString(g, action.label, x + 1, y + 1, anchor, false);
        Fonts.buttonFont.drawString(g, action.label, x, y, anchor, false);
    }

    /** Buttons nobody has placed yet go to the bottom-left, bottom-centre and bottom-right corners. */
    private static void placeButtons(Action left, Action centre, Action right) {
        int w = Graphics.getImageWidth(GameScreen.coinFrames[0]);
        int top = Game.screenHeight - Graphics.getImageHeight(GameScreen.coinFrames[0]) / 2 - 2;
        if (left != null && left.left < 0) left.setPosition(2, top);
        if (centre != null && centre.left < 0) centre.setPosition(Game.screenWidth / 2 - w / 2, top);
        if (right != null && right.left < 0) right.setPosition(Game.screenWidth - w - 2, top);
    }

    /** Taps in touch mode; the keys 12, 13 and 5 always, as a touch phone may have a keypad too. */
    public static void fireSoftKeys(Action left, Action centre, Action right) {
        if (Game.touchMode) {
            fireIfTapped(left);
            fireIfTapped(centre);
            fireIfTapped(right);
        }
        if (left != null && Game.isKeyPressed(12)) {
            left.activate();
        } else if (right != null && Game.isKeyPressed(13)) {
            right.activate();
        } else if (centre != null && Game.isKeyPressed(5)) {
            centre.activate();
        }
    }

    private static void fireIfTapped(Action action) {
        // Unplaced actions (left -1) would otherwise catch taps in the top-left corner.
        if (action != null && action.label != "" && action.left >= 0 && action.isTouched()) {
            action.activate();
        }
    }
}
