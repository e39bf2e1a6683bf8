/*
 * Stand-in for the maker's client library, its SQLJ runtime (not the real one): the program's
 * default connection context. Nothing in this program sets one, so callers hand their own
 * connection to each object (through the STRUCT it was read from, or toDatum).
 */
package sqlj.runtime.ref;

import java.sql.Connection;
import java.sql.SQLException;

public class DefaultContext extends ConnectionContextImpl {

    private DefaultContext(Connection connection) throws SQLException {
        super(null, connection);
    }

    public static DefaultContext getDefaultContext() {
        return defaultContext;
    }

    private static DefaultContext defaultContext;
}
