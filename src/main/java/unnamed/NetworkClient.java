/*
 * Single shared socket client that frames outgoing packets and can XOR-mask them with a rolling
 * key. connect runs the connection work in a ConnectThread on its own thread. send only enqueues,
 * and packets reach the socket through writeQueuedPacket into writePacket. Outgoing and incoming
 * bytes keep separate key positions, so each direction walks the key on its own, and
 * closeConnection clears the key and both positions.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class NetworkClient implements Transport {
	private static NetworkClient instance = new NetworkClient();
	private DataOutputStream out;
	public DataInputStream input;

	public Listener handler;

	private SocketConnection socket;
	public boolean connected;
	public boolean connecting;
	private final PacketQueue sendQueue = new PacketQueue(this);
	private Thread connectThread;
	public Thread readThread;
	private int bytesSent;
	public int sequence;

	boolean encrypted;

	public byte[] key = null;

	private byte readKeyPos;

	private byte writeKeyPos;

	long lastActivity;

	public static String host;

	public static int port;

	public static boolean active;

	public static int retryCount = 0;

	// Set when the last connect attempt failed or timed out (ConnectionCloser).
	public static boolean connectFailed;

	public static NetworkClient getInstance() {
		return instance;
	}

	public final boolean isConnected() {
		return connected;
	}

	public final void setHandler(Listener handler) {
		this.handler = handler;
	}

	public final void send(Message packet) {
		sendQueue.enqueue(packet);
	}

	/**
	 * A frame is one opcode byte, a two-byte big-endian body length (0 when there is no body),
	 * then the body. When encrypted, each of these bytes is XORed in order with the next key byte,
	 * and the array from getPayload is overwritten with the masked bytes. An IOException is
	 * printed and the rest of the frame is skipped.
	 */
	private synchronized void writePacket(Message packet) {
		byte[] body = packet.getPayload();

		try {
			if (encrypted) {
				byte encoded = encrypt(packet.opcode);
				out.writeByte(encoded);
			} else {
				out.writeByte(packet.opcode);
			}

			if (body != null) {
				int length = body.length;

				if (encrypted) {
					byte high = encrypt((byte) (length >> 8));
					out.writeByte(high);
					byte low = encrypt((byte) length);
					out.writeByte(low);
				} else {
					out.writeShort(length);
				}

				if (encrypted) {
					for (int i = 0; i < body.length; i++) {
						byte b = body[i];
						b = encrypt(b);
						body[i] = b;
					}

				}
				out.write(body);
				bytesSent += 5 + body.length;
			} else if (encrypted) {
				out.writeByte(encrypt((byte) 0));
				out.writeByte(encrypt((byte) 0));
				bytesSent += 5;
			} else {
				out.writeShort(0);
				bytesSent += 5;
			}
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * XORs an outgoing byte with the rolling key.
	 */
	private byte encrypt(byte b) {
		// Uses the key byte at writeKeyPos, then advances; reaching key.length wraps, so a 4-byte
		// key is used at positions 0, 1, 2, 3, 0. key must be set whenever encrypted is true.
		byte result = (byte) (key[writeKeyPos++] & 0xff ^ b & 0xff);

		if (writeKeyPos >= key.length) {
			writeKeyPos %= key.length;
		}

		return result;
	}

	public final void disconnect() {
		closeConnection();
	}

	private void closeConnection() {
		// Key and positions are reset first, so a later connection starts both directions at key
		// byte 0.
		key = null;
		readKeyPos = 0;
		writeKeyPos = 0;
		try
		{
			connected = false;
			connecting = false;

			if (socket != null) {
				socket.close();
				socket = null;
			}

			if (out != null) {
				out.close();
				out = null;
			}

			if (input != null) {
				input.close();
				input = null;
			}

			readThread = null;
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void connect(String host, String port)
	{
		// Ignored while connected or connecting. Each new connection starts unencrypted, and a
		// non-numeric port throws NumberFormatException before any thread starts.
		if ((!connected) && (!connecting))
		{
			encrypted = false;

			socket = null;

			connectThread = new Thread(new ConnectThread(this, host, Integer.parseInt(port)));
			connectThread.start();
			return;
		}
	}

	// Accessors used by the connection and queue workers.
	static SocketConnection getSocket(NetworkClient client) {
		return client.socket;
	}

	static void setSocket(NetworkClient client, SocketConnection socket) {
		client.socket = socket;
	}

	static void setOutput(NetworkClient client, DataOutputStream out) {
		client.out = out;
	}

	static PacketQueue getSendQueue(NetworkClient client) {
		return client.sendQueue;
	}

	static void writeQueuedPacket(NetworkClient client, Message packet) {
		client.writePacket(packet);
	}

	static void close(NetworkClient client) {
		client.closeConnection();
	}

	/**
	 * XORs an incoming byte with the rolling key.
	 */
	static byte decrypt(NetworkClient client, byte b) {
		// Same rolling XOR as encrypt but on readKeyPos, so reading never moves the write
		// position.
		byte result = (byte) (client.key[client.readKeyPos++] & 0xff ^ b & 0xff);

		if (client.readKeyPos >= client.key.length) {
			client.readKeyPos %= client.key.length;
		}

		return result;
	}
}
