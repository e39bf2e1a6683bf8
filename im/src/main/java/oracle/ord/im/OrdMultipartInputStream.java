package oracle.ord.im;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the request body a byte at a time and counts the bytes off the content length.
 */
class OrdMultipartInputStream  {

  OrdMultipartInputStream(InputStream in, int contentLength)
  {
    this.in = in;
    this.lengthRemaining = contentLength;
  }

  /**
   * Returns the next byte as 0 to 255. It never returns -1: reading once the content length is
   * used up, or after the stream ended early, throws 107.
   */
  int read()
    throws IOException
  {
    if (this.lengthRemaining <= 0) {
      throw new OrdHttpUploadException(107, "content length used up");
    }
    int c = this.in.read();
    if (c < 0) {
      throw new OrdHttpUploadException(107, "stream ended " + this.lengthRemaining
                                            + " bytes before the content length");
    }
    this.lengthRemaining--;
    return c;
  }

  int getLengthRemaining()
  {
    return this.lengthRemaining;
  }

  void close()
    throws IOException
  {
    this.in.close();
  }

  private InputStream in;

  private int lengthRemaining;

}
