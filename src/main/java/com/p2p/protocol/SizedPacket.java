package com.p2p.protocol;

public class SizedPacket {
	public byte data[] = new byte[32];
	public byte typeCode;
	public byte flagA;
	public byte flagB;
	public byte flagC;
	
	public SizedPacket(byte[] payload, byte typeCode, byte flagA, byte flagB, byte flagC) {
		// The payload may be up to 32 bytes; a longer one throws.
		System.arraycopy(payload, 0, data, 0, payload.length);
		
		this.typeCode   = typeCode;
		this.flagA      = flagA;
		this.flagB      = flagB;
		this.flagC      = flagC;
    }
	
	public static int getSize() {
		// 32 data bytes plus the four single-byte fields.
		return 36;
	}
	
}
