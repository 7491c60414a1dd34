package unnamed;

/**
 * CardEntryScreen draws the sprite at cardX, cardY only when valid is set.
 */
public final class CardInfo
{
	
	/**
	 * Co hieu luc hay khong.
	 * 
	 * @see 		{@link #cardX} 				{@link #cardY}
	 */
	public boolean valid;
	
	/**
	 * Hoanh do' the`.
	 * 
	 * @see 		{@link #valid}				{@link #cardY}
	 */
	public short	cardX;
	
	
	/**
	 * Tung do' the`.
	 * 
	 * @see 		{@link #valid} 				{@link #cardX}
	 */
	public short	cardY;
	
}
