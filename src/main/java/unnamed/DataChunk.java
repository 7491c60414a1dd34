package unnamed;

/**
 * Represents a chunk of individual data.
 */
public final class DataChunk
{
	/** The internal buffer. */
	public byte[] data;

	/**
	 * Creates a new DataChunk.
	 * 
	 * @param buffer the buffer to wrap
	 */
	public DataChunk(byte[] buffer)
	{
		data = buffer;
	}
}
