package unnamed;

import code.main.Game;
import code.main.GameMidlet;

/**
 * The server to log in to and the moving background of the start screens. The address is the setting
 * server.host / server.port (JAD attribute or system property), by default this machine: 127.0.0.1:19129.
 */
public final class ServerConfig {
    public static String[] hosts;
    public static int[] ports;
    public static int selected;
    /** Shown instead of the third main-menu row when not empty. */
    public static String serverName = "";

    private static ServerConfig instance;
    /** Scroll offset of the background tiles, advanced by update(). */
    private static int offset;

    private ServerConfig() {
        hosts = new String[] {setting("server.host", "127.0.0.1")};
        int port = 19129;
        try {
            port = Integer.parseInt(setting("server.port", "19129"));
        } catch (NumberFormatException e) {
        }
        ports = new int[] {port};
        selected = 0;
    }

    public static ServerConfig getInstance() {
        if (instance == null) {
            instance = new ServerConfig();
        }
        return instance;
    }

    private static String setting(String name, String fallback) {
        String value = null;
        if (GameMidlet.instance != null) {
            value = GameMidlet.instance.getAppProperty(name);
        }
        if (value == null || value.length() == 0) {
            value = System.getProperty(name);
        }
        return value == null || value.length() == 0 ? fallback : value.trim();
    }

    public void update() {
        offset = (offset + 1) % 32;
    }

    /** Dark fill with the 32 px panel tile scrolled diagonally over it. */
    public static void drawBackground(Graphics g) {
        Game.resetClip(g);
        g.setColor(-13232632);
        g.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
        if (Screen.allImages[15] == null) {
            return;
        }
        for (int x = -32; x < Game.screenWidth; x += 32) {
            for (int y = -32; y < Game.screenHeight; y += 32) {
                g.drawImage(Screen.allImages[15], x + offset, y + offset, 0);
            }
        }
    }
}
