/*
 * Builds an 8-byte command with the low byte of the code at index 0 and zeros after it.
 */
package com.p2p.protocol;

import java.util.Arrays;

public class ByteCommand {	
	int code = 0;
	
	public ByteCommand() {
	}
	
	public ByteCommand(int code) {
		this.code = code;
	}
	
	public byte[] toBytes() {
		byte[] result = new byte[8];
		
		Arrays.fill(result, (byte) 0);
		
		result[0] = (byte) code;
		
		return result;
	}
}
