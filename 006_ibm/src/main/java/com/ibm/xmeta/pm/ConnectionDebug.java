/*
 * Wraps a JDBC Connection in a dynamic proxy that logs each call, its arguments and its return
 * value, then delegates to the real object. Objects handed out along the way are wrapped the same
 * way: statements from the connection, parameter metadata and result sets from statements, and
 * result set metadata from result sets. One wrap call therefore traces the whole chain. Each log
 * line starts with a type tag and the wrapped object's identity hash in hex, which ties the calls
 * and returns on one object together. Thread ids appear only when FINE is loggable, and routine
 * result set getters are logged only at FINEST.
 */
package com.ibm.xmeta.pm;

import com.ibm.xmeta.util.DebugUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class is responsible for logging information about a database connection.
 *
 */
public class ConnectionDebug implements InvocationHandler {

    /**
     * Shared by every handler in this file. Trace lines, error lines and the caller line all go
     * out at INFO; the FINE, FINER and FINEST checks only add detail or unmute calls.
     */
    private static final Logger logger_ = Logger.getLogger(ConnectionDebug.class.getName());

    /**
     * The real connection, which receives every call made on the proxy. getWrappedConnection hands
     * it back, and calls made directly on it are not logged.
     */
    private Connection conn_;

    private ConnectionDebug(Connection conn) {
        conn_ = conn;
    }

    /**
     * The proxy implements only Connection, so callers cannot cast it to driver-specific
     * connection interfaces. The statement and result set proxies differ here, because they copy
     * the interfaces of the concrete class.
     */
    public static Connection wrap(Connection conn) {
        InvocationHandler h = new ConnectionDebug(conn);
        Class<?>[] interfaces = { Connection.class };
        Object proxy = Proxy.newProxyInstance(getClassLoader(), interfaces, h);
        return (Connection) proxy;
    }

    public Connection getWrappedConnection() {
        return conn_;
    }

    /**
     * Uses the identity hash rather than hashCode, so the tag ignores any driver override and
     * stays fixed for the object's lifetime. For example, an identity hash of 305419896 gives
     * "12345678".
     */
    protected static String getObjCode(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }

    /**
     * Builds a line such as "conn12345678 prepareStatement(T7) : select 1", where the thread part
     * appears only at FINE. Arguments go through String.valueOf, so null prints as "null" and an
     * array prints as its type and hash.
     */
    protected static void writeMethod(String wrapper, Object wrappedObj, String methodName,
                                      Object[] args) {
        StringBuilder sb = new StringBuilder(wrapper);
        sb.append(getObjCode(wrappedObj));
        sb.append(' ').append(methodName);

        if (logger_.isLoggable(Level.FINE)) {
            long threadId = Thread.currentThread().getId();
            sb.append("(T").append(threadId).append(')');
        }

        // The proxy passes null args for no-argument methods, so null and empty args both leave
        // out the " : " part.
        if (args != null && args.length > 0) {
            sb.append(" : ");
            for (int i = 0; i < args.length; i++) {
                if (i > 0)
                    sb.append(", ");
                sb.append(args[i]);
            }
        }

        logger_.info(sb.toString());
    }

    /**
     * Void methods reach here with a null result and log "return null". With FINE on, the thread
     * id is folded into the word, giving for example "conn12345678 return(T7) 42".
     */
    protected static void writeReturn(String wrapper, Object wrappedObj, Object result) {
        StringBuilder sb = new StringBuilder(wrapper);
        sb.append(getObjCode(wrappedObj));
        if (logger_.isLoggable(Level.FINE)) {
            long threadId = Thread.currentThread().getId();
            sb.append(" return(T").append(threadId).append(") ");
        } else {
            sb.append(" return ");
        }
        sb.append(result);

        logger_.info(sb.toString());
    }

    /**
     * Every call on the proxy lands here, including toString, equals and hashCode. Each call
     * follows the same order: log the call, invoke conn_, log the return, then wrap the result if
     * it is a Statement.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // Used only by the FINER message below.
        Thread thread = Thread.currentThread();

        writeMethod("conn", conn_, method.getName(), args);

        Object result;
        try {
            result = method.invoke(conn_, args);
        } catch (Throwable t) {
            // Failures are logged with their stack trace and the driver's exception is rethrown.
            logger_.log(Level.INFO, "Error on conn" + getObjCode(conn_), t);
            // Reflection wraps whatever the driver throws in InvocationTargetException. Unwrapping
            // it lets callers see the original SQLException or runtime exception; other reflection
            // failures are rethrown as they are.
            throw (t instanceof InvocationTargetException) ? t.getCause() : t;
        }

        // The return is logged before wrapping, so the logged value is the driver's own statement
        // and not the proxy.
        writeReturn("conn", conn_, result);

        // Covers createStatement, prepareStatement and prepareCall alike, since all return
        // Statement subtypes. Any other result, such as DatabaseMetaData, is returned unwrapped.
        if (result instanceof Statement) {
            result = StatementDebug.wrap((Statement) result);

            if (logger_.isLoggable(Level.FINER)) {
                // At FINER an extra line records which caller obtained the statement, using
                // DebugUtil's caller description.
                String caller = DebugUtil.getXmetaCallerInfo();
                logger_.info("returning statement on (T" + thread.getId() + "): " + caller);
            }
        }

        return result;
    }

    /**
     * Statement handler with the same log, delegate, log sequence as the connection handler,
     * tagged "stmt".
     */
    protected static class StatementDebug implements InvocationHandler {
        private Statement stmt_;

        StatementDebug(Statement stmt) {
            stmt_ = stmt;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            writeMethod("stmt", stmt_, method.getName(), args);

            Object result;
            try {
                result = method.invoke(stmt_, args);
            } catch (Throwable t) {
                logger_.log(Level.INFO, "Error on stmt" + getObjCode(stmt_), t);
                throw (t instanceof InvocationTargetException) ? t.getCause() : t;
            }

            writeReturn("stmt", stmt_, result);

            // Results from calls such as getParameterMetaData and executeQuery are wrapped,
            // carrying the logging one level further. Any other result, including the Connection
            // from getConnection, comes back unwrapped.
            if (result instanceof ParameterMetaData) {
                result = ParameterMetaDataDebug.wrap((ParameterMetaData) result);
            } else if (result instanceof ResultSet) {
                result = ResultSetDebug.wrap((ResultSet) result);
            }

            return result;
        }

        public static Statement wrap(Statement stmt) {
            InvocationHandler h = new StatementDebug(stmt);
            // Taking the interfaces of the driver class lets callers cast the proxy to
            // PreparedStatement or CallableStatement whenever the driver's object implements them.
            Class<?>[] interfaces = getAllInterfaces(stmt.getClass());
            Object proxy = Proxy.newProxyInstance(getClassLoader(),  interfaces, h);
            return (Statement) proxy;
        }
    }


    /**
     * Logs lookups on a statement's parameter metadata under the "parammd" tag. Its results are
     * plain values and are not wrapped.
     */
    protected static class ParameterMetaDataDebug implements InvocationHandler {
        private ParameterMetaData pmd_;

        ParameterMetaDataDebug(ParameterMetaData pmd) {
            pmd_ = pmd;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            writeMethod("parammd", pmd_, method.getName(), args);

            Object result;
            try {
                result = method.invoke(pmd_, args);
            } catch (Throwable t) {
                logger_.log(Level.INFO, "Error on parammd" + getObjCode(pmd_), t);
                throw (t instanceof InvocationTargetException) ? t.getCause() : t;
            }

            writeReturn("parammd", pmd_, result);

            return result;
        }

        public static ParameterMetaData wrap(ParameterMetaData pmd) {
            InvocationHandler h = new ParameterMetaDataDebug(pmd);
            Class<?>[] interfaces = getAllInterfaces(pmd.getClass());
            Object proxy = Proxy.newProxyInstance(getClassLoader(), interfaces, h);
            return (ParameterMetaData) proxy;
        }
    }



    /**
     * Result set handler. ResultSetMetaData is the only result type it wraps.
     */
    protected static class ResultSetDebug implements InvocationHandler {
        private ResultSet rs_;

        ResultSetDebug(ResultSet rs) {
            rs_ = rs;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Avoid excessive logging for result set get*() type methods unless the logging
            // level is set to finest
            String methodName = method.getName();
            // A call counts as verbose when it is a getter other than getMetaData, or is wasNull
            // or next, the calls repeated for every row and column. For example, getString and
            // next log nothing below FINEST, while getMetaData and close are logged like any other
            // call.
            boolean verbose = (methodName.startsWith("get") && !methodName.equals("getMetaData"))
                              || methodName.equals("wasNull")
                              || methodName.equals("next");

            if (!verbose || logger_.isLoggable(Level.FINEST)) {
                writeMethod("rset", rs_, methodName, args);
            }

            Object result;
            try {
                result = method.invoke(rs_, args);
            } catch (Throwable t) {
                logger_.log(Level.INFO, "Error on rset" + getObjCode(rs_), t);
                throw (t instanceof InvocationTargetException) ? t.getCause() : t;
            }

            // The same test guards the return line, so a muted call leaves neither line. Errors
            // are still logged at every level.
            if (!verbose || logger_.isLoggable(Level.FINEST)) {
                writeReturn("rset", rs_, result);
            }

            if (result instanceof ResultSetMetaData) {
                result = ResultSetMetaDataDebug.wrap((ResultSetMetaData) result);
            }

            return result;
        }

        public static ResultSet wrap(ResultSet rs) {
            InvocationHandler h = new ResultSetDebug(rs);
            Class<?>[] interfaces = getAllInterfaces(rs.getClass());
            Object proxy = Proxy.newProxyInstance(getClassLoader(), interfaces, h);
            return (ResultSet) proxy;
        }
    }


    /**
     * Result set metadata handler under the "rsetmd" tag. Nothing it returns is wrapped.
     */
    protected static class ResultSetMetaDataDebug implements InvocationHandler {
        private ResultSetMetaData rsm_;

        ResultSetMetaDataDebug(ResultSetMetaData rsm) {
            rsm_ = rsm;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            writeMethod("rsetmd", rsm_, method.getName(), args);

            Object result;
            try {
                result = method.invoke(rsm_, args);
            } catch (Throwable t) {
                logger_.log(Level.INFO, "Error on rsetmd" + getObjCode(rsm_), t);
                throw (t instanceof InvocationTargetException) ? t.getCause() : t;
            }

            writeReturn("rsetmd", rsm_, result);

            return result;
        }

        public static ResultSetMetaData wrap(ResultSetMetaData rsm) {
            InvocationHandler h = new ResultSetMetaDataDebug(rsm);
            Class<?>[] interfaces = getAllInterfaces(rsm.getClass());
            Object proxy = Proxy.newProxyInstance(getClassLoader(), interfaces, h);
            return (ResultSetMetaData) proxy;
        }
    }


    /**
     * Proxy.newProxyInstance needs every proxied interface to be visible from this loader and
     * throws IllegalArgumentException otherwise.
     */
    protected static ClassLoader getClassLoader() {
        return Thread.currentThread().getContextClassLoader();
    }

    /**
     * Returns the interfaces declared directly on c and on each of its superclasses, minus two
     * excluded package prefixes, in no fixed order. The HashSet removes repeats, such as an
     * interface named by both a class and its superclass, because Proxy rejects duplicate
     * interfaces.
     */
    public static Class<?>[] getAllInterfaces(Class<?> c) {
        Set<Class<?>> ints = new HashSet<Class<?>>();
        getAllInterfaces(c, ints);

        return ints.toArray(new Class[ints.size()]);
    }

    private static void getAllInterfaces(Class<?> c, Set<Class<?>> ints) {
        // Super-interfaces of interfaces are not collected, but the proxy still implements them
        // through the interfaces that extend them.
        for( ; c != null; c = c.getSuperclass()) {
            Class<?>[] is = c.getInterfaces();
            if (is != null) {
                for(Class<?> i : is) {
                    String intName = i.getName();

                    // Interfaces under these two prefixes are left off the proxy, so callers
                    // cannot cast the wrapped object to them.
                    if (!intName.startsWith("com.ibm.ws.ffdc.") &&
                            !intName.startsWith("com.ibm.ws.jdbc.timedoperations.")) {
                        ints.add(i);
                    }
                }
            }
        }
    }

}
