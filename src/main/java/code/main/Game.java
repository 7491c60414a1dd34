package code.main;

import javax.microedition.lcdui.Image;

import unnamed.Action;
import unnamed.BaseDialog;
import unnamed.GameScreen;
import unnamed.Graphics;
import unnamed.LoginScreen;
import unnamed.MenuPanel;
import unnamed.MessageBox;
import unnamed.TextField;

/**
 * Static hub shared by the screens: screen geometry, key and pointer state of the current frame,
 * the open dialog and popup list, and the main game screen.
 */
public final class Game {
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    /** Landscape-wide screens (320 px and more) get the two-column layouts. */
    public static boolean wide;
    /** Narrow screens (under 200 px) use smaller cells. */
    public static boolean compact;
    public static boolean tallLayout;
    /** The device has a pointer: buttons are drawn for tapping and soft-key labels are hidden. */
    public static boolean touchMode;
    public static int originX;
    public static int dialogOffset = 12;
    public static int lineSpacing = 14;
    public static int rowHeight = 20;
    public static int margin = 10;
    public static int titleHeight = 20;

    /** Frames drawn since start; animations pick their frame from it. */
    public static int frameCount;

    /** Key flags of this frame by key code: 2 up, 8 down, 4 left, 6 right, 5 fire, 12/13 soft keys. */
    public static boolean[] keys = new boolean[14];

    public static boolean[] pointerDown = new boolean[1];
    /** Set when the pointer goes down; stays set until the frame of its release ends. */
    public static boolean[] pointerPressed = new boolean[1];
    /** Set for the frame in which the pointer is released. */
    public static boolean[] pointerReleased = new boolean[1];
    public static int[] pointerX = {-1000};
    public static int[] pointerY = {-1000};
    public static int[] pressY = new int[1];
    private static int[] pressX = new int[1];

    public static GameScreen instance;
    public static LoginScreen login;
    public static BaseDialog currentDialog;
    public static MenuPanel popupMenu = new MenuPanel();
    /** The server's menu (MenuPanel modes 1-5); popupMenu opens over it with its sub-actions. */
    public static MenuPanel menuPanel = new MenuPanel();
    public static TextField inputBox;

    private static Image logo;
    private static Image loadingImage;

    // input arriving from the event thread, taken over at the start of each frame
    private static final Object inputLock = new Object();
    private static int[] pendingCodes = new int[16];
    private static int pendingCount;
    private static boolean pendingDown;
    private static boolean pendingPress;
    private static boolean pendingRelease;
    private static int pendingX = -1000;
    private static int pendingY = -1000;
    private static int pendingPressX;
    private static int pendingPressY;
    private static boolean releasedThisFrame;
    private static boolean maskedPressed;
    private static int maskedX;
    private static int maskedY;

    static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
        centerX = width / 2;
        centerY = height / 2;
        wide = width >= 320;
        compact = width < 200;
        tallLayout = height >= 300;
    }

    /** A key went down (raw canvas code); the loop offers it to the screen, then flags it. */
    static void keyEvent(int keyCode) {
        synchronized (inputLock) {
            touchMode = false;
            if (pendingCount < pendingCodes.length) {
                pendingCodes[pendingCount++] = keyCode;
            }
        }
    }

    static void pointerEvent(int x, int y, int type) {
        synchronized (inputLock) {
            pendingX = x;
            pendingY = y;
            if (type == 0) {
                // the last input used decides: taps show touch buttons, keys the keypad highlight
                touchMode = true;
                pendingDown = true;
                pendingPress = true;
                pendingPressX = x;
                pendingPressY = y;
            } else if (type == 2) {
                pendingDown = false;
                pendingRelease = true;
            }
        }
    }

    /** Takes over the pointer input that arrived since the last frame; returns the raw key codes. */
    static int[] beginFrame() {
        synchronized (inputLock) {
            int[] codes = new int[pendingCount];
            System.arraycopy(pendingCodes, 0, codes, 0, pendingCount);
            pendingCount = 0;
            if (pendingPress) {
                // a press is seen down for at least one frame, even if its release came in already
                pointerX[0] = pendingPressX;
                pointerY[0] = pendingPressY;
                pointerDown[0] = true;
                pointerPressed[0] = true;
                pressX[0] = pendingPressX;
                pressY[0] = pendingPressY;
                pendingPress = false;
            } else {
                pointerX[0] = pendingX;
                pointerY[0] = pendingY;
                pointerDown[0] = pendingDown;
                if (pendingRelease) {
                    pointerReleased[0] = true;
                    releasedThisFrame = true;
                    pendingRelease = false;
                }
            }
            return codes;
        }
    }

    /** Clears the one-frame flags; after a release the pointer is nowhere until the next press. */
    static void endFrame() {
        clearKeys();
        pointerReleased[0] = false;
        if (releasedThisFrame) {
            releasedThisFrame = false;
            pointerPressed[0] = false;
            synchronized (inputLock) {
                if (!pendingDown) {
                    pendingX = -1000;
                    pendingY = -1000;
                }
            }
        }
    }

    /** Hides this frame's input from the layers under an open popup or dialog; unmaskInput() puts it back. */
    static void maskInput() {
        clearKeys();
        maskedPressed = pointerPressed[0];
        maskedX = pointerX[0];
        maskedY = pointerY[0];
        pointerDown[0] = false;
        pointerPressed[0] = false;
        pointerReleased[0] = false;
        pointerX[0] = -1000;
        pointerY[0] = -1000;
    }

    static void unmaskInput() {
        pointerPressed[0] = maskedPressed;
        pointerX[0] = maskedX;
        pointerY[0] = maskedY;
    }

    /** True once per press of the key: the press is consumed by the first caller. */
    public static boolean isKeyPressed(int key) {
        if (keys[key]) {
            keys[key] = false;
            return true;
        }
        return false;
    }

    public static void clearKey(int key) {
        keys[key] = false;
    }

    private static void clearKeys() {
        for (int k = 0; k < keys.length; k++) {
            keys[k] = false;
        }
    }

    /** Drops all key and pointer flags, so the input that opened a screen does nothing there. */
    public static void resetInput() {
        clearKeys();
        pointerPressed[0] = false;
        pointerReleased[0] = false;
    }

    public static boolean isPointerIn(int x, int y, int w, int h, int i) {
        return pointerX[i] >= x && pointerX[i] < x + w && pointerY[i] >= y && pointerY[i] < y + h;
    }

    /** The release ends a tap, not a drag: it lies within 20 px of where the press started. */
    public static boolean isTap() {
        return Math.abs(pointerX[0] - pressX[0]) < 20 && Math.abs(pointerY[0] - pressY[0]) < 20;
    }

    /** The pointer is touching, or was lifted in this frame. */
    public static boolean tapped() {
        return pointerDown[0] || pointerReleased[0];
    }

    /** Runs on every button activation: one tap triggers one button. */
    public static void onActionTriggered() {
        pointerPressed[0] = false;
        pointerReleased[0] = false;
    }

    /** Back to the untranslated full-screen clip. */
    public static void resetClip(Graphics g) {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    /** Opens a message box with the text and one button (fired by the fire key). */
    public static void showMessage(String text, Action button) {
        MessageBox box = new MessageBox();
        box.showThreeButtonDialog(text, null, button, null);
        box.activate();
    }

    /** Opens a message box with the text, a title and, if closable, a "Đóng" button. */
    public static void showMessage(String text, String title, boolean closable) {
        MessageBox box = new MessageBox();
        box.title = title;
        box.showThreeButtonDialog(text, null, closable ? new Action("Đóng", box, 0) : null, null);
        box.activate();
    }

    public static void closePopup() {
        currentDialog = null;
    }

    public static Image getLogo() {
        if (logo == null) {
            logo = GameCanvas.loadImage("/interface/logo.png");
        }
        return logo;
    }

    public static Image getLoadingImage() {
        if (loadingImage == null) {
            loadingImage = GameCanvas.loadImage("/interface/loading.png");
        }
        return loadingImage;
    }
}
