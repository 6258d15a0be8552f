package com.ibm.xmeta.admin;

import com.ibm.xmeta.sdk.common.ModelArchiveFactory;
import com.ibm.xmeta.sdk.common.ModelArtifactFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Runs xmetaAdmin actions the way AdminCommand.main does (its dispatch, in this JVM, or main in a
 * child JVM), on in-memory Derby repositories.
 */
final class AdminRunner {

    /** Standard input for the Y/N and credential prompts: lines fed by the test. */
    static final Feed STDIN = new Feed();
    /** Plain -user/-password do not decrypt; keep the encryptor's log of that out of the output. */
    private static final Logger ENCRYPTOR_LOG = Logger.getLogger("com.ibm.xmeta.util.IISEncryptor");

    static {
        System.setIn(STDIN);
        ENCRYPTOR_LOG.setLevel(Level.OFF);
    }

    final int code;
    final String out;

    private AdminRunner(int code, String out) {
        this.code = code;
        this.out = out;
    }

    static String url(String db) {
        return "jdbc:derby:memory:" + db + ";create=true";
    }

    /** The action and its arguments, then the connection to the in-memory repository db. */
    static String[] onDb(String db, String... args) {
        List<String> l = new ArrayList<>(Arrays.asList(args));
        l.addAll(Arrays.asList("-driver", "org.apache.derby.jdbc.EmbeddedDriver", "-url", url(db),
                "-user", "app", "-password", "app"));
        return l.toArray(new String[0]);
    }

    /** AdminCommand's dispatch of args[0]; code is what main would exit with. */
    static AdminRunner run(String... args) throws Exception {
        AdminAction action = AdminAction.getByLabel(args[0]);
        Method dispatch = AdminCommand.class.getDeclaredMethod("dispatch", AdminAction.class, String[].class);
        dispatch.setAccessible(true);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        PrintStream old = System.out;
        System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
        int code = 0;
        try {
            dispatch.invoke(null, action, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof AdminCommand.ExitSignal) {
                code = ((AdminCommand.ExitSignal) e.getCause()).getCode();
            } else {
                code = 1;
                for (Throwable t = e.getCause(); t != null; t = t.getCause()) {
                    System.out.println("Error: " + t);
                }
            }
        } finally {
            System.setOut(old);
        }
        String out = buf.toString(StandardCharsets.UTF_8);
        System.out.print(out);
        return new AdminRunner(code, out);
    }

    /** Like run, for an action that must succeed. */
    static String ok(String... args) throws Exception {
        AdminRunner r = run(args);
        if (r.code != 0) {
            throw new AssertionError(String.join(" ", args) + " exited " + r.code + ":\n" + r.out);
        }
        return r.out;
    }

    /** AdminCommand.main in a child JVM with this classpath; stdin is given, stderr joins stdout. */
    static AdminRunner child(String stdin, String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), AdminCommand.class.getName()));
        cmd.addAll(Arrays.asList(args));
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        try (OutputStream in = p.getOutputStream()) {
            in.write(stdin.getBytes(StandardCharsets.UTF_8));
        }
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!p.waitFor(120, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            throw new AssertionError("xmetaAdmin did not end: " + out);
        }
        return new AdminRunner(p.exitValue(), out);
    }

    /** A model archive of test resource admin/Tiny.ecore, made with the project's archive classes. */
    static File tinyArchive(Path dir) throws Exception {
        byte[] ecore;
        try (InputStream in = AdminRunner.class.getResourceAsStream("/admin/Tiny.ecore")) {
            ecore = in.readAllBytes();
        }
        File f = dir.resolve("tiny.jar").toFile();
        ModelArchiveFactory.createModelArchive(ModelArtifactFactory.createModel("Tiny.ecore", ecore)).writeArchive(f);
        return f;
    }

    static void sql(String db, String... statements) throws SQLException {
        try (Connection c = DriverManager.getConnection(url(db)); Statement s = c.createStatement()) {
            for (String st : statements) {
                s.execute(st);
            }
        }
    }

    static int count(String db, String query) throws SQLException {
        try (Connection c = DriverManager.getConnection(url(db)); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery(query)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    /** Lines given with feed are read by the next prompts. */
    static final class Feed extends InputStream {
        private final StringBuilder pending_ = new StringBuilder();

        synchronized void feed(String lines) {
            pending_.append(lines);
        }

        @Override
        public synchronized int read() {
            if (pending_.length() == 0) {
                return -1;
            }
            char c = pending_.charAt(0);
            pending_.deleteCharAt(0);
            return c;
        }

        @Override
        public synchronized int read(byte[] b, int off, int len) {
            int n = 0;
            while (n < len && pending_.length() > 0) {
                b[off + n++] = (byte) read();
            }
            return (n == 0 && len > 0) ? -1 : n;
        }
    }
}
