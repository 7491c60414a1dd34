/*
 * Holds one request's id, level and text and serves as a popup callback. Command 0 sends a
 * Cmd.ACTION message with a zero byte, the id and the level over the chat session, then falls into
 * command 1, which only closes the popup.
 */
package unnamed;

import code.main.Game;

public final class ActionRequest implements ScreenCallback {

    public byte flag;
    public short id;
    public short minX = 32000;
    public short minY = 32000;
    public byte level;
    public ObjectList entries;
    public ObjectList extras;
    public String label;
    public String text;

    public ActionRequest(int i) {
        entries = new ObjectList();
        extras = new ObjectList();
        label = "";
        text = "";
        flag = 0;
        // The int id is narrowed to short, so values outside the short range wrap.
        id = (short) i;
        level = 0;
    }

    public final void onEvent(int cmd, Object data) {

        switch (cmd) {
            case 0: {
                ChatManager chat = ChatManager.getInstance();
                Message packet = new Message(Cmd.ACTION);
                try {
                    packet.writer().writeByte(0);
                    packet.writer().writeShort(id);
                    packet.writer().writeByte(level);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                chat.session.send(packet);
                // falls through: the dialog is closed after sending
            }
            case 1: {
                Game.closePopup();
            }

        }

    }

    public final void onDraw(Graphics g, int x, int y, int selectedItem, Object data) {

    }
}
