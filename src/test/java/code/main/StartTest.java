package code.main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.MainMenuScreen;
import unnamed.TestGame;

/** The MIDlet started headless in MicroEmulator reaches the main menu with its soft keys. */
public class StartTest {
    @Test
    public void headlessStartShowsMainMenu() throws Exception {
        TestGame.startEmulator();
        long deadline = System.currentTimeMillis() + 30000;
        // the lcdui classes work only once the emulator has made its device and the MIDlet
        TestGame.waitUntil("MIDlet not started", deadline, 100, () -> GameMidlet.instance != null);
        TestGame.waitUntil("main menu not reached", deadline, 100,
                () -> GameCanvas.currentScreen instanceof MainMenuScreen && Game.frameCount >= 5);
        MainMenuScreen menu = (MainMenuScreen) GameCanvas.currentScreen;
        assertEquals("Chọn", menu.leftCommand.label);
        assertEquals("Thoát", menu.rightCommand.label);
        assertEquals(240, Game.screenWidth);
    }
}
