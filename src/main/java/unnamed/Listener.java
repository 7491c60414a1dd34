/*
 * Callbacks for a received packet, connection open and close, and ticks.
 */
package unnamed;

public interface Listener {
    void handleCommand(Packet packet);

    void onClose();

    void onOpen();

    void onTick();
}
