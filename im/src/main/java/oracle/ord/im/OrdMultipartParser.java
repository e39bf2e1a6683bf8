/*
 * Parses a multipart/form-data body into an OrdHttpUploadForm. parseFormData wraps the input in an
 * OrdMultipartInputStream bounded by the content length, builds the body stream and the reader
 * that share it, and runs doParse; on failure the form is released, and the stream is closed in
 * every case. doParse loops while bytes remain, reading each part's Content-Disposition. It then
 * either reads further headers and streams the body into an OrdHttpUploadFile, or reads the body
 * as a single string field. Each part is bracketed by mpBodyIn.open and close, so the next loop
 * starts after its delimiter.
 */
package oracle.ord.im;

import java.io.IOException;
import java.io.InputStream;

class OrdMultipartParser {

  OrdMultipartParser()
  {
  }

  /**
   * boundary is passed whole to OrdMultipartBodyInputStream, which parses it as a Content-Type
   * value and takes the boundary entity from it.
   */
  void parseFormData(InputStream inStream,
                     int contentLength,
                     String boundary,
                     int maxLen,
                     String tmpdir,
                     String encoding,
                     OrdHttpUploadForm newForm)
    throws IOException 
  {
    this.mpIn = new OrdMultipartInputStream(inStream, contentLength);
    
    this.characterEncoding = encoding;
    // success is set only after doParse returns, so any exception, including unchecked ones,
    // leaves it false and triggers newForm.release.
    boolean success = false;
    try 
    {
      this.mpBodyIn = new OrdMultipartBodyInputStream(this.mpIn, boundary);
      this.mpReader = new OrdMultipartReader(this.mpIn,
                                             this.mpBodyIn);
      doParse(boundary, maxLen, tmpdir, newForm);
      success = true;      // successfully done parsing the form data
    }
    finally
    {
      if (!success) {
        newForm.release(); // clean up
      }
      this.mpIn.close();
      this.mpIn = null;
      this.mpBodyIn = null;
      this.mpReader = null;
    }
  }

  void doParse(String boundary, 
               int maxLen,
               String tmpdir, 
               OrdHttpUploadForm newForm)
    throws IOException 
  {
    // When readCheckDelimiter reports false, one open-and-close pass consumes input up to and past
    // the next delimiter; any failure there becomes error 102.
    if (!this.mpReader.readCheckDelimiter()) 
    {
      try {  // makes one pass through the form data
        this.mpBodyIn.open();
        this.mpBodyIn.close();
      } catch (Exception ex) {
        throw new OrdHttpUploadException(102);
      }
    }

    OrdMultipartHeader dataHeader;
    while (this.mpIn.getLengthRemaining() > 0)
    {
      String name, value;
      // Entity parsing is requested so the disposition's form-data, name and filename parts are
      // split out.
      dataHeader = 
          this.mpReader.readHeader(true);
      if (dataHeader == null) {
        throw new OrdHttpUploadException(103);
      }
      name = dataHeader.getHeaderName();
      value = dataHeader.getHeaderValue();
      if (!name.equalsIgnoreCase(CONTENT_DISP_HEADER)) {
        throw new OrdHttpUploadException(104,
                                         dataHeader.getHeader());
      }

      String entity1Name = dataHeader.getHeaderEntity(1);
      String entity1Value = dataHeader.getHeaderEntityValue(1);
      String entity2Name = dataHeader.getHeaderEntity(2);
      String entity2Value = dataHeader.getHeaderEntityValue(2);

      String valueName = dataHeader.getHeaderEntity(0);
      // Entity 0 must be form-data and entity 1 must be name, compared case-insensitively,
      // otherwise error 105 is thrown.
      if (valueName == null || 
          !valueName.equalsIgnoreCase(FORM_DATA_ENTITY) ||
          entity1Name == null || 
          !entity1Name.equalsIgnoreCase(NAME_ENTITY)) 
      {
        throw new OrdHttpUploadException(105,
                                         dataHeader.getHeader());
      }

      /* no name=xxx in content-disposition */
      if (entity1Value == null) { 
        entity1Value = "";  // no name
      }
      else if (this.characterEncoding != null) 
      {
        // The parsed name is turned back into bytes and decoded with the given character encoding.
        entity1Value = 
          new String(OrdMultipartUtil.stringToByteArray(entity1Value),this.characterEncoding);
      }

      this.mpBodyIn.open();
      // A filename entity, or any value in entity 2, marks a file part; an entity 2 with any other
      // name is error 105.
      if (entity2Name != null || entity2Value != null) 
      {
        if (entity2Name == null || 
            !entity2Name.equalsIgnoreCase(FILENAME_ENTITY))
        {
          throw new OrdHttpUploadException(105,
                                           dataHeader.getHeader());
        }
        String fileContentType = "";
        // Headers are read until readHeader returns null. The last Content-Type seen becomes the
        // file's type, and if there is none the type stays "".
        while ((dataHeader = this.mpReader.readHeader(false)) != null) 
        {
          name = dataHeader.getHeaderName();
          value = dataHeader.getHeaderValue();
          if (name.equalsIgnoreCase(CONTENT_TYPE_HEADER)) {
            fileContentType = value;
          }
        }
        /* no filename="xxx" in content-disposition */
        if (entity2Value == null) {
          entity2Value = "";  // no file name
        }
        else if (this.characterEncoding != null)
        {
          entity2Value = 
            new String(OrdMultipartUtil.stringToByteArray(entity2Value),this.characterEncoding);
        }
        OrdHttpUploadFile newFile = 
             new OrdHttpUploadFile(entity2Value, fileContentType, this.mpBodyIn);
        // maxLen is a budget shared across all file parts: each file's byte count is subtracted
        // and the result clamped at 0, e.g. 1000 with files of 600 and then 700 leaves 400 and
        // then 0.
        int nRead = newFile.readFromPostData(this.mpIn.getLengthRemaining(),
                                             maxLen, tmpdir);
        maxLen -= nRead;
        if (maxLen < 0) {
          maxLen = 0;
        }
        newForm.addFile(entity1Value, newFile);
      }
      else 
      {
        // A plain field may carry no header besides Content-Disposition; any other header is error
        // 106.
        dataHeader = this.mpReader.readHeader(false);
        if (dataHeader != null) {
          throw new OrdHttpUploadException(106,
                                           dataHeader.getHeader());
        }
        String formValue = this.mpReader.readBody(this.characterEncoding);
        newForm.addString(entity1Value, formValue);
      }
      // Closing drains whatever the part handler left unread, so the next header read starts after
      // this part's delimiter line.
      this.mpBodyIn.close();
    }
  }

  private OrdMultipartInputStream mpIn;

  private OrdMultipartBodyInputStream mpBodyIn;

  private OrdMultipartReader mpReader;

  private String characterEncoding;

  private static final String FORM_DATA_ENTITY = "form-data";

  private static final String NAME_ENTITY = "name";

  private static final String FILENAME_ENTITY = "filename";

  private static final String CONTENT_TYPE_HEADER = "Content-Type";

  private static final String CONTENT_DISP_HEADER = "Content-Disposition";

  private static final int CR = 0x0D;

  private static final int LF = 0x0A;

  private static final int DASH = 0x2D;

}
