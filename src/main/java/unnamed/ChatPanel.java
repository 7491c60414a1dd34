/*
 * Shows a boxed chat panel over its parent screen, with a tab bar of chat names and the selected
 * chat's lines below it. The chats, the selected index and the selected chat are static, so they
 * outlive each panel and keep collecting lines through addEntry. The constructor sizes the panel
 * from the screen. paint draws the tab bar around the selected tab and the visible message rows.
 * onExit reads touch and keys, changes chats and scrolls. onEvent runs the send, close and type
 * actions. Whenever selectedIndex changes for display, selectCurrent must run so that
 * selectedEntry, the soft commands, the scroll range, the tab window and the short names match it.
 */
package unnamed;

import code.main.Game;

public final class ChatPanel extends Screen implements ScreenCallback {
  /**
   * Width of the selected tab: three row heights, at most 70.
   */
  private int nameWidth;
  /**
   * How many tabs the bar shows at once, and the step used when a tap jumps a page.
   */
  private int rowsPerPage;
  /**
   * First tab drawn; with endVisible it bounds the half-open range of chats shown as tabs.
   */
  private int firstVisible;
  private int endVisible;
  private int textOffsetX;
  /**
   * Sets how far a long title is cut: (nameChars - 1) << 1 characters, so 8 for 5 and 6 for 4.
   */
  private byte nameChars;
  /**
   * Static, so it survives a new panel, and the constructor centres the tab window on it.
   */
  private static int selectedIndex;
  /**
   * X where the selected tab starts. paint records it and onExit's tap handling reads it, so taps
   * use the layout of the last paint.
   */
  private int listEndX;
  private static ObjectList entries;
  /**
   * Up to four characters of each chat name, index for index with entries; rebuilt whenever the
   * list changes.
   */
  private static String[] shortNames;
  public static ChatChannel selectedEntry;
  public static Action chatButton;
  private static Action closeButton;
  private static Action cancelButton;
  private static Action inputButton;
  /**
   * Set in onExit when a chat hidden before (or after) the tab window has unread lines; paint then
   * blinks that arrow.
   */
  private boolean hoverUp;
  private boolean hoverDown;
  private ScrollBar scrollBar;
  private TouchTracker scrollBox;
  private Scroller scroller;
  private int lineHeight;
  public int listY;
  private int firstRow;
  private int lastRow;
  private int rowCount;
  /**
   * Set when action 4 starts editing and cleared after a send; in touch mode the input line is
   * updated only while it is set.
   */
  private boolean waitingForReply;
  private int titleWidth;
  /**
   * Cleared when the panel is closed by action 1 or 3.
   */
  public boolean active;
  public int width;
  public int height;
  public int left;
  public int top;

  private static ChatPanel instance;

  /** The one chat panel: incoming lines are added to it whether or not it is open. */
  public static ChatPanel getInstance() {
    if (instance == null)
      instance = new ChatPanel();
    return instance;
  }

  /** Leaving the game: no chats are left, and the next panel is built anew. */
  public static void clear() {
    entries.clear();
    selectedEntry = null;
    selectedIndex = 0;
    instance = null;
  }

  public final void setChild(Screen s) {
    parent = s;
    super.setChild(s);
  }

  public ChatPanel() {
    nameChars = 5;
    scrollBar = new ScrollBar();
    scroller = new Scroller();
    lineHeight = Game.rowHeight;
    listY = Game.margin;
    // A screen 240 wide gives 240 / 4 * 3 = 180, already inside the 160 to 240 range.
    width = Game.screenWidth / 4 * 3;
    if (width < 160)
      width = 160;
    else if (width > 240)
      width = 240;
    // The height is reduced by two action widths and 16, then capped at 240.
    height = Game.screenHeight - (Action.defaultWidth << 1) - 16;
    if (height > 240)
      height = 240;
    // The number of message rows paint walks from firstRow: the rows that fit below the tab bar
    // and above the buttons, plus five.
    rowCount = (height - 3 * lineHeight) / Game.lineSpacing + 5;
    left = Game.screenWidth / 2 - width / 2;
    top = Game.screenHeight / 2 - height / 2;
    // The panel is centred first and then moved 8 pixels down.
    top += 8;
    scroller.reset(0, 0, 0, 0);
    nameWidth = lineHeight * 3;
    if (nameWidth > 70)
      nameWidth = 70;
    if (lineHeight < 20)
      nameChars = 4;
    // With width 180 and lineHeight 20 (nameWidth 60), this is (180 - 60 - 20) / 19 + 1 = 6 tabs.
    rowsPerPage = (width - nameWidth - 20) / (lineHeight - 1) + 1;
    // Centres the tab window on the remembered index and clips it to the list.
    firstVisible = selectedIndex - rowsPerPage / 2;
    if (firstVisible < 0)
      firstVisible = 0;
    endVisible = firstVisible + rowsPerPage;
    if (endVisible > entries.size())
      endVisible = entries.size();
    // Centres the tab bar. In the same example, (180 - 5 * 19 - 60) / 2 - 18 = -6.
    textOffsetX = (width - (rowsPerPage - 1) * (lineHeight - 1) - nameWidth) / 2 - 18;
    chatButton = new Action("chat", this, 0);
    // Touch drag area over the message rows; in touch mode its value drives the scroll position.
    scrollBox = new TouchTracker(left, top + lineHeight, width, height - 3 * lineHeight, 0, 0, 0);
    scrollBar.setBounds(
        left + width - 6,
        top + lineHeight + 10,
        height - lineHeight - TextField.getFieldHeight() - 25, Screen.panelColors[9]);
    // Cancel and close share a label and event 1. Cancel becomes the left soft command, while
    // close is drawn and tapped only in touch mode.
    cancelButton = new Action(Strings.closeLabel, this, 1);
    closeButton = new Action(Strings.closeLabel, this, 1);
    closeButton.setPosition(left + width / 2 + 15, top + height - 8);
    titleWidth = Fonts.header.stringWidth(Strings.chatTitle);
    inputButton = new Action(Strings.inputLabel, this, 4);
    // Both buttons are placed from the full height; the 16 pixels are taken off only afterwards.
    inputButton.setPosition(left + width / 2 - Action.defaultHeight - 15, top + height - 8);
    height -= 16;
    // Selects a chat at once if any exist.
    onEnter();
  }

  public final void onEnter() {
    // With no chats it returns before any left command is set.
    if (entries.size() == 0)
      return;
    // Picks the chat at the remembered index, falling back to 0 when that index is out of range.
    if (selectedEntry == null && entries.size() > 0) {
      if (selectedIndex < 0 || selectedIndex >= entries.size())
        selectedIndex = 0;
      selectedEntry = (ChatChannel) entries.elementAt(selectedIndex);
      selectCurrent();
    }
    // Runs for an already selected chat too, so commands, scroll and tab window are refreshed on
    // every entry.
    if (selectedEntry != null)
      selectCurrent();
    leftCommand = cancelButton;
  }

  public final void paint(Graphics graphics) {
    // The parent is painted first so the panel appears over the screen it was opened from.
    if (parent != null)
      parent.paint(graphics);
    Game.resetClip(graphics);

    int i = left - 10;
    int j = top - Game.titleHeight - 6;
    int k = width + 20;
    int l = height + Game.titleHeight + 12;
    Screen.drawScrollMenu_single(graphics, i, j, k, l);

    int tabX = left + textOffsetX;
    int tabY = top + listY;
    if (entries.size() > 0 && selectedEntry != null) {
      if (firstVisible > 0) {
        // The left arrow appears only when tabs are hidden to the left. While hoverUp is set, its
        // source row switches between 16 and 0 every three frames.
        graphics.drawRegion(Screen.allImages[13], 0, hoverUp && Game.frameCount % 6 < 3 ? 16 : 0, 13, 8, 6,
            tabX - 6, tabY + (listY << 1), 3);
      }
      graphics.setColor(Screen.panelColors[7]);
      // tabs left of the selected chat
      for (int index = firstVisible; index < selectedIndex; index++) {
        boolean unread = ((ChatChannel) entries.elementAt(index)).hasUnread;
        // Left tabs are spaced lineHeight + 5 apart; the unread icon is overlaid on one frame in
        // ten.
        graphics.drawRegion(Screen.allImages[17], 0, 0, 32, 32, 2, tabX, tabY - 15, 0);
        if (unread && Game.frameCount % 10 == 0)
          graphics.drawRegion(Screen.allImages[10], 0, 0, 32, 32, 2, tabX, tabY - 15, 0);
        Fonts.header.drawString(graphics, shortNames[index], tabX + lineHeight / 2 + 2, tabY + lineHeight / 2 - 7, 2, true);
        tabX += lineHeight + 5;
      }

      listEndX = tabX;

      // tabs right of the selected chat
      int rightX = tabX + (nameWidth - 1);
      // Right tabs are drawn from the last one inward. Each is placed by its distance from the
      // selected index, lineHeight + 4 apart, starting nameWidth - 1 past listEndX.
      for (int index = endVisible - 1; index >= selectedIndex + 1; index--) {
        ChatChannel channel = (ChatChannel) entries.elementAt(index);
        int iconX = rightX + (index - selectedIndex - 1) * (lineHeight + 4);
        boolean unread = channel.hasUnread;
        graphics.drawImage(Screen.allImages[17], iconX, tabY - 15, 0);
        if (unread && Game.frameCount % 10 == 0)
          graphics.drawImage(Screen.allImages[10], iconX, tabY - 15, 0);
        Fonts.header.drawString(graphics, shortNames[index], iconX + lineHeight / 2, tabY + lineHeight / 2 - 7, 2, true);
      }

      if (endVisible < entries.size()) {
        graphics.drawRegion(Screen.allImages[13], 0, hoverDown && Game.frameCount % 6 < 3 ? 24 : 8, 13, 8, 6,
            rightX + 7, tabY + (listY << 1), 3);
      }

      // the selected tab, stretched to nameWidth
      int barX = listEndX;
      // titleHeight cancels out, leaving top - 13.
      int barY = top - Game.titleHeight - 6 + 13 + Game.titleHeight - 20;
      // Draws nameWidth / 32 + 1 pieces: a left cap, middle pieces at 32-pixel steps, and a
      // mirrored cap flush with the right end. With nameWidth 70 that is the cap at 0, a middle
      // piece at 32 and the end cap at 38.
      for (int part = 0; part <= nameWidth / 32; part++) {
        if (part == 0)
          graphics.drawImage(Screen.allImages[9], barX, barY, 0);
        else if (part == nameWidth / 32)
          graphics.drawRegion(Screen.allImages[9], 0, 0, 32, 32, 2, barX + nameWidth - 32, barY, 0);
        else
          graphics.drawImage(Screen.allImages[16], barX + (part << 5), barY, 0);
      }

      String title;
      // A name too wide for the tab becomes its first (nameChars - 1) << 1 characters plus "..".
      if (Fonts.header.stringWidth(selectedEntry.name) < nameWidth - 4)
        title = selectedEntry.name;
      else
        title = (new StringBuffer(String.valueOf(selectedEntry.name.substring(0, Math.min(nameChars - 1 << 1, selectedEntry.name.length()))))).append("..").toString();
      Fonts.header.drawString(graphics, title, listEndX + nameWidth / 2, tabY + lineHeight / 2 - 7, 2, true);

      int textTop = tabY + lineHeight;
      // Type 0 chats keep 17 pixels for the input line below the text, and touch mode keeps 3
      // whatever the type.
      int inputHeight = selectedEntry.type == 0 ? 17 : 0;
      if (Game.touchMode) {
        inputHeight = 3;
      }
      graphics.setClip(left, textTop, width, height - lineHeight - 7 - inputHeight);
      // After the translate, rows are placed in content coordinates, and the clip keeps them
      // inside the text area.
      graphics.translate(0, -scroller.position);
      // Starts two rows before the first visible one. A position of 100 with lineSpacing 15 gives
      // row 4; rows outside the message list are skipped.
      firstRow = scroller.position / Game.lineSpacing - 2;
      if (firstRow < 0)
        firstRow = 0;
      lastRow = firstRow + rowCount;
      for (int row = firstRow; row <= lastRow; row++) {
        if (row < selectedEntry.messages.size() && row >= 0) {
          ChatMessage message = (ChatMessage) selectedEntry.messages.elementAt(row);
          Font font = Fonts.regular;
          // Messages of kind 1 use the highlight font.
          if (message.kind == 1)
            font = Fonts.highlight;
          font.drawString(graphics, message.text, left + listY, textTop + 2 + row * Game.lineSpacing, 0, true);
        }
      }

      Game.resetClip(graphics);
      if (scroller.max > 0)
        scrollBar.paint(graphics);
      // The input line is drawn only for type 0 chats outside touch mode.
      if (selectedEntry.type == 0 && !Game.touchMode)
        selectedEntry.input.paint(graphics);
    }
    GameConstants.drawTitle(graphics, left + width / 2, top - Game.titleHeight + 9, Fonts.header, Strings.chatTitle);
    if (closeButton != null && Game.touchMode)
      closeButton.paint(graphics);
    inputButton.paint(graphics);
    if (!Game.touchMode)
      super.paint(graphics);
  }

  public final void onExit() {
    // The screen underneath keeps being updated while the panel is shown.
    if (parent != null)
      parent.onExit();
    if (Game.touchMode) {
      scrollBox.update();
      // In touch mode, the drag box decides the scroll position.
      scroller.position = scrollBox.value;
    }
    if (closeButton != null && Game.touchMode && isPressed(closeButton)) {
      // The release is consumed so that the same touch does not trigger another button.
      Game.pointerReleased[0] = false;
      closeButton.activate();
    }
    if (inputButton != null && Game.touchMode && isPressed(inputButton)) {
      Game.pointerReleased[0] = false;
      inputButton.activate();
    }
    if (!Game.touchMode && Game.isKeyPressed(13) && closeButton != null)
      closeButton.activate();
    hoverUp = false;
    hoverDown = false;
    if (entries.size() > 0 && selectedEntry != null) {
      // mark hidden tabs with unread messages
      for (int i = 0; i < entries.size(); i++) {
        if ((i < firstVisible || i >= endVisible) && ((ChatChannel) entries.elementAt(i)).hasUnread) {
          if (i < firstVisible)
            hoverUp = true;
          else
            hoverDown = true;
        }
      }

      if (entries.size() == 0)
        selectedIndex = 0;
      if (scroller.max > 0)
        scrollBar.update(scroller.position, scroller.max);
      if (Game.touchMode)
        scrollBox.applyMomentum();
      else {
        // Called twice, so the key-mode scroller takes two steps per call.
        scroller.update();
        scroller.update();
      }
      if (selectedEntry.type == 0) {
        if (!Game.touchMode)
          selectedEntry.input.update();
        // In touch mode the input line is updated only after the input button has started editing.
        if (Game.touchMode && waitingForReply)
          selectedEntry.input.update();
      }
    } else if (selectedEntry == null && entries.size() > 0) {
      // Chats exist but none is selected yet, so the first one is taken.
      selectedIndex = 0;
      selectedEntry = (ChatChannel) entries.elementAt(selectedIndex);
      selectCurrent();
    }

    // keys 4 and 6 switch chats, keys 2 and 8 scroll the text
    if (entries.size() > 0 && selectedEntry != null) {
      // selectCurrent clears the typed text and resets the scroll, so it runs only when the index
      // really changed.
      int previous = selectedIndex;
      if (Game.keys[4]) {
        if (selectedIndex != 0)
          selectedIndex--;
        Game.clearKey(4);
      } else if (Game.keys[6]) {
        selectedIndex++;
        Game.clearKey(6);
      }
      // Key 6 on the last chat wraps to 0. Key 4 on chat 0 does not decrement, so it never wraps
      // back to the end.
      selectedIndex = clampIndex(selectedIndex, entries.size() - 1, true);
      if (Game.keys[2]) {
        // Each press moves the scroll target one line, kept within 0 and scroller.max.
        scroller.target -= Game.lineSpacing;
        if (scroller.target < 0)
          scroller.target = 0;
        Game.clearKey(2);
      } else if (Game.keys[8]) {
        scroller.target += Game.lineSpacing;
        if (scroller.target > scroller.max)
          scroller.target = scroller.max;
        Game.clearKey(8);
      }
      if (previous != selectedIndex)
        selectCurrent();
    }

    // Key 5 sends the typed line when the input's text is not null.
    if (Game.isKeyPressed(5) && selectedEntry != null && selectedEntry.input.getText() != null)
      chatButton.activate();

    // tapping the tab bar selects a chat
    if (entries.size() > 0 && selectedEntry != null && Game.pointerPressed[0]) {
      int firstTabX = left + textOffsetX;
      // Right edge of the tab area, matching how the constructor centred the bar.
      int lastTabX = firstTabX + (rowsPerPage - 1) * (lineHeight - 1) + nameWidth;
      int target = selectedIndex;
      // Only taps in the top strip, one row high, change chats. With lineHeight 20, a tap 40
      // pixels left of listEndX gives -40 / 19 - 1 = -3, and one 40 pixels past the selected tab
      // gives 40 / 19 + 1 = 3. Taps beyond either end jump by rowsPerPage.
      if (Game.isPointerIn(left, top, width, lineHeight, 0)) {
        if (Game.pointerX[0] < listEndX && Game.pointerX[0] > firstTabX)
          target = selectedIndex + (Game.pointerX[0] - listEndX) / (lineHeight - 1) - 1;
        else if (Game.pointerX[0] > listEndX + nameWidth && Game.pointerX[0] < lastTabX)
          target = selectedIndex + (Game.pointerX[0] - listEndX - nameWidth) / (lineHeight - 1) + 1;
        else if (Game.pointerX[0] < firstTabX)
          target = selectedIndex - rowsPerPage;
        else if (Game.pointerX[0] > lastTabX)
          target = selectedIndex + rowsPerPage;
      }
      int clamped;
      // Taps clamp without wrapping, and the press is consumed only when the selection changes.
      if ((clamped = clampIndex(target, entries.size() - 1, false)) != selectedIndex) {
        selectedIndex = clamped;
        selectCurrent();
        Game.pointerPressed[0] = false;
      }
    }
    super.onExit();
  }

  public final boolean handleKey(int keyCode) {
    super.handleKey(keyCode);
    // Keys go to the base screen first. For a type 0 chat the input line then gets the key, and
    // true is returned when it takes it.
    if (entries.size() > 0 && selectedEntry != null &&
        selectedEntry.type == 0 &&
        selectedEntry.input.handleKey(keyCode)) {
      return true;
    }
    return super.handleKey(keyCode);
  }

  private void selectCurrent() {
    // Needs selectedIndex inside the list, since it reads that element directly.
    selectedEntry = (ChatChannel) entries.elementAt(selectedIndex);
    if (leftCommand == null) leftCommand = cancelButton;
    if (selectedEntry.type == 0) {
      // Switching chats clears the typed text. Outside touch mode, the input line also takes focus
      // and provides the right command.
      selectedEntry.input.setText("");
      if (!Game.touchMode) {
        selectedEntry.input.setFocus(true);
        centerCommand = chatButton;
        rightCommand = selectedEntry.input.getCommand();
      }
    } else {
      centerCommand = null;
      rightCommand = null;
    }

    if (selectedEntry.unreadCount > 0) {
      // A chat with unread lines has its count set to -1 and its flag cleared.
      selectedEntry.unreadCount = -1;
      selectedEntry.hasUnread = false;
    }

    // Moves the view to the newest lines. The start value is contentHeight less a quarter of the
    // panel height, at least 0, so 300 and 200 give 250, and the target is the full contentHeight.
    if (selectedEntry.contentHeight > 0) {
      int i = selectedEntry.contentHeight - height / 4;
      if (i < 0)
        i = 0;
      if (Game.touchMode) {
        scrollBox.maxValue = selectedEntry.contentHeight;
        scrollBox.targetValue = selectedEntry.contentHeight;
      } else {
        scroller.reset(0, selectedEntry.contentHeight, 0, i);
        scroller.target = selectedEntry.contentHeight;
      }
    } else if (!Game.touchMode) {
      scroller.reset(0, 0, 0, 0);
    } else {
      scrollBox.maxValue = 0;
      scrollBox.targetValue = 0;
    }

    // Centres the tab window and shifts it back when it runs past the end. With 10 chats, 6 per
    // page and index 8, the window 5..11 becomes 4..10.
    firstVisible = selectedIndex - rowsPerPage / 2;
    if (firstVisible < 0)
      firstVisible = 0;

    endVisible = firstVisible + rowsPerPage;

    if (endVisible > entries.size()) {
      endVisible = entries.size();
      firstVisible = endVisible - rowsPerPage;
      if (firstVisible < 0)
        firstVisible = 0;
    }

    buildNameCache();

  }

  /**
   * Keeps i within 0..j. With wrap, a value below the range becomes j and one above becomes 0;
   * without wrap, it is clamped to the nearer end. For example, (7, 5, true) gives 0 and (7, 5,
   * false) gives 5.
   */
  private static int clampIndex(int i, int j, boolean wrap) {
    if (i < 0) {
      if (wrap)
        return j;
      else
        return 0;
    }
    if (i > j) {
      if (wrap)
        return 0;
      else
        return j;
    } else {
      return i;
    }
  }

  private static void buildNameCache() {
    shortNames = new String[entries.size()];
    for (int i = 0; i < shortNames.length; i++) {
      ChatChannel channel = (ChatChannel) entries.elementAt(i);
      // Names of four characters or fewer are kept whole.
      if (channel.name.length() <= 4)
        shortNames[i] = channel.name;
      else
        shortNames[i] = channel.name.substring(0, 4);
    }

  }

  /**
   * Static, and called after each sent line; it checks every chat, not only the selected one.
   */
  public static void trimHistory() {
    for (int i = 0; i < entries.size(); i++) {
      ChatChannel channel = (ChatChannel) entries.elementAt(i);
      int count = channel.messages.size();
      // Channels above 80 messages lose their count - 80 oldest entries and are laid out again.
      if (count > 80) {
        for (int k = 0; k < count - 80; k++)
          channel.messages.removeAt(0);

        channel.relayout();
      }
    }

  }

  /**
   * Follows new lines only when the view is already near the bottom. With max 300, height 200 and
   * position 260, 260 + 50 > 300, so the target moves i lines. It needs a selected chat.
   */
  public final void scroll(int i) {
    if (Game.touchMode) {
      scrollBox.maxValue = selectedEntry.contentHeight;
      if (scrollBox.value + height / 4 > scrollBox.maxValue && scrollBox.maxValue > 0) {
        scrollBox.targetValue += Game.lineSpacing * i;
      }
    } else {
      scroller.max = selectedEntry.contentHeight;
      if (scroller.position + height / 4 > scroller.max && scroller.max > 0)
        scroller.target += Game.lineSpacing * i;
    }
  }

  public final void addEntry(String name, String prefix, String text, byte byte0, boolean select) {
    for (int i = 0; i < entries.size(); i++) {
      ChatChannel channel = (ChatChannel) entries.elementAt(i);
      // Channels are matched by exact name; an empty text adds no message.
      if (channel.name.compareTo(name) == 0) {
        // Only the index changes for an existing chat; selectedEntry and the tab window are not
        // refreshed here.
        if (select)
          selectedIndex = i;
        if (text.length() > 0)
          channel.addMessage((new StringBuffer(String.valueOf(prefix))).append(text).toString(), name);
        return;
      }
    }
    // New chats are type 0, so they have an input line, and their first line is the opened text
    // followed by the name.
    ChatChannel channel = new ChatChannel(name, (byte) 0);
    channel.addMessage((new StringBuffer(String.valueOf(Strings.chatOpenedText))).append(name).toString(), name);
    if (text.length() > 0)
      channel.addMessage((new StringBuffer(String.valueOf(prefix))).append(text).toString(), name);
    entries.add(channel);
    buildNameCache();
    // The window is computed from the index as it was before this add; the new chat's index is set
    // only at the end.
    firstVisible = selectedIndex - rowsPerPage / 2;
    if (firstVisible < 0) {
      firstVisible = 0;
    }
    endVisible = firstVisible + rowsPerPage;
    if (endVisible > entries.size()) {
      endVisible = entries.size();
      firstVisible = endVisible - rowsPerPage;
      if (firstVisible < 0)
        firstVisible = 0;
    }
    // With more than one chat, cancel opens the close-chat or exit menu, and its label says so.
    if (entries.size() > 1)
      cancelButton.label = Strings.closeMenuLabel;
    if (select)
      selectedIndex = entries.size() - 1;
  }

  /**
   * Sets only the index; a name with no match leaves it unchanged.
   */
  public static void selectByName(String name) {
    for (int i = 0; i < entries.size(); i++) {
      ChatChannel channel = (ChatChannel) entries.elementAt(i);
      if (channel.name.compareTo(name) == 0) {
        selectedIndex = i;
        return;
      }
    }

  }

  public final void onDraw(Graphics graphics, int i, int j, int k, Object obj) {
  }

  public final void onEvent(int i, Object obj) {
    switch (i) {
      default:
        break;

      case 0:
        // Counting lines before and after the send lets scroll follow exactly the lines it added.
        int rows = selectedEntry.messages.size();
        selectedEntry.send(GameScreen.player.name);
        scroll(selectedEntry.messages.size() - rows);
        trimHistory();
        waitingForReply = false;
        return;

      case 1:
        // With several chats the player chooses between closing this chat (event 2) and leaving
        // the panel (event 3); with one chat the panel is left at once.
        if (entries.size() > 1) {
          ObjectList elements = new ObjectList();
          Action item = new Action(Strings.closeChatLabel, this, 2);
          Action item1 = new Action(Strings.exitLabel, this, 3);
          elements.add(item);
          elements.add(item1);
          Game.popupMenu.show(elements);
          return;
        }
        active = false;
        parent.activate();
        // The parent is dropped after it is activated, so the panel no longer paints or updates
        // it.
        parent = null;
        return;

      case 2:
        if (selectedIndex < 0 || selectedIndex >= entries.size())
          return;
        ChatChannel channel = (ChatChannel) entries.elementAt(selectedIndex);
        if (channel != null) {
          entries.removeAt(selectedIndex);
          // The chat before the removed one is selected; at index 0, the chat that moved into
          // index 0 is selected.
          if (selectedIndex > 0)
            selectedIndex--;
          if (entries.size() == 0) {
            selectedEntry = null;
            leftCommand = null;
            centerCommand = null;
            // With no chats left, close is the only command.
            rightCommand = closeButton;
          } else {
            selectCurrent();
          }
        }
        if (entries.size() == 1)
          leftCommand.label = Strings.closeLabel;
        return;

      case 3:
        active = false;
        parent.activate();
        parent = null;
        return;

      case 4:
        // with no chat open there is no line to type into
        if (selectedEntry == null)
          return;
        selectedEntry.input.startEditing();
        // Lets the touch-mode input line receive updates until the line is sent.
        waitingForReply = true;
        return;
    }
  }

  static {
    // Created once when the class loads; clear() empties this list rather than replacing it.
    entries = new ObjectList();
    selectedIndex = 0;
  }
}
