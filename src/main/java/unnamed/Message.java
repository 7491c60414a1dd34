package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

/**
 * Outgoing message: the opcode and a payload written through writer().
 */
public final class Message {
    public byte opcode;
    private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    private DataOutputStream out = new DataOutputStream(buffer);

    public Message(byte opcode) {
        this.opcode = opcode;
    }

    public DataOutputStream writer() {
        return out;
    }

    /** A fresh copy of the bytes written so far (never null; the sender XORs it in place). */
    public byte[] getPayload() {
        return buffer.toByteArray();
    }
}
