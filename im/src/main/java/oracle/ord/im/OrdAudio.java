/*
 * Wraps the ORDSYS.ORDAUDIO object type for JDBC. The static factory turns fetched STRUCTs into
 * instances bound to their connection. The database methods delegate to the base's server calls,
 * and the attribute accessors read and write the local struct. A server call that changes the
 * object returns or fills in a new object, and copyStruct makes this instance share that object's
 * struct so later getters see the change. Methods that skip copyStruct either only read from the
 * server or work on LOBs passed in, and they leave this struct as it was.
 */
package oracle.ord.im;

import java.sql.SQLException;
import java.sql.Timestamp;

import oracle.jpub.runtime.MutableStruct;
import oracle.sql.BFILE;
import oracle.sql.BLOB;
import oracle.sql.CLOB;
import oracle.sql.CustomDatum;
import oracle.sql.CustomDatumFactory;
import oracle.sql.Datum;
import oracle.sql.STRUCT;

/**
 * Public face of ORDSYS.ORDAUDIO. Each database method runs the base's call on the server, adopts
 * the updated object the server hands back (its return value or bases[0]) and returns the function
 * result. The holders (ctx and the arrays) are in/out as in the base.
 */
public class OrdAudio extends OrdAudioBase
{
  /**
   * Shared instance that serves only as the factory.
   */
  static final OrdAudio _OrdAudioFactory = new OrdAudio();

  /**
   * Callers hand this to the driver, e.g. stmt.getCustomDatum(i, OrdAudio.getFactory()), in the
   * way UploadServer does for OrdVir.
   */
  public static CustomDatumFactory getFactory()
  {
    return _OrdAudioFactory;
  }

  // create
  public CustomDatum create(Datum d, int sqlType) throws SQLException
  {
    // A SQL NULL datum maps to a Java null rather than an empty object.
    if( d == null ) return null;
    OrdAudio o = new OrdAudio();
    // Wrapping in a MutableStruct with this class's SQL type and attribute factory lets the set_
    // accessors change attributes on the Java side.
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    // Later SQL calls run on the connection the object was fetched through.
    o._ctx = new _Ctx( ((STRUCT) d).getConnection() );
    return o;
  }

  /**
   * Because the struct is shared rather than copied, a setter run afterwards on either object
   * changes what both see.
   */
  private void copyStruct(OrdAudioBase obj) throws SQLException
  {
    // Adopts the other object's struct by reference, as OrdVir does. The context stays.
    super._struct = obj._struct;
  }

  // 1. import and export
  public void importData( byte[][] ctx ) throws SQLException
  {
    // The server returns the updated object, and adopting its struct makes whatever the import
    // changed visible through the getters below.
    copyStruct(super._importData(ctx));
  }

  public void importFrom( byte[][] ctx, String sourceType,
                          String sourceLocation, String sourceName) throws SQLException
  {
    // The source is named and imported in one server call, and the resulting state is adopted like
    // importData's.
    copyStruct(super._importFrom(ctx, sourceType, sourceLocation, sourceName));
  }

  // The package forms: read the source into localData[0], a new BLOB when it is null.
  public void importFrom( byte[][] ctx, BLOB[] localData, String sourceType,
                          String sourceLocation, String sourceName) throws SQLException
  {
    // Nothing is adopted here: the result lands in localData[0] and this object's struct is
    // unchanged.
    super._importFrom(ctx, localData, sourceType, sourceLocation, sourceName);
  }

  public void importFrom( byte[][] ctx, BLOB[] localData, String sourceType,
                          String sourceLocation, String sourceName,
                          String[] format, String[] mimeType) throws SQLException
  {
    // Same as the form above, with format and mimeType as further one-element holders alongside
    // localData.
    super._importFrom(ctx, localData, sourceType, sourceLocation, sourceName, format, mimeType);
  }

  public void export( byte[][] ctx, String sourceType,
                      String sourceLocation, String sourceName) throws SQLException
  {
    // Adopts the returned struct so that any change the server makes to this object during export
    // shows here.
    copyStruct(super._export(ctx, sourceType, sourceLocation, sourceName));
  }

  // The package form: writes the BLOB given, not this object's content.
  public void export( byte[][] ctx, BLOB localData, String sourceType,
                      String sourceLocation, String sourceName) throws SQLException
  {
    // This object is left as it was.
    super._export(ctx, localData, sourceType, sourceLocation, sourceName);
  }

  // 2. content and source
  public void deleteContent() throws SQLException
  {
    // After adoption the getters report the server's view of the emptied object.
    copyStruct(super._deleteContent());
  }

  public String getSource() throws SQLException
  {
    // A read-only server call, so no struct is adopted, as with getBFILE and getContentLength.
    return super._getSource();
  }

  public BFILE getBFILE() throws SQLException
  {
    return super._getBFILE();
  }

  public void setUpdateTime( Timestamp currentTime ) throws SQLException
  {
    // The timestamp goes to the server and returns in the adopted struct; it is not set locally.
    copyStruct(super._setUpdateTime(currentTime));
  }

  public Integer getContentLength() throws SQLException
  {
    return super._getContentLength();
  }

  public Integer getContentLength( byte[][] ctx ) throws SQLException
  {
    return super._getContentLength(ctx);
  }

  public void getContentInLob( byte[][] ctx, BLOB[] localData,
                               String[] mimeType, String[] format) throws SQLException
  {
    // localData[0], mimeType[0] and format[0] are filled by the server. Unlike the import package
    // forms, this object's state is adopted as well.
    copyStruct(super._getContentInLob(ctx, localData, mimeType, format));
  }

  // 3. properties and attributes
  public void setProperties( byte[][] ctx ) throws SQLException
  {
    // The adopted struct carries the attributes the server set, which getNumberOfChannels and the
    // other getters then read.
    copyStruct(super._setProperties(ctx));
  }

  // With setComments true the attributes are also written into the comments CLOB.
  public void setProperties( byte[][] ctx, boolean setComments ) throws SQLException
  {
    copyStruct(super._setProperties(ctx, setComments));
  }

  public void setKnownAttributes( String knownFormat, String knownEncoding,
                                  Integer knownNumberOfChannels, Integer knownSamplingRate,
                                  Integer knownSampleSize, String knownCompressionType,
                                  Integer knownAudioDuration) throws SQLException
  {
    // The Integer parameters let a caller send null, which the int setters below cannot. The
    // server's result is adopted.
    copyStruct(super._setKnownAttributes(knownFormat, knownEncoding, knownNumberOfChannels,
                                         knownSamplingRate, knownSampleSize,
                                         knownCompressionType, knownAudioDuration));
  }

  public String getAttribute( byte[][] ctx, String name ) throws SQLException
  {
    return super._getAttribute(ctx, name);
  }

  public void getAllAttributes( byte[][] ctx, CLOB[] attributes ) throws SQLException
  {
    // attributes[0] receives the CLOB holding all attributes, and the returned object is adopted
    // as well.
    copyStruct(super._getAllAttributes(ctx, attributes));
  }

  // 4. source I/O
  public Integer openSource( byte[] userArg, byte[][] ctx ) throws SQLException
  {
    // The one-element array exists only to receive the updated object, which the base hands back
    // through bases[0] while returning the function result.
    OrdAudioBase[] bases = new OrdAudioBase[1];
    Integer result = super._openSource(userArg, ctx, bases);
    // Adoption must follow the call, because bases[0] is empty until the base fills it.
    copyStruct(bases[0]);
    return result;
  }

  public void readFromSource( byte[][] ctx, Integer startPos,
                              Integer[] numBytes, byte[][] buffer) throws SQLException
  {
    copyStruct(super._readFromSource(ctx, startPos, numBytes, buffer));
  }

  public void writeToSource( byte[][] ctx, Integer startPos,
                             Integer[] numBytes, byte[] buffer) throws SQLException
  {
    copyStruct(super._writeToSource(ctx, startPos, numBytes, buffer));
  }

  public Integer trimSource( byte[][] ctx, Integer newLen ) throws SQLException
  {
    OrdAudioBase[] bases = new OrdAudioBase[1];
    // Same pattern as openSource: the function result is returned and the updated object is taken
    // from bases[0].
    Integer result = super._trimSource(ctx, newLen, bases);
    copyStruct(bases[0]);
    return result;
  }

  public Integer closeSource( byte[][] ctx ) throws SQLException
  {
    OrdAudioBase[] bases = new OrdAudioBase[1];
    Integer result = super._closeSource(ctx, bases);
    copyStruct(bases[0]);
    return result;
  }

  // 5. commands
  public byte[] processAudioCommand( byte[][] ctx, String command,
                                     String arguments, byte[][] result) throws SQLException
  {
    OrdAudioBase[] bases = new OrdAudioBase[1];
    // The command's output goes into result[0], the return value is the function result, and the
    // object comes back through bases[0].
    byte[] answer = super._processAudioCommand(ctx, command, arguments, result, bases);
    copyStruct(bases[0]);
    return answer;
  }

  public byte[] processSourceCommand( byte[][] ctx, String command,
                                      String arguments, byte[][] result) throws SQLException
  {
    OrdAudioBase[] bases = new OrdAudioBase[1];
    byte[] answer = super._processSourceCommand(ctx, command, arguments, result, bases);
    copyStruct(bases[0]);
    return answer;
  }

/* accessor methods; the int getters give 0 for NULL */

  public String  getDescription() throws SQLException
        { return get_Description(); }
  public void    setDescription( String newDescription ) throws SQLException
        { set_Description(newDescription); }

  public String  getFormat() throws SQLException
        { return get_Format(); }
  public void    setFormat( String newFormat ) throws SQLException
        { set_Format(newFormat); }

  public String  getMimeType() throws SQLException
        { return get_MimeType(); }
  public void    setMimeType( String newMimeType ) throws SQLException
        { set_MimeType(newMimeType); }

  public CLOB    getComments() throws SQLException
        { return get_Comments(); }
  public void    setComments( CLOB newComments ) throws SQLException
        { set_Comments(newComments); }

  public String  getEncoding() throws SQLException
        { return get_Encoding(); }
  public void    setEncoding( String newEncoding ) throws SQLException
        { set_Encoding(newEncoding); }

  public int     getNumberOfChannels() throws SQLException
        { return intValue(get_NumberOfChannels()); }
  /**
   * An int getter cannot tell NULL from 0, since a NULL channel count and a stored 0 both give 0.
   * These setters never store NULL.
   */
  public void    setNumberOfChannels( int newNumberOfChannels ) throws SQLException
        { set_NumberOfChannels(Integer.valueOf(newNumberOfChannels)); }

  public int     getSamplingRate() throws SQLException
        { return intValue(get_SamplingRate()); }
  public void    setSamplingRate( int newSamplingRate ) throws SQLException
        { set_SamplingRate(Integer.valueOf(newSamplingRate)); }

  public int     getSampleSize() throws SQLException
        { return intValue(get_SampleSize()); }
  public void    setSampleSize( int newSampleSize ) throws SQLException
        { set_SampleSize(Integer.valueOf(newSampleSize)); }

  public String  getCompressionType() throws SQLException
        { return get_CompressionType(); }
  public void    setCompressionType( String newCompressionType ) throws SQLException
        { set_CompressionType(newCompressionType); }

  public int     getAudioDuration() throws SQLException
        { return intValue(get_AudioDuration()); }
  public void    setAudioDuration( int newAudioDuration ) throws SQLException
        { set_AudioDuration(Integer.valueOf(newAudioDuration)); }

  private static int intValue(Integer value)
  {
    // Unboxing directly would throw NullPointerException on a NULL attribute; this guard turns
    // that case into 0.
    return value == null ? 0 : value.intValue();
  }
}
