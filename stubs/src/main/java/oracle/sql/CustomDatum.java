/*
 * Stand-in for the maker's client library (not the real one): a Java object that turns itself into
 * a SQL value for binding.
 */
package oracle.sql;

import java.sql.SQLException;

import oracle.jdbc.driver.OracleConnection;

public interface CustomDatum {

    Datum toDatum(OracleConnection connection) throws SQLException;
}
