package oracle.ord.im;

import java.nio.charset.StandardCharsets;

/**
 * Converts between strings and bytes one byte per char (ISO-8859-1), so that any byte sequence
 * survives the round trip and can be decoded again with another encoding.
 */
class OrdMultipartUtil  {

  /**
   * Stores the low byte of each char of s into dst from offset on.
   */
  static void copyStringToByteArray(String s, byte dst[], int offset)
  {
    for (int n = 0; n < s.length(); n++) {
      dst[offset + n] = (byte)s.charAt(n);
    }
  }

  static byte[] stringToByteArray(String s)
  {
    return s.getBytes(StandardCharsets.ISO_8859_1);
  }

  static String byteArrayToString(byte b[], int off, int len)
  {
    return new String(b, off, len, StandardCharsets.ISO_8859_1);
  }

}
