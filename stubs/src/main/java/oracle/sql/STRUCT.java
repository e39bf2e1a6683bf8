/*
 * Stand-in for the maker's client library (not the real one): a value of a SQL object type, its
 * attributes held by position as plain Java values (String, Integer, Timestamp, byte[]), LOB
 * locators or nested STRUCTs.
 */
package oracle.sql;

import oracle.jdbc.driver.OracleConnection;

public class STRUCT extends Datum {

    public STRUCT(String sqlTypeName, Object[] attributes, OracleConnection connection) {
        this.sqlTypeName = sqlTypeName;
        this.attributes = attributes;
        this.connection = connection;
    }

    /**
     * The connection the value came through; objects built from it run their calls on it.
     */
    public OracleConnection getConnection() {
        return connection;
    }

    public String getSQLTypeName() {
        return sqlTypeName;
    }

    /**
     * The live attribute array, not a copy.
     */
    public Object[] getAttributes() {
        return attributes;
    }

    private final String sqlTypeName;
    private final Object[] attributes;
    private final OracleConnection connection;
}
