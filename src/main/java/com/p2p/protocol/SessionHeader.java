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
		// Fewer than 12 bytes resets the fields. Otherwise sessionId is bytes 0 to 3 and sequence
		// is bytes 4 to 7.
		if (bytes == null || bytes.length < 12) {
			reset();
			
			return;
		}
		
        sessionId        = ByteUtil.bytesToInt(bytes, 0);
        sequence 		= ByteUtil.bytesToInt(bytes, 4);
    }

	public int getSequence() {
    	return sequence;
    }    
	
}
