/*
 * Wraps a database ORDSYS.ORDVIR object value for JDBC code. A shared factory instance turns each
 * fetched STRUCT into an OrdVir bound to that struct's connection, and the instance then reads and
 * writes attributes through the inherited struct. Signature comparison and conversion run as
 * anonymous PL/SQL blocks on a callable statement; the static forms take explicit signatures and a
 * connection. Image attributes and content go through the nested OrdImage, fetched by a write-back
 * path for changes and a plain read for queries. Server-side operations send this object in, read
 * the updated object back and swap its struct into this object or the destination.
 */
package oracle.ord.im;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OracleConnection;
import oracle.jdbc.driver.OracleTypes;
import oracle.jpub.runtime.MutableStruct;
import oracle.sql.BFILE;
import oracle.sql.BLOB;
import oracle.sql.CustomDatum;
import oracle.sql.CustomDatumFactory;
import oracle.sql.Datum;
import oracle.sql.STRUCT;

public class OrdVir extends OrdVirBase 
{
  /**
   * Factory instance handed to the driver; create builds a fresh OrdVir for each datum, so this
   * instance's own struct is never filled by create.
   */
  static final OrdVir   _OrdVirFactory = new OrdVir();
  /**
   * Connection cached from the struct's context; create, copyObject and copy set it, and every
   * PL/SQL call on this instance prepares its statement on it.
   */
  OracleConnection  conn;

  public static CustomDatumFactory getFactory()
  {
    return _OrdVirFactory;
  }

  // create
  public CustomDatum create(Datum d, int sqlType) throws SQLException 
  {
    // A SQL NULL object maps to a Java null rather than an empty wrapper.
    if( d == null ) return null;
    OrdVir o = new OrdVir();
    o._struct = new MutableStruct((STRUCT) d, _sqlType, _factory);
    // The context comes from the STRUCT's own connection, so the new object runs its later calls
    // on the session it was fetched from.
    o._ctx = new _Ctx( ((STRUCT) d).getConnection() );
    o.conn = (OracleConnection) o._ctx.getConnection();
    return o;
  }

  // getConnection
  OracleConnection getConnection()
  {
    return conn;
  }

  // getSetImageObject
  private OrdImage  getSetImageObject() throws SQLException 
  {
    // Writes the image attribute back to itself before returning it; setters and loaders use this
    // path, while read-only accessors call getImageObject, which skips the write.
    super.set_Image(super.get_Image());
    return super.get_Image() ;
  }

  private OrdImage  getImageObject() throws SQLException
  {
    return super.get_Image() ;
  }

  void setImageObject( OrdImage image ) throws SQLException
  {
    super.set_Image( image );
  }

  private void copyStruct(OrdVirBase obj)  throws SQLException
  {
    // Only the struct is taken over; this object keeps its own context and connection.
    super._struct = obj._struct;
  }

  void copyObject( OrdVir obj )  throws SQLException
  {
    super._struct = obj._struct;
    // The struct is always replaced, but context and connection are filled in only when this
    // object has none yet.
    if( super._ctx == null ) super._ctx = obj._ctx;
    if( conn == null ) conn = obj.conn;
  }

  // 1.  analyze
  public void analyze()  throws SQLException 
  {
    // The base call returns an object whose struct replaces this one, so the analysis result
    // becomes visible through this instance's accessors.
    copyStruct(super._analyze());
  }

  // 2.  similar
  public int similar(byte[] signature2, String attrWeights, float threshold)
                                             throws SQLException 
  {
    // Uses this object's stored signature as the first signature and its cached connection; an
    // OrdVir not made through create has no connection here.
    return similar( getSignature(), signature2, 
		    attrWeights, threshold, getConnection() );

  }

  //3.  score
  public float score(byte[] signature2, String attrWeights) 
                                             throws SQLException 
  {
    return score( getSignature(), signature2, 
                  attrWeights, getConnection() );
  }

  //4.   convert
  public int convert(String operations) throws SQLException 
  {
    // The static convert overwrites this array in place, and setSignature then stores the changed
    // array back into the object.
    byte []   signature = getSignature();
    int result = convert(signature,operations,getConnection());
    setSignature(signature);
    return result;
  }

  //5.   similar 
  public static int similar(byte[] signature1, byte[] signature2,
		     String attrWeights, float threshold,
		     OracleConnection connection) throws SQLException
  {
    // 5.2 get vir object prepare call string
    String   sqlstmt = "BEGIN  ? := ordsys.vir.Similar(?, ?, ?, ?); END; ";

    // 5.3 output bind first, inputs follow
    int outBindPos = 1;
    // With the output at position 1, the inputs take 2 to 5: signature1 is bound at 2, signature2
    // at 3, attrWeights at 4 and threshold at 5, matching the placeholders after the return value.
    int inBindPos  = outBindPos + 1;

    // 5.4 Get the PreparedStatement
    OracleCallableStatement stmt =
	    (OracleCallableStatement) connection.prepareCall(sqlstmt);

    int returnValue;
    // The finally block closes the statement even when binding or execution throws, so no cursor
    // is left open on the connection.
    try {
      // 5.5 Bind the input
      stmt.setBytes(inBindPos++, signature1);
      stmt.setBytes(inBindPos++, signature2);
      stmt.setString(inBindPos++, attrWeights);
      stmt.setFloat(inBindPos++, threshold);

      // 5.6 bind the output
      stmt.registerOutParameter(outBindPos, Types.INTEGER);

      // 5.7 Execute the command
      stmt.execute();

      // 5.8 get the return value 
      returnValue = stmt.getInt(outBindPos);
    }
    finally
    {
      // 6.0 close the callable statement
      stmt.close();
    }

    // The integer is returned exactly as the server function produced it.
    return(returnValue);
  }

  //6.   score 
  public static float score(byte[] signature1, byte[] signature2,
		     String attrWeights, 
		     OracleConnection connection) throws SQLException
  {
    // 5.2 get vir object prepare call string
    String   sqlstmt = "BEGIN  ? := ordsys.vir.Score(?, ?, ?); END; ";

    // 5.3 output bind first, inputs follow
    int outBindPos = 1;
    // Same layout as similar but without a threshold: output at 1, signature1 at 2, signature2 at
    // 3, attrWeights at 4.
    int inBindPos  = outBindPos + 1;

    // 5.4 Get the PreparedStatement
    OracleCallableStatement stmt =
	    (OracleCallableStatement) connection.prepareCall(sqlstmt);

    float returnValue;
    try {
      // 5.5 Bind the input
      stmt.setBytes(inBindPos++, signature1);
      stmt.setBytes(inBindPos++, signature2);
      stmt.setString(inBindPos++, attrWeights);

      // 5.6 bind the output
      stmt.registerOutParameter(outBindPos, Types.FLOAT);

      // 5.7 Execute the command
      stmt.execute();

      // 5.8 get the return value 
      returnValue = stmt.getFloat(outBindPos);
    }
    finally
    {
      // 6.0 close the callable statement
      stmt.close();
    }

    return(returnValue);
  }

  //7.   convert 
  public static int convert(byte[] signature,
		     String operations, 
		     OracleConnection connection) throws SQLException
  {
    // 5.2 get vir object prepare call string
    String   sqlstmt = "BEGIN  ? := ordsys.vir.convert(?, ?); END; ";

    // 5.4 Get the PreparedStatement
    OracleCallableStatement stmt =
	    (OracleCallableStatement) connection.prepareCall(sqlstmt);

    int returnValue;
    try {
      // 5.5 Bind the input
      stmt.setBytes(2, signature);
      stmt.setString(3, operations);

      // 5.6 bind the output
      stmt.registerOutParameter(1, Types.INTEGER);
      stmt.registerOutParameter(2, Types.VARBINARY);

      // 5.7 Execute the command
      stmt.execute();

      // 5.8 get the return value and copy the converted signature back
      returnValue = stmt.getInt(1);
      // The returned bytes are copied over the front of the caller's array; if the result has 100
      // bytes, indices 0 to 99 are replaced and any later bytes stay as they were, while an array
      // shorter than the result makes the loop throw.
      byte [] returnSignature = stmt.getBytes(2);
      int sigSize = returnSignature.length;
      for( int i = 0; i < sigSize; i++)
      {
        signature[i] = returnSignature[i];
      }
    }
    finally
    {
      // 6.0 close the callable statement
      stmt.close();
    }

    return(returnValue);
  }

  // 8. getContent
  public BLOB  getContent() throws SQLException 
  {
    // Goes through the write-back path, so the returned BLOB belongs to the image held in this
    // object's struct.
    return getSetImageObject().getContent() ;
  }

  //  getContentReadOnly
  BLOB  getContentReadOnly() throws SQLException 
  {
    // Package-level read of the content without the write-back step.
    return getImageObject().getContent() ;
  }

  void setContent( BLOB content ) throws SQLException 
  {
    getSetImageObject().setContent( content );
  }

  // 9. getBFILE
  public BFILE getBFILE() throws SQLException 
  {
    // Uses the plain read path because only the file locator is read.
    return getImageObject().getBFILE() ;
  }

  // 10. loadDataFromFile
  public boolean loadDataFromFile(String filename) 
	  throws SQLException, IOException
  {
    // Loading changes the image, so it takes the write-back path; the loaders that follow do the
    // same.
    return getSetImageObject().loadDataFromFile(filename) ;
  }

  //  loadDataFromInputStream
  public boolean loadDataFromInputStream( InputStream inpStream )
	  throws SQLException, IOException
  {
    return getSetImageObject().loadDataFromInputStream(inpStream) ;
  }

  //  loadDataFromByteArray
  public boolean loadDataFromByteArray( byte[] byteArr )
	  throws SQLException, IOException
  {
    return getSetImageObject().loadDataFromByteArray(byteArr) ;
  }

  //11. getDataInFile
  public boolean getDataInFile(String filename) 
	 throws SQLException, IOException
  {
    // Reading data out leaves the image unchanged, so the plain read path is used.
    return getImageObject().getDataInFile(filename) ;
  }

  // getDataInStream
  public InputStream getDataInStream() throws SQLException
  {
    return getImageObject().getDataInStream() ;
  }

  // getDataInByteArray
  public byte[] getDataInByteArray() 
                        throws SQLException, IOException,
                               OutOfMemoryError
  {
    return getImageObject().getDataInByteArray() ;
  }

/* accessor methods */

  public byte[]  getSignature()  throws SQLException 
	{ return super.get_Signature(); }
  /**
   * Replaces the signature attribute held in the struct; the server sees it only when this object
   * is next bound to a statement.
   */
  public void    setSignature(byte[] newSignature) throws SQLException 
	{ super.set_Signature(newSignature); }

  /**
   * Even a plain read of the image goes through the write-back path, so callers may change the
   * returned image.
   */
  public OrdImage getImage()  throws SQLException 
        { return getSetImageObject() ; }

  public void setImage(OrdImage image)  throws SQLException  
        { setImageObject(image) ; }

  /**
   * Each getter reads through getImageObject and each setter through getSetImageObject, so only
   * setters write the image back.
   */
  public int     getHeight()  throws SQLException 
	{ return getImageObject().getHeight(); }
  public void    setHeight( int newHeight )  throws SQLException 
        { getSetImageObject().setHeight(newHeight); }

  public int     getWidth() throws SQLException 
	{ return getImageObject().getWidth(); }
  public void    setWidth( int newWidth )  throws SQLException 
        { getSetImageObject().setWidth(newWidth); }

  public int     getContentLength() throws SQLException 
	{ return getImageObject().getContentLength() ; }
  public void    setContentLength( int newContentLength ) throws SQLException 
        { getSetImageObject().setContentLength(newContentLength); }

  public String  getFormat() throws SQLException 
	{ return getImageObject().getFormat() ; }
  public void    setFormat( String newFormat ) throws SQLException 
        { getSetImageObject().setFormat(newFormat); }

  public String  getContentFormat() throws SQLException 
	{ return getImageObject().getContentFormat() ; }
  public void    setContentFormat( String newContentFormat )
	throws SQLException 
        { getSetImageObject().setContentFormat(newContentFormat); }

  public String  getCompressionFormat() throws SQLException 
	{ return getImageObject().getCompressionFormat() ; }
  public void    setCompressionFormat( String newCompressionFormat )
	throws SQLException 
        { getSetImageObject().setCompressionFormat(newCompressionFormat); }

  public String  getMimeType() throws SQLException 
	{ return getImageObject().getMimeType() ; }
  public void    setMimeType( String newMimeType ) throws SQLException 
        { getSetImageObject().setMimeType(newMimeType); }

  public Timestamp  getUpdateTime() throws SQLException 
	{ return getImageObject().getUpdateTime() ; }
  public void    setUpdateTime( Timestamp currentTime )
	throws SQLException 
        { getSetImageObject().setUpdateTime(currentTime); }

  public String  getSource() throws SQLException 
	{ return getImageObject().getSource() ; }
  public String  getSourceType() throws SQLException 
	{ return getImageObject().getSourceType() ; }
  public String  getSourceLocation() throws SQLException 
	{ return getImageObject().getSourceLocation() ; }
  public String  getSourceName() throws SQLException 
	{ return getImageObject().getSourceName() ; }
  /**
   * Sets source type, location and name in one call on the nested image.
   */
  public void    setSource(String newSrcType, String newSrcLoc, 
			   String newSrcName) throws SQLException 
        { getSetImageObject().setSource(newSrcType, newSrcLoc, newSrcName); }

  //12. checkProperties
  public boolean checkProperties() throws SQLException 
  {
    // Stays false if the block does not complete; an exception still escapes after the statement
    // is closed.
    boolean      returnValue = false;

    // The block turns the method's TRUE result into 1 and anything else into 0, because the value
    // is read back as an INTEGER.
    final  String sqlStr = "declare " +
                     " obj ORDSYS.ORDVIR; " +
                     " res INTEGER; "      +
                     " begin "              + 
                     "   obj := ?; "        +
                     " res := 0; " +
                     " if( obj.checkProperties() = TRUE) then " + 
                     "  res := 1 ; " +  
                     " end if; "   +
                     " ? := res; " + 
                     " end;" ; 
    OracleCallableStatement stmt  = null;
    try {
      stmt = (OracleCallableStatement) conn.prepareCall(sqlStr);
      // Binds this whole object as the ORDVIR input, so the check runs on its current attributes,
      // including changes not yet stored.
      stmt.setCustomDatum( 1, this );
      stmt.registerOutParameter(2, OracleTypes.INTEGER );
      stmt.execute();
      // Reading the integer as a boolean gives true for 1 and false for 0.
      returnValue =  (stmt.getBoolean(2) ); 
    }
    finally 
    {
      if (stmt != null) stmt.close();
    }
    return returnValue;
  }

  //13. isLocal
  public boolean isLocal() throws SQLException 
  {
    return getImageObject().isLocal() ; 
  }
    
  //14. copy
  public void copy( OrdVir dest) throws SQLException 
  {
    final  String sqlstmt = 
             " DECLARE "                                       +
             " obj     ORDSYS.ORDVIR; "                        +
	     " destObj ORDSYS.ORDVIR; "                        +  
	     " BEGIN "                                         +
             " obj := ?; "                                     +
             "destObj := ?; " +
	     "obj.copy(destObj); "                             + 
	     " ? := destObj; " +
             " END ; "                                         ;

    OracleCallableStatement stmt  = null;
    try{
      stmt = (OracleCallableStatement) conn.prepareCall(sqlstmt);
      // set parameter
      stmt.setCustomDatum( 1, this );
      stmt.setCustomDatum( 2, dest );
      // The destination comes back as output 3, because the block passes destObj to copy and
      // returns it afterwards.
      stmt.registerOutParameter(3, Types.STRUCT, "ORDSYS.ORDVIR");

      //execute
      stmt.execute() ;  
      // The factory builds a new OrdVir from the returned struct, and only that struct is moved
      // into dest, leaving dest's context unchanged.
      dest.copyStruct( (OrdVir) stmt.getCustomDatum(3,OrdVir.getFactory() ) );
      // The destination is bound to this object's connection once the copy has succeeded.
      dest.conn = conn;
    }
    finally
    {
      if (stmt != null) stmt.close();
    }
  }

  //15. processCopy
  public void processCopy( String cmd, OrdVir dest ) throws SQLException 
  {
    final  String sqlstmt = 
             " DECLARE "                                       +
             " obj     ORDSYS.ORDVIR; "                        +
	     " destObj ORDSYS.ORDVIR; "                        +  
	     " BEGIN "                                         +
             " obj := ?; "                                     +
             "destObj := ?; " +
	     "obj.processCopy(?, destObj); "                   + 
	     " ? := destObj; "      + 
             " END ; "                                         ;

    OracleCallableStatement stmt  = null;
    try{
      stmt = (OracleCallableStatement) conn.prepareCall(sqlstmt);
      // set parameter
      stmt.setCustomDatum( 1, this );
      stmt.setCustomDatum( 2, dest );
      stmt.setString( 3, cmd );
      // Output 4 carries the destination after processCopy has applied the command string bound at
      // position 3.
      stmt.registerOutParameter(4, Types.STRUCT, "ORDSYS.ORDVIR");

      //execute
      stmt.execute() ;  
      // As in copy, only the returned struct is moved into dest; dest's connection is not assigned
      // here.
      dest.copyStruct( (OrdVir) stmt.getCustomDatum(4,OrdVir.getFactory() ) );
    }
    finally
    {
      if (stmt != null) stmt.close();
    }
  }

  //16. process
  public void process( String cmd )  throws SQLException
  {
    // Each server operation below returns an updated object whose struct replaces this one, so
    // changes made on the server show through the accessors.
    copyStruct(super._process(cmd));
  }

  //18. setProperties
  public void setProperties()  throws SQLException
  {
    copyStruct(super._setProperties());
  }

  //19. setProperties
  public void setProperties(String cmd)  throws SQLException
  {
    copyStruct(super._setProperties(cmd));
  }

  //20. deleteContent
  public void deleteContent()  throws SQLException
  {
    copyStruct(super._deleteContent());
  }

  //21. export
  public void export( byte[][] ctx,
                      String sourceType, 
                      String sourceLocation, 
	              String sourceName)     throws SQLException
  {
    copyStruct(super._export(ctx, sourceType, sourceLocation, sourceName));
  }

  
  //22. import
  public void importData( byte[][] ctx ) throws SQLException 
  {
    // The context array's first element is sent as input at position 2 and also read back from it,
    // so the server can update the import context.
    final  String sqlStr = "declare " +
                     " obj ORDSYS.ORDVIR; " +
                     " begin "              + 
                     "   obj := ?; "        +
                     " obj.import(?); " + 
                     " ? := obj; " + 
                     " end;" ; 

    OracleCallableStatement stmt  = null;
    try {
      stmt = (OracleCallableStatement) conn.prepareCall(sqlStr);
      stmt.setCustomDatum( 1, this );
      // The caller must pass an array with at least one element; only ctx[0] is used.
      stmt.setBytes( 2,ctx[0] );

      stmt. registerOutParameter(2, OracleTypes.VARBINARY );
      stmt. registerOutParameter(3, Types.STRUCT, "ORDSYS.ORDVIR" );
      stmt.execute();
      // The context from the server replaces ctx[0], so the caller sees the updated bytes in the
      // same array after the call.
      ctx[0] = stmt.getBytes(2);
      // The imported object comes back at position 3, and its struct replaces this one.
      copyStruct( (OrdVir) stmt.getCustomDatum(3,OrdVir.getFactory() ) );
    }
    finally 
    {
      if (stmt != null) stmt.close();
    }
  }

  //23. import
  public void importFrom( byte[][] ctx,
                          String sourceType, 
		          String sourceLocation, 
	                  String sourceName) 
				     throws SQLException
  {
    copyStruct(super._importFrom(ctx, sourceType, sourceLocation,sourceName));
  }

  //24. setLocal
  public void setLocal() throws SQLException 
  {
    // Changes the image's local flag through the write-back path so the change stays in this
    // object's struct; clearLocal does the same.
    getSetImageObject().setLocal();
  }

  //25. clearLocal
  public void clearLocal() throws SQLException 
  {
    getSetImageObject().clearLocal();
  }
};
