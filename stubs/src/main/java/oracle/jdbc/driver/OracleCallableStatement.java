/*
 * Stand-in for the maker's client library (not the real one): the older package's name for the
 * same statement type; the statements the stand-in connection prepares are of this type.
 */
package oracle.jdbc.driver;

public interface OracleCallableStatement extends oracle.jdbc.OracleCallableStatement, OraclePreparedStatement {
}
