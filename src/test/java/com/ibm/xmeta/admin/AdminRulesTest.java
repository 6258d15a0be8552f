/*
 * Checks the rules shared by the admin actions rather than single actions: option parsing and its
 * error messages, the three ways to give connection details, credential decryption, the exit codes
 * and the Y/N refusal. Most tests call ArgsUtil or the dispatch in this JVM on the "rules"
 * repository set up once. exitCodesOfTheProgram starts main in a child JVM so that the real
 * process exit code is seen.
 */
package com.ibm.xmeta.admin;

import static com.ibm.xmeta.admin.AdminRunner.STDIN;
import static com.ibm.xmeta.admin.AdminRunner.ok;
import static com.ibm.xmeta.admin.AdminRunner.onDb;
import static com.ibm.xmeta.admin.AdminRunner.run;
import static com.ibm.xmeta.admin.AdminRunner.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.xmeta.admin.option.DetailOptions;
import com.ibm.xmeta.admin.option.JdbcOptions;
import com.ibm.xmeta.util.IISEncryptor;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules the xmetaAdmin actions rest on: argument parsing (ArgsUtil, ArgCount bounds), the
 * connection from -dbfile, -argfile or the prompt, the exit codes and the Y/N refusal.
 */
class AdminRulesTest {

    /**
     * A database name of its own, so these tests do not share repository state with
     * AdminActionsTest.
     */
    static final String DB = "rules";

    @TempDir
    static Path tmp;

    @BeforeAll
    static void initializeAndDeploy() throws Exception {
        ok(onDb(DB, "initialize"));
        ok(onDb(DB, "deploy", AdminRunner.tinyArchive(tmp).getPath()));
    }

    @Test
    void argumentErrors() throws Exception {
        // Actions can be looked up by short label; lmi resolves to listModelInfo.
        AdminAction lmi = AdminAction.getByLabel("lmi");
        assertEquals("listModelInfo", lmi.getLabel());
        // Only connection options follow the action name, so no general argument is present.
        String[] conn = onDb(DB, "listModelInfo");
        assertTrue(assertThrows(InvalidParameterException.class, () -> ArgsUtil.getOptions(lmi, conn))
                .getMessage().contains("requires at least 1 general argument(s); detected 0"));
        // listModelInfo takes exactly one general argument, so two are refused just as zero are.
        assertTrue(assertThrows(InvalidParameterException.class, () -> ArgsUtil.getOptions(lmi, onDb(DB, "lmi", "a", "b")))
                .getMessage().contains("requires at most 1 general argument(s); detected 2"));
        assertTrue(assertThrows(InvalidParameterException.class, () -> ArgsUtil.getOptions(lmi, onDb(DB, "lmi", "a", "-bogus", "x")))
                .getMessage().contains("Argument 'bogus' not recognized"));
        // Driver, user and password alone are refused: either -url or -dbfile must be given.
        assertTrue(assertThrows(InvalidParameterException.class,
                () -> ArgsUtil.getOptions(lmi, new String[] {"lmi", "a", "-driver", "d", "-user", "u", "-password", "p"}))
                .getMessage().contains("One of the following arguments must be specified: url,dbfile"));

        // -detail is a flag, and the remaining bare argument becomes the single general option.
        DetailOptions o = ArgsUtil.getOptions(lmi, onDb(DB, "lmi", "uri", "-detail"));
        assertTrue(o.isDetail());
        assertEquals(java.util.List.of("uri"), o.getGeneralOptions());
        assertFalse(((DetailOptions) ArgsUtil.getOptions(lmi, onDb(DB, "lmi", "uri"))).isDetail());
    }

    @Test
    void connectionFromDbfileArgfileAndPrompt() throws Exception {
        Path dbfile = tmp.resolve("repo.properties");
        Files.writeString(dbfile, "driver=org.apache.derby.jdbc.EmbeddedDriver\nurl=" + AdminRunner.url(DB) + "\nuser=app\npassword=app\n");
        // The -dbfile properties stand in for the separate driver, url, user and password options.
        assertTrue(ok("listModels", "-dbfile", dbfile.toString()).contains("XMetaBase ("));

        Path argfile = tmp.resolve("args.txt");
        // Each line of the argfile is one argument, as if given on the command line.
        Files.write(argfile, java.util.List.of("-dbfile", dbfile.toString(), "-detail"));
        assertTrue(ok("listLocks", "-argfile", argfile.toString()).contains("No locks found"));

        // -user/-password are decrypted; a value that does not decrypt is used as given
        JdbcOptions enc = ArgsUtil.getOptions(AdminAction.getByLabel("lm"),
                new String[] {"lm", "-driver", "d", "-url", "u", "-user", new IISEncryptor().encrypt("app"), "-password", "plain"});
        // The encrypted user decrypts to its plain value; the plain password does not decrypt and
        // is kept as given.
        assertEquals("app", enc.getJdbcUser());
        assertEquals("plain", enc.getJdbcPassword());

        // Without -user and -password the action prompts for both on standard input, and the two
        // fed lines answer them.
        STDIN.feed("app\napp\n");
        String out = ok("listModels", "-driver", "org.apache.derby.jdbc.EmbeddedDriver", "-url", AdminRunner.url(DB));
        assertTrue(out.contains("Enter DB user: ") && out.contains("Enter DB password: ") && out.contains("XMetaBase ("), out);
    }

    @Test
    void validateRegistryExitsWith2OnIssues() throws Exception {
        // Removing a base-model view gives validateRegistry an issue to report.
        sql(DB, "DROP VIEW VWXMETABASE_XMETAREPOSITORYOBJECT");
        AdminRunner r = run(onDb(DB, "validateRegistry"));
        // Issues found give exit code 2, apart from the 1 of a failed action.
        assertEquals(2, r.code);
        assertTrue(r.out.contains("View not found") && r.out.contains("Validate completed, issue(s) found"), r.out);
        // Restoring the view brings the exit code back to 0 and leaves the shared repository
        // complete.
        ok(onDb(DB, "recreateViews"));
        assertEquals(0, run(onDb(DB, "validateRegistry")).code);
    }

    @Test
    void exitCodesOfTheProgram() throws Exception {
        // With no arguments the program prints its list of actions and exits 0.
        AdminRunner none = AdminRunner.child("");
        assertEquals(0, none.code);
        assertTrue(none.out.contains("Actions:") && none.out.contains("  initialize"), none.out);

        AdminRunner unknown = AdminRunner.child("", "bogus");
        assertEquals(1, unknown.code);
        assertTrue(unknown.out.contains("Unrecognized operation 'bogus'"), unknown.out);

        // In the child JVM this in-memory database has never been initialized, so listModels fails
        // and the exit code is 1.
        AdminRunner failed = AdminRunner.child("", onDb("exitcodes", "listModels"));
        assertEquals(1, failed.code);
        assertTrue(failed.out.contains("Operation listModels failed"), failed.out);

        // "N" declines before anything is parsed or run, and is no error
        AdminRunner declined = AdminRunner.child("N\n", onDb("exitcodes", "deleteAll"));
        assertEquals(0, declined.code);
        assertTrue(declined.out.contains("Do you really want to execute \"deleteAll\" [Y/N]"), declined.out);
        assertFalse(declined.out.contains("Executing deleteAll"), declined.out);
    }
}
