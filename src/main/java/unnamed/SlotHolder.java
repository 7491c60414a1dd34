/*
 * Plain holder for one public FrameData array, null until assigned.
 */
package unnamed;

public final class SlotHolder
{
	public FrameData[] entries;
}
