/*
 * Static helpers for reading bundled resources, reading the wall clock, requesting garbage
 * collection, splitting on colons and opening a URL. It also holds global paused, running, verbose
 * and trace flags that are set when the class loads.
 */
package unnamed;

import code.main.GameMidlet;

import java.io.DataInputStream;
import java.io.InputStream;

public final class Sys
{
	public static DataInputStream openDataResource(String path)
	{
		DataInputStream d = new DataInputStream("".getClass().getResourceAsStream(path));
		return d;
	}

	public static InputStream openResource(String uri)
	{
		return "".getClass().getResourceAsStream(uri);
	}

	public static boolean	paused;
	public static boolean	running;
	
	static {
		// A Bootstrap is constructed once, when Sys is first loaded, before the flags are
		// assigned.
		new Bootstrap();
		paused = false;
		running = true;
		
		verbose = false;
		trace = false;
	}

	public static long now()
	{
		return System.currentTimeMillis();
	}

	public static void requestGc()
	{
		System.gc();
	}

	public static String[] splitColon(String s)
	{
		return Fonts.split(s, ":");
	}

	// Luôn tạo mảng 4 x 8, bỏ qua tham số
	public static int[][] newGrid(int i, int j)
	{
		int[][] arr = new int[4][];
		for (int ia = 0; ia < arr.length; ia++)
		{
			arr[ia] = new int[8];
		}
		return arr;
	}

	public static String passThrough(String str)
	{
		return str;
	}

	public static boolean	verbose;
	public static boolean	trace;

	/**
	 * muc dich la` launch web hien content
	 * 
	 * @param str
	 */
	public static void launchApp(String str)
	{
		try
		{
			GameMidlet.openUrl(str);
			// If openUrl throws, quit is skipped and the exception is swallowed, so the app keeps
			// running.
			GameMidlet.quit();
		}
		catch (Exception e)
		{
		}
	}
}
