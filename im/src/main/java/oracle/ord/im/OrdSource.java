package oracle.ord.im;

import java.sql.SQLException;
import java.sql.Timestamp;

import oracle.jdbc.OracleTypes;
import oracle.jdbc.driver.OracleConnection;
import oracle.jpub.runtime.MutableStruct;
import oracle.sql.BLOB;
import oracle.sql.CustomDatum;
import oracle.sql.CustomDatumFactory;

/**
 * Java mapping of the SQL type ORDSYS.ORDSOURCE, the source of an image's or an audio clip's
 * content: the local BLOB, where the content came from, when it was last updated and whether the
 * local BLOB holds it. Its six attributes are stored by position in _struct. It runs no SQL; the
 * objects that hold it do.
 */
public class OrdSource implements CustomDatum, CustomDatumFactory {

    //-- get<Attribute> methods -- 
    BLOB get_LocalData() 
        throws SQLException

    { 
        return (BLOB    )_struct.getAttribute( 0 ) ;
    }
    
    String get_SrcType() 
        throws SQLException

    { 
        return (String  )_struct.getAttribute( 1 ) ;
    }
    
    String get_SrcLocation() 
        throws SQLException

    { 
        return (String  )_struct.getAttribute( 2 ) ;
    }
    
    String get_SrcName() 
        throws SQLException

    { 
        return (String  )_struct.getAttribute( 3 ) ;
    }
    
    Timestamp get_UpdateTime() 
        throws SQLException

    { 
        return (Timestamp)_struct.getAttribute( 4 ) ;
    }
    
    Integer get_Local() 
        throws SQLException

    { 
        // 1 when the local BLOB holds the content, 0 or NULL when the source does.
        return (Integer )_struct.getAttribute( 5 ) ;
    }
    
    //-- set<Attribute> methods -- 
    void set_LocalData(BLOB arg) 
        throws SQLException

    { 
        _struct.setAttribute( 0, arg ) ;
    }
    
    void set_SrcType(String arg) 
        throws SQLException

    { 
        _struct.setAttribute( 1, arg ) ;
    }
    
    void set_SrcLocation(String arg) 
        throws SQLException

    { 
        _struct.setAttribute( 2, arg ) ;
    }
    
    void set_SrcName(String arg) 
        throws SQLException

    { 
        _struct.setAttribute( 3, arg ) ;
    }
    
    void set_Local(Integer arg) 
        throws SQLException

    { 
        _struct.setAttribute( 5, arg ) ;
    }
    
    // custom Datum/datum conversion methods
    public oracle.sql.Datum toDatum( OracleConnection conn ) throws java.sql.SQLException {
        return _struct.toDatum( conn, OrdSource._SQL_NAME ) ;
    }
    
    public oracle.sql.CustomDatum create( oracle.sql.Datum d, int sqlType ) 
        throws java.sql.SQLException {

        // A SQL NULL source reads as a null object.
        if ( d == null )
            return null ;
        OrdSource o = new OrdSource() ;
        o._struct = new MutableStruct( (oracle.sql.STRUCT) d, OrdSource._sqlType, OrdSource._factory ) ;
        return o ;
    }
    
    static public oracle.sql.CustomDatumFactory getFactory() { 
        return OrdSource._OrdSourceFactory ; 
    }

    protected oracle.jpub.runtime.MutableStruct _struct
        = new MutableStruct( new Object[6], OrdSource._sqlType, OrdSource._factory );
    
    /**
     * Slot i gives the JDBC type of attribute i: BLOB for the local data, VARCHAR for the source
     * type, location and name, TIMESTAMP for the update time and INTEGER for the local flag.
     */
    static int[] _sqlType =  { OracleTypes.BLOB, OracleTypes.VARCHAR, OracleTypes.VARCHAR,
        OracleTypes.VARCHAR, OracleTypes.TIMESTAMP, OracleTypes.INTEGER };
    /**
     * No attribute is an object type, so no slot has a factory.
     */
    static CustomDatumFactory[] _factory = new CustomDatumFactory[6];
    static final OrdSource _OrdSourceFactory = new OrdSource();
    public static final String _SQL_NAME = "ORDSYS.ORDSOURCE" ;

}
