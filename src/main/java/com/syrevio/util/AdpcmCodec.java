/*
 * Exposes ADPCM encode, decode and state-reset functions from a native library that is loaded when
 * the class initializes.
 */
package com.syrevio.util;

/**
 * 	Java code for Adpcm codec 
 *
 */
public class AdpcmCodec {  
    static { 
        // A failed load is only printed, so the class still initializes, and calls to the native
        // methods then throw UnsatisfiedLinkError.
        try 
        { 
            System.loadLibrary("AdpcmCodec"); 
        } 
        catch (UnsatisfiedLinkError e) 
        { 
            System.out.println("loadLibrary(AdpcmCodec)," + e.getMessage()); 
        }
    } 
	
	public static native int encode(byte[] pcmdata, int pcmlength, byte[] adpcmData); 
	public static native void resetEncoder(int indexCode, int predicted); 
	public static native int decode(byte[] adpcmData, int adpcmLength, byte[] pcmdata); 
	public static native void resetDecoder(int indexCode, int predicted); 
}
