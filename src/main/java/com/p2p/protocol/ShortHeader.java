/*
 * Decodes a header with two 2-byte values, lowest byte first, for code and count, followed by a
 * one-byte flag; input shorter than offset plus 16 resets all three to 0.
 */
package com.p2p.protocol;

public class ShortHeader {
	int code         = 0;
	int count        = 0;
	byte flag        = 0;

    public ShortHeader() {
    }
	
    private void reset() {
    	code        	= 0;
        count       	= 0;
        flag       		= 0;
    }    	
    
	public int getCode() {
    	return code;
    }
	
    public void parse(byte bytes[], int offset) {
		if (bytes == null || bytes.length < offset + 16) {
			reset();
			
			return;
		}
		
        code        	= (bytes[1 + offset] & 0xff) << 8 | (bytes[0 + offset] & 0xff);
        count 			= (bytes[3 + offset] & 0xff) << 8 | (bytes[2 + offset] & 0xff);
        flag 			= (bytes[4 + offset]);
    }

	public int getCount() {
    	return count;
    }    
	
	public byte getFlag() {
    	return flag;
    }    		
	
}
