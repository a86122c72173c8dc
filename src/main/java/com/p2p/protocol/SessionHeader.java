package com.p2p.protocol;

import com.velvalia.wifly.ByteUtil;

public class SessionHeader {
	/**
	 * -1 marks no session; reset restores it.
	 */
	int sessionId	= -1;
	int sequence    = 0;

    public SessionHeader() {
    }
	
	public SessionHeader(byte bytes[], int offset) {
		parse(bytes, offset);
	}
	
    private void reset() {
    	sessionId        	= -1;
        sequence       	= 0;
    }    	
    
	public int getSessionId() {
    	return sessionId;
    }
	
    public void parse(byte bytes[], int offset) {
		// Fewer than 12 bytes from offset resets the fields. Otherwise sessionId is the 4 bytes at
		// offset and sequence the 4 after them.
		if (bytes == null || bytes.length - offset < 12) {
			reset();
			
			return;
		}
		
        sessionId        = ByteUtil.bytesToInt(bytes, offset);
        sequence 		= ByteUtil.bytesToInt(bytes, offset + 4);
    }

	public int getSequence() {
    	return sequence;
    }    
	
}
