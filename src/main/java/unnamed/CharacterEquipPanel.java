/*
 * Shows one character's equipment and stats as a panel on top of its parent screen: a header with
 * the name, a 5-column grid of 15 equipment cells, a level line and summary, and a detail box for
 * a chosen item or for the character's info. onEnter sizes everything from the screen size and the
 * Game.wide/Game.compact flags. activate reads the static focusChar into two lists: info lines,
 * and one kind-45 Action per equipped Unit. update turns taps and keys into moves of the shared
 * Options.selected. When a cell's action fires, onEvent builds that unit's menu and openDetail
 * lays it out for paint. onExit runs per-frame timers for the dot sweep and retries filling an
 * empty equipment list.
 */
package unnamed;

import code.main.Game;

/**
 * Reached through getInstance and acts as its own ScreenCallback, so its Actions report back to
 * onEvent here. focusChar must be set before activate, which reads its level and name without a
 * null check.
 */
public final class CharacterEquipPanel extends Screen implements ScreenCallback
{
    /**
     * Created on the first getInstance call and kept for later openings.
     */
    private static CharacterEquipPanel instance;

    /**
     * Top-left reference point of each of the 15 grid cells, in cell order. Paint adds cellSize /
     * 2 to slotY to centre icons vertically.
     */
    private int[] slotX;
    private int[] slotY;
    /**
     * 22 px on wide or compact screens, 24 px otherwise. Every grid and box size below scales with
     * it.
     */
    private int cellSize;
    private int columns;
    private int panelLeft;
    private int panelTop;
    private int listWidth;
    private int panelHeight;
    /**
     * Left edge, top and height of the grid area under the header, set at the end of onEnter.
     */
    private int listX;
    private int listTop;
    private int listHeight;
    /**
     * Detail box geometry. On wide screens it is a fixed column to the right of the list. On
     * narrow screens openDetail places it beside the selected cell and resetFocus collapses it to
     * zero size at listX.
     */
    private int detailX;
    private int detailY;
    private int detailWidth;
    private int detailHeight;
    /**
     * cellSize, or 35 px on screens taller than 200 px.
     */
    private int headerHeight;
    /**
     * Alternates between 0 and 1, flipping every third frame in onExit.
     */
    private int frame;
    /**
     * Starts at -1, so the first tap on any cell activates it.
     */
    private int lastSlot; // dung de luu o dang focus khi back va vao info de ko lap lai

    /**
     * Shared by every caller; both close paths in update and onEvent set it to null.
     */
    public static Stats focusChar;

    /**
     * Ticked only while inEquipMenu. On narrow screens update scrolls it to scrollIndex * 12 px,
     * one lineHeight per line.
     */
    private ScrollPanel scrollPanel;

    /**
     * Reopened with the current box geometry on every paint while detailVisible is set, then
     * drawn.
     */
    private ScrollPanel detailPanel;

    /**
     * Line cursor inside the detail box, moved by the down and up keys. It wraps between 0 and
     * lineCount - 1.
     */
    private int scrollIndex;
    /**
     * Countdown started at 15 by updateFocusItem and openDetailMenu. update holds it at 0 unless
     * focusDetail is set, so the delayed activation only happens in detail focus.
     */
    private int hideTimer;

    private int lineHeight;

    /**
     * MenuItems now drawn in the detail box: either infoEntries or a unit's menu, assigned by
     * openDetail.
     */
    private ObjectList detailEntries;
    /**
     * Index 0 is the name shown in the header; index 1 is the "Lv n" text drawn under the grid.
     */
    private String[] titles;

    /**
     * Set by openDetail and cleared by resetFocus. paint draws the detail content only while it is
     * set.
     */
    private boolean detailVisible;
    /**
     * Set only on narrow screens, when openDetail had to cap the box height. It makes the vertical
     * keys scroll the box instead of moving the selection.
     */
    private boolean detailScrollable;
    /**
     * Guards the one-shot activation of focusItem when hideTimer reaches 1.
     */
    private boolean tipShown;
    /**
     * Picks the pressed frame of the close button in paint. It is recomputed on every wide-screen
     * update.
     */
    private boolean closeHovered;
    /**
     * These flags form the key-navigation state in update. focusWearing means focus is on the
     * character rather than a cell, focusDetail means focus is in the detail box, and focusChanged
     * records that key 6 has been pressed since activation.
     */
    private boolean inEquipMenu;
    private boolean focusWearing;
    private boolean focusDetail;
    private boolean focusChanged;
    /**
     * Set every 80 frames in onExit; it runs one sweep of dotIndex across the dot row and then
     * clears.
     */
    private boolean dotsAnimating;
    /**
     * Total wrapped lines in the detail box. Entries without lines count as one.
     */
    private byte lineCount;

    /**
     * One Action of kind 45 per non-null equipment entry. Each carries an EquipRequest whose slot
     * equals the equipment index and grid cell.
     */
    private ObjectList equipEntries;

    /**
     * Lines shown when focus is on the character: name, level, HP, MP, then one or more lines per
     * inventory ItemSlot.
     */
    private ObjectList infoEntries;
    /**
     * Action for the current selection: the matching kind-45 entry, or a placeholder of kind -100
     * on Game.instance or kind -2 on this panel.
     */
    private Action focusItem;

    // cell index of each equipment slot icon
    private int[] slotOrder;

    /**
     * Half the selected unit's kind, rounded down, drawn as full dots. hasMoreDots marks an odd
     * kind, which adds one extra dot. Example: kind 5 gives dotCount 2 and hasMoreDots true, so
     * three dot images are drawn.
     */
    private int dotCount;
    private int dotIndex;
    private boolean hasMoreDots;

    public CharacterEquipPanel() {
        lastSlot = -1;
        scrollPanel = new ScrollPanel();
        detailPanel = new ScrollPanel();
        detailEntries = new ObjectList();
        titles = new String[2];
        equipEntries = new ObjectList();
        infoEntries = new ObjectList();
        lineHeight = 12;
        // Entry i is the cell for icon i of focusChar.slots. The trailing -1 means no cell, and
        // paint's fallback branch skips it.
        slotOrder = new int[]{5, 9, 3, 11, 2, 0, 7, 8, 1, 6, 10, 14, 12, 13, -1};
        lineCount = 0;
        // Layout is computed here. onEnter recomputes everything from Game.screenWidth and Game.screenHeight,
        // so calling it again does not accumulate.
        onEnter();

    }

    /**
     * The first call constructs the panel, which also runs onEnter for the layout.
     */
    public static CharacterEquipPanel getInstance() {
        if (instance == null) {
            return instance = new CharacterEquipPanel();
        }
        return instance;
    }

    /**
     * Recomputes all layout fields from scratch; detail geometry is recomputed only on wide
     * screens. Example, narrow and not compact on a 240 px screen: cellSize 24, listWidth 24 * 5 +
     * 12 = 132, panelLeft 120 - 66 = 54.
     */
    public final void onEnter() {
        cellSize = 26;
        columns = 5;

        // On wide screens the list ends at the screen centre, leaving the right half for the
        // detail box.
        if (Game.wide) {
            cellSize = 22;
            this.listWidth = this.cellSize * this.columns + 12;
            this.panelLeft = Game.screenWidth / 2 - this.listWidth;
        } else {
            this.cellSize = 24;
            if (Game.compact) {
                this.cellSize = 22;
            }
            this.listWidth = this.cellSize * this.columns + 12;
            this.panelLeft = Game.screenWidth / 2 - this.listWidth / 2;
            if (this.panelLeft < 2) {
                this.panelLeft = 2;
            }
        }
        // Repeats the 2 px minimum for the wide branch, which has no clamp of its own.
        if (this.panelLeft < 2) {
            this.panelLeft = 2;
        }
        // The detail box starts 2 px right of the list and matches its width. If that passes
        // screenWidth - 2, the box takes what remains and the list shrinks to fit.
        if (Game.wide) {
            this.detailX = this.panelLeft + this.listWidth + 2;
            this.detailWidth = this.listWidth;
            if (this.detailX + this.detailWidth > Game.screenWidth - 2) {
                this.detailWidth = Game.screenWidth - this.detailX;
                this.listWidth = Game.screenWidth - this.detailWidth - 2;
            }
            --this.detailWidth;
        }
        // Eight cell rows tall, e.g. 24 * 8 = 192 px. It is capped to the space above the footer,
        // with 8 px extra allowed on wide screens, then centred vertically.
        this.panelHeight = this.cellSize * (this.columns + 3);
        if (this.panelHeight > Game.screenHeight - Options.footerHeight + 2) {
            this.panelHeight = Game.screenHeight - Options.footerHeight + (Game.wide ? 8 : 0);
        }
        this.panelTop = Game.screenHeight / 2 - this.panelHeight / 2;

        this.listX = this.panelLeft;
        // Vertical reference for the grid: two cells plus 3 px above the panel's bottom edge.
        int listH = this.panelTop + this.panelHeight - 2 * this.cellSize - 3;
        this.slotX = new int[15];
        this.slotY = new int[15];
        // Horizontal origin of the grid, 2 px left of listX on narrow screens.
        int space = this.listX - (Game.wide ? 0 : 2);
        this.headerHeight = this.cellSize;
        if (Game.screenHeight > 200) {
            this.headerHeight = 35;
        }

        // Wide screens fix the detail box below the header for the whole session. Narrow screens
        // leave detailY for openDetail.
        if (Game.wide) {
            this.detailY = this.panelTop + this.headerHeight;
            this.detailHeight = this.panelHeight - this.headerHeight + 2;
        }
        this.slotX[0] = space;
        this.slotY[0] = listH - this.cellSize;

        this.slotX[1] = space + this.cellSize;
        this.slotY[1] = listH - this.cellSize;

        // Cell i sits in column i % 5 and row i / 5. Row 0 lands one cell above listH. Example,
        // narrow with cellSize 24, cell 2: x = space + 48 + 13 + 2 + 6 = space + 69.
        for (int i = 0; i < this.slotX.length; ++i) {
            this.slotX[i] = space + i % 5 * this.cellSize + 13 + (Game.wide ? 0 : 2) + 2 * (i % 5 + 1);
            this.slotY[i] = listH + 1 + i / 5 * this.cellSize - this.cellSize;
        }

        // The 2 px are added to panelHeight only after listHeight is derived, so the list keeps
        // the smaller height while paint uses the larger one.
        this.listTop = this.panelTop + this.headerHeight;
        this.listHeight = this.panelHeight - this.headerHeight - 2 * this.cellSize;
        this.panelHeight += 2;
    }


    /**
     * Rebuilds both lists from focusChar and the player's inventory each time the panel is shown,
     * then resets focus to the character with no cell selected.
     */
    public final void activate() {
        this.equipEntries.clear();
        this.infoEntries.clear();
        this.titles = new String[2];
        new StringBuffer("charFocus level ").append(focusChar.level).toString();
        this.titles[0] = focusChar.name;
        // Value 0 selects the font index in openDetail. Entry 0 is wrapped with the small font,
        // every later entry with the large font.
        MenuItem m = new MenuItem(new String[]{focusChar.name}, 0);
        this.infoEntries.add(m);
        String[] menuItems = new String[50];
        new StringBuffer("charFocus ").append(focusChar).toString();
        this.titles[1] = "Lv " + focusChar.level;
        m = new MenuItem(new String[]{new StringBuffer().append("Lv: ").append(focusChar.level).toString()}, 0);
        this.infoEntries.add(m);

        menuItems[0] = new StringBuffer().append("HP: ").append(focusChar.hp).append("/").append(focusChar.maxHp).toString();
        menuItems[1] = new StringBuffer().append("MP: ").append(focusChar.mp).append("/").append(focusChar.maxMp).toString();
        m = new MenuItem(new String[]{new StringBuffer().append("HP: ").append(focusChar.hp).append("/").append(focusChar.maxHp).toString()}, 0);
        this.infoEntries.add(m);
        m = new MenuItem(new String[]{new StringBuffer().append("MP: ").append(focusChar.mp).append("/").append(focusChar.maxMp).toString()}, 0);
        this.infoEntries.add(m);


        // Each ItemSlot's id is looked up in Registry.statusCodes. Its state decides the text
        // format, and its priority becomes the MenuItem value that picks the line's font.
        if (GameScreen.player != null) {

            for (int i = 0; i < GameScreen.player.inventory.size(); ++i) {
                ItemSlot itemSlot = (ItemSlot) GameScreen.player.inventory.elementAt(i);
                String[] menuItemName = new String[1];
                ObjectList slotLines = new ObjectList();
                // A second line slot is reserved only when the item has an extra value.
                if (itemSlot.extraValue > 0) {
                    menuItemName = new String[2];
                }
                StatusCode statusCode;
                // Idle, running, complete and aborted codes are handled here; any other code goes
                // to the else branch further down.
                if ((statusCode = (StatusCode) Registry.statusCodes.get(itemSlot.id)).isIdle() || statusCode.isRunning() || statusCode.isComplete() || statusCode.isAborted()) {
                    if (statusCode.isAborted()) {
                        menuItemName = new String[1];
                    }
                    menuItemName[0] = MathUtil.replace(statusCode.text, "#", statusCode.isRunning() ? MathUtil.formatPercent(itemSlot.value) : new StringBuffer().append(itemSlot.value).toString());
                    if (statusCode.isAborted()) {
                        menuItemName = new String[1];
                    }
                    // This overwrites the line built just above. Running or error codes show the
                    // amount through MathUtil.formatPercent; all others show it as a plain number.
                    menuItemName[0] = MathUtil.replace(statusCode.text, "#", !statusCode.isRunning() && !statusCode.isError() ? new StringBuffer().append(itemSlot.value).toString() : MathUtil.formatPercent(itemSlot.value));
                    // With an extra value, aborted codes put it into a '#' still left in the first
                    // line. Other codes add only a second line, built from the text plus
                    // Strings.unitSuffix with the main value filled in.
                    if (itemSlot.extraValue > 0) {
                        String value = new StringBuffer().append(itemSlot.extraValue).toString();
                        if (statusCode.isRunning()) {
                            value = MathUtil.formatPercent(itemSlot.extraValue);
                        }
                        if (statusCode.isAborted()) {
                            menuItemName[0] = MathUtil.replace(menuItemName[0], "#", new StringBuffer().append(value).toString());
                            slotLines.add(new MenuItem(new String[]{menuItemName[0]}, statusCode.priority));
                        } else {
                            menuItemName[1] = MathUtil.replace(new StringBuffer().append(statusCode.text).append(" ").append(Strings.unitSuffix).toString(), "#", statusCode.isRunning() ? MathUtil.formatPercent(itemSlot.value) : new StringBuffer().append(itemSlot.value).toString());
                            slotLines.add(new MenuItem(new String[]{menuItemName[1]}, statusCode.priority));
                        }
                    } else {
                        slotLines.add(new MenuItem(new String[]{menuItemName[0]}, statusCode.priority));
                    }
                } else {
                    // Codes outside the four states fill '#' with the value, as a percentage for
                    // error codes. Then any '#' still left is filled with extraValue.
                    menuItemName[0] = MathUtil.replace(statusCode.text, "#", statusCode.isError() ? MathUtil.formatPercent(itemSlot.value) : new StringBuffer().append(itemSlot.value).toString());
                    menuItemName[0] = MathUtil.replace(menuItemName[0], "#", new StringBuffer().append(itemSlot.extraValue).toString());
                    slotLines.add(new MenuItem(new String[]{menuItemName[0]}, statusCode.priority));
                }
                // Slot lines are appended after name, level, HP and MP, so the name stays at index
                // 0 and keeps the small font.
                for (int j = 0; j < slotLines.size(); ++j) {
                    this.infoEntries.add(slotLines.elementAt(j));
                }
            }

        }

        // -1 means no cell is selected; paint draws the selection marker only for indexes 0 to 14.
        Options.selected = -1;
        this.focusWearing = false;
        this.focusChanged = false;
        this.focusDetail = false;
        // slot advances for null entries too, so each request's slot equals its equipment index,
        // which updateFocusItem compares with Options.selected.
        int slot = 0;
        if (focusChar != null && focusChar.equipment != null) {
            for (int i = focusChar.equipment.length, ii = 0; ii < i; ++ii) {
                Unit unit;
                if ((unit = focusChar.equipment[ii]) != null) {
                    EquipRequest equipRequest = new EquipRequest();
                    equipRequest.unit = unit;
                    equipRequest.slot = slot;
                    // Kind 45 is the case onEvent uses to open the unit's detail menu from the
                    // EquipRequest.
                    this.equipEntries.add(new Action("", this, 45, equipRequest, equipRequest));
                }
                ++slot;
            }
        }
        // With the selection at -1 no entry matches, so focusItem stays a placeholder until a cell
        // is chosen.
        this.setEntries(this.equipEntries);
        leftCommand = new Action("Chọn", this, 2);
        // Narrow screens have no close icon (see update), so the right soft key closes the panel.
        rightCommand = Game.wide ? null : new Action(Strings.closeLabel, this, 1);
        // Wide screens keep a left command object but give it an empty label and kind 1000.
        if (Game.wide) {
            leftCommand.label = "";
            leftCommand.kind = 1000;
        }
        super.activate();
    }

    /**
     * Swapping the list always refreshes focusItem, so it never points into a stale list.
     */
    private void setEntries(ObjectList objectList) {
        this.equipEntries = objectList;
        this.updateFocusItem();
    }

    /**
     * Rebuilds the lists and commands from focusChar before handing the child to Screen.
     */
    public final void setChild(Screen screen) {
        activate();
        super.setChild(screen);

    }

    /**
     * Called every frame here. The parent runs first, then this panel's timers, all keyed to
     * Game.frameCount.
     */
    public final void onExit() {
        {
            if (this.parent != null) {
                this.parent.onExit();
            }
            // While no equipment action exists, every 33rd frame retries building them from
            // focusChar, so equipment set after activate still appears.
            if (this.equipEntries.size() == 0 && Game.frameCount % 33 == 0) {
                new StringBuffer("charFocus.equip  ").append(focusChar.equipment).toString();
                int slot = 0;
                if (focusChar != null && focusChar.equipment != null) {
                    for (int i = focusChar.equipment.length, ii = 0; ii < i; ++ii) {
                        Unit unit;
                        if ((unit = focusChar.equipment[ii]) != null) {
                            EquipRequest equipRequest = new EquipRequest();
                            equipRequest.unit = unit;
                            equipRequest.slot = slot;
                            this.equipEntries.add(new Action("", this, 45, equipRequest, equipRequest));
                        }
                        ++slot;
                    }
                }
                this.setEntries(this.equipEntries);
            }
            if (Game.frameCount % 3 == 0) {
                ++this.frame;
                if (this.frame >= 2) {
                    this.frame = 0;
                }
            }
            if (Game.frameCount % 80 == 0) {
                this.dotsAnimating = true;
            }
            // Every second frame dotIndex moves one step. Past dotCount + 2 it resets and the
            // sweep stops. Example: dotCount 3 runs indices 1 to 5 and resets on reaching 6.
            if (this.dotsAnimating && Game.frameCount % 2 == 0) {
                ++this.dotIndex;
                if (this.dotIndex > this.dotCount + 2) {
                    this.dotIndex = 0;
                    this.dotsAnimating = false;
                }
            }
            super.onExit();

        }
    }

    /**
     * Does nothing while the global popup menu is open. Otherwise it handles wide-screen taps,
     * then at most one of keys 6, 4, 8 and 2 per call.
     */
    public final void update() {
        if (Game.popupMenu.active) {
            return;
        }
        if (Game.wide) {
            if (!Game.popupMenu.active) {
                this.closeHovered = false;
                int buttonW = Graphics.getImageWidth(GameScreen.coinFrames[4]);
                // Hit box of the close button, at the same spot paint draws it. Each half of the y
                // term is divided separately, so an odd sum loses 1 px. Example: panelTop 20,
                // headerHeight 35 gives 20 + 20 - 40 = 0.
                if (Game.isPointerIn(this.detailX + this.detailWidth - 21, (this.panelTop + this.headerHeight - 14) / 2 + (this.panelTop + this.headerHeight - 14) / 2 - 40, buttonW, buttonW, 0)) {
                    if (Game.tapped()) {
                        this.closeHovered = true;
                        // A full press closes the panel and clears pointerPressed[0], consuming
                        // the press.
                        if (Game.pointerDown[0] && Game.pointerPressed[0]) {
                            this.parent.activate();
                            focusChar = null;
                            resetFocus();
                            Game.pointerPressed[0] = false;
                        }
                    }
                }
                for (int i = 0; i < this.slotX.length; i++) {
                    // Each cell's tap box is 21 x 21 px, shifted left by half a cell. The first
                    // cell hit wins through the break.
                    if (Game.isPointerIn(this.slotX[i] - this.cellSize / 2, this.slotY[i], 21, 21, 0)) {
                        if (Game.tapped()) {
                            Options.selected = i;
                            this.focusWearing = false;
                            // Activates only when the tapped cell differs from lastSlot, so
                            // repeated taps on one cell open its menu once.
                            if (Game.pointerDown[0] && Game.pointerPressed[0] && lastSlot != Options.selected) {
                                this.updateFocusItem();
                                this.focusItem.activate();
                                lastSlot = Options.selected;
                            }
                            break;
                        }
                    }
                }
            }
        }
        if (this.inEquipMenu && this.scrollPanel != null) {
            this.scrollPanel.tick();
            this.scrollPanel.advance();
        }
        if (this.detailPanel != null) {
            this.detailPanel.tick();
            this.detailPanel.advance();
        }
        // Example: updateFocusItem sets 15. With focusDetail held, after 14 calls the timer is 1
        // and focusItem fires once, guarded by tipShown.
        if (!this.focusDetail) {
            this.hideTimer = 0;
        }
        this.hideTimer--;
        if (this.hideTimer <= 0) {
            this.hideTimer = 0;
        }
        Action action = this.focusItem;
        if (this.hideTimer == 1 && !this.tipShown && action != null) {
            action.activate();
            this.tipShown = true;
        }
        // Each key flag is cleared as soon as it is read, so one press is handled by one update.
        if (Game.keys[6]) {
            Game.keys[6] = false;
            new StringBuffer(String.valueOf(this.focusDetail)).append(" isFocusCharWearing  ").append(this.focusWearing).append(" chang ").append(this.focusChanged).toString();
            // The first key-6 press after activation only moves focus to the character and clears
            // the cell selection.
            if (!this.focusChanged) {
                this.focusChanged = true;
                this.focusWearing = true;
                Options.selected = -1;
            } else if (this.focusWearing) {
                this.inEquipMenu = true;
                this.scrollIndex = 0;
                this.focusWearing = false;
                this.inEquipMenu = true;
                this.focusDetail = true;
                this.resetFocus();
            } else if (!this.focusWearing && this.focusDetail) {
                this.focusDetail = false;
                this.resetFocus();
            }
            if (!this.focusDetail && this.focusChanged && !this.focusWearing) {
                if (!this.focusChanged && Options.selected == -1) {
                    this.focusChanged = true;
                }
                if (this.focusChanged) {
                    // Leaving the equip menu resets the selection to -1, so the step below lands
                    // on cell 0.
                    if (this.inEquipMenu) {
                        this.inEquipMenu = false;
                        Options.selected = -1;
                    }
                    // An open scrollable box is closed first instead of moving the selection.
                    if (this.detailScrollable) {
                        this.resetFocus();
                    } else {
                        // Past the last cell, 14, the selection wraps to 0 before it is activated.
                        ++Options.selected;
                        if (Options.selected > 14) {
                            Options.selected = 0;
                        }
                        this.updateFocusItem();
                        this.focusItem.activate();
                    }
                }
            }
            // These resets make every key-6 press on a wide screen take the first branch, which
            // just clears the selection.
            if (Game.wide) {
                this.focusChanged = false;
                this.focusDetail = false;
            }
        } else if (Game.keys[4]) {
            Game.keys[4] = false;
            // Cells above 0 drop detail focus. Cell 0 enters detail focus in the equip menu. With
            // no cell but focus on the character, all focus flags are cleared.
            if (Options.selected > 0) {
                this.focusDetail = false;
            } else if (Options.selected == 0) {
                this.focusDetail = true;
                this.inEquipMenu = true;
                this.resetFocus();
            } else if (this.focusWearing) {
                this.focusChanged = false;
                this.focusWearing = false;
                this.focusDetail = false;
                this.inEquipMenu = false;

                this.resetFocus();
            }
            // Opens the character info box. With selected -1, Java gives -1 % 5 = -1 and -1 / 5 =
            // 0. Example, cellSize 24: left = panelLeft + 12 - 24 + 16 + 48 = panelLeft + 52, top
            // = panelTop + 11.
            if (this.focusDetail && Options.selected < 0) {
                this.focusDetail = false;
                this.focusWearing = true;
                int currentLeft = this.panelLeft + this.cellSize / 2 + Options.selected % this.columns * this.cellSize + 16 + (this.cellSize << 1);
                int currentTop = 11 + this.panelTop + Options.selected / this.columns * this.cellSize;
                openDetail(this.infoEntries, currentLeft, currentTop, null, true);
            } else if (this.focusWearing) {
                this.focusWearing = false;
                this.focusDetail = false;
            } else if (Options.selected >= 0) {
                if (this.detailScrollable) {
                    this.resetFocus();
                } else {
                    this.resetFocus();
                    --Options.selected;
                    if (Options.selected < 0) {
                        this.focusDetail = true;
                    } else {
                        this.updateFocusItem();
                        this.focusItem.activate();
                    }
                }
            }
            if (Game.wide) {
                this.focusChanged = false;
                this.focusDetail = false;
            }
        } else if (Game.keys[8]) {
            Game.keys[8] = false;
            new StringBuffer(String.valueOf(this.focusWearing)).append(" isFocusDetailMenu ").append(this.focusDetail).toString();
            // With focus in detail or on the character it only drops the character focus.
            // Otherwise the press scrolls the box, moves the line cursor, or moves the selection
            // down a row.
            if (this.focusDetail || this.focusWearing) {
                this.focusWearing = false;
            } else if (this.detailScrollable) {
                this.detailPanel.scroll(1);
            } else if (this.inEquipMenu) {
                // lineCount is a byte, so lastLine is at most 126. With no lines it is -1 and
                // scrollIndex falls back to 0.
                int lastLine = this.lineCount - 1;
                ++this.scrollIndex;
                if (this.scrollIndex > lastLine) {
                    this.scrollIndex = 0;
                }
            } else {
                // The placeholder set here is replaced by updateFocusItem below once the new cell
                // is known.
                this.openDetailMenu();
                // A step of five moves one row, matching columns. Past 14 the selection wraps to
                // 0.
                Options.selected += 5;
                if (Options.selected > 14) {
                    Options.selected = 0;
                }
                this.updateFocusItem();
                this.focusItem.activate();
            }
        } else if (Game.keys[2]) {
            Game.keys[2] = false;
            // Cells 2 and up enter detail focus. Cells 0 and 1, in the top row, hand focus to the
            // character and clear the selection.
            if (Options.selected > 1) {
                this.focusDetail = true;
            } else if (Options.selected < 2 && Options.selected >= 0) {
                this.focusWearing = true;
                Options.selected = -1;
            }
            // The press scrolls the box up, closes it, moves the line cursor back, or moves the
            // selection up a row.
            if (this.focusWearing && this.detailPanel != null) {
                this.detailPanel.scroll(-1);
            } else if (!this.focusDetail) {
                this.resetFocus();
            } else if (this.inEquipMenu) {
                int lastLine = this.lineCount - 1;
                --this.scrollIndex;
                if (this.scrollIndex < 0) {
                    this.scrollIndex = lastLine;
                }
            } else if (this.detailScrollable) {
                this.detailPanel.scroll(-1);
            } else {
                this.openDetailMenu();
                // Example: from cell 7 this selects cell 2. From cell 3 the result -2 becomes -1,
                // and the equip menu is entered instead.
                Options.selected -= 5;
                if (Options.selected < 0) {
                    Options.selected = -1;
                    this.inEquipMenu = true;
                    this.resetFocus();
                } else {
                    this.updateFocusItem();
                    this.focusItem.activate();
                }
            }
        }
        // Narrow screens scroll the list to the cursor line, 12 px per line, matching lineHeight.
        if (!Game.wide && this.inEquipMenu) {
            this.scrollPanel.scrollTo(this.scrollIndex * 12);
        }
        super.update();
    }

    /**
     * The parent is painted first, so the panel draws over it.
     */
    public final void paint(Graphics g) {
        if (this.parent != null) {
            this.parent.paint(g);
        }
        Game.resetClip(g);
        // Fills the panel background with cursorImage2 tiled in 32 px steps, clipped to the panel.
        // The extra tile per axis covers the remainder. Example: a width of 243 gives 243 / 32 + 1
        // = 8 tiles, 256 px.
        g.setClip(this.panelLeft, this.panelTop + 3, this.listWidth + this.detailWidth + 3, this.panelHeight - 3);
        for (int i = 0; i < (this.listWidth + this.detailWidth) / 32 + 1; ++i) {
            for (int j = 0; j < this.panelHeight / 32 + 1; ++j) {
                g.drawImage(GameScreen.cursorImage2, this.panelLeft + (i << 5), this.panelTop + (j << 5) - 5, 0);
            }
        }
        // On wide screens the body box spans both the list and the detail column.
        int listBoxW = Game.wide ? this.detailX + this.detailWidth - this.panelLeft : this.listWidth;
        listBoxW -= 2;
        int i;
        // The body frame and its corner pieces are drawn only on screens wider than 200 px.
        if (Game.screenWidth > 200) {
            g.setColor(-11262464);
            g.setColor(-9751532);
            g.fillRect(this.panelLeft, this.panelTop + this.headerHeight, listBoxW + 2, this.panelHeight - this.headerHeight - 1);
            g.fillRect(this.panelLeft + 2, this.panelTop + this.headerHeight + 2, listBoxW + 2 - 4, this.panelHeight - this.headerHeight - 1 - 4);
            g.setColor(-4034289);
            g.fillRect(this.panelLeft + 1, this.panelTop + this.headerHeight + 1, listBoxW + 2 - 2, this.panelHeight - this.headerHeight - 1 - 2);

            g.drawRegion(GameScreen.iconImages[1], 0, 0, 8, 8, 7, this.panelLeft + listBoxW + 3, this.panelTop + this.panelHeight, 40);
            g.drawRegion(GameScreen.iconImages[1], 0, 0, 8, 8, 1, this.panelLeft, this.panelTop + this.panelHeight, 36);
            g.drawRegion(GameScreen.iconImages[1], 0, 0, 8, 8, 0, this.panelLeft, this.panelTop + this.headerHeight, 20);
            g.drawRegion(GameScreen.iconImages[1], 0, 0, 8, 8, 2, this.panelLeft + listBoxW + 3, this.panelTop + this.headerHeight, 24);
        }
        Game.resetClip(g);
        // Header bar width: list plus detail column on wide screens, listWidth on narrow ones.
        int listBoxW_ = Game.wide ? this.detailX + this.detailWidth - 1 : this.listWidth + this.panelLeft;
        listBoxW_ -= this.panelLeft;
        listBoxW_ += 2;
        if (!Game.wide) {
            listBoxW_ = this.listWidth;
        }
        g.setColor(-9751532);
        g.fillRect(this.panelLeft, this.panelTop + 2, listBoxW_ - 1, this.headerHeight - 5);
        g.setColor(-4034800);
        g.fillRect(this.panelLeft + 1, this.panelTop + 2 + 1, listBoxW_ - 2 - 1, this.headerHeight - 5 - 2);

        g.drawRegion(GameScreen.iconImages[1], 0, 0, 8, 8, 7, this.panelLeft + listBoxW_, this.panelTop + this.headerHeight - 2, 40);
        g.drawRegion(GameScreen.iconImages[1], 0, 0, 8, 8, 1, this.panelLeft, this.panelTop + this.headerHeight - 2, 36);
        g.drawRegion(GameScreen.iconImages[1], 0, 0, 8, 8, 0, this.panelLeft, this.panelTop + 2, 20);
        g.drawRegion(GameScreen.iconImages[1], 0, 0, 8, 8, 2, this.panelLeft + listBoxW_, this.panelTop + 2, 24);


        // Header ribbon: seven 12 px middle tiles from centerX - 42, plus a left cap at centerX -
        // 44 and a right cap at centerX + 44.
        for (i = 0; i < 7; ++i) {
            g.drawRegion(GameScreen.iconImages[5], 0, 25, 12, 25, 0, Game.centerX - 42 + i * 12, this.panelTop + this.headerHeight / 2, 6);
        }
        g.drawRegion(GameScreen.iconImages[5], 0, 0, 12, 25, 0, Game.centerX - 44, this.panelTop + this.headerHeight / 2, 6);
        i = 0;

        // The right cap is drawn 1 px higher while the game is not paused.
        if (!Sys.paused) {
            i = -1;
        }
        g.drawRegion(GameScreen.iconImages[5], 0, 0, 12, 25, 2, Game.centerX + 44, this.panelTop + this.headerHeight / 2 + 1 + i, 10);

        Fonts.header.drawString(g, this.titles[0], Game.screenWidth / 2, this.panelTop + this.headerHeight / 2 - 6, 2, false);
        // b and h bound the frame drawn around the grid, excluding the bottom cell row.
        int b = this.listTop + 2;
        int h = this.listHeight - 4 - this.cellSize;
        if (Game.screenWidth > 200) {
            g.setColor(-9751532);
            g.drawRect(this.listX + 3 + 2, b + 3, 5 * this.cellSize + 9, h - 6);
            g.drawRect(this.listX + 3, b, 5 * this.cellSize - 3, h);
            g.setColor(-4891370);
            g.drawLine(this.listX + 6 + 2, b + 3 + h - 6 + 1, this.listX + 5 * this.cellSize - 3, b + 3 + h - 6 + 1);
            g.setColor(-12246258);
            g.drawRect(this.listX + 3 + 2, b + 3, 5 * this.cellSize + 6, h - 6);
            g.setColor(-110);
            g.drawRect(this.listX + 3 + 2, b + 1, 5 * this.cellSize + 6, 1);

            g.setColor(-4034289);
            g.drawRect(this.listX + 1 + 2, b + 16, 1, h - 18);
            g.drawRect(this.listX - 2 + 5 * this.cellSize + 12 + 2, b + 16, 1, h - 18);

            g.drawRegion(GameScreen.iconImages[4], 0, 0, 16, 16, 0, this.listX + 2, b, 20);
            g.drawRegion(GameScreen.iconImages[4], 0, 0, 16, 16, 2, this.listX + 2 + 5 * this.cellSize + 12, b, 24);
            b += h;
            g.drawRegion(GameScreen.iconImages[4], 0, 16, 16, 16, 0, this.listX + 2, b, 36);
            g.drawRegion(GameScreen.iconImages[4], 0, 16, 16, 16, 2, this.listX + 2 + 5 * this.cellSize + 12, b, 40);
        }
        // The level text is drawn only when a name is set.
        if (this.titles != null && this.titles[0] != null) {
            Fonts.labels[1].drawString(g, this.titles[1], this.listX + 5 * this.cellSize / 2 + 6, this.panelTop + this.panelHeight - 2 * this.cellSize - this.cellSize / 2 - (Game.tallLayout ? 24 : 38) + 10, 2, false);
        }
        if (focusChar != null) {
            focusChar.drawSummary(g, this.listX + 5 * this.cellSize / 2 - 1 + 6, this.panelTop + this.panelHeight - 2 * this.cellSize - (Game.tallLayout ? 24 : 38));
        } else if (focusChar != null) {
            focusChar.drawSummary(g, this.listX + 5 * this.cellSize / 2 - 1 + 6, this.panelTop + this.panelHeight - 3 * this.cellSize - (Game.tallLayout ? 24 : 38) + this.cellSize);
        }
        // An empty slot background is drawn under every cell before any icons.
        for (i = 0; i < this.slotX.length; ++i) {
            g.drawImage(GameScreen.bannerImage, this.slotX[i], this.slotY[i] + this.cellSize / 2, 3);
        }


        // Slots with no equipment get an icon from imgCharWearing, row (i + 1) * 17 for the first
        // 12, otherwise the generic row 0.
        if (focusChar != null) {
            for (i = 0; i < focusChar.slots.length; ++i) {
                if (focusChar == null || focusChar.equipment == null || slotOrder[i] >= focusChar.equipment.length || focusChar.equipment[slotOrder[i]] == null) {
                    if (GameScreen.imgCharWearing != null && i < 12) {
                        g.drawRegion(GameScreen.imgCharWearing, 0, (i + 1) * 17, 17, 17, 0, this.slotX[slotOrder[i]], this.slotY[slotOrder[i]] + this.cellSize / 2, 3);
                    } else if (slotOrder[i] != -1) {
                        g.drawRegion(GameScreen.imgCharWearing, 0, 0, 17, 17, 0, this.slotX[slotOrder[i]], this.slotY[slotOrder[i]] + this.cellSize / 2, 3);
                    }
                }
                // Icon 2's image is also drawn at cell 4.
                if (i == 2 && GameScreen.imgCharWearing != null && i < 12) {
                    g.drawRegion(GameScreen.imgCharWearing, 0, (i + 1) * 17, 17, 17, 0, this.slotX[4], this.slotY[4] + this.cellSize / 2, 3);
                }
            }
            // Equipped units are drawn at their own equipment index, which is also their cell.
            for (int cell = 0; cell < this.slotX.length; ++cell) {
                if (focusChar != null && focusChar.equipment != null && cell < focusChar.equipment.length && focusChar.equipment[cell] != null) {
                    focusChar.equipment[cell].renderHighlight(g, this.slotX[cell], this.slotY[cell] + this.cellSize / 2);
                }
            }
        }
        // Marks the selected cell. On narrow screens the marker hides while the equip menu has
        // focus. The x offsets cancel, since cellSize * 3 / 6 equals cellSize / 2 for 22 and 24,
        // so the marker sits at slotX.
        if (Options.selected >= 0 && Options.selected < this.slotX.length && (!this.inEquipMenu || Game.wide)) {
            int currentLeft = this.slotX[Options.selected] - (this.cellSize / 2);
            int currentTop = this.slotY[Options.selected] + this.cellSize / 2;
            g.drawImage(GameScreen.barImages[0], currentLeft + (this.cellSize * 3) / 6, currentTop, 3);
        }
        Game.resetClip(g);
        // The detail frame is always drawn on wide screens; narrow screens draw it only while a
        // box is open.
        boolean showPanel = Game.wide ? true : false;
        if (this.detailVisible) {
            showPanel = true;
        }
        if (showPanel) {
            g.setColor(-9751532);
            g.drawRect(this.detailX, this.detailY, this.detailWidth, this.detailHeight);
            g.setColor(-4034289);
            g.drawRect(this.detailX + 1, this.detailY + 1, this.detailWidth - 2, this.detailHeight - 2);
            g.setColor(-9751532);
            g.drawRect(this.detailX + 2, this.detailY + 2, this.detailWidth - 4, this.detailHeight - 4);
            g.setColor(-16114410);
            g.drawRect(this.detailX + 3, this.detailY + 3, this.detailWidth - 6, this.detailHeight - 6);
            if (Game.wide) {
                g.drawRegion(GameScreen.iconImages[1], 0, 0, 8, 8, 7, this.detailX + this.detailWidth, this.detailY + this.detailHeight, 40);
                g.drawRegion(GameScreen.iconImages[1], 0, 0, 8, 8, 1, this.detailX, this.detailY + this.detailHeight, 36);
                g.drawRegion(GameScreen.iconImages[1], 0, 0, 8, 8, 0, this.detailX, this.detailY, 20);
                g.drawRegion(GameScreen.iconImages[1], 0, 0, 8, 8, 2, this.detailX + this.detailWidth, this.detailY, 24);
            }
        }
        if (this.detailVisible) {
            int noti = 0;
            this.detailPanel.open(this.lineCount, this.lineHeight, this.detailX, this.detailY, this.detailWidth, this.detailHeight - 8, true, 0);
            this.detailPanel.draw(g, this.detailPanel.left, this.detailPanel.top + 2, this.detailPanel.width, this.detailPanel.height + 4);
            // noti is the running y offset inside the box. Entry 1 gets a dot row above its lines
            // when dotCount > 0.
            for (i = 0; i < this.detailEntries.size(); ++i) {
                MenuItem menu;
                if ((menu = (MenuItem) this.detailEntries.elementAt(i)).lines != null) {
                    if (i == 1) {
                        if (this.dotCount > 0) {
                            noti += this.lineHeight;
                            for (int k = 0; k < this.dotCount; ++k) {
                                // Dots are 11 px apart from detailX + 15. Rows 10, 20 and 30 of
                                // dotImage draw three trailing sweep frames at dotIndex, dotIndex
                                // - 1 and dotIndex - 2; row 40 is the extra dot for an odd kind.
                                g.drawRegion(GameScreen.dotImage, 0, 0, 10, 10, 0, this.detailX + 15 + k * 11, this.detailY + noti + 3, 3);
                            }
                        }

                        if (this.hasMoreDots) {
                            g.drawRegion(GameScreen.dotImage, 0, 40, 10, 10, 0, this.detailX + 15 + this.dotCount * 11, this.detailY + noti + 3, 3);
                        }
                        if (this.dotsAnimating) {
                            if (this.dotIndex < this.dotCount) {
                                g.drawRegion(GameScreen.dotImage, 0, 10, 10, 10, 0, this.detailX + 15 + this.dotIndex * 11, this.detailY + noti + 3, 3);
                            }
                            if (this.dotIndex > 0 && this.dotIndex < this.dotCount + 1) {
                                g.drawRegion(GameScreen.dotImage, 0, 20, 10, 10, 0, this.detailX + 15 + (this.dotIndex - 1) * 11, this.detailY + noti + 3, 3);
                            }
                            if (this.dotIndex >= 2 && this.dotIndex < this.dotCount + 2) {
                                g.drawRegion(GameScreen.dotImage, 0, 30, 10, 10, 0, this.detailX + 15 + (this.dotIndex - 2) * 11, this.detailY + noti + 3, 3);
                            }
                        }
                    }
                    if (menu.lines != null) {
                        for (int j = 0; j < menu.lines.length; ++j) {
                            // Each wrapped line goes 10 px inside the box and advances by
                            // lineHeight.
                            menu.font.drawString(g, menu.lines[j], this.detailX + 10, this.detailY + 10 + noti, 0, true);
                            noti += this.lineHeight;
                        }
                    }
                }

            }
            Game.resetClip(g);
            // Arrows at the box's bottom and top mark a capped box whose content scrolls.
            if (this.detailScrollable) {
                g.drawImage(GameScreen.imageBook[2], this.detailX + this.detailWidth - 3, this.detailY + this.detailHeight - 13, 24);
                g.drawRegion(GameScreen.imageBook[2], 0, 0, 7, 5, 3, this.detailX + this.detailWidth - 3, this.detailY + 5, 24);
            }
        }
        // The close button image holds two half-height frames: top for normal, bottom for pressed.
        if (Game.wide && !Game.popupMenu.active) {
            Game.resetClip(g);
            i = Graphics.getImageHeight(GameScreen.coinFrames[4]) / 2;
            int buttonW = Graphics.getImageWidth(GameScreen.coinFrames[4]);
            g.drawRegion(GameScreen.coinFrames[4], 0, (this.closeHovered ? 1 : 0) * i, buttonW, i, 0, this.detailX + this.detailWidth - 21, (this.panelTop + this.headerHeight - 14) / 2 + (this.panelTop + this.headerHeight - 14) / 2 - 40, 0);
        }
        super.paint(g);
    }

    /**
     * Hides the detail box and clears its scroll state. On narrow screens it also collapses the
     * box to zero size at listX, so the next openDetail starts fresh.
     */
    private void resetFocus() {
        this.detailPanel.clear();
        this.detailVisible = false;
        if (!Game.wide) {
            this.detailWidth = this.detailHeight = 0;
            this.detailX = this.listX;
        }
        this.detailScrollable = false;
    }

    /**
     * A null list leaves the current box as it is. Otherwise the box is reset, filled with the
     * list's MenuItems, and sized and placed for the current screen mode.
     */
    private void openDetail(ObjectList objectList, int currentLeft, int currentTop, String[] detailLine, boolean gear) {
        if (objectList == null) {
            return;
        }
        this.resetFocus();
        this.detailVisible = true;
        // Narrow screens anchor the box half a cell right and below the given point; wide screens
        // use the fixed column under the header.
        if (!Game.wide) {
            this.detailX = currentLeft + this.cellSize / 2;
            this.detailY = currentTop + this.cellSize / 2;
        } else {
            this.detailY = this.panelTop + this.headerHeight;
            this.detailHeight = this.panelHeight - this.headerHeight;
        }
        if (!Game.wide) {
            // Wrap width while measuring is six cells less 20 px, e.g. 144 - 20 = 124 px for
            // cellSize 24. The box then shrinks to the widest wrapped entry.
            this.detailWidth = 6 * this.cellSize;
        }
        this.lineCount = 0;
        int max = 0;
        this.detailEntries = objectList;
        int i = 0;
        for (int count = this.detailEntries.size(); i < count; ++i) {
            MenuItem menu;
            if ((menu = (MenuItem) objectList.elementAt(i)).lines != null) {
                if (i == 0) {
                    // setContent replaces each entry's lines with the wrapped text, so
                    // lines.length counts display lines.
                    menu.setContent(Fonts.small.wrapText(menu.lines[0], this.detailWidth - 20), Unit.fontByIndex(menu.value));
                } else {
                    menu.setContent(Fonts.largeFont.wrapText(menu.lines[0], this.detailWidth - 20), Unit.altFontByIndex(menu.value));
                }
                this.lineCount += menu.lines.length;
                int l = menu.width();
                max = max > l ? max : l;
            } else {
                ++this.lineCount;
            }
        }
        if (!Game.wide) {
            this.detailWidth = max;
        }
        if (!Game.wide) {
            this.detailHeight = (this.lineCount + 2) * this.lineHeight + 6;
            // Two more lines for the 10 px top margin and the dot row paint adds. Capped at 140 px.
            // Example: 15 lines give 17 * 12 + 6 = 210, so the box is cut to 140 and marked scrollable below.
            if (this.detailHeight > 140) {
                this.detailHeight = 140;
            }
            // The box is shifted left to fit with a 4 px margin and kept at least 4 px from the
            // left edge. It is then shifted up above the footer and kept at least 4 px from the
            // top.
            if (this.detailX + this.detailWidth > Game.screenWidth) {
                i = this.detailX + this.detailWidth - Game.screenWidth;
                this.detailX -= i + 4;
            }
            if (this.detailX < 4) {
                this.detailX = 4;
            }
            if (this.detailY + this.detailHeight > Game.screenHeight - Options.footerHeight) {
                i = this.detailY + this.detailHeight - (Game.screenHeight - Options.footerHeight);
                this.detailY -= i;
            }
            if (this.detailY < 4) {
                this.detailY = 4;
            }
            // Only a box whose content was cut by the 140 px cap becomes scrollable.
            if (this.detailHeight < (this.lineCount + 2) * this.lineHeight + 6) {
                this.detailScrollable = true;
            }
        }
        // The dot row comes from the selected cell's equipped unit. With no selection or an empty
        // cell both counts are 0.
        this.dotCount = 0;
        if (Options.selected >= 0 && Options.selected < focusChar.equipment.length && focusChar.equipment[Options.selected] != null) {
            this.dotCount = focusChar.equipment[Options.selected].kind;
        }
        this.hasMoreDots = this.dotCount % 2 != 0;
        this.dotCount /= 2;
    }

    /**
     * Resolves focusItem from Options.selected by scanning equipEntries for the request with that
     * slot. While focus is on the character the scan is skipped and the kind -100 placeholder
     * stays. The box is always closed and the delayed-activation timer restarted.
     */
    private void updateFocusItem() {
        this.focusItem = new Action("", Game.instance, -100);
        this.resetFocus();
        if (!this.focusWearing) {
            int i = 0;
            for (int count = this.equipEntries.size(); i < count; ++i) {
                Action entry;
                if ((entry = (Action) this.equipEntries.elementAt(i)) != null && entry.data != null && ((EquipRequest) entry.data).slot == Options.selected) {
                    this.focusItem = entry;
                }
            }
        }
        this.hideTimer = 15;
        this.tipShown = false;
    }

    /**
     * Sets a kind -2 placeholder, which onEvent's default case ignores, and restarts the
     * activation timer.
     */
    private void openDetailMenu() {

        this.focusItem = new Action("", this, -2);
        this.hideTimer = 15;
        this.tipShown = false;
    }

    /**
     * The box anchor comes from the selected cell's column and row. Example, cell 7 with cellSize
     * 24: column 2 and row 1 give left = panelLeft + 76 and top = panelTop + 94.
     */
    public final void onEvent(int kind, Object obj) {
        int currentLeft = this.panelLeft + this.cellSize / 2 + Options.selected % this.columns * this.cellSize + 16;
        int currentTop = 11 + this.panelTop + Options.selected / this.columns * this.cellSize + this.cellSize * 3 / 2
                + this.cellSize - 1;
        switch (kind) {
            case 45:
                ObjectList equip = null;
                String[] detailLine = null;
                if (obj != null) {
                    Unit unit = ((EquipRequest) obj).unit;
                    // detailLine is always null here; buildMenu gets no item to compare with and
                    // openDetail gets it unchanged.
                    equip = unit.buildMenu(null, false);
                    this.openDetail(equip, currentLeft, currentTop, detailLine, true);
                }

                break;
            // Kind 1 comes from the right soft key on narrow screens. It returns to the parent,
            // clears the character and closes any box.
            case 1:
                this.parent.activate();
                focusChar = null;
                resetFocus();
                break;
            default:
                break;
        }

    }

    /**
     * Draws nothing; all of the panel's drawing happens in paint.
     */
    public final void onDraw(Graphics g, int x, int y, int w, Object data) {

    }
}
