/*
 * Holds an image with its frame index, hidden flag and timestamp.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageEntry
{
	public Image image;
	public int frameIndex;
	public boolean hidden;
	public long timestamp;
}
