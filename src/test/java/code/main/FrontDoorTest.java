/*
 * Drives the main menu of the headless emulator against a local GameServer. Each test taps menu
 * rows and presses keys through GameCanvas, then polls GameCanvas.currentScreen and
 * Game.currentDialog until the expected screen or message box appears. The server is started once
 * for the class and reached through ServerConfig.ports[0], which some tests point at a closed or a
 * silent socket to force a failure. Tests share static game state, so each one relies on newUser
 * to wipe saved records, typed fields, the popup and the connection before it runs.
 */
package code.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.net.ServerSocket;

import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import gameserver.GameServer;
import unnamed.AccountStore;
import unnamed.GameScreen;
import unnamed.Graphics;
import unnamed.MainMenuScreen;
import unnamed.MessageBox;
import unnamed.NetworkClient;
import unnamed.Screen;
import unnamed.ServerConfig;
import unnamed.SplashScreen;
import unnamed.Strings;
import unnamed.TestGame;

/**
 * The front door in the headless emulator against the stand-in: main-menu rows tapped and keys pressed through
 * the canvas, the login result arriving through MessageHandler.
 */
public class FrontDoorTest {
    private static GameServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = TestGame.startAtMainMenu(30000, 100);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** A new user at the main menu: nothing saved or typed, no session, the stand-in as the server. */
    @Before
    public void newUser() throws Exception {
        // toMenu runs twice: first to leave whatever screen the previous test ended on, then again
        // after the reset so the menu is reactivated and its row labels match the now empty
        // records and fields.
        toMenu();
        String[] keys = {AccountStore.userKey, AccountStore.passKey, AccountStore.dataKey};
        for (int i = 0; i < keys.length; i++) {
            try {
                // Deleting a store that was never created throws, and the empty catch treats that
                // as already deleted, so the loop still reaches the remaining keys.
                RecordStore.deleteRecordStore(keys[i]);
            } catch (Exception none) {
            }
        }
        Game.login.usernameField.setText("");
        Game.login.passwordField.setText("");
        // Some tests leave the port pointing at a dead or silent socket, so every test starts
        // again at the shared server's port.
        ServerConfig.ports[0] = server.getPort();
        Game.closePopup();
        toMenu();
    }

    /** What the in-game "Thoát" does. */
    private static void toMenu() throws InterruptedException {
        NetworkClient.getInstance().disconnect();
        MainMenuScreen.getInstance().activate();
        // The pause gives the canvas time to switch screens before the caller reads them.
        Thread.sleep(200);
    }

    private static void tapRow(int row) throws InterruptedException {
        // The row pitch is h + 5 from a top 15 px above centerY, and the tap lands in the middle
        // of the row; for example, with h = 20, row 1 is tapped at centerY - 15 + 25 + 10 =
        // centerY + 20.
        int h = Graphics.getImageHeight(GameScreen.cursorImage) / 2;
        int y = Game.centerY - 15 + row * (h + 5) + h / 2;
        // A press and then a release, each followed by a pause, so the canvas handles a complete
        // tap.
        GameCanvas.instance.pointerPressed(Game.centerX, y);
        Thread.sleep(120);
        GameCanvas.instance.pointerReleased(Game.centerX, y);
        Thread.sleep(120);
    }

    private static void waitFor(Screen screen, long ms) throws Exception {
        // The comparison is by identity, so only this exact screen instance ends the wait.
        TestGame.waitFor("not reached: " + screen, ms, 50, () -> GameCanvas.currentScreen == screen);
    }

    /** The text of the message box on the screen, once one opens. */
    private static String message(long ms) throws Exception {
        // The failure text is passed as a lambda so it can name the screen that was current when
        // the wait gave up.
        TestGame.waitFor(() -> "no message on " + GameCanvas.currentScreen, ms, 50,
                () -> Game.currentDialog instanceof MessageBox);
        return TestGame.dialogText();
    }

    private static String label(int row) throws Exception {
        // menuItems is private to MainMenuScreen, so it is read by reflection.
        return ((String[]) TestGame.field(MainMenuScreen.getInstance(), "menuItems"))[row];
    }

    @Test
    public void guestPlaysFromTheMainMenu() throws Exception {
        assertEquals("Chơi mới", label(0));
        tapRow(0);
        waitFor(Game.instance, 10000);
        assertTrue(GameScreen.player.name.startsWith("guest"));
        assertEquals(GameScreen.player.name, AccountStore.getSavedUser());
    }

    @Test
    public void savedGuestAccountIsNamedInThePromptAndPlaysAgain() throws Exception {
        // Playing once as a guest saves the account, so after returning to the menu, row 0 offers
        // to continue with that guest and row 1 offers another account.
        tapRow(0);
        waitFor(Game.instance, 10000);
        String guest = GameScreen.player.name;
        toMenu();
        assertEquals("Chơi Tiếp: " + guest, label(0));
        assertEquals("Tài khoản khác", label(1));

        tapRow(1);
        // Picking another account first shows a prompt naming the saved guest; key -5 takes it to
        // the login screen with no dialog left, and key -7 goes back to the menu.
        assertEquals(Strings.accountLabel + " " + guest + Strings.promptSuffix, message(3000));
        TestGame.key(-5);
        waitFor(Game.login, 3000);
        assertNull(Game.currentDialog);
        TestGame.key(-7);
        waitFor(MainMenuScreen.getInstance(), 3000);

        // the saved account, through the waiting screen
        GameScreen.player.name = "";
        tapRow(0);
        waitFor(SplashScreen.getInstance(), 3000);
        waitFor(Game.instance, 10000);
        assertEquals(guest, GameScreen.player.name);
        toMenu();
        assertEquals("Chơi Tiếp: " + guest, label(0));
    }

    @Test
    public void typedAccountHasNoPromptAndAWrongPasswordIsRefused() throws Exception {
        // The typed name "An " logs in as player "an", and a typed account is not saved:
        // getSavedUser stays empty.
        Game.login.usernameField.setText("An ");
        Game.login.passwordField.setText("111");
        tapRow(0);
        waitFor(Game.instance, 10000);
        assertEquals("an", GameScreen.player.name);
        toMenu();
        assertEquals("", AccountStore.getSavedUser());
        assertEquals("Tài khoản khác", label(1));

        tapRow(1);
        waitFor(Game.login, 3000);
        // The pause gives any prompt time to open, so the null check shows that none came for a
        // typed account.
        Thread.sleep(300);
        assertNull(Game.currentDialog);
        Game.login.passwordField.setText("222");
        // Key -6 submits the login with a different password; the refusal ends on the main menu
        // with the connection closed.
        TestGame.key(-6);
        assertEquals("Sai mật khẩu.", message(10000));
        assertTrue(GameCanvas.currentScreen instanceof MainMenuScreen);
        assertFalse(NetworkClient.getInstance().isConnected());
    }

    @Test
    public void stoppedServerEndsInAMessage() throws Exception {
        // Binding to port 0 takes a free port, and closing it at once leaves a port nothing
        // listens on, so the connection is refused.
        ServerSocket gone = new ServerSocket(0);
        ServerConfig.ports[0] = gone.getLocalPort();
        gone.close();
        tapRow(0);
        assertEquals("Không kết nối được máy chủ.", message(10000));
        assertTrue(GameCanvas.currentScreen instanceof MainMenuScreen);
    }

    @Test
    public void waitingTooLongOffersTheWayBack() throws Exception {
        // accepts the connection but never answers
        ServerSocket silent = new ServerSocket(0);
        // The socket is never accepted, but the system backlog still completes the TCP handshake,
        // so the client connects and then waits for a reply that never comes.
        ServerConfig.ports[0] = silent.getLocalPort();
        Game.login.usernameField.setText("binh");
        Game.login.passwordField.setText("abc");
        tapRow(0);
        waitFor(SplashScreen.getInstance(), 3000);
        // The loading timeout message must appear within 15 s; key -5 closes it and leaves the
        // client on the main menu, disconnected.
        assertEquals(Strings.loadingTimeoutText, message(15000));
        TestGame.key(-5);
        assertNull(Game.currentDialog);
        assertTrue(GameCanvas.currentScreen instanceof MainMenuScreen);
        assertFalse(NetworkClient.getInstance().isConnected());
        silent.close();

        // Pointing back at the real server shows that the typed credentials survive the failed
        // attempt and log in as "binh".
        ServerConfig.ports[0] = server.getPort();
        tapRow(0);
        waitFor(Game.instance, 10000);
        assertEquals("binh", GameScreen.player.name);
    }
}
