package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import gameserver.GameServer;

/**
 * The client transport (NetworkClient, ConnectThread, PacketQueue, ChatManager) against the server
 * stand-in, started in-process on a free port.
 */
public class NetworkTest {
    /**
     * Started for the class; serverGoneReportsClose starts its own so that stopping it leaves this
     * one running.
     */
    private static GameServer server;

    /** Does the key handshake as MessageHandler does and records every other message. */
    static final class Recorder implements Listener {
        /**
         * Guarded by the Recorder's monitor: handleCommand fills it and next empties it.
         */
        private final Vector packets = new Vector();
        boolean closed;

        public synchronized void handleCommand(Packet packet) {
            if (packet.opcode == Cmd.KEY) {
                try {
                    // The key message holds a length byte, then that many key bytes. Storing them
                    // and turning encryption on before the login below makes that login use the
                    // key.
                    byte[] key = new byte[packet.reader().readByte()];
                    packet.reader().readFully(key);
                    NetworkClient.getInstance().key = key;
                    NetworkClient.getInstance().encrypted = true;
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
                ChatManager chat = ChatManager.getInstance();
                // The credentials come from the ChatManager.login made before connect, so the
                // login is sent only once the key is known.
                chat.login(chat.user, chat.pass);
                return;
            }
            packets.addElement(packet);
            notifyAll();
        }

        public synchronized void onClose() {
            closed = true;
            notifyAll();
        }

        public void onOpen() {
        }

        public void onTick() {
        }

        /** The next recorded message with this opcode (earlier others are dropped). */
        synchronized Packet next(byte opcode) throws InterruptedException {
            // Five seconds in all. Messages of other opcodes are dropped on the way, and wait(100)
            // gives up the monitor so handleCommand can add more. Null means nothing matched in
            // time.
            long end = System.currentTimeMillis() + 5000;
            while (System.currentTimeMillis() < end) {
                while (packets.size() > 0) {
                    Packet p = (Packet) packets.elementAt(0);
                    packets.removeElementAt(0);
                    if (p.opcode == opcode)
                        return p;
                }
                wait(100);
            }
            return null;
        }

        synchronized boolean waitClosed() throws InterruptedException {
            long end = System.currentTimeMillis() + 5000;
            while (!closed && System.currentTimeMillis() < end)
                wait(100);
            return closed;
        }
    }

    /** A second client on a plain socket, speaking the same framing and key. */
    static final class RawClient {
        private final Socket socket;
        private final DataInputStream in;
        private final DataOutputStream out;
        /**
         * Null until the first message is read; readPos and writePos step through the key
         * separately for each direction.
         */
        private byte[] key;
        private int readPos;
        private int writePos;

        RawClient(int port) throws IOException {
            socket = new Socket("127.0.0.1", port);
            socket.setSoTimeout(5000);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            // The first message is read with no key yet, so decode passes its bytes through
            // unchanged.
            Packet first = read();
            key = new byte[first.reader().readByte()];
            first.reader().readFully(key);
        }

        Packet read() throws IOException {
            byte opcode = decode(in.readByte());
            // Header: the opcode, then a big-endian 16-bit length; for example, bytes 0x01 and
            // 0x02 give 258. Each byte is decoded in arrival order, because every decode advances
            // readPos.
            int length = ((decode(in.readByte()) & 0xff) << 8) | (decode(in.readByte()) & 0xff);
            byte[] payload = new byte[length];
            in.readFully(payload);
            for (int i = 0; i < length; i++)
                payload[i] = decode(payload[i]);
            return new Packet(opcode, payload);
        }

        Packet read(byte opcode) throws IOException {
            Packet p = read();
            // Skips other messages; each read can block up to the 5 s socket timeout.
            while (p.opcode != opcode)
                p = read();
            return p;
        }

        void send(byte opcode, String a, String b) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(bytes);
            // The payload is the two strings in writeUTF form. The length goes high byte first,
            // and every byte, header included, passes through encode.
            data.writeUTF(a);
            data.writeUTF(b);
            byte[] payload = bytes.toByteArray();
            out.writeByte(encode(opcode));
            out.writeByte(encode((byte) (payload.length >> 8)));
            out.writeByte(encode((byte) payload.length));
            for (int i = 0; i < payload.length; i++)
                out.writeByte(encode(payload[i]));
            out.flush();
        }

        private byte decode(byte b) {
            if (key == null)
                return b;
            // Example with a 3-byte key: bytes are XORed with key[0], key[1], key[2], key[0] and
            // so on.
            byte r = (byte) (key[readPos] ^ b);
            readPos = (readPos + 1) % key.length;
            return r;
        }

        private byte encode(byte b) {
            // Has no null check; it relies on the constructor, which always reads the key before
            // returning.
            byte r = (byte) (key[writePos] ^ b);
            writePos = (writePos + 1) % key.length;
            return r;
        }

        void close() throws IOException {
            socket.close();
        }
    }

    @BeforeClass
    public static void startServer() throws IOException {
        server = TestGame.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @After
    public void disconnect() {
        // NetworkClient is a singleton, so disconnecting after each test keeps one test's
        // connection from carrying into the next.
        NetworkClient.getInstance().disconnect();
    }

    /** Connects to the stand-in to and logs in as a new guest; the messages go to the returned Recorder. */
    private Recorder loginAsGuest(GameServer to) {
        Recorder recorder = new Recorder();
        NetworkClient client = NetworkClient.getInstance();
        client.setHandler(recorder);
        // Stores the guest credentials ("-1", "-1") first; the Recorder sends them when the key
        // arrives.
        ChatManager.getInstance().login("-1", "-1");
        client.connect("127.0.0.1", "" + to.getPort());
        return recorder;
    }

    @Test
    public void serverGoneReportsClose() throws Exception {
        GameServer other = TestGame.startServer();
        Recorder r = loginAsGuest(other);
        assertNotNull(r.next(Cmd.LOGIN_RESULT));
        other.stop();
        assertTrue(r.waitClosed());
        assertFalse(NetworkClient.getInstance().isConnected());
    }
}
