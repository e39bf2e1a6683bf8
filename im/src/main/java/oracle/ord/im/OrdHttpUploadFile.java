package oracle.ord.im;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * One uploaded file. It is held in memory when it fits in the memory budget left, and in a
 * temporary file otherwise.
 */
public class OrdHttpUploadFile  {

  OrdHttpUploadFile(String fileName,
                    String contentType,
                    OrdMultipartBodyInputStream in)
  {
    this.fileName = fileName;
    this.contentType = contentType;
    this.in = in;
  }

  /**
   * Reads the opened part body. maxLen is the memory budget left; the body is shorter than
   * lengthRemaining, so the smaller of the two bounds the memory buffer. A body longer than that
   * goes to a temporary file in tmpdir (the system one when null). Returns the bytes kept in
   * memory, 0 when the body went to a file.
   */
  int readFromPostData(int lengthRemaining, int maxLen, String tmpdir)
    throws IOException
  {
    int limit = Math.min(maxLen, lengthRemaining);
    byte buf[] = new byte[Math.min(limit, BUFFER_SIZE)];
    int nBytes = 0;
    int nRead = 0;
    while (nBytes < limit && (nRead = this.in.read(buf, nBytes, buf.length - nBytes)) > 0)
    {
      nBytes += nRead;
      if (nBytes == buf.length && nBytes < limit) {
        buf = Arrays.copyOf(buf, (int)Math.min(2L * nBytes, limit));
      }
    }
    // A full buffer may hold the whole body or only its start: one more read tells.
    byte chunk[] = new byte[BUFFER_SIZE];
    if (nBytes == limit) {
      nRead = this.in.read(chunk, 0, chunk.length);
    }
    if (nRead <= 0) {
      this.data = (nBytes == buf.length) ? buf : Arrays.copyOf(buf, nBytes);
      this.contentLength = nBytes;
      return nBytes;
    }

    this.tmpFile = File.createTempFile(TEMP_PREFIX, null,
                                       (tmpdir == null) ? null : new File(tmpdir));
    boolean success = false;
    OutputStream out = new FileOutputStream(this.tmpFile);
    try
    {
      out.write(buf, 0, nBytes);
      do {
        out.write(chunk, 0, nRead);
        nBytes += nRead;
      } while ((nRead = this.in.read(chunk, 0, chunk.length)) > 0);
      this.contentLength = nBytes;
      success = true;
    }
    finally
    {
      out.close();
      if (!success) {
        release();  // the form does not hold this file yet
      }
    }
    return 0;
  }

  /**
   * Deletes the temporary file and drops the bytes held in memory.
   */
  void release()
  {
    if (this.tmpFile != null) {
      this.tmpFile.delete();
      this.tmpFile = null;
    }
    this.data = null;
  }

  /**
   * Returns the file name the client sent, "" when it sent none.
   */
  public String getOriginalFileName()
  {
    return this.fileName;
  }

  /**
   * Returns the part's Content-Type, "" when it had none.
   */
  public String getMimeType()
  {
    return this.contentType;
  }

  public int getContentLength()
  {
    return this.contentLength;
  }

  /**
   * Returns a new stream over the file's bytes, from memory or from the temporary file.
   */
  public InputStream getInputStream()
    throws IOException
  {
    if (this.tmpFile != null) {
      return new FileInputStream(this.tmpFile);
    }
    return new ByteArrayInputStream(this.data);
  }

  private String fileName;

  private String contentType;

  private OrdMultipartBodyInputStream in;

  private byte data[];

  private File tmpFile;

  private int contentLength;

  private static final int BUFFER_SIZE = 8192;

  private static final String TEMP_PREFIX = "upload";

}
