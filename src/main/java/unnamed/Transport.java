package unnamed;

/**
 * A connection to the game server (met by NetworkClient).
 */
public interface Transport {
    boolean isConnected();

    void setHandler(Listener handler);

    void send(Command2 packet);

    void disconnect();

    void connect(String host, String port);
}
