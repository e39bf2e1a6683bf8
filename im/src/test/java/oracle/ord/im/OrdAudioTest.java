/*
 * Tests the audio type against a live database. Before each test it writes a two-second silent WAV
 * into a temporary folder, gets a new object from the server's init function, and imports the
 * file, so every test starts with local content. The tests then cover import and export in both
 * the object and package forms, property extraction and attribute text, byte-level reading,
 * writing and trimming of the source, command dispatch, and the messages of failing calls.
 */
package oracle.ord.im;

import static org.junit.Assert.assertArrayEquals;
import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Types;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import oracle.jdbc.OracleCallableStatement;
import oracle.sql.BLOB;
import oracle.sql.CLOB;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.rules.TemporaryFolder;

public class OrdAudioTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final byte[][] ctx = new byte[1][];
    private File wav;
    private OrdAudio audio;

    /** A 2-second 8000 Hz mono 16-bit WAV file, imported into a new OrdAudio. */
    @Before
    public void importWav() throws Exception {
        wav = new File(folder.getRoot(), "a.wav");
        // Sets 8000 Hz, 16-bit samples, one channel, signed, little-endian (bigEndian false).
        AudioFormat format = new AudioFormat(8000f, 16, 1, true, false);
        // 32000 zero bytes make 16000 two-byte frames; at 8000 frames per second that is 2
        // seconds, the duration that propertiesAndAttributes expects.
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[32000]), format, 16000),
                          AudioFileFormat.Type.WAVE, wav);
        OracleCallableStatement stmt = (OracleCallableStatement) DriverManager
            .getConnection("jdbc:oracle:thin:@localhost:1521:ORCL", "scott", "tiger")
            .prepareCall("BEGIN ? := ORDSYS.ORDAUDIO.init(); END;");
        // Registers the out parameter as a STRUCT of the named type, so getCustomDatum can build
        // an OrdAudio through the factory.
        stmt.registerOutParameter(1, Types.STRUCT, "ORDSYS.ORDAUDIO");
        stmt.execute();
        audio = (OrdAudio) stmt.getCustomDatum(1, OrdAudio.getFactory());
        audio.importFrom(ctx, "FILE", folder.getRoot().getPath(), "a.wav");
    }

    @Test
    public void importAndExport() throws Exception {
        byte[] bytes = Files.readAllBytes(wav.toPath());
        // The content length, read with or without a context, must equal the size of the WAV file.
        assertEquals(Integer.valueOf(bytes.length), audio.getContentLength());
        assertEquals(Integer.valueOf(bytes.length), audio.getContentLength(ctx));
        // The source string joins the source type, "://", the location, "/" and the name.
        assertEquals("FILE://" + folder.getRoot().getPath() + "/a.wav", audio.getSource());
        assertEquals("a.wav", audio.getBFILE().getName());
        audio.export(ctx, "FILE", folder.getRoot().getPath(), "b.wav");
        assertArrayEquals(bytes, Files.readAllBytes(new File(folder.getRoot(), "b.wav").toPath()));

        BLOB[] blob = new BLOB[1];
        String[] format = new String[1];
        String[] mimeType = new String[1];
        // The package form fills blob[0], the format and the MIME type through one-element arrays;
        // its BLOB is then exported, and the output must match byte for byte.
        audio.importFrom(ctx, blob, "FILE", folder.getRoot().getPath(), "a.wav", format, mimeType);
        assertEquals("WAVE", format[0]);
        assertEquals("audio/x-wav", mimeType[0]);
        audio.export(ctx, blob[0], "FILE", folder.getRoot().getPath(), "c.wav");
        assertArrayEquals(bytes, Files.readAllBytes(new File(folder.getRoot(), "c.wav").toPath()));

        BLOB[] copy = new BLOB[1];
        String[] mime = new String[1];
        audio.setMimeType("audio/x-wav");
        // The copy lands in copy[0], and the MIME type set on the line above comes back through
        // mime[0].
        audio.getContentInLob(ctx, copy, mime, format);
        // BLOB positions start at 1.
        assertArrayEquals(bytes, copy[0].getBytes(1, bytes.length + 1));
        assertEquals("audio/x-wav", mime[0]);

        audio.deleteContent();
        // After deleteContent the reported length is 0.
        assertEquals(Integer.valueOf(0), audio.getContentLength());
    }

    @Test
    public void propertiesAndAttributes() throws Exception {
        audio.setProperties(ctx, true);
        assertEquals("WAVE", audio.getFormat());
        assertEquals("audio/x-wav", audio.getMimeType());
        assertEquals("PCM_SIGNED", audio.getEncoding());
        assertEquals(1, audio.getNumberOfChannels());
        assertEquals(8000, audio.getSamplingRate());
        assertEquals(16, audio.getSampleSize());
        // A duration of 2 follows from 16000 frames at 8000 Hz.
        assertEquals(2, audio.getAudioDuration());
        assertEquals("8000", audio.getAttribute(ctx, "samplingRate"));
        CLOB comments = audio.getComments();
        // The comments hold name=value lines, each ending in LF.
        assertTrue(comments.getSubString(1, (int) comments.length()).contains("numberOfChannels=1\n"));

        // As the asserts show, the fourth argument is the sampling rate and the last one is the
        // duration.
        audio.setKnownAttributes("AUFF", "ULAW", 2, 22050, 8, "ULAW", 9);
        assertEquals(22050, audio.getSamplingRate());
        CLOB[] all = new CLOB[1];
        // getAllAttributes puts name=value lines into all[0]; getSubString(1, 1000) reads up to
        // 1000 chars from the start.
        audio.getAllAttributes(ctx, all);
        assertTrue(all[0].getSubString(1, 1000).contains("format=AUFF\n"));
        assertTrue(all[0].getSubString(1, 1000).contains("audioDuration=9\n"));
    }

    @Test
    public void sourceInputOutput() throws Exception {
        assertEquals(Integer.valueOf(0), audio.openSource(null, ctx));
        // count is in and out: it asks to write 3 of the 4 bytes starting at position 5, and it
        // still reads 3 afterwards.
        Integer[] count = { 3 };
        audio.writeToSource(ctx, 5, count, new byte[] { 7, 8, 9, 10 });
        assertEquals(Integer.valueOf(3), count[0]);
        byte[][] buffer = new byte[1][];
        count[0] = 5;
        audio.readFromSource(ctx, 4, count, buffer);
        // Reading 5 bytes from position 4 gives the last 'F' of "RIFF", then 7, 8 and 9 written at
        // positions 5 to 7, then position 8, the top byte of the little-endian RIFF chunk size,
        // which is 0 for a file this small.
        assertArrayEquals(new byte[] { 'F', 7, 8, 9, 0 }, buffer[0]);
        // Trimming to 6 leaves "RIFF" plus the two written bytes, so asking for 100 bytes returns
        // only 6 and sets count to 6.
        assertEquals(Integer.valueOf(0), audio.trimSource(ctx, 6));
        count[0] = 100;
        audio.readFromSource(ctx, 1, count, buffer);
        assertEquals(Integer.valueOf(6), count[0]);
        assertArrayEquals(new byte[] { 'R', 'I', 'F', 'F', 7, 8 }, buffer[0]);
        assertEquals(Integer.valueOf(0), audio.closeSource(ctx));
    }

    @Test
    public void commands() throws Exception {
        audio.setProperties(ctx);
        byte[][] result = new byte[1][];
        // The command returns its result bytes and also stores them in result[0].
        assertArrayEquals("WAVE".getBytes(), audio.processAudioCommand(ctx, "getAttribute", "format", result));
        assertArrayEquals("WAVE".getBytes(), result[0]);
        // getLength reports the source length as decimal text.
        byte[] length = audio.processSourceCommand(ctx, "getLength", null, result);
        assertEquals(String.valueOf(wav.length()), new String(length));
    }

    @Test
    public void errorsNameWhatFailed() throws Exception {
        assertError("unknown attribute pitch", () -> audio.getAttribute(ctx, "pitch"));
        assertError("unknown command play", () -> audio.processAudioCommand(ctx, "play", "", new byte[1][]));
        assertError("unknown command seek", () -> audio.processSourceCommand(ctx, "seek", "", new byte[1][]));
        // Overwriting the first four bytes "RIFF" with "JUNK" spoils the header, so setProperties
        // then fails with "no audio".
        audio.writeToSource(ctx, 1, new Integer[] { 4 }, "JUNK".getBytes());
        assertError("no audio", () -> audio.setProperties(ctx));
    }

    static void assertError(String expected, ThrowingRunnable action) {
        assertThat(assertThrows(SQLException.class, action).getMessage(), containsString(expected));
    }
}
