/*
 * Reads two 2-byte values, lowest byte first, from bytes 0 to 3 of an array of at least 16 bytes;
 * shorter or null input sets both to 0.
 */
package com.p2p.protocol;

public class WordPair {
	int first        = 0;
	int second       = 0;

    public WordPair() {
    }
	
	private void reset() {
    	first        	= 0;
        second       	= 0;
    }    	
    
	public int getFirst() {
    	return first;
    }

	public void parse(byte[] bytes) {
		if (bytes == null || bytes.length < 16) {
			reset();
			
			return;
		}
		
        first        	= (bytes[1] & 0xff) << 8 | (bytes[0] & 0xff);
        second 			= (bytes[3] & 0xff) << 8 | (bytes[2] & 0xff);
    }
    
    public int getSecond() {
    	return second;
    }
	
}
