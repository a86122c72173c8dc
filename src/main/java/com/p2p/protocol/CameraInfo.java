/*
 * Holds mail settings decoded from a fixed 264-byte record: server, port, SSL flag, user name,
 * password and receiver. parse reads the fields in order, advancing an offset. Input that is null
 * or too short resets every field to its default, with the port at 25.
 */
package com.p2p.protocol;

import com.velvalia.wifly.ByteUtil;

public class CameraInfo {
	String smtpServer	= "";
	int smtpPort 		= 25;
	byte ssl			= 0;
	String userName 	= "";
	String password 	= "";
	String receiver 	= "";

    public CameraInfo() {
    }

    /**
     * Reads up to bytesToRead bytes from offset and stops at the first zero byte; a zero at offset
     * gives an empty string.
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
    	smtpServer		= "";
    	smtpPort		= 25;
    	ssl            	= 0;
    	userName		= "";
        password        = "";
        receiver		= "";
    }    	
    
    public void parse(byte bytes[], int offset) {
		// Layout: server 64, port 4, SSL flag 1 plus 3 padding bytes, user name 80, password 32,
		// receiver 80, for 264 bytes in total.
		if (bytes == null || bytes.length < 64 + 4 + 1 + 3 + 80 + 32 + 80) {
			reset();
			
			return;
		}
		
		smtpServer	= readString(bytes, offset, 64);
		
		offset += 64;
        smtpPort 	= ByteUtil.bytesToInt(bytes, offset);

        offset += 4;
        ssl 		= (bytes[offset]);
        
        // Steps over the SSL byte and its 3 padding bytes.
        offset += 4;
        userName	= readString(bytes, offset, 80);
		
        offset += 80;
        password	= readString(bytes, offset, 32);
		
        offset += 32;
        receiver 	= readString(bytes, offset, 80);
        
        offset += 80;
    }
	
}
