/*
 * Shows the guide as a modal panel drawn over the game screen: a framed list of topic lines with a
 * title and, in touch mode, a close icon. The constructor asks ChatManager for topic list 0. Code
 * outside this class fills lines, and each paint rebuilds the ScrollList from it. onExit handles
 * list selection and taps on the icon. The close action (event 1) restores the game screen and
 * drops the shared instance.
 */
package unnamed;

public final class GuideScreen extends Screen implements ScreenCallback {

    /**
     * Shared instance; onEvent(1) clears it, so the next getInstance builds a new screen and asks
     * for the list again.
     */
    private static GuideScreen instance;

    private ScrollList panel = new ScrollList();

    String[] lines = {};

    private short offsetX;

    private short offsetY = 20;

    private short panelWidth;

    private short panelHeight;

    private boolean iconHovered;

    public static GuideScreen getInstance() {
        if (instance == null) {
            instance = new GuideScreen();
            return instance;
        }
        return instance;
    }

    /**
     * The panel keeps a 20 px margin on each side, so a 240 px wide screen gives a 200 px panel.
     * Its height also leaves room for Screen.itemSpacing.
     */
    public GuideScreen() {
        offsetX = 20;
        panelWidth = (short) (code.main.Game.screenWidth - (offsetX << 1));
        panelHeight = (short) (code.main.Game.screenHeight - (offsetY << 1) - Screen.itemSpacing);
        // Id 1 matches the case in onEvent that closes the screen; in touch mode the label is
        // empty and the close icon is used instead.
        rightCommand = new Action(code.main.Game.touchMode ? "" : "Đóng", this, 1);
        ChatManager.getInstance().select(0);
        code.main.Game.resetInput();
    }

    @Override
    public final boolean handleKey(int keyCode) {
        return super.handleKey(keyCode);
    }

    @Override
    public final void paint(Graphics g) {
        // The game is painted first so the panel appears on top of it.
        code.main.Game.instance.paint(g);
        g.translate(offsetX, offsetY);
        DialogFrame.draw(g, 0, 0, panelWidth, panelHeight + 6);
        Fonts.titleFont.drawString(g, "Hướng dẫn", panelWidth / 2, 8, 2, false);
        if (code.main.Game.touchMode) {
            code.main.Game.resetClip(g);
            // the close icon image holds two frames stacked vertically: normal and hovered
            int iconFrameH = Graphics.getImageHeight(GameScreen.coinFrames[4]) / 2;
            int iconW = Graphics.getImageWidth(GameScreen.coinFrames[4]);
            g.drawRegion(GameScreen.coinFrames[4], 0, iconHovered ? iconFrameH : 0, iconW, iconFrameH, 0, offsetX + panelWidth - 5 - iconW, offsetY + 3, 0);
        }
        code.main.Game.resetClip(g);
        this.panel.rows = lines;
        // Rows are 13 px high and start 25 px below the panel top, which leaves room for the
        // title.
        this.panel.setup(lines.length, 13, offsetX, offsetY + 25, panelWidth, panelHeight - 25, true, 1);
        this.panel.paint(g, this.panel.x - 1, this.panel.y + 2, this.panel.width - 2, this.panel.height);
        super.paint(g);
    }

    @Override
    public final void activate() {
        super.activate();
    }

    @Override
    public final void onExit() {
        // List input is taken only while no text box is being edited and no dialog is open.
        if (!code.main.Game.inputBox.editing && code.main.Game.currentDialog == null && this.panel != null) {
            ListSelection sel = this.panel.getSelection();
            if ((sel.clicked || sel.confirmed) && sel.index != -1) {
                Options.selectedTopic = sel.index;
                // the server numbers the topics from 1; topic 0 is the list asked for in the constructor
                ChatManager.getInstance().select(Options.selectedTopic + 1);
            }
            this.panel.update();
        }
        this.iconHovered = false;
        int iw = Graphics.getImageWidth(GameScreen.coinFrames[4]);
        // The hit box is iw by iw, so the icon's width is used for both sides; the action fires
        // only when press and release both hold for pointer 0.
        if (code.main.Game.isPointerIn(offsetX + panelWidth - 5 - iw, offsetY + 3, iw, iw, 0) && code.main.Game.tapped()) {
            this.iconHovered = true;
            if (code.main.Game.pointerPressed[0] && code.main.Game.pointerReleased[0]) {
                this.rightCommand.activate();
            }
        }
        super.onExit();
    }

    @Override
    public final void onDraw(Graphics g, int slot, int index, int state, Object obj) {
    }

    @Override
    public final void onEvent(int eventId, Object data) {
        switch (eventId) {
            case 1:
                code.main.Game.instance.restore();
                instance = null;
                this.lines = null;
                break;
        }
    }

}
