/*
 * Declares the Java entry points of the native PPPP_API library together with the integer codes
 * for its results. The static block runs once, on first use of the class. It loads the library and
 * stores the version the library reports in ms_verAPI. If loading fails, the error is only
 * printed, ms_verAPI keeps 0, and each later native call throws UnsatisfiedLinkError instead of
 * returning a code.
 */
package com.p2p.pppp_api;

public class PPPP_APIs 
{
	/**
	 * Success is 0 and the listed failure codes run from -1 down to -20, so a negative return
	 * marks one of them.
	 */
	public static final int ERROR_WiFly_SUCCESSFUL = 0;	
	public static final int ERROR_WiFly_NOT_INITIALIZED = -1;
	public static final int ERROR_WiFly_ALREADY_INITIALIZED = -2;
	public static final int ERROR_WiFly_TIME_OUT = -3;
	public static final int ERROR_WiFly_INVALID_ID = -4;
	public static final int ERROR_WiFly_INVALID_PARAMETER = -5;
	public static final int ERROR_WiFly_DEVICE_NOT_ONLINE = -6;	
	public static final int ERROR_WiFly_FAIL_TO_RESOLVE_NAME = -7;
	public static final int ERROR_WiFly_INVALID_PREFIX = -8;
	public static final int ERROR_WiFly_ID_OUT_OF_DATE = -9;
	public static final int ERROR_WiFly_NO_RELAY_SERVER_AVAILABLE = -10;	
	public static final int ERROR_WiFly_INVALID_SESSION_HANDLE = -11;
	public static final int ERROR_WiFly_SESSION_CLOSED_REMOTE = -12;
	public static final int ERROR_WiFly_SESSION_CLOSED_TIMEOUT = -13;
	public static final int ERROR_WiFly_SESSION_CLOSED_CALLED = -14;
	public static final int ERROR_WiFly_REMOTE_SITE_BUFFER_FULL = -15;
	public static final int ERROR_WiFly_USER_LISTEN_BREAK = -16;
	public static final int ERROR_WiFly_MAX_SESSION = -17;
	public static final int ERROR_WiFly_UDP_PORT_BIND_FAILED = -18;
	public static final int ERROR_WiFly_USER_CONNECT_BREAK = -19;	
	public static final int ERROR_WiFly_SESSION_CLOSED_INSUFFICIENT_MEMORY = -20;
	
	/**
	 * Lies far below the -1..-20 range, so it cannot be mistaken for one of the library codes.
	 */
	public static final int ER_ANDROID_NULL=-5000;
	
	/**
	 * Stays 0 until the static block reads the library version, and remains 0 if loading fails.
	 */
	public static int ms_verAPI=0;

	static public native int WiFly_GetAPIVersion();
	static public native int WiFly_Initialize(byte[] ServerString);
	static public native int WiFly_DeInitialize();
	static public native int WiFly_Share_Bandwidth(byte enable);
	static public native int WiFly_Connect(String WiFly_ID, byte NumWiFly_Relay_Server, int Skt_Type_Version);	
	static public native int WiFly_ConnectByServer(String WiFly_ID, byte NumWiFly_Relay_Server, int Skt_Type_Version, String Server);
	static public native int WiFly_Connect_Break();
	static public native int WiFly_Listen(String WiFly_ID, int timeout, int port, byte bEnableInternet);
	static public native int WiFly_Listen_Break();
	static public native int WiFly_Check(int SessionHandle, st_WiFly_Session stSessionInfo);			
	static public native int WiFly_Check_Buffer(int SessionHandle, byte nChannelIndex, int[] pWriteSize, int[] pReadSize);
	static public native int WiFly_Close(int SessionHandle);
	static public native int WiFly_ForceClose(int SessionHandle);									
	static public native int WiFly_Read(int SessionHandle, byte nChannelIndex, byte[] bBuf, int[] piBufSize, int nTimeOutMs);
	static public native int WiFly_Write(int SessionHandle, byte nChannelIndex, byte[] bBuf, int iBufSize);	
	static public native int WiFly_LoginStatus_Check(byte[] OutLoginStatus);
	static public native int WiFly_NetworkDetect(st_WiFly_NetInfo stNetInfo, int nTimeOutMs);	
	
	static
	{
				
		try
		{
			// Must succeed before any native method above can be called; on Android the name
			// resolves to libPPPP_API.so.
			System.loadLibrary("PPPP_API");
			ms_verAPI = PPPP_APIs.WiFly_GetAPIVersion();
			
		} 
		catch (UnsatisfiedLinkError e)
		{
			// Only the link error is caught, so class initialization still completes without the
			// library.
			System.out.println("loadLibrary PPPP_API lib,"+e.getMessage());
		}
		
	}
	
}
