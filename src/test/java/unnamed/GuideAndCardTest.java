package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static unnamed.TestGame.key;
import static unnamed.TestGame.waitFor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import code.main.Game;
import code.main.GameCanvas;
import gameserver.GameServer;

/**
 * The guide and the card top-up form opened from the in-game menu, in the MIDlet started headless and
 * logged in as a guest on the stand-in; keys go in through the canvas as a user's would.
 */
public class GuideAndCardTest {
    private static GameServer server;

    private static TestGame.Condition current(final Class type) {
        return () -> type.isInstance(GameCanvas.currentScreen) && Game.currentDialog == null;
    }

    @BeforeClass
    public static void start() throws Exception {
        server = TestGame.startAtMainMenu();
        key(-5); // "Chơi mới": a guest account
        waitFor("in game", current(GameScreen.class));
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** Opens the in-game menu with the left soft key and runs its entry with this label. */
    private static void menu(String label) throws Exception {
        key(-6);
        for (int i = 0; !label.equals(((Action) Game.popupMenu.items.elementAt(i)).label); i++)
            key(-2);
        key(-5);
    }

    @Test
    public void guideListsTheServersTopicsAndShowsTheChosenOne() throws Exception {
        menu("Hướng dẫn");
        waitFor("guide", current(GuideScreen.class));
        final GuideScreen guide = (GuideScreen) GameCanvas.currentScreen;
        // it paints the world without running its frame: an event bar past its end is not drawn
        CountdownBar bar = new CountdownBar(Sys.now() + 30, "Săn quái");
        Game.instance.eventBar = bar;
        Thread.sleep(60);
        guide.paint(new Graphics(javax.microedition.lcdui.Image.createImage(240, 320).getGraphics()));
        assertTrue(bar.finished);
        waitFor("topics", () -> guide.lines.length > 0);

        key(-2);
        key(-2);
        key(-5);
        assertEquals(1, Options.selectedTopic);
        waitFor("topic text", () -> Game.currentDialog instanceof MessageBox);
        key(-5); // the message box's button
        key(-7); // "Đóng"
        waitFor("back in game", current(GameScreen.class));
    }

    @Test
    public void cardFormUpAndDownMoveTheTypingBetweenItsFields() throws Exception {
        menu("Nạp thẻ");
        waitFor("top-up form", current(CardEntryScreen.class));
        CardEntryScreen form = (CardEntryScreen) GameCanvas.currentScreen;
        // "Seri" has the focus first; selectedIndex follows the caret of the field Up/Down moves to
        key('1');
        key('2');
        key(-2);
        assertEquals(0, form.selectedIndex);
        key('3');
        key('4');
        key('5');
        key(-1);
        assertEquals(2, form.selectedIndex);
        key(-2);
        assertEquals(3, form.selectedIndex);
        key(-7); // "Đóng"
        waitFor("back in game", current(GameScreen.class));
    }
}
