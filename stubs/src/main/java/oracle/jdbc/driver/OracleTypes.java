/*
 * Stand-in for the maker's client library (not the real one): the older package's name for the
 * same type codes.
 */
package oracle.jdbc.driver;

public class OracleTypes extends oracle.jdbc.OracleTypes {
}
