package unnamed;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.function.Supplier;

import code.main.Game;
import code.main.GameCanvas;
import code.main.GameMidlet;
import gameserver.GameServer;

/**
 * Set-up shared by the tests that run the MIDlet: the headless emulator, the server stand-in, logging in, keys,
 * private fields, the message box's text, and waiting with a deadline.
 */
public final class TestGame {
    private TestGame() {
    }

    /** A state waited for. */
    public interface Condition {
        boolean holds() throws Exception;
    }

    /** Checks c every pollMs until it holds; fails with the message what gives once ms have passed. */
    public static void waitFor(Supplier<String> what, long ms, long pollMs, Condition c) throws Exception {
        long deadline = System.currentTimeMillis() + ms;
        while (!c.holds()) {
            assertTrue(what.get(), System.currentTimeMillis() < deadline);
            Thread.sleep(pollMs);
        }
    }

    public static void waitFor(String what, long ms, long pollMs, Condition c) throws Exception {
        waitFor(() -> what, ms, pollMs, c);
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

    /** The stand-in on a free port, made the client's default server (property server.port), and the MIDlet
     *  started headless, once it shows the main menu (waited for at most ms, checking every pollMs). */
    public static GameServer startAtMainMenu(long ms, long pollMs) throws Exception {
        GameServer server = startServer();
        System.setProperty("server.port", "" + server.getPort());
        startEmulator();
        waitFor("main menu", ms, pollMs, TestGame::atMainMenu);
        return server;
    }

    /** startAtMainMenu, waiting at most 30 s and checking every 50 ms. */
    public static GameServer startAtMainMenu() throws Exception {
        return startAtMainMenu(30000, 50);
    }

    /** The MIDlet has started and has shown the main menu for a few frames. */
    public static boolean atMainMenu() {
        return GameMidlet.instance != null && GameCanvas.currentScreen instanceof MainMenuScreen && Game.frameCount > 5;
    }

    /** The game screen is the current one. */
    public static boolean inGame() {
        return GameCanvas.currentScreen == Game.instance;
    }

    /** Presses a key as the canvas gets it (raw code: -1 up, -2 down, -3 left, -4 right, -5 fire, -6/-7 soft keys). */
    public static void press(int code) throws Exception {
        Method keyPressed = GameCanvas.class.getDeclaredMethod("keyPressed", int.class);
        keyPressed.setAccessible(true);
        keyPressed.invoke(GameCanvas.instance, code);
    }

    /** press, then waits until the game loop has run three frames. */
    public static void key(int code) throws Exception {
        final int frame = Game.frameCount;
        press(code);
        waitFor("frames", () -> Game.frameCount > frame + 2);
    }

    /** The value of o's own (private) field name. */
    public static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The text of the message box on the screen, its lines joined by spaces. */
    public static String dialogText() throws Exception {
        String[] lines = (String[]) field(Game.currentDialog, "lines");
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < lines.length; i++)
            text.append(i > 0 ? " " : "").append(lines[i].trim());
        return text.toString();
    }

    /** Logs in through the login screen to the stand-in ("-1", "-1": a new guest account). */
    public static void login(GameServer server, String user, String pass) {
        Game.login.connect(user, pass, "127.0.0.1", "" + server.getPort());
    }
}
