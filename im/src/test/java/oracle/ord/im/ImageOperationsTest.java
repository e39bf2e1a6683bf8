/*
 * Checks the image type end to end against a live database: it draws PNG files with Java2D into a
 * temporary folder, imports them into objects made by OrdVirTest.newVir, and then tests file and
 * HTTP import and export, property extraction, processing to other sizes and formats, signature
 * scoring and conversion, and the messages of failing calls. Each test builds its own objects and
 * files. The single-slot ctx array is handed to every call that takes a context within a test, so
 * whatever those calls leave in it carries over to the next call.
 */
package oracle.ord.im;

import static org.junit.Assert.assertArrayEquals;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.sql.SQLException;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import oracle.sql.BLOB;

import org.junit.Rule;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;

public class ImageOperationsTest {

    /**
     * Weight string for score and similar; the four weights add up to 1.0 (0.4 + 0.3 + 0.2 + 0.1).
     */
    private static final String WEIGHTS = "globalcolor=0.4, localcolor=0.3, texture=0.2, structure=0.1";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One-slot array passed where a context is taken; the slot starts null and the same array is
     * reused across the calls of one test.
     */
    private final byte[][] ctx = new byte[1][];

    /** A PNG in the test folder: a background with a dark disc, or stripes. */
    private File png(String name, Color background, boolean stripes) throws Exception {
        // The 200 by 100 canvas is why the tests expect a width of 200 and a height of 100.
        BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(background);
        g.fillRect(0, 0, 200, 100);
        g.setColor(Color.BLACK);
        // With stripes false the step is 200, so the loop runs once and draws one 80 by 80 disc at
        // x = 0; with stripes true the step is 20, giving ten ovals 8 wide at x = 0, 20, ..., 180.
        for (int x = 0; x < 200; x += stripes ? 20 : 200) {
            g.fillOval(x, 10, stripes ? 8 : 80, 80);
        }
        g.dispose();
        File file = new File(folder.getRoot(), name);
        // The bytes written here are the reference that the import and export checks compare
        // against.
        ImageIO.write(image, "png", file);
        return file;
    }

    private OrdVir importPng(File file) throws Exception {
        OrdVir vir = OrdVirTest.newVir();
        // Imports from a FILE source, with the folder as the location and the file name as the
        // name.
        vir.importFrom(ctx, "FILE", file.getParent(), file.getName());
        return vir;
    }

    @Test
    public void importAndExport() throws Exception {
        File file = png("a.png", Color.RED, false);
        OrdVir vir = importPng(file);
        assertTrue(vir.isLocal());
        assertArrayEquals(Files.readAllBytes(file.toPath()), vir.getDataInByteArray());
        // Export writes the local content back out, and the copy must equal the original file byte
        // for byte.
        vir.export(ctx, "FILE", folder.getRoot().getPath(), "copy.png");
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(folder.getRoot(), "copy.png").toPath()));

        final byte[] served = Files.readAllBytes(file.toPath());
        // Port 0 lets the system choose a free port, which getAddress().getPort() then reports for
        // the source location.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // The declared length equals the byte count, so the response is sent with a fixed
                // length rather than chunked.
                exchange.sendResponseHeaders(200, served.length);
                exchange.getResponseBody().write(served);
                exchange.close();
            }
        });
        server.start();
        try {
            OrdVir fromHttp = OrdVirTest.newVir();
            fromHttp.setSource("HTTP", "localhost:" + server.getAddress().getPort(), "a.png");
            // Clears the local flag before importData, which then fills the content from the HTTP
            // source, as the next assert checks.
            fromHttp.clearLocal();
            fromHttp.importData(ctx);
            assertArrayEquals(served, fromHttp.getDataInByteArray());
            // A width of 200 shows that importing from HTTP also sets the image properties.
            assertEquals(200, fromHttp.getWidth());
        } finally {
            // Stopping with a delay of 0 in finally shuts the server down at once, even when an
            // assert above fails.
            server.stop(0);
        }
    }

    @Test
    public void packageFormsWorkOnABareBlob() throws Exception {
        File file = png("a.png", Color.GREEN, false);
        OrdImage image = OrdVirTest.newVir().getImage();
        BLOB[] blob = new BLOB[1];
        String[] format = new String[1];
        String[] mimeType = new String[1];
        // The package form works on a bare BLOB passed in a one-element array and returns the
        // format and MIME type through one-element out arrays.
        image.importFrom(ctx, blob, "FILE", file.getParent(), file.getName(), format, mimeType);
        assertEquals("PNGF", format[0]);
        assertEquals("image/png", mimeType[0]);
        // fixedScale sets exactly 20 by 30 regardless of the 2:1 source shape, and fileFormat
        // switches the bytes to BMP, which ImageIO reads back below.
        image.process(blob, "fixedScale=20 30, fileFormat=BMPF");
        image.export(ctx, blob[0], "FILE", folder.getRoot().getPath(), "out.bmp");
        BufferedImage written = ImageIO.read(new File(folder.getRoot(), "out.bmp"));
        assertEquals(20, written.getWidth());
        assertEquals(30, written.getHeight());
    }

    @Test
    public void propertiesOfAPng() throws Exception {
        OrdVir vir = OrdVirTest.newVir();
        vir.loadDataFromFile(png("a.png", Color.BLUE, false).getPath());
        vir.setProperties();
        assertEquals(200, vir.getWidth());
        assertEquals(100, vir.getHeight());
        assertEquals("PNGF", vir.getFormat());
        assertEquals("24BITRGB", vir.getContentFormat());
        assertEquals("image/png", vir.getMimeType());
        assertEquals(vir.getDataInByteArray().length, vir.getContentLength());
        // checkProperties compares the stored attributes with the content, so changing the width
        // to 199 makes it return false.
        assertTrue(vir.checkProperties());
        vir.setWidth(199);
        assertFalse(vir.checkProperties());

        vir.loadDataFromByteArray("no image".getBytes());
        // With an explicit property string the attributes are set even for bytes that are not an
        // image; the no-argument form fails on the same bytes, as errorsNameWhatFailed shows.
        vir.setProperties("width=5, height=6, format=RAWF");
        assertEquals(5, vir.getWidth());
        assertEquals("RAWF", vir.getFormat());
    }

    @Test
    public void processToAnotherFormatAndSize() throws Exception {
        OrdVir vir = importPng(png("a.png", Color.RED, false));
        OrdVir destination = OrdVirTest.newVir();
        // The cut keeps a 100 by 50 region; maxScale then fits it into 20 by 20 while keeping the
        // 2:1 shape, giving 20 by 10, and the source itself stays 200 wide.
        vir.processCopy("cut=0 0 100 50, maxScale=20 20", destination);
        assertEquals(20, destination.getWidth());
        assertEquals(10, destination.getHeight());
        assertEquals(200, vir.getWidth());

        // scale=0.5 halves 200 by 100 to 100 by 50, and the change to JFIF also updates the format
        // and MIME type; decoding the new bytes confirms the width.
        vir.process("fileFormat=JFIF, scale=0.5");
        assertEquals(100, vir.getWidth());
        assertEquals(50, vir.getHeight());
        assertEquals("JFIF", vir.getFormat());
        assertEquals("image/jpeg", vir.getMimeType());
        assertEquals(100, ImageIO.read(vir.getDataInStream()).getWidth());
    }

    @Test
    public void signaturesScoreAndConvert() throws Exception {
        OrdVir vir = importPng(png("a.png", Color.RED, false));
        vir.analyze();
        // The signature is cloned, so the kept copy is a separate array from whatever convert
        // later leaves in the object.
        byte[] signature = vir.getSignature().clone();
        OrdVir again = importPng(png("b.png", Color.RED, false));
        again.analyze();
        // Images a and b are the same red picture with one disc; c differs in both colour and
        // pattern.
        OrdVir unlike = importPng(png("c.png", Color.YELLOW, true));
        unlike.analyze();

        // Identical pictures score exactly 0, so the score grows with difference.
        assertEquals(0f, vir.score(again.getSignature(), WEIGHTS), 0f);
        float score = vir.score(unlike.getSignature(), WEIGHTS);
        assertTrue(score > 10 && score <= 100);
        // similar gives 1 when the score is at or below the threshold and 0 above it: a threshold
        // equal to the score gives 1, and score - 1 gives 0.
        assertEquals(1, vir.similar(unlike.getSignature(), WEIGHTS, score));
        assertEquals(0, vir.similar(unlike.getSignature(), WEIGHTS, score - 1));
        // Putting all the weight on texture changes the score by more than 0.01, which shows that
        // the weights take effect.
        assertNotEquals(score, vir.score(unlike.getSignature(), "texture=1"), 0.01f);

        // BYTEORDER returns 0 and changes the signature bytes; a second call restores the
        // original, so applying it twice cancels out.
        assertEquals(0, vir.convert("BYTEORDER"));
        assertFalse(java.util.Arrays.equals(signature, vir.getSignature()));
        vir.convert("BYTEORDER");
        assertArrayEquals(signature, vir.getSignature());

        OrdVir copy = OrdVirTest.newVir();
        vir.copy(copy);
        assertArrayEquals(signature, copy.getSignature());
        assertArrayEquals(vir.getDataInByteArray(), copy.getDataInByteArray());
        // The copy carries equal signature and data bytes but holds its own content LOB, not the
        // source's.
        assertNotEquals(vir.getContent(), copy.getContent());
    }

    @Test
    public void errorsNameWhatFailed() throws Exception {
        OrdVir vir = importPng(png("a.png", Color.RED, false));
        vir.analyze();
        byte[] signature = vir.getSignature();
        // Each expected message names what failed: the unknown command or weight, weights that are
        // all zero, or content that is no image.
        assertError("unknown command rotate", () -> vir.process("rotate=90"));
        assertError("all zero", () -> vir.score(signature, "globalcolor=0, texture=0"));
        assertError("unknown weight colour", () -> vir.score(signature, "colour=1"));
        assertError("unknown operation", () -> vir.convert("REVERSE"));
        vir.loadDataFromByteArray("no image".getBytes());
        assertError("no image", () -> vir.setProperties());
        assertError("no image", () -> vir.analyze());
        // Even a plain PL/SQL block run through the connection fails, with a message containing
        // "not supported".
        assertError("not supported", () -> OrdVirTest.connect().prepareCall("BEGIN DROP TABLE x; END;").execute());
    }

    /**
     * Fails unless the action throws a SQLException whose message contains expected; any other
     * exception type, or no exception at all, fails the test.
     */
    static void assertError(String expected, ThrowingRunnable action) {
        assertThat(assertThrows(SQLException.class, action).getMessage(), containsString(expected));
    }
}
