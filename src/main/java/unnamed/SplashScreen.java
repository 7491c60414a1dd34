/*
 * A waiting screen: black, with the loading image and a 12-frame animation cut from
 * GameScreen.imgWaiting. onExit advances the animation and decides when to leave. A screen entered
 * through setChild, with finishing set and its one-second deadline passed, returns to the parent.
 * After about 11 seconds a timeout message offers cancel, which disconnects and opens the main
 * menu. An open dialog while waiting also sends the player to the main menu.
 */
package unnamed;

import code.main.Game;

public final class SplashScreen extends Screen implements ScreenCallback {
  private static SplashScreen instance;
  public boolean finishing;
  private int frame;
  public static int imageWidth;
  public static int imageHeight;
  private Action skipButton;
  private long startTime;
  private long deadline;
  private boolean started;
  private boolean closing;

  public static SplashScreen getInstance() {
    if (instance == null)
      return instance = new SplashScreen();
    else
      return instance;
  }

  public final void setChild(Screen s) {
    startTime = Sys.now();
    // Only setChild sets started, so only a screen entered this way can return to its parent.
    deadline = Sys.now() + 1000L;
    parent = s;
    started = true;
    super.setChild(s);
    closing = false;
  }

  public final void activate() {
    super.activate();
    startTime = Sys.now();
    deadline = Sys.now() + 1000L;
    started = false;
    // Activating drops any open dialog, so onExit does not at once treat it as a reason to leave.
    if (Game.currentDialog != null)
      Game.currentDialog = null;
    closing = false;
  }

  public SplashScreen() {
    if (GameScreen.imgWaiting != null) {
      imageWidth = Graphics.getImageWidth(GameScreen.imgWaiting);
      // The image holds 12 frames stacked vertically, matching the frame counter's cycle of 0 to
      // 11.
      imageHeight = Graphics.getImageHeight(GameScreen.imgWaiting) / 12;
    }
    skipButton = new Action(Strings.cancelLabel, this, 0);
  }

  public final void onExit() {
    frame++;
    if (frame > 11)
      frame = 0;
    if (started && finishing && (deadline - Sys.now()) < 0L) {
      parent.activate();
      return;
    }
    // waited too long: offer to leave to the main menu
    if (!closing && ((Sys.now() - startTime) / 180L) > 60L && Game.currentDialog == null) {
      closing = true;
      Game.showMessage(Strings.loadingTimeoutText, skipButton);
      return;
    }
    if (Game.currentDialog != null) {
      parent = null;
      MainMenuScreen.getInstance().activate();
    }
  }

  public final void paint(Graphics graphics) {
    graphics.setColor(0);
    graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
    graphics.drawImage(Game.getLoadingImage(), Game.centerX, Game.centerY - 20, 3);
    // The y value works out to the screen centre plus half the loading image's height, less 2.
    graphics.drawRegion(
        GameScreen.imgWaiting, 0, frame * imageHeight,
        imageWidth, imageHeight, 0,
        Game.screenWidth / 2, (Game.screenHeight / 2 + (Graphics.getImageHeight(Game.getLoadingImage()) / 2)) + 18 - 20, 3);
  }

  public final void onDraw(Graphics g, int slot, int i, int j, Object data) {
  }

  public final void onEvent(int type, Object extra) {
    switch (type) {
      // Cancelling abandons the login still waiting and the parent screen, and goes to the main menu.
      case 0:
        NetworkClient.getInstance().disconnect();
        parent = null;
        MainMenuScreen.getInstance().activate();
        Game.closePopup();
        break;

      default:
        break;
    }
  }
}
