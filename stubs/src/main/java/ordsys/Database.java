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

    // ORDVIR attributes
    private static final int VIR_IMAGE = 0;
    private static final int VIR_SIGNATURE = 1;

    private static final Pattern PLACEHOLDER = Pattern.compile(":(\\d+)|\\?");
    private static final String ARG = "(?:\\?|SYS\\.SQLJUTL\\.INT2BOOL\\(\\?\\))";
    private static final String ARGS = "\\((?:" + ARG + "(?:," + ARG + ")*)?\\)";
    private static final Pattern INIT = Pattern.compile("BEGIN\\?:=ORDSYS\\.(ORDIMAGE|ORDAUDIO|ORDVIR)\\.INIT\\(\\);END;");
    private static final Pattern METHOD = Pattern.compile("BEGIN(\\?:=)?\\?\\.(\\w+)" + ARGS + ";END;");
    private static final Pattern PACKAGE = Pattern.compile("BEGIN(ORDIMAGE|ORDAUDIO)\\.(\\w+)" + ARGS + ";END;");
    private static final Pattern VIR = Pattern.compile("BEGIN\\?:=ORDSYS\\.VIR\\.(SCORE|SIMILAR|CONVERT)" + ARGS + ";END;");
    /**
     * The anonymous-block shapes accept only the variable names OBJ, RES and DESTOBJ and these
     * exact statements. The real server runs any valid PL/SQL block, whatever its variable names.
     */
    private static final String VIR_BLOCK = "DECLAREOBJORDSYS\\.ORDVIR;";
    private static final Pattern CHECK_PROPERTIES = Pattern.compile(VIR_BLOCK
        + "RESINTEGER;BEGINOBJ:=\\?;RES:=0;IF\\(OBJ\\.CHECKPROPERTIES\\(\\)=TRUE\\)THENRES:=1;ENDIF;\\?:=RES;END;");
    private static final Pattern COPY = Pattern.compile(VIR_BLOCK
        + "DESTOBJORDSYS\\.ORDVIR;BEGINOBJ:=\\?;DESTOBJ:=\\?;OBJ\\.(COPY\\(|PROCESSCOPY\\(\\?,)DESTOBJ\\);\\?:=DESTOBJ;END;");
    private static final Pattern IMPORT = Pattern.compile(VIR_BLOCK + "BEGINOBJ:=\\?;OBJ\\.IMPORT\\(\\?\\);\\?:=OBJ;END;");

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
        } else if ((m = PACKAGE.matcher(text)).matches()) {
            packageProcedure(m.group(1), m.group(2), call);
        } else if ((m = VIR.matcher(text)).matches()) {
            call.out(0, virFunction(m.group(1), call.from(1)));
        } else if (CHECK_PROPERTIES.matcher(text).matches()) {
            call.out(1, Images.checkProperties(image((STRUCT) call.in(0))) ? 1 : 0);
        } else if ((m = COPY.matcher(text)).matches()) {
            STRUCT destination = (STRUCT) call.in(1);
            byte[] signature = (byte[]) ((STRUCT) call.in(0)).getAttributes()[VIR_SIGNATURE];
            destination.getAttributes()[VIR_IMAGE] = Images.copy(image((STRUCT) call.in(0)), connection);
            destination.getAttributes()[VIR_SIGNATURE] = signature == null ? null : signature.clone();
            if (m.group(1).startsWith("PROCESSCOPY")) {
                Images.process(image(destination), (String) call.in(2));
            }
            call.out(call.count() - 1, destination);
        } else if (IMPORT.matcher(text).matches()) {
            method((STRUCT) call.in(0), "IMPORT", call.from(1).first(1));
            call.out(2, call.in(0));
        } else {
            return false;
        }
        return true;
    }

    /**
     * Runs a member method on object, changing it in place, and gives the function result (null
     * for a procedure). ORDVIR hands every method but ANALYZE to its image.
     */
    private static Object method(STRUCT object, String name, Call args) throws SQLException, IOException {
        String type = object.getSQLTypeName().replaceFirst("^ORDSYS\\.", "");
        Object[] attributes = object.getAttributes();
        if (type.equals("ORDVIR")) {
            if (name.equals("ANALYZE") && args.count() == 0) {
                attributes[VIR_SIGNATURE] = Signatures.analyze(Images.readable(Media.content(Images.source(image(object))),
                                                                      new Object[8], "ANALYZE"));
                return null;
            }
            attributes = image(object);
            type = "ORDIMAGE";
        }
        boolean audio = type.equals("ORDAUDIO");
        Object[] src = ((STRUCT) attributes[audio ? Audio.SOURCE : Images.SOURCE]).getAttributes();
        switch (type + "." + name + "/" + args.count()) {
            case "ORDIMAGE.IMPORT/1":
            case "ORDAUDIO.IMPORT/1":
                Media.importData(src);
                if (!audio) {
                    Images.setFromContent(attributes);
                }
                return null;
            case "ORDIMAGE.IMPORTFROM/4":
            case "ORDAUDIO.IMPORTFROM/4":
                Media.importFrom(src, (String) args.in(1), (String) args.in(2), (String) args.in(3));
                if (!audio) {
                    Images.setFromContent(attributes);
                }
                return null;
            case "ORDIMAGE.EXPORT/4":
            case "ORDAUDIO.EXPORT/4":
                Media.write((String) args.in(1), (String) args.in(2), (String) args.in(3), Media.content(src));
                return null;
            case "ORDIMAGE.SETPROPERTIES/0":
                Images.setProperties(attributes, null);
                return null;
            case "ORDIMAGE.SETPROPERTIES/1":
                Images.setProperties(attributes, (String) args.in(0));
                return null;
            case "ORDIMAGE.PROCESS/1":
                Images.process(attributes, (String) args.in(0));
                return null;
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
                Media.setUpdateTime(src, (Timestamp) args.in(0));
                return null;
            case "ORDIMAGE.GETCONTENTLENGTH/0":
                return attributes[Images.CONTENT_LENGTH];
            default:
                if (audio) {
                    return Audio.method(name, attributes, args);
                }
                throw new SQLException(type + "." + name + " with " + args.count() + " arguments is not supported");
        }
    }

    private static Object[] image(STRUCT vir) {
        return ((STRUCT) vir.getAttributes()[VIR_IMAGE]).getAttributes();
    }

    /**
     * The package procedures, which work on the BLOB given rather than on an object.
     */
    private static void packageProcedure(String type, String name, Call args) throws SQLException, IOException {
        switch (type + "." + name + "/" + args.count()) {
            case "ORDIMAGE.IMPORTFROM/5":
            case "ORDIMAGE.IMPORTFROM/7":
            case "ORDAUDIO.IMPORTFROM/5":
            case "ORDAUDIO.IMPORTFROM/7":
                byte[] bytes = Media.read((String) args.in(2), (String) args.in(3), (String) args.in(4));
                args.out(1, Media.replace((BLOB) args.in(1), bytes));
                if (args.count() == 7) {
                    String[] formatAndMime =
                        type.equals("ORDAUDIO") ? Audio.formatAndMime(bytes) : Images.formatAndMime(bytes);
                    args.out(5, formatAndMime[0]);
                    args.out(6, formatAndMime[1]);
                }
                break;
            case "ORDIMAGE.EXPORT/5":
            case "ORDAUDIO.EXPORT/5":
                Media.write((String) args.in(2), (String) args.in(3), (String) args.in(4), Media.bytes((BLOB) args.in(1)));
                break;
            case "ORDIMAGE.PROCESS/2":
            case "ORDIMAGE.PROCESS/7":
                BLOB blob = (BLOB) args.in(0);
                Media.replace(blob, Images.process(Media.bytes(blob), (String) args.in(1)));
                break;
            default:
                throw new SQLException(type + "." + name + " with " + args.count() + " arguments is not supported");
        }
    }

    /**
     * vir.Score, vir.Similar and vir.convert; the function result is returned.
     */
    private static Object virFunction(String name, Call args) throws SQLException {
        if (name.equals("CONVERT") && args.count() == 2) {
            args.out(0, Signatures.convert((byte[]) args.in(0), (String) args.in(1)));
            return 0;
        }
        if (name.equals("SCORE") && args.count() == 3) {
            return Signatures.score((byte[]) args.in(0), (byte[]) args.in(1), (String) args.in(2));
        }
        if (name.equals("SIMILAR") && args.count() == 4) {
            return Signatures.score((byte[]) args.in(0), (byte[]) args.in(1), (String) args.in(2)) <= ((Number) args.in(3)).floatValue()
                   ? 1 : 0;
        }
        throw new SQLException("vir." + name + " with " + args.count() + " arguments is not supported");
    }

    /**
     * Name and value of each name=value item of text, items parted by commas or by the space
     * before the next name=.
     */
    static List<String[]> pairs(String text, String operation) throws SQLException {
        List<String[]> pairs = new ArrayList<String[]>();
        for (String item : text.trim().split("\\s*,\\s*|\\s+(?=\\w+\\s*=)")) {
            int equals = item.indexOf('=');
            if (equals < 0) {
                throw new SQLException(operation + ": '" + item + "' is not name=value");
            }
            pairs.add(new String[] { item.substring(0, equals).trim(), item.substring(equals + 1).trim() });
        }
        return pairs;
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
        attributes[type.equals("ORDAUDIO") ? Audio.SOURCE : Images.SOURCE] = source;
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

        /**
         * The first count placeholders of this call only.
         */
        Call first(int count) {
            return new Call(params, order.subList(0, first + count), first);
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
