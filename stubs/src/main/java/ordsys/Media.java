/*
 * Stand-in for the database server (not the real one): what ORDIMAGE and ORDAUDIO share, working
 * on the attributes of an ORDSOURCE: where the content lives, reading and writing sources, and the
 * local BLOB.
 */
package ordsys;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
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

    /**
     * The local BLOB's bytes when the content is local, else what the source holds.
     */
    static byte[] content(Object[] source) throws SQLException, IOException {
        if (!isLocal(source)) {
            return read((String) source[SRC_TYPE], (String) source[SRC_LOCATION], (String) source[SRC_NAME]);
        }
        return bytes((BLOB) source[LOCAL_DATA]);
    }

    static byte[] bytes(BLOB blob) throws SQLException {
        if (blob == null) {
            throw new SQLException("the BLOB is NULL");
        }
        return blob.getBytes(1, (int) blob.length());
    }

    /**
     * FILE reads location/name on this machine, HTTP reads http://location/name.
     */
    static byte[] read(String type, String location, String name) throws SQLException, IOException {
        if ("FILE".equalsIgnoreCase(type)) {
            return Files.readAllBytes(Paths.get(location, name));
        }
        if (!"HTTP".equalsIgnoreCase(type)) {
            throw new SQLException("source type " + type + " can't be read");
        }
        InputStream in = new URL("http://" + location + "/" + name).openStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    static void write(String type, String location, String name, byte[] bytes) throws SQLException, IOException {
        if (!"FILE".equalsIgnoreCase(type)) {
            throw new SQLException("can't export to source type " + type + ", only to FILE");
        }
        Files.write(Paths.get(location, name), bytes);
    }

    /**
     * Replaces the bytes of blob, or gives a new BLOB with them when blob is null.
     */
    static BLOB replace(BLOB blob, byte[] bytes) {
        if (blob == null) {
            return new BLOB(bytes);
        }
        blob.truncate(0);
        blob.setBytes(1, bytes);
        return blob;
    }

    /**
     * Makes bytes the local content and marks it local, updated now.
     */
    static void store(Object[] source, byte[] bytes) {
        source[LOCAL_DATA] = replace((BLOB) source[LOCAL_DATA], bytes);
        source[LOCAL] = 1;
        source[UPDATE_TIME] = now();
    }

    /**
     * IMPORT: copies the recorded source into the local BLOB.
     */
    static void importData(Object[] source) throws SQLException, IOException {
        store(source, read((String) source[SRC_TYPE], (String) source[SRC_LOCATION], (String) source[SRC_NAME]));
    }

    /**
     * IMPORTFROM: records the source, then imports it.
     */
    static void importFrom(Object[] source, String type, String location, String name)
        throws SQLException, IOException {
        source[SRC_TYPE] = type;
        source[SRC_LOCATION] = location;
        source[SRC_NAME] = name;
        importData(source);
    }
}
