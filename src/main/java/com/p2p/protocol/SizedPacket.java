/*
 * Holds a 32-byte payload buffer plus mode, encryption type, signal and status bytes; getSize
 * reports 36, the buffer plus the four single bytes.
 */
package com.p2p.protocol;

public class SizedPacket {
	public byte data[] = new byte[32];
	public byte mode;
	public byte encType;
	public byte signal;
	public byte status;
	
	public SizedPacket(byte[] payload, byte mode, byte encType, byte signal, byte status) {
		System.arraycopy(payload, 0, data, 0, payload.length);
		
		this.mode       = mode;
		this.encType    = encType;
		this.signal     = signal;
		this.status     = status;
    }
	
	public static int getSize() {
		return 36;
	}
	
}
