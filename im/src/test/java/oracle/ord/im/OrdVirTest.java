/*
 * Tests the OrdVir, OrdImage and OrdAudio mappings against a live database and supplies helpers
 * that ImageOperationsTest also uses: connect opens a connection, init asks the server for a new
 * object of a type, and roundTrip binds an object into a call and reads it back. The tests check
 * that set attributes survive binding, that bytes loaded through arrays, streams and files come
 * back unchanged, that source attributes and the image view stay consistent, that delete and
 * update time behave as asserted, and that errors reach the caller with their messages.
 */
package oracle.ord.im;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.CustomDatum;
import oracle.sql.CustomDatumFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class OrdVirTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Opens a new connection on every call.
     */
    static Connection connect() throws SQLException {
        return DriverManager.getConnection("jdbc:oracle:thin:@localhost:1521:ORCL", "scott", "tiger");
    }

    /** A new object of the type from the server, read through the factory. */
    static CustomDatum init(Connection conn, String type, CustomDatumFactory factory) throws SQLException {
        // The type name goes into both the PL/SQL block and the registered STRUCT name, so the two
        // match.
        OracleCallableStatement stmt =
            (OracleCallableStatement) conn.prepareCall("BEGIN ? := ORDSYS." + type + ".init(); END;");
        stmt.registerOutParameter(1, Types.STRUCT, "ORDSYS." + type);
        stmt.execute();
        return stmt.getCustomDatum(1, factory);
    }

    /** Binds the object with setCustomDatum and reads back what the server returns. */
    static CustomDatum roundTrip(Connection conn, CustomDatum object, CustomDatumFactory factory) throws SQLException {
        // Binds the object as in/out parameter 1, runs DELETECONTENT on it on the server and reads
        // back what returns; the attributes set before the call must come through.
        OracleCallableStatement stmt =
            (OracleCallableStatement) conn.prepareCall("BEGIN\n :1 .DELETECONTENT();\n END;");
        stmt.registerOutParameter(1, Types.STRUCT);
        stmt.setCustomDatum(1, object);
        stmt.execute();
        return stmt.getCustomDatum(1, factory);
    }

    static OrdVir newVir() throws SQLException {
        return (OrdVir) init(connect(), "ORDVIR", OrdVir.getFactory());
    }

    @Test
    public void eachTypeIsBoundAndReadBack() throws Exception {
        Connection conn = connect();
        OrdImage image = (OrdImage) init(conn, "ORDIMAGE", OrdImage.getFactory());
        image.setFormat("PNGF");
        assertEquals("PNGF", ((OrdImage) roundTrip(conn, image, OrdImage.getFactory())).getFormat());

        OrdAudio audio = (OrdAudio) init(conn, "ORDAUDIO", OrdAudio.getFactory());
        audio.setDescription("a clip");
        audio.setNumberOfChannels(2);
        OrdAudio audioBack = (OrdAudio) roundTrip(conn, audio, OrdAudio.getFactory());
        assertEquals("a clip", audioBack.getDescription());
        assertEquals(2, audioBack.getNumberOfChannels());

        OrdVir vir = newVir();
        vir.setSignature(new byte[] { 1, 2 });
        vir.setWidth(7);
        OrdVir virBack = (OrdVir) roundTrip(conn, vir, OrdVir.getFactory());
        assertArrayEquals(new byte[] { 1, 2 }, virBack.getSignature());
        assertEquals(7, virBack.getWidth());
    }

    @Test
    public void loadedBytesComeBackUnchanged() throws Exception {
        OrdVir vir = newVir();
        // The bytes include 255, LF and CR, so that bytes often altered in text handling are
        // covered.
        byte[] bytes = { 0, 1, 2, (byte) 255, 10, 13 };
        assertTrue(vir.loadDataFromByteArray(bytes));
        assertArrayEquals(bytes, vir.getDataInByteArray());
        assertTrue(vir.isLocal());

        // A second load replaces the content: the stream then yields only 9 and 8, then end of
        // stream.
        vir.loadDataFromInputStream(new ByteArrayInputStream(new byte[] { 9, 8 }));
        InputStream in = vir.getDataInStream();
        assertEquals(9, in.read());
        assertEquals(8, in.read());
        assertEquals(-1, in.read());

        File file = folder.newFile("in.bin");
        Files.write(file.toPath(), bytes);
        vir.loadDataFromFile(file.getPath());
        File out = new File(folder.getRoot(), "out.bin");
        // getDataInFile writes the content to the path and returns true.
        assertTrue(vir.getDataInFile(out.getPath()));
        assertArrayEquals(bytes, Files.readAllBytes(out.toPath()));
        // The content LOB length matches the 6 loaded bytes.
        assertEquals(bytes.length, vir.getContent().length());
    }

    @Test
    public void attributesAndSource() throws Exception {
        OrdVir vir = newVir();
        vir.setHeight(20);
        vir.setWidth(30);
        vir.setContentLength(600);
        vir.setContentFormat("24BITRGB");
        vir.setCompressionFormat("DEFLATE");
        vir.setMimeType("image/png");
        vir.setSource("FILE", folder.getRoot().getPath(), "a.png");
        assertEquals(20, vir.getHeight());
        assertEquals(30, vir.getWidth());
        assertEquals(600, vir.getContentLength());
        assertEquals("24BITRGB", vir.getContentFormat());
        assertEquals("DEFLATE", vir.getCompressionFormat());
        assertEquals("image/png", vir.getMimeType());
        // The source string joins the type, "://", the location, "/" and the name.
        assertEquals("FILE://" + folder.getRoot().getPath() + "/a.png", vir.getSource());
        assertEquals("a.png", vir.getSourceName());
        // The BFILE's directory alias is the location given to setSource.
        assertEquals(folder.getRoot().getPath(), vir.getBFILE().getDirAlias());
        vir.clearLocal();
        assertFalse(vir.isLocal());

        OrdImage image = vir.getImage();
        assertNull(image.getFormat());
        image.setFormat("GIFF");
        // A format set through the returned image shows in vir, as the assert checks.
        assertEquals("GIFF", vir.getFormat());
        vir.setImage(image);
        assertEquals("FILE", vir.getImage().getSourceType());
    }

    @Test
    public void deleteContentAndUpdateTime() throws Exception {
        OrdVir vir = newVir();
        vir.loadDataFromByteArray(new byte[] { 1, 2, 3 });
        vir.deleteContent();
        // After deleteContent the data reads back as an empty array.
        assertEquals(0, vir.getDataInByteArray().length);

        Timestamp time = Timestamp.valueOf("2020-01-02 03:04:05");
        vir.setUpdateTime(time);
        assertEquals(time, vir.getUpdateTime());
        // Passing null sets a time later than the one set before, as the next assert checks.
        vir.setUpdateTime(null);
        assertTrue(vir.getUpdateTime().after(time));
    }

    @Test
    public void errorsReachTheCaller() throws Exception {
        try {
            // An object made with new has no connection context, so the call fails with "null
            // connection context".
            new OrdVir().deleteContent();
            fail("no connection");
        } catch (SQLException e) {
            assertEquals("null connection context", e.getMessage());
        }
        OrdVir vir = newVir();
        vir.setSource("HTTP", "localhost", "a.png");
        try {
            // An HTTP source has no BFILE, and the error message names GETBFILE.
            vir.getBFILE();
            fail("BFILE of an HTTP source");
        } catch (SQLException e) {
            assertTrue(e.getMessage().contains("GETBFILE"));
        }
    }
}
