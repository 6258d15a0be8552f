/*
 * Exercises each xmetaAdmin action end to end against in-memory Derby repositories, going through
 * AdminRunner, which invokes the command's dispatch and captures the printed output and exit code.
 * Most tests share the "admin" repository that initializeAndDeploy prepares once with the base
 * model and the Tiny test model, so rows they add are removed or consumed before the test ends.
 * Tests that need a fresh or a second repository use their own database names. Assertions check
 * both the action's output text and the repository state through direct SQL counts.
 */
package com.ibm.xmeta.admin;

import static com.ibm.xmeta.admin.AdminRunner.STDIN;
import static com.ibm.xmeta.admin.AdminRunner.count;
import static com.ibm.xmeta.admin.AdminRunner.ok;
import static com.ibm.xmeta.admin.AdminRunner.onDb;
import static com.ibm.xmeta.admin.AdminRunner.run;
import static com.ibm.xmeta.admin.AdminRunner.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.xmeta.diagnostic.config.IMutableConfiguration;
import com.ibm.xmeta.diagnostic.config.ProbeGroup;
import com.ibm.xmeta.diagnostic.probe.AbstractDiagnosticProbe;
import com.ibm.xmeta.diagnostic.probe.impl.EnvironmentCompatibilityDiagnosticProbe;
import com.ibm.xmeta.diagnostic.report.IDiagnosticReport;
import com.ibm.xmeta.util.version.XMetaVersion;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * One test per xmetaAdmin action, each through AdminCommand's dispatch of
 * the action, on an in-memory Derby repository with the base model and a tiny test model.
 */
class AdminActionsTest {

    /**
     * Name of the in-memory database shared by every test that does not need a repository of its
     * own; what one test writes here is visible to the others.
     */
    static final String DB = "admin";
    /**
     * Namespace URI of the test model; once deployed, listModels reports it next to the model name
     * Tiny.
     */
    static final String TINY = "http:///test/Tiny.ecore";

    /**
     * Static so the same directory serves the one-time setup and every test; the deployed archive
     * and scratch files are written there.
     */
    @TempDir
    static Path tmp;

    /**
     * Runs once for the class: initialize creates the system tables and base model (as a2 checks),
     * and only then is the Tiny archive deployed into them.
     */
    @BeforeAll
    static void initializeAndDeploy() throws Exception {
        ok(onDb(DB, "initialize"));
        ok(onDb(DB, "deploy", AdminRunner.tinyArchive(tmp).getPath()));
    }

    @Test
    void a1ListHelpVersionAndTimestamps() throws Exception {
        // The two-space indent matches how the action list is printed, so this checks that
        // runDiagnostics is an entry in that list.
        assertTrue(ok("help").contains("  runDiagnostics"));
        String help = ok("help", "deploy");
        assertTrue(help.contains("xmetaAdmin deploy | d") && help.contains("-dbfile") && help.contains("model Jars, Req"), help);
        assertTrue(ok("version").contains(XMetaVersion.getVersionLabel()));
        // convertTimestamp takes milliseconds since the epoch and prints them back with their UTC
        // form; the same value is used as the lock time in a7.
        assertTrue(ok("convertTimestamp", "1700000000000").contains("1700000000000 = 2023-11-14 22:13:20.000 UTC"));
    }

    @Test
    void a2InitializeCreatesSystemTablesAndBaseModel() throws Exception {
        // A repository of its own, so the table checks see only what initialize creates.
        ok(onDb("init", "initialize"));
        for (String t : new String[] {"XMETAREGISTRY", "XMETAMTABLES", "XMETAMFIELDS", "XMETAMVIEWS",
                "XMETAARTIFACT", "XMETALOCKINFO", "XMETAPROPERTIES"}) {
            // Derby keeps unquoted table names in upper case in its SYS.SYSTABLES catalog, so a
            // count of exactly one means the table exists.
            assertEquals(1, count("init", "SELECT COUNT(*) FROM SYS.SYSTABLES WHERE TABLENAME = '" + t + "'"), t);
        }
        assertTrue(ok(onDb("init", "listModels")).contains("XMetaBase (http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore) Active"));
    }

    @Test
    void a3DeployCopyAndUndeploy() throws Exception {
        ok(onDb("dep", "initialize"));
        // Deploying gives the class its own table, empty at first; the count fails if the table is
        // missing.
        ok(onDb("dep", "deploy", AdminRunner.tinyArchive(tmp).getPath()));
        assertEquals(0, count("dep", "SELECT COUNT(*) FROM TINY_WIDGET"));

        // The copy target is initialized first so it already has the system tables and base model
        // before a model is copied into it.
        ok(onDb("dep2", "initialize"));
        File target = tmp.resolve("target.properties").toFile();
        // The -targetDbfile file holds driver, url, user and password as properties, here pointing
        // at the second in-memory repository.
        Files.writeString(target.toPath(), "driver=org.apache.derby.jdbc.EmbeddedDriver\nurl=" + AdminRunner.url("dep2")
                + "\nuser=app\npassword=app\n");
        assertTrue(ok(onDb("dep", "copyModels", "-targetDbfile", target.getPath(), TINY)).contains("1 model(s) copied"));
        assertTrue(ok(onDb("dep2", "listModels")).contains("Tiny (" + TINY + ") Active"));

        // Undeploy both unregisters the model and drops its class table, which the next two
        // asserts check.
        ok(onDb("dep", "undeploy", TINY));
        assertFalse(ok(onDb("dep", "listModels")).contains("Tiny"));
        assertEquals(0, count("dep", "SELECT COUNT(*) FROM SYS.SYSTABLES WHERE TABLENAME = 'TINY_WIDGET'"));
    }

    @Test
    void a4ListModelsAndModelInfo() throws Exception {
        String models = ok(onDb(DB, "listModels"));
        assertTrue(models.contains("Tiny (" + TINY + ") Active") && models.contains("XMetaBase ("), models);
        // -detail adds the model version and each class with its table, shown as "Widget :
        // Tiny_Widget".
        String info = ok(onDb(DB, "listModelInfo", TINY, "-detail"));
        assertTrue(info.contains("modelver=1:0") && info.contains("Widget : Tiny_Widget"), info);
    }

    @Test
    void a5Artifacts() throws Exception {
        File note = tmp.resolve("note.txt").toFile();
        Files.writeString(note.toPath(), "hello artifact");
        // The artifact is stored under the model URI with the given name; listArtifacts then
        // reports the source file name and its length in bytes, 14 for "hello artifact".
        ok(onDb(DB, "addArtifact", "-nsuri", TINY, "-artifact", "myNote", "-fileName", note.getPath()));
        String list = ok(onDb(DB, "listArtifacts", TINY));
        assertTrue(list.contains("myNote") && list.contains("file=note.txt") && list.contains("len=14"), list);

        Path out = tmp.resolve("artifacts");
        // getArtifact writes the content into the directory as model name, dot, artifact name,
        // hence the file Tiny.myNote.
        ok(onDb(DB, "getArtifact", TINY, "-artifact", "myNote", "-dir", out.toString()));
        assertEquals("hello artifact", Files.readString(out.resolve("Tiny.myNote")));

        ok(onDb(DB, "removeArtifact", TINY, "-artifact", "myNote"));
        assertFalse(ok(onDb(DB, "listArtifacts", TINY)).contains("myNote"));
    }

    @Test
    void a5InactiveArtifactsAreNotListed() throws Exception {
        File note = tmp.resolve("old.txt").toFile();
        Files.writeString(note.toPath(), "old");
        ok(onDb(DB, "addArtifact", "-nsuri", TINY, "-artifact", "oldNote", "-fileName", note.getPath()));
        // Changes the row's ACTIVE column directly, so listArtifacts must leave out an artifact
        // that is no longer active.
        sql(DB, "UPDATE XMETAARTIFACT SET ACTIVE = 200 WHERE NAME = 'oldNote'");
        try {
            String list = ok(onDb(DB, "listArtifacts"));
            assertFalse(list.contains("oldNote"), list);
        } finally {
            // Removed in finally so the shared repository does not keep the row even when the
            // assert fails.
            sql(DB, "DELETE FROM XMETAARTIFACT WHERE NAME = 'oldNote'");
        }
    }

    @Test
    void a6Indexes() throws Exception {
        // The arguments after -class name the attribute and the sort order of the index.
        ok(onDb(DB, "addIndex", "-nsuri", TINY, "-class", "Widget", "label", "ASC"));
        assertTrue(ok(onDb(DB, "listIndexes", "-nsuri", TINY)).contains("label_xmeta"));
        // Derby records each index as a conglomerate; the join counts those on TINY_WIDGET whose
        // name matches IDX_%, where the underscore is itself a one-character wildcard.
        assertEquals(1, count(DB, "SELECT COUNT(*) FROM SYS.SYSCONGLOMERATES c JOIN SYS.SYSTABLES t ON c.TABLEID = t.TABLEID"
                + " WHERE t.TABLENAME = 'TINY_WIDGET' AND c.ISINDEX = TRUE AND c.CONGLOMERATENAME LIKE 'IDX_%'"));
    }

    @Test
    void a7LocksListedAndUnlocked() throws Exception {
        // A lock row written straight into XMETALOCKINFO; lookupRid in a9 resolves this id prefix
        // to Tiny.Widget, which is why listLocks counts the lock under that class.
        sql(DB, "INSERT INTO XMETALOCKINFO VALUES ('5eed1e55.1d9e7a01.lock1', 1700000000000, 'bob', 'sess1', 'client1', 0)");
        String locks = ok(onDb(DB, "listLocks"));
        assertTrue(locks.contains("Locked by bob") && locks.contains("1 Tiny.Widget"), locks);
        assertTrue(ok(onDb(DB, "listLocks", "-detail")).contains("bob, sess1, client1, 2023-11-14 22:13:20.000 UTC : 5eed1e55.1d9e7a01.lock1"));

        // unlockAll asks for Y/N confirmation on standard input; the fed line answers it.
        STDIN.feed("Y\n");
        assertTrue(ok(onDb(DB, "unlockAll")).contains("Unlock completed"));
        // Every lock row is gone afterwards, including the one inserted above, so no lock is left
        // for the other tests.
        assertEquals(0, count(DB, "SELECT COUNT(*) FROM XMETALOCKINFO"));
    }

    @Test
    void a8DeleteAllKeepsTheRegistry() throws Exception {
        // One instance row so deleteAll has data to remove.
        sql(DB, "INSERT INTO TINY_WIDGET (XMETA_REPOS_OBJECT_ID_XMETA, LABEL_XMETA) VALUES ('5eed1e55.1d9e7a01.w1', 'w1')");
        STDIN.feed("Y\n");
        assertTrue(ok(onDb(DB, "deleteAll")).contains("Deletion completed"));
        assertEquals(0, count(DB, "SELECT COUNT(*) FROM TINY_WIDGET"));
        // The model registration survives the deletion, so Tiny stays usable on the shared
        // repository.
        assertTrue(ok(onDb(DB, "listModels")).contains("Tiny (" + TINY + ") Active"));
    }

    @Test
    void a9Lookups() throws Exception {
        // Each id is resolved to model and class: the first to the test model, the second to the
        // base model.
        String rids = ok(onDb(DB, "lookupRid", "5eed1e55.1d9e7a01.x", "67ceb178.81f93c6.y"));
        assertTrue(rids.contains("5eed1e55.1d9e7a01.x : Tiny.Widget") && rids.contains("67ceb178.81f93c6.y : XMetaBase.XMetaRepositoryObject"), rids);
        // lookupTables goes from table name to class, lookupClasses from class name to the
        // schema-qualified table.
        assertTrue(ok(onDb(DB, "lookupTables", "TINY_WIDGET")).contains("TINY_WIDGET : Tiny.Widget"));
        assertTrue(ok(onDb(DB, "lookupClasses", "Widget")).contains("Widget : APP.Tiny_Widget"));
    }

    @Test
    void a10RecreateViews() throws Exception {
        // Dropping a base-model view directly gives recreateViews something to restore; it is back
        // by the end, so the shared repository stays complete.
        sql(DB, "DROP VIEW VWXMETABASE_XMETAREPOSITORYOBJECT");
        assertEquals(0, count(DB, "SELECT COUNT(*) FROM SYS.SYSTABLES WHERE TABLENAME = 'VWXMETABASE_XMETAREPOSITORYOBJECT'"));
        assertTrue(ok(onDb(DB, "recreateViews")).contains("Views recreated"));
        assertEquals(1, count(DB, "SELECT COUNT(*) FROM SYS.SYSTABLES WHERE TABLENAME = 'VWXMETABASE_XMETAREPOSITORYOBJECT'"));
    }

    @Test
    void a11DumpAndValidateRegistry() throws Exception {
        Path dir = tmp.resolve("dump");
        ok(onDb(DB, "dumpRegistry", "-dir", dir.toString()));
        // The dump is a single zip in the given directory, holding one text entry per system table
        // named by schema and table.
        File[] zips = dir.toFile().listFiles((d, n) -> n.endsWith(".zip"));
        assertEquals(1, zips.length);
        try (ZipFile zip = new ZipFile(zips[0])) {
            assertTrue(zip.getEntry("APP.XMetaRegistry.txt") != null && zip.getEntry("APP.XMetaMTables.txt") != null);
        }
        assertTrue(ok(onDb(DB, "validateRegistry")).contains("Validate completed, no errors found"));
    }

    @Test
    void a12IntermediateTablesAndVolatile() throws Exception {
        // The Tiny model yields no intermediate tables, so the action reports none.
        assertTrue(ok(onDb(DB, "listIntermediateTables", "-nsuri", TINY)).contains("No intermediate table found"));
        // volatile tables are DB2's; on Derby the action completes without changing anything
        assertTrue(ok(onDb(DB, "setVolatile", "-nsuri", TINY, "-class", "Widget")).contains("Completed"));
    }

    @Test
    void a13Properties() throws Exception {
        // setProperty stores one repository property; getProperty prints it as "name = value".
        ok(onDb(DB, "setProperty", "my.prop", "-value", "hello"));
        assertTrue(ok(onDb(DB, "getProperty", "my.prop")).contains("my.prop = hello"));
        File props = tmp.resolve("p.properties").toFile();
        Files.writeString(props.toPath(), "grp.a=1\ngrp.b=two\nother.c=3\n");
        // All three lines of the file are saved, whatever their prefix.
        assertTrue(ok(onDb(DB, "loadProperties", props.getPath())).contains("Saving 3 properties"));
        assertTrue(ok(onDb(DB, "getProperty", "grp.b")).contains("grp.b = two"));
        // Only names starting with the prefix are dumped, grp.a and grp.b, into prefix.properties
        // in the working directory, which is why that file is deleted afterwards.
        String dump = ok(onDb(DB, "dumpProperties", "grp"));
        assertTrue(dump.contains("Writing 2 to grp.properties"), dump);
        new File("grp.properties").delete();
    }

    @Test
    void a13DumpedNonAsciiPropertyLoadsBack() throws Exception {
        // A value with non-ASCII letters, written as Java escapes.
        ok(onDb(DB, "setProperty", "uni.x", "-value", "gr\u00fc\u00dfe"));
        ok(onDb(DB, "dumpProperties", "uni"));
        // Overwrites the value so the final check proves loadProperties restored it from the
        // dumped file.
        ok(onDb(DB, "setProperty", "uni.x", "-value", "other"));
        try {
            // Loaded by relative path from the working directory, where dumpProperties wrote it.
            ok(onDb(DB, "loadProperties", "uni.properties"));
        } finally {
            new File("uni.properties").delete();
        }
        assertTrue(ok(onDb(DB, "getProperty", "uni.x")).contains("uni.x = gr\u00fc\u00dfe"));
    }

    @Test
    void a17NsUriMappings() throws Exception {
        String old = "http:///test/OldTiny.ecore";
        // Maps an older namespace URI to the deployed Tiny URI; getNsUriMapping looks it up by the
        // old URI.
        ok(onDb(DB, "setNsUriMapping", "-oldNsUri", old, "-newNsUri", TINY));
        assertTrue(ok(onDb(DB, "getNsUriMapping", old)).contains(old + " : " + TINY));
        assertTrue(ok(onDb(DB, "getAllNsUriMappings")).contains(old + " : " + TINY));
        // Deletion is keyed on the new URI, and afterwards no mapping is left.
        ok(onDb(DB, "deleteNsUriMapping", TINY));
        assertTrue(ok(onDb(DB, "getAllNsUriMappings")).contains("No mapping found"));
    }

    @Test
    void a17MappingToItselfIsRefused() throws Exception {
        // A repository of its own so no mapping left by another test can be present.
        ok(onDb("selfmap", "initialize"));
        AdminRunner r = run(onDb("selfmap", "setNsUriMapping", "-oldNsUri", TINY, "-newNsUri", TINY));
        // The refused mapping exits with code 1, and the check below confirms nothing was stored.
        assertEquals(1, r.code);
        assertTrue(r.out.contains("conflict"), r.out);
        assertTrue(ok(onDb("selfmap", "getAllNsUriMappings")).contains("No mapping found"));
    }

    @Test
    void a18RunDiagnostics() throws Exception {
        // Two jars with different Implementation-Version values, while the file list below also
        // names a third jar that does not exist.
        Path env = Files.createDirectories(tmp.resolve("env"));
        jarWithVersion(env.resolve("one.jar"), "1.0");
        jarWithVersion(env.resolve("two.jar"), "2.0");
        // The probe reads its directories and file names from system properties under this prefix;
        // the file list is separated by semicolons.
        String prefix = "com.melreza.xmeta.DiagnosticUtility.EnvironmentCompatibilityDiagnosticProbe.";
        System.setProperty(prefix + "directoryList", env.toString());
        System.setProperty(prefix + "fileList", "one.jar;two.jar;three.jar");
        try {
            Path dir = tmp.resolve("diag");
            // runDiagnostics prints each probe it runs and writes one report file into -dir.
            String out = ok(onDb(DB, "runDiagnostics", "-dir", dir.toString()));
            assertTrue(out.contains("Running probe com.ibm.xmeta.diagnostic.probe.impl.EnvironmentCompatibilityDiagnosticProbe"), out);
            File[] reports = dir.toFile().listFiles((d, n) -> n.startsWith("XMetaDiagnosticReport_"));
            assertEquals(1, reports.length);
            String report = Files.readString(reports[0].toPath());
            assertTrue(report.contains("one.jar : 1.0") && report.contains("two.jar : 2.0"), report);
            // The missing jar is logged as a warning and the differing versions as an error, and
            // the probe's summary then reads PROBLEMS FOUND.
            assertTrue(report.contains("WARN EnvironmentCompatibilityDiagnosticProbe three.jar not found"), report);
            assertTrue(report.contains("ERROR EnvironmentCompatibilityDiagnosticProbe Incompatible versions found"), report);
            assertTrue(report.contains("EnvironmentCompatibilityDiagnosticProbe : PROBLEMS FOUND"), report);
        } finally {
            // Cleared in finally so the settings do not carry over into later tests in the same
            // JVM.
            System.clearProperty(prefix + "directoryList");
            System.clearProperty(prefix + "fileList");
        }
    }

    @Test
    void a18ProbesUpToALevelLeaveOutTheNextLevel() {
        // The anonymous probe is built with level 2 and does nothing when run.
        ProbeGroup group = new ProbeGroup("g");
        group.addProbe(new EnvironmentCompatibilityDiagnosticProbe());
        group.addProbe(new AbstractDiagnosticProbe(2) {
            protected String getProbeDescription() { return "level two"; }
            public void run(IMutableConfiguration c, IDiagnosticReport r) { }
        });
        // Only the environment probe is returned at level 1; the level-two probe is left out.
        assertEquals(1, group.getProbesWithLevelLessThanOrEqualTo(1).size());
    }

    /**
     * Writes a jar that holds only a manifest carrying the given Implementation-Version; closing
     * the stream at once finishes it with no entries.
     */
    private static void jarWithVersion(Path jar, String version) throws Exception {
        Manifest mf = new Manifest();
        mf.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        mf.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, version);
        new JarOutputStream(new FileOutputStream(jar.toFile()), mf).close();
    }
}
