package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

/**
 * Connect worker: opens the socket under ConnectionCloser's 20 s watchdog, hands the streams to
 * NetworkClient, then reads frames (opcode byte, 2-byte big-endian length, payload) and passes
 * each as a Packet to the handler until the connection ends.
 */
public final class ConnectThread implements Runnable {
    public NetworkClient client;
    private String host;
    private int port;

    public ConnectThread(NetworkClient client, String host, int port) {
        this.client = client;
        this.host = host;
        this.port = port;
        // set here, on the caller's thread, so a second connect() right after is refused
        client.connecting = true;
    }

    public void run() {
        NetworkClient.host = host;
        NetworkClient.port = port;
        NetworkClient.connectFailed = false;
        Thread watchdog = new Thread(new ConnectionCloser(this));
        watchdog.start();
        DataInputStream in;
        try {
            SocketConnection socket = (SocketConnection) Connector.open("socket://" + host + ":" + port);
            in = socket.openDataInputStream();
            DataOutputStream out = socket.openDataOutputStream();
            if (!client.connecting) {
                // the watchdog gave up meanwhile
                socket.close();
                return;
            }
            NetworkClient.setSocket(client, socket);
            NetworkClient.setOutput(client, out);
            client.input = in;
            client.readThread = Thread.currentThread();
            client.lastActivity = System.currentTimeMillis();
            client.connected = true;
            client.connecting = false;
        } catch (Exception e) {
            e.printStackTrace();
            if (client.connecting) {
                NetworkClient.connectFailed = true;
                client.connecting = false;
                client.connected = false;
                watchdog.interrupt();
                client.handler.onClose();
            }
            return;
        }
        watchdog.interrupt();
        client.handler.onOpen();
        read(in);
    }

    private void read(DataInputStream in) {
        try {
            while (client.input == in) {
                byte opcode = decode(in.readByte());
                int high = decode(in.readByte()) & 0xff;
                int low = decode(in.readByte()) & 0xff;
                byte[] payload = new byte[(high << 8) | low];
                in.readFully(payload);
                for (int i = 0; i < payload.length; i++)
                    payload[i] = decode(payload[i]);
                client.lastActivity = System.currentTimeMillis();
                client.handler.handleCommand(new Packet(opcode, payload));
            }
        } catch (Exception e) {
            // end of stream or read error; a disconnect() has already cleared input
        }
        // lost from the other side (not by our own disconnect): close and report
        if (client.input == in && client.connected) {
            NetworkClient.close(client);
            client.handler.onClose();
        }
    }

    /** Decodes one incoming byte while a key is set (the key message itself arrives in clear). */
    private byte decode(byte b) {
        if (client.key != null)
            return NetworkClient.decrypt(client, b);
        return b;
    }
}
