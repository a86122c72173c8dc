package com.velvalia.wifly;

public class Base64 {
  /** Map from values to Base64 ASCII */
  static char[] base64Chars = new char[64];
  static {
    int i = 0;
    for (char c = 'A'; c <= 'Z'; c++) {
      base64Chars[i++] = c;
    }
    for (char c = 'a'; c <= 'z'; c++) {
      base64Chars[i++] = c;
    }
    for (char c = '0'; c <= '9'; c++) {
      base64Chars[i++] = c;
    }
    base64Chars[i++] = '+';
    base64Chars[i++] = '/';
  }

  /** Map from Base64 ASCII to values */
  static byte[] base64Values = new byte[128];
  static {
    for (int i = 0; i < base64Values.length; i++) {
      base64Values[i] = -1;
    }
    // Inverse of base64Chars; every other ASCII code stays -1 to mark an illegal character.
    for (byte b = 0; b < 64; b++) {
      base64Values[base64Chars[b]] = b;
    }
  }

  /** Converts from a byte array into a base64 string */
  public static final String toBase64(byte[] in) {
    // output encoding:
    // - (n + 2) / 3 groups of four characters output for every n characters in.
    // - last group of four is padded at the end with =
    int inLen = in.length;
    // Data characters before padding: 4 bytes give (16+2)/3 = 6, so the 8-char output ends "==".
    // Empty input gives an empty string.
    int outLen = ((inLen * 4) + 2) / 3;
    char[] cOut = new char[((inLen + 2) / 3) * 4];
    int inIdx  = 0;
    int outIdx = 0;

    while (inIdx < inLen) {
      // read up to three bytes
      int b0 = in[inIdx++] & 0xff;
      int b1 = 0;
      int b2 = 0;
      // Bytes past the end read as 0; their output characters are replaced with '=' below.
      if (inIdx < inLen) {
        b1 = in[inIdx++] & 0xff;
      }
      if (inIdx < inLen) {
        b2 = in[inIdx++] & 0xff;
      }
      // up to four characters of output
      int c0 = b0 >>> 2;
      int c1 = ((b0 & 0x03) << 4) | (b1 >>> 4);
      int c2 = ((b1 & 0x0f) << 2) | (b2 >>> 6);
      int c3 = b2 & 0x3f;
      cOut[outIdx++] = base64Chars[c0];
      cOut[outIdx++] = base64Chars[c1];
      cOut[outIdx] = (outIdx < outLen) ? base64Chars[c2] : '=';
      outIdx++;
      cOut[outIdx] = (outIdx < outLen) ? base64Chars[c3] : '=';
      outIdx++;
    }

    return new String(cOut);
  }

  /** Converts from a base64 string into a byte array. */
  public static byte[] fromBase64(byte[] in, int inOffset, int inLen) {
    // Input must include its padding; the length is checked before the '=' are stripped.
    if (inLen % 4 != 0) {
      throw new IllegalArgumentException("Length of Base64 encoded input string is not a multiple of 4.");
    }

    // Count padding characters and remove them
    while (inLen > 0 &&
           in[inOffset + inLen - 1] == '=') {
      --inLen;
    }

    // E.g. "QQ==" strips to 2 chars and yields 2*3/4 = 1 byte.
    int outLen = (inLen * 3) / 4;
    byte[] out = new byte[outLen];
    
    // Convert 4 bytes in to 3 bytes out
    int idx     = inOffset;
    int outIdx  = 0;
    byte b0, b1, b2, b3;
    int  o0, o1, o2;
    // Missing trailing characters are filled with 'A', which decodes to 0, and the bytes they
    // would produce are cut off by outLen.
    final int aVal = 65;
    while (idx < (inOffset + inLen)) {
      b0 = in[idx++];
      b1 = in[idx++];
      if (idx < (inOffset + inLen)) {
        b2 = in[idx++];
      } else {
        b2 = aVal;
      }
      if (idx < (inOffset + inLen)) {
        b3 = in[idx++];
      } else {
        b3 = aVal;
      }
      if ((b0 < 0) || (b1 < 0) || (b2 < 0) || (b3 < 0)) {
        throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
      }
      b0 = base64Values[b0];
      b1 = base64Values[b1];
      b2 = base64Values[b2];
      b3 = base64Values[b3];
      // An '=' anywhere but at the end also maps to -1 and is rejected here.
      if ((b0 < 0) || (b1 < 0) || (b2 < 0) || (b3 < 0)) {
        throw new IllegalArgumentException("Illegal character in Base64 encoded data.");
      } 

      o0 = (b0 << 2) | (b1 >>> 4);
      o1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
      o2 = ((b2 & 3) << 6) | b3;
      out[outIdx++] = (byte) o0;
      if (outIdx < outLen) {
        out[outIdx++] = (byte) o1;
      }
      if (outIdx < outLen) {
        out[outIdx++] = (byte) o2;
      }  
    }
    return out;
  }
}
