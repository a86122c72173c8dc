/*
 * Keeps a copy of a 4-byte value and splits it into its last byte and the 24-bit number formed by
 * the first three bytes, lowest first.
 */
package com.p2p.protocol;

import java.util.Arrays;

public class FourByteId {
	byte raw[];	
	
	public FourByteId() {
		raw = new byte[4];
	}

    public int getTopByte() {
    	return (raw[3] & 0xff);
    }
    
    public void load(byte bytes[]) {
    	if (bytes == null || bytes.length < 4) {
			Arrays.fill(raw, (byte) 0);
		} else {
	    	System.arraycopy(bytes, 0, raw, 0, raw.length);
		}
    }
    
    public int getLow24Bits() {
    	return (raw[2] & 0xff) << 16 | (raw[1] & 0xff) << 8 | (raw[0] & 0xff);
    }
	
}
