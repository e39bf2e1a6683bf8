/*
 * Stand-in for the maker's client library, its SQLJ runtime (not the real one): runs the
 * statements of one connection context, one at a time.
 */
package sqlj.runtime;

import java.sql.SQLException;

import oracle.jdbc.OracleCallableStatement;

public class ExecutionContext {

    public OracleContext getOracleContext() {
        return oracleContext;
    }

    public static OracleContext raiseNullExecCtx() throws SQLException {
        throw new SQLException("null execution context");
    }

    /**
     * Prepares, runs and closes the current statement. Each call prepares a fresh statement, so
     * isNew is always true and the caller registers its out parameters every time.
     */
    public static class OracleContext {

        public OracleCallableStatement prepareOracleCall(ConnectionContext context, String key, String sql)
            throws SQLException {
            statement = (OracleCallableStatement) context.getConnection().prepareCall(sql);
            return statement;
        }

        public boolean isNew() {
            return true;
        }

        public int oracleExecuteUpdate() throws SQLException {
            return statement.executeUpdate();
        }

        public void oracleClose() throws SQLException {
            if (statement != null) {
                statement.close();
                statement = null;
            }
        }

        private OracleCallableStatement statement;
    }

    private final OracleContext oracleContext = new OracleContext();
}
