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
        TestGame.waitFor("main menu not reached", 30000, 100, TestGame::atMainMenu);
        MainMenuScreen menu = (MainMenuScreen) GameCanvas.currentScreen;
        assertEquals("Chọn", menu.leftCommand.label);
        assertEquals("Thoát", menu.rightCommand.label);
        assertEquals(240, Game.screenWidth);
    }
}
