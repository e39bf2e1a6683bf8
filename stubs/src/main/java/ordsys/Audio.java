/*
 * Stand-in for the database server (not the real one): the ORDAUDIO part. Properties come from
 * javax.sound.sampled; the source I/O works on the content and the local BLOB; each command
 * method understands one command.
 */
package ordsys;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.Arrays;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import oracle.sql.BLOB;
import oracle.sql.CLOB;
import oracle.sql.STRUCT;

final class Audio {

    // ORDAUDIO attributes
    static final int SOURCE = 1;
    private static final int FORMAT = 2;
    private static final int MIME_TYPE = 3;
    private static final int COMMENTS = 4;
    /**
     * Attribute names, as GETATTRIBUTE takes them, by attribute index; the source and the
     * comments have none.
     */
    private static final String[] NAMES = { "description", null, "format", "mimeType", null, "encoding",
        "numberOfChannels", "samplingRate", "sampleSize", "compressionType", "audioDuration" };
    /**
     * The attributes SETKNOWNATTRIBUTES sets, in the order of its arguments.
     */
    private static final int[] KNOWN = { FORMAT, 5, 6, 7, 8, 9, 10 };
    /**
     * The format attribute's values, javax.sound.sampled's file type names and the MIME types.
     */
    private static final String[][] FORMATS = { { "WAVE", "WAVE", "audio/x-wav" }, { "AUFF", "AU", "audio/basic" },
        { "AIFF", "AIFF", "audio/x-aiff" }, { "AIFF", "AIFF-C", "audio/x-aiff" } };

    private Audio() {
    }

    /**
     * The attributes SETPROPERTIES sets, by attribute index, or null when javax.sound.sampled
     * can't read the bytes.
     */
    private static Object[] properties(byte[] bytes) throws IOException {
        AudioFileFormat file;
        try {
            file = AudioSystem.getAudioFileFormat(new ByteArrayInputStream(bytes));
        } catch (UnsupportedAudioFileException e) {
            return null;
        }
        AudioFormat format = file.getFormat();
        String encoding = format.getEncoding().toString();
        Object[] properties = new Object[NAMES.length];
        properties[FORMAT] = file.getType().toString().toUpperCase();
        for (String[] known : FORMATS) {
            if (known[1].equals(file.getType().toString())) {
                properties[FORMAT] = known[0];
                properties[MIME_TYPE] = known[2];
            }
        }
        properties[5] = encoding;
        properties[6] = format.getChannels();
        properties[7] = Math.round(format.getSampleRate());
        properties[8] = format.getSampleSizeInBits();
        properties[9] = encoding.startsWith("PCM") ? "NONE" : encoding;
        properties[10] = file.getFrameLength() < 0 ? null : (Object) Math.round(file.getFrameLength() / format.getFrameRate());
        return properties;
    }

    /**
     * Format and MIME type of bytes, both null when they are no readable audio.
     */
    static String[] formatAndMime(byte[] bytes) throws IOException {
        Object[] properties = properties(bytes);
        return properties == null ? new String[2]
             : new String[] { (String) properties[FORMAT], (String) properties[MIME_TYPE] };
    }

    /**
     * The methods of ORDAUDIO alone; args holds the arguments after the object.
     */
    static Object method(String name, Object[] audio, Database.Call args) throws SQLException, IOException {
        Object[] source = ((STRUCT) audio[SOURCE]).getAttributes();
        switch (name + "/" + args.count()) {
            case "GETCONTENTLENGTH/0":
            case "GETCONTENTLENGTH/1":
                return Media.content(source).length;
            case "SETPROPERTIES/1":
            case "SETPROPERTIES/2":
                Object[] properties = properties(Media.content(source));
                if (properties == null) {
                    throw new SQLException("SETPROPERTIES: the content is no audio javax.sound.sampled can read");
                }
                for (int i = FORMAT; i < NAMES.length; i++) {
                    if (i != COMMENTS) {
                        audio[i] = properties[i];
                    }
                }
                if (args.count() == 2 && Boolean.TRUE.equals(args.in(1))) {
                    audio[COMMENTS] = write((CLOB) audio[COMMENTS], attributes(audio));
                }
                return null;
            case "SETKNOWNATTRIBUTES/7":
                for (int i = 0; i < KNOWN.length; i++) {
                    audio[KNOWN[i]] = args.in(i);
                }
                return null;
            case "GETATTRIBUTE/2":
                return attribute(audio, (String) args.in(1));
            case "GETALLATTRIBUTES/2":
                args.out(1, write((CLOB) args.in(1), attributes(audio)));
                return null;
            case "GETCONTENTINLOB/4":
                args.out(1, new BLOB(Media.content(source)));
                args.out(2, audio[MIME_TYPE]);
                args.out(3, audio[FORMAT]);
                return null;
            case "OPENSOURCE/2":
                Media.content(source);
                return 0;
            case "CLOSESOURCE/1":
                return 0;
            case "READFROMSOURCE/4":
                byte[] content = Media.content(source);
                int from = Math.min(Math.max(((Number) args.in(1)).intValue() - 1, 0), content.length);
                int count = Math.min(((Number) args.in(2)).intValue(), content.length - from);
                args.out(3, Arrays.copyOfRange(content, from, from + count));
                args.out(2, count);
                return null;
            case "WRITETOSOURCE/4":
                byte[] buffer = (byte[]) args.in(3);
                int length = args.in(2) == null ? buffer.length : Math.min(((Number) args.in(2)).intValue(), buffer.length);
                args.out(2, local(source).setBytes(((Number) args.in(1)).longValue(), Arrays.copyOf(buffer, length)));
                return null;
            case "TRIMSOURCE/2":
                local(source).truncate(((Number) args.in(1)).longValue());
                return 0;
            case "PROCESSAUDIOCOMMAND/4":
                command(args, "getAttribute", name);
                return answer(args, attribute(audio, (String) args.in(2)));
            case "PROCESSSOURCECOMMAND/4":
                command(args, "getLength", name);
                return answer(args, String.valueOf(Media.content(source).length));
            default:
                throw new SQLException("ORDAUDIO." + name + " with " + args.count() + " arguments is not supported");
        }
    }

    private static BLOB local(Object[] source) throws SQLException {
        if (source[Media.LOCAL_DATA] == null) {
            throw new SQLException("the local BLOB is NULL");
        }
        return (BLOB) source[Media.LOCAL_DATA];
    }

    private static String attribute(Object[] audio, String name) throws SQLException {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i] != null && NAMES[i].equalsIgnoreCase(name)) {
                return audio[i] == null ? null : audio[i].toString();
            }
        }
        throw new SQLException("GETATTRIBUTE: unknown attribute " + name);
    }

    /**
     * A name=value line for each attribute, empty values for NULL.
     */
    private static String attributes(Object[] audio) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i] != null) {
                text.append(NAMES[i]).append('=').append(audio[i] == null ? "" : audio[i]).append('\n');
            }
        }
        return text.toString();
    }

    /**
     * Makes text the whole of clob, or of a new CLOB when clob is null.
     */
    private static CLOB write(CLOB clob, String text) {
        CLOB result = clob == null ? new CLOB() : clob;
        result.truncate(0);
        result.setString(1, text);
        return result;
    }

    /**
     * Each command method understands one command; any other is an error.
     */
    private static void command(Database.Call args, String known, String method) throws SQLException {
        if (!known.equalsIgnoreCase((String) args.in(1))) {
            throw new SQLException(method + ": unknown command " + args.in(1));
        }
    }

    /**
     * The answer to a command is the function result and the result argument.
     */
    private static byte[] answer(Database.Call args, String answer) {
        byte[] bytes = answer == null ? null : answer.getBytes(StandardCharsets.UTF_8);
        args.out(3, bytes);
        return bytes;
    }
}
