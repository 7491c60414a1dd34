/*
 * Plain data holder for a box's position, size, timing, alignment, spacing and visible and enabled
 * flags; it has no logic.
 */
package unnamed;

public final class LayoutData {

    public short left;

    public short top;

    public short width;

    public short height;

    public int startTime;

    public int duration;

    public byte alignX;

    public byte alignY;

    public short spacingX;

    public short spacingY;

    public boolean visible;

    public boolean enabled;

}
