/*
 * Maps the database object type ORDSYS.ORDVIR, which has an image attribute and a signature byte
 * attribute, to a Java object, and runs its PL/SQL member procedures through a SQLJ connection
 * context. Each instance keeps its attribute values in a MutableStruct and keeps a _Ctx that
 * supplies the connection. toDatum and create convert between this object and a JDBC STRUCT, and
 * both replace _ctx with a context on the connection involved. Each underscore-prefixed database
 * method binds this object as parameter 1 of an anonymous PL/SQL block, executes it, and returns a
 * separate object rebuilt from parameter 1 after the call. Callers must use that returned object.
 * The nested _Ctx class ties every connection to one static ProfileGroup and keeps a lazily
 * created default context.
 */
package oracle.ord.im;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleTypes;
import oracle.jdbc.driver.OracleConnection;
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
 * Serves both as the value object and as its own factory: JDBC calls toDatum to write an instance
 * and calls create on the shared factory instance to read one back.
 */
public class OrdVirBase implements CustomDatum, CustomDatumFactory
{
  /**
   * Used by toDatum and by every method when it registers or nulls parameter 1, so it must match
   * the database type name exactly.
   */
  public static final String _SQL_NAME = "ORDSYS.ORDVIR";
  public static final int _SQL_TYPECODE = OracleTypes.STRUCT;

  /**
   * Two slots: index 0 holds the image and index 1 the signature. Every constructor sizes the
   * array to 2 to line up with _sqlType and _factory.
   */
  protected oracle.jpub.runtime.MutableStruct _struct;

  /**
   * JDBC type codes for each attribute, in attribute order: STRUCT for the image and BINARY for
   * the signature bytes.
   */
  static int[] _sqlType = { OracleTypes.STRUCT, OracleTypes.BINARY };
  /**
   * Only index 0 is filled, in the static block. Index 1 stays null, so only the image attribute
   * has a factory for building Java objects.
   */
  static CustomDatumFactory[] _factory = new CustomDatumFactory[2];
  /**
   * The single instance handed out by getFactory. Its create method builds every OrdVirBase read
   * from the database.
   */
  static final OrdVirBase _OrdVirBaseFactory;

  /**
   * _factory[0] is set before the factory instance is constructed, because that constructor passes
   * _factory to MutableStruct. Reversing the two statements would build the shared instance before
   * the image factory is in place.
   */
  static
  {
    // the image attribute is built by the OrdImage factory
    _factory[0] = OrdImage.getFactory();
    _OrdVirBaseFactory = new OrdVirBase();
  }

  /**
   * Every database method passes this to getCustomDatum, so results of parameter 1 come back
   * through create.
   */
  public static CustomDatumFactory getFactory()
  {
    return _OrdVirBaseFactory;
  }

  /**
   * Context used to prepare each call. It is null only when the no-arg constructor could not
   * obtain a default context, and then every database method fails at its null check.
   */
  protected _Ctx _ctx;
  /**
   * Builds an empty two-attribute object on the SQLJ default context. Any exception from that
   * lookup is swallowed and _ctx is left null, so the failure surfaces later as a
   * null-connection-context error instead of here. create and the static block use this
   * constructor.
   */
  OrdVirBase()
  {
    _struct = new oracle.jpub.runtime.MutableStruct(new Object[2], _sqlType, _factory);
    try {
      _ctx = new _Ctx(DefaultContext.getDefaultContext());
    } catch (Exception ex) {
      _ctx = null;
    }
  }

  /**
   * A null ctx falls back to the SQLJ default context. Unlike the no-arg constructor, a failure
   * here is thrown to the caller.
   */
  OrdVirBase(ConnectionContext ctx)
    throws java.sql.SQLException
  {
    _struct = new oracle.jpub.runtime.MutableStruct(new Object[2], _sqlType, _factory);
    _ctx = new _Ctx((ctx == null ? DefaultContext.getDefaultContext() : ctx ));
  }

  OrdVirBase (Connection conn)
    throws java.sql.SQLException
  {
    _struct = new oracle.jpub.runtime.MutableStruct(new Object[2], _sqlType, _factory);
    _ctx = new _Ctx(conn);
  }

  /**
   * Replaces _ctx with a context on c before converting. Later database calls therefore run on the
   * connection this object was last written through.
   */
  public Datum toDatum(OracleConnection c)
    throws SQLException
  {
    _ctx = new _Ctx(c);
    return _struct.toDatum(c, _SQL_NAME);
  }

  /**
   * A null datum, meaning a NULL object in the database, maps to a null Java reference. Otherwise
   * d must be a STRUCT, or the cast throws ClassCastException. sqlType is not consulted.
   */
  public CustomDatum create(Datum d, int sqlType) throws SQLException
  {
    if (d == null) return null;
    // The empty struct and default context set up by this constructor are overwritten on the next
    // two lines.
    OrdVirBase o = new OrdVirBase();
    // Wraps the fetched STRUCT so attributes are read from it using the same type codes and
    // factories as a new object.
    o._struct = new oracle.jpub.runtime.MutableStruct((STRUCT) d, _sqlType, _factory);
    // Binds the new object to the connection the STRUCT came from, so its own database calls use
    // that connection.
    o._ctx = new _Ctx(((STRUCT)d).getConnection());
    return o;
  }

  OrdImage get_Image()
    throws SQLException
  {
    // Attribute 0 is built by the OrdImage factory registered in the static block, so the cast
    // matches what MutableStruct produces.
    return (OrdImage) _struct.getAttribute(0);
  }

  void set_Image(OrdImage image)
    throws SQLException
  {
    _struct.setAttribute(0, image);
  }

  byte[] get_Signature()
    throws SQLException
  {
    // Attribute 1 is typed BINARY in _sqlType, so it is read as a byte array.
    return (byte[]) _struct.getAttribute(1);
  }

  void set_Signature(byte[] signature)
    throws SQLException
  {
    _struct.setAttribute(1, signature);
  }


  /**
   * Runs ANALYZE on this object in the database. Every database method below follows the same
   * steps: check the context, prepare the call, register and bind parameters, execute, read
   * parameter 1 back as a new object, and close the call in finally.
   */
  OrdVirBase _analyze()
    throws SQLException
  {
    OracleCallableStatement __jWt__analyze_cstmt = null;
    // :1 is used as both input and output, so the object comes back changed by ANALYZE.
    String __jWt__analyze_sqlString = "BEGIN\n       :1 .ANALYZE();\n      END;";
    OrdVirBase __jWt__analyze_temp = this;


    // Raises the SQLJ null-connection-context error before anything is prepared.
    if (_ctx == null)
      RuntimeRefErrors.raise_NULL_CONN_CTX();
    // A missing execution context raises its own error; otherwise the Oracle-specific context is
    // used to prepare and run the call.
    ExecutionContext.OracleContext __jWt__analyze_current = (_ctx.getExecutionContext() == null ? ExecutionContext.raiseNullExecCtx() : _ctx.getExecutionContext().getOracleContext());

    try
    {
      // Each method passes a different key here, with a leading digit from 0 to 7. A new method
      // needs a key not already used.
      __jWt__analyze_cstmt = __jWt__analyze_current.prepareOracleCall(_ctx, "0oracle.ord.im.OrdVirBase", __jWt__analyze_sqlString);
      // register the out parameter (the first parameter)
      if ( __jWt__analyze_current.isNew() )
      __jWt__analyze_cstmt.registerOutParameter(1, OrdVirBase._SQL_TYPECODE, OrdVirBase._SQL_NAME );
      // set the in parameters
      if ( __jWt__analyze_temp == null )
      __jWt__analyze_cstmt.setNull(1, OrdVirBase._SQL_TYPECODE, OrdVirBase._SQL_NAME );
      else
      __jWt__analyze_cstmt.setCustomDatum(1, __jWt__analyze_temp );

      // A database error throws SQLException here. The result is then never read, but the finally
      // block still runs.
      __jWt__analyze_current.oracleExecuteUpdate();

      {
        // retrieve the result
        __jWt__analyze_temp = (OrdVirBase) __jWt__analyze_cstmt.getCustomDatum(1, OrdVirBase.getFactory());
      }
    }
    finally
    {
      // Runs on success and on failure, so the context always releases the call it prepared.
      __jWt__analyze_current.oracleClose();
    }
    return __jWt__analyze_temp;
  }


  /**
   * Runs DELETECONTENT with the same steps as _analyze and returns the object as it stands after
   * the call.
   */
  OrdVirBase _deleteContent()
    throws SQLException
  {
    OracleCallableStatement __jWt__deleteContent_cstmt = null;
    String __jWt__deleteContent_sqlString = "BEGIN\n       :1 .DELETECONTENT();\n      END;";
    OrdVirBase __jWt__deleteContent_temp = this;


    if (_ctx == null)
      RuntimeRefErrors.raise_NULL_CONN_CTX();
    ExecutionContext.OracleContext __jWt__deleteContent_current = (_ctx.getExecutionContext() == null ? ExecutionContext.raiseNullExecCtx() : _ctx.getExecutionContext().getOracleContext());

    try
    {
      __jWt__deleteContent_cstmt = __jWt__deleteContent_current.prepareOracleCall(_ctx, "1oracle.ord.im.OrdVirBase", __jWt__deleteContent_sqlString);
      // register the out parameter (the first parameter)
      if ( __jWt__deleteContent_current.isNew() )
      __jWt__deleteContent_cstmt.registerOutParameter(1, OrdVirBase._SQL_TYPECODE, OrdVirBase._SQL_NAME );
      // set the in parameters
      if ( __jWt__deleteContent_temp == null )
      __jWt__deleteContent_cstmt.setNull(1, OrdVirBase._SQL_TYPECODE, OrdVirBase._SQL_NAME );
      else
      __jWt__deleteContent_cstmt.setCustomDatum(1, __jWt__deleteContent_temp );

      __jWt__deleteContent_current.oracleExecuteUpdate();

      {
        // retrieve the result
        __jWt__deleteContent_temp = (OrdVirBase) __jWt__deleteContent_cstmt.getCustomDatum(1, OrdVirBase.getFactory());
      }
    }
    finally
    {
      __jWt__deleteContent_current.oracleClose();
    }
    return __jWt__deleteContent_temp;
  }


  /**
   * ctx is a one-element holder. ctx[0] is sent as parameter 2 and then replaced by the returned
   * bytes, so ctx must be non-null with at least one element.
   */
  OrdVirBase _export(byte[][] ctx, String sourceType, String sourceLocation, String sourceName)
    throws SQLException
  {
    OracleCallableStatement __jWt__export_cstmt = null;
    // :1 is the object, :2 is the byte holder passed in and read back, and :3 to :5 are the three
    // strings, in argument order.
    String __jWt__export_sqlString = "BEGIN\n       :1 .EXPORT(\n       :2 ,\n       :3 ,\n       :4 ,\n       :5 );\n      END;";
    OrdVirBase __jWt__export_temp = this;


    if (_ctx == null)
      RuntimeRefErrors.raise_NULL_CONN_CTX();
    ExecutionContext.OracleContext __jWt__export_current = (_ctx.getExecutionContext() == null ? ExecutionContext.raiseNullExecCtx() : _ctx.getExecutionContext().getOracleContext());

    try
    {
      __jWt__export_cstmt = __jWt__export_current.prepareOracleCall(_ctx, "2oracle.ord.im.OrdVirBase", __jWt__export_sqlString);
      // register the out parameters (the first and second parameters)
      if ( __jWt__export_current.isNew() )
      __jWt__export_cstmt.registerOutParameter(1, OrdVirBase._SQL_TYPECODE, OrdVirBase._SQL_NAME );
      // Parameter 2 is both an input and an output, registered as VARBINARY, so the bytes changed
      // by the procedure can be read after execution.
      if ( __jWt__export_current.isNew() )
      __jWt__export_cstmt.registerOutParameter(2, OracleTypes.VARBINARY );
      // set the in parameters (parameters 1 - 5 )
      if ( __jWt__export_temp == null )
      __jWt__export_cstmt.setNull(1, OrdVirBase._SQL_TYPECODE, OrdVirBase._SQL_NAME );
      else
      __jWt__export_cstmt.setCustomDatum(1, __jWt__export_temp );
      // A null or empty ctx array throws here, before execution. The finally block still closes
      // the call.
      __jWt__export_cstmt.setBytes(2, ctx[0] );
      __jWt__export_cstmt.setString(3, sourceType );
      __jWt__export_cstmt.setString(4, sourceLocation );
      __jWt__export_cstmt.setString(5, sourceName );

      // Executes EXPORT. The object result and the new bytes are read only if this succeeds.
      __jWt__export_current.oracleExecuteUpdate();

      {
        // retrieve the result
        __jWt__export_temp = (OrdVirBase) __jWt__export_cstmt.getCustomDatum(1, OrdVirBase.getFactory());
      }

      // Overwritten only after a successful execute. If the call throws, ctx[0] keeps the caller's
      // value.
      ctx[0] = __jWt__export_cstmt.getBytes(2);
    }
    finally
    {
      __jWt__export_current.oracleClose();
    }
    return __jWt__export_temp;
  }


  /**
   * Uses the same one-element holder ctx as _export. ctx[0] goes in as parameter 2 and is replaced by
   * the returned bytes.
   */
  OrdVirBase _importData(byte[][] ctx)
    throws SQLException
  {
    OracleCallableStatement __jWt__importData_cstmt = null;
    String __jWt__importData_sqlString = "BEGIN\n       :1 .IMPORT(\n       :2 );\n      END;";
    OrdVirBase __jWt__importData_temp = this;


    if (_ctx == null)
      RuntimeRefErrors.raise_NULL_CONN_CTX();
    ExecutionContext.OracleContext __jWt__importData_current = (_ctx.getExecutionContext() == null ? ExecutionContext.raiseNullExecCtx() : _ctx.getExecutionContext().getOracleContext());

    try
    {
      __jWt__importData_cstmt = __jWt__importData_current.prepareOracleCall(_ctx, "3oracle.ord.im.OrdVirBase", __jWt__importData_sqlString);
      // register the out parameters (the first and second parameters)
      if ( __jWt__importData_current.isNew() )
      __jWt__importData_cstmt.registerOutParameter(1, OrdVirBase._SQL_TYPECODE, OrdVirBase._SQL_NAME );
      if ( __jWt__importData_current.isNew() )
      __jWt__importData_cstmt.registerOutParameter(2, OracleTypes.VARBINARY );
      // set the in parameters (parameters 1 - 2 )
      if ( __jWt__importData_temp == null )
      __jWt__importData_cstmt.setNull(1, OrdVirBase._SQL_TYPECODE, OrdVirBase._SQL_NAME );
      else
      __jWt__importData_cstmt.setCustomDatum(1, __jWt__importData_temp );
      // The same ctx[0] requirement as in _export applies here.
      __jWt__importData_cstmt.setBytes(2, ctx[0] );

      __jWt__importData_current.oracleExecuteUpdate();

      {
        // retrieve the result
        __jWt__importData_temp = (OrdVirBase) __jWt__importData_cstmt.getCustomDatum(1, OrdVirBase.getFactory());
      }

      // Overwritten only after a successful execute. If the call throws, ctx[0] keeps the caller's
      // value.
      ctx[0] = __jWt__importData_cstmt.getBytes(2);
    }
    finally
    {
      __jWt__importData_current.oracleClose();
    }
    return __jWt__importData_temp;
  }


  /**
   * Uses the same one-element holder ctx as _export. ctx[0] goes in as parameter 2 and is replaced by
   * the returned bytes. The three strings are bound as parameters 3 to 5.
   */
  OrdVirBase _importFrom(byte[][] ctx, String sourceType, String sourceLocation, String sourceName)
    throws SQLException
  {
    OracleCallableStatement __jWt__importFrom_cstmt = null;
    String __jWt__importFrom_sqlString = "BEGIN\n       :1 .IMPORTFROM(\n       :2 ,\n       :3 ,\n       :4 ,\n       :5 );\n      END;";
    OrdVirBase __jWt__importFrom_temp = this;


    if (_ctx == null)
      RuntimeRefErrors.raise_NULL_CONN_CTX();
    ExecutionContext.OracleContext __jWt__importFrom_current = (_ctx.getExecutionContext() == null ? ExecutionContext.raiseNullExecCtx() : _ctx.getExecutionContext().getOracleContext());

    try
    {
      __jWt__importFrom_cstmt = __jWt__importFrom_current.prepareOracleCall(_ctx, "4oracle.ord.im.OrdVirBase", __jWt__importFrom_sqlString);
      // register the out parameters (the first and second parameters)
      if ( __jWt__importFrom_current.isNew() )
      __jWt__importFrom_cstmt.registerOutParameter(1, OrdVirBase._SQL_TYPECODE, OrdVirBase._SQL_NAME );
      if ( __jWt__importFrom_current.isNew() )
      __jWt__importFrom_cstmt.registerOutParameter(2, OracleTypes.VARBINARY );
      // set the in parameters (parameters 1 - 5 )
      if ( __jWt__importFrom_temp == null )
      __jWt__importFrom_cstmt.setNull(1, OrdVirBase._SQL_TYPECODE, OrdVirBase._SQL_NAME );
      else
      __jWt__importFrom_cstmt.setCustomDatum(1, __jWt__importFrom_temp );
      // Parameter order matters: 2 is the byte holder, followed by type, location and name as 3, 4
      // and 5.
      __jWt__importFrom_cstmt.setBytes(2, ctx[0] );
      __jWt__importFrom_cstmt.setString(3, sourceType );
      __jWt__importFrom_cstmt.setString(4, sourceLocation );
      __jWt__importFrom_cstmt.setString(5, sourceName );

      __jWt__importFrom_current.oracleExecuteUpdate();

      {
        // retrieve the result
        __jWt__importFrom_temp = (OrdVirBase) __jWt__importFrom_cstmt.getCustomDatum(1, OrdVirBase.getFactory());
      }

      // Overwritten only after a successful execute. If the call throws, ctx[0] keeps the caller's
      // value.
      ctx[0] = __jWt__importFrom_cstmt.getBytes(2);
    }
    finally
    {
      __jWt__importFrom_current.oracleClose();
    }
    return __jWt__importFrom_temp;
  }


  /**
   * Runs PROCESS, passing command as the only extra argument. Unlike the methods with a byte
   * holder, only parameter 1 is read back.
   */
  OrdVirBase _process(String command)
    throws SQLException
  {
    OracleCallableStatement __jWt__process_cstmt = null;
    String __jWt__process_sqlString = "BEGIN\n       :1 .PROCESS(\n       :2 );\n      END;";
    OrdVirBase __jWt__process_temp = this;


    if (_ctx == null)
      RuntimeRefErrors.raise_NULL_CONN_CTX();
    ExecutionContext.OracleContext __jWt__process_current = (_ctx.getExecutionContext() == null ? ExecutionContext.raiseNullExecCtx() : _ctx.getExecutionContext().getOracleContext());

    try
    {
      __jWt__process_cstmt = __jWt__process_current.prepareOracleCall(_ctx, "5oracle.ord.im.OrdVirBase", __jWt__process_sqlString);
      // register the out parameter (the first parameter)
      if ( __jWt__process_current.isNew() )
      __jWt__process_cstmt.registerOutParameter(1, OrdVirBase._SQL_TYPECODE, OrdVirBase._SQL_NAME );
      // set the in parameters (parameters 1 - 2 )
      if ( __jWt__process_temp == null )
      __jWt__process_cstmt.setNull(1, OrdVirBase._SQL_TYPECODE, OrdVirBase._SQL_NAME );
      else
      __jWt__process_cstmt.setCustomDatum(1, __jWt__process_temp );
      // The command string is bound as an input only. No output is registered for parameter 2.
      __jWt__process_cstmt.setString(2, command );

      __jWt__process_current.oracleExecuteUpdate();

      {
        // retrieve the result
        __jWt__process_temp = (OrdVirBase) __jWt__process_cstmt.getCustomDatum(1, OrdVirBase.getFactory());
      }
    }
    finally
    {
      __jWt__process_current.oracleClose();
    }
    return __jWt__process_temp;
  }


  /**
   * Runs SETPROPERTIES without arguments. Its statement key differs from the one-argument overload
   * below, so the two calls are prepared separately.
   */
  OrdVirBase _setProperties()
    throws SQLException
  {
    OracleCallableStatement __jWt__setProperties_cstmt = null;
    String __jWt__setProperties_sqlString = "BEGIN\n       :1 .SETPROPERTIES();\n      END;";
    OrdVirBase __jWt__setProperties_temp = this;


    if (_ctx == null)
      RuntimeRefErrors.raise_NULL_CONN_CTX();
    ExecutionContext.OracleContext __jWt__setProperties_current = (_ctx.getExecutionContext() == null ? ExecutionContext.raiseNullExecCtx() : _ctx.getExecutionContext().getOracleContext());

    try
    {
      __jWt__setProperties_cstmt = __jWt__setProperties_current.prepareOracleCall(_ctx, "6oracle.ord.im.OrdVirBase", __jWt__setProperties_sqlString);
      // register the out parameter (the first parameter)
      if ( __jWt__setProperties_current.isNew() )
      __jWt__setProperties_cstmt.registerOutParameter(1, OrdVirBase._SQL_TYPECODE, OrdVirBase._SQL_NAME );
      // set the in parameters
      if ( __jWt__setProperties_temp == null )
      __jWt__setProperties_cstmt.setNull(1, OrdVirBase._SQL_TYPECODE, OrdVirBase._SQL_NAME );
      else
      __jWt__setProperties_cstmt.setCustomDatum(1, __jWt__setProperties_temp );

      __jWt__setProperties_current.oracleExecuteUpdate();

      {
        // retrieve the result
        __jWt__setProperties_temp = (OrdVirBase) __jWt__setProperties_cstmt.getCustomDatum(1, OrdVirBase.getFactory());
      }
    }
    finally
    {
      __jWt__setProperties_current.oracleClose();
    }
    return __jWt__setProperties_temp;
  }


  /**
   * Overload that passes command to SETPROPERTIES as parameter 2 and uses its own statement key.
   */
  OrdVirBase _setProperties(String command)
    throws SQLException
  {
    OracleCallableStatement __jWt__setProperties_cstmt = null;
    String __jWt__setProperties_sqlString = "BEGIN\n       :1 .SETPROPERTIES(\n       :2 );\n      END;";
    OrdVirBase __jWt__setProperties_temp = this;


    if (_ctx == null)
      RuntimeRefErrors.raise_NULL_CONN_CTX();
    ExecutionContext.OracleContext __jWt__setProperties_current = (_ctx.getExecutionContext() == null ? ExecutionContext.raiseNullExecCtx() : _ctx.getExecutionContext().getOracleContext());

    try
    {
      __jWt__setProperties_cstmt = __jWt__setProperties_current.prepareOracleCall(_ctx, "7oracle.ord.im.OrdVirBase", __jWt__setProperties_sqlString);
      // register the out parameter (the first parameter)
      if ( __jWt__setProperties_current.isNew() )
      __jWt__setProperties_cstmt.registerOutParameter(1, OrdVirBase._SQL_TYPECODE, OrdVirBase._SQL_NAME );
      // set the in parameters (parameters 1 - 2 )
      if ( __jWt__setProperties_temp == null )
      __jWt__setProperties_cstmt.setNull(1, OrdVirBase._SQL_TYPECODE, OrdVirBase._SQL_NAME );
      else
      __jWt__setProperties_cstmt.setCustomDatum(1, __jWt__setProperties_temp );
      __jWt__setProperties_cstmt.setString(2, command );

      __jWt__setProperties_current.oracleExecuteUpdate();

      {
        // retrieve the result
        __jWt__setProperties_temp = (OrdVirBase) __jWt__setProperties_cstmt.getCustomDatum(1, OrdVirBase.getFactory());
      }
    }
    finally
    {
      __jWt__setProperties_current.oracleClose();
    }
    return __jWt__setProperties_temp;
  }



  /**
   * SQLJ connection context bound to the class-wide profiles group. Every constructor passes that
   * group to the superclass along with the connection source.
   */
  static class _Ctx extends ConnectionContextImpl
    implements ConnectionContext
  {
    public _Ctx(Connection conn)
      throws SQLException
    {
      // Wraps an existing JDBC connection. The constructors that follow open a connection from a
      // URL and options instead.
      super(profiles,conn);
    }


    public _Ctx(String url, String user, String password, boolean autoCommit)
      throws SQLException
    {
      super(profiles,url,user,password,autoCommit);
    }


    public _Ctx(String url, Properties info, boolean autoCommit)
      throws SQLException
    {
      super(profiles,url,info,autoCommit);
    }


    public _Ctx(String url, boolean autoCommit)
      throws SQLException
    {
      super(profiles,url,autoCommit);
    }


    /**
     * Shares the connection of another context. The no-arg and ConnectionContext constructors of
     * the outer class use this form.
     */
    public _Ctx(ConnectionContext other)
      throws SQLException
    {
      super(profiles,other);
    }


    /**
     * m_typeMap is private and only ever set to null, so this always returns null.
     */
    public java.util.Dictionary getTypeMap()
    {
      return m_typeMap;
    }
    private static java.util.Dictionary m_typeMap = null;


    /**
     * Created lazily from the runtime's default connection. If there is no such connection, or
     * building the context throws, the SQLException is swallowed and null is returned, so the next
     * call tries again.
     */
    public static _Ctx getDefaultContext()
    {
      if (defaultContext == null) {
        Connection conn = RuntimeContext.getRuntime().getDefaultConnection();
        if (conn != null)
          try {
            defaultContext = new _Ctx(conn);
          }
          catch (java.sql.SQLException e) { }
      }
      return defaultContext;
    }


    /**
     * Replaces the cached default. Passing null makes the next getDefaultContext rebuild one from
     * the runtime's default connection.
     */
    public static void setDefaultContext(_Ctx defContext)
    {
      defaultContext = defContext;
    }
    private static _Ctx defaultContext = null;


    public static Object getProfileKey(Loader loader, String name)
      throws SQLException
    {
      // Delegates to the shared profiles group, which every _Ctx is built with.
      return profiles.getProfileKey(loader,name);
    }


    /**
     * One group shared by all _Ctx instances. It is what each constructor passes to the superclass
     * and what the two static lookups consult.
     */
    private final static ProfileGroup profiles = new ProfileGroup();

    public static Profile getProfile(Object key)
    {
      // Looks up a profile by a key obtained from getProfileKey in the same group.
      return profiles.getProfile(key);
    }


  }

}
