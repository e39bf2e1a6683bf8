/*
 * Stand-in for the maker's client library, its SQLJ runtime (not the real one): a connection
 * context over a JDBC connection, with its execution context.
 */
package sqlj.runtime.ref;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

import sqlj.runtime.ConnectionContext;
import sqlj.runtime.ExecutionContext;
import sqlj.runtime.error.RuntimeRefErrors;

public abstract class ConnectionContextImpl implements ConnectionContext {

    protected ConnectionContextImpl(ProfileGroup profiles, Connection connection) throws SQLException {
        if (connection == null) {
            RuntimeRefErrors.raise_NULL_CONN_CTX();
        }
        this.profiles = profiles;
        this.connection = connection;
    }

    protected ConnectionContextImpl(ProfileGroup profiles, ConnectionContext other) throws SQLException {
        this(profiles, other == null ? null : other.getConnection());
    }

    // The stand-in server has no transactions, so the autoCommit flags below change nothing.
    protected ConnectionContextImpl(ProfileGroup profiles, String url, String user, String password,
                                    boolean autoCommit) throws SQLException {
        this(profiles, DriverManager.getConnection(url, user, password));
    }

    protected ConnectionContextImpl(ProfileGroup profiles, String url, Properties info, boolean autoCommit)
        throws SQLException {
        this(profiles, DriverManager.getConnection(url, info));
    }

    protected ConnectionContextImpl(ProfileGroup profiles, String url, boolean autoCommit) throws SQLException {
        this(profiles, DriverManager.getConnection(url));
    }

    public Connection getConnection() {
        return connection;
    }

    public ExecutionContext getExecutionContext() {
        return executionContext;
    }

    private final ProfileGroup profiles;
    private final Connection connection;
    private final ExecutionContext executionContext = new ExecutionContext();
}
