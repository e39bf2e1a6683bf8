/*
 * Maps a database object of type ORDSYS.ORDIMAGE onto a Java object and runs server-side routines
 * against it. The eight attribute values live in the MutableStruct held in _struct. The get_ and
 * set_ methods read and write them by index, and toDatum and create convert them to and from the
 * driver's STRUCT. Each underscore-prefixed operation takes the connection context in _ctx,
 * prepares a PL/SQL block through the SQLJ runtime, binds this object or caller-supplied holder
 * arrays, executes, copies OUT values back and closes the statement in a finally block. Operations
 * that bind the object IN OUT return a new instance built from the returned value and leave this
 * one unchanged, so callers must keep the returned object.
 */
package oracle.ord.im;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Map;
import java.util.Properties;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.driver.OracleConnection;
import oracle.jpub.runtime.MutableStruct;
import oracle.sql.BFILE;
import oracle.sql.BLOB;
import oracle.sql.CustomDatum;
import oracle.sql.CustomDatumFactory;
import oracle.sql.Datum;
import oracle.sql.STRUCT;

import sqlj.runtime.ConnectionContext;
import sqlj.runtime.ExecutionContext;
import sqlj.runtime.RuntimeContext;
import sqlj.runtime.error.RuntimeRefErrors;
import sqlj.runtime.profile.Loader;
import sqlj.runtime.profile.Profile;
import sqlj.runtime.ref.ConnectionContextImpl;
import sqlj.runtime.ref.DefaultContext;
import sqlj.runtime.ref.ProfileGroup;

/**
 * Serves both as the mapped value and, through the static instance in _OrdImageBaseFactory, as the
 * factory passed to getCustomDatum to rebuild objects returned from the database.
 */
public class OrdImageBase implements CustomDatum, CustomDatumFactory {

    
    // Constructors
    OrdImageBase( ConnectionContext sqljCtx ) throws SQLException {
        // A null argument falls back to the SQLJ default context before it is wrapped, so callers
        // may omit the context.
        this._ctx = new _Ctx( sqljCtx == null ? DefaultContext.getDefaultContext() : sqljCtx ) ;
    }
    
    OrdImageBase( Connection conn ) throws SQLException {
        // Wraps the given JDBC connection in a _Ctx, so the PL/SQL calls below run on that
        // connection.
        this._ctx = new _Ctx( conn ) ;
    }
    
    OrdImageBase() {
        // Any exception while wrapping the default context is swallowed and leaves _ctx null.
        // Construction therefore never fails, which the static factory instance and create rely
        // on. The underscore operations then stop at their null-context check instead.
        try {
            this._ctx = new _Ctx( DefaultContext.getDefaultContext() ) ;
        } catch (Exception ex) {
            this._ctx = null ;
        }
    }
    
    //-- get<Attribute> methods -- 
    String get_CompressionFormat() 
        throws SQLException

    { 
        // Attribute indexes are 0 source, 1 height, 2 width, 3 content length, 4 format, 5 content
        // format, 6 compression format and 7 MIME type; each getter casts the slot to the matching
        // Java type, and the slots are null until set or filled by create.
        return (String  )_struct.getAttribute( 6 ) ;
    }
    
    String get_ContentFormat() 
        throws SQLException

    { 
        return (String  )_struct.getAttribute( 5 ) ;
    }
    
    Integer get_ContentLength() 
        throws SQLException

    { 
        return (Integer )_struct.getAttribute( 3 ) ;
    }
    
    String get_Format() 
        throws SQLException

    { 
        return (String  )_struct.getAttribute( 4 ) ;
    }
    
    Integer get_Height() 
        throws SQLException

    { 
        return (Integer )_struct.getAttribute( 1 ) ;
    }
    
    String get_MimeType() 
        throws SQLException

    { 
        return (String  )_struct.getAttribute( 7 ) ;
    }
    
    OrdSource get_Source() 
        throws SQLException

    { 
        // Slot 0 is the STRUCT attribute whose entry in _factory is OrdSource's factory, which is
        // why the value is cast to OrdSource.
        return (OrdSource)_struct.getAttribute( 0 ) ;
    }
    
    Integer get_Width() 
        throws SQLException

    { 
        return (Integer )_struct.getAttribute( 2 ) ;
    }
    
    //-- set<Attribute> methods -- 
    void set_CompressionFormat(String arg) 
        throws SQLException

    { 
        // Setters change only the local struct; nothing reaches the database until this object is
        // bound to a statement or converted by toDatum.
        _struct.setAttribute( 6, arg ) ;
    }
    
    void set_ContentFormat(String arg) 
        throws SQLException

    { 
        _struct.setAttribute( 5, arg ) ;
    }
    
    void set_ContentLength(Integer arg) 
        throws SQLException

    { 
        _struct.setAttribute( 3, arg ) ;
    }
    
    void set_Format(String arg) 
        throws SQLException

    { 
        _struct.setAttribute( 4, arg ) ;
    }
    
    void set_Height(Integer arg) 
        throws SQLException

    { 
        _struct.setAttribute( 1, arg ) ;
    }
    
    void set_MimeType(String arg) 
        throws SQLException

    { 
        _struct.setAttribute( 7, arg ) ;
    }
    
    void set_Source(OrdSource arg) 
        throws SQLException

    { 
        _struct.setAttribute( 0, arg ) ;
    }
    
    void set_Width(Integer arg) 
        throws SQLException

    { 
        _struct.setAttribute( 2, arg ) ;
    }
    
    // custom Datum/datum conversion methods
    public oracle.sql.Datum toDatum( OracleConnection conn ) throws java.sql.SQLException {
        // Replaces _ctx with a context on the connection being converted for, so later underscore
        // operations on this object run on that same connection.
        this._ctx = new _Ctx( conn ) ;
        // Builds a STRUCT of the database type named by _SQL_NAME from the eight local attribute
        // values.
        return _struct.toDatum( conn, OrdImageBase._SQL_NAME ) ;
    }
    
    public oracle.sql.CustomDatum create( oracle.sql.Datum d, int sqlType ) 
        throws java.sql.SQLException {

        // A SQL NULL object maps to a Java null rather than an empty instance; sqlType is not
        // consulted at all.
        if ( d == null )
            return null ;
        // The no-argument constructor first tries the default context, and the assignments below
        // then replace both its struct and its context.
        OrdImageBase o = new OrdImageBase() ;
        // Wraps the fetched STRUCT with the shared type and factory tables, so its attributes
        // follow the same eight-slot layout as the getters.
        o._struct = new MutableStruct( (oracle.sql.STRUCT) d, OrdImageBase._sqlType, OrdImageBase._factory ) ;
        // Binds the new object to the connection its STRUCT came from, so operations on a fetched
        // image run where it was read.
        o._ctx = new _Ctx( ((oracle.sql.STRUCT) d).getConnection() ) ;
        return o ;
    }
    
    static public oracle.sql.CustomDatumFactory getFactory() { 
        // Returns the single instance created in the static initializer; every operation that
        // reads an object back passes it to getCustomDatum.
        return OrdImageBase._OrdImageBaseFactory ; 
    }

    // our ConnectionContext defines the standard context with
    // my Profile added in.
    static class _Ctx extends ConnectionContextImpl implements ConnectionContext {
        /**
         * Not assigned anywhere in this class, so getTypeMap below returns null.
         */
        static private Map m_typeMap 
            = null ;

        /**
         * Static, so one default context is shared by every caller; it is set lazily by
         * getDefaultContext or directly by setDefaultContext.
         */
        static private _Ctx defaultContext
            = null ;

        static public _Ctx getDefaultContext() { 
            // Built only on first use. If the runtime reports no default connection, or wrapping
            // throws, the field stays null and each later call tries again.
            if ( _Ctx.defaultContext == null ) {
                Connection conn = RuntimeContext.getRuntime().getDefaultConnection();
                if (conn != null) {  
                    try {
                        _Ctx.defaultContext = new _Ctx( conn );
                    } catch (SQLException ex) {
                        _Ctx.defaultContext = null ; // redundant but documents "null"
                    }
                }
            } 
            return _Ctx.defaultContext;
        }

        /**
         * One profile group shared by every _Ctx; each constructor hands it to the superclass, so
         * all contexts resolve profiles from the same group.
         */
        static private final ProfileGroup profiles = new ProfileGroup();
        
        /**
         * Looks up a profile in the shared group by a key previously obtained from getProfileKey.
         */
        static public Profile getProfile( Object key ) {
          return profiles.getProfile( key );
        }
        
        static public Object getProfileKey( Loader profileLoader, String profileClassName )
          throws SQLException {
          return profiles.getProfileKey( profileLoader, profileClassName );
        }

        /**
         * The five constructors differ only in how the connection is obtained: URL with user and
         * password, URL with properties, URL alone, an existing Connection, or another context.
         * Each passes the shared profile group to the superclass.
         */
        public _Ctx( String url, String user, 
                     String pwd, boolean autoCommit ) 
            throws SQLException {
            super( profiles, url, user, pwd, autoCommit ) ;
        }

        public _Ctx( String url, 
             Properties info, boolean autoCommit ) 
            throws SQLException {
            super( profiles, url, info, autoCommit ) ;
        }

        public _Ctx( String url, boolean autoCommit ) 
            throws SQLException {
            super( profiles, url, autoCommit ) ;
        }

        public _Ctx( Connection conn ) 
            throws SQLException {
            super( profiles, conn ) ;
        }

        public _Ctx( ConnectionContext ctx ) 
            throws SQLException {
            super( profiles, ctx ) ;
        }

        public Map getTypeMap() { 
            return _Ctx.m_typeMap ; 
        }

        /**
         * Replaces the cached default; passing null makes the next getDefaultContext call rebuild
         * it from the runtime's default connection.
         */
        static public void setDefaultContext( _Ctx ctx ) { 
            _Ctx.defaultContext = ctx ; 
        }

    } ;
    
    /**
     * Read by every underscore operation; it is null only when the no-argument constructor could
     * not wrap a default context.
     */
    protected _Ctx _ctx ;
    
    /**
     * Eight slots per instance, all null at first. The array length must match _sqlType and
     * _factory, and a new attribute needs an entry in all three plus its own index in the get_ and
     * set_ methods.
     */
    protected oracle.jpub.runtime.MutableStruct _struct
        = new MutableStruct( new Object[8], OrdImageBase._sqlType, OrdImageBase._factory );
    
    /**
     * Slot i gives the JDBC type of attribute i: STRUCT for the source at 0, INTEGER for 1 to 3,
     * and VARCHAR for 4 to 7. The indexes in the get_ and set_ methods must
     * match these positions.
     */
    static int[] _sqlType =  { oracle.jdbc.OracleTypes.STRUCT,
        oracle.jdbc.OracleTypes.INTEGER, oracle.jdbc.OracleTypes.INTEGER, oracle.jdbc.OracleTypes.INTEGER,
        oracle.jdbc.OracleTypes.VARCHAR, oracle.jdbc.OracleTypes.VARCHAR, oracle.jdbc.OracleTypes.VARCHAR,
        oracle.jdbc.OracleTypes.VARCHAR };
    /**
     * Only slot 0 is filled, in the static block below; the other seven entries stay null.
     */
    static CustomDatumFactory[] _factory = new CustomDatumFactory[8];
    static final OrdImageBase _OrdImageBaseFactory;
    static {
        // Fills slot 0 before the shared factory instance is built on the next line, so that
        // instance's struct is created with the OrdSource factory already in place.
        _factory[0] = OrdSource.getFactory();
        // This instance is used only as a factory. Its constructor swallows context failures, so
        // loading the class does not need a working connection.
        _OrdImageBaseFactory = new OrdImageBase();
    }
    /**
     * Used both to register object OUT parameters and to name the STRUCT built in toDatum; it must
     * name the type whose layout _sqlType describes.
     */
    public static final String _SQL_NAME = "ORDSYS.ORDIMAGE" ;
    /**
     * Every object bind and OUT registration below pairs this typecode with _SQL_NAME.
     */
    public static final int _SQL_TYPECODE = oracle.jdbc.OracleTypes.STRUCT ;

    /**
     * Binds this object IN OUT as parameter 1 and runs its DELETECONTENT member. It returns the
     * object read back from parameter 1, rebuilt through getFactory; this instance keeps its old
     * attribute values.
     */
    OrdImageBase _deleteContent() throws SQLException {
        OrdImageBase base = this;
        ConnectionContextImpl sqljConnCtx = this._ctx ;
        // Stops the call through the SQLJ runtime's null-context error before any statement is
        // prepared, for example after the no-argument constructor failed.
        if ( sqljConnCtx == null )
            RuntimeRefErrors.raise_NULL_CONN_CTX() ;

        // A null execution context is reported by raiseNullExecCtx in the expression below, so the
        // later steps only run with a valid OracleContext.
        ExecutionContext sqljExecCtx = sqljConnCtx.getExecutionContext();
        // Setup up the context and prepare the new Statement Object
        ExecutionContext.OracleContext sqljOracleCtx 
            = (sqljExecCtx == null ? ExecutionContext.raiseNullExecCtx() : 
            sqljExecCtx.getOracleContext() );
        // The finally block closes the statement whether execution succeeds or throws; every
        // operation below follows this pattern.
        try {
            // Set up the run-time
            OracleCallableStatement sqljPs 
                = sqljOracleCtx.prepareOracleCall( sqljConnCtx, "0oracle.ord.im.OrdImageBase", 
                                               "BEGIN\n       :1 .DELETECONTENT();\n      END;" );
            // Register the (return|out|inout) parameters
            if (sqljOracleCtx.isNew() ) { 
                // OUT registration runs only when isNew() reports a newly prepared statement; the
                // IN values below are set on every call.
                sqljPs.registerOutParameter(1,_SQL_TYPECODE,_SQL_NAME);
            }
            // Set the (in|inout) parameters
            if (base == null) {
            sqljPs.setNull(1,_SQL_TYPECODE,_SQL_NAME);}
            else sqljPs.setCustomDatum(1,base);
            // Execute the statement
            sqljOracleCtx.oracleExecuteUpdate() ;
            // Do the implicit positional OUT bindings
            return (OrdImageBase) sqljPs.getCustomDatum(1,getFactory());
        } finally {
            sqljOracleCtx.oracleClose() ;
        }
    }

    /**
     * Binds this object IN OUT as parameter 1 and ctx[0] IN OUT as parameter 2, then runs EXPORT
     * with the three source strings. ctx must be a non-null array with at least one element, and
     * its first element is replaced by the bytes returned in parameter 2.
     */
    OrdImageBase _export(byte[][] ctx, String sourceType, String sourceLocation, String sourceName)
        throws SQLException {
        OrdImageBase base = this;
        ConnectionContextImpl sqljConnCtx = this._ctx ;
        if ( sqljConnCtx == null )
            RuntimeRefErrors.raise_NULL_CONN_CTX() ;

        ExecutionContext sqljExecCtx = sqljConnCtx.getExecutionContext();
        // Setup up the context and prepare the new Statement Object
        ExecutionContext.OracleContext sqljOracleCtx 
            = (sqljExecCtx == null ? ExecutionContext.raiseNullExecCtx() : 
            sqljExecCtx.getOracleContext() );
        OrdImageBase sqljAs0;
        try {
            // Set up the run-time
            OracleCallableStatement sqljPs 
                = sqljOracleCtx.prepareOracleCall( sqljConnCtx, "1oracle.ord.im.OrdImageBase", 
                                               "BEGIN\n       :1 .EXPORT(\n       :2 ,\n       :3 ,\n       :4 ,\n       :5 );\n      END;" );
            // Register the (return|out|inout) parameters
            if (sqljOracleCtx.isNew() ) { 
                sqljPs.registerOutParameter(1,_SQL_TYPECODE,_SQL_NAME);
                // Parameter 2 is both set from ctx[0] below and read back after execution, which
                // makes it an IN OUT byte value.
                sqljPs.registerOutParameter(2,oracle.jdbc.OracleTypes.VARBINARY);
            }
            // Set the (in|inout) parameters
            if (base == null) {
            sqljPs.setNull(1,_SQL_TYPECODE,_SQL_NAME);}
            else sqljPs.setCustomDatum(1,base);
            sqljPs.setBytes(2,ctx[0]);
            sqljPs.setString(3,sourceType);
            sqljPs.setString(4,sourceLocation);
            sqljPs.setString(5,sourceName);
            // Execute the statement
            sqljOracleCtx.oracleExecuteUpdate() ;
            // Do the implicit positional OUT bindings
            sqljAs0 = (OrdImageBase) sqljPs.getCustomDatum(1,getFactory());
            // Writes the returned bytes into the caller's holder inside the try, so if execution
            // throws, ctx[0] keeps its old value.
            ctx[0] = sqljPs.getBytes(2);
        } finally {
            sqljOracleCtx.oracleClose() ;
        }
        return sqljAs0;
    }

    /**
     * Calls the standalone ORDIMAGE.EXPORT procedure instead of a member of this object. Its data
     * comes from localData, and only _ctx is taken from this instance, not its attribute values.
     */
    void _export(byte[][] ctx, BLOB localData, String sourceType, String sourceLocation, String sourceName)
        throws SQLException {
        ConnectionContextImpl sqljConnCtx = this._ctx ;
        if ( sqljConnCtx == null )
            RuntimeRefErrors.raise_NULL_CONN_CTX() ;

        ExecutionContext sqljExecCtx = sqljConnCtx.getExecutionContext();
        // Setup up the context and prepare the new Statement Object
        ExecutionContext.OracleContext sqljOracleCtx 
            = (sqljExecCtx == null ? ExecutionContext.raiseNullExecCtx() : 
            sqljExecCtx.getOracleContext() );
        try {
            // Set up the run-time
            OracleCallableStatement sqljPs 
                = sqljOracleCtx.prepareOracleCall( sqljConnCtx, "2oracle.ord.im.OrdImageBase", 
                                               "BEGIN ORDIMAGE.EXPORT(\n       :1 ,\n       :2 ,\n       :3 ,\n       :4 ,\n       :5 ) \n; END;" );
            // Register the (return|out|inout) parameters
            if (sqljOracleCtx.isNew() ) { 
                // Only parameter 1 is OUT here; the BLOB in parameter 2 is sent IN and is not read
                // back.
                sqljPs.registerOutParameter(1,oracle.jdbc.OracleTypes.VARBINARY);
            }
            // Set the (in|inout) parameters
            sqljPs.setBytes(1,ctx[0]);
            // localData is bound as given; no null check is made before binding.
            sqljPs.setBLOB(2,localData);
            sqljPs.setString(3,sourceType);
            sqljPs.setString(4,sourceLocation);
            sqljPs.setString(5,sourceName);
            // Execute the statement
            sqljOracleCtx.oracleExecuteUpdate() ;
            // Do the implicit positional OUT bindings
            ctx[0] = sqljPs.getBytes(1);
        } finally {
            sqljOracleCtx.oracleClose() ;
        }
    }

    /**
     * Binds this object as IN parameter 2 and reads the function result from parameter 1 as a
     * BFILE; no copy of the object comes back, so nothing about this instance changes.
     */
    BFILE _getBFILE() throws SQLException {
        OrdImageBase base = this;
        ConnectionContextImpl sqljConnCtx = this._ctx ;
        if ( sqljConnCtx == null )
            RuntimeRefErrors.raise_NULL_CONN_CTX() ;
        
        ExecutionContext sqljExecCtx = sqljConnCtx.getExecutionContext();
        // Setup up the context and prepare the new Statement Object
        ExecutionContext.OracleContext sqljOracleCtx 
            = (sqljExecCtx == null ? ExecutionContext.raiseNullExecCtx() : 
            sqljExecCtx.getOracleContext() );
        try {
            // Set up the run-time
            OracleCallableStatement sqljPs 
                = sqljOracleCtx.prepareOracleCall( sqljConnCtx, "3oracle.ord.im.OrdImageBase", 
                                               "BEGIN\n       :1  :=  :2 .GETBFILE();\n      END;" );
            // Register the (return|out|inout) parameters
            if (sqljOracleCtx.isNew() ) { 
                sqljPs.registerOutParameter(1,oracle.jdbc.OracleTypes.BFILE);
            }
            // Set the (in|inout) parameters
            if (base == null) {
            sqljPs.setNull(2,_SQL_TYPECODE,_SQL_NAME);}
            else sqljPs.setCustomDatum(2,base);
            // Execute the statement
            sqljOracleCtx.oracleExecuteUpdate() ;
            // Do the implicit positional OUT bindings
            return sqljPs.getBFILE(1);
        } finally {
            sqljOracleCtx.oracleClose() ;
        }
    }

    /**
     * Binds this object as IN parameter 2 and reads GETCONTENTLENGTH's result from parameter 1,
     * which works independently of the local content-length attribute at index 3.
     */
    Integer _getContentLength() throws SQLException {
        OrdImageBase base = this;
        ConnectionContextImpl sqljConnCtx = this._ctx ;
        if ( sqljConnCtx == null )
            RuntimeRefErrors.raise_NULL_CONN_CTX() ;
        
        ExecutionContext sqljExecCtx = sqljConnCtx.getExecutionContext();
        // Setup up the context and prepare the new Statement Object
        ExecutionContext.OracleContext sqljOracleCtx 
            = (sqljExecCtx == null ? ExecutionContext.raiseNullExecCtx() : 
            sqljExecCtx.getOracleContext() );
        java.lang.Integer sqljAs0;
        try {
            // Set up the run-time
            OracleCallableStatement sqljPs 
                = sqljOracleCtx.prepareOracleCall( sqljConnCtx, "4oracle.ord.im.OrdImageBase", 
                                               "BEGIN\n       :1  :=  :2 .GETCONTENTLENGTH();\n      END;" );
            // Register the (return|out|inout) parameters
            if (sqljOracleCtx.isNew() ) { 
                sqljPs.registerOutParameter(1,oracle.jdbc.OracleTypes.INTEGER);
            }
            // Set the (in|inout) parameters
            if (base == null) {
            sqljPs.setNull(2,_SQL_TYPECODE,_SQL_NAME);}
            else sqljPs.setCustomDatum(2,base);
            // Execute the statement
            sqljOracleCtx.oracleExecuteUpdate() ;
            // Do the implicit positional OUT bindings
            sqljAs0 = new java.lang.Integer( sqljPs.getInt(1) );
            // getInt gives 0 for a SQL NULL, so wasNull separates the two cases: a NULL result
            // returns null, while a stored length of 0 returns Integer 0.
            if (sqljPs.wasNull())
                sqljAs0 = null;         
        } finally {
            sqljOracleCtx.oracleClose() ;
        }
        return sqljAs0;
    }

    /**
     * Returns GETSOURCE's function result read with getString, which gives null when the database
     * returns NULL.
     */
    String _getSource() throws SQLException {
        OrdImageBase base = this;
        ConnectionContextImpl sqljConnCtx = this._ctx ;
        if ( sqljConnCtx == null )
            RuntimeRefErrors.raise_NULL_CONN_CTX() ;
        
        ExecutionContext sqljExecCtx = sqljConnCtx.getExecutionContext();
        // Setup up the context and prepare the new Statement Object
        ExecutionContext.OracleContext sqljOracleCtx 
            = (sqljExecCtx == null ? ExecutionContext.raiseNullExecCtx() : 
            sqljExecCtx.getOracleContext() );
        try {
            // Set up the run-time
            OracleCallableStatement sqljPs 
                = sqljOracleCtx.prepareOracleCall( sqljConnCtx, "5oracle.ord.im.OrdImageBase", 
                                               "BEGIN\n       :1  :=  :2 .GETSOURCE();\n      END;" );
            // Register the (return|out|inout) parameters
            if (sqljOracleCtx.isNew() ) { 
                sqljPs.registerOutParameter(1,oracle.jdbc.OracleTypes.VARCHAR);
            }
            // Set the (in|inout) parameters
            if (base == null) {
            sqljPs.setNull(2,_SQL_TYPECODE,_SQL_NAME);}
            else sqljPs.setCustomDatum(2,base);
            // Execute the statement
            sqljOracleCtx.oracleExecuteUpdate() ;
            // Do the implicit positional OUT bindings
            return sqljPs.getString(1);
        } finally {
            sqljOracleCtx.oracleClose() ;
        }
    }

    /**
     * Same binding pattern as the export member call: this object IN OUT as parameter 1 and ctx[0]
     * IN OUT as parameter 2. IMPORT takes no further arguments, and ctx needs at least one
     * element.
     */
    OrdImageBase _importData(byte[][] ctx) throws SQLException {
        OrdImageBase base = this;
        ConnectionContextImpl sqljConnCtx = this._ctx ;
        if ( sqljConnCtx == null )
            RuntimeRefErrors.raise_NULL_CONN_CTX() ;

        ExecutionContext sqljExecCtx = sqljConnCtx.getExecutionContext();
        // Setup up the context and prepare the new Statement Object
        ExecutionContext.OracleContext sqljOracleCtx 
            = (sqljExecCtx == null ? ExecutionContext.raiseNullExecCtx() : 
            sqljExecCtx.getOracleContext() );
        OrdImageBase sqljAs0;
        try {
            // Set up the run-time
            OracleCallableStatement sqljPs 
                = sqljOracleCtx.prepareOracleCall( sqljConnCtx, "6oracle.ord.im.OrdImageBase", 
                                               "BEGIN\n       :1 .IMPORT(\n       :2 );\n      END;" );
            // Register the (return|out|inout) parameters
            if (sqljOracleCtx.isNew() ) { 
                sqljPs.registerOutParameter(1,_SQL_TYPECODE,_SQL_NAME);
                sqljPs.registerOutParameter(2,oracle.jdbc.OracleTypes.VARBINARY);
            }
            // Set the (in|inout) parameters
            if (base == null) {
            sqljPs.setNull(1,_SQL_TYPECODE,_SQL_NAME);}
            else sqljPs.setCustomDatum(1,base);
            sqljPs.setBytes(2,ctx[0]);
            // Execute the statement
            sqljOracleCtx.oracleExecuteUpdate() ;
            // Do the implicit positional OUT bindings
            sqljAs0 = (OrdImageBase) sqljPs.getCustomDatum(1,getFactory());
            // The holder is updated only after a successful execution, together with the returned
            // object.
            ctx[0] = sqljPs.getBytes(2);
        } finally {
            sqljOracleCtx.oracleClose() ;
        }
        return sqljAs0;
    }

    /**
     * Like _importData but also passes source type, location and name as IN strings 3 to 5 to
     * IMPORTFROM; ctx[0] is sent in and replaced by the returned bytes.
     */
    OrdImageBase _importFrom(byte[][] ctx, String sourceType, String sourceLocation, String sourceName)
        throws SQLException {
        OrdImageBase base = this;
        ConnectionContextImpl sqljConnCtx = this._ctx ;
        if ( sqljConnCtx == null )
            RuntimeRefErrors.raise_NULL_CONN_CTX() ;

        ExecutionContext sqljExecCtx = sqljConnCtx.getExecutionContext();
        // Setup up the context and prepare the new Statement Object
        ExecutionContext.OracleContext sqljOracleCtx 
            = (sqljExecCtx == null ? ExecutionContext.raiseNullExecCtx() : 
            sqljExecCtx.getOracleContext() );
        OrdImageBase sqljAs0;
        try {
            // Set up the run-time
            OracleCallableStatement sqljPs 
                = sqljOracleCtx.prepareOracleCall( sqljConnCtx, "7oracle.ord.im.OrdImageBase", 
                                               "BEGIN\n       :1 .IMPORTFROM(\n       :2 ,\n       :3 ,\n       :4 ,\n       :5 );\n      END;" );
            // Register the (return|out|inout) parameters
            if (sqljOracleCtx.isNew() ) { 
                sqljPs.registerOutParameter(1,_SQL_TYPECODE,_SQL_NAME);
                sqljPs.registerOutParameter(2,oracle.jdbc.OracleTypes.VARBINARY);
            }
            // Set the (in|inout) parameters
            if (base == null) {
            sqljPs.setNull(1,_SQL_TYPECODE,_SQL_NAME);}
            else sqljPs.setCustomDatum(1,base);
            sqljPs.setBytes(2,ctx[0]);
            sqljPs.setString(3,sourceType);
            sqljPs.setString(4,sourceLocation);
            sqljPs.setString(5,sourceName);
            // Execute the statement
            sqljOracleCtx.oracleExecuteUpdate() ;
            // Do the implicit positional OUT bindings
            sqljAs0 = (OrdImageBase) sqljPs.getCustomDatum(1,getFactory());
            ctx[0] = sqljPs.getBytes(2);
        } finally {
            sqljOracleCtx.oracleClose() ;
        }
        return sqljAs0;
    }

    /**
     * Calls the standalone ORDIMAGE.IMPORTFROM and fills a caller-owned BLOB instead of this
     * object. ctx[0] and localData[0] are both sent in and overwritten with the returned values,
     * so both holders need at least one element.
     */
    void _importFrom(byte[][] ctx, BLOB[] localData, String sourceType, String sourceLocation, String sourceName)
        throws SQLException {
        ConnectionContextImpl sqljConnCtx = this._ctx ;
        if ( sqljConnCtx == null )
            RuntimeRefErrors.raise_NULL_CONN_CTX() ;

        ExecutionContext sqljExecCtx = sqljConnCtx.getExecutionContext();
        // Setup up the context and prepare the new Statement Object
        ExecutionContext.OracleContext sqljOracleCtx 
            = (sqljExecCtx == null ? ExecutionContext.raiseNullExecCtx() : 
            sqljExecCtx.getOracleContext() );
        try {
            // Set up the run-time
            OracleCallableStatement sqljPs 
                = sqljOracleCtx.prepareOracleCall( sqljConnCtx, "8oracle.ord.im.OrdImageBase", 
                                               "BEGIN ORDIMAGE.IMPORTFROM(\n       :1 ,\n       :2 ,\n       :3 ,\n       :4 ,\n       :5 ) \n; END;" );
            // Register the (return|out|inout) parameters
            if (sqljOracleCtx.isNew() ) { 
                sqljPs.registerOutParameter(1,oracle.jdbc.OracleTypes.VARBINARY);
                sqljPs.registerOutParameter(2,oracle.jdbc.OracleTypes.BLOB);
            }
            // Set the (in|inout) parameters
            sqljPs.setBytes(1,ctx[0]);
            sqljPs.setBLOB(2,localData[0]);
            sqljPs.setString(3,sourceType);
            sqljPs.setString(4,sourceLocation);
            sqljPs.setString(5,sourceName);
            // Execute the statement
            sqljOracleCtx.oracleExecuteUpdate() ;
            // Do the implicit positional OUT bindings
            ctx[0] = sqljPs.getBytes(1);
            // Replaces the caller's BLOB with the value returned in parameter 2, so callers must
            // read localData[0] again after the call.
            localData[0] = sqljPs.getBLOB(2);
        } finally {
            sqljOracleCtx.oracleClose() ;
        }
    }

    /**
     * Extends the previous variant with parameters 6 and 7, which are registered OUT but never
     * set. format[0] and mimeType[0] are therefore only written, so their initial contents do not
     * matter, but both arrays need at least one element.
     */
    void _importFrom(byte[][] ctx, BLOB[] localData, String sourceType, String sourceLocation, String sourceName,
                     String[] format, String[] mimeType)
        throws SQLException {
        ConnectionContextImpl sqljConnCtx = this._ctx ;
        if ( sqljConnCtx == null )
            RuntimeRefErrors.raise_NULL_CONN_CTX() ;

        ExecutionContext sqljExecCtx = sqljConnCtx.getExecutionContext();
        // Setup up the context and prepare the new Statement Object
        ExecutionContext.OracleContext sqljOracleCtx 
            = (sqljExecCtx == null ? ExecutionContext.raiseNullExecCtx() : 
            sqljExecCtx.getOracleContext() );
        try {
            // Set up the run-time
            OracleCallableStatement sqljPs 
                = sqljOracleCtx.prepareOracleCall( sqljConnCtx, "9oracle.ord.im.OrdImageBase", 
                                               "BEGIN ORDIMAGE.IMPORTFROM(\n       :1 ,\n       :2 ,\n       :3 ,\n       :4 ,\n       :5 ,\n       :6 ,\n       :7 ) \n; END;" );
            // Register the (return|out|inout) parameters
            if (sqljOracleCtx.isNew() ) { 
                sqljPs.registerOutParameter(1,oracle.jdbc.OracleTypes.VARBINARY);
                sqljPs.registerOutParameter(2,oracle.jdbc.OracleTypes.BLOB);
                sqljPs.registerOutParameter(6,oracle.jdbc.OracleTypes.VARCHAR);
                sqljPs.registerOutParameter(7,oracle.jdbc.OracleTypes.VARCHAR);
            }
            // Set the (in|inout) parameters
            sqljPs.setBytes(1,ctx[0]);
            sqljPs.setBLOB(2,localData[0]);
            sqljPs.setString(3,sourceType);
            sqljPs.setString(4,sourceLocation);
            sqljPs.setString(5,sourceName);
            // Execute the statement
            sqljOracleCtx.oracleExecuteUpdate() ;
            // Do the implicit positional OUT bindings
            ctx[0] = sqljPs.getBytes(1);
            localData[0] = sqljPs.getBLOB(2);
            // Written only after execution succeeds; on failure both format and mimeType holders
            // keep their previous contents.
            format[0] = sqljPs.getString(6);
            mimeType[0] = sqljPs.getString(7);
        } finally {
            sqljOracleCtx.oracleClose() ;
        }
    }

    /**
     * Binds this object IN OUT and passes command as the only argument to PROCESS. The processed
     * object is returned from parameter 1, and this instance keeps its old attribute values.
     */
    OrdImageBase _process(String command) throws SQLException {
        OrdImageBase base = this;
        ConnectionContextImpl sqljConnCtx = this._ctx ;
        if ( sqljConnCtx == null )
            RuntimeRefErrors.raise_NULL_CONN_CTX() ;

        ExecutionContext sqljExecCtx = sqljConnCtx.getExecutionContext();
        // Setup up the context and prepare the new Statement Object
        ExecutionContext.OracleContext sqljOracleCtx 
            = (sqljExecCtx == null ? ExecutionContext.raiseNullExecCtx() : 
            sqljExecCtx.getOracleContext() );
        try {
            // Set up the run-time
            OracleCallableStatement sqljPs 
                = sqljOracleCtx.prepareOracleCall( sqljConnCtx, "10oracle.ord.im.OrdImageBase", 
                                               "BEGIN\n       :1 .PROCESS(\n       :2 );\n      END;" );
            // Register the (return|out|inout) parameters
            if (sqljOracleCtx.isNew() ) { 
                sqljPs.registerOutParameter(1,_SQL_TYPECODE,_SQL_NAME);
            }
            // Set the (in|inout) parameters
            if (base == null) {
            sqljPs.setNull(1,_SQL_TYPECODE,_SQL_NAME);}
            else sqljPs.setCustomDatum(1,base);
            sqljPs.setString(2,command);
            // Execute the statement
            sqljOracleCtx.oracleExecuteUpdate() ;
            // Do the implicit positional OUT bindings
            return (OrdImageBase) sqljPs.getCustomDatum(1,getFactory());
        } finally {
            sqljOracleCtx.oracleClose() ;
        }
    }

    /**
     * Sends imageBlob[0] IN OUT to the standalone ORDIMAGE.PROCESS with command as the second
     * argument, then replaces imageBlob[0] with the BLOB read back.
     */
    void _process(BLOB[] imageBlob, String command) throws SQLException {
        ConnectionContextImpl sqljConnCtx = this._ctx ;
        if ( sqljConnCtx == null )
            RuntimeRefErrors.raise_NULL_CONN_CTX() ;

        ExecutionContext sqljExecCtx = sqljConnCtx.getExecutionContext();
        // Setup up the context and prepare the new Statement Object
        ExecutionContext.OracleContext sqljOracleCtx 
            = (sqljExecCtx == null ? ExecutionContext.raiseNullExecCtx() : 
            sqljExecCtx.getOracleContext() );
        try {
            // Set up the run-time
            OracleCallableStatement sqljPs 
                = sqljOracleCtx.prepareOracleCall( sqljConnCtx, "12oracle.ord.im.OrdImageBase", 
                                               "BEGIN ORDIMAGE.PROCESS(\n       :1 ,\n       :2 ) \n; END;" );
            // Register the (return|out|inout) parameters
            if (sqljOracleCtx.isNew() ) { 
                sqljPs.registerOutParameter(1,oracle.jdbc.OracleTypes.BLOB);
            }
            // Set the (in|inout) parameters
            sqljPs.setBLOB(1,imageBlob[0]);
            sqljPs.setString(2,command);
            // Execute the statement
            sqljOracleCtx.oracleExecuteUpdate() ;
            // Do the implicit positional OUT bindings
            imageBlob[0] = sqljPs.getBLOB(1);
        } finally {
            sqljOracleCtx.oracleClose() ;
        }
    }

    /**
     * Seven-argument form of the standalone PROCESS call. Only the BLOB in parameter 1 is read
     * back, and the two integers and three strings are IN only.
     */
    void _process(BLOB[] imageBlob, String command, Integer intParam1, Integer intParam2,
                  String strParam1, String strParam2, String strParam3)
        throws SQLException {
        ConnectionContextImpl sqljConnCtx = this._ctx ;
        if ( sqljConnCtx == null )
            RuntimeRefErrors.raise_NULL_CONN_CTX() ;

        ExecutionContext sqljExecCtx = sqljConnCtx.getExecutionContext();
        // Setup up the context and prepare the new Statement Object
        ExecutionContext.OracleContext sqljOracleCtx 
            = (sqljExecCtx == null ? ExecutionContext.raiseNullExecCtx() : 
            sqljExecCtx.getOracleContext() );
        try {
            // Set up the run-time
            OracleCallableStatement sqljPs 
                = sqljOracleCtx.prepareOracleCall( sqljConnCtx, "11oracle.ord.im.OrdImageBase", 
                                               "BEGIN ORDIMAGE.PROCESS(\n       :1 ,\n       :2 ,\n       :3 ,\n       :4 ,\n       :5 ,\n       :6 ,\n       :7 ) \n; END;" );
            // Register the (return|out|inout) parameters
            if (sqljOracleCtx.isNew() ) { 
                sqljPs.registerOutParameter(1,oracle.jdbc.OracleTypes.BLOB);
            }
            // Set the (in|inout) parameters
            sqljPs.setBLOB(1,imageBlob[0]);
            sqljPs.setString(2,command);
            // setInt needs a primitive, so a null Integer is bound as SQL NULL of type INTEGER
            // instead; for example intParam1 = 5 binds 5, while null binds NULL. The same rule
            // applies to intParam2 below.
            if (intParam1 == null)
                sqljPs.setNull(3,oracle.jdbc.OracleTypes.INTEGER);
            else
                sqljPs.setInt(3,intParam1.intValue());
            if (intParam2 == null)
                sqljPs.setNull(4,oracle.jdbc.OracleTypes.INTEGER);
            else
                sqljPs.setInt(4,intParam2.intValue());
            sqljPs.setString(5,strParam1);
            sqljPs.setString(6,strParam2);
            sqljPs.setString(7,strParam3);
            // Execute the statement
            sqljOracleCtx.oracleExecuteUpdate() ;
            // Do the implicit positional OUT bindings
            imageBlob[0] = sqljPs.getBLOB(1);
        } finally {
            sqljOracleCtx.oracleClose() ;
        }
    }

    /**
     * Binds this object IN OUT and runs SETPROPERTIES with no arguments. The returned instance
     * carries the attribute values the database wrote, and this instance is not updated.
     */
    OrdImageBase _setProperties() throws SQLException {
        OrdImageBase base = this;
        ConnectionContextImpl sqljConnCtx = this._ctx ;
        if ( sqljConnCtx == null )
            RuntimeRefErrors.raise_NULL_CONN_CTX() ;

        ExecutionContext sqljExecCtx = sqljConnCtx.getExecutionContext();
        // Setup up the context and prepare the new Statement Object
        ExecutionContext.OracleContext sqljOracleCtx 
            = (sqljExecCtx == null ? ExecutionContext.raiseNullExecCtx() : 
            sqljExecCtx.getOracleContext() );
        try {
            // Set up the run-time
            OracleCallableStatement sqljPs 
                = sqljOracleCtx.prepareOracleCall( sqljConnCtx, "13oracle.ord.im.OrdImageBase", 
                                               "BEGIN\n       :1 .SETPROPERTIES();\n      END;" );
            // Register the (return|out|inout) parameters
            if (sqljOracleCtx.isNew() ) { 
                sqljPs.registerOutParameter(1,_SQL_TYPECODE,_SQL_NAME);
            }
            // Set the (in|inout) parameters
            if (base == null) {
            sqljPs.setNull(1,_SQL_TYPECODE,_SQL_NAME);}
            else sqljPs.setCustomDatum(1,base);
            // Execute the statement
            sqljOracleCtx.oracleExecuteUpdate() ;
            // Do the implicit positional OUT bindings
            return (OrdImageBase) sqljPs.getCustomDatum(1,getFactory());
        } finally {
            sqljOracleCtx.oracleClose() ;
        }
    }

    /**
     * Passes value as an IN timestamp to SETUPDATETIME and returns the object read back from
     * parameter 1; this instance keeps its old values.
     */
    OrdImageBase _setUpdateTime(java.sql.Timestamp value) throws SQLException {
        OrdImageBase base = this;
        ConnectionContextImpl sqljConnCtx = this._ctx ;
        if ( sqljConnCtx == null )
            RuntimeRefErrors.raise_NULL_CONN_CTX() ;
        
        ExecutionContext sqljExecCtx = sqljConnCtx.getExecutionContext();
        // Setup up the context and prepare the new Statement Object
        ExecutionContext.OracleContext sqljOracleCtx 
            = (sqljExecCtx == null ? ExecutionContext.raiseNullExecCtx() : 
            sqljExecCtx.getOracleContext() );
        try {
            // Set up the run-time
            OracleCallableStatement sqljPs 
                = sqljOracleCtx.prepareOracleCall( sqljConnCtx, "15oracle.ord.im.OrdImageBase", 
                                               "BEGIN\n       :1 .SETUPDATETIME(\n       :2 );\n      END;" );
            // Register the (return|out|inout) parameters
            if (sqljOracleCtx.isNew() ) { 
                sqljPs.registerOutParameter(1,_SQL_TYPECODE,OrdImageBase._SQL_NAME);
            }
            // Set the (in|inout) parameters
            if (base == null) {
            sqljPs.setNull(1,_SQL_TYPECODE,_SQL_NAME);}
            else sqljPs.setCustomDatum(1,base);
            // The timestamp is bound as given, without a null check.
            sqljPs.setTimestamp(2,value) ;
            // Execute the statement
            sqljOracleCtx.oracleExecuteUpdate() ;
            // Do the implicit positional OUT bindings
            return (OrdImageBase) sqljPs.getCustomDatum(1,getFactory());
        } finally {
            sqljOracleCtx.oracleClose() ;
        }
    }

    /**
     * One-argument SETPROPERTIES form that passes defaultFormat as IN parameter 2. It returns the
     * updated object like the no-argument form.
     */
    OrdImageBase _setProperties( String defaultFormat )
      throws java.sql.SQLException{
        OrdImageBase base = this;
        ConnectionContextImpl sqljConnCtx = this._ctx ;
        if ( sqljConnCtx == null )
            RuntimeRefErrors.raise_NULL_CONN_CTX() ;

        ExecutionContext sqljExecCtx = sqljConnCtx.getExecutionContext();
        // Setup up the context and prepare the new Statement Object
        ExecutionContext.OracleContext sqljOracleCtx 
            = (sqljExecCtx == null ? ExecutionContext.raiseNullExecCtx() : 
            sqljExecCtx.getOracleContext() );
        try {
            // Set up the run-time
            OracleCallableStatement sqljPs 
                = sqljOracleCtx.prepareOracleCall( sqljConnCtx, "14oracle.ord.im.OrdImageBase", 
                                               "BEGIN\n       :1 .SETPROPERTIES(\n       :2 );\n      END;" );
            // Register the (return|out|inout) parameters
            if (sqljOracleCtx.isNew() ) { 
                sqljPs.registerOutParameter(1,_SQL_TYPECODE,_SQL_NAME);
            }
            // Set the (in|inout) parameters
            if (base == null) {
            sqljPs.setNull(1,_SQL_TYPECODE,_SQL_NAME);}
            else sqljPs.setCustomDatum(1,base);
            sqljPs.setString(2,defaultFormat);
            // Execute the statement
            sqljOracleCtx.oracleExecuteUpdate() ;
            // Do the implicit positional OUT bindings
            return (OrdImageBase) sqljPs.getCustomDatum(1,getFactory());
        } finally {
            sqljOracleCtx.oracleClose() ;
        }
    }

}
