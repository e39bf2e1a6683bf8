/*
 * Maps the database object type ORDSYS.ORDAUDIO to a Java object and runs its PL/SQL methods over
 * JDBC. The eleven attributes are held in a MutableStruct, which the getters and setters read and
 * write locally. toDatum turns that struct into a STRUCT for binding, and create rebuilds an
 * object from a STRUCT the driver hands back. Each database method takes an OracleContext from the
 * connection context, prepares an anonymous PL/SQL block under its own cache key, binds this
 * object where the call needs it along with its arguments, executes, copies OUT values into
 * one-element arrays or the return value, and closes the statement in a finally block. Calls that
 * pass the object IN OUT hand back the updated object as a new instance, returned or placed in a
 * holder, rather than changing this one. The static default context, the profile group and the
 * factory arrays are shared by every instance.
 */
package oracle.ord.im;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;

import oracle.jdbc.OracleTypes;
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
 * The class is both the value and its own factory. toDatum is the CustomDatum side and create is
 * the CustomDatumFactory side, and the single static instance returned by getFactory plays the
 * factory role in every getCustomDatum call.
 */
public class OrdAudioBase implements CustomDatum, CustomDatumFactory {

    /**
     * Connection context for this class. Every constructor passes the shared profile group, so all
     * instances resolve statements through the same profiles.
     */
    static class _Ctx extends ConnectionContextImpl implements ConnectionContext {

        /**
         * Every constructor passes the shared profiles first. The three URL forms hand connection
         * settings to ConnectionContextImpl, while the last two wrap a JDBC connection or a
         * context that already exists.
         */
        public _Ctx(String url, String user, String pwd, boolean autoCommit) throws SQLException {
            super(profiles, url, user, pwd, autoCommit);
        }

        public _Ctx(String url, Properties info, boolean autoCommit) throws SQLException {
            super(profiles, url, info, autoCommit);
        }

        public _Ctx(String url, boolean autoCommit) throws SQLException {
            super(profiles, url, autoCommit);
        }

        /**
         * create, toDatum and the Connection constructor of the outer class all build contexts
         * through this overload.
         */
        public _Ctx(Connection connection) throws SQLException {
            super(profiles, connection);
        }

        public _Ctx(ConnectionContext connectioncontext) throws SQLException {
            super(profiles, connectioncontext);
        }

        /**
         * Lazily wraps the runtime's default connection. If there is none, or wrapping throws,
         * null is returned and the next call tries again.
         */
        public static _Ctx getDefaultContext() {
            if(defaultContext == null) {
                // The runtime's default connection is only looked up while nothing is cached. Once
                // a context is stored, later changes to that connection are not seen until
                // setDefaultContext(null) clears the cache.
                Connection connection = RuntimeContext.getRuntime().getDefaultConnection();
                if(connection != null)
                    try {
                        defaultContext = new _Ctx(connection);
                    }
                    catch(SQLException sqlexception) { }
            }
            return defaultContext;
        }

        public static Profile getProfile(Object key) {
            // Looks the key up in the one static group, the same group every _Ctx constructor
            // receives.
            return profiles.getProfile(key);
        }

        public static Object getProfileKey(Loader profileLoader, String profileClassName) throws SQLException {
            // Resolves the key through the same static group that getProfile reads.
            return profiles.getProfileKey(profileLoader, profileClassName);
        }

        /**
         * m_typeMap is never assigned in this class, so this returns null.
         */
        public Map getTypeMap() {
            return m_typeMap;
        }

        /**
         * Replaces the default context shared by every caller in the JVM. A null argument makes
         * the next getDefaultContext rebuild it from the runtime.
         */
        public static void setDefaultContext(_Ctx context) {
            _Ctx.defaultContext = context;
        }

        private static Map m_typeMap = null;
        /**
         * Static, so a single cached default context is shared by all threads and all OrdAudioBase
         * instances. Only getDefaultContext and setDefaultContext write it.
         */
        private static _Ctx defaultContext = null;
        /**
         * One profile group for all contexts of this class.
         */
        private static final ProfileGroup profiles = new ProfileGroup();

    }


    /**
     * Wraps the given JDBC connection in a new _Ctx. The struct is the empty one from the field
     * initializer, so all eleven slots start null until a setter or create fills them.
     */
    OrdAudioBase(Connection connection) throws SQLException {
        _ctx = new _Ctx(connection);
    }

    /**
     * The fallback for null is the runtime DefaultContext, not the _Ctx default cached in
     * defaultContext, so setDefaultContext has no effect on this path.
     */
    OrdAudioBase(ConnectionContext conCtx) throws SQLException {
        // A null context falls back to the process-wide default context.
        _ctx = new _Ctx(conCtx == null ? DefaultContext.getDefaultContext() : conCtx);
    }

    /**
     * Factory entry point used when the driver converts an ORDSYS.ORDAUDIO value into this class.
     */
    public CustomDatum create(Datum d, int sqlType) throws SQLException {
        // A SQL NULL object maps to a Java null rather than to an empty wrapper.
        if(d == null)
            return null;
        else {
            // The no-argument constructor first wraps the default context and builds an empty
            // struct, and both are overwritten on the next two lines. That is why create still
            // works when no default context exists.
            OrdAudioBase v = new OrdAudioBase();
            // The STRUCT's attributes take the place of the eleven null slots. The sqlType
            // argument passed to create is not consulted; the class's own _sqlType and _factory
            // arrays describe the attributes.
            v._struct = new MutableStruct((STRUCT)d, _sqlType, _factory);
            // The new object runs its database calls on the connection the STRUCT came from, not
            // on the factory's own context. d must be a STRUCT, or the casts throw
            // ClassCastException.
            v._ctx = new _Ctx(((STRUCT)d).getConnection());
            return v;
        }
    }

    /**
     * Calls the CLOSESOURCE function and returns its INTEGER result. Because the return slot is
     * taken, the updated object comes back through bases instead. A bases array of length zero
     * makes the final store throw only after the statement has already run and been closed.
     */
    Integer _closeSource(byte data[][], OrdAudioBase bases[]) throws SQLException {
        OrdAudioBase base = this;
        _Ctx connCtx = _ctx;
        // This check comes first, so no execution context is touched when _ctx is null.
        if(connCtx == null)
            RuntimeRefErrors.raise_NULL_CONN_CTX();
        // The OracleContext carries this one call. prepareOracleCall, isNew, oracleExecuteUpdate
        // and oracleClose all act through this same environment object, in the order prepare,
        // register and bind, execute, read, close.
        ExecutionContext.OracleContext environment = connCtx.getExecutionContext() != null ? connCtx.getExecutionContext().getOracleContext() : ExecutionContext.raiseNullExecCtx();
        Integer integer;
        OrdAudioBase ordaudiobase;
        try {
            // The numeric prefix gives each statement its own cache key within this class. If two
            // methods shared a key, one would reuse the other's prepared SQL and out-parameter
            // registrations.
            String key = "0oracle.ord.im.OrdAudioBase";
            // In this function form, :1 receives the return value and :2 is the object the method
            // runs on. The procedure-form calls below put the object at :1 instead.
            String sql = "BEGIN\n       :1  :=  :2 .CLOSESOURCE(\n       :3 );\n      END;";
            oracle.jdbc.OracleCallableStatement oraclecallablestatement = environment.prepareOracleCall(connCtx, key, sql);
            // Out parameters are registered only when prepareOracleCall reports a freshly prepared
            // statement. A statement taken again under the same key keeps those registrations.
            // Input binds are set on every call.
            if(environment.isNew()) {
                oraclecallablestatement.registerOutParameter(1, OracleTypes.INTEGER);
                // Registering :2 with the type name lets getCustomDatum read the modified
                // ORDSYS.ORDAUDIO back from the same position it was sent in.
                oraclecallablestatement.registerOutParameter(2, _SQL_TYPECODE, _SQL_NAME);
                oraclecallablestatement.registerOutParameter(3, OracleTypes.VARBINARY);
            }
            // The object is bound as an IN OUT ORDSYS.ORDAUDIO STRUCT (type code 2002). The
            // updated object comes back in the same bind position.
            if(base == null)
                oraclecallablestatement.setNull(2, _SQL_TYPECODE, _SQL_NAME);
            else
                oraclecallablestatement.setCustomDatum(2, base);
            // data is a one-element holder for an IN OUT RAW value. Element 0 is sent, then
            // replaced with what the database returns, so the array needs at least one element.
            oraclecallablestatement.setBytes(3, data[0]);
            // Server errors surface here as SQLException. The finally block still closes the
            // statement, and none of the holders or bases is touched.
            environment.oracleExecuteUpdate();
            // If CLOSESOURCE returns 7, the result is Integer 7. If it returns NULL, getInt also
            // yields 0, and only the wasNull check below turns that into null.
            integer = new Integer(oraclecallablestatement.getInt(1));
            // wasNull reports on the column read last, so it must come straight after getInt(1).
            // Without it, a SQL NULL result would come back as 0 instead of null.
            if(oraclecallablestatement.wasNull())
                integer = null;
            // getFactory supplies the shared factory, whose create builds a fresh OrdAudioBase
            // around the returned STRUCT with a context on that STRUCT's connection. This
            // instance's _struct is left as it was.
            ordaudiobase = (OrdAudioBase)oraclecallablestatement.getCustomDatum(2, getFactory());
            // data[0] is replaced by a new array from the driver. The array the caller sent is not
            // filled in place, so callers must read data[0] again after the call.
            data[0] = oraclecallablestatement.getBytes(3);
        }
        finally {
            // Runs even when execution or reading the results throws, so the statement is always
            // closed. Holders not yet assigned keep their old contents in that case.
            environment.oracleClose();
        }
        // The updated object is stored in bases[0] only after the statement closed without error.
        // The method's own return value is the function result.
        bases[0] = ordaudiobase;
        return integer;
    }

    /**
     * Returns the object as updated by DELETECONTENT. This object's own struct is not changed.
     */
    OrdAudioBase _deleteContent() throws SQLException {
        // DELETECONTENT runs as a procedure with the object alone at :1, registered IN OUT so its
        // new state can be read back. No other value is bound.
        OrdAudioBase base = this;
        _Ctx connCtx = _ctx;
        if(connCtx == null)
            RuntimeRefErrors.raise_NULL_CONN_CTX();
        ExecutionContext.OracleContext environment = connCtx.getExecutionContext() != null ? connCtx.getExecutionContext().getOracleContext() : ExecutionContext.raiseNullExecCtx();
        OrdAudioBase ordaudiobase;
        try {
            String key = "1oracle.ord.im.OrdAudioBase";
            String sql = "BEGIN\n       :1 .DELETECONTENT();\n      END;";
            oracle.jdbc.OracleCallableStatement oraclecallablestatement = environment.prepareOracleCall(connCtx, key, sql);
            if(environment.isNew())
                oraclecallablestatement.registerOutParameter(1, _SQL_TYPECODE, _SQL_NAME);
            if(base == null)
                oraclecallablestatement.setNull(1, _SQL_TYPECODE, _SQL_NAME);
            else
                oraclecallablestatement.setCustomDatum(1, base);
            environment.oracleExecuteUpdate();
            // The caller must use this returned object to see the deleted content. Calling a
            // getter on the original instance still shows the attributes it held before.
            ordaudiobase = (OrdAudioBase)oraclecallablestatement.getCustomDatum(1, getFactory());
        }
        finally {
            environment.oracleClose();
        }
        return ordaudiobase;
    }

    /**
     * The object is updated in place on the server and returned. data[0] is IN OUT.
     */
    OrdAudioBase _export(byte data[][], String sourceType, String sourceLocation, String sourceName) throws SQLException {
        // The three strings go IN only at :3, :4 and :5 and are not read back. A null string is
        // passed to setString as given.
        OrdAudioBase base = this;
        _Ctx connCtx = _ctx;
        if(connCtx == null)
            RuntimeRefErrors.raise_NULL_CONN_CTX();
        ExecutionContext.OracleContext environment = connCtx.getExecutionContext() != null ? connCtx.getExecutionContext().getOracleContext() : ExecutionContext.raiseNullExecCtx();
        OrdAudioBase ordaudiobase;
        try {
            String key = "2oracle.ord.im.OrdAudioBase";
            String sql = "BEGIN\n       :1 .EXPORT(\n       :2 ,\n       :3 ,\n       :4 ,\n       :5 );\n      END;";
            oracle.jdbc.OracleCallableStatement oraclecallablestatement = environment.prepareOracleCall(connCtx, key, sql);
            if(environment.isNew()) {
                oraclecallablestatement.registerOutParameter(1, _SQL_TYPECODE, _SQL_NAME);
                oraclecallablestatement.registerOutParameter(2, OracleTypes.VARBINARY);
            }
            if(base == null)
                oraclecallablestatement.setNull(1, _SQL_TYPECODE, _SQL_NAME);
            else
                oraclecallablestatement.setCustomDatum(1, base);
            oraclecallablestatement.setBytes(2, data[0]);
            oraclecallablestatement.setString(3, sourceType);
            oraclecallablestatement.setString(4, sourceLocation);
            oraclecallablestatement.setString(5, sourceName);
            environment.oracleExecuteUpdate();
            // The object and data[0] are read back in registration order, :1 then :2. If the first
            // read throws, data[0] keeps what the caller sent.
            ordaudiobase = (OrdAudioBase)oraclecallablestatement.getCustomDatum(1, getFactory());
            data[0] = oraclecallablestatement.getBytes(2);
        }
        finally {
            environment.oracleClose();
        }
        return ordaudiobase;
    }

    /**
     * Returns nothing; only data[0] changes. Unlike the blobs holder of the static _importFrom,
     * the BLOB is not registered as an out parameter, so the caller's reference is never replaced.
     * Nothing of this object is bound, so any instance with a working _ctx can run it.
     */
    void _export(byte data[][], BLOB blob, String sourceType, String sourceLocation, String sourceName) throws SQLException {
        _Ctx connCtx = _ctx;
        if(connCtx == null)
            RuntimeRefErrors.raise_NULL_CONN_CTX();
        ExecutionContext.OracleContext environment = connCtx.getExecutionContext() != null ? connCtx.getExecutionContext().getOracleContext() : ExecutionContext.raiseNullExecCtx();
        try {
            String key = "3oracle.ord.im.OrdAudioBase";
            // Static procedure form: no object is bound. The RAW holder is IN OUT at :1 and the
            // BLOB is passed at :2.
            String sql = "BEGIN ORDAUDIO.EXPORT(\n       :1 ,\n       :2 ,\n       :3 ,\n       :4 ,\n       :5 ) \n; END;";
            oracle.jdbc.OracleCallableStatement oraclecallablestatement = environment.prepareOracleCall(connCtx, key, sql);
            // Only :1 is an output. The BLOB and the three strings are plain IN binds set fresh on
            // every call.
            if(environment.isNew())
                oraclecallablestatement.registerOutParameter(1, OracleTypes.VARBINARY);
            oraclecallablestatement.setBytes(1, data[0]);
            oraclecallablestatement.setBLOB(2, blob);
            oraclecallablestatement.setString(3, sourceType);
            oraclecallablestatement.setString(4, sourceLocation);
            oraclecallablestatement.setString(5, sourceName);
            environment.oracleExecuteUpdate();
            // The only value read back is the RAW at :1.
            data[0] = oraclecallablestatement.getBytes(1);
        }
        finally {
            environment.oracleClose();
        }
    }

    /**
     * GETALLATTRIBUTES has three IN OUT values: the object at :1, data[0] at :2 and clobs[0] at
     * :3. All three are read back after execution and the updated object is returned. data and
     * clobs each need an element at index 0 before the call.
     */
    OrdAudioBase _getAllAttributes(byte data[][], oracle.sql.CLOB clobs[]) throws SQLException {
        OrdAudioBase base = this;
        _Ctx connCtx = _ctx;
        if(connCtx == null)
            RuntimeRefErrors.raise_NULL_CONN_CTX();
        ExecutionContext.OracleContext environment = connCtx.getExecutionContext() != null ? connCtx.getExecutionContext().getOracleContext() : ExecutionContext.raiseNullExecCtx();
        OrdAudioBase ordaudiobase;
        try {
            String key = "4oracle.ord.im.OrdAudioBase";
            String sql = "BEGIN\n       :1 .GETALLATTRIBUTES(\n       :2 ,\n       :3 );\n      END;";
            oracle.jdbc.OracleCallableStatement oraclecallablestatement = environment.prepareOracleCall(connCtx, key, sql);
            if(environment.isNew()) {
                oraclecallablestatement.registerOutParameter(1, _SQL_TYPECODE, _SQL_NAME);
                oraclecallablestatement.registerOutParameter(2, OracleTypes.VARBINARY);
                // clobs[0] is sent and then replaced with the locator the call
                // returns.
                oraclecallablestatement.registerOutParameter(3, OracleTypes.CLOB);
            }
            if(base == null)
                oraclecallablestatement.setNull(1, _SQL_TYPECODE, _SQL_NAME);
            else
                oraclecallablestatement.setCustomDatum(1, base);
            oraclecallablestatement.setBytes(2, data[0]);
            oraclecallablestatement.setCLOB(3, clobs[0]);
            environment.oracleExecuteUpdate();
            ordaudiobase = (OrdAudioBase)oraclecallablestatement.getCustomDatum(1, getFactory());
            data[0] = oraclecallablestatement.getBytes(2);
            // clobs[0] ends up holding the locator the call returns, which may be a different CLOB
            // object from the one the caller passed in.
            clobs[0] = oraclecallablestatement.getCLOB(3);
        }
        finally {
            environment.oracleClose();
        }
        return ordaudiobase;
    }

    /**
     * Calls GETATTRIBUTE as a function. :1 is the VARCHAR result, the object at :2 is IN only,
     * data[0] is IN OUT at :3 and name is IN at :4. Since :2 is not registered, nothing is read
     * back for the object.
     */
    String _getAttribute(byte data[][], String name) throws SQLException {
        OrdAudioBase base = this;
        _Ctx connCtx = _ctx;
        if(connCtx == null)
            RuntimeRefErrors.raise_NULL_CONN_CTX();
        ExecutionContext.OracleContext environment = connCtx.getExecutionContext() != null ? connCtx.getExecutionContext().getOracleContext() : ExecutionContext.raiseNullExecCtx();
        String value;
        try {
            String key = "5oracle.ord.im.OrdAudioBase";
            String sql = "BEGIN\n       :1  :=  :2 .GETATTRIBUTE(\n       :3 ,\n       :4 );\n      END;";
            oracle.jdbc.OracleCallableStatement oraclecallablestatement = environment.prepareOracleCall(connCtx, key, sql);
            if(environment.isNew()) {
                oraclecallablestatement.registerOutParameter(1, OracleTypes.VARCHAR);
                oraclecallablestatement.registerOutParameter(3, OracleTypes.VARBINARY);
            }
            if(base == null)
                oraclecallablestatement.setNull(2, _SQL_TYPECODE, _SQL_NAME);
            else
                oraclecallablestatement.setCustomDatum(2, base);
            oraclecallablestatement.setBytes(3, data[0]);
            oraclecallablestatement.setString(4, name);
            environment.oracleExecuteUpdate();
            // getString gives null for a SQL NULL, so no wasNull check is needed here, unlike the
            // Integer results.
            value = oraclecallablestatement.getString(1);
            data[0] = oraclecallablestatement.getBytes(3);
        }
        finally {
            environment.oracleClose();
        }
        return value;
    }

    /**
     * Returns the BFILE locator from the GETBFILE function. There are no holder arguments, and the
     * function result at :1 is the only value read.
     */
    BFILE _getBFILE() throws SQLException {
        OrdAudioBase base = this;
        _Ctx connCtx = _ctx;
        if(connCtx == null)
            RuntimeRefErrors.raise_NULL_CONN_CTX();
        ExecutionContext.OracleContext environment = connCtx.getExecutionContext() != null ? connCtx.getExecutionContext().getOracleContext() : ExecutionContext.raiseNullExecCtx();
        BFILE bfile;
        try {
            String key = "6oracle.ord.im.OrdAudioBase";
            String sql = "BEGIN\n       :1  :=  :2 .GETBFILE();\n      END;";
            oracle.jdbc.OracleCallableStatement oraclecallablestatement = environment.prepareOracleCall(connCtx, key, sql);
            // The object at :2 is IN only here, so nothing is
            // read back for it.
            if(environment.isNew())
                oraclecallablestatement.registerOutParameter(1, OracleTypes.BFILE);
            if(base == null)
                oraclecallablestatement.setNull(2, _SQL_TYPECODE, _SQL_NAME);
            else
                oraclecallablestatement.setCustomDatum(2, base);
            environment.oracleExecuteUpdate();
            bfile = oraclecallablestatement.getBFILE(1);
        }
        finally {
            environment.oracleClose();
        }
        return bfile;
    }

    /**
     * GETCONTENTINLOB fills four holders. data[0] and blobs[0] are IN OUT, while mimeType[0] and
     * format[0] are OUT only, so whatever they held is never sent. Here :4 is the MIME type and :5
     * is the format, the reverse of the seven-argument static _importFrom, where :6 is the format
     * and :7 the MIME type.
     */
    OrdAudioBase _getContentInLob(byte data[][], BLOB blobs[], String mimeType[], String format[]) throws SQLException {
        OrdAudioBase base = this;
        _Ctx connCtx = _ctx;
        if(connCtx == null)
            RuntimeRefErrors.raise_NULL_CONN_CTX();
        ExecutionContext.OracleContext environment = connCtx.getExecutionContext() != null ? connCtx.getExecutionContext().getOracleContext() : ExecutionContext.raiseNullExecCtx();
        OrdAudioBase ordaudiobase;
        try {
            String key = "7oracle.ord.im.OrdAudioBase";
            String sql = "BEGIN\n       :1 .GETCONTENTINLOB(\n       :2 ,\n       :3 ,\n       :4 ,\n       :5 );\n      END;";
            oracle.jdbc.OracleCallableStatement oraclecallablestatement = environment.prepareOracleCall(connCtx, key, sql);
            if(environment.isNew()) {
                oraclecallablestatement.registerOutParameter(1, _SQL_TYPECODE, _SQL_NAME);
                oraclecallablestatement.registerOutParameter(2, OracleTypes.VARBINARY);
                // :4 and :5 are VARCHAR outputs returned through mimeType[0] and
                // format[0].
                oraclecallablestatement.registerOutParameter(3, OracleTypes.BLOB);
                oraclecallablestatement.registerOutParameter(4, OracleTypes.VARCHAR);
                oraclecallablestatement.registerOutParameter(5, OracleTypes.VARCHAR);
            }
            if(base == null)
                oraclecallablestatement.setNull(1, _SQL_TYPECODE, _SQL_NAME);
            else
                oraclecallablestatement.setCustomDatum(1, base);
            oraclecallablestatement.setBytes(2, data[0]);
            // blobs[0] may be null, in which case setBLOB sends a null LOB at :3. It is still read
            // back afterwards.
            oraclecallablestatement.setBLOB(3, blobs[0]);
            environment.oracleExecuteUpdate();
            ordaudiobase = (OrdAudioBase)oraclecallablestatement.getCustomDatum(1, getFactory());
            data[0] = oraclecallablestatement.getBytes(2);
            blobs[0] = oraclecallablestatement.getBLOB(3);
            // mimeType and format each need an element 0, or these stores throw before the
            // statement is closed in the finally block.
            mimeType[0] = oraclecallablestatement.getString(4);
            format[0] = oraclecallablestatement.getString(5);
        }
        finally {
            environment.oracleClose();
        }
        return ordaudiobase;
    }

    /**
     * No-argument overload. It uses its own cache key because its SQL differs from the overload
     * below.
     */
    Integer _getContentLength() throws SQLException {
        // Only the function result is read; the object at :2 is sent and not read back.
        OrdAudioBase base = this;
        _Ctx connCtx = _ctx;
        if(connCtx == null)
            RuntimeRefErrors.raise_NULL_CONN_CTX();
        ExecutionContext.OracleContext environment = connCtx.getExecutionContext() != null ? connCtx.getExecutionContext().getOracleContext() : ExecutionContext.raiseNullExecCtx();
        Integer integer;
        try {
            String key = "8oracle.ord.im.OrdAudioBase";
            String sql = "BEGIN\n       :1  :=  :2 .GETCONTENTLENGTH();\n      END;";
            oracle.jdbc.OracleCallableStatement oraclecallablestatement = environment.prepareOracleCall(connCtx, key, sql);
            if(environment.isNew())
                oraclecallablestatement.registerOutParameter(1, OracleTypes.INTEGER);
            if(base == null)
                oraclecallablestatement.setNull(2, _SQL_TYPECODE, _SQL_NAME);
            else
                oraclecallablestatement.setCustomDatum(2, base);
            environment.oracleExecuteUpdate();
            // A length of 2048 comes back as Integer 2048. A NULL comes back as null through the
            // wasNull check, not as 0.
            integer = new Integer(oraclecallablestatement.getInt(1));
            if(oraclecallablestatement.wasNull())
                integer = null;
        }
        finally {
            environment.oracleClose();
        }
        return integer;
    }

    /**
     * data[0] is IN OUT at :3. A NULL length comes back as null.
     */
    Integer _getContentLength(byte data[][]) throws SQLException {
        OrdAudioBase base = this;
        _Ctx connCtx = _ctx;
        if(connCtx == null)
            RuntimeRefErrors.raise_NULL_CONN_CTX();
        ExecutionContext.OracleContext environment = connCtx.getExecutionContext() != null ? connCtx.getExecutionContext().getOracleContext() : ExecutionContext.raiseNullExecCtx();
        Integer integer;
        try {
            // Key 9, not 8. Under key 8 this call could pick up the no-argument SQL and its
            // registrations, leaving :3 unregistered.
            String key = "9oracle.ord.im.OrdAudioBase";
            String sql = "BEGIN\n       :1  :=  :2 .GETCONTENTLENGTH(\n       :3 );\n      END;";
            oracle.jdbc.OracleCallableStatement oraclecallablestatement = environment.prepareOracleCall(connCtx, key, sql);
            if(environment.isNew()) {
                oraclecallablestatement.registerOutParameter(1, OracleTypes.INTEGER);
                oraclecallablestatement.registerOutParameter(3, OracleTypes.VARBINARY);
            }
            if(base == null)
                oraclecallablestatement.setNull(2, _SQL_TYPECODE, _SQL_NAME);
            else
                oraclecallablestatement.setCustomDatum(2, base);
            oraclecallablestatement.setBytes(3, data[0]);
            environment.oracleExecuteUpdate();
            integer = new Integer(oraclecallablestatement.getInt(1));
            if(oraclecallablestatement.wasNull())
                integer = null;
            data[0] = oraclecallablestatement.getBytes(3);
        }
        finally {
            environment.oracleClose();
        }
        return integer;
    }

    /**
     * Returns the GETSOURCE string result, or null on SQL NULL. The object is IN only and is not
     * read back.
     */
    String _getSource() throws SQLException {
        OrdAudioBase base = this;
        _Ctx connCtx = _ctx;
        if(connCtx == null)
            RuntimeRefErrors.raise_NULL_CONN_CTX();
        ExecutionContext.OracleContext environment = connCtx.getExecutionContext() != null ? connCtx.getExecutionContext().getOracleContext() : ExecutionContext.raiseNullExecCtx();
        String value;
        try {
            String key = "10oracle.ord.im.OrdAudioBase";
            String sql = "BEGIN\n       :1  :=  :2 .GETSOURCE();\n      END;";
            oracle.jdbc.OracleCallableStatement oraclecallablestatement = environment.prepareOracleCall(connCtx, key, sql);
            if(environment.isNew())
                oraclecallablestatement.registerOutParameter(1, OracleTypes.VARCHAR);
            if(base == null)
                oraclecallablestatement.setNull(2, _SQL_TYPECODE, _SQL_NAME);
            else
                oraclecallablestatement.setCustomDatum(2, base);
            environment.oracleExecuteUpdate();
            value = oraclecallablestatement.getString(1);
        }
        finally {
            environment.oracleClose();
        }
        return value;
    }

    /**
     * Returns the updated object. data[0] is IN OUT and replaced after the call.
     */
    OrdAudioBase _importData(byte data[][]) throws SQLException {
        // IMPORT runs as a member procedure with the object IN OUT at :1 and data[0] at :2. The
        // returned instance is a new object; this one keeps its old attributes unless the caller
        // replaces it with the result.
        OrdAudioBase base = this;
        _Ctx connCtx = _ctx;
        if(connCtx == null)
            RuntimeRefErrors.raise_NULL_CONN_CTX();
        ExecutionContext.OracleContext environment = connCtx.getExecutionContext() != null ? connCtx.getExecutionContext().getOracleContext() : ExecutionContext.raiseNullExecCtx();
        OrdAudioBase ordaudiobase;
        try {
            String key = "11oracle.ord.im.OrdAudioBase";
            String sql = "BEGIN\n       :1 .IMPORT(\n       :2 );\n      END;";
            oracle.jdbc.OracleCallableStatement oraclecallablestatement = environment.prepareOracleCall(connCtx, key, sql);
            if(environment.isNew()) {
                oraclecallablestatement.registerOutParameter(1, _SQL_TYPECODE, _SQL_NAME);
                oraclecallablestatement.registerOutParameter(2, OracleTypes.VARBINARY);
            }
            if(base == null)
                oraclecallablestatement.setNull(1, _SQL_TYPECODE, _SQL_NAME);
            else
                oraclecallablestatement.setCustomDatum(1, base);
            oraclecallablestatement.setBytes(2, data[0]);
            environment.oracleExecuteUpdate();
            ordaudiobase = (OrdAudioBase)oraclecallablestatement.getCustomDatum(1, getFactory());
            data[0] = oraclecallablestatement.getBytes(2);
        }
        finally {
            environment.oracleClose();
        }
        return ordaudiobase;
    }

    /**
     * Member IMPORTFROM with four arguments; the three strings are IN and the updated object is
     * returned. Key 12 keeps it apart from the static form under 13, whose SQL calls
     * ORDAUDIO.IMPORTFROM on a BLOB instead of on the object.
     */
    OrdAudioBase _importFrom(byte data[][], String sourceType, String sourceLocation, String sourceName) throws SQLException {
        OrdAudioBase base = this;
        _Ctx connCtx = _ctx;
        if(connCtx == null)
            RuntimeRefErrors.raise_NULL_CONN_CTX();
        ExecutionContext.OracleContext environment = connCtx.getExecutionContext() != null ? connCtx.getExecutionContext().getOracleContext() : ExecutionContext.raiseNullExecCtx();
        OrdAudioBase ordaudiobase;
        try {
            String key = "12oracle.ord.im.OrdAudioBase";
            String sql = "BEGIN\n       :1 .IMPORTFROM(\n       :2 ,\n       :3 ,\n       :4 ,\n       :5 );\n      END;";
            oracle.jdbc.OracleCallableStatement oraclecallablestatement = environment.prepareOracleCall(connCtx, key, sql);
            if(environment.isNew()) {
                oraclecallablestatement.registerOutParameter(1, _SQL_TYPECODE, _SQL_NAME);
                oraclecallablestatement.registerOutParameter(2, OracleTypes.VARBINARY);
            }
            if(base == null)
                oraclecallablestatement.setNull(1, _SQL_TYPECODE, _SQL_NAME);
            else
                oraclecallablestatement.setCustomDatum(1, base);
            oraclecallablestatement.setBytes(2, data[0]);
            oraclecallablestatement.setString(3, sourceType);
            oraclecallablestatement.setString(4, sourceLocation);
            oraclecallablestatement.setString(5, sourceName);
            environment.oracleExecuteUpdate();
            ordaudiobase = (OrdAudioBase)oraclecallablestatement.getCustomDatum(1, getFactory());
            data[0] = oraclecallablestatement.getBytes(2);
        }
        finally {
            environment.oracleClose();
        }
        return ordaudiobase;
    }

    /**
     * Nothing of this object is bound; only its _ctx is used to reach the database. data and blobs
     * must both have an element 0, and both are replaced even when the caller passed null there.
     */
    void _importFrom(byte data[][], BLOB blobs[], String sourceType, String sourceLocation, String sourceName) throws SQLException {
        _Ctx connCtx = _ctx;
        if(connCtx == null)
            RuntimeRefErrors.raise_NULL_CONN_CTX();
        ExecutionContext.OracleContext environment = connCtx.getExecutionContext() != null ? connCtx.getExecutionContext().getOracleContext() : ExecutionContext.raiseNullExecCtx();
        try {
            String key = "13oracle.ord.im.OrdAudioBase";
            // Static procedure form: the RAW holder at :1 and the BLOB at :2 are IN OUT, and both
            // holders are replaced after the call.
            String sql = "BEGIN ORDAUDIO.IMPORTFROM(\n       :1 ,\n       :2 ,\n       :3 ,\n       :4 ,\n       :5 ) \n; END;";
            oracle.jdbc.OracleCallableStatement oraclecallablestatement = environment.prepareOracleCall(connCtx, key, sql);
            if(environment.isNew()) {
                oraclecallablestatement.registerOutParameter(1, OracleTypes.VARBINARY);
                oraclecallablestatement.registerOutParameter(2, OracleTypes.BLOB);
            }
            oraclecallablestatement.setBytes(1, data[0]);
            oraclecallablestatement.setBLOB(2, blobs[0]);
            oraclecallablestatement.setString(3, sourceType);
            oraclecallablestatement.setString(4, sourceLocation);
            oraclecallablestatement.setString(5, sourceName);
            environment.oracleExecuteUpdate();
            data[0] = oraclecallablestatement.getBytes(1);
            blobs[0] = oraclecallablestatement.getBLOB(2);
        }
        finally {
            environment.oracleClose();
        }
    }

    /**
     * Seven-argument static form under key 14. data and blobs behave as in the five-argument form,
     * and format and mimeType each need an element 0.
     */
    void _importFrom(byte data[][], BLOB blobs[], String sourceType, String sourceLocation, String sourceName, String format[], String mimeType[]) throws SQLException {
        _Ctx connCtx = _ctx;
        if(connCtx == null)
            RuntimeRefErrors.raise_NULL_CONN_CTX();
        ExecutionContext.OracleContext environment = connCtx.getExecutionContext() != null ? connCtx.getExecutionContext().getOracleContext() : ExecutionContext.raiseNullExecCtx();
        try {
            String key = "14oracle.ord.im.OrdAudioBase";
            // Same as the five-argument form, plus two VARCHAR outputs at :6 and :7, which are
            // returned through format[0] and mimeType[0].
            String sql = "BEGIN ORDAUDIO.IMPORTFROM(\n       :1 ,\n       :2 ,\n       :3 ,\n       :4 ,\n       :5 ,\n       :6 ,\n       :7 ) \n; END;";
            oracle.jdbc.OracleCallableStatement oraclecallablestatement = environment.prepareOracleCall(connCtx, key, sql);
            if(environment.isNew()) {
                oraclecallablestatement.registerOutParameter(1, OracleTypes.VARBINARY);
                oraclecallablestatement.registerOutParameter(2, OracleTypes.BLOB);
                oraclecallablestatement.registerOutParameter(6, OracleTypes.VARCHAR);
                oraclecallablestatement.registerOutParameter(7, OracleTypes.VARCHAR);
            }
            oraclecallablestatement.setBytes(1, data[0]);
            oraclecallablestatement.setBLOB(2, blobs[0]);
            oraclecallablestatement.setString(3, sourceType);
            oraclecallablestatement.setString(4, sourceLocation);
            oraclecallablestatement.setString(5, sourceName);
            environment.oracleExecuteUpdate();
            data[0] = oraclecallablestatement.getBytes(1);
            blobs[0] = oraclecallablestatement.getBLOB(2);
            // format and mimeType are OUT only, so anything the caller put there before the call
            // is overwritten and never sent.
            format[0] = oraclecallablestatement.getString(6);
            mimeType[0] = oraclecallablestatement.getString(7);
        }
        finally {
            environment.oracleClose();
        }
    }

    /**
     * input is IN only. dataOut[0] receives the RAW returned at :4, and bases[0] the updated
     * object.
     */
    Integer _openSource(byte input[], byte dataOut[][], OrdAudioBase bases[]) throws SQLException {
        // OPENSOURCE is a function with its INTEGER result at :1. With the return slot taken, the
        // updated object goes to bases[0]. dataOut and bases each need an element 0.
        OrdAudioBase base = this;
        _Ctx connCtx = _ctx;
        if(connCtx == null)
            RuntimeRefErrors.raise_NULL_CONN_CTX();
        ExecutionContext.OracleContext environment = connCtx.getExecutionContext() != null ? connCtx.getExecutionContext().getOracleContext() : ExecutionContext.raiseNullExecCtx();
        Integer integer;
        OrdAudioBase ordaudiobase;
        try {
            String key = "15oracle.ord.im.OrdAudioBase";
            // :3 is IN only and :4 is OUT only, unlike the IN OUT holders in the other calls.
            String sql = "BEGIN\n       :1  :=  :2 .OPENSOURCE(\n       :3 ,\n       :4 );\n      END;";
            oracle.jdbc.OracleCallableStatement oraclecallablestatement = environment.prepareOracleCall(connCtx, key, sql);
            if(environment.isNew()) {
                oraclecallablestatement.registerOutParameter(1, OracleTypes.INTEGER);
                oraclecallablestatement.registerOutParameter(2, _SQL_TYPECODE, _SQL_NAME);
                oraclecallablestatement.registerOutParameter(4, OracleTypes.VARBINARY);
            }
            if(base == null)
                oraclecallablestatement.setNull(2, _SQL_TYPECODE, _SQL_NAME);
            else
                oraclecallablestatement.setCustomDatum(2, base);
            // input is sent as a plain byte array. The caller's array is not replaced or read
            // back.
            oraclecallablestatement.setBytes(3, input);
            environment.oracleExecuteUpdate();
            integer = new Integer(oraclecallablestatement.getInt(1));
            if(oraclecallablestatement.wasNull())
                integer = null;
            ordaudiobase = (OrdAudioBase)oraclecallablestatement.getCustomDatum(2, getFactory());
            dataOut[0] = oraclecallablestatement.getBytes(4);
        }
        finally {
            environment.oracleClose();
        }
        // bases[0] is written only after the finally block, so an exception anywhere in the call
        // leaves it unchanged.
        bases[0] = ordaudiobase;
        return integer;
    }

    /**
     * Returns the RAW function result. data[0] is IN OUT, dataOut[0] receives OUT parameter :6,
     * and bases[0] the updated object.
     */
    byte[] _processAudioCommand(byte data[][], String command, String arguments, byte dataOut[][], OrdAudioBase bases[]) throws SQLException {
        // PROCESSAUDIOCOMMAND takes command and arguments as IN strings at :4 and :5. Four outputs
        // are read in order: the RAW result, the object, data[0] and dataOut[0]. If any read
        // throws, the later holders keep their old contents and bases is not touched.
        OrdAudioBase base = this;
        _Ctx connCtx = _ctx;
        if(connCtx == null)
            RuntimeRefErrors.raise_NULL_CONN_CTX();
        ExecutionContext.OracleContext environment = connCtx.getExecutionContext() != null ? connCtx.getExecutionContext().getOracleContext() : ExecutionContext.raiseNullExecCtx();
        byte bytes[];
        OrdAudioBase ordaudiobase;
        try {
            String key = "16oracle.ord.im.OrdAudioBase";
            String sql = "BEGIN\n       :1  :=  :2 .PROCESSAUDIOCOMMAND(\n       :3 ,\n       :4 ,\n       :5 ,\n       :6 );\n      END;";
            oracle.jdbc.OracleCallableStatement oraclecallablestatement = environment.prepareOracleCall(connCtx, key, sql);
            if(environment.isNew()) {
                oraclecallablestatement.registerOutParameter(1, OracleTypes.VARBINARY);
                oraclecallablestatement.registerOutParameter(2, _SQL_TYPECODE, _SQL_NAME);
                oraclecallablestatement.registerOutParameter(3, OracleTypes.VARBINARY);
                oraclecallablestatement.registerOutParameter(6, OracleTypes.VARBINARY);
            }
            if(base == null)
                oraclecallablestatement.setNull(2, _SQL_TYPECODE, _SQL_NAME);
            else
                oraclecallablestatement.setCustomDatum(2, base);
            oraclecallablestatement.setBytes(3, data[0]);
            oraclecallablestatement.setString(4, command);
            oraclecallablestatement.setString(5, arguments);
            environment.oracleExecuteUpdate();
            // getBytes returns null for a SQL NULL, so the returned array can be null.
            bytes = oraclecallablestatement.getBytes(1);
            ordaudiobase = (OrdAudioBase)oraclecallablestatement.getCustomDatum(2, getFactory());
            data[0] = oraclecallablestatement.getBytes(3);
            dataOut[0] = oraclecallablestatement.getBytes(6);
        }
        finally {
            environment.oracleClose();
        }
        bases[0] = ordaudiobase;
        return bytes;
    }

    /**
     * Same binding layout as _processAudioCommand, but runs PROCESSSOURCECOMMAND.
     */
    byte[] _processSourceCommand(byte data[][], String command, String arguments, byte dataOut[][], OrdAudioBase bases[]) throws SQLException {
        // Key 17 keeps this statement apart from PROCESSAUDIOCOMMAND under key 16, although the
        // two bind layouts are the same.
        OrdAudioBase base = this;
        _Ctx connCtx = _ctx;
        if(connCtx == null)
            RuntimeRefErrors.raise_NULL_CONN_CTX();
        ExecutionContext.OracleContext environment = connCtx.getExecutionContext() != null ? connCtx.getExecutionContext().getOracleContext() : ExecutionContext.raiseNullExecCtx();
        byte bytes[];
        OrdAudioBase ordaudiobase;
        try {
            String key = "17oracle.ord.im.OrdAudioBase";
            String sql = "BEGIN\n       :1  :=  :2 .PROCESSSOURCECOMMAND(\n       :3 ,\n       :4 ,\n       :5 ,\n       :6 );\n      END;";
            oracle.jdbc.OracleCallableStatement oraclecallablestatement = environment.prepareOracleCall(connCtx, key, sql);
            if(environment.isNew()) {
                oraclecallablestatement.registerOutParameter(1, OracleTypes.VARBINARY);
                oraclecallablestatement.registerOutParameter(2, _SQL_TYPECODE, _SQL_NAME);
                oraclecallablestatement.registerOutParameter(3, OracleTypes.VARBINARY);
                oraclecallablestatement.registerOutParameter(6, OracleTypes.VARBINARY);
            }
            if(base == null)
                oraclecallablestatement.setNull(2, _SQL_TYPECODE, _SQL_NAME);
            else
                oraclecallablestatement.setCustomDatum(2, base);
            oraclecallablestatement.setBytes(3, data[0]);
            oraclecallablestatement.setString(4, command);
            oraclecallablestatement.setString(5, arguments);
            environment.oracleExecuteUpdate();
            bytes = oraclecallablestatement.getBytes(1);
            ordaudiobase = (OrdAudioBase)oraclecallablestatement.getCustomDatum(2, getFactory());
            data[0] = oraclecallablestatement.getBytes(3);
            dataOut[0] = oraclecallablestatement.getBytes(6);
        }
        finally {
            environment.oracleClose();
        }
        // As in the other methods with a bases holder, the object is stored only once the
        // statement has closed without error.
        bases[0] = ordaudiobase;
        return bytes;
    }

    /**
     * startPos is IN at :3 and numBytes[0] is IN OUT at :4. data[0] is IN OUT at :2 and dataOut[0]
     * receives :5.
     */
    OrdAudioBase _readFromSource(byte data[][], Integer startPos, Integer numBytes[], byte dataOut[][]) throws SQLException {
        // READFROMSOURCE is a procedure, so the updated object is the return value and no bases
        // holder is needed. numBytes and dataOut each need an element 0.
        OrdAudioBase base = this;
        _Ctx connCtx = _ctx;
        if(connCtx == null)
            RuntimeRefErrors.raise_NULL_CONN_CTX();
        ExecutionContext.OracleContext environment = connCtx.getExecutionContext() != null ? connCtx.getExecutionContext().getOracleContext() : ExecutionContext.raiseNullExecCtx();
        OrdAudioBase ordaudiobase;
        try {
            String key = "18oracle.ord.im.OrdAudioBase";
            String sql = "BEGIN\n       :1 .READFROMSOURCE(\n       :2 ,\n       :3 ,\n       :4 ,\n       :5 );\n      END;";
            oracle.jdbc.OracleCallableStatement oraclecallablestatement = environment.prepareOracleCall(connCtx, key, sql);
            if(environment.isNew()) {
                oraclecallablestatement.registerOutParameter(1, _SQL_TYPECODE, _SQL_NAME);
                oraclecallablestatement.registerOutParameter(2, OracleTypes.VARBINARY);
                oraclecallablestatement.registerOutParameter(4, OracleTypes.INTEGER);
                oraclecallablestatement.registerOutParameter(5, OracleTypes.VARBINARY);
            }
            if(base == null)
                oraclecallablestatement.setNull(1, _SQL_TYPECODE, _SQL_NAME);
            else
                oraclecallablestatement.setCustomDatum(1, base);
            oraclecallablestatement.setBytes(2, data[0]);
            // A null Integer is bound as a SQL NULL of type INTEGER (4), not as 0.
            if(startPos == null)
                oraclecallablestatement.setNull(3, OracleTypes.INTEGER);
            else
                oraclecallablestatement.setInt(3, startPos.intValue());
            // numBytes[0] is IN OUT. Its value is sent and then replaced with the returned value,
            // or with null when the database returns NULL.
            if(numBytes[0] == null)
                oraclecallablestatement.setNull(4, OracleTypes.INTEGER);
            else
                oraclecallablestatement.setInt(4, numBytes[0].intValue());
            environment.oracleExecuteUpdate();
            ordaudiobase = (OrdAudioBase)oraclecallablestatement.getCustomDatum(1, getFactory());
            data[0] = oraclecallablestatement.getBytes(2);
            // If numBytes[0] is 4096 when sent and the call returns 1024, numBytes[0] afterwards
            // is a new Integer 1024. The caller's original Integer is replaced, not changed.
            numBytes[0] = new Integer(oraclecallablestatement.getInt(4));
            if(oraclecallablestatement.wasNull())
                numBytes[0] = null;
            // :5 is OUT only. Whatever dataOut[0] held before the call is ignored and overwritten.
            dataOut[0] = oraclecallablestatement.getBytes(5);
        }
        finally {
            environment.oracleClose();
        }
        return ordaudiobase;
    }

    /**
     * Any null Integer argument is bound as a SQL NULL INTEGER. Strings are bound as given.
     */
    OrdAudioBase _setKnownAttributes(String knownFormat, String knownEncoding, Integer knownNumberOfChannels, Integer knownSamplingRate, Integer knownSampleSize, String knownCompressionType, Integer knownAudioDuration) throws SQLException {
        // SETKNOWNATTRIBUTES receives seven IN values after the object, and only :1 is read back.
        // Positions :2 to :8 follow the same relative order as struct slots 2 and 5 to 10: format,
        // encoding, channels, sampling rate, sample size, compression type, duration.
        OrdAudioBase base = this;
        _Ctx connCtx = _ctx;
        if(connCtx == null)
            RuntimeRefErrors.raise_NULL_CONN_CTX();
        ExecutionContext.OracleContext environment = connCtx.getExecutionContext() != null ? connCtx.getExecutionContext().getOracleContext() : ExecutionContext.raiseNullExecCtx();
        OrdAudioBase ordaudiobase;
        try {
            String key = "19oracle.ord.im.OrdAudioBase";
            String sql = "BEGIN\n       :1 .SETKNOWNATTRIBUTES(\n       :2 ,\n       :3 ,\n       :4 ,\n       :5 ,\n       :6 ,\n       :7 ,\n       :8 );\n      END;";
            oracle.jdbc.OracleCallableStatement oraclecallablestatement = environment.prepareOracleCall(connCtx, key, sql);
            if(environment.isNew())
                oraclecallablestatement.registerOutParameter(1, _SQL_TYPECODE, _SQL_NAME);
            if(base == null)
                oraclecallablestatement.setNull(1, _SQL_TYPECODE, _SQL_NAME);
            else
                oraclecallablestatement.setCustomDatum(1, base);
            oraclecallablestatement.setString(2, knownFormat);
            oraclecallablestatement.setString(3, knownEncoding);
            if(knownNumberOfChannels == null)
                oraclecallablestatement.setNull(4, OracleTypes.INTEGER);
            else
                oraclecallablestatement.setInt(4, knownNumberOfChannels.intValue());
            if(knownSamplingRate == null)
                oraclecallablestatement.setNull(5, OracleTypes.INTEGER);
            else
                oraclecallablestatement.setInt(5, knownSamplingRate.intValue());
            if(knownSampleSize == null)
                oraclecallablestatement.setNull(6, OracleTypes.INTEGER);
            else
                oraclecallablestatement.setInt(6, knownSampleSize.intValue());
            oraclecallablestatement.setString(7, knownCompressionType);
            if(knownAudioDuration == null)
                oraclecallablestatement.setNull(8, OracleTypes.INTEGER);
            else
                oraclecallablestatement.setInt(8, knownAudioDuration.intValue());
            environment.oracleExecuteUpdate();
            // The new attribute values are visible only in the returned object; this instance's
            // slots 2 and 5 to 10 are unchanged.
            ordaudiobase = (OrdAudioBase)oraclecallablestatement.getCustomDatum(1, getFactory());
        }
        finally {
            environment.oracleClose();
        }
        return ordaudiobase;
    }

    /**
     * Returns the updated object. data[0] is IN OUT.
     */
    OrdAudioBase _setProperties(byte data[][]) throws SQLException {
        // SETPROPERTIES with one argument runs under key 20. The two-argument overload uses 21
        // because its SQL adds the converted flag.
        OrdAudioBase base = this;
        _Ctx connCtx = _ctx;
        if(connCtx == null)
            RuntimeRefErrors.raise_NULL_CONN_CTX();
        ExecutionContext.OracleContext environment = connCtx.getExecutionContext() != null ? connCtx.getExecutionContext().getOracleContext() : ExecutionContext.raiseNullExecCtx();
        OrdAudioBase ordaudiobase;
        try {
            String key = "20oracle.ord.im.OrdAudioBase";
            String sql = "BEGIN\n       :1 .SETPROPERTIES(\n       :2 );\n      END;";
            oracle.jdbc.OracleCallableStatement oraclecallablestatement = environment.prepareOracleCall(connCtx, key, sql);
            if(environment.isNew()) {
                oraclecallablestatement.registerOutParameter(1, _SQL_TYPECODE, _SQL_NAME);
                oraclecallablestatement.registerOutParameter(2, OracleTypes.VARBINARY);
            }
            if(base == null)
                oraclecallablestatement.setNull(1, _SQL_TYPECODE, _SQL_NAME);
            else
                oraclecallablestatement.setCustomDatum(1, base);
            oraclecallablestatement.setBytes(2, data[0]);
            environment.oracleExecuteUpdate();
            ordaudiobase = (OrdAudioBase)oraclecallablestatement.getCustomDatum(1, getFactory());
            data[0] = oraclecallablestatement.getBytes(2);
        }
        finally {
            environment.oracleClose();
        }
        return ordaudiobase;
    }

    /**
     * Same binds as the one-argument form, plus setComments at :3 as IN only. Only the object and
     * data[0] are read back.
     */
    OrdAudioBase _setProperties(byte data[][], boolean setComments) throws SQLException {
        OrdAudioBase base = this;
        _Ctx connCtx = _ctx;
        if(connCtx == null)
            RuntimeRefErrors.raise_NULL_CONN_CTX();
        ExecutionContext.OracleContext environment = connCtx.getExecutionContext() != null ? connCtx.getExecutionContext().getOracleContext() : ExecutionContext.raiseNullExecCtx();
        OrdAudioBase ordaudiobase;
        try {
            String key = "21oracle.ord.im.OrdAudioBase";
            // JDBC cannot bind a PL/SQL BOOLEAN, so the flag is bound as a number and converted on
            // the server by SYS.SQLJUTL.INT2BOOL.
            String sql = "BEGIN\n       :1 .SETPROPERTIES(\n       :2 ,\n      SYS.SQLJUTL.INT2BOOL( :3 ));\n      END;";
            oracle.jdbc.OracleCallableStatement oraclecallablestatement = environment.prepareOracleCall(connCtx, key, sql);
            if(environment.isNew()) {
                oraclecallablestatement.registerOutParameter(1, _SQL_TYPECODE, _SQL_NAME);
                oraclecallablestatement.registerOutParameter(2, OracleTypes.VARBINARY);
            }
            if(base == null)
                oraclecallablestatement.setNull(1, _SQL_TYPECODE, _SQL_NAME);
            else
                oraclecallablestatement.setCustomDatum(1, base);
            oraclecallablestatement.setBytes(2, data[0]);
            oraclecallablestatement.setBoolean(3, setComments);
            environment.oracleExecuteUpdate();
            ordaudiobase = (OrdAudioBase)oraclecallablestatement.getCustomDatum(1, getFactory());
            data[0] = oraclecallablestatement.getBytes(2);
        }
        finally {
            environment.oracleClose();
        }
        return ordaudiobase;
    }

    /**
     * Returns the updated object. The timestamp is IN only.
     */
    OrdAudioBase _setUpdateTime(java.sql.Timestamp timestamp) throws SQLException {
        // SETUPDATETIME receives the timestamp at :2, and the object at :1 is the only value read
        // back.
        OrdAudioBase base = this;
        _Ctx connCtx = _ctx;
        if(connCtx == null)
            RuntimeRefErrors.raise_NULL_CONN_CTX();
        ExecutionContext.OracleContext environment = connCtx.getExecutionContext() != null ? connCtx.getExecutionContext().getOracleContext() : ExecutionContext.raiseNullExecCtx();
        OrdAudioBase ordaudiobase;
        try {
            String key = "22oracle.ord.im.OrdAudioBase";
            String sql = "BEGIN\n       :1 .SETUPDATETIME(\n       :2 );\n      END;";
            oracle.jdbc.OracleCallableStatement oraclecallablestatement = environment.prepareOracleCall(connCtx, key, sql);
            if(environment.isNew())
                oraclecallablestatement.registerOutParameter(1, _SQL_TYPECODE, _SQL_NAME);
            if(base == null)
                oraclecallablestatement.setNull(1, _SQL_TYPECODE, _SQL_NAME);
            else
                oraclecallablestatement.setCustomDatum(1, base);
            oraclecallablestatement.setTimestamp(2, timestamp);
            environment.oracleExecuteUpdate();
            ordaudiobase = (OrdAudioBase)oraclecallablestatement.getCustomDatum(1, getFactory());
        }
        finally {
            environment.oracleClose();
        }
        return ordaudiobase;
    }

    /**
     * newLength is IN at :4, and null binds NULL. The INTEGER function result becomes the return
     * value, or null on SQL NULL.
     */
    Integer _trimSource(byte data[][], Integer newLength, OrdAudioBase bases[]) throws SQLException {
        // TRIMSOURCE returns an INTEGER, so the updated object goes to bases[0]. It is stored
        // there only after execution, all reads and the close have succeeded.
        OrdAudioBase base = this;
        _Ctx connCtx = _ctx;
        if(connCtx == null)
            RuntimeRefErrors.raise_NULL_CONN_CTX();
        ExecutionContext.OracleContext environment = connCtx.getExecutionContext() != null ? connCtx.getExecutionContext().getOracleContext() : ExecutionContext.raiseNullExecCtx();
        Integer integer1;
        OrdAudioBase ordaudiobase;
        try {
            String key = "23oracle.ord.im.OrdAudioBase";
            String sql = "BEGIN\n       :1  :=  :2 .TRIMSOURCE(\n       :3 ,\n       :4 );\n      END;";
            oracle.jdbc.OracleCallableStatement oraclecallablestatement = environment.prepareOracleCall(connCtx, key, sql);
            if(environment.isNew()) {
                oraclecallablestatement.registerOutParameter(1, OracleTypes.INTEGER);
                oraclecallablestatement.registerOutParameter(2, _SQL_TYPECODE, _SQL_NAME);
                oraclecallablestatement.registerOutParameter(3, OracleTypes.VARBINARY);
            }
            if(base == null)
                oraclecallablestatement.setNull(2, _SQL_TYPECODE, _SQL_NAME);
            else
                oraclecallablestatement.setCustomDatum(2, base);
            oraclecallablestatement.setBytes(3, data[0]);
            if(newLength == null)
                oraclecallablestatement.setNull(4, OracleTypes.INTEGER);
            else
                oraclecallablestatement.setInt(4, newLength.intValue());
            environment.oracleExecuteUpdate();
            // If the function returns 512, the result is Integer 512. On NULL, getInt gives 0 and
            // the wasNull check turns that into null.
            integer1 = new Integer(oraclecallablestatement.getInt(1));
            if(oraclecallablestatement.wasNull())
                integer1 = null;
            ordaudiobase = (OrdAudioBase)oraclecallablestatement.getCustomDatum(2, getFactory());
            data[0] = oraclecallablestatement.getBytes(3);
        }
        finally {
            environment.oracleClose();
        }
        bases[0] = ordaudiobase;
        return integer1;
    }

    /**
     * numBytes[0] is IN OUT at :4 and is replaced after the call, or set to null on SQL NULL.
     */
    OrdAudioBase _writeToSource(byte data[][], Integer startPos, Integer numBytes[], byte input[]) throws SQLException {
        // In WRITETOSOURCE, data[0] at :2 and numBytes[0] at :4 are IN OUT, while startPos at :3
        // and input at :5 are IN only. Compared with _readFromSource, the bytes go out as an IN
        // RAW at :5 instead of coming back as an OUT value there.
        OrdAudioBase base = this;
        _Ctx connCtx = _ctx;
        if(connCtx == null)
            RuntimeRefErrors.raise_NULL_CONN_CTX();
        ExecutionContext.OracleContext environment = connCtx.getExecutionContext() != null ? connCtx.getExecutionContext().getOracleContext() : ExecutionContext.raiseNullExecCtx();
        OrdAudioBase ordaudiobase;
        try {
            String key = "24oracle.ord.im.OrdAudioBase";
            String sql = "BEGIN\n       :1 .WRITETOSOURCE(\n       :2 ,\n       :3 ,\n       :4 ,\n       :5 );\n      END;";
            oracle.jdbc.OracleCallableStatement oraclecallablestatement = environment.prepareOracleCall(connCtx, key, sql);
            if(environment.isNew()) {
                oraclecallablestatement.registerOutParameter(1, _SQL_TYPECODE, _SQL_NAME);
                oraclecallablestatement.registerOutParameter(2, OracleTypes.VARBINARY);
                oraclecallablestatement.registerOutParameter(4, OracleTypes.INTEGER);
            }
            if(base == null)
                oraclecallablestatement.setNull(1, _SQL_TYPECODE, _SQL_NAME);
            else
                oraclecallablestatement.setCustomDatum(1, base);
            oraclecallablestatement.setBytes(2, data[0]);
            if(startPos == null)
                oraclecallablestatement.setNull(3, OracleTypes.INTEGER);
            else
                oraclecallablestatement.setInt(3, startPos.intValue());
            if(numBytes[0] == null)
                oraclecallablestatement.setNull(4, OracleTypes.INTEGER);
            else
                oraclecallablestatement.setInt(4, numBytes[0].intValue());
            // :5 is IN only. input is sent as RAW and not read back.
            oraclecallablestatement.setBytes(5, input);
            environment.oracleExecuteUpdate();
            ordaudiobase = (OrdAudioBase)oraclecallablestatement.getCustomDatum(1, getFactory());
            data[0] = oraclecallablestatement.getBytes(2);
            // If 512 is sent and 512 returned, numBytes[0] ends as a new Integer 512. A NULL
            // return leaves null, so a caller that unboxes it must check first.
            numBytes[0] = new Integer(oraclecallablestatement.getInt(4));
            if(oraclecallablestatement.wasNull())
                numBytes[0] = null;
        }
        finally {
            environment.oracleClose();
        }
        return ordaudiobase;
    }

    /**
     * The getters read only the local struct and never call the database. They show the state from
     * the last create, setter or constructor, not changes the methods above make on the server,
     * which come back as separate objects.
     */
    Integer get_AudioDuration() throws SQLException {
        // Slot 10, INTEGER.
        return (Integer)_struct.getAttribute(10);
    }

    oracle.sql.CLOB get_Comments() throws SQLException {
        // getOracleAttribute keeps the raw oracle.sql.CLOB instead of a converted Java value.
        return (oracle.sql.CLOB)_struct.getOracleAttribute(4);
    }

    String get_CompressionType() throws SQLException {
        return (String)_struct.getAttribute(9);
    }

    String get_Description() throws SQLException {
        return (String)_struct.getAttribute(0);
    }

    String get_Encoding() throws SQLException {
        return (String)_struct.getAttribute(5);
    }

    String get_Format() throws SQLException {
        return (String)_struct.getAttribute(2);
    }

    String get_MimeType() throws SQLException {
        return (String)_struct.getAttribute(3);
    }

    /**
     * The cast requires the struct to hold an Integer in the INTEGER slots 6, 7, 8 and 10. Any
     * other class there makes it throw ClassCastException.
     */
    Integer get_NumberOfChannels() throws SQLException {
        return (Integer)_struct.getAttribute(6);
    }

    Integer get_SampleSize() throws SQLException {
        return (Integer)_struct.getAttribute(8);
    }

    Integer get_SamplingRate() throws SQLException {
        return (Integer)_struct.getAttribute(7);
    }

    OrdSource get_Source() throws SQLException {
        // Slot 1 is converted through the OrdSource factory registered in the static block.
        return (OrdSource)_struct.getAttribute(1);
    }

    /**
     * The setters change only this object's struct. The new value is sent with the object the next
     * time it is bound and converted through toDatum.
     */
    void set_AudioDuration(Integer integer) throws SQLException {
        _struct.setAttribute(10, integer);
    }

    void set_Comments(oracle.sql.CLOB clob) throws SQLException {
        // Stored as an oracle.sql.CLOB to match getOracleAttribute in the getter.
        _struct.setOracleAttribute(4, clob);
    }

    void set_CompressionType(String s) throws SQLException {
        _struct.setAttribute(9, s);
    }

    void set_Description(String s) throws SQLException {
        _struct.setAttribute(0, s);
    }

    void set_Encoding(String s) throws SQLException {
        _struct.setAttribute(5, s);
    }

    void set_Format(String s) throws SQLException {
        _struct.setAttribute(2, s);
    }

    void set_MimeType(String s) throws SQLException {
        _struct.setAttribute(3, s);
    }

    void set_NumberOfChannels(Integer integer) throws SQLException {
        _struct.setAttribute(6, integer);
    }

    void set_SampleSize(Integer integer) throws SQLException {
        _struct.setAttribute(8, integer);
    }

    void set_SamplingRate(Integer integer) throws SQLException {
        _struct.setAttribute(7, integer);
    }

    void set_Source(OrdSource ordsource) throws SQLException {
        // Slot 1 holds a nested STRUCT, so it is written through toDatum of OrdSource when this
        // object is converted.
        _struct.setAttribute(1, ordsource);
    }

    /**
     * Converts this object back into a STRUCT for binding.
     */
    public Datum toDatum(OracleConnection connection) throws SQLException {
        // Rebinds this object's context to the given connection, so later method calls run on the
        // connection last used for toDatum.
        _ctx = new _Ctx(connection);
        // The STRUCT is built under _SQL_NAME, the same type name used for every object
        // registration and null bind, so all three must stay in agreement.
        return _struct.toDatum(connection, _SQL_NAME);
    }

    /**
     * Used by the factory and by create(); it takes its context from the default context.
     */
    OrdAudioBase() {
        try {
            // This is the runtime DefaultContext, the same fallback the ConnectionContext
            // constructor uses for null, not _Ctx.getDefaultContext.
            _ctx = new _Ctx(DefaultContext.getDefaultContext());
        }
        catch(Exception exception) {
            // If no default context can be wrapped, _ctx stays null. Every database method then
            // raises the null connection context error instead of running.
            _ctx = null;
        }
    }

    /**
     * Returns the same static instance every time. Each database method passes it to
     * getCustomDatum so that returned STRUCTs become OrdAudioBase objects.
     */
    public static CustomDatumFactory getFactory() {
        return _OrdAudioBaseFactory;
    }

    /**
     * SQL type name used for every STRUCT bind and out-parameter registration in this class.
     */
    public static final String _SQL_NAME = "ORDSYS.ORDAUDIO";
    /**
     * Every STRUCT bind, null bind and out-parameter registration for the object pairs this code
     * with _SQL_NAME.
     */
    public static final int _SQL_TYPECODE = OracleTypes.STRUCT;
    /**
     * Replaced by create and by toDatum, so it follows the connection the object was last read
     * from or converted on. Each database method copies it into a local once, at the start.
     */
    protected _Ctx _ctx;
    /**
     * Every instance starts with an 11-slot struct whose attributes are all null. Its length must
     * equal that of _sqlType and _factory.
     */
    protected MutableStruct _struct = new MutableStruct(new Object[11], _sqlType, _factory);
    /**
     * SQL type code for each ORDSYS.ORDAUDIO attribute, in attribute order. Getter and setter
     * indexes must match these positions: 0
     * description, 1 source, 2 format, 3 MIME type, 4 comments, 5 encoding, 6 channels, 7 sampling
     * rate, 8 sample size, 9 compression type, 10 duration.
     */
    static int _sqlType[] = {
        OracleTypes.VARCHAR, OracleTypes.STRUCT, OracleTypes.VARCHAR, OracleTypes.VARCHAR, OracleTypes.CLOB,
        OracleTypes.VARCHAR, OracleTypes.INTEGER, OracleTypes.INTEGER, OracleTypes.INTEGER, OracleTypes.VARCHAR,
        OracleTypes.INTEGER
    };
    /**
     * Indexed like _sqlType. Only the STRUCT slot needs a factory.
     */
    static CustomDatumFactory _factory[] = new CustomDatumFactory[11];
    /**
     * Single instance returned by getFactory(). Every getCustomDatum call in this class uses it to
     * rebuild an OrdAudioBase from a returned STRUCT.
     */
    static final OrdAudioBase _OrdAudioBaseFactory;

    static  {
        // The OrdSource factory is stored before the shared factory instance is built, so that
        // instance's struct is created after slot 1 can already turn a nested STRUCT into an
        // OrdSource. The other slots stay null because their attributes are scalars or a CLOB.
        _factory[1] = OrdSource.getFactory();
        // _sqlType and _factory are declared above this block and are already set when this
        // constructor builds its struct. If no default context can be wrapped when the class
        // loads, the factory's own _ctx is null. That does not stop create, because each created
        // object gets a _Ctx on its STRUCT's connection.
        _OrdAudioBaseFactory = new OrdAudioBase();
    }
}
