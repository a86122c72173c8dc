/*
 * Static AES helpers. Each call builds a fresh AES/ECB/NoPadding Cipher, so no state is kept
 * between calls and AES_Init and AES_Deinit simply return 0.
 */
package com.syrevio.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 in ECB mode on single 16-byte blocks. The key is the first keyLen bytes of key,
 * zero-padded or cut to 16.
 */
public class AESCodec {
	public static int AES_Init() {
		return 0;
	}

	public static int AES_Deinit() {
		return 0;
	}

	public static int AES_Encrypt(int bits, byte[] in, int inLen, byte[] key, int keyLen, byte[] out) {
		return crypt(Cipher.ENCRYPT_MODE, in, key, keyLen, out);
	}

	public static int AES_Decrypt(int bits, byte[] in, int inLen, byte[] key, int keyLen, byte[] out) {
		return crypt(Cipher.DECRYPT_MODE, in, key, keyLen, out);
	}

	private static int crypt(int mode, byte[] in, byte[] key, int keyLen, byte[] out) {
		byte[] k = new byte[16];
		// The copy length is the smallest of keyLen, 16 and key.length. For example, a 10-byte key
		// fills bytes 0 to 9 and leaves the rest zero.
		System.arraycopy(key, 0, k, 0, Math.min(Math.min(keyLen, 16), key.length));
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(mode, new SecretKeySpec(k, "AES"));
			// Exactly 16 bytes from in[0] go to out[0]. doFinal returns 16 on success, and any
			// exception, such as an array shorter than 16, becomes -1.
			return cipher.doFinal(in, 0, 16, out, 0);
		} catch (Exception e) {
			return -1;
		}
	}
}
