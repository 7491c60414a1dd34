/*
 * Builds six 4 by 8 int grids through Sys.newGrid and discards them.
 */
package unnamed;

public final class CachePrewarmer
{
	
	public CachePrewarmer()
	{
		Sys.newGrid(4, 8);
		Sys.newGrid(4, 8);
		Sys.newGrid(4, 8);
		Sys.newGrid(4, 8);
		Sys.newGrid(4, 8);
		Sys.newGrid(4, 8);
	}
}
