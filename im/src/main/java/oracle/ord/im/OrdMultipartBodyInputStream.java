/*
 * Reads the body of one multipart part over a shared OrdMultipartInputStream, stopping just before
 * the boundary delimiter. The constructor takes the boundary from a Content-Type value and builds
 * the delimiter bytes CR LF "--" boundary. open resets the match state before each part, and read
 * scans for the delimiter, handing back any partial match as ordinary data. close drains the rest
 * of the part so the shared stream sits after the delimiter line, and checkDelimiter tests a
 * buffer for the delimiter without its leading CR LF.
 */
package oracle.ord.im;

import java.io.IOException;
import java.io.InputStream;

class OrdMultipartBodyInputStream extends InputStream
{
  OrdMultipartBodyInputStream(OrdMultipartInputStream mpIn,
                              String delimiter)
    throws OrdHttpUploadException
  {
    this.mpIn = mpIn;
    this.aByte = new byte[1];

    // The delimiter argument is parsed as a Content-Type value such as multipart/form-data;
    // boundary=xyz. Entity 0 is the media type, and entity 1 must be boundary with a value, or
    // error 101 is thrown.
    OrdMultipartHeader contentTypeHeader = 
      new OrdMultipartHeader(OrdMultipartBodyInputStream.CONTENT_TYPE_HEADER,
                             delimiter,
                             true);
    String boundaryName = contentTypeHeader.getHeaderEntity(1);
    String boundaryValue = contentTypeHeader.getHeaderEntityValue(1);

    if (boundaryName == null || 
        !boundaryName.equalsIgnoreCase(BOUNDARY_ENTITY) ||
        boundaryValue == null) {
      throw new OrdHttpUploadException(101, contentTypeHeader.getHeader());
    }

    // For boundary xyz the delimiter is the 7 bytes CR LF - - x y z.
    this.delimiterLen = 4 + boundaryValue.length();
    this.delimiter = new byte[delimiterLen];

    this.delimiter[0] = CR;
    this.delimiter[1] = LF;
    this.delimiter[2] = DASH;
    this.delimiter[3] = DASH;

    OrdMultipartUtil.copyStringToByteArray(boundaryValue, 
                                           this.delimiter, 
                                           4);
  }

  void open()
  {
    this.delimiterOffset = 0;
    this.delimiterMatched = 0;
    this.lastByteRead = -1;
    this.endOfData = false;
  }

  public int read()
    throws IOException
  {
    int c;
    if (read(this.aByte,0,1) > 0) {
      // Masking keeps byte values in 0..255 so they cannot be confused with the -1 end marker.
      c = this.aByte[0] & 0xff;
    }
    else {
      c = -1;
    }    
    return c;
  }

  /**
   * Data bytes are copied until a CR; from there bytes are matched against the delimiter. On a
   * mismatch at position k, the first k delimiter bytes are queued as data and the mismatched byte
   * stays in lastByteRead to be examined next, so a CR that breaks one match can start another.
   * After a full match, an optional "--" marks the final boundary and CR LF must follow, otherwise
   * error 110 or 109 is thrown. Returns the count copied, or -1 once endOfData is set.
   */
  public int read(byte dst[], int offset, int len)
    throws IOException
  {
    int inptLen = len;
    if (this.endOfData) {
      return -1;
    }
    while (len > 0) 
    {
      int nread;        
      if (delimiterMatched > 0) 
      {
        // hand out the bytes of a partial delimiter match as data
        if (delimiterMatched > len) {
          nread = len;
        }
        else {
          nread = delimiterMatched;
        }
        System.arraycopy(delimiter,delimiterOffset,dst,offset,nread);
        len -= nread;
        offset += nread;
        delimiterMatched -= nread;
        delimiterOffset += nread;
      }
      else {
        if (lastByteRead == -1) {
          lastByteRead = mpIn.read();
        }
        while (len > 0 && lastByteRead != CR) 
        {
          dst[offset] = (byte)lastByteRead;
          offset++;
          len--;
          lastByteRead = mpIn.read();
        }
        if (len == 0) {
          break;
        }
        delimiterOffset = 0;
        delimiterMatched = 1;
        while (delimiterMatched < delimiterLen 
           && (lastByteRead = mpIn.read()) == delimiter[delimiterMatched])
        {
          delimiterMatched++;
        }
        if (delimiterMatched >= delimiterLen) {
          lastByteRead = mpIn.read();
          if (lastByteRead == DASH) {
            lastByteRead = mpIn.read();
            if (lastByteRead != DASH) 
            {
              throw 
                new OrdHttpUploadException(
                        110,
                        "0x" + Integer.toHexString(lastByteRead));
            }
            lastByteRead = mpIn.read();
          }
          if (lastByteRead == CR) 
          {
            lastByteRead = mpIn.read();
            if (lastByteRead == LF) 
            {
              // Clearing the held byte makes the next part's first read fetch a fresh byte from
              // mpIn.
              lastByteRead = -1;
              this.endOfData = true;
              break;
            }
            else 
            {
              throw new OrdHttpUploadException(109);
            }
          }
          else {
            throw new OrdHttpUploadException(
                        110,
                        "0x" + Integer.toHexString(lastByteRead));
          }
        }
      }
    }

    return inptLen - len;
  }

  /**
   * Reading in 512-byte chunks until endOfData discards the remainder of the part; calling close
   * after endOfData does nothing.
   */
  public void close()
    throws IOException 
  {
    if (!this.endOfData) 
    {
      int len = 512;
      byte dst[] = new byte[len];
      while (!this.endOfData) {
        read(dst,0,len);
      }
    }
  }

  /**
   * For boundary xyz, endPos is 5 and the first 5 bytes must equal "--xyz"; a buffer shorter than
   * 5 bytes returns false.
   */
  boolean checkDelimiter(byte bytesIn[], int nBytes)
  {
    int endPos = this.delimiterLen - 2;

    if (nBytes < endPos) {
      return false;
    }

    for (int checkPos = 0, delPos = 2; checkPos < endPos; checkPos++, delPos++) 
    {
      if (bytesIn[checkPos] != this.delimiter[delPos]) {
        return false;
      }
    }
    return true;
  }

  private OrdMultipartInputStream mpIn;

  private byte delimiter[];

  private int delimiterLen;

  /**
   * Index into delimiter of the next queued partial-match byte to hand out.
   */
  private int delimiterOffset;

  /**
   * Count of matched delimiter bytes still owed to the caller as data; 0 means none are pending.
   */
  private int delimiterMatched;

  /**
   * Byte read ahead from mpIn but not yet consumed, or -1 when none is held.
   */
  private int lastByteRead;

  private byte aByte[];

  private boolean endOfData;

  private static final int CR = 0x0D;

  private static final int LF = 0x0A;

  private static final int DASH = 0x2D;

  private static final String CONTENT_TYPE_HEADER = "Content-Type";

  private static final String BOUNDARY_ENTITY = "boundary";

}
