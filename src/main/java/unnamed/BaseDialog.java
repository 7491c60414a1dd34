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

    public void onEvent(int eventId, Object data) {
    }

    public boolean isPressed(Action action) {
        return action != null && action.isTouched();
    }

    public void render(Graphics g) {
        Options.paintSoftKeys(g, leftButton, middleButton, rightButton);
    }

    /** Key 5 is left to the subclass (it picks the middle or the left button). */
    public void onUpdate() {
        if (Game.touchMode) {
            Options.fireSoftKeys(leftButton, middleButton, rightButton);
            return;
        }
        if (leftButton != null && Game.isKeyPressed(12)) {
            leftButton.activate();
        } else if (rightButton != null && Game.isKeyPressed(13)) {
            rightButton.activate();
        }
    }
}
