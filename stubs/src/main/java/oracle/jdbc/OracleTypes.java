/*
 * Stand-in for the maker's client library (not the real one): the SQL type codes the callers
 * name, the java.sql.Types values plus BFILE.
 */
package oracle.jdbc;

public class OracleTypes {

    public static final int INTEGER = 4;
    public static final int VARCHAR = 12;
    public static final int BINARY = -2;
    public static final int VARBINARY = -3;
    public static final int TIMESTAMP = 93;
    public static final int BFILE = -13;
    public static final int STRUCT = 2002;
    public static final int BLOB = 2004;
    public static final int CLOB = 2005;
}
