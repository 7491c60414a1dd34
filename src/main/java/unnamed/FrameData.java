/*
 * Plain holder of a short value with red, green and blue bytes.
 */
package unnamed;

public final class FrameData {
    public short value;
    public byte red;
    public byte green;
    public byte blue;
}
