/*
 * Stand-in for the maker's client library, its SQLJ runtime (not the real one): a context that
 * carries a connection.
 */
package sqlj.runtime;

import java.sql.Connection;

public interface ConnectionContext {

    Connection getConnection();
}
