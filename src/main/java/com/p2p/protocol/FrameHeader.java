package com.p2p.protocol;

/**
 * 	Frame header
 *
 */
public class FrameHeader {
	
	//Frame and channel information
	byte frameType;
	int id 				= 0;
	byte channel 		= 0;
	byte flags 			= 0;
	byte streamIndex 	= 0;
	int length 			= 0; 
	long timestamp 		= 0;

	/**
	 * Constructor.	 
	 */	  
	public FrameHeader() {
	}
	
    private void reset() {
    	id			= 0;
    	channel 	= 0;
        flags		= 0;
        length		= 0;
        timestamp 	= 0;
    }    	
    
	/**
	 * Get frame ID.
	 * 
     * @return		The frame ID
	 */	    
    public int getId() {
    	return id;
    }
	
    
	/**
	 * Get frame channel according to predefined protocol 
	 * 
     * @return channel number
	 */	    
    public int getChannel() {
    	// Masked so the signed byte reads as 0 to 255.
    	return (channel & 0xff);
    }
    
    
	/**
	 * Get frame flags according to predefined protocol
	 * 
     * @return flags bitmap code 
	 */	   	
    public int getFlags() {
    	return (flags & 0xff);
    }    

    
	/**
	 * Get frame type according to predefined protocol
	 * 
     * @return frame type 
	 */	    
    public byte getFrameType() {
    	return frameType;
    }    
    
    
	/**
	 * Get frame length according to predefined protocol.
	 * 
     * @return length of frame
	 */	       
    public int getLength() {
    	return length;
    }    
    
	/**
	 * Get timestamp of frame
     * 
     * @return timestamp of frame
	 */	       
    public long getTimestamp() {
    	return timestamp;
    }

    /**
     * Parse frame header from byte[] .
     * 
     * @param bytes		byte[] stream for parsing
     * @param offset	start offset
     * 
     */	    
    public void parse(byte bytes[], int offset) {
		// Needs 16 bytes starting at offset. A null or shorter buffer resets the fields instead of
		// throwing.
		if (bytes == null || bytes.length < offset + 16) {
			reset();
			
			return;
		}
		
        // 16-bit little-endian: bytes 0x34, 0x12 give 0x1234.
        id			= (bytes[1 + offset] & 0xff) << 8 | (bytes[0 + offset] & 0xff);
        channel 	= (bytes[2 + offset]);
        flags 		= (bytes[3 + offset]);
        frameType 	= (bytes[4 + offset]);
        streamIndex = (bytes[5 + offset]);
        // Bytes 8 to 11 little-endian; bytes 6 and 7 are not read. A top byte of 0x80 or more
        // gives a negative length.
        length 		= (bytes[8 + offset] & 0xff | (bytes[9 + offset] & 0xff) << 8 | (bytes[10 + offset] & 0xff) << 16 | (bytes[11 + offset] & 0xff) << 24); 
        // Bytes 12 to 15 little-endian.
        timestamp 	= (bytes[12 + offset] & 0xff | (bytes[13 + offset] & 0xff) << 8 | (bytes[14 + offset] & 0xff) << 16 | (bytes[15 + offset] & 0xff) << 24);
    }
}
