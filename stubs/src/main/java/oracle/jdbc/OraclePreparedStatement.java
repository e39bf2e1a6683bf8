/*
 * Stand-in for the maker's client library (not the real one): a PreparedStatement that also binds
 * objects and LOB locators.
 */
package oracle.jdbc;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import oracle.sql.BLOB;
import oracle.sql.CLOB;
import oracle.sql.CustomDatum;

public interface OraclePreparedStatement extends PreparedStatement {

    void setCustomDatum(int index, CustomDatum value) throws SQLException;

    void setBLOB(int index, BLOB value) throws SQLException;

    void setCLOB(int index, CLOB value) throws SQLException;
}
