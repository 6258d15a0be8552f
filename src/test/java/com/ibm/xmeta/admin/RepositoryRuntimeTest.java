/*
 * Drives the repository administration actions and the sandbox client against one repository that
 * a single setup builds and every test then shares. The tests run in the order of their Order
 * annotations, because later tests read state that earlier ones leave behind: the two
 * ContractLibrary objects loaded first are what the query, view and stale-save tests find. Admin
 * actions go through admin on the DB database. Model-level checks each use a fresh client from
 * client, with values running unparameterized value queries and saveLinkPoint storing a link point
 * that contains one attribute value.
 */
package com.ibm.xmeta.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.SandboxClientExample;
import com.ibm.iis.xmeta.client.SandboxClientFactory;
import com.ibm.iis.xmeta.client.SandboxClientOptions;
import com.ibm.iis.xmeta.client.ValueSandboxClientFactory;
import com.ibm.iis.xmeta.client.exception.data.OptimisticLockException;
import com.ibm.iis.xmeta.client.option.LoadObjectsByRidOptions;
import com.ibm.iis.xmeta.client.option.MarkForSaveOptions;
import com.ibm.iis.xmeta.client.option.SaveOptions;
import com.ibm.iis.xmeta.client.option.ValueQueryOptions;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsFactory;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The repository runtime on an in-memory Derby repository: loadXmi, query, processSqlViews,
 * the sandbox client and cleanupLinkPoints, then the rules they rest on.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class RepositoryRuntimeTest {

    /**
     * Name of the database every test uses; URL is derived from it so the view test can read the
     * database over plain JDBC.
     */
    static final String DB = "runtimeJobs";
    static final String URL = AdminRunner.url(DB);
    /**
     * Namespace of the deployed contract library model; the XMI file, the queries and the view
     * creation all use it to find ContractLibrary.
     */
    static final String NSURI = "http:///ContractLibraryModel.ecore";
    /**
     * Taken from the generated package rather than written out, so link point queries use the same
     * URI the package declares.
     */
    static final String LP_NSURI = XMetaLinkPointElementsPackage.eINSTANCE.getNsURI();

    /**
     * Static, so JUnit gives the whole class one temporary directory, in step with the one
     * repository the class shares.
     */
    @TempDir
    static Path dir;

    /**
     * Runs once before any test; initialize comes before deploy so the two model archives are
     * deployed into a repository that already exists.
     */
    @BeforeAll
    static void createRepository() throws Exception {
        // The model archives the build makes in target/models/.
        admin("initialize");
        admin("deploy", "target/models/ContractLibraryModel.jar", "target/models/XMetaLinkPointElements.jar");
    }

    @Test
    @Order(1)
    void loadXmiStoresTheObjects() throws Exception {
        // Two ContractLibrary elements in the model's namespace; the later query and view tests
        // count on exactly these two, Loans and Leases.
        Path xmi = dir.resolve("objects.xmi");
        Files.writeString(xmi, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<xmi:XMI xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:c=\"" + NSURI + "\">\n"
                + "  <c:ContractLibrary displayName=\"Loans\"/>\n  <c:ContractLibrary displayName=\"Leases\"/>\n</xmi:XMI>\n");
        // The output must report saving both objects, and the value query then confirms both
        // reached the repository.
        assertTrue(admin("loadXmi", "-file", xmi.toString()).contains("Saving 2 object(s)"));
        assertEquals(2, values("select x.displayName from x in ContractLibrary", NSURI).size());
    }

    @Test
    @Order(2)
    void queryPrintsTheRows() throws Exception {
        // The query orders by displayName, so Leases must print before Loans, and the output must
        // report two rows.
        String out = admin("query", NSURI, "-expr", "select c.displayName from c in ContractLibrary order by c.displayName");
        assertTrue(out.indexOf("Leases") < out.indexOf("Loans") && out.contains("2 row(s)"), out);
        // A read-only value client binds the named parameter :n through the map; only the Loans
        // row matches, so column 0 of row 0 is its name.
        List<Object[]> rows = ValueSandboxClientFactory.createValueReadOnlySandboxClient(new SandboxClientOptions())
                .executeValueQuery("select c.displayName from c in ContractLibrary where c.displayName = :n", NSURI,
                        ValueQueryOptions.DEFAULT, Collections.<String, Object>singletonMap("n", "Loans"));
        assertEquals("Loans", rows.get(0)[0]);
    }

    @Test
    @Order(3)
    void badXmqlGivesTheQueryError() throws Exception {
        // Here the alias comes after "as" instead of in the "c in ContractLibrary" form the other
        // queries use; the action must exit with code 1 and print the parser's exception.
        AdminRunner r = AdminRunner.run(AdminRunner.onDb(DB, "query", NSURI, "-expr", "select c from ContractLibrary as c"));
        assertEquals(1, r.code);
        assertTrue(r.out.contains("InvalidQueryException") && r.out.contains("Error when parsing query"), r.out);
    }

    @Test
    @Order(4)
    void processSqlViewsCreatesViewsWithTimestamps() throws Exception {
        // Creates SQL views for the namespace's classes in schema CLV; the JDBC query below then
        // reads the ContractLibrary view directly.
        admin("processSqlViews", "-nsuri", NSURI, "-createViews", "-targetSchema", "CLV");
        try (Connection conn = DriverManager.getConnection(URL, "app", "app");
                ResultSet rs = conn.createStatement().executeQuery(
                        "select count(*), min(xmeta_creation_timestamp), min(toTimeStampStr(0)) from CLV.ContractLibrary")) {
            // The view must hold both loaded libraries with a positive creation timestamp, and
            // toTimeStampStr must format 0 as the epoch start.
            assertTrue(rs.next());
            assertEquals(2, rs.getInt(1));
            assertTrue(rs.getTimestamp(2).getTime() > 0);
            assertEquals("1970-01-01 00:00:00.000", rs.getString(3));
        }
    }

    @Test
    @Order(5)
    void sandboxClientRoundTrip() throws Exception {
        // run returns one line per step; subList drops its first line, and the rest must follow
        // the query, load, lock, update, stale-save and delete steps exactly.
        List<String> seen = SandboxClientExample.run(client(), System.out);
        assertEquals(Arrays.asList("query: Example library", "loaded: Example library", "locked: true",
                "unlocked: true", "updated, query: Renamed library", "stale copy refused: OptimisticLockException",
                "deleted, query: none"), seen.subList(1, seen.size()));
    }

    @Test
    @Order(6)
    void cleanupLinkPointsDeletesUnreferencedLinkPointsWithTheirParts() throws Exception {
        // The link point points at the RID "gone", which no stored object has, and the action must
        // report deleting exactly one link point.
        saveLinkPoint("gone");
        String out = admin("cleanupLinkPoints", "-invalidated");
        assertTrue(out.contains("Deleted 1 instances of XMetaLinkPoint"), out);
        // Delete rule: the contained attribute value goes with its link point.
        assertEquals(0, values("select rid(v) from v in XMetaAttributeValue", LP_NSURI).size());
    }

    @Test
    @Order(7)
    void proxyStrategyDecidesWhatLoadBrings() throws Exception {
        // Saved after the cleanup test ran, so this link point is not removed before the loads
        // below.
        String rid = saveLinkPoint("kept");
        ISandboxClient full = client();
        // Each load uses its own fresh client, so the two caches compared below do not mix.
        full.loadEObjectsByRid(Collections.singletonList(rid), "XMetaLinkPoint", LoadObjectsByRidOptions.NO_PROXIES);
        ISandboxClient root = client();
        root.loadEObjectsByRid(Collections.singletonList(rid), "XMetaLinkPoint", LoadObjectsByRidOptions.ROOT_ONLY);
        // No proxies brings the contained attribute value in full; root only brings it as a proxy.
        assertEquals("{XMetaAttributeValue=false, XMetaLinkPoint=false}", proxies(full).toString());
        assertEquals("{XMetaAttributeValue=true, XMetaLinkPoint=false}", proxies(root).toString());
    }

    @Test
    @Order(8)
    void savingAStaleCopyFails() throws Exception {
        // The first client creates a new library and marks it as new so the save inserts it.
        ISandboxClient first = client();
        EClass eClass = first.getRegisteredClass(NSURI, "ContractLibrary");
        EAttribute name = (EAttribute) eClass.getEStructuralFeature("displayName");
        EObject lib = eClass.getEPackage().getEFactoryInstance().create(eClass);
        lib.eSet(name, "First");
        first.markForSave(Collections.singletonList(lib), MarkForSaveOptions.ALL_OBJECTS_ARE_NEW);
        first.save(SaveOptions.DEFAULT);
        // A saved object with no container is its own, consistent locking root
        assertSame(lib, EObjectUtils.getLockingRoot(lib));
        ISandboxClient second = client();
        // The second client loads a full copy while the stored object still holds "First".
        EObject copy = second.loadEObjectsByRid(XMetaUtils.getRid(lib), "ContractLibrary", LoadObjectsByRidOptions.NO_PROXIES);
        lib.eSet(name, "Second");
        first.markForSave(Collections.singletonList(lib), MarkForSaveOptions.DEFAULT);
        // This save moves the stored object past the state the copy was loaded from.
        first.save(SaveOptions.DEFAULT);
        copy.eSet(name, "Third");
        second.markForSave(Collections.singletonList(copy), MarkForSaveOptions.DEFAULT);
        // Saving the out-of-date copy must fail with OptimisticLockException instead of
        // overwriting "Second".
        assertThrows(OptimisticLockException.class, () -> second.save(SaveOptions.DEFAULT));
    }

    /**
     * Builds a link point for ContractLibrary whose target RID and the string value of its one
     * identity attribute "name" are both objectRid, saves the two objects in one save and returns
     * the link point's RID. Both objects come from the client's change-tracking factory.
     */
    private static String saveLinkPoint(String objectRid) throws Exception {
        ISandboxClient client = client();
        XMetaLinkPointElementsFactory f = client.getChangeTrackingFactory(XMetaLinkPointElementsFactory.eINSTANCE);
        XMetaLinkPoint lp = f.createXMetaLinkPoint();
        lp.setObjectRid(objectRid);
        lp.setClassName("ContractLibrary");
        lp.setPackageNsUri(NSURI);
        XMetaAttributeValue value = f.createXMetaAttributeValue();
        value.setAttributeName("name");
        value.setStringValue(objectRid);
        // The attribute value is contained by the link point, which is what the cleanup test's
        // delete rule depends on.
        lp.getIdentityAttributeValues().add(value);
        client.markForSave(Collections.singletonList(lp), MarkForSaveOptions.ALL_OBJECTS_ARE_NEW);
        client.save(SaveOptions.DEFAULT);
        return XMetaUtils.getRid(lp);
    }

    /**
     * Maps each cached object's class name to whether it is a proxy; TreeMap sorts the keys so the
     * toString comparison is stable, and a later object of the same class overwrites an earlier
     * one.
     */
    private static Map<String, Boolean> proxies(ISandboxClient client) throws Exception {
        Map<String, Boolean> proxy = new TreeMap<String, Boolean>();
        for (EObject o : client.getCachedObjects()) {
            proxy.put(o.eClass().getName(), XMetaUtils.isProxy(o));
        }
        return proxy;
    }

    /**
     * Each call gives a new client with default options, so no test sees another test's cache.
     */
    private static ISandboxClient client() throws Exception {
        return SandboxClientFactory.createSandboxClient(new SandboxClientOptions());
    }

    /**
     * Runs the query on a fresh client and passes null for the parameter map because the queries
     * given here have no parameters.
     */
    private static List<Object[]> values(String xmql, String nsUri) throws Exception {
        return client().executeValueQuery(xmql, nsUri, ValueQueryOptions.DEFAULT, null);
    }

    /** Runs an xmetaAdmin action on the test repository; returns what it printed. */
    static String admin(String... args) throws Exception {
        return AdminRunner.ok(AdminRunner.onDb(DB, args));
    }
}
