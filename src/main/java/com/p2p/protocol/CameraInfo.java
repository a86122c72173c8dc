package com.p2p.protocol;

import com.velvalia.wifly.ByteUtil;

public class CameraInfo {
	String name 		= "";
	int frameRate 		= 25;
	byte channel		= 0;
	String server 		= "";
	String userName 	= "";
	String passcode 	= "";

    public CameraInfo() {
    }

    /**
     * Reads at most bytesToRead bytes and stops early at a zero. A field with no zero is returned
     * whole.
     */
    public static String readString(byte[] buf, int offset, int bytesToRead) {
		int i = offset;
		
		for(i = offset; i < offset + bytesToRead; i ++) {
			if(buf[i] == 0) break;
		}
		
		if(i == offset) {
			return "";
		}
		
		return new String(buf, offset, i - offset);
	}
	
	private void reset() {
    	name 			= "";
    	frameRate		= 25;
    	channel        	= 0;
    	server 			= "";
        userName        = "";
        passcode		= "";
    }    	
    
    public void parse(byte bytes[], int offset) {
		// Layout: name 64, frame rate 4, channel 1 plus 3 padding bytes, server 80, user 32,
		// passcode 80, for 264 bytes in total.
		if (bytes == null || bytes.length < 64 + 4 + 1 + 3 + 80 + 32 + 80) {
			reset();
			
			return;
		}
		
		name 		= readString(bytes, offset, 64);
		
		offset += 64;
        frameRate 	= ByteUtil.bytesToInt(bytes, offset);

        offset += 4;
        channel 	= (bytes[offset]);
        
        // Steps over the channel byte and its 3 padding bytes.
        offset += 4;
        server 		= readString(bytes, offset, 80);
		
        offset += 80;
        userName	= readString(bytes, offset, 32);
		
        offset += 32;
        passcode 	= readString(bytes, offset, 80);
        
        offset += 80;
    }
	
}
