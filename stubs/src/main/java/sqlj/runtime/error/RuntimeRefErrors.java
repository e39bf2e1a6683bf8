/*
 * Stand-in for the maker's client library, its SQLJ runtime (not the real one): the runtime's
 * errors.
 */
package sqlj.runtime.error;

import java.sql.SQLException;

public class RuntimeRefErrors {

    public static void raise_NULL_CONN_CTX() throws SQLException {
        throw new SQLException("null connection context");
    }
}
