package unnamed;

/**
 * Incoming message: the opcode and a reader over its (decrypted) payload.
 */
public final class Packet {
    public final byte opcode;
    public final byte[] payload;
    private ByteReader reader;

    public Packet(byte opcode, byte[] payload) {
        this.opcode = opcode;
        this.payload = payload;
    }

    /** The same reader on every call, so fields are read in order. */
    public ByteReader reader() {
        if (reader == null)
            reader = new ByteReader(payload, false);
        return reader;
    }
}
