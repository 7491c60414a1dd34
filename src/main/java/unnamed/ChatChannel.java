package unnamed;

import code.main.Game;

/**
 * One conversation with its lines, input field and unread state.
 */
public final class ChatChannel {
    public String name;
    /** 0 = private chat with an input field; other types are read-only. */
    public byte type;
    /** One ChatMessage per displayed row. */
    public ObjectList messages = new ObjectList();
    public TextField input;
    /** How far the rows (Game.lineSpacing each) reach below ChatPanel's text area: the largest scroll offset. */
    public int contentHeight;
    public boolean hasUnread;
    public int unreadCount;
    private int wrapWidth;
    /** Height of ChatPanel's text area above the input row. */
    private int viewHeight;

    public ChatChannel(String name, byte type) {
        this.name = name;
        this.type = type;
        // The chat panel's box: the input row sits at the bottom of its text area.
        ChatPanel panel = ChatPanel.getInstance();
        int textTop = panel.top + Game.margin + Game.rowHeight;
        wrapWidth = panel.width - Game.margin - 10;
        viewHeight = panel.height - Game.rowHeight - 7 - 17;
        input = new TextField(name, panel.left + Game.margin, textTop + panel.height - Game.rowHeight - 22, wrapWidth, 100, false);
        input.chatMode = true;
    }

    /**
     * Adds text as wrapped rows. Lines from anyone but the channel's partner (the player's own) are
     * highlighted; a channel that is not on screen becomes unread.
     */
    public final void addMessage(String text, String from) {
        String[] lines = Fonts.regular.wrapText(text, wrapWidth);
        int kind = from.equals(name) ? 0 : 1;
        for (int i = 0; i < lines.length; i++) {
            messages.add(new ChatMessage(lines[i], kind));
        }
        relayout();
        if (ChatPanel.selectedEntry != this) {
            unreadCount++;
            hasUnread = true;
        }
    }

    /** Recomputes contentHeight after rows were added or removed. */
    public final void relayout() {
        contentHeight = messages.size() * Game.lineSpacing + 2 - viewHeight;
        if (contentHeight < 0)
            contentHeight = 0;
    }

    /**
     * Sends the typed line to the partner, shows it as the player's own and clears the input.
     */
    public final void send(String playerName) {
        String text = input.getText();
        if (text == null || text.length() == 0) {
            return;
        }
        Message packet = new Message(Cmd.CHAT);
        try {
            packet.writer().writeUTF(name);
            packet.writer().writeUTF(text);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ChatManager.getInstance().session.send(packet);
        addMessage(playerName + ": " + text, playerName);
        input.setText("");
    }
}
