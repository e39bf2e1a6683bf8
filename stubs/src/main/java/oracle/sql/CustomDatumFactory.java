/*
 * Stand-in for the maker's client library (not the real one): builds a Java object from a SQL
 * value read from the server.
 */
package oracle.sql;

import java.sql.SQLException;

public interface CustomDatumFactory {

    CustomDatum create(Datum datum, int sqlType) throws SQLException;
}
