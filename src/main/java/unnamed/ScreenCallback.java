/*
 * Callback for screens and lists: onEvent receives action ids, and onDraw draws one list entry.
 */
package unnamed;

public interface ScreenCallback {
    void onEvent(int eventId, Object data);

    void onDraw(Graphics g, int slot, int i, int j, Object data);
}
