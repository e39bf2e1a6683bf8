/*
 * Stand-in for the database server (not the real one): runs the statements that the callers send,
 * with :n or ? placeholders, on the ORDSYS object types it holds (ORDSOURCE, ORDIMAGE, ORDAUDIO,
 * ORDVIR). Statements are recognised by their shape, placeholders aside; any other statement
 * raises SQLException naming it.
 */
package ordsys;

import java.io.IOException;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.jdbc.driver.OracleConnection;
import oracle.sql.BLOB;
import oracle.sql.STRUCT;

final class Database {

    // ORDIMAGE attributes
    static final int IMAGE_SOURCE = 0;
    static final int CONTENT_LENGTH = 3;
    // ORDAUDIO attributes
    static final int AUDIO_SOURCE = 1;
    // ORDVIR attributes
    static final int VIR_IMAGE = 0;

    private static final Pattern PLACEHOLDER = Pattern.compile(":(\\d+)|\\?");
    private static final String ARG = "(?:\\?|SYS\\.SQLJUTL\\.INT2BOOL\\(\\?\\))";
    private static final String ARGS = "\\((?:" + ARG + "(?:," + ARG + ")*)?\\)";
    private static final Pattern INIT = Pattern.compile("BEGIN\\?:=ORDSYS\\.(ORDIMAGE|ORDAUDIO|ORDVIR)\\.INIT\\(\\);END;");
    private static final Pattern METHOD = Pattern.compile("BEGIN(\\?:=)?\\?\\.(\\w+)" + ARGS + ";END;");

    private Database() {
    }

    /**
     * Runs sql on the bound parameters, which it reads and replaces by index.
     */
    static void execute(String sql, Map<Integer, Object> params, OracleConnection connection) throws SQLException {
        List<Integer> order = new ArrayList<Integer>();
        Matcher placeholder = PLACEHOLDER.matcher(sql);
        StringBuffer shape = new StringBuffer();
        while (placeholder.find()) {
            order.add(placeholder.group(1) == null ? order.size() + 1 : Integer.parseInt(placeholder.group(1)));
            placeholder.appendReplacement(shape, "?");
        }
        placeholder.appendTail(shape);
        Call call = new Call(params, order, 0);
        String text = shape.toString().replaceAll("\\s+", "").toUpperCase();
        try {
            if (!run(text, call, connection)) {
                throw new SQLException("statement not supported by the stand-in server: " + sql);
            }
        } catch (IOException | RuntimeException e) {
            throw new SQLException("statement failed: " + e + ": " + sql, e);
        }
    }

    private static boolean run(String text, Call call, OracleConnection connection)
        throws SQLException, IOException {
        Matcher m;
        if ((m = INIT.matcher(text)).matches()) {
            call.out(0, newObject(m.group(1), connection));
        } else if ((m = METHOD.matcher(text)).matches()) {
            boolean function = m.group(1) != null;
            STRUCT object = (STRUCT) call.in(function ? 1 : 0);
            if (object == null) {
                throw new SQLException(m.group(2) + " called on a NULL object");
            }
            Object result = method(object, m.group(2), call.from(function ? 2 : 1));
            if (function) {
                call.out(0, result);
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Runs a member method on object, changing it in place, and gives the function result (null
     * for a procedure). ORDVIR hands every method but ANALYZE to its image.
     */
    private static Object method(STRUCT object, String name, Call a) throws SQLException, IOException {
        String type = object.getSQLTypeName().replaceFirst("^ORDSYS\\.", "");
        Object[] o = object.getAttributes();
        if (type.equals("ORDVIR")) {
            o = ((STRUCT) o[VIR_IMAGE]).getAttributes();
            type = "ORDIMAGE";
        }
        Object[] src = ((STRUCT) o[type.equals("ORDAUDIO") ? AUDIO_SOURCE : IMAGE_SOURCE]).getAttributes();
        switch (type + "." + name + "/" + a.count()) {
            case "ORDIMAGE.DELETECONTENT/0":
            case "ORDAUDIO.DELETECONTENT/0":
                Media.deleteContent(src);
                return null;
            case "ORDIMAGE.GETSOURCE/0":
            case "ORDAUDIO.GETSOURCE/0":
                return Media.source(src);
            case "ORDIMAGE.GETBFILE/0":
            case "ORDAUDIO.GETBFILE/0":
                return Media.bfile(src);
            case "ORDIMAGE.SETUPDATETIME/1":
            case "ORDAUDIO.SETUPDATETIME/1":
                Media.setUpdateTime(src, (Timestamp) a.in(0));
                return null;
            case "ORDIMAGE.GETCONTENTLENGTH/0":
                return o[CONTENT_LENGTH];
            default:
                throw new SQLException(type + "." + name + " with " + a.count() + " arguments is not supported");
        }
    }

    /**
     * A new object of the type, with an empty local BLOB, local = 1 and the update time now.
     */
    private static STRUCT newObject(String type, OracleConnection connection) {
        if (type.equals("ORDVIR")) {
            return new STRUCT("ORDSYS.ORDVIR", new Object[] { newObject("ORDIMAGE", connection), null }, connection);
        }
        STRUCT source = new STRUCT("ORDSYS.ORDSOURCE",
                                   new Object[] { new BLOB(new byte[0]), null, null, null, Media.now(), 1 }, connection);
        Object[] attributes = new Object[type.equals("ORDAUDIO") ? 11 : 8];
        attributes[type.equals("ORDAUDIO") ? AUDIO_SOURCE : IMAGE_SOURCE] = source;
        return new STRUCT("ORDSYS." + type, attributes, connection);
    }

    /**
     * A copy of struct and the STRUCTs in it, bound to connection, so the server never changes a
     * value the caller still holds. LOB locators are shared, as locators are.
     */
    static STRUCT copy(STRUCT struct, OracleConnection connection) {
        Object[] attributes = struct.getAttributes().clone();
        for (int i = 0; i < attributes.length; i++) {
            if (attributes[i] instanceof STRUCT) {
                attributes[i] = copy((STRUCT) attributes[i], connection);
            }
        }
        return new STRUCT(struct.getSQLTypeName(), attributes, connection);
    }

    /**
     * The placeholders of a statement from one position on, in the order they stand in its text.
     */
    static final class Call {

        Call(Map<Integer, Object> params, List<Integer> order, int first) {
            this.params = params;
            this.order = order;
            this.first = first;
        }

        Call from(int position) {
            return new Call(params, order, first + position);
        }

        int count() {
            return order.size() - first;
        }

        Object in(int position) {
            return params.get(order.get(first + position));
        }

        void out(int position, Object value) {
            params.put(order.get(first + position), value);
        }

        private final Map<Integer, Object> params;
        private final List<Integer> order;
        private final int first;
    }
}
