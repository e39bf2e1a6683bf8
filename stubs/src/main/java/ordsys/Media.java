/*
 * Stand-in for the database server (not the real one): what ORDIMAGE and ORDAUDIO share, working
 * on the attributes of an ORDSOURCE: where the content lives, reading and writing sources, and the
 * local BLOB.
 */
package ordsys;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;

import oracle.sql.BFILE;
import oracle.sql.BLOB;

final class Media {

    // ORDSOURCE attributes
    static final int LOCAL_DATA = 0;
    static final int SRC_TYPE = 1;
    static final int SRC_LOCATION = 2;
    static final int SRC_NAME = 3;
    static final int UPDATE_TIME = 4;
    static final int LOCAL = 5;

    private Media() {
    }

    static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }

    static boolean isLocal(Object[] source) {
        return Integer.valueOf(1).equals(source[LOCAL]);
    }

    /**
     * type://location/name, or null while no source type is recorded.
     */
    static String source(Object[] source) {
        return source[SRC_TYPE] == null ? null
             : source[SRC_TYPE] + "://" + source[SRC_LOCATION] + "/" + source[SRC_NAME];
    }

    static BFILE bfile(Object[] source) throws SQLException {
        if (!"FILE".equalsIgnoreCase((String) source[SRC_TYPE])) {
            throw new SQLException("GETBFILE needs a FILE source, not " + source[SRC_TYPE]);
        }
        return new BFILE((String) source[SRC_LOCATION], (String) source[SRC_NAME]);
    }

    static void setUpdateTime(Object[] source, Timestamp time) {
        source[UPDATE_TIME] = time == null ? now() : time;
    }

    static void deleteContent(Object[] source) {
        if (source[LOCAL_DATA] != null) {
            ((BLOB) source[LOCAL_DATA]).truncate(0);
        }
    }
}
