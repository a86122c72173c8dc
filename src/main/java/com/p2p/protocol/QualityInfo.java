package com.p2p.protocol;

public class QualityInfo {
	short storage      	= 0;
	/**
	 * Result defaults to 4 and goes back to 4 on short input.
	 */
	byte result       	= 4;

    public QualityInfo() {
    }
                
    public int getResult() {
    	return result;
    }
    
    public void parse(byte bytes[], int offset) {
		if (bytes == null || bytes.length - offset < 8) {
			storage		= 0;
			result		= 4;
			
			return;
		}
		
        // The storage index is byte 0 read unsigned; the result is byte 1.
        storage      	= (short)(bytes[offset + 0] & 0xff);
        result			= (bytes[offset + 1]);
    }
	
}
