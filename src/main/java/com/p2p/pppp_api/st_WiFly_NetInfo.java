package com.p2p.pppp_api;

/**
 * Network info filled by PPPP_APIs.WiFly_NetworkDetect.
 */
public class st_WiFly_NetInfo 
{
}
