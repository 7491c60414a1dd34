package unnamed;

/**
 * A connection to the game server (met by NetworkClient).
 */
public interface Transport {
    boolean isConnected();

    void setHandler(Listener handler);

    void send(Message packet);

    void disconnect();

    void connect(String host, String port);
}
