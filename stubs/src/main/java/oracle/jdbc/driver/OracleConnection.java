/*
 * Stand-in for the maker's client library (not the real one): a connection to the stand-in
 * server in package ordsys, which makes it with java.lang.reflect.Proxy.
 */
package oracle.jdbc.driver;

import java.sql.Connection;

public interface OracleConnection extends Connection {
}
