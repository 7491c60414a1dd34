package unnamed;

import code.main.Game;
import code.main.GameCanvas;

/**
 * The login form behind Game.login: user name and password fields. The left soft key logs in through
 * MainMenuScreen's event 2 (which reads both fields and calls connect), the right one goes back.
 */
public final class LoginScreen extends Screen implements ScreenCallback {
    public TextField usernameField;
    public TextField passwordField;

    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;

    public LoginScreen() {
        int fieldHeight = TextField.getFieldHeight();
        int labelHeight = Fonts.normalFont.getHeight() + 2;
        panelWidth = Game.screenWidth - 30;
        if (panelWidth > 200) {
            panelWidth = 200;
        }
        panelHeight = 30 + 2 * (labelHeight + fieldHeight + 6);
        panelX = Game.screenWidth / 2 - panelWidth / 2;
        panelY = Game.screenHeight / 2 - panelHeight / 2;
        int fieldY = panelY + 26 + labelHeight;
        usernameField = new TextField("Tài khoản", panelX + 10, fieldY, panelWidth - 20, 20, false);
        passwordField = new TextField("Mật khẩu", panelX + 10, fieldY + fieldHeight + 6 + labelHeight,
                panelWidth - 20, 20, true);
        reset();
        leftCommand = new Action("Đăng nhập", MainMenuScreen.getInstance(), 2);
        rightCommand = new Action("Quay lại", this, 1);
    }

    /** Shows the form over the current screen, which becomes its parent. */
    public void open() {
        if (GameCanvas.currentScreen != this) {
            setChild(GameCanvas.currentScreen);
        }
    }

    /**
     * Back to the start state of the form, focus on the user name. The typed account stays: the main
     * menu's "Chơi tiếp" logs in with it again.
     */
    public void reset() {
        usernameField.setFocus(true);
        passwordField.setFocus(false);
    }

    /** The login packet itself goes out from ChatManager once the server's key has arrived. */
    public void connect(String user, String pass, String host, String port) {
        ChatManager.getInstance().login(user, pass);
        NetworkClient.getInstance().connect(host, port);
    }

    public boolean handleKey(int keyCode) {
        return usernameField.handleKey(keyCode) || passwordField.handleKey(keyCode);
    }

    public void update() {
        if (GameCanvas.currentScreen == this) {
            usernameField.update();
            passwordField.update();
            if (Game.touchMode) {
                editIfTapped(usernameField);
                editIfTapped(passwordField);
            } else if (Game.isKeyPressed(2) || Game.isKeyPressed(8)) {
                boolean userFocused = usernameField.focused;
                usernameField.setFocus(!userFocused);
                passwordField.setFocus(userFocused);
            }
        }
        super.update();
    }

    private void editIfTapped(TextField field) {
        if (Game.pointerReleased[0]
                && Game.isPointerIn(field.x, field.y, field.width, TextField.getFieldHeight(), 0)) {
            Game.pointerReleased[0] = false;
            usernameField.setFocus(false);
            passwordField.setFocus(false);
            field.startEditing();
        }
    }

    public void paint(Graphics g) {
        ServerConfig.drawBackground(g);
        DialogFrame.draw(g, panelX, panelY, panelWidth, panelHeight);
        Fonts.normalFont.drawString(g, "Đăng nhập", panelX + panelWidth / 2, panelY + 8, 2, false);
        int labelHeight = Fonts.normalFont.getHeight() + 2;
        Fonts.normalFont.drawString(g, "Tài khoản", usernameField.x, usernameField.y - labelHeight, 0, false);
        Fonts.normalFont.drawString(g, "Mật khẩu", passwordField.x, passwordField.y - labelHeight, 0, false);
        usernameField.paint(g);
        passwordField.paint(g);
        super.paint(g);
    }

    public void onEvent(int eventId, Object data) {
        if (eventId == 1) {
            if (parent != null) {
                parent.activate();
            } else {
                MainMenuScreen.getInstance().activate();
            }
        }
    }

    public void onDraw(Graphics g, int slot, int i, int j, Object data) {
    }
}
