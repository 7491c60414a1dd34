package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * DataInputStream over a byte array (saved records, message payloads).
 */
public final class ByteReader extends DataInputStream {

    /** Reads data itself, not a copy; copy is unused (every caller passes false). */
    public ByteReader(byte[] data, boolean copy) {
        super(new ByteArrayInputStream(data));
    }
}
