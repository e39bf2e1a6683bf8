/*
 * Stand-in for the maker's client library, its SQLJ runtime (not the real one): the runtime's
 * default connection is that of the default context.
 */
package sqlj.runtime;

import java.sql.Connection;

import sqlj.runtime.ref.DefaultContext;

public class RuntimeContext {

    public static RuntimeContext getRuntime() {
        return RUNTIME;
    }

    public Connection getDefaultConnection() {
        DefaultContext context = DefaultContext.getDefaultContext();
        return context == null ? null : context.getConnection();
    }

    private static final RuntimeContext RUNTIME = new RuntimeContext();
}
