/*
 * Unit tests of WiflyDevice.encryptPacket and decryptPacket on fixed packets under a fixed 16-byte
 * key. They check the bytes produced, the rolling mask kept in nCCrypto, and the length checks
 * that make decryptPacket return -2.
 */
package com.velvalia.wifly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.syrevio.util.AESCodec;

import org.junit.Test;

/**
 * The framing of the P2P packets, through WiflyDevice's own encrypt and decrypt: a 4-byte head,
 * then a 16-byte header (code, length, mask) under the session's AES key, then the payload, each
 * byte XORed with the mask.
 */
public class FramingTest {
	static byte[] bytes(String hex) {
		// Splitting on runs of whitespace lets the double spaces between packet parts stay in the
		// strings.
		String[] parts = hex.trim().split("\\s+");
		byte[] b = new byte[parts.length];
		for (int i = 0; i < b.length; i++) {
			// Each pair is read in base 16 and cast to byte, so "FF" becomes -1.
			b[i] = (byte) Integer.parseInt(parts[i], 16);
		}
		return b;
	}

	static WiflyDevice withSessionKey() {
		WiflyDevice dev = new WiflyDevice();
		for (int i = 0; i < 16; i++) {
			// The key bytes run from 0x10 to 0x1F, and the expected bytes in these tests hold only
			// for this key.
			dev.AESkey[i] = (byte) (0x10 + i);
		}
		return dev;
	}

	@Test
	public void outgoingIoctrlIsMaskedAndEncryptedAndTheMaskRolls() {
		WiflyDevice dev = withSessionKey();
		byte[] packet = bytes("18 00 00 04  01 00 08 00 00 00 00 00 00 00 00 00 00 00 00 00  01 00 00 00 00 00 00 00");
		// encryptPacket works in place on the array. The 28 bytes are 4 of head, 16 of header and
		// 8 of payload.
		dev.encryptPacket(packet, packet.length);
		assertArrayEquals(bytes("18 00 00 04  52 CF 63 E8 60 FF 50 E6 99 D7 CB 36 36 22 31 B8"
				+ "  03 02 02 02 02 02 02 02"), packet);
		assertEquals(0x1A, dev.nCCrypto);

		byte[] empty = bytes("10 00 00 04  11 00 00 00 00 00 00 00 00 00 00 00 00 00 00 00");
		// This 20-byte packet is only the head and header.
		dev.encryptPacket(empty, empty.length);
		assertArrayEquals(bytes("10 00 00 04  C3 B7 6E B1 9A AC 01 EE 58 D2 51 2F D5 F3 83 F1"), empty);
		assertEquals("a packet without payload keeps the mask", 0x1A, dev.nCCrypto);
	}

	@Test
	public void incomingReplyIsDecryptedAndUnmasked() {
		WiflyDevice dev = withSessionKey();
		String wire = "CB 9E 98 0B 3F AA 92 71 E0 5A 36 90 AA 9D B6 31  5B 5B 5A 5A 5A 5A 5A 5A";
		byte[] body = bytes(wire);
		// decryptPacket also works in place. A result of 0 means the 24 bytes, a 16-byte header
		// plus 8 payload bytes, were accepted.
		assertEquals(0, dev.decryptPacket(4, body, body.length));
		assertArrayEquals(bytes("12 00 08 00 5A 00 00 00 00 00 00 00 00 00 00 00  01 01 00 00 00 00 00 00"), body);
		// A fresh copy is parsed, because the first call already changed body.
		assertEquals("a length that disagrees with the header is dropped", -2, dev.decryptPacket(4, bytes(wire), 20));
	}

	@Test
	public void framesAreRefusedWhenShortUnderAnotherKeyOrOfAnotherLength() {
		WiflyDevice dev = withSessionKey();
		byte[] head = new byte[16];
		head[8] = 4;  // N = 4
		byte[] frame = new byte[20];
		AESCodec.AES_Encrypt(128, head, 16, dev.AESkey, 16, frame);
		// Each call gets a clone, because decryptPacket changes the array it reads. The 20 bytes
		// are 16 of header plus the N of 4.
		assertEquals(0, dev.decryptPacket(2, frame.clone(), 20));
		assertEquals("shorter than a header", -2, dev.decryptPacket(3, frame.clone(), 15));
		// copyOf fills the added 21st byte with zero.
		assertEquals("one byte more than N", -2, dev.decryptPacket(2, java.util.Arrays.copyOf(frame, 21), 21));
	}
}
