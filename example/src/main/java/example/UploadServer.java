/*
 * Runs an embedded Jetty server with one servlet that takes multipart POSTs and answers in plain
 * text. doPost parses the body with OrdHttpUploadFormData and echoes each text field. It then
 * walks every uploaded file: each one is copied into a freshly initialized ORDSYS.ORDVIR object on
 * a connection opened for that request, and its width, height, format and signature size are
 * reported. The form must be released after parsing, whether parsing succeeded or failed, and the
 * finally block does that.
 */
package example;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import oracle.jdbc.OracleCallableStatement;
import oracle.ord.im.OrdHttpUploadException;
import oracle.ord.im.OrdHttpUploadFile;
import oracle.ord.im.OrdHttpUploadFormData;
import oracle.ord.im.OrdVir;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;

/**
 * An upload back end: a POST of multipart/form-data is parsed, each uploaded file is loaded into a
 * new OrdVir, its properties set and its signature analyzed, and the reply lists the text fields
 * and what was found in each file. Starts on localhost, port from the first argument (8080).
 */
public class UploadServer extends HttpServlet {

    /** Memory budget for the uploaded files; larger ones go to a temporary file. */
    private static final int MEMORY = 1 << 20;
    private static final String URL = "jdbc:oracle:thin:@localhost:1521:ORCL";

    public static void main(String[] args) throws Exception {
        // With no argument the port is 8080, and with "9000" it is 9000. A non-numeric argument
        // throws NumberFormatException before anything starts.
        Server server = new Server(new InetSocketAddress("localhost", args.length > 0 ? Integer.parseInt(args[0]) : 8080));
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(UploadServer.class, "/*");
        server.setHandler(context);
        server.start();
        // join blocks the main thread until the server stops, so main does not return while the
        // server is running.
        server.join();
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException {
        OrdHttpUploadFormData form = new OrdHttpUploadFormData(request);
        StringBuilder reply = new StringBuilder();
        // Try-with-resources closes the connection on every exit, including the bad-request path,
        // before the catch blocks run.
        try (Connection conn = DriverManager.getConnection(URL, "scott", "tiger")) {
            // Parsing must come before any getter. The null directory sends files beyond the 1 MiB
            // budget to the system temporary directory.
            form.parseFormData(MEMORY, null);
            for (Enumeration<?> names = form.getParameterNames(); names.hasMoreElements(); ) {
                String name = (String) names.nextElement();
                // A field sent twice prints as one line, e.g. "title = [a, b]".
                reply.append(name).append(" = ").append(Arrays.toString(form.getParameterValues(name))).append('\n');
            }
            for (Enumeration<?> names = form.getFileParameterNames(); names.hasMoreElements(); ) {
                String name = (String) names.nextElement();
                for (OrdHttpUploadFile file : form.getFileParameterValues(name)) {
                    OracleCallableStatement stmt =
                        (OracleCallableStatement) conn.prepareCall("BEGIN ? := ORDSYS.ORDVIR.init(); END;");
                    stmt.registerOutParameter(1, Types.STRUCT, "ORDSYS.ORDVIR");
                    stmt.execute();
                    // The returned STRUCT is turned into a Java object through OrdVir's factory.
                    OrdVir vir = (OrdVir) stmt.getCustomDatum(1, OrdVir.getFactory());
                    vir.loadDataFromInputStream(file.getInputStream());
                    // The order matters: content first, then setProperties, then analyze. The
                    // reply reads width, height and format after setProperties and the signature
                    // after analyze.
                    vir.setProperties();
                    vir.analyze();
                    reply.append(String.format("%s: %s, %s, %d bytes, %dx%d, %s, signature %d bytes%n", name,
                        file.getOriginalFileName(), file.getMimeType(), file.getContentLength(),
                        vir.getWidth(), vir.getHeight(), vir.getFormat(), vir.getSignature().length));
                }
            }
        } catch (OrdHttpUploadException e) {
            // A malformed body gives status 400 and discards the partial reply, so the client sees
            // only the parser's message, e.g. "upload error 101: no boundary entity in the
            // Content-Type header".
            response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
            reply.setLength(0);
            reply.append(e.getMessage()).append('\n');
        } catch (SQLException e) {
            // A database failure propagates as ServletException, so the container, not this
            // method, writes the response.
            throw new ServletException(e);
        } finally {
            // Runs even when parsing or the database fails, deleting any temporary files the parse
            // created.
            form.release();
        }
        response.setContentType("text/plain");
        response.getWriter().print(reply);
    }
}
