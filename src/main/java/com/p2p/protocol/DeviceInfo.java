/*
 * Decodes a device record: 16-byte model and vendor name fields, then version, channel count,
 * total size and free size. parse copies the name bytes and builds each number from four bytes;
 * the name getters turn the stored bytes into strings on each call. A null array or one under 56
 * bytes zeroes everything.
 */
package com.p2p.protocol;

import java.util.Arrays;

public class DeviceInfo {
	byte modelBytes[];	
	byte vendorBytes[];	
	int version				= 0;
	int channelCount        = 0;
    long totalSize			= 0;
    long freeSize        	= 0;

    public DeviceInfo() {
    	modelBytes	= new byte[16];
    	vendorBytes	= new byte[16];
    }

    /**
     * Returns the bytes before the first zero, or the whole array if no byte is zero; an empty
     * string when the first byte is zero.
     */
    public static String readCString(byte[] bytes) {
		int i = 0;
		
		for(i = 0; i < bytes.length; i ++) {
			if(bytes[i] == 0) break;
		}
		
		if(i == 0) {
			return "";
		}
		
		return new String(bytes, 0, i);
	}
	
	private void reset() {
    	Arrays.fill(modelBytes, (byte) 0);
    	Arrays.fill(vendorBytes, (byte) 0);
    	
    	version			= 0;
    	channelCount	= 0;
    	totalSize 		= 0;    
    	freeSize 		= 0;
    }    	
    
	public String getModel() {
		return readCString(modelBytes);
    }
	
	
    public void parse(byte bytes[], int offset) {
		// Layout from offset: model 16 bytes, vendor 16 bytes, then version, channel count, total
		// size and free size as 4-byte little-endian values.
		if (bytes == null || bytes.length < 56) {
			reset();
			
			return;
		}
		
		// Copies exactly 16 bytes for each name, so any bytes after a terminating zero are kept,
		// and readCString ignores them.
		System.arraycopy(bytes, offset, modelBytes, 0, 16);
		
		offset += 16;
		
		System.arraycopy(bytes, offset, vendorBytes, 0, 16);

		offset += 16;
		
		// Example: bytes 01 00 00 00 give version 1, since the lowest byte comes first.
		version			= (bytes[3 + offset] & 0xff) << 24 | (bytes[2 + offset] & 0xff) << 16 | (bytes[1 + offset] & 0xff) << 8  | (bytes[0 + offset] & 0xff);

		offset += 4;
		
		channelCount 		= (bytes[3 + offset] & 0xff) << 24 | (bytes[2 + offset] & 0xff) << 16 | (bytes[1 + offset] & 0xff) << 8  | (bytes[0 + offset] & 0xff);
		
		offset += 4;
		
		totalSize 		= (bytes[3 + offset] & 0xff) << 24 | (bytes[2 + offset] & 0xff) << 16 | (bytes[1 + offset] & 0xff) << 8  | (bytes[0 + offset] & 0xff);

		offset += 4;
		
        freeSize  		= ((bytes[3 + offset] & 0xff) << 24 | (bytes[2 + offset] & 0xff) << 16 | (bytes[1 + offset] & 0xff) << 8 | (bytes[0 + offset] & 0xff));
    }

	public String getVendor() {
		return readCString(vendorBytes);
	}
	
	public int getVersion() {
    	return version;
    }

	public long getTotalSize() {
    	return totalSize;
    }

	public long getFreeSize() {
    	return freeSize;
    }
    
}
