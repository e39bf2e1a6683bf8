/*
 * Wraps ORDSYS.ORDIMAGE for JDBC in three layers that work on one struct. Client-side content I/O
 * streams bytes into or out of the nested source's local BLOB. Attribute accessors read and
 * rewrite that nested source or the top-level fields. Server calls return an updated object whose
 * struct this instance adopts. Loading content changes no attribute but the local flag, so height,
 * width and the rest keep their old values until a server call such as setProperties returns a new
 * struct. The package-form overloads work on BLOBs passed in and leave this object as it is.
 */
package oracle.ord.im;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.SQLException;
import java.sql.Timestamp;

import oracle.jpub.runtime.MutableStruct;
import oracle.sql.BFILE;
import oracle.sql.BLOB;
import oracle.sql.CustomDatum;
import oracle.sql.CustomDatumFactory;
import oracle.sql.Datum;
import oracle.sql.STRUCT;

/**
 * Public face of ORDSYS.ORDIMAGE. The attribute accessors work on this object's own struct; the
 * database methods run on the server and this object adopts the struct the server sends back.
 */
public class OrdImage extends OrdImageBase
{
  /**
   * Shared instance that serves only as the factory.
   */
  static final OrdImage _OrdImageFactory = new OrdImage();

  /**
   * Callers pass this to the driver to turn fetched ORDIMAGE STRUCTs into OrdImage objects.
   */
  public static CustomDatumFactory getFactory()
  {
    return _OrdImageFactory;
  }

  // create
  public CustomDatum create(Datum d, int sqlType) throws SQLException
  {
    // A SQL NULL datum maps to a Java null rather than an empty object.
    if( d == null ) return null;
    OrdImage o = new OrdImage();
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    // Later SQL calls run on the connection the object was fetched through.
    o._ctx = new _Ctx( ((STRUCT) d).getConnection() );
    return o;
  }

  /**
   * Sharing rather than copying means a later setter on either object is seen by both.
   */
  private void copyStruct(OrdImageBase obj) throws SQLException
  {
    // Adopts the other object's struct by reference, as OrdVir does. The context stays.
    super._struct = obj._struct;
  }

  // 1. content
  public BLOB getContent() throws SQLException
  {
    // Returns the BLOB locator, so reading from it goes to the database instead of holding the
    // bytes here.
    return get_Source().get_LocalData();
  }

  public void setContent(BLOB content) throws SQLException
  {
    // Every edit of the nested source here ends with set_Source, which puts the edited source back
    // into this object's struct.
    OrdSource source = get_Source();
    source.set_LocalData(content);
    set_Source(source);
  }

  // 2. loadDataFromFile
  public boolean loadDataFromFile(String filename)
          throws SQLException, IOException
  {
    // The file stream is closed in finally, even when writing the BLOB fails.
    InputStream in = new FileInputStream(filename);
    try {
      return loadDataFromInputStream(in);
    }
    finally {
      in.close();
    }
  }

  //  loadDataFromInputStream
  public boolean loadDataFromInputStream(InputStream inpStream)
          throws SQLException, IOException
  {
    // The local BLOB's bytes are replaced in place, so the server sees them through the locator,
    // and the source is marked local.
    OrdSource source = get_Source();
    BLOB content = source.get_LocalData();
    // Truncating first keeps shorter new content from leaving a tail of old bytes: replacing 10
    // bytes with 4 would otherwise leave bytes 5 to 10 in place.
    content.truncate(0);
    // BLOB positions start at 1, so writing begins at the first byte.
    OutputStream out = content.setBinaryStream(1);
    copy(inpStream, out);
    // Closing flushes the last buffered bytes into the BLOB; skipping it could leave the content
    // cut short.
    out.close();
    // The source is marked local only after the bytes are written, and the method reports true on
    // every path that returns.
    source.set_Local(Integer.valueOf(1));
    set_Source(source);
    return true;
  }

  //  loadDataFromByteArray
  public boolean loadDataFromByteArray(byte[] byteArr)
          throws SQLException, IOException
  {
    // The array is read through a stream, so it takes the same path, including the truncate.
    return loadDataFromInputStream(new ByteArrayInputStream(byteArr));
  }

  // 3. getDataInFile
  public boolean getDataInFile(String filename)
         throws SQLException, IOException
  {
    // An existing file with that name is overwritten, and the output is closed even when reading
    // the BLOB fails.
    OutputStream out = new FileOutputStream(filename);
    try {
      copy(getDataInStream(), out);
    }
    finally {
      out.close();
    }
    return true;
  }

  // getDataInStream
  public InputStream getDataInStream() throws SQLException
  {
    return getContent().getBinaryStream();
  }

  // getDataInByteArray
  public byte[] getDataInByteArray()
                        throws SQLException, IOException,
                               OutOfMemoryError
  {
    BLOB content = getContent();
    // The whole content is read into one array starting at position 1, the first BLOB byte.
    return content.getBytes(1, (int) content.length());
  }

  private static void copy(InputStream in, OutputStream out) throws IOException
  {
    byte[] buffer = new byte[8192];
    int n;
    // InputStream.read returns -1 at the end of the stream; the loop also stops on 0, which only a
    // zero-length buffer would give.
    while ((n = in.read(buffer)) > 0) {
      out.write(buffer, 0, n);
    }
  }

/* accessor methods; the int getters give 0 for NULL */

  public int     getHeight() throws SQLException
        { return intValue(get_Height()); }
  /**
   * These setters never store NULL, and a NULL height and a stored 0 both read as 0.
   */
  public void    setHeight( int newHeight ) throws SQLException
        { set_Height(Integer.valueOf(newHeight)); }

  public int     getWidth() throws SQLException
        { return intValue(get_Width()); }
  public void    setWidth( int newWidth ) throws SQLException
        { set_Width(Integer.valueOf(newWidth)); }

  // The length comes from the server's GETCONTENTLENGTH, which reports the attribute.
  public int     getContentLength() throws SQLException
        { return intValue(_getContentLength()); }
  /**
   * Unlike the getter above, this sets the attribute locally without a server call.
   */
  public void    setContentLength( int newContentLength ) throws SQLException
        { set_ContentLength(Integer.valueOf(newContentLength)); }

  public String  getFormat() throws SQLException
        { return get_Format(); }
  public void    setFormat( String newFormat ) throws SQLException
        { set_Format(newFormat); }

  public String  getContentFormat() throws SQLException
        { return get_ContentFormat(); }
  public void    setContentFormat( String newContentFormat ) throws SQLException
        { set_ContentFormat(newContentFormat); }

  public String  getCompressionFormat() throws SQLException
        { return get_CompressionFormat(); }
  public void    setCompressionFormat( String newCompressionFormat ) throws SQLException
        { set_CompressionFormat(newCompressionFormat); }

  public String  getMimeType() throws SQLException
        { return get_MimeType(); }
  public void    setMimeType( String newMimeType ) throws SQLException
        { set_MimeType(newMimeType); }

  private static int intValue(Integer value)
  {
    return value == null ? 0 : value.intValue();
  }

  /**
   * The update time is read from the nested source, while setUpdateTime goes through the server
   * and adopts the result.
   */
  public Timestamp getUpdateTime() throws SQLException
        { return get_Source().get_UpdateTime(); }
  public void    setUpdateTime( Timestamp currentTime ) throws SQLException
        { copyStruct(super._setUpdateTime(currentTime)); }

  /**
   * getSource builds its string on the server, whereas the three getters below read the nested
   * source fields locally.
   */
  public String  getSource() throws SQLException
        { return super._getSource(); }
  public String  getSourceType() throws SQLException
        { return get_Source().get_SrcType(); }
  public String  getSourceLocation() throws SQLException
        { return get_Source().get_SrcLocation(); }
  public String  getSourceName() throws SQLException
        { return get_Source().get_SrcName(); }
  /**
   * All three source fields are replaced together in one write-back.
   */
  public void    setSource(String newSrcType, String newSrcLoc,
                           String newSrcName) throws SQLException
  {
    OrdSource source = get_Source();
    source.set_SrcType(newSrcType);
    source.set_SrcLocation(newSrcLoc);
    source.set_SrcName(newSrcName);
    set_Source(source);
  }

  // 4. local flag
  public boolean isLocal() throws SQLException
  {
    // Only a stored 1 counts as local; NULL maps to 0 through intValue and so reads as not local.
    return intValue(get_Source().get_Local()) == 1;
  }

  public void setLocal() throws SQLException
  {
    OrdSource source = get_Source();
    source.set_Local(Integer.valueOf(1));
    set_Source(source);
  }

  public void clearLocal() throws SQLException
  {
    OrdSource source = get_Source();
    source.set_Local(Integer.valueOf(0));
    set_Source(source);
  }

  // 5. getBFILE
  public BFILE getBFILE() throws SQLException
  {
    return super._getBFILE();
  }

  // 6. deleteContent
  public void deleteContent() throws SQLException
  {
    // The content is deleted on the server and the returned struct is adopted.
    copyStruct(super._deleteContent());
  }

  // 7. export
  public void export( byte[][] ctx,
                      String sourceType,
                      String sourceLocation,
                      String sourceName) throws SQLException
  {
    copyStruct(super._export(ctx, sourceType, sourceLocation, sourceName));
  }

  // The package form: writes the BLOB given, not this object's content.
  public void export( byte[][] ctx, BLOB localData,
                      String sourceType,
                      String sourceLocation,
                      String sourceName) throws SQLException
  {
    super._export(ctx, localData, sourceType, sourceLocation, sourceName);
  }

  // 8. import
  public void importData( byte[][] ctx ) throws SQLException
  {
    copyStruct(super._importData(ctx));
  }

  public void importFrom( byte[][] ctx,
                          String sourceType,
                          String sourceLocation,
                          String sourceName) throws SQLException
  {
    copyStruct(super._importFrom(ctx, sourceType, sourceLocation, sourceName));
  }

  // The package forms: read the source into localData[0], a new BLOB when it is null.
  public void importFrom( byte[][] ctx, BLOB[] localData,
                          String sourceType,
                          String sourceLocation,
                          String sourceName) throws SQLException
  {
    super._importFrom(ctx, localData, sourceType, sourceLocation, sourceName);
  }

  public void importFrom( byte[][] ctx, BLOB[] localData,
                          String sourceType,
                          String sourceLocation,
                          String sourceName,
                          String[] format, String[] mimeType) throws SQLException
  {
    super._importFrom(ctx, localData, sourceType, sourceLocation, sourceName, format, mimeType);
  }

  // 9. process
  public void process( String command ) throws SQLException
  {
    // The command runs on the server against this object, and adopting the returned struct brings
    // back whatever the server changed.
    copyStruct(super._process(command));
  }

  // The package forms: process the image in imageBlob[0].
  public void process( BLOB[] imageBlob, String command ) throws SQLException
  {
    // These forms work only on imageBlob[0], and this object's struct is not touched.
    super._process(imageBlob, command);
  }

  public void process( BLOB[] imageBlob, String command,
                       Integer intParam1, Integer intParam2,
                       String strParam1, String strParam2, String strParam3) throws SQLException
  {
    super._process(imageBlob, command, intParam1, intParam2, strParam1, strParam2, strParam3);
  }

  // 10. setProperties
  public void setProperties() throws SQLException
  {
    // After a load, a call such as this one brings the server's view of the attributes into this
    // object, because the load itself sets only the local flag.
    copyStruct(super._setProperties());
  }

  public void setProperties( String description ) throws SQLException
  {
    // The description travels to the server with the same call, and the returned struct is
    // adopted.
    copyStruct(super._setProperties(description));
  }
}
