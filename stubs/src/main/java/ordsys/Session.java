/*
 * Stand-in for the database server (not the real one): one connection to the server that runs in
 * this JVM, and the statements prepared on it, both made with java.lang.reflect.Proxy. They answer
 * the members the callers use and raise SQLFeatureNotSupportedException for every other one.
 */
package ordsys;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import oracle.jdbc.driver.OracleCallableStatement;
import oracle.jdbc.driver.OracleConnection;
import oracle.sql.CustomDatum;
import oracle.sql.CustomDatumFactory;
import oracle.sql.STRUCT;

/**
 * Gives callers a proxy connection whose prepareCall builds proxy statements that keep bound
 * values in a map by parameter index and hand that map to Database.execute.
 */
public final class Session implements InvocationHandler {

    public static OracleConnection connect() {
        return (OracleConnection) proxy(OracleConnection.class, new Session());
    }

    private static Object proxy(Class<?> type, InvocationHandler handler) {
        return Proxy.newProxyInstance(Session.class.getClassLoader(), new Class<?>[] { type }, handler);
    }

    public Object invoke(Object self, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if (name.equals("prepareCall") && args.length == 1) {
            checkOpen();
            return proxy(OracleCallableStatement.class, new Statement((OracleConnection) self, (String) args[0]));
        }
        // Only marks this connection closed, so statements prepared earlier still run, unlike
        // JDBC, where closing a connection also closes its statements.
        if (name.equals("close")) {
            closed = true;
            return null;
        }
        return objectMethod(self, method, args);
    }

    private void checkOpen() throws SQLException {
        if (closed) {
            throw new SQLException("connection is closed");
        }
    }

    /**
     * equals, hashCode and toString of the proxy; any other member is not supported.
     */
    private static Object objectMethod(Object self, Method method, Object[] args) throws SQLException {
        if (method.getName().equals("equals")) {
            return self == args[0];
        }
        if (method.getName().equals("hashCode")) {
            return System.identityHashCode(self);
        }
        if (method.getName().equals("toString")) {
            return "stand-in " + self.getClass().getInterfaces()[0].getSimpleName();
        }
        throw new SQLFeatureNotSupportedException(method.getName() + " is not supported by the stand-in server");
    }

    private boolean closed;

    /**
     * A callable statement: binds go into one parameter table that the server reads and writes,
     * and the getters read it back after execution.
     */
    private static final class Statement implements InvocationHandler {

        Statement(OracleConnection connection, String sql) {
            this.connection = connection;
            this.sql = sql;
        }

        public Object invoke(Object self, Method method, Object[] args) throws Throwable {
            String name = method.getName();
            if (name.equals("setCustomDatum")) {
                CustomDatum value = (CustomDatum) args[1];
                params.put((Integer) args[0], value == null ? null : Database.copy((STRUCT) value.toDatum(connection), connection));
            } else if (name.equals("setNull")) {
                params.put((Integer) args[0], null);
            } else if (name.matches("set(Bytes|String|Int|Float|Boolean|Timestamp|BLOB|CLOB)")) {
                params.put((Integer) args[0], args[1]);
            } else if (name.equals("registerOutParameter")) {
                params.putIfAbsent((Integer) args[0], null);
            } else if (name.equals("execute") || name.equals("executeUpdate")) {
                Database.execute(sql, params, connection);
                return name.equals("execute") ? (Object) false : (Object) 0;
            } else if (name.equals("getCustomDatum")) {
                STRUCT value = (STRUCT) read(args[0]);
                return value == null ? null : ((CustomDatumFactory) args[1]).create(value, Types.STRUCT);
            } else if (name.matches("get(Int|Float|Boolean)")) {
                Number value = (Number) read(args[0]);
                return name.equals("getInt") ? (Object) (value == null ? 0 : value.intValue())
                     : name.equals("getFloat") ? (Object) (value == null ? 0f : value.floatValue())
                     : (Object) (value != null && value.intValue() != 0);
            } else if (name.matches("get(Bytes|String|BLOB|CLOB|BFILE)")) {
                return read(args[0]);
            } else if (name.equals("wasNull")) {
                return wasNull;
            } else if (name.equals("close")) {
                // Only forgets the bound values, and the statement stays usable, unlike JDBC,
                // where later execute or get calls on a closed statement throw SQLException.
                params.clear();
            } else {
                return objectMethod(self, method, args);
            }
            return null;
        }

        private Object read(Object index) {
            Object value = params.get(index);
            wasNull = value == null;
            return value;
        }

        private final OracleConnection connection;
        private final String sql;
        private final Map<Integer, Object> params = new HashMap<Integer, Object>();
        private boolean wasNull;
    }
}
