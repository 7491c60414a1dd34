/*
 * Represents an entry drawn from a shared item image set, with a state that picks its color and
 * font, a stack count and a list of stat entries. buildMenu turns those stats into MenuItem lines,
 * optionally marking each against another Unit's values and appending that Unit's lines that have
 * no match here. The render methods draw the image at three sizes over a state-colored background,
 * falling back to an animated waiting frame when no image entry is found. updatePosition moves the
 * Unit toward the target set by setTarget and flags it removed on arrival or once expireAt has
 * passed.
 */
package unnamed;

import code.main.Game;

public final class Unit extends Sprite {

    /**
     * Stack size: drawn as a number only when above 1, and a multiplier in the worth line of
     * buildMenu.
     */
    public int count = 1;
    /**
     * Values 1 to 5 pick rows 0 to 4 of the color strip in render and renderHighlight, and 0 to 6
     * pick the label font in renderLabel; it is also added into the worth figure.
     */
    public byte state;
    /**
     * The image key is itemId plus GameConstants.imageBase, cast to short.
     */
    public int itemId;
    /**
     * Destination for updatePosition, set together with speed by setTarget.
     */
    private short targetX;
    private short targetY;
    public short amount;
    private int speed;
    private boolean moving;
    public boolean locked;
    public byte kind;

    /**
     * When 1, each render method draws backgroundImage2 to the left of the icon.
     */
    public byte flag = 0;
    /**
     * Only values 0 to 4 add a style line in buildMenu.
     */
    public int styleIndex;
    public byte tier;
    public int rank;
    /**
     * Index into names for the rank or worth line.
     */
    public byte nameIndex;
    public static byte ATTACK_ICON = 14;
    public static byte DEFENSE_ICON = 15;
    public boolean selected = false;
    public String label = "";
    /**
     * Holds ItemSlot entries; findEntry and buildMenu cast each element to ItemSlot.
     */
    public ObjectList items = new ObjectList();
    public static String[] names;
    public short bonus = 0;
    /**
     * Compared against Sys.now() in updatePosition; once reached, the Unit is flagged removed even
     * if it is not moving.
     */
    private long expireAt;
    public boolean hidden;

    public Unit() {
        new ObjectList();
    }

    public final void setExpireAt(long expireAt) {
        this.expireAt = expireAt;
    }

    /**
     * Each call resets the base speed to 15 and starts movement.
     */
    public final void setTarget(short targetX, short targetY) {
        this.targetX = targetX;
        this.targetY = targetY;
        this.speed = 15;
        this.moving = true;
    }

    public final void setState(byte state) {
        this.state = state;
    }

    /**
     * Linear scan that returns the first entry with this id, or null.
     */
    private ItemSlot findEntry(int id) {
        for (int i = 0; i < this.items.size(); i++) {
            ItemSlot entry = (ItemSlot) this.items.elementAt(i);
            if (entry.id == id) {
                return entry;
            }
        }
        return null;
    }

    /**
     * Builds a header line with the state, an optional style line colored 0 when it matches the
     * player's style and 6 otherwise, an optional amount line, the stat lines sorted by
     * ListUtil.sort, then a rank or worth line. When duplicate is given, each stat line gets
     * comparison 0 if the duplicate's matching value is higher and 1 if lower, and is left
     * untouched when equal or unmatched.
     */
    public final ObjectList buildMenu(Unit duplicate, boolean advanced) {
        ItemSlot entry;
        String itemName;
        String text;
        ItemSlot otherEntry;
        String line;
        String valueText;
        ObjectList menu = new ObjectList();
        menu.add(new MenuItem((new String[]{label}), this.state));

        if ((styleIndex < 5) && (styleIndex >= 0)) {
            menu.add(new MenuItem((new String[]{Strings.styleNames[styleIndex]}), (styleIndex == GameScreen.player.style) ? 0 : 6));
        }

        if (amount > 0) {
            menu.add(new MenuItem((new String[]{Strings.amountLabel + ": " + amount}), 0));
        }

        ObjectList stats = new ObjectList();
        for (int i = 0; i < this.items.size(); i++) {
            entry = (ItemSlot) this.items.elementAt(i);
            otherEntry = null;

            if (duplicate != null) {
                otherEntry = duplicate.findEntry(entry.id);
            }

            // The status code text is a template: the value is substituted for "#" first, then the
            // extra value into the result.
            itemName = ((StatusCode) Registry.statusCodes.get(entry.id)).text;
            // This branch covers status codes with a nonzero state whose entry is not decimal,
            // percent or pair; it yields one line with the value and the extra value, the extra
            // shown as a percent for mixed entries.
            if (!(((StatusCode) Registry.statusCodes.get(entry.id)).state == 0) && !(entry.isDecimal()) && !(entry.isPercent()) && !(entry.isPair())) {
                valueText = entry.extraValue + "";
                if (entry.isMixed()) {
                    valueText = MathUtil.formatPercent(entry.extraValue);
                }

                line = MathUtil.replace(itemName, "#", entry.isMixed() ? MathUtil.formatDecimal(entry.value) : entry.value + "");
                text = MathUtil.replace(line, "#", valueText);

                MenuItem menuItem = new MenuItem((new String[]{text}), entry.getColor(false));
                menuItem.id = entry.id;
                if (otherEntry != null) {
                    if (otherEntry.value > entry.value) {
                        menuItem.comparison = 0;
                    } else if (otherEntry.value < entry.value) {
                        menuItem.comparison = 1;
                    }
                }
                stats.add(menuItem);
            } else {
                // Percent entries show the value as a percent, decimal or mixed ones as a decimal,
                // others as a plain integer.
                valueText = entry.value + "";
                if (entry.isPercent()) {
                    valueText = MathUtil.formatPercent(entry.value);
                } else if ((entry.isDecimal()) || (entry.isMixed())) {
                    valueText = MathUtil.formatDecimal(entry.value);
                }

                line = MathUtil.replace(itemName, "#", valueText);
                // A positive extra value either fills the same line for pair entries, compared by
                // extraValue, or becomes a second line built from extraLabel that is given no id
                // or comparison.
                if (entry.extraValue > 0) {
                    valueText = entry.extraValue + "";
                    if (entry.isDecimal()) {
                        valueText = MathUtil.formatDecimal(entry.extraValue);
                    }
                    // This check runs after the decimal one, so a mixed, percent or state-4 entry
                    // shows its extra value as a percent.
                    if ((entry.isMixed()) || (((StatusCode) Registry.statusCodes.get(entry.id)).state == 4) || (entry.isPercent())) {
                        valueText = MathUtil.formatPercent(entry.extraValue);
                    }
                    if (entry.isPair()) {
                        line = MathUtil.replace(line, "#", valueText);

                        MenuItem menuItem = new MenuItem((new String[]{line}), entry.getColor(false));
                        menuItem.id = entry.id;

                        if (otherEntry != null) {
                            if (otherEntry.extraValue > entry.extraValue) {
                                menuItem.comparison = 0;
                            } else if (otherEntry.extraValue < entry.extraValue) {
                                menuItem.comparison = 1;
                            }
                        }
                        stats.add(menuItem);
                    } else {
                        MenuItem menuItem = new MenuItem((new String[]{line}), entry.getColor(false));
                        menuItem.id = entry.id;

                        if (otherEntry != null) {
                            if (otherEntry.value > entry.value) {
                                menuItem.comparison = 0;
                            } else if (otherEntry.value < entry.value) {
                                menuItem.comparison = 1;
                            }
                        }
                        stats.add(menuItem);

                        line = itemName + " " + Strings.extraLabel;
                        line = MathUtil.replace(line, "#", valueText);
                        stats.add(new MenuItem((new String[]{line}), entry.getColor(false)));
                    }
                } else {
                    MenuItem menuItem = new MenuItem((new String[]{line}), entry.getColor(false));
                    menuItem.id = entry.id;
                    if (otherEntry != null) {
                        if (otherEntry.value > entry.value) {
                            menuItem.comparison = 0;
                        } else if (otherEntry.value < entry.value) {
                            menuItem.comparison = 1;
                        }
                    }
                    stats.add(menuItem);
                }
            }
        }

        // Sorting only the stat lines keeps the header, style and amount lines at the top.
        ObjectList sorted = ListUtil.sort(stats);
        for (int i = 0; i < sorted.size(); i++) {
            menu.add(sorted.elementAt(i));
        }

        // selected takes precedence over advanced, so at most one of the rank and worth lines is
        // added.
        if (selected) {
            menu.add(new MenuItem(new String[]{Strings.rankLabel + rank + " " + names[nameIndex]}, 0));
        } else if (advanced) {
            // Worth is 10 × (amount + state + items.size()) × count: amount 2, state 3, four items
            // and count 5 give 10 × 9 × 5 = 450.
            menu.add(new MenuItem(new String[]{Strings.worthLabel + (10 * (amount + state + items.size()) * count) + " " + names[nameIndex]}, 0));
        }

        if (duplicate != null) {
            // The duplicate's own menu is built with no comparison target and no worth line.
            ObjectList otherMenu = duplicate.buildMenu(null, false);
            boolean separatorAdded = false;

            for (int i = 0; i < otherMenu.size(); i++) {
                MenuItem otherItem = (MenuItem) otherMenu.elementAt(i);

                boolean found = false;

                for (int j = 0; j < menu.size(); j++) {
                    MenuItem item = (MenuItem) menu.elementAt(j);
                    // Lines are matched only by id, so a duplicate line whose id equals any line
                    // here is left out.
                    if (otherItem.id == item.id) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    if (!separatorAdded) {
                        // A MenuItem with null text is added once, before the first unmatched
                        // line, and each unmatched line is then marked with comparison 3.
                        menu.add(new MenuItem(null, 0));
                        separatorAdded = true;
                    }

                    otherItem.comparison = 3;
                    menu.add(otherItem);
                }
            }
        }

        return menu;
    }

    public final void renderLabel(Graphics g) {
        // The label is drawn twice, first one pixel down-right in the shadow font, both 30 pixels
        // above the position.
        Fonts.shadowFont.drawString(g, label, posX + 1, posY + 1 - 30, 2, false);
        fontByIndex(state).drawString(g, label, posX, posY - 30, 2, false);

        ImageEntry imageEntry;
        // A found but hidden image draws nothing; only a missing entry or image shows the waiting
        // animation, whose frame is row frameCount % 12 of SplashScreen.imageHeight pixels each.
        if ((imageEntry = ItemRegistry.findImage((short) (itemId + GameConstants.imageBase))) != null && imageEntry.image != null) {
            if (!(imageEntry.hidden)) {
                g.drawImage(imageEntry.image, posX, posY, 3);
            }
        } else {
            g.drawRegion(GameScreen.imgWaiting, 0, (Game.frameCount % 12) * SplashScreen.imageHeight, SplashScreen.imageWidth, SplashScreen.imageHeight, 0, posX, posY, 3);
        }
    }

    /**
     * Draws with anchor 0 at x, y, offsetting the image by 5, 3 and placing the count near its
     * lower right.
     */
    public final void renderSmall(Graphics g, int x, int y) {
        ImageEntry imageEntry;
        if ((imageEntry = ItemRegistry.findImage((short) (itemId + GameConstants.imageBase))) != null && imageEntry.image != null) {
            if (!(imageEntry.hidden)) {
                g.drawImage(imageEntry.image, x + 5, y + 3, 0);
                if (count > 1) {
                    Fonts.countFont.drawString(g, "" + count, x + 23, y + 20 - Fonts.small.getHeight(), 1, false);
                }
            }
        } else {
            g.drawRegion(GameScreen.imgWaiting, 0, (Game.frameCount % 12) * SplashScreen.imageHeight, SplashScreen.imageWidth, SplashScreen.imageHeight, 0, x, y, 0);
        }

        if (flag == 1) {
            g.drawImage(GameScreen.backgroundImage2, x - 13, y + 6, 0);
        }
    }

    public final void render(Graphics g, int x, int y, boolean focused) {
        int col = -1;

        // Maps state 1 to 5 onto rows 0 to 4 of the 25-pixel color strip; state 0 and any other
        // value draw no background.
        if (state == 0) {
            col = -1;
        } else if (state == 1) {
            col = 0;
        } else if (state == 2) {
            col = 1;
        } else if (state == 3) {
            col = 2;
        } else if (state == 4) {
            col = 3;
        } else if (state == 5) {
            col = 4;
        }

        if (col >= 0) {
            g.drawRegion(GameScreen.imgColor, 0, col * 25, 25, 25, 0, x - 1, y, 3);
        }

        ImageEntry imageEntry;
        if ((imageEntry = ItemRegistry.findImage((short) (itemId + GameConstants.imageBase))) != null && imageEntry.image != null) {
            if (!(imageEntry.hidden)) {
                g.drawImage(imageEntry.image, x, y, 3);

                if (count > 1) {
                    Fonts.countFont.drawString(g, "" + count, (x + 23 - 10), y + 26 - Fonts.countFont.getHeight() - 13, 1, true);
                }
            }
        } else {
            g.drawRegion(GameScreen.imgWaiting, 0, (Game.frameCount % 12) * SplashScreen.imageHeight, SplashScreen.imageWidth, SplashScreen.imageHeight, 0, x, y, 3);
        }

        if (flag == 1) {
            g.drawImage(GameScreen.backgroundImage2, x - 13, y + 6, 0);
        }
    }

    /**
     * Same state-to-row mapping as render, over 19-pixel rows of imgColor1, with no count drawn.
     */
    public final void renderHighlight(Graphics g, int x, int y) {
        int col = -1;

        if (state == 0) {
            col = -1;
        } else if (state == 1) {
            col = 0;
        } else if (state == 2) {
            col = 1;
        } else if (state == 3) {
            col = 2;
        } else if (state == 4) {
            col = 3;
        } else if (state == 5) {
            col = 4;
        }

        if (col >= 0) {
            g.drawRegion(GameScreen.imgColor1, 0, col * 19, 20, 19, 0, x, y - 1, 3);
        }

        ImageEntry imageEntry;
        if ((imageEntry = ItemRegistry.findImage((short) (itemId + GameConstants.imageBase))) != null && imageEntry.image != null) {
            if (!(imageEntry.hidden)) {
                g.drawImage(imageEntry.image, x, y, 3);
            }
        } else {
            g.drawRegion(GameScreen.imgWaiting, 0, (Game.frameCount % 12) * SplashScreen.imageHeight, SplashScreen.imageWidth, SplashScreen.imageHeight, 0, x, y, 3);
        }

        if (flag == 1) {
            g.drawImage(GameScreen.backgroundImage2, x - 10, y + 3, 0);
        }
    }

    public final void updatePosition() {
        // Expiry is checked before movement; a Unit that is the game's focus target is released
        // from it before being flagged removed.
        if (expireAt - Sys.now() <= 0) {
            if ((Game.instance.focusTarget != null) && (Game.instance.focusTarget.equals(this))) {
                Game.instance.focusTarget = null;
            }

            removed = true;
        }
        if (moving) {
            int speed = this.speed;
            boolean reachedX = false;
            boolean reachedY = false;

            int distX = MathUtil.magnitude(posX - targetX);
            int distY = MathUtil.magnitude(posY - targetY);

            // Speed grows with distance: more than 30, 50, 70 or 100 pixels on either axis adds 1
            // to 4, so distX 80 and distY 10 give 15 + 3 = 18.
            if ((distX > 100) || (distY > 100)) {
                speed = this.speed + 4;
            } else if ((distX > 70) || (distY > 70)) {
                speed = this.speed + 3;
            } else if ((distX > 50) || (distY > 50)) {
                speed = this.speed + 2;
            } else if ((distX > 30) || (distY > 30)) {
                speed = this.speed + 1;
            }

            // An axis closer than the speed snaps to its target, so the steps below never
            // overshoot; once both axes snap, the Unit is flagged removed.
            if (distX < speed) {
                posX = targetX;
                reachedX = true;
            }

            if (distY < speed) {
                posY = targetY;
                reachedY = true;
            }

            if ((reachedX) && (reachedY)) {
                if ((Game.instance.focusTarget != null) && (Game.instance.focusTarget.equals(this))) {
                    Game.instance.focusTarget = null;
                }

                this.removed = true;
            }

            if (posX < targetX) {
                posX += speed;
            } else if (posX > targetX) {
                posX -= speed;
            }

            if (posY > targetY) {
                posY -= speed;
            } else {
                if (posY < targetY) {
                    posY += speed;
                }
            }
        }
    }

    public final int getAmount() {
        return amount;
    }

    /**
     * Indexes 0 to 6 pick a font; any other index falls back to defaultFont.
     */
    public static Font fontByIndex(int index) {
        Font sprite = Fonts.defaultFont;
        if (index == 0) {
            sprite = Fonts.defaultFont;
        } else if (index == 1) {
            sprite = Fonts.stateFont1;
        } else if (index == 2) {
            sprite = Fonts.stateFont2;
        } else if (index == 3) {
            sprite = Fonts.stateFont3;
        } else if (index == 4) {
            sprite = Fonts.stateFont4;
        } else if (index == 5) {
            sprite = Fonts.stateFont5;
        } else if (index == 6) {
            sprite = Fonts.stateFont6;
        }

        return sprite;
    }

    /**
     * Same mapping as fontByIndex, over the alternate font set.
     */
    public static Font altFontByIndex(int index) {
        // Indexes outside 0 to 6 keep altDefaultFont.
        Font sprite = Fonts.altDefaultFont;
        if (index == 0) {
            sprite = Fonts.altDefaultFont;
        } else if (index == 1) {
            sprite = Fonts.altFont1;
        } else if (index == 2) {
            sprite = Fonts.altFont2;
        } else if (index == 3) {
            sprite = Fonts.altFont3;
        } else if (index == 4) {
            sprite = Fonts.altFont4;
        } else if (index == 5) {
            sprite = Fonts.altFont5;
        } else if (index == 6) {
            sprite = Fonts.altFont6;
        }

        return sprite;
    }

    public final void setTier(byte tier) {
        this.tier = tier;
    }

    public final int getTier() {
        return this.tier;
    }

    public final int getSlot() {
        return -1;
    }
}
