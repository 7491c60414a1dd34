/*
 * Draws and runs a popup dialog in one of four modes. These are a countdown panel
 * (startCountdown), an item reward panel (itemMode, with items and slotXs set by the caller), an
 * item box with an item image and typed-out text (isItemBox), and a plain text box whose frame
 * widens before its text appears. Each show method sets the buttons, target width, wrapped lines
 * and height. onUpdate animates and handles keys, and render draws the active mode, checking
 * timerMode, then itemMode, then isItemBox. activate makes this the game's current dialog, and
 * event 0 closes it.
 */
package unnamed;

public final class MessageBox extends BaseDialog {

    /**
     * Text wrapped to maxWidth - 40; its line count sets contentHeight and the vertical centring
     * in render.
     */
    private String[] lines;

    private boolean closing;

    private boolean timerMode;

    /**
     * Frame height: 80, or the line count times the font height plus 20 once there are 5 or more
     * lines.
     */
    private int contentHeight;

    /**
     * -1 means no item; render draws the item box frame only when this is set.
     */
    private int itemId = -1;

    /**
     * Width of the countdown panel, 122 px once startCountdown runs.
     */
    private int barWidth;

    private TypewriterText textScroller;

    private long deadline;

    private boolean isItemBox;

    /**
     * Current frame width, which onUpdate grows toward maxWidth; plain dialogs start at 10.
     */
    private int boxWidth;

    private int maxWidth;

    /**
     * Per-frame growth step for boxWidth; it is not reset between dialogs, so after one full
     * animation it stays at 45.
     */
    private int growSpeed = 1;

    /**
     * onUpdate sets this once boxWidth reaches maxWidth; render draws the wrapped lines only after
     * that.
     */
    private boolean showText;

    public String title;

    public ObjectList items = new ObjectList();

    public boolean itemMode = false;

    public int slotX;

    public int slotY;

    public int slotWidth;

    public int slotHeight;

    /**
     * Number of item slots onUpdate has revealed so far.
     */
    public int slotIndex;

    /**
     * Frames left before the next slot is revealed.
     */
    private int effectCooldown;

    /**
     * X position of each item slot; indices 0 to 3 form the first row and 4 onward the second.
     */
    public int[] slotXs;

    public Action footerButton;

    private ObjectList effects = new ObjectList();

    public final void onDraw(Graphics g, int slot, int index, int state, Object obj) {
    }

    @Override
    public final void activate() {
        code.main.Game.currentDialog = this;
    }

    /**
     * Sets up a plain text box with up to three buttons; in touch mode they sit 40 px above the
     * screen bottom, with left at centre - 83, middle at centre - 37 and right at centre + 5.
     */
    public final void showThreeButtonDialog(String text, Action left, Action mid, Action right) {
        this.leftButton = left;
        this.middleButton = mid;
        this.rightButton = right;
        this.showText = false;
        // Example with a 240 px screen and centerX 120: a 300 px text gives 320, which is above
        // 220, so 210; a 50 px text gives 70, which is below 120, so 140. boxWidth starts at 10,
        // so onUpdate widens the frame before the text shows.
        this.maxWidth = Fonts.body.stringWidth(text) + 20;
        if (this.maxWidth > code.main.Game.screenWidth - 20) {
            this.maxWidth = code.main.Game.screenWidth - 30;
        }
        if (this.maxWidth < code.main.Game.centerX) {
            this.maxWidth = code.main.Game.centerX + 20;
        }
        this.boxWidth = 10;
        this.lines = Fonts.body.wrapText(text, this.maxWidth - 40);
        this.contentHeight = 80;
        // Example: 6 lines of a 12 px font give 92; with 4 lines the default 80 is kept.
        if (this.lines.length >= 5) {
            this.contentHeight = this.lines.length * Fonts.body.getHeight() + 20;
        }
        if (code.main.Game.touchMode) {
            if (left != null) {
                this.leftButton.left = code.main.Game.screenWidth / 2 - 78 - 5;
                this.leftButton.top = code.main.Game.screenHeight - 40;
            }
            if (right != null) {
                this.rightButton.left = code.main.Game.screenWidth / 2 + 5;
                this.rightButton.top = code.main.Game.screenHeight - 40;
            }
            if (mid != null) {
                this.middleButton.left = code.main.Game.screenWidth / 2 - 37;
                this.middleButton.top = code.main.Game.screenHeight - 40;
            }
        }
        // Clearing itemId and isItemBox makes render take the plain text path.
        this.itemId = -1;
        this.isItemBox = false;
        this.closing = false;
    }

    /**
     * Turns the dialog into a countdown: onUpdate closes the popup 10 s from now, and render draws
     * only the countdown panel.
     */
    public final void startCountdown() {
        this.timerMode = true;
        this.barWidth = 122;
        this.deadline = Sys.now() + 10000L;
    }

    /**
     * Sets up an item box: the frame is drawn at full width at once, and a TypewriterText types
     * out the text instead of render drawing it from lines.
     */
    public final void showScrollingDialog(String title, String text, Action left, Action right, boolean scrollable, int itemId) {
        this.leftButton = left;
        this.rightButton = right;
        this.isItemBox = true;
        this.itemId = itemId;
        this.middleButton = null;
        this.showText = false;
        this.maxWidth = Fonts.body.stringWidth(text) + 20;
        if (this.maxWidth > code.main.Game.screenWidth - 20) {
            this.maxWidth = code.main.Game.screenWidth - 30;
        }
        if (this.maxWidth < code.main.Game.centerX) {
            this.maxWidth = code.main.Game.centerX + 20;
        }
        this.lines = Fonts.body.wrapText(text, this.maxWidth - 40);
        this.boxWidth = 10;
        this.contentHeight = 80;
        if (this.lines.length >= 5) {
            this.contentHeight = this.lines.length * Fonts.body.getHeight() + 20;
        }
        if (code.main.Game.touchMode) {
            if (left != null) {
                this.leftButton.left = code.main.Game.screenWidth / 2 - 78 - 5;
                this.leftButton.top = code.main.Game.screenHeight - 40;
            }
            if (right != null) {
                this.rightButton.left = code.main.Game.screenWidth / 2 + 5;
                this.rightButton.top = code.main.Game.screenHeight - 40;
            }
        }
        this.closing = false;
        // Starting at maxWidth means onUpdate skips the widening step for this dialog.
        this.boxWidth = this.maxWidth;
        this.textScroller = new TypewriterText();
        // The text starts 10 px inside the box's left edge and is wrapped to maxWidth - 40, like
        // lines; it is shifted by dialogOffset and raised 6 px per line.
        this.textScroller.setText(text, 0, code.main.Game.centerX - this.boxWidth / 2 + 10, code.main.Game.screenHeight - this.contentHeight - 6 * this.lines.length - 10 + code.main.Game.dialogOffset - 3, this.maxWidth - 40, Fonts.shadowFont);
    }

    /**
     * Like showThreeButtonDialog but without a middle button; itemId is left as it was.
     */
    public final void showTwoButtonDialog(String text, Action left, Action right) {
        this.leftButton = left;
        this.rightButton = right;
        this.middleButton = null;
        this.showText = false;
        this.maxWidth = Fonts.body.stringWidth(text) + 20;
        if (this.maxWidth > code.main.Game.screenWidth - 20) {
            this.maxWidth = code.main.Game.screenWidth - 30;
        }
        if (this.maxWidth < code.main.Game.screenWidth / 2) {
            this.maxWidth = code.main.Game.centerX + 20;
        }
        this.lines = Fonts.body.wrapText(text, this.maxWidth - 40);
        this.boxWidth = 10;
        this.contentHeight = 80;
        if (this.lines.length >= 5) {
            this.contentHeight = this.lines.length * Fonts.body.getHeight() + 20;
        }
        if (code.main.Game.touchMode) {
            if (left != null) {
                this.leftButton.left = code.main.Game.screenWidth / 2 - 78 - 5;
                this.leftButton.top = code.main.Game.screenHeight - 40;
            }
            if (right != null) {
                this.rightButton.left = code.main.Game.screenWidth / 2 + 5;
                this.rightButton.top = code.main.Game.screenHeight - 40;
            }
        }
        this.isItemBox = false;
        this.closing = false;
    }

    /**
     * Sets up an item box with one middle action; left and right are cleared, so the touch layout
     * below places neither, and render and onUpdate set the middle button's top later.
     */
    public final void showItemDialog(String text, Action action, int itemId) {
        this.leftButton = null;
        this.rightButton = null;
        this.middleButton = action;
        this.showText = false;
        this.itemId = itemId;
        this.maxWidth = Fonts.body.stringWidth(text) + 20;
        if (this.maxWidth > code.main.Game.screenWidth - 20) {
            this.maxWidth = code.main.Game.screenWidth - 30;
        }
        if (this.maxWidth < code.main.Game.centerX) {
            this.maxWidth = code.main.Game.centerX + 20;
        }
        this.lines = Fonts.body.wrapText(text, this.maxWidth - 40);
        this.boxWidth = 10;
        this.contentHeight = 80;
        if (this.lines.length >= 5) {
            this.contentHeight = this.lines.length * Fonts.body.getHeight() + 20;
        }
        if (code.main.Game.touchMode) {
            if (this.leftButton != null) {
                this.leftButton.left = code.main.Game.screenWidth / 2 - 78 - 5;
                this.leftButton.top = code.main.Game.screenHeight - 40;
            }
            if (this.rightButton != null) {
                this.rightButton.left = code.main.Game.screenWidth / 2 + 5;
                this.rightButton.top = code.main.Game.screenHeight - 40;
            }
        }
        this.isItemBox = true;
        this.boxWidth = this.maxWidth;
        this.textScroller = new TypewriterText();
        this.textScroller.setText(text, 0, code.main.Game.centerX - this.boxWidth / 2 + 10, code.main.Game.screenHeight - this.contentHeight - 6 * this.lines.length - 10 + code.main.Game.dialogOffset, this.maxWidth - 40, Fonts.shadowFont);
        this.closing = false;
    }

    @Override
    public final void render(Graphics g) {
        int i;
        // Countdown mode draws a panel in the top-right corner and returns before the dialog frame
        // and buttons are drawn.
        if (this.timerMode) {
            Graphics g2 = g;
            MessageBox box = this;
            code.main.Game.resetClip(g2);
            int drawX = code.main.Game.screenWidth - box.barWidth - 4;
            g2.setColor(-11197952);
            g2.fillRect(drawX - 2, 2, box.barWidth + 4, 39);
            g2.setColor(-3377408);
            g2.fillRect(drawX - 1, 3, box.barWidth + 2, 37);
            g2.setClip(drawX, 4, box.barWidth, 35);
            // Tiles 32 px images over the clipped area: 122 / 32 + 1 = 4 columns by 2 rows cover
            // the 122 by 35 px clip.
            for (i = 0; i < box.barWidth / 32 + 1; i++) {
                for (int j = 0; j < 2; j++) {
                    g2.drawImage(GameScreen.cursorImage2, drawX + (i << 5), 4 + (j << 5) - 5, 0);
                }
            }
            code.main.Game.resetClip(g2);
            g2.setColor(-14194607);
            // Corner pieces: one 8 px image drawn with a different transform at each corner.
            g2.drawRegion(GameScreen.iconImages[1], 0, 0, 8, 8, 7, drawX + box.barWidth, 39, 40);
            g2.drawRegion(GameScreen.iconImages[1], 0, 0, 8, 8, 1, drawX, 39, 36);
            g2.drawRegion(GameScreen.iconImages[1], 0, 0, 8, 8, 0, drawX, 4, 20);
            g2.drawRegion(GameScreen.iconImages[1], 0, 0, 8, 8, 2, drawX + box.barWidth, 4, 24);
            Fonts.main.drawString(g2, Strings.countdownText, drawX + box.barWidth / 2, 18 - Fonts.main.getHeight() / 4, 2, false);
            return;
        }
        code.main.Game.resetClip(g);
        if (this.itemMode) {
            Graphics g3 = g;
            MessageBox this_ = this;
            // Reward panel: a tiled body at slotX, slotY with a 28 px header strip above slotY,
            // framed by three nested rectangles.
            GameConstants.drawTiledPanel(g3, this_.slotX, this_.slotY, this_.slotWidth, this_.slotHeight, 60, 60, GameScreen.enemyFrames[0], false);
            g3.setColor(-9751532);
            g3.fillRect(this_.slotX, this_.slotY - 28, this_.slotWidth, 28);
            for (i = 0; i < 3; i++) {
                g3.setColor(GameConstants.borderColors[i]);
                g3.drawRect(this_.slotX + i, this_.slotY - 28 + i, this_.slotWidth - (i << 1), 28 - (i << 1));
            }
            g3.drawRegion(GameScreen.iconImages[1], 0, 0, 8, 8, 7, this_.slotX + this_.slotWidth + 1, this_.slotY + 1, 40);
            g3.drawRegion(GameScreen.iconImages[1], 0, 0, 8, 8, 1, this_.slotX, this_.slotY + 1, 36);
            g3.drawRegion(GameScreen.iconImages[1], 0, 0, 8, 8, 0, this_.slotX, this_.slotY - 28, 20);
            g3.drawRegion(GameScreen.iconImages[1], 0, 0, 8, 8, 2, this_.slotX + this_.slotWidth + 1, this_.slotY - 28, 24);
            // A ribbon of seven 12 px pieces centred on the header, with end caps 44 px to either
            // side.
            for (i = 0; i < 7; i++) {
                g3.drawRegion(GameScreen.iconImages[5], 0, 25, 12, 25, 0, this_.slotX + this_.slotWidth / 2 - 42 + i * 12, this_.slotY - 14, 6);
            }
            g3.drawRegion(GameScreen.iconImages[5], 0, 0, 12, 25, 0, this_.slotX + this_.slotWidth / 2 - 44, this_.slotY - 14, 6);
            // The right cap is drawn 1 px higher while Sys.running is false.
            int capOffset = 0;
            if (!Sys.running) {
                capOffset = -1;
            }
            g3.drawRegion(GameScreen.iconImages[5], 0, 0, 12, 25, 2, this_.slotX + this_.slotWidth / 2 + 44, this_.slotY - 14 + 1 + capOffset, 10);
            Fonts.header.drawString(g3, this_.title, this_.slotX + this_.slotWidth / 2, this_.slotY - 19, 2, false);
            // more than four items are laid out in two rows
            int extraRows = 0;
            if (this_.items.size() > 4) {
                extraRows = 1;
            }
            // Items sit around the panel's vertical middle; with two rows the first row moves up
            // 12 px so both rows fit.
            int y = this_.slotY + this_.slotHeight / 2 - 12;
            if (extraRows == 1) {
                y = this_.slotY + this_.slotHeight / 2 - 12 - 12;
            }
            for (i = 0; i < this_.items.size(); i++) {
                Unit slot;
                if ((slot = (Unit) this_.items.elementAt(i)) != null) {
                    if (i < 4) {
                        slot.renderSmall(g3, this_.slotXs[i], y);
                    } else {
                        slot.renderSmall(g3, this_.slotXs[i], y + 26);
                    }
                }
                if (i < 4) {
                    g3.drawImage(GameScreen.barImages[0], this_.slotXs[i], y, 0);
                } else {
                    // extraRows is 1 whenever i reaches 4, so this matches the y + 26 used for the
                    // item itself.
                    g3.drawImage(GameScreen.barImages[0], this_.slotXs[i], y + extraRows * 26, 0);
                }
            }
            // Keypad mode uses the base class buttons; touch mode uses footerButton instead.
            if (!code.main.Game.touchMode) {
                super.render(g3);
            }
            if (this_.footerButton != null && code.main.Game.touchMode) {
                this_.footerButton.paint(g3);
            }
            // Slot reveal effects are painted last, over the items.
            for (i = 0; i < this_.effects.size(); i++) {
                EffectSprite eff;
                if ((eff = (EffectSprite) this_.effects.elementAt(i)) != null) {
                    eff.paint(g3);
                }
            }
            return;
        }
        if (this.isItemBox) {
            Graphics g4 = g;
            MessageBox this_ = this;
            // With itemId -1 nothing is drawn here, only the base class buttons.
            if (this_.itemId != -1) {
                if (code.main.Game.touchMode) {
                    if (this_.leftButton != null) {
                        this_.leftButton.top = code.main.Game.screenHeight - 33;
                    }
                    if (this_.rightButton != null) {
                        this_.rightButton.top = code.main.Game.screenHeight - 33;
                    }
                    if (this_.middleButton != null) {
                        this_.middleButton.top = code.main.Game.screenHeight - 33;
                    }
                }
                ImageEntry itemImage;
                if ((itemImage = ItemRegistry.findImage((short) this_.itemId)) != null && itemImage.image != null) {
                    // The item image is placed at the frame's right edge, 6 px below the frame's
                    // top (the frame is drawn at y - 30 below); isItemBox is always true on this
                    // path, so 24 and 30 are the values used.
                    g4.drawImage(itemImage.image, code.main.Game.centerX + this_.boxWidth / 2, code.main.Game.screenHeight - this_.contentHeight - (this_.isItemBox ? 24 : 34), 40);
                }
                g4.setClip(0, 0, code.main.Game.screenWidth, code.main.Game.screenHeight);
                int y = code.main.Game.screenHeight - this_.contentHeight;
                i = this_.isItemBox ? 30 : 38;
                DialogFrame.draw(g4, code.main.Game.centerX - this_.boxWidth / 2, y - i, this_.boxWidth, this_.contentHeight);
                if (this_.textScroller != null) {
                    this_.textScroller.paint(g4, 0);
                }
            }
        } else {
            g.setClip(0, 0, code.main.Game.screenWidth, code.main.Game.screenHeight);
            // isItemBox is false here, so the frame's top is screenHeight - contentHeight - 38.
            int y = code.main.Game.screenHeight - this.contentHeight - (this.isItemBox ? 30 : 38);
            DialogFrame.draw(g, code.main.Game.centerX - this.boxWidth / 2, y, this.boxWidth, this.contentHeight);
            // Centres the text block in the frame: a frame 80 px high with 3 lines of 12 px gives
            // an offset of (80 - 36) / 2 - 2 = 20.
            int textY = y + (this.contentHeight - this.lines.length * Fonts.body.getHeight()) / 2 - 2;
            if (this.showText) {
                y = 0;
                // y is reused as the line index and i as the line's y position.
                for (i = textY; y < this.lines.length; i += Fonts.body.getHeight()) {
                    Fonts.body.drawString(g, this.lines[y], code.main.Game.centerX, i, 2, false);
                    y++;
                }
            }
        }
        code.main.Game.resetClip(g);
        super.render(g);
    }

    @Override
    public final void onUpdate() {
        // Countdown mode only watches the deadline; keys and buttons are ignored.
        if (this.timerMode) {
            if (this.deadline - Sys.now() <= 0L) {
                code.main.Game.closePopup();
            }
            return;
        }
        // Key 5 triggers the middle button in every mode except countdown; in plain and item box
        // modes it also triggers leftButton below.
        if (this.middleButton != null && code.main.Game.isKeyPressed(5)) {
            this.middleButton.activate();
        }
        if (this.itemMode) {
            EffectSprite eff;
            // reveal the item slots one by one, a short pause between each
            if (this.slotIndex < this.items.size()) {
                // Trace from cooldown 0: the first frame reveals a slot and sets the cooldown to
                // 2, the next frame drops it to 1, and the one after drops it to 0 and reveals
                // again, so one slot appears every two frames.
                if (this.effectCooldown >= 0) {
                    this.effectCooldown--;
                }
                if (this.effectCooldown <= 0) {
                    this.effects.add(new SlotEffect(0, this.slotXs[this.slotIndex] + 5, this.slotY + this.slotHeight / 2 - 17 + 5));
                    this.slotIndex++;
                    this.effectCooldown = 2;
                }
            }
            if (this.footerButton != null && code.main.Game.touchMode && Options.isPressed(this.footerButton)) {
                // Clears the pointer-pressed flag before activating, so the press is consumed
                // here.
                code.main.Game.pointerPressed[0] = false;
                this.footerButton.activate();
            }
            for (int i = 0; i < this.effects.size(); i++) {
                if ((eff = (EffectSprite) this.effects.elementAt(i)) != null) {
                    eff.update();
                    if (eff.done) {
                        this.effects.remove(eff);
                        // Step back so the element that shifted into this index is not skipped.
                        i--;
                    }
                }
            }
            if (!code.main.Game.touchMode) {
                super.onUpdate();
            }
            return;
        }
        if (this.leftButton != null && code.main.Game.isKeyPressed(5)) {
            this.leftButton.activate();
        }
        // widen the box with growing speed until it reaches its full width, then show the text
        if (this.boxWidth < this.maxWidth) {
            // Trace from 10 toward 210: widths go 11, 37, 88, 164, then 264, which is clamped to
            // 210, while growSpeed goes 26, 51, 76, 100; on the last step growSpeed is set to 20
            // and then raised to 45 below.
            this.boxWidth += this.growSpeed;
            if (this.boxWidth >= this.maxWidth) {
                this.boxWidth = this.maxWidth;
                this.showText = true;
                this.growSpeed = 20;
            }
            if (this.growSpeed <= 100) {
                this.growSpeed += 25;
                if (this.growSpeed > 100) {
                    this.growSpeed = 100;
                }
            }
        }
        super.onUpdate();
        if (this.isItemBox) {
            TypewriterText text = this.textScroller;
            // Types two characters per frame and moves to the next line once past the end of the
            // current one; a 5-character line takes 3 frames (0, 2, 4, 6).
            if (this.textScroller != null && text.running && text.lineIndex < text.lines.length) {
                text.charIndex += 2;
                if (text.charIndex >= text.lines[text.lineIndex].length()) {
                    text.charIndex = 0;
                    text.lineIndex++;
                }
            }
            // In touch mode the item box buttons sit 35 px above the bottom here, while render
            // sets 33.
            if (code.main.Game.touchMode) {
                if (this.leftButton != null) {
                    this.leftButton.top = code.main.Game.screenHeight - 35;
                }
                if (this.rightButton != null) {
                    this.rightButton.top = code.main.Game.screenHeight - 35;
                }
                if (this.middleButton != null) {
                    this.middleButton.top = code.main.Game.screenHeight - 35;
                }
            }
        }
    }

    public final void showDialogWithButtons(String text, ObjectList actions) {
        // One action goes to the middle, two go to left and right, and three fill all three; the
        // buttons left unused are cleared. Any other count leaves the previous buttons in place.
        if (actions.size() == 1) {
            this.leftButton = null;
            this.middleButton = (Action) actions.elementAt(0);
            this.rightButton = null;
        } else if (actions.size() == 2) {
            this.leftButton = (Action) actions.elementAt(0);
            this.middleButton = null;
            this.rightButton = (Action) actions.elementAt(1);
        } else if (actions.size() == 3) {
            this.leftButton = (Action) actions.elementAt(0);
            this.middleButton = (Action) actions.elementAt(1);
            this.rightButton = (Action) actions.elementAt(2);
        }
        // From here the layout matches showThreeButtonDialog.
        this.showText = false;
        this.maxWidth = Fonts.body.stringWidth(text) + 20;
        if (this.maxWidth > code.main.Game.screenWidth - 20) {
            this.maxWidth = code.main.Game.screenWidth - 30;
        }
        if (this.maxWidth < code.main.Game.centerX) {
            this.maxWidth = code.main.Game.centerX + 20;
        }
        this.boxWidth = 10;
        this.lines = Fonts.body.wrapText(text, this.maxWidth - 40);
        this.contentHeight = 80;
        if (this.lines.length >= 5) {
            this.contentHeight = this.lines.length * Fonts.body.getHeight() + 20;
        }
        if (code.main.Game.touchMode) {
            if (this.leftButton != null) {
                this.leftButton.left = code.main.Game.screenWidth / 2 - 78 - 5;
                this.leftButton.top = code.main.Game.screenHeight - 40;
            }
            if (this.rightButton != null) {
                this.rightButton.left = code.main.Game.screenWidth / 2 + 5;
                this.rightButton.top = code.main.Game.screenHeight - 40;
            }
            if (this.middleButton != null) {
                this.middleButton.left = code.main.Game.screenWidth / 2 - 37;
                this.middleButton.top = code.main.Game.screenHeight - 40;
            }
        }
        this.itemId = -1;
        this.isItemBox = false;
        this.closing = false;
    }

    /**
     * Event 0 closes the popup through the game.
     */
    @Override
    public final void onEvent(int eventId, Object data) {
        switch (eventId) {
            case 0:
                code.main.Game.closePopup();
                break;
        }
    }

}
