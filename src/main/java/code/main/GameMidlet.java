package code.main;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Fonts;
import unnamed.GameScreen;
import unnamed.LoginScreen;
import unnamed.MainMenuScreen;
import unnamed.MessageHandler;
import unnamed.NetworkClient;
import unnamed.TextField;

public class GameMidlet extends MIDlet {
    public static GameMidlet instance;
    /** Shown on the main menu; the JAD's MIDlet-Version when there is one. */
    public static String version = "1.0";
    /** Opened by a tap on the main-menu logo; the JAD's MIDlet-Info-URL when there is one. */
    public static String appLink = "";

    private GameCanvas canvas;

    public GameMidlet() {
        instance = this;
    }

    protected void startApp() {
        if (canvas != null) {
            return;
        }
        String value = getAppProperty("MIDlet-Version");
        if (value != null) {
            version = value;
        }
        value = getAppProperty("MIDlet-Info-URL");
        if (value != null) {
            appLink = value;
        }
        // The screens read the font table while their classes load, so it comes first.
        Fonts.init();
        GameScreen.loadImages();
        canvas = new GameCanvas();
        Game.login = new LoginScreen();
        // no field has opened the native text box yet
        Game.inputBox = new TextField("", 0, 0, 0, 0, false);
        Game.instance = new GameScreen();
        NetworkClient.getInstance().setHandler(new MessageHandler());
        Display.getDisplay(this).setCurrent(canvas);
        MainMenuScreen.getInstance().activate();
        canvas.start();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        if (canvas != null) {
            canvas.stop();
        }
    }

    public static void openUrl(String url) throws ConnectionNotFoundException {
        instance.platformRequest(url);
    }

    public static void quit() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
    }
}
