/*
 * Stand-in for the maker's client library (not the real one): the older package's name for the
 * same statement type.
 */
package oracle.jdbc.driver;

public interface OraclePreparedStatement extends oracle.jdbc.OraclePreparedStatement {
}
