package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * DataInputStream over a byte array (saved records, message payloads).
 */
public final class ByteReader extends DataInputStream {

    /** With copy set the reader works on its own copy, so the caller may reuse the array. */
    public ByteReader(byte[] data, boolean copy) {
        super(new ByteArrayInputStream(copy ? copyOf(data) : data));
    }

    private static byte[] copyOf(byte[] data) {
        byte[] result = new byte[data.length];
        System.arraycopy(data, 0, result, 0, data.length);
        return result;
    }
}
