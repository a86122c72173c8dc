package com.syrevio.util;

/**
 * 	Java code for H.264 codec 
 *
 */
public class H264Codec {
    static {
        // A load failure is only printed. Later native calls then throw UnsatisfiedLinkError.
        try {
            System.loadLibrary("H264Codec");
        } catch (UnsatisfiedLinkError e) {
            System.out.println("loadLibrary(H264Codec)," + e.getMessage());
        }
    }

    /**
     * 	Initial codec
     */
	public static native int InitCodec(byte quality);
	
	
    /**
     * 	UnInitial codec
     * 
     */
	public static native void UninitCodec();

    /**
     * 	Decode H264 stream 
     */
	public static native int H264Decode(byte[] stream, byte[] data, int data_length, int[] data_width_height);
	
}
