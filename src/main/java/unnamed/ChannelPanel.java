package unnamed;

import code.main.Game;

public final class ChannelPanel extends Screen implements ScreenCallback {
    public static ChannelPanel instance;
    private int scrollOffset;
    private int scrollPos;
    private int scrollVelocity;
    private int scrollDelta;
    private int maxScroll;
    private int selectedLine;
    private int lineCount;
    private ObjectList messages = new ObjectList();
    private boolean dragging;
    private int dragStart;

    public final void activate() {
        super.activate();
        onEnter();
    }

    public final void onEnter() {
        messages = new ObjectList();
        for (int i = 0; i < GameScreen.messages.size(); i++) {
            ChatMessage entry;
            (entry = (ChatMessage) GameScreen.messages.elementAt(i)).lines = Fonts.textFont.wrapText(entry.text, Game.screenWidth - 44);
            messages.add(entry);
            lineCount += entry.lines.length;
        }
        // Scroll range is the text height minus the frame height plus a 35 px margin, floored at
        // 0. For example, 20 lines on a 320 px screen give 300 - 260 + 35 = 75.
        maxScroll = (lineCount * 15 - (Game.screenHeight - 60)) + 35;
        if (maxScroll < 0) {
            maxScroll = 0;
        }
        scrollOffset = 0;
        scrollPos = 0;
    }

    public ChannelPanel() {
        rightCommand = new Action("Đóng", this, 1);
    }

    public final void paint(Graphics g) {
        Game.instance.paint(g);
        DialogFrame.draw(g, 20, 20, Game.screenWidth - 40, Game.screenHeight - 60);
        Fonts.titleFont.drawString(g, "Kênh thế giới", Game.screenWidth / 2, 26, 2, false);
        // Clips to the frame area below the title so scrolled lines stay inside it, then moves the
        // origin to the list's top-left and up by scrollPos.
        g.setClip(20, 46, Game.screenWidth - 40, Game.screenHeight - 90);
        g.translate(20, 47);
        g.translate(0, -scrollPos);
        // Each line's y starts 2 px below the list top, matching the +2 of the selection bar, so
        // the bar sits behind the selected line.
        int count = 2;
        if (messages.size() > 0) {
            GameConstants.paintSelection(g, 4, selectedLine * 15 + 2, Game.screenWidth - 49, 15);
        }
        for (int i = 0; i < messages.size(); i++) {
            ChatMessage entry = (ChatMessage) messages.elementAt(i);
            for (int j = 0; j < entry.lines.length; j++) {
                Fonts.textFont.drawString(g, entry.lines[j], 8, count, 0, false);
                count += 15;
            }
        }

        Game.resetClip(g);
        g.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        super.paint(g);
    }

    public final void update() {
        boolean selectionChanged = false;

        if (Game.isPointerIn(20, 20, Game.screenWidth - 40, Game.screenHeight - 60, 0)) {
            if (Game.pointerDown[0]) {
                if (!dragging) {
                    // The drag is measured from the scroll position at its start, so each frame's
                    // offset is that start plus the total pointer travel, not an accumulation.
                    dragStart = scrollPos;
                    dragging = true;
                }
                // Moving the pointer up scrolls the content down. The target is clamped to
                // 0..maxScroll.
                if (Math.abs(Game.pressY[0] - Game.pointerY[0]) != 0) {
                    scrollOffset = dragStart + (Game.pressY[0] - Game.pointerY[0]);
                    if (scrollOffset < 0) {
                        scrollOffset = 0;
                    }
                    if (scrollOffset > maxScroll) {
                        scrollOffset = maxScroll;
                    }
                }
            }
            if (Game.pointerReleased[0]) {
                Game.pointerReleased[0] = false;

                // The tapped line is the pointer y minus the list top (47) plus the scroll offset,
                // divided by 15 px. With offset 30 and pointer y 92 that is (30 + 92 - 47) / 15 =
                // 5.
                selectedLine = (scrollOffset + Game.pointerY[0] - 47) / 15;
                if (selectedLine > (lineCount - 1)) {
                    selectedLine = lineCount - 1;
                }
                if (selectedLine < 0) {
                    selectedLine = 0;
                }
                dragging = false;

            }
        }
        // Key 8 moves the selection down and key 2 moves it up. Either one sets selectionChanged
        // so the view follows the selection below.
        if (Game.keys[8]) {
            Game.keys[8] = false;
            selectedLine++;
            if (selectedLine > (lineCount - 1)) {
                selectedLine = lineCount - 1;
            }
            selectionChanged = true;
        } else if (Game.keys[2]) {
            Game.keys[2] = false;
            selectedLine--;
            if (selectedLine < 0) {
                selectedLine = 0;
            }
            selectionChanged = true;
        }
        // ease the visible position towards the target offset
        if (scrollPos != scrollOffset) {
            // Easing: four times the remaining distance is added to the velocity, the position
            // moves by velocity / 16, and only the low 4 bits carry over. From 0 toward 100 the
            // first frame moves 25 px; the next adds 300, moves 18 px and keeps 12. Each frame
            // thus covers about a quarter of what remains.
            scrollDelta = (scrollOffset - scrollPos) << 2;
            scrollVelocity += scrollDelta;
            scrollPos += scrollVelocity >> 4;
            scrollVelocity &= 15;
            if (scrollPos < 0) {
                scrollPos = 0;
            }
            if (scrollPos > maxScroll) {
                scrollPos = maxScroll;
            }
        }
        if (selectionChanged) {
            // Key selection aims the view so the selected line sits a fifth of the frame height
            // below its top. The target itself is not clamped here; scrollPos is clamped as it
            // eases.
            scrollOffset = (selectedLine * 15) - (Game.screenHeight - 60) / 5;
        }
        super.update();
    }

    public final void onDraw(Graphics g, int x, int y, int w, Object data) {
    }

    public final void onEvent(int cmd, Object data) {

        switch (cmd) {

            case 1:  {
                Game.instance.activate();
                // lineCount is cleared here because onEnter adds to it rather than resetting it.
                lineCount = 0;
                selectedLine = 0;
            }

        }
    }

    public final void onExit() {
        Game.instance.onExit();
        super.onExit();
    }

}
