package com.p2p.protocol;

public class QualityInfo {
	short flags        	= 0;
	/**
	 * Level defaults to 4 and goes back to 4 on short input.
	 */
	byte level        	= 4;

    public QualityInfo() {
    }
                
    public int getLevel() {
    	return level;
    }
    
    public void parse(byte bytes[], int offset) {
		if (bytes == null || bytes.length - offset < 8) {
			flags		= 0;
			level		= 4;
			
			return;
		}
		
        // Flags is byte 0 read unsigned; level is byte 1.
        flags        	= (short)(bytes[offset + 0] & 0xff);
        level 			= (bytes[offset + 1]);
    }
	
}
