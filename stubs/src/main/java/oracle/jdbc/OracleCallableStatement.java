/*
 * Stand-in for the maker's client library (not the real one): a CallableStatement that also reads
 * back objects and LOB and BFILE locators.
 */
package oracle.jdbc;

import java.sql.CallableStatement;
import java.sql.SQLException;

import oracle.sql.BFILE;
import oracle.sql.BLOB;
import oracle.sql.CLOB;
import oracle.sql.CustomDatum;
import oracle.sql.CustomDatumFactory;

public interface OracleCallableStatement extends CallableStatement, OraclePreparedStatement {

    CustomDatum getCustomDatum(int index, CustomDatumFactory factory) throws SQLException;

    BLOB getBLOB(int index) throws SQLException;

    CLOB getCLOB(int index) throws SQLException;

    BFILE getBFILE(int index) throws SQLException;
}
