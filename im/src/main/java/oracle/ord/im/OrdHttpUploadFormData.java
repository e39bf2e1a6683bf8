package oracle.ord.im;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletRequest;

/**
 * Parses a multipart/form-data request and gives access to its text fields and uploaded files.
 * The request's own parameters come first among the text field values.
 */
public class OrdHttpUploadFormData  {

  public OrdHttpUploadFormData(ServletRequest request)
  {
    this.request = request;
    this.form = new OrdHttpUploadForm(request);
  }

  /**
   * Reads the whole request body. Files are kept in memory while together they fit in maxMemory
   * bytes; larger ones go to temporary files in tempDirectory (the system one when null). On
   * failure the form is released.
   */
  public void parseFormData(int maxMemory, String tempDirectory)
    throws IOException
  {
    String contentType = this.request.getContentType();
    if (contentType == null) {
      contentType = "";  // fails with 101 like any other type without a boundary
    }
    new OrdMultipartParser().parseFormData(this.request.getInputStream(),
                                           this.request.getContentLength(),
                                           contentType,
                                           maxMemory,
                                           tempDirectory,
                                           this.request.getCharacterEncoding(),
                                           this.form);
  }

  /**
   * Returns the first value of the text field, or null when there is none.
   */
  public String getParameter(String name)
  {
    return this.form.getParameter(name);
  }

  public String[] getParameterValues(String name)
  {
    return this.form.getParameterValues(name);
  }

  public Enumeration getParameterNames()
  {
    return this.form.getParameterNames();
  }

  /**
   * Returns the first file sent under the name, or null when there is none.
   */
  public OrdHttpUploadFile getFileParameter(String name)
  {
    return this.form.getFileParameter(name);
  }

  public OrdHttpUploadFile[] getFileParameterValues(String name)
  {
    return this.form.getFileParameterValues(name);
  }

  public Enumeration getFileParameterNames()
  {
    return this.form.getFileParameterNames();
  }

  /**
   * Deletes the temporary files and drops the form. Must be the last call.
   */
  public void release()
  {
    this.form.release();
  }

  private ServletRequest request;

  private OrdHttpUploadForm form;

}
