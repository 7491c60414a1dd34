/*
 * A centred popup whose behaviour depends on the mode it is opened in: show gives a plain action
 * list (mode 0), open a five-slot picker (mode 1), and openWithOptions a row list whose chosen row
 * offers sub-actions (mode 2). update and render also handle modes 3 to 5. update runs only while
 * active, reads pointer and key state from Game, and clears the pointer flags it acts on. Button
 * and row choices come back through onEvent as command ids, which become ChatManager requests
 * based on mode, kind and selectedIndex. Most of those paths then deactivate the popup.
 */
package unnamed;

import code.main.Game;
import code.main.GameCanvas;

public final class MenuPanel implements ScreenCallback {

    public int posX;
    public int posY;
    public int width;
    public int height;
    /**
     * Row height in pixels. Besides layout, it is the step for scroller.scrollTo, as selectedIndex
     * * itemHeight.
     */
    public int itemHeight = 40;
    /**
     * -1 means no row or slot is chosen; onEvent checks for it before using the index.
     */
    public int selectedIndex = -1;
    public Scroller scroller = new Scroller();
    public Action closeButton;
    private Action confirmButton;
    public   Action secondButton;
    public ObjectList items = new ObjectList();
    public ObjectList subItems = new ObjectList();
    public byte mode;
    /**
     * List type inside mode 2. Kind 0 rows are Stats and react only in state 1; kind 1 uses 35 px
     * rows and adds a second button.
     */
    public byte kind;
    public boolean active;
    public String title;
    /**
     * Row count for mode 4, which walks count rows of 15 px instead of items.size().
     */
    public int count;


    /**
     * sourceId and pageIndex are sent with command 3 through requestPageItem.
     */
    public int sourceId;
    public int pageIndex;

    /**
     * Centre x of each of the five slots. Built only by open, and read by update and drawSlots in
     * mode 1.
     */
    private int[] slotX;

    /**
     * Opens the five-slot picker in mode 1. The only action ids are 0 for the confirm button and 1
     * for the close button, and onEvent maps them to requests.
     */
    public final void open(ObjectList data, int sid, String title) {

        itemHeight = 40;
        mode = 1;
        this.items = data;
        width = 140;
        height = 130;


        width = 170;
        // The picker is 170 px wide and a quarter of the screen tall.
        height = Game.screenHeight / 4;

        posX = Game.screenWidth / 2 - width / 2;
        posY = Game.screenHeight / 2 - height / 2;

        this.closeButton = new Action("Đóng", this, 1);
        this.selectedIndex = -1;
        // Initialize slot positions for mode 1
        // Slot centres are 33 px apart starting 18 px in. With posX 0 they fall at 18, 51, 84, 117
        // and 150, and each slot's 30 px hit box stays inside the 170 px width.
        slotX = new int[5];
        for (int i = 0; i < slotX.length; i++) {
            slotX[i] = posX + 18 + i * 33;
        }
        // Confirm sits at the right half and close at the left edge, both 2 px below the frame.
        confirmButton = new Action(Strings.okLabel, this, 0);
        confirmButton.setPosition(posX + width / 2 + 5, posY + height + 2);
        // The player's slots count from 1 and these indexes from 0; case 0 of onEvent adds the 1
        // back. Slot 3 becomes index 2 and is sent as 3 again.
        selectedIndex = GameScreen.player.selectedSlot - 1;
        closeButton.setPosition(posX, posY + height + 2);

        this.title = title;

        active = true;
    }

    /**
     * Opens a mode 2 row list with one Action per option string, each using its option index as
     * command id. Kind 1 makes the frame 170 px wide with 35 px rows, adds a Choose button with
     * command 2, and preselects row GameScreen.gold - 1.
     */
    public final void openWithOptions(ObjectList data, int listKind, String title, String[] options) {
        kind = (byte) listKind;
        mode = 2;
        this.items = data;
        // Actions from an earlier open are dropped, so only this call's options remain.
        subItems.clear();
        if (options != null) {
            for (int i = 0; i < options.length; i++) {
                subItems.add(new Action(options[i], this, i));
            }
        }
        itemHeight = 40;
        width = 140;
        height = 130;
        if (this.mode == 2 && this.kind == 1) {
            width = 170;
        }
        posX = Game.screenWidth / 2 - width / 2;
        posY = Game.screenHeight / 2 - height / 2;
        // Close uses command 0 here. Outside mode 2 kind 0 that command sends nothing in mode 2
        // and just deactivates the popup; in kind 0 every command, close included, goes to
        // requestMenuAction.
        closeButton = new Action("Đóng", this, 0);
        // Centred below the frame by half of Action.defaultHeight, as the width is taken here.
        closeButton.setPosition(posX + width / 2 - Action.defaultHeight / 2, posY + height + 2);
        this.title = title;
        selectedIndex = -1;
        if (this.mode == 2 && this.kind == 0) {
            itemHeight = 40;
        }
        if (kind == 1) {
            // Kind 1 rows are 35 px high, set before the scrollTo call below uses the height.
            itemHeight = 35;
        }
        if (this.mode == 2 && this.kind == 1) {
            this.secondButton = new Action(Strings.chooseLabel, this, 2);
            this.secondButton.setPosition(posX + width - Action.defaultHeight, posY + height + 2);
            // With gold 3 the preselected row is 2, scrolled to 2 * 35 = 70 px. Close then moves
            // to the left edge so the two buttons sit on opposite sides.
            selectedIndex = GameScreen.gold - 1;
            scroller.scrollTo(selectedIndex * this.itemHeight);
            closeButton.left = posX;
        }
        active = true;
    }

    public final void update() {
        if (!active) {
            return;
        }
        // Mode 1: the pointer over a slot's 30 px box, centred on the slot, selects it.
        if (mode == 1) {

            for (int i = 0; i < slotX.length; i++) {
                if (Game.isPointerIn(slotX[i] - 15, posY + height / 2 - 15, 30, 30, 0) &&
                        selectedIndex != i) {
                    selectedIndex = i;
                }
            }
            if (Game.isPointerIn(confirmButton.left, confirmButton.top, Action.defaultHeight, Action.defaultWidth, 0)) {
                if (Game.pointerDown[0]) {
                    confirmButton.pressed = true;
                }
                // A button fires only when press, release and tap are all set. The flags are then
                // cleared so the same tap does not reach another control in this frame.
                if (Game.pointerPressed[0] && Game.pointerReleased[0] && Game.isTap()) {
                    confirmButton.activate();
                    Game.pointerPressed[0] = false;
                    Game.pointerReleased[0] = false;
                }
            } else {
                confirmButton.pressed = false;
            }
            // Keys 4 and 6 step through the five slots and wrap, so 0 goes left to 4 and 4 goes
            // right to 0. Keys 13 and 5 confirm and key 12 closes.
            if (Game.isKeyPressed(4)) {
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = 4;
                }
            }
            if (Game.isKeyPressed(6)) {
                selectedIndex++;
                if (selectedIndex > 4) {
                    selectedIndex = 0;
                }
            }
            if (Game.isKeyPressed(13)) {
                confirmButton.activate();
            }
            if (Game.isKeyPressed(12)) {
                closeButton.activate();
            }
            if (Game.isKeyPressed(5)) {
                confirmButton.activate();
            }
            if (closeButton != null) {
                if (Game.isPointerIn(closeButton.left, closeButton.top, Action.defaultHeight, Action.defaultWidth, 0) && !Game.popupMenu.active) {
                    if (Game.pointerDown[0]) {
                        closeButton.pressed = true;
                    }
                    if (Game.pointerPressed[0] && Game.pointerReleased[0] && Game.isTap()) {
                        closeButton.activate();
                        Game.pointerPressed[0] = false;
                        Game.pointerReleased[0] = false;
                    }
                } else {
                    closeButton.pressed = false;
                }
            }
            // The slot picker ends here, so none of the list handling below applies to it.
            return;
        }
        // Mode 4 updates its scroller later, together with its key handling; mode 5 has no
        // scroller.
        if (mode != 4 && mode != 5) {
            scroller.update();
        }
        if (secondButton != null) {
            if (Game.isPointerIn(secondButton.left, secondButton.top, Action.defaultHeight, Action.defaultWidth, 0)) {
                if (Game.pointerDown[0]) {
                    secondButton.pressed = true;
                }
                if (Game.pointerPressed[0] && Game.pointerReleased[0] && Game.isTap()) {
                    secondButton.activate();
                    Game.pointerPressed[0] = false;
                    Game.pointerReleased[0] = false;
                }
            } else {
                secondButton.pressed = false;
            }
        }
        if (closeButton != null) {
            if (Game.isPointerIn(closeButton.left, closeButton.top, Action.defaultHeight, Action.defaultWidth, 0) && !Game.popupMenu.active) {
                if (Game.pointerDown[0]) {
                    closeButton.pressed = true;
                }
                if (Game.pointerPressed[0] && Game.pointerReleased[0] && Game.isTap()) {
                    closeButton.activate();
                    Game.pointerPressed[0] = false;
                    Game.pointerReleased[0] = false;
                }
            } else {
                closeButton.pressed = false;
            }
        }
        // A release on a row that was not part of a scroll gesture, inside the frame, counts as a
        // row tap.
        if (Game.pointerReleased[0] && scroller.touchedIndex != -1 && !scroller.scrolling) {
            if (mode != 1 && mode != 5 && Game.isPointerIn(posX, posY, width, height, 0)) {
                // The first tap on a row only selects it and leaves the frame; tapping the
                // selected row again runs it.
                if (selectedIndex != scroller.touchedIndex) {
                    // first tap only selects the item, a second tap triggers it
                    selectedIndex = scroller.touchedIndex;
                    return;
                } else {
                    Action action;
                    if (mode == 0) {
                        // The popup closes before its action runs, so the action may open it again.
                        active = false;
                        if ((action = (Action) items.elementAt(selectedIndex)) != null) {
                            action.activate();
                        }
                    } else if (mode == 2) {
                        // Kind 0 rows are Stats and react only when their state is 1.
                        if (kind == 0) {
                            Stats stats = (Stats) items.elementAt(selectedIndex);
                            if (stats != null && stats.state == 1) {
                                // A single sub-action runs at once; with more, they are offered
                                // through the shared popup menu.
                                if (subItems.size() == 1) {
                                    action = (Action) subItems.elementAt(0);
                                    if (action != null) {
                                        action.activate();
                                    }
                                } else {
                                    Game.popupMenu.show(subItems);
                                }
                            }
                        } else if (kind == 1) {
                            if (subItems.size() == 1) {
                                action = (Action) subItems.elementAt(0);
                                if (action != null) {
                                    action.activate();
                                }
                            } else {
                                Game.popupMenu.show(subItems);
                            }
                        }
                    } else if (mode == 3) {
                        if (subItems.size() == 1) {
                            action = (Action) subItems.elementAt(0);
                            if (action != null) {
                                action.activate();
                            }
                        } else {
                            Game.popupMenu.show(subItems);
                        }
                    }
                }
            }
        }
        // Mode 4 steps through count rows of 15 px, wrapping at both ends, and both key 5 and key
        // 13 close it.
        if (mode == 4) {
            if (Game.isKeyPressed(2)) {
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = count - 1;
                }
                scroller.scrollTo(selectedIndex * 15);
            }
            if (Game.isKeyPressed(8)) {
                selectedIndex++;
                if (selectedIndex > count - 1) {
                    selectedIndex = 0;
                }
                scroller.scrollTo(selectedIndex * 15);
            }
            if (Game.isKeyPressed(5)) {
                closeButton.activate();
            }
            scroller.update();
            scroller.updateKey();
            if (Game.isKeyPressed(13)) {
                closeButton.activate();
            }
        }
        // Modes 0, 2 and 3 wrap over items.size(). With 4 rows of 40 px, stepping up from row 0
        // lands on row 3 and scrolls to 120.
        if (mode != 1 && mode != 4 && mode != 5) {
            if (Game.isKeyPressed(2)) {
                selectedIndex--;
                if (selectedIndex < 0) {
                    selectedIndex = items.size() - 1;
                }
                scroller.scrollTo(selectedIndex * itemHeight);
            }
            if (Game.isKeyPressed(8)) {
                selectedIndex++;
                if (selectedIndex > items.size() - 1) {
                    selectedIndex = 0;
                }
                scroller.scrollTo(selectedIndex * itemHeight);
            }
            // Key 5 runs the selected row the way a second tap does.
            if (Game.isKeyPressed(5)) {
                Action action;
                if (mode == 0) {
                    active = false;
                    if ((action = (Action) items.elementAt(selectedIndex)) != null) {
                        action.activate();
                    }
                } else if (mode == 2) {
                    if (subItems.size() == 1) {
                        action = (Action) subItems.elementAt(0);
                        if (action != null) {
                            action.activate();
                        }
                    } else {
                        Game.popupMenu.show(subItems);
                    }
                } else if (mode == 3) {
                    if (subItems.size() == 1) {
                        action = (Action) subItems.elementAt(0);
                        if (action != null) {
                            action.activate();
                        }
                    } else {
                        Game.popupMenu.show(subItems);
                    }
                }
            }
            scroller.updateKey();
            if (Game.isKeyPressed(13)) {
                closeButton.activate();
            }
        }


        // Mode 5 is a row of action buttons. It reacts only when no text input, menu, list screen
        // or dialog is open.
        if (mode == 5) {

            if (!(Game.instance.textInputActive || Game.instance.menuOpen) && GameCanvas.currentScreen != ListUtil.listScreen() &&
                    Game.currentDialog == null) {
                // Without touch, keys 4 and 6 move a highlight: every action's pressed flag is
                // cleared, then only the selected one is set.
                if (!Game.touchMode) {
                    if (Game.isKeyPressed(4)) {
                        selectedIndex--;
                        if (selectedIndex < 0) {
                            selectedIndex = items.size() - 1;
                        }
                        Action action;
                        for (int i = 0; i < items.size(); i++) {
                            if ((action = (Action) items.elementAt(i)) != null) {
                                action.pressed = false;
                            }
                        }
                        if ((action = (Action) items.elementAt(selectedIndex)) != null) {
                            action.pressed = true;
                        }
                    }
                    if (Game.isKeyPressed(6)) {
                        selectedIndex++;
                        if (selectedIndex > items.size() - 1) {
                            selectedIndex = 0;
                        }
                        Action action;
                        for (int i = 0; i < items.size(); i++) {
                            if ((action = (Action) items.elementAt(i)) != null) {
                                action.pressed = false;
                            }
                        }
                        if ((action = (Action) items.elementAt(selectedIndex)) != null) {
                            action.pressed = true;
                        }
                    }
                    Action action;
                    // Key 5 runs the highlighted action and closes the popup; the return keeps the
                    // touch loop from running on key devices.
                    if (Game.isKeyPressed(5) &&
                            (action = (Action) items.elementAt(selectedIndex)) != null) {
                        action.activate();
                        active = false;
                    }
                    return;
                }
                // Touch: each action has a 60 by 59 px hit box at its position. A tap records its
                // index before running it and closes the popup.
                for (int i = 0; i < items.size(); i++) {
                    Action action;
                    if ((action = (Action) items.elementAt(i)) != null) {
                        if (Game.isPointerIn(action.left, action.top, 60, 59, 0)) {
                            if (Game.pointerDown[0]) {
                                action.pressed = true;
                            }
                            if (Game.pointerPressed[0] && Game.pointerReleased[0] && Game.isTap()) {
                                selectedIndex = i;
                                action.activate();
                                Game.pointerPressed[0] = false;
                                Game.pointerReleased[0] = false;
                                active = false;
                            }
                        } else {
                            action.pressed = false;
                        }
                    }
                }
            }
        }
    }

    public final void render(Graphics g) {
        // Mode 0 draws its frame and then falls through to the loop, which paints each action.
        // Mode 5 only paints the actions. The other modes draw everything in drawRows.
        if (mode == 0) {
            drawList(g);
        } else if (mode != 5) {
            drawRows(g);
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            Action action;
            if ((action = (Action) items.elementAt(i)) != null) {
                action.paintWithTimer(g);


            }
        }
    }


    /**
     * Opens the plain action list (mode 0), centred on the screen: one row per Action, the selected
     * one runs on key 5 or a second tap, key 13 closes the list.
     */
    public final void show(ObjectList actions) {
        mode = 0;
        items = actions;
        // Buttons take the width of the coin frame image, and rows are half that image's height
        // plus 4.
        int buttonW = Graphics.getImageWidth(GameScreen.coinFrames[0]);
        itemHeight = Graphics.getImageHeight(GameScreen.coinFrames[0]) / 2 + 4;
        width = buttonW;
        // The frame widens to the longest label plus 10 px on each side. An 80 px image with a 100
        // px longest label gives width 120.
        for (int i = 0; i < items.size(); i++) {
            Action action = (Action) items.elementAt(i);
            if (action != null && Fonts.normalFont.stringWidth(action.label) > width) {
                width = Fonts.normalFont.stringWidth(action.label);
            }
        }
        width += 20;
        // Rows plus 8 px above and below: 3 rows of 24 px give height 88.
        height = items.size() * itemHeight + 16;
        posX = Game.screenWidth / 2 - width / 2;
        posY = Game.screenHeight / 2 - height / 2;
        for (int i = 0; i < items.size(); i++) {
            Action action = (Action) items.elementAt(i);
            if (action != null) {
                // Each action is centred horizontally, its top at posY + 8 plus its row offset,
                // the same rows the scroller maps taps to.
                action.setPosition(posX + width / 2 - buttonW / 2, posY + 8 + i * itemHeight);
            }
        }
        // Command 0 in mode 0 sends nothing and only deactivates the popup.
        closeButton = new Action("Đóng", this, 0);
        // Cleared so a Choose button left by openWithOptions is neither updated nor painted.
        secondButton = null;
        selectedIndex = 0;
        // All rows fit on the screen, so the list never scrolls; the scroller only maps taps to rows.
        scroller.reset(posY + 8, 0, itemHeight, 0);
        active = true;
    }

    /** Frame of the mode 0 list with the selected row highlighted; render then draws the rows. */
    private void drawList(Graphics g) {
        Game.resetClip(g);
        DialogFrame.draw(g, posX, posY, width, height);
        if (selectedIndex >= 0 && selectedIndex < items.size()) {
            g.setColor(-4760043);
            // The outline starts 2 px above the row top and spans the frame width minus margins.
            g.drawRect(posX + 4, posY + 8 + selectedIndex * itemHeight - 2, width - 9, itemHeight - 1);
        }
    }

    /**
     * Modes 1 to 4 in a frame under their title: the five slots, or the rows (Stats names, ListEntry
     * texts; mode 4 draws count rows of 15 px) scrolled by the scroller, then the buttons.
     */
    private void drawRows(Graphics g) {
        DialogFrame.draw(g, posX, posY, width, height);
        if (title != null && title.length() > 0) {
            GameConstants.drawTitle(g, posX + width / 2, posY - Fonts.normalFont.getHeight() - 4, Fonts.normalFont, title);
        }
        if (mode == 1) {
            drawSlots(g);
        } else {
            // Mode 4 uses fixed 15 px rows and count; the other modes use itemHeight and the item
            // list.
            int rowHeight = mode == 4 ? 15 : itemHeight;
            int rows = mode == 4 ? count : items.size();
            // Clipped inside the frame borders so rows scrolled past the edges are not drawn over
            // them.
            g.setClip(posX + 4, posY + 6, width - 8, height - 12);
            for (int i = 0; i < rows; i++) {
                int y = posY + 6 + i * rowHeight - scroller.position;
                if (i == selectedIndex) {
                    GameConstants.paintSelection(g, posX + 4, y, width - 8, rowHeight);
                }
                Object row = items.elementAt(i);
                // Rows that are neither Stats nor ListEntry are drawn with empty text.
                String text = row instanceof Stats ? ((Stats) row).name : row instanceof ListEntry ? ((ListEntry) row).text : "";
                Fonts.body.drawString(g, text, posX + 10, y + (rowHeight - Fonts.body.getHeight()) / 2, 0, false);
            }
            Game.resetClip(g);
        }
        // Touch screens paint the buttons. Key devices get soft-key labels, except mode 1, whose
        // labels drawSlots draws itself.
        if (Game.touchMode) {
            closeButton.paint(g);
            if (secondButton != null) {
                secondButton.paint(g);
            }
        } else if (mode != 1) {
            Options.paintSoftKeys(g, null, null, closeButton);
        }
    }

    public final void onDraw(Graphics g, int x, int y, int selectedItem, Object data) {
    }

    /**
     * Each slot is a 12 px frame from iconHeart at row (i + 1) * 3. The selected slot cycles
     * through the next three rows, advancing every 3 ticks. Slot 1 uses source y 72; when selected
     * at frameCount 7 it uses (7 / 3) % 3 = 2, so y 96.
     */
    public final void drawSlots(Graphics g) {
        for (int i = 0; i < slotX.length; i++) {
            if (selectedIndex != i) {
                g.drawRegion(GameScreen.iconHeart, 0, 12 * ((i + 1) * 3), 12, 12, 0, slotX[i], posY + height / 2, 3);
            } else {
                g.drawRegion(GameScreen.iconHeart, 0, 12 * (((i + 1) * 3) + (Game.frameCount / 3) % 3), 12, 12, 0, slotX[i], posY + height / 2, 3);
            }
        }
        // On touch only confirm is painted here, since drawRows paints close.
        if (Game.touchMode) {
            confirmButton.paint(g);
            return;
        }
        if (closeButton != null) {
            // Each label gets a shadow 1 px down and right: close at the bottom-left, confirm
            // right-aligned at the bottom-right.
            Fonts.shadowFont.drawString(g, closeButton.label, 6, Game.screenHeight - 15 + 1, 0, false);
            Fonts.buttonFont.drawString(g, closeButton.label, 5, Game.screenHeight - 15, 0, false);
        }
        if (confirmButton != null) {
            Fonts.shadowFont.drawString(g, confirmButton.label, Game.screenWidth - 5 + 1, Game.screenHeight - 15 + 1, 1, false);
            Fonts.buttonFont.drawString(g, confirmButton.label, Game.screenWidth - 5, Game.screenHeight - 15, 1, false);
        }
    }

    public final void onEvent(int cmd, Object data) {

        // In mode 2 kind 0 every command, whether an option index or close, is forwarded with the
        // selected row.
        if (mode == 2 && kind == 0) {
            ChatManager.getInstance().requestMenuAction(kind, title, (byte) cmd, (short) selectedIndex);
            active = false;
            return;
        }
        // Mode 3: command 1 sends the selected entry's text, 2 and 4 send fixed list requests, and
        // 4 only shows a message.
        if (mode == 3) {
            switch (cmd) {
                case 1:
                    ListEntry entry;
                    if ((entry = (ListEntry) items.elementAt(selectedIndex)) != null) {
                        ChatManager.getInstance().requestListAction((byte) 3, (short) selectedIndex, (short) -1, entry.text);
                    }
                    break;
                case 2:
                    ChatManager.getInstance().requestListAction((byte) 5, (short) -1, (short) -1, "");
                    break;
                case 3:
                    ChatManager.getInstance().requestListAction((byte) 4, (short) -1, (short) -1, "");
                    break;
                case 4:
                    Game.showMessage(Strings.infoMessage, "", true);
                    break;
            }

            active = false;
            return;
        }

        switch (cmd) {
            // Row 0 is sent as -1, the same value close sends; other rows are sent as their index.
            case -1:
                if (selectedIndex == 0) {
                    ChatManager.getInstance().requestSelect((byte) -1);
                    break;
                }
                ChatManager.getInstance().requestSelect((byte) selectedIndex);
                break;
            case 0:
                // Only a chosen slot sends a request, as slot number index + 1. Otherwise the
                // popup just closes.
                if (mode == 1 && selectedIndex != -1) {
                    ChatManager.getInstance().requestSelect((byte) (selectedIndex + 1));
                    break;
                }
                break;
            case 1:
                ChatManager.getInstance().requestSelect((byte) -1);
                break;
            case 2:
                ChatManager.getInstance().requestMenuAction(kind, title, (byte) cmd, (short) selectedIndex);
                break;
            case 3:
                // Commands 3, 4, 5 and unknown ids return without closing, so the popup stays
                // active.
                ChatManager.getInstance().requestPageItem((short) sourceId, (byte) pageIndex, (byte) selectedIndex);
                return;
            case 4:
                return;
            case 5:
                return;
            case 100:

                // 100, 101 and 102 read the selected row as Stats: 100 shows its info, 101
                // requests details by its id, and 102 sends its info as a name request.
                if (selectedIndex != -1 && selectedIndex < items.size()) {
                    Stats stats = (Stats) items.elementAt(selectedIndex);
                    Game.showMessage(stats.getInfo(), "", true);
                }

                active = false;
                return;
            case 101:

                if (selectedIndex != -1 && selectedIndex < items.size()) {
                    Sprite sprite = (Stats) items.elementAt(selectedIndex);
                    ChatManager.getInstance().requestDetail(sprite.id);
                }
                active = false;
                return;
            case 102:

                if (selectedIndex != -1 && selectedIndex < this.items.size()) {
                    Stats stats = (Stats) items.elementAt(selectedIndex);
                    ChatManager.getInstance().requestByName((byte) 3, stats.getInfo());
                }
                break;
            default:
                return;
        }
        // Reached after each case that breaks, including close.
        active = false;
    }
}
