/*
 * Holds one popup's settings and turns the event type the popup reports into an action. Types 4
 * and 6 send a choice with the stored slot, and type 1 may send an answer parsed from the event's
 * string. Types 1 to 6 all mark the task done, close the popup and zero GameScreen.alertTimer,
 * while other types do nothing.
 */
package unnamed;

import code.main.Game;

/**
 * Callback of a popup dialog: passes the player's answer on to
 * {@link ChatManager} where needed and closes the popup.
 */
public final class ActionTask implements ScreenCallback {
  public int kind;
  public int param;
  public int timer;
  public int slot;
  public String text;
  public String label;
  /**
   * Set by every handled event type, and nothing here sets it back to false.
   */
  public boolean done = false;

  public ActionTask(int kind, int param, String text, String label) {
    this.kind = kind;
    this.param = param;
    this.text = text;
    this.label = label;
  }

  public final void onEvent(int type, Object extra) {
    switch (type) {
      case 1:
        // Only the strings "1" and "2" are sent, as byte 1 or 2 with the stored text. A null or
        // non-string extra throws, the exception is swallowed, and the popup still closes.
        try {
          String s = (String) extra;
          if (extra.equals("1"))
            ChatManager.getInstance().sendAnswer(Byte.parseByte(s), text);
          else if (extra.equals("2"))
            ChatManager.getInstance().sendAnswer(Byte.parseByte(s), text);
        } catch (Exception ex) {
        }
        done = true;
        Game.closePopup();
        GameScreen.alertTimer = 0;
        break;

      case 2:
        done = true;
        Game.closePopup();
        GameScreen.alertTimer = 0;
        break;

      case 3:
        done = true;
        Game.closePopup();
        GameScreen.alertTimer = 0;
        break;

      case 4:
        done = true;
        GameScreen.alertTimer = 0;
        // Sends choice code 1 with the slot narrowed to a short; case 6 sends code 2 in the same
        // way.
        ChatManager.getInstance().sendChoice((byte) 1, (short) slot);
        Game.closePopup();
        break;

      case 5:
        GameScreen.alertTimer = 0;
        done = true;
        Game.closePopup();
        break;

      case 6:
        done = true;
        GameScreen.alertTimer = 0;
        ChatManager.getInstance().sendChoice((byte) 2, (short) slot);
        Game.closePopup();
        break;

      default:
        break;
    }
  }

  public final void onDraw(Graphics graphics, int n, int align, int width, Object owner) {
  }

}
