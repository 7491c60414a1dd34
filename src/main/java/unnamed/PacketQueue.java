package unnamed;

import java.util.Vector;

/**
 * Send queue: one thread writes the queued packets in order through NetworkClient.
 */
public final class PacketQueue implements Runnable {
    private final NetworkClient client;
    private final Vector queue = new Vector();
    private Thread thread;

    public PacketQueue(NetworkClient client) {
        this.client = client;
    }

    /** Packets queued while there is no connection are dropped. */
    public void enqueue(Message packet) {
        synchronized (queue) {
            if (!client.isConnected())
                return;
            queue.addElement(packet);
            if (thread == null) {
                thread = new Thread(this);
                thread.start();
            }
            queue.notify();
        }
    }

    public void run() {
        while (true) {
            Message packet;
            synchronized (queue) {
                while (queue.size() == 0) {
                    try {
                        queue.wait();
                    } catch (InterruptedException e) {
                    }
                }
                packet = (Message) queue.elementAt(0);
                queue.removeElementAt(0);
            }
            if (!client.isConnected())
                continue;
            try {
                NetworkClient.writeQueuedPacket(client, packet);
            } catch (Exception e) {
                // closed under the writer (disconnect while sending): the reader reports the close
                e.printStackTrace();
            }
        }
    }
}
