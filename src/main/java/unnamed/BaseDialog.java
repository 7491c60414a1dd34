package unnamed;

import code.main.Game;

/**
 * Base of the modal dialogs: up to three button Actions (left, middle, right) drawn and fired like a
 * screen's soft keys. The game loop calls onUpdate() and render(g) while the dialog is Game.currentDialog.
 */
public abstract class BaseDialog implements ScreenCallback {
    public Action leftButton;
    public Action middleButton;
    public Action rightButton;

    /** Makes this the open dialog. */
    public abstract void activate();

    public void render(Graphics g) {
        Options.paintSoftKeys(g, leftButton, middleButton, rightButton);
    }

    /** Outside touch mode key 5 is left to the subclass (it picks the middle or the left button). */
    public void onUpdate() {
        Options.fireSoftKeys(leftButton, Game.touchMode ? middleButton : null, rightButton);
    }
}
