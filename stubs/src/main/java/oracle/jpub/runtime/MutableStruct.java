/*
 * Stand-in for the maker's client library (not the real one): the attribute store of a mapped
 * object type. Each slot holds the value read from a STRUCT or the object that was set; a STRUCT
 * slot with a factory is turned into its object when read, while an object that was set is the one
 * read back.
 */
package oracle.jpub.runtime;

import java.sql.SQLException;

import oracle.jdbc.driver.OracleConnection;
import oracle.sql.CustomDatum;
import oracle.sql.CustomDatumFactory;
import oracle.sql.Datum;
import oracle.sql.STRUCT;

public class MutableStruct {

    public MutableStruct(Object[] attributes, int[] sqlTypes, CustomDatumFactory[] factories) {
        this.attributes = attributes;
        this.sqlTypes = sqlTypes;
        this.factories = factories;
    }

    public MutableStruct(STRUCT struct, int[] sqlTypes, CustomDatumFactory[] factories) {
        this(struct.getAttributes().clone(), sqlTypes, factories);
    }

    public Object getAttribute(int index) throws SQLException {
        Object value = attributes[index];
        if (value instanceof STRUCT && factories[index] != null) {
            return factories[index].create((STRUCT) value, sqlTypes[index]);
        }
        return value;
    }

    public void setAttribute(int index, Object value) {
        attributes[index] = value;
    }

    public Datum getOracleAttribute(int index) {
        return (Datum) attributes[index];
    }

    public void setOracleAttribute(int index, Datum value) {
        attributes[index] = value;
    }

    /**
     * A new STRUCT of the named type; objects that were set are converted through their own
     * toDatum.
     */
    public Datum toDatum(OracleConnection connection, String sqlTypeName) throws SQLException {
        Object[] values = new Object[attributes.length];
        for (int i = 0; i < values.length; i++) {
            Object value = attributes[i];
            values[i] = value instanceof CustomDatum ? ((CustomDatum) value).toDatum(connection) : value;
        }
        return new STRUCT(sqlTypeName, values, connection);
    }

    private final Object[] attributes;
    private final int[] sqlTypes;
    private final CustomDatumFactory[] factories;
}
