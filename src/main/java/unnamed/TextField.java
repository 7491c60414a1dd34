package unnamed;

import code.main.Game;
import code.main.GameMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

/**
 * One-line text entry drawn on the game canvas. Keypad digits type by multi-tap ('#' switches between
 * letters and digits); a full keyboard's characters (key codes of 32 and up) go in directly. In touch
 * mode startEditing() hands the text to a native lcdui TextBox, and TextBoxCommandListener copies it back.
 */
public final class TextField implements ScreenCallback {
    /** The MIDlet and canvas to return to after the native text box; cleared again by the listener. */
    public static MIDlet midlet;
    public static Canvas canvas;

    private static final String[] KEY_CHARS = {" 0", ".,?!1@", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7",
            "tuv8", "wxyz9"};
    private static final long MULTI_TAP_MS = 1000;

    public int x;
    public int y;
    public int width;
    public boolean focused;
    /** Chat input: in touch mode, finishing the native edit also sends the line (ChatPanel.chatButton). */
    public boolean chatMode;
    /** True while the native text box is open for this field. */
    public boolean editing;
    public int caretPosition;
    private final String title;

    private String text = "";
    private final int maxLength;
    private final boolean password;
    private boolean digitsOnly;
    private boolean fullKeyboard;
    private int lastKey = -1;
    private int tapIndex;
    private long lastTapTime;
    private final Action command;

    public TextField(String title, int x, int y, int width, int maxLength, boolean password) {
        this.title = title;
        this.x = x;
        this.y = y;
        this.width = width;
        this.maxLength = maxLength;
        this.password = password;
        command = new Action("Xóa", this, 0);
    }

    public static int getFieldHeight() {
        return Fonts.normalFont.getHeight() + 6;
    }

    public String getText() {
        return text;
    }

    public void setText(String s) {
        text = s == null ? "" : s;
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength);
        }
        caretPosition = text.length();
        lastKey = -1;
    }

    public void setFocus(boolean focus) {
        focused = focus;
        lastKey = -1;
    }

    /** The soft key that goes with the field: deletes the character before the caret. */
    public Action getCommand() {
        return command;
    }

    /** Takes a raw canvas key code; returns true when the field used it. */
    public boolean handleKey(int keyCode) {
        if (!focused) {
            return false;
        }
        if (keyCode == -8 || keyCode == 8) {
            deleteChar();
            return true;
        }
        if (keyCode == '#' && !fullKeyboard) {
            digitsOnly = !digitsOnly;
            lastKey = -1;
            return true;
        }
        if (keyCode >= '0' && keyCode <= '9' && !fullKeyboard && !digitsOnly) {
            multiTap(keyCode - '0');
            return true;
        }
        if (keyCode >= 32) {
            if (!(keyCode >= '0' && keyCode <= '9') && keyCode != '*' && keyCode != '#') {
                fullKeyboard = true;
            }
            lastKey = -1;
            insert((char) keyCode);
            return true;
        }
        return false;
    }

    private void multiTap(int key) {
        String chars = KEY_CHARS[key];
        long now = Sys.now();
        if (key == lastKey && now - lastTapTime < MULTI_TAP_MS && caretPosition > 0) {
            tapIndex = (tapIndex + 1) % chars.length();
            text = text.substring(0, caretPosition - 1) + chars.charAt(tapIndex) + text.substring(caretPosition);
        } else {
            tapIndex = 0;
            if (!insert(chars.charAt(0))) {
                return;
            }
        }
        lastKey = key;
        lastTapTime = now;
    }

    private boolean insert(char c) {
        if (text.length() >= maxLength) {
            return false;
        }
        text = text.substring(0, caretPosition) + c + text.substring(caretPosition);
        caretPosition++;
        return true;
    }

    private void deleteChar() {
        if (caretPosition > 0) {
            text = text.substring(0, caretPosition - 1) + text.substring(caretPosition);
            caretPosition--;
        }
        lastKey = -1;
    }

    public void update() {
        if (lastKey != -1 && Sys.now() - lastTapTime >= MULTI_TAP_MS) {
            lastKey = -1;
        }
        // The listener clears canvas when the native box closes.
        if (editing && canvas == null) {
            editing = false;
        }
    }

    public void paint(Graphics g) {
        int h = getFieldHeight();
        g.setColor(focused ? -4760043 : -9411756);
        g.fillRect(x, y, width, h);
        g.setColor(-13232632);
        g.fillRect(x + 1, y + 1, width - 2, h - 2);
        String shown = text;
        if (password) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < text.length(); i++) {
                sb.append('*');
            }
            shown = sb.toString();
        }
        g.setClip(x + 2, y, width - 4, h);
        int textWidth = Fonts.normalFont.stringWidth(shown.substring(0, caretPosition));
        // Long text scrolls left so the caret stays visible.
        int shift = textWidth > width - 8 ? textWidth - (width - 8) : 0;
        Fonts.normalFont.drawString(g, shown, x + 3 - shift, y + 3, 0, false);
        if (focused && Game.frameCount % 10 < 5) {
            g.setColor(0xffffff);
            g.fillRect(x + 3 - shift + textWidth, y + 3, 1, h - 6);
        }
        Game.resetClip(g);
    }

    /** Opens the native text box; TextBoxCommandListener puts the canvas back when it closes. */
    public void startEditing() {
        midlet = GameMidlet.instance;
        Display display = Display.getDisplay(midlet);
        canvas = (Canvas) display.getCurrent();
        TextBox box = new TextBox(title, text, maxLength, password ? javax.microedition.lcdui.TextField.PASSWORD
                : javax.microedition.lcdui.TextField.ANY);
        box.addCommand(new Command("OK", Command.OK, 1));
        box.addCommand(new Command(Strings.cancelLabel, Command.BACK, 2));
        box.setCommandListener(new TextBoxCommandListener(this, box));
        focused = true;
        editing = true;
        Game.inputBox = this;
        display.setCurrent(box);
    }

    public void onEvent(int eventId, Object data) {
        if (eventId == 0) {
            deleteChar();
        }
    }

    public void onDraw(Graphics g, int slot, int i, int j, Object data) {
    }
}
