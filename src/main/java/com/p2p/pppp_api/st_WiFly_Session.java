/*
 * Holds a session's mode; the field starts at 0 until assigned.
 */
package com.p2p.pppp_api;

/**
 * Session info filled by PPPP_APIs.WiFly_Check.
 */
public class st_WiFly_Session 
{
	int mode = 0;

	/**
	 * 0 P2P, 1 relay.
	 */
	public int getMode()
	{
		return mode;
	}
}
