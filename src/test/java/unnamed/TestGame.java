package unnamed;

import static org.junit.Assert.assertTrue;

import java.util.function.Supplier;

import code.main.Game;
import code.main.GameCanvas;
import code.main.GameMidlet;
import gameserver.GameServer;

/**
 * Set-up shared by the tests that run the MIDlet: the headless emulator, the server stand-in, logging in, and
 * waiting with a deadline.
 */
public final class TestGame {
    private TestGame() {
    }

    /** A state waited for. */
    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Checks c every pollMs until it holds; fails with the message what gives once the clock reaches deadline. */
    public static void waitUntil(Supplier<String> what, long deadline, long pollMs, Condition c) throws Exception {
        while (!c.holds()) {
            assertTrue(what.get(), System.currentTimeMillis() < deadline);
            Thread.sleep(pollMs);
        }
    }

    public static void waitUntil(final String what, long deadline, long pollMs, Condition c) throws Exception {
        waitUntil(() -> what, deadline, pollMs, c);
    }

    /** Waits at most ms for c, checking every pollMs. */
    public static void waitFor(Supplier<String> what, long ms, long pollMs, Condition c) throws Exception {
        waitUntil(what, System.currentTimeMillis() + ms, pollMs, c);
    }

    public static void waitFor(String what, long ms, long pollMs, Condition c) throws Exception {
        waitUntil(what, System.currentTimeMillis() + ms, pollMs, c);
    }

    /** Waits at most 30 s for c, checking every 50 ms. */
    public static void waitFor(String what, Condition c) throws Exception {
        waitFor(what, 30000, 50, c);
    }

    /** Waits at most 30 s for c, checking every 20 ms (for states that may last only a few frames). */
    public static void waitClosely(String what, Condition c) throws Exception {
        waitFor(what, 30000, 20, c);
    }

    /** The stand-in, started on a free port. */
    public static GameServer startServer() throws java.io.IOException {
        GameServer server = new GameServer(0);
        server.start();
        return server;
    }

    /** The stand-in, started on a free port and made the client's default server (property server.port). */
    public static GameServer startDefaultServer() throws java.io.IOException {
        GameServer server = startServer();
        System.setProperty("server.port", "" + server.getPort());
        return server;
    }

    /** Starts the MIDlet in headless MicroEmulator (240x320, records in memory) on a daemon thread. */
    public static void startEmulator() {
        Thread emulator = new Thread(new Runnable() {
            public void run() {
                org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                        "--resizableDevice", "240", "320", "code.main.GameMidlet"});
            }
        });
        emulator.setDaemon(true);
        emulator.start();
    }

    /** The stand-in on a free port and the MIDlet started headless, once it shows the main menu (waited for
     *  at most ms, checking every pollMs). */
    public static GameServer startAtMainMenu(long ms, long pollMs) throws Exception {
        GameServer server = startServer();
        startEmulator();
        waitFor("main menu", ms, pollMs, TestGame::atMainMenu);
        return server;
    }

    /** startAtMainMenu, waiting at most 30 s and checking every 50 ms. */
    public static GameServer startAtMainMenu() throws Exception {
        return startAtMainMenu(30000, 50);
    }

    /** The MIDlet has started and shows the main menu. */
    public static boolean atMainMenu() {
        return GameMidlet.instance != null && GameCanvas.currentScreen instanceof MainMenuScreen;
    }

    /** The game screen is the current one. */
    public static boolean inGame() {
        return GameCanvas.currentScreen == Game.instance;
    }

    /** Logs in through the login screen to the stand-in ("-1", "-1": a new guest account). */
    public static void login(GameServer server, String user, String pass) {
        Game.login.connect(user, pass, "127.0.0.1", "" + server.getPort());
    }
}
