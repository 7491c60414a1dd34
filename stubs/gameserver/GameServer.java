// Stand-in for the game server (not the real one): enough protocol to log in and play locally.
package gameserver;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

/**
 * Listens on 127.0.0.1 (default port 19129, the client's default), one ServerSession per client.
 * Accounts live in memory only. Start: {@code GameServer [port]}.
 */
public final class GameServer implements Runnable {
    public static final int DEFAULT_PORT = 19129;

    private final ServerSocket listener;
    /** user name -> password */
    final Hashtable accounts = new Hashtable();
    final Vector sessions = new Vector();
    final Random random = new Random();
    private int guestCount;
    private int playerCount;

    /** Port 0 picks a free port (see getPort). */
    public GameServer(int port) throws IOException {
        listener = new ServerSocket(port, 50, java.net.InetAddress.getByName("127.0.0.1"));
    }

    public int getPort() {
        return listener.getLocalPort();
    }

    public void start() {
        Thread thread = new Thread(this, "stand-in server");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        try {
            listener.close();
        } catch (IOException e) {
        }
        synchronized (sessions) {
            for (int i = 0; i < sessions.size(); i++)
                ((ServerSession) sessions.elementAt(i)).close();
        }
    }

    public void run() {
        while (!listener.isClosed()) {
            try {
                Socket socket = listener.accept();
                ServerSession session = new ServerSession(this, socket, ++playerCount);
                sessions.addElement(session);
                Thread t = new Thread(session, "stand-in session");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    /**
     * Checks a login. Returns {user, pass} of the account, or {null, reason} when refused.
     * "-1"/"-1" makes a new guest account; an unknown name is registered with its password.
     */
    synchronized String[] login(String user, String pass) {
        if (user.equals("-1")) {
            do {
                guestCount++;
                user = "guest" + guestCount;
            } while (accounts.containsKey(user));
            pass = String.valueOf(100000 + random.nextInt(900000));
            accounts.put(user, pass);
            return new String[] { user, pass };
        }
        if (user.length() == 0 || pass.length() == 0)
            return new String[] { null, "Tên và mật khẩu không được để trống." };
        String known = (String) accounts.get(user);
        if (known == null) {
            accounts.put(user, pass);
            return new String[] { user, pass };
        }
        if (!known.equals(pass))
            return new String[] { null, "Sai mật khẩu." };
        return new String[] { user, pass };
    }

    /** Sends a chat line from one session to the named user, or to every other player when to is "". */
    void relayChat(ServerSession from, String to, String text) {
        synchronized (sessions) {
            for (int i = 0; i < sessions.size(); i++) {
                ServerSession s = (ServerSession) sessions.elementAt(i);
                if (s == from || s.user == null)
                    continue;
                if (to.length() == 0 || to.equals(s.user))
                    s.sendChat(from.user, text);
            }
        }
    }

    /**
     * A player came or went: every logged-in player gets a world-channel line and the player on (or off) his map;
     * a newcomer also gets the players already there.
     */
    void announce(ServerSession who, boolean arrived) {
        synchronized (sessions) {
            for (int i = 0; i < sessions.size(); i++) {
                ServerSession s = (ServerSession) sessions.elementAt(i);
                if (s.user == null || (s == who && !arrived))
                    continue;
                if (s != who) {
                    s.sendPlayer(who, arrived);
                    if (arrived)
                        who.sendPlayer(s, true);
                }
                s.sendWorld(who.user + (arrived ? " vừa vào game." : " đã rời game."));
            }
        }
    }

    /** The user logged in as player id (ServerSession.id), or null. */
    String userOf(int id) {
        synchronized (sessions) {
            for (int i = 0; i < sessions.size(); i++) {
                ServerSession s = (ServerSession) sessions.elementAt(i);
                if (s.id == id)
                    return s.user;
            }
        }
        return null;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        GameServer server = new GameServer(port);
        System.out.println("Stand-in game server on 127.0.0.1:" + server.getPort());
        server.run();
    }
}
