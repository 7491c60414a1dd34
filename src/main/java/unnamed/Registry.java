/*
 * Wraps a single Hashtable: get, put and remove pass straight to map, so a repeated put replaces
 * the earlier value under that key.
 */
package unnamed;

import java.util.Hashtable;

public final class Registry
{

	/** The id -> StatusCode table (keys are Integer ids). */
	public static Registry statusCodes = new Registry();

	public Hashtable map;

	public Registry()
	{
		map = new Hashtable();
	}

	public final Object get(Object key)
	{
		return map.get(key);
	}

	public final boolean equals(Object value)
	{
		return map.equals(value);
	}

	/**
	 * Hashtable throws NullPointerException on a null key or value.
	 */
	public final void put(Object key, Object value)
	{
		map.put(key,value);
	}

	public final void remove(Object key)
	{
		map.remove(key);
	}
	
}
