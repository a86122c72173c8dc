/*
 * JNI binding for LAN search. The static block loads PPPP_API when the class initializes, and a
 * failed load only prints a message.
 */
package com.p2p.pppp_api;

/**
 * LAN search of the native PPPP_API library.
 */
public class SearchLAN 
{
	/**
	 * Writes the number of devices found into count[0] and returns at least that many results.
	 */
	public static native SearchLAN_Result[] searchLAN(int[] count, int seconds);

	static
	{
		try
		{
			System.loadLibrary("PPPP_API");
		} 
		catch (UnsatisfiedLinkError e)
		{
			// After a failed load the class still initializes, so a later searchLAN call throws
			// UnsatisfiedLinkError.
			System.out.println("loadLibrary PPPP_API lib,"+e.getMessage());
		}
	}
}
