/*
 * Acts as a watchdog for a connection attempt. After 20 seconds, if the client is still
 * connecting, it closes the socket, marks the failure, clears both connection flags and calls the
 * handler's onClose.
 */
package unnamed;

final class ConnectionCloser implements Runnable {
    private ConnectThread m_thread;

    ConnectionCloser(ConnectThread connectThread) {
        this.m_thread = connectThread;
    }

    public final void run() {
        try {
            // An interrupt ends the wait early, and the check below still runs.
            Thread.sleep(20000);
        } catch (InterruptedException unused) {
        }
        // still connecting after the timeout: give up
        if (this.m_thread.client.connecting) {
            try {
                NetworkClient.getSocket(this.m_thread.client).close();
            } catch (Exception unused2) {
            }
            NetworkClient.connectFailed = true;
            this.m_thread.client.connecting = false;
            this.m_thread.client.connected = false;
            this.m_thread.client.handler.onClose();
        }
    }
}
