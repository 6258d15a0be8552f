package com.ibm.iis.xmeta.importexport;

import static com.ibm.iis.xmeta.importexport.AssetRepos.make;
import static com.ibm.iis.xmeta.importexport.AssetRepos.names;
import static com.ibm.iis.xmeta.importexport.AssetRepos.rid;
import static com.ibm.iis.xmeta.importexport.AssetRepos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.iis.xmeta.client.ISandboxClient;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.Test;

/**
 * Example caller of asset export and import, and its test: on repository A a host system with
 * a database, a schema and two tables; the schema is exported with the registered closure rules (its
 * tables in the closure, the database and host outside it as link points); repository B holds the same
 * host and database under other RIDs. The first import stores the schema and tables and resolves the
 * link points to B's host and database by identity; the second import matches everything and merges.
 * <pre>
 * java -cp target/test-classes:target/classes:$(cat target/classpath.txt) \
 *   com.ibm.iis.xmeta.importexport.AssetRoundTripTest
 * </pre>
 * (from the project folder, after mvn package; the repositories are in memory).
 */
public class AssetRoundTripTest {

    public static void main(String[] args) throws Exception {
        run("rtMainA", "rtMainB", System.out);
    }

    /** Runs the round trip; returns what each step found, in order. */
    static List<String> run(String repoA, String repoB, PrintStream out) throws Exception {
        List<String> seen = new ArrayList<String>();
        ISandboxClient a = AssetRepos.create(repoA);
        EObject host = make(a, "HostSystem", "HOST1", null, null);
        EObject db = make(a, "Database", "DB1", host, "hosts_DataStore");
        EObject schema = make(a, "DataSchema", "S1", db, "has_DataSchema");
        make(a, "DataCollection", "T1", schema, "contains_DataGroup");
        make(a, "DataCollection", "T2", schema, "contains_DataGroup");
        save(a, host);

        IAssetExportXmiResult exported = AssetImportExportClientFactory.createAssetExportClient(a)
                .exportXmi(Collections.singletonList(rid(schema)), AssetExportOptions.DEFAULT);
        report(out, seen, "exported " + names(exported.getRidsOfExportedObjects())
                + ", link points " + names(exported.getRidsOfLinkPoints()));
        byte[] xmi = exported.getXmiBytes();

        ISandboxClient b = AssetRepos.create(repoB);
        EObject hostB = make(b, "HostSystem", "HOST1", null, null);
        make(b, "Database", "DB1", hostB, "hosts_DataStore");
        save(b, hostB);

        for (String step : new String[] { "first import", "second import" }) {
            IAssetImportResult imported = AssetImportExportClientFactory.createAssetImportClient(b)
                    .importXmi(xmi, AssetImportOptions.DEFAULT);
            List<String> merged = new ArrayList<String>();
            for (MatchedPair pair : imported.getMergedRids()) {
                merged.add(pair.getRepositoryRid());
            }
            report(out, seen, step + ": created " + names(imported.getCreatedObjectRids())
                    + ", merged " + names(merged));
        }
        return seen;
    }

    private static void report(PrintStream out, List<String> seen, String line) {
        seen.add(line);
        out.println(line);
    }

    @Test
    public void exportFromOneRepositoryImportIntoAnother() throws Exception {
        List<String> seen = run("rtA", "rtB", System.out);
        assertEquals("exported [S1, T1, T2], link points [DB1, HOST1]", seen.get(0));
        assertEquals("first import: created [S1, T1, T2], merged [DB1, HOST1]", seen.get(1));
        assertEquals("second import: created [], merged [DB1, HOST1, S1, T1, T2]", seen.get(2));
    }
}
