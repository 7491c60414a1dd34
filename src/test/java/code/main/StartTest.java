package code.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.MainMenuScreen;

/** The MIDlet started headless in MicroEmulator reaches the main menu with its soft keys. */
public class StartTest {
    @Test
    public void headlessStartShowsMainMenu() throws Exception {
        Thread emulator = new Thread(new Runnable() {
            public void run() {
                org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                        "--resizableDevice", "240", "320", "code.main.GameMidlet"});
            }
        });
        emulator.setDaemon(true);
        emulator.start();
        long deadline = System.currentTimeMillis() + 30000;
        // the lcdui classes work only once the emulator has made its device and the MIDlet
        while (GameMidlet.instance == null) {
            assertTrue("MIDlet not started", System.currentTimeMillis() < deadline);
            Thread.sleep(100);
        }
        while (!(GameCanvas.currentScreen instanceof MainMenuScreen) || Game.frameCount < 5) {
            assertTrue("main menu not reached", System.currentTimeMillis() < deadline);
            Thread.sleep(100);
        }
        MainMenuScreen menu = (MainMenuScreen) GameCanvas.currentScreen;
        assertEquals("Chọn", menu.leftCommand.label);
        assertEquals("Thoát", menu.rightCommand.label);
        assertEquals(240, Game.screenWidth);
    }
}
