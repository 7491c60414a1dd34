package unnamed;

/**
 * Its text, its kind (1 = highlighted) and, in the world channel, its wrapped lines.
 */
public final class ChatMessage {
    public String text;
    public int kind;
    public String[] lines;

    public ChatMessage(String text, int kind) {
        this.text = text;
        this.kind = kind;
    }
}
