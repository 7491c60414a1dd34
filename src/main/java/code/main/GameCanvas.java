/*
 * Runs the game loop on its own thread and passes canvas key, pointer and resize events to Game.
 * Each frame takes the input gathered since the last one from Game.beginFrame(), lets the current
 * screen claim raw key codes when nothing covers it, and flags the rest in Game.keys. It then
 * updates the layers, hiding input from those under the topmost open one. It paints synchronously
 * before Game.endFrame() clears the one-frame flags, so painting sees the same input as the
 * update.
 */
package code.main;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import unnamed.Graphics;
import unnamed.Options;
import unnamed.Screen;

/**
 * The full-screen canvas and its game loop: about 20 frames a second, each one updating the
 * popup list, the open dialog and the current screen, then painting them bottom to top.
 */
public final class GameCanvas extends Canvas implements Runnable {
    public static GameCanvas instance;
    public static Screen currentScreen;
    /** Height of one line of text; the screen frames place their tab strip below it. */
    public static int lineHeight = Font.getDefaultFont().getHeight();

    private static final int FRAME_MS = 50;

    private Thread loop;
    /**
     * Written by stop() on the MIDlet's thread and read by the loop thread; volatile makes the
     * change visible there, and the loop ends after its current frame.
     */
    private volatile boolean running;
    private Graphics graphics;
    private javax.microedition.lcdui.Graphics wrapped;

    public GameCanvas() {
        instance = this;
        setFullScreenMode(true);
        Game.touchMode = hasPointerEvents();
        Game.setScreenSize(getWidth(), getHeight());
    }

    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException e) {
            System.out.println("missing image " + path);
            return null;
        }
    }

    void start() {
        // A second start() while a loop thread exists starts no second one.
        if (loop == null) {
            running = true;
            loop = new Thread(this);
            loop.start();
        }
    }

    void stop() {
        running = false;
        loop = null;
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            frame();
            // Sleeps whatever is left of the 50 ms budget, but at least 5 ms: a 70 ms frame gives
            // -20, so it sleeps 5 ms and still yields to the event thread.
            long rest = FRAME_MS - (System.currentTimeMillis() - start);
            try {
                Thread.sleep(rest > 5 ? rest : 5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void frame() {
        int[] codes = Game.beginFrame();
        Screen screen = currentScreen;
        // with no dialog or popup open, the screen (its text fields) may take a key before it is flagged
        boolean covered = Game.currentDialog != null || Game.popupMenu.active || Game.menuPanel.active;
        for (int i = 0; i < codes.length; i++) {
            // A true from handleKey consumes the code, so it never reaches Game.keys.
            if (!covered && screen != null && screen.handleKey(codes[i])) {
                continue;
            }
            int key = toKey(codes[i]);
            if (key >= 0) {
                Game.keys[key] = true;
            }
        }
        // top layer first; the layers under it still run but get no input
        boolean masked = false;
        if (Game.popupMenu.active) {
            Game.popupMenu.update();
            Game.maskInput();
            masked = true;
        }
        if (Game.currentDialog != null) {
            Game.currentDialog.onUpdate();
            if (!masked) {
                Game.maskInput();
                masked = true;
            }
        }
        if (Game.menuPanel.active) {
            Game.menuPanel.update();
            if (!masked) {
                Game.maskInput();
                masked = true;
            }
        }
        // Read again because an update above may have switched screens.
        screen = currentScreen;
        if (screen != null) {
            // most screens poll their input in onExit
            screen.onExit();
            screen.update();
            // A screen that replaced another during this frame gets no soft-key firing until the
            // next frame.
            if (!masked && screen == currentScreen) {
                Options.fireSoftKeys(screen.leftCommand, screen.centerCommand, screen.rightCommand);
            }
        }
        if (masked) {
            Game.unmaskInput();
        }
        Game.frameCount++;
        repaint();
        // Blocks until paint() has run, so endFrame() cannot clear the flags that paint still
        // reads.
        serviceRepaints();
        Game.endFrame();
    }

    protected void paint(javax.microedition.lcdui.Graphics g) {
        // A new wrapper is made only when the platform passes a different Graphics object.
        if (graphics == null || wrapped != g) {
            wrapped = g;
            graphics = new Graphics(g);
        }
        Game.resetClip(graphics);
        Screen screen = currentScreen;
        if (screen != null) {
            screen.paint(graphics);
            // Under an open dialog or the server menu the screen's soft keys are not drawn.
            if (Game.currentDialog == null && !Game.menuPanel.active) {
                Options.paintSoftKeys(graphics, screen.leftCommand, screen.centerCommand, screen.rightCommand);
            }
        }
        if (Game.menuPanel.active) {
            Game.resetClip(graphics);
            Game.menuPanel.render(graphics);
        }
        if (Game.currentDialog != null) {
            Game.resetClip(graphics);
            Game.currentDialog.render(graphics);
        }
        if (Game.popupMenu.active) {
            Game.resetClip(graphics);
            Game.popupMenu.render(graphics);
        }
    }

    protected void sizeChanged(int w, int h) {
        Game.setScreenSize(w, h);
    }

    protected void keyPressed(int keyCode) {
        Game.keyEvent(keyCode);
    }

    protected void keyRepeated(int keyCode) {
        Game.keyEvent(keyCode);
    }

    /** Digits keep their value; arrows/fire become 2, 8, 4, 6, 5; left/right soft keys 12/13. */
    private int toKey(int keyCode) {
        // KEY_NUM0 to KEY_NUM9 are consecutive codes, so the '7' key maps to key 7.
        if (keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9) {
            return keyCode - KEY_NUM0;
        }
        if (keyCode == -6) {
            return 12;
        }
        if (keyCode == -7) {
            return 13;
        }
        int action;
        try {
            // getGameAction throws for a code that is not a valid key; such codes are ignored.
            action = getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return -1;
        }
        switch (action) {
            case UP:
                return 2;
            case DOWN:
                return 8;
            case LEFT:
                return 4;
            case RIGHT:
                return 6;
            case FIRE:
                return 5;
            default:
                return -1;
        }
    }

    protected void pointerPressed(int x, int y) {
        // Types are 0 press, 1 drag, 2 release; a drag only moves the pointer position.
        Game.pointerEvent(x, y, 0);
    }

    protected void pointerDragged(int x, int y) {
        Game.pointerEvent(x, y, 1);
    }

    protected void pointerReleased(int x, int y) {
        Game.pointerEvent(x, y, 2);
    }
}
