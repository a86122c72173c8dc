/*
 * Static helpers that pack and unpack values least significant byte first.
 */
package com.velvalia.wifly;

/**
 * Little-endian conversions between integers and bytes, as the packets carry them.
 */
public class ByteUtil
{
	public static byte[] intToBytes(int value)
	{
		return new byte[] { (byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24) };
	}

	public static byte[] shortToBytes(short value)
	{
		return new byte[] { (byte) value, (byte) (value >>> 8) };
	}

	public static int bytesToInt(byte[] b, int off)
	{
		// Masking each byte with 0xff stops sign extension. For example, bytes {0x01, 0x02, 0, 0}
		// give 1 + (2 << 8) = 513.
		return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
	}

	public static short readShort(byte[] b, int off)
	{
		return (short) ((b[off] & 0xff) | (b[off + 1] & 0xff) << 8);
	}
}
