package oracle.ord.im;

import java.io.IOException;

/**
 * Raised when the multipart/form-data body cannot be parsed. The error code tells what failed, and
 * the message says it in words, followed by the detail when one is given.
 */
public class OrdHttpUploadException extends IOException  {

  OrdHttpUploadException(int code)
  {
    this(code, null);
  }

  OrdHttpUploadException(int code, String detail)
  {
    super(message(code, detail));
    this.errorCode = code;
  }

  /**
   * Returns the code the failure was raised with, 101 to 110.
   */
  public int getErrorCode()
  {
    return this.errorCode;
  }

  private static String message(int code, String detail)
  {
    String text = "upload error " + code;
    if (code >= FIRST_CODE && code < FIRST_CODE + MESSAGES.length) {
      text += ": " + MESSAGES[code - FIRST_CODE];
    }
    if (detail != null) {
      text += ": " + detail;
    }
    return text;
  }

  private int errorCode;

  private static final int FIRST_CODE = 101;

  private static final String MESSAGES[] = {
    "no boundary entity in the Content-Type header",                     // 101
    "could not find the first boundary in the form data",                // 102
    "a part has no headers, so no Content-Disposition header",           // 103
    "the first header of a part is not Content-Disposition",             // 104
    "malformed Content-Disposition header",                              // 105
    "a text part carries a header other than Content-Disposition",       // 106
    "read past the content length or the end of the input stream",       // 107
    "header line without a colon",                                       // 108
    "no LF after the CR following a boundary",                           // 109
    "unexpected byte after a boundary"                                   // 110
  };

}
