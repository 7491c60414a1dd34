package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

/**
 * The saved account in RMS: one record store per key, holding its value as record 1.
 */
public final class AccountStore {
    public static final String userKey = "user";
    public static final String passKey = "pass";
    /**
     * Auto-login record: a boolean (set) and a UTF string, the marker followed by the user name for an
     * account the server made for a guest, the plain user name otherwise.
     */
    public static final String dataKey = "data";

    private static final String MARKER = "ngulongauto";

    private AccountStore() {
    }

    public static byte[] loadBytes(String key) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(key, false);
            return store.getNumRecords() > 0 ? store.getRecord(1) : null;
        } catch (Exception e) {
            return null;
        } finally {
            close(store);
        }
    }

    public static String loadString(String key) {
        byte[] data = loadBytes(key);
        if (data == null) {
            return null;
        }
        try {
            return new String(data, "UTF-8");
        } catch (IOException e) {
            return new String(data);
        }
    }

    private static void saveBytes(String key, byte[] data) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(key, true);
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            close(store);
        }
    }

    private static void saveString(String key, String value) {
        try {
            saveBytes(key, value.getBytes("UTF-8"));
        } catch (IOException e) {
            saveBytes(key, value.getBytes());
        }
    }

    /**
     * Called after a successful login: keeps the account for "Chơi tiếp"; a guest's account is marked for
     * the main menu's prompt.
     */
    public static void saveAccount(String user, String pass, boolean guest) {
        saveString(userKey, user);
        saveString(passKey, pass);
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeBoolean(true);
            out.writeUTF(guest ? MARKER + user : user);
            out.close();
            saveBytes(dataKey, bytes.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The user name of the auto-login record, or "" when there is none. */
    public static String getSavedUser() {
        byte[] data = loadBytes(dataKey);
        if (data == null) {
            return "";
        }
        try {
            ByteReader in = new ByteReader(data, false);
            String user = "";
            if (in.readBoolean()) {
                String s = in.readUTF();
                if (s.startsWith(MARKER)) {
                    user = s.substring(MARKER.length());
                }
            }
            in.close();
            return user;
        } catch (Exception e) {
            return "";
        }
    }

    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }
}
