/*
 * Drives the multipart form parser through its public entry point, using mocked servlet requests
 * whose input streams deliver ISO-8859-1 bytes. One test parses text fields, a repeated name, a
 * UTF-8 field and two files under a 10-byte memory budget, checks which file spills to a temp
 * file, and checks that release removes it. The other tests check the error codes for a missing
 * boundary, a missing Content-Disposition, an extra header on a text part, and a body cut short,
 * and each also requires that the input stream be closed.
 */
package oracle.ord.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Parses bodies built byte for byte (chars are ISO-8859-1 bytes) through the public entry.
 */
public class OrdHttpUploadFormDataTest {

  /**
   * The folder receives spilled files, so counting its entries shows how many went to disk.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The timeout makes a parser that stops advancing fail the test instead of hanging it.
   */
  @Test(timeout = 5000)
  public void parsesFieldsAndFilesInMemoryAndInTempFile() throws IOException
  {
    // The big file's first 7 bytes (the budget left) end inside a CR LF "--" run that only partly
    // matches the delimiter, so those bytes are handed out over two reads.
    String big = "01\r\n--XyQ\r\n--X\u00ff\r";
    ServletRequest req = request(CT,
        "--XyZ\r\n" + text("a") + "1\r\n"
        + "--XyZ\r\n" + text("b") + "\u00c3\u00a9\r\n"   // UTF-8 bytes of e-acute
        + "--XyZ\r\n" + text("a") + "2\r\n"
        + "--XyZ\r\n" + file("s.txt", "text/plain") + "abc\r\n"
        + "--XyZ\r\n" + file("b.png", "image/png") + big + "\r\n"
        + "--XyZ--\r\n");
    // UTF-8 is what turns field b's two bytes C3 A9 into the single char é.
    when(req.getCharacterEncoding()).thenReturn("UTF-8");
    // The request's own parameter a=0 comes first in getParameterValues, ahead of the parsed
    // values 1 and 2.
    when(req.getParameterNames()).thenReturn(Collections.enumeration(Arrays.asList("a")));
    when(req.getParameterValues("a")).thenReturn(new String[] {"0"});

    OrdHttpUploadFormData data = new OrdHttpUploadFormData(req);
    data.parseFormData(10, tmp.getRoot().getPath());  // 3 bytes fit, then 7 are left for the big one

    assertArrayEquals(new String[] {"0", "1", "2"}, data.getParameterValues("a"));
    assertEquals("\u00e9", data.getParameter("b"));
    // The parameter names are the distinct text field names; file fields are listed apart.
    assertEquals(new HashSet<Object>(Arrays.asList("a", "b")),
                 new HashSet<Object>(Collections.list(data.getParameterNames())));
    // "f" is listed once, although it holds two files.
    assertEquals(Arrays.asList("f"), Collections.list(data.getFileParameterNames()));
    OrdHttpUploadFile files[] = data.getFileParameterValues("f");
    assertEquals(2, files.length);
    check(files[0], "s.txt", "text/plain", "abc");
    check(files[1], "b.png", "image/png", big);
    // Only big, at 16 bytes, exceeds the 7 bytes left, so exactly one temp file exists.
    assertEquals(1, tmp.getRoot().list().length);

    data.release();
    // release deletes the spilled file.
    assertEquals(0, tmp.getRoot().list().length);
  }

  @Test
  public void noBoundaryRaises101() throws IOException
  {
    // A null content type carries no boundary, so the parser raises 101.
    assertEquals(101, errorCode(request(null, "--XyZ\r\n" + text("a") + "1\r\n--XyZ--\r\n")));
  }

  @Test
  public void partWithoutContentDispositionRaises104() throws IOException
  {
    assertEquals(104, errorCode(request(CT,
        "--XyZ\r\nContent-Type: text/plain\r\n\r\n1\r\n--XyZ--\r\n")));
  }

  @Test
  public void textPartWithSecondHeaderRaises106() throws IOException
  {
    // A text part, one without a filename, may not have a second header, so Content-Type there
    // raises 106.
    assertEquals(106, errorCode(request(CT,
        "--XyZ\r\nContent-Disposition: form-data; name=\"a\"\r\nContent-Type: text/plain\r\n\r\n"
        + "1\r\n--XyZ--\r\n")));
  }

  @Test(timeout = 5000)
  public void bodyCutShortRaises107AndLeavesNoTempFile() throws IOException
  {
    // The stream ends inside a file already going to a temp file, far short of the length sent.
    String body = "--XyZ\r\n" + file("b.png", "image/png")
                  + new String(new char[9000]).replace('\0', 'x');
    ServletRequest req = request(CT, body);
    // The declared length far exceeds what the stream delivers, so the stream ends early.
    when(req.getContentLength()).thenReturn(Integer.MAX_VALUE);
    assertEquals(107, errorCode(req));
    assertEquals(0, tmp.getRoot().list().length);
  }

  /**
   * With boundary XyZ, each delimiter line in the bodies reads "--XyZ".
   */
  private static final String CT = "multipart/form-data; boundary=XyZ";

  private static String text(String name)
  {
    return "Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n";
  }

  private static String file(String fileName, String type)
  {
    // Every file part uses field name f and adds a filename and a Content-Type header.
    return "Content-Disposition: form-data; name=\"f\"; filename=\"" + fileName + "\"\r\n"
           + "Content-Type: " + type + "\r\n\r\n";
  }

  private static ServletRequest request(String contentType, String body) throws IOException
  {
    byte bytes[] = body.getBytes(StandardCharsets.ISO_8859_1);
    ServletRequest req = mock(ServletRequest.class);
    // The stream stays a mock that forwards reads to the byte array, so verify can later check
    // that close was called.
    when(req.getInputStream()).thenReturn(
        mock(ServletInputStream.class, delegatesTo(new ByteArrayInputStream(bytes))));
    when(req.getContentType()).thenReturn(contentType);
    when(req.getContentLength()).thenReturn(bytes.length);
    return req;
  }

  /**
   * Parses with a small memory budget and returns the error code. The input must be closed.
   */
  private int errorCode(ServletRequest req) throws IOException
  {
    try {
      new OrdHttpUploadFormData(req).parseFormData(0, tmp.getRoot().getPath());
    } catch (OrdHttpUploadException e) {
      // getInputStream returns the same mock each time, so this checks close on the stream the
      // parser read.
      verify(req.getInputStream()).close();
      return e.getErrorCode();
    }
    // Reaching this line means the parse succeeded, which these tests treat as a failure.
    throw new AssertionError("no exception");
  }

  private static void check(OrdHttpUploadFile f, String name, String type, String bytes)
    throws IOException
  {
    assertEquals(name, f.getOriginalFileName());
    assertEquals(type, f.getMimeType());
    assertEquals(bytes.length(), f.getContentLength());
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    InputStream in = f.getInputStream();
    for (int c; (c = in.read()) >= 0; ) {
      out.write(c);
    }
    in.close();
    // Decoding as ISO-8859-1 maps each byte back to the char it was made from, so the text
    // compares exactly.
    assertEquals(bytes, new String(out.toByteArray(), StandardCharsets.ISO_8859_1));
  }

}
