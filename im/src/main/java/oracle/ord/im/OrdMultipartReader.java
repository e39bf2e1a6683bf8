package oracle.ord.im;

import java.io.IOException;
import java.util.Arrays;

/**
 * Reads the lines before a part body from the raw stream, and a text part body from the body
 * stream. One buffer serves every read and doubles when a line or body does not fit.
 */
class OrdMultipartReader  {

  OrdMultipartReader(OrdMultipartInputStream mpIn,
                     OrdMultipartBodyInputStream mpBodyIn)
  {
    this.mpIn = mpIn;
    this.mpBodyIn = mpBodyIn;
    this.bytes = new byte[BUFFER_SIZE];
  }

  /**
   * Reads the first line, LF included, and tells whether it opens with the boundary.
   */
  boolean readCheckDelimiter()
    throws IOException
  {
    int nBytes = readLine();
    return this.mpBodyIn.checkDelimiter(this.bytes, nBytes);
  }

  /**
   * Reads one header line. Returns null for the empty line that ends the headers.
   */
  OrdMultipartHeader readHeader(boolean parseEntities)
    throws IOException
  {
    int nBytes = readLine() - 1;  // without the LF
    if (nBytes > 0 && this.bytes[nBytes - 1] == CR) {
      nBytes--;
    }
    if (nBytes == 0) {
      return null;
    }
    return new OrdMultipartHeader(this.bytes, nBytes, parseEntities);
  }

  /**
   * Reads the opened part body up to its delimiter and decodes it, one byte per char when
   * encoding is null.
   */
  String readBody(String encoding)
    throws IOException
  {
    int nBytes = 0;
    int nRead;
    while ((nRead = this.mpBodyIn.read(this.bytes, nBytes, this.bytes.length - nBytes)) > 0)
    {
      nBytes += nRead;
      if (nBytes == this.bytes.length) {
        this.bytes = Arrays.copyOf(this.bytes, 2 * nBytes);
      }
    }
    if (encoding == null) {
      return OrdMultipartUtil.byteArrayToString(this.bytes, 0, nBytes);
    }
    return new String(this.bytes, 0, nBytes, encoding);
  }

  /**
   * Reads up to and including the next LF and returns the number of bytes read.
   */
  private int readLine()
    throws IOException
  {
    int nBytes = 0;
    int c;
    do {
      if (nBytes == this.bytes.length) {
        this.bytes = Arrays.copyOf(this.bytes, 2 * nBytes);
      }
      c = this.mpIn.read();
      this.bytes[nBytes++] = (byte)c;
    } while (c != LF);
    return nBytes;
  }

  private OrdMultipartInputStream mpIn;

  private OrdMultipartBodyInputStream mpBodyIn;

  private byte bytes[];

  private static final int BUFFER_SIZE = 1024;

  private static final int CR = 0x0D;

  private static final int LF = 0x0A;

}
