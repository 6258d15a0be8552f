/*
 * Runs each scenario of DataMgmtExample on the shared repository and checks the map it returns,
 * whose keys label the figures the scenario records. It also checks a few services directly:
 * multi-valued custom attributes set on two assets in one call and found by value, identity
 * objects of business intelligence assets without a namespace, identity strings for many rids in
 * one call, and the display string of a logical model identity. Each test passes a host name of
 * its own, so the assets and attribute names of different tests do not meet in the repository they
 * all share.
 */
package com.ibm.xmeta.datamgmt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.SandboxClientFactory;
import com.ibm.xmeta.datamgmt.ca.CustomAttributeServiceFactory;
import com.ibm.xmeta.datamgmt.ca.CustomAttributeValue;
import com.ibm.xmeta.datamgmt.ca.DataType;
import com.ibm.xmeta.datamgmt.ca.ICustomAttributeService;
import com.ibm.xmeta.datamgmt.ca.ValidEnumerationDetail;
import com.ibm.xmeta.datamgmt.cm.BusinessIntelligenceIdentity;
import com.ibm.xmeta.datamgmt.cm.CommonMetadataIdentity;
import com.ibm.xmeta.datamgmt.cm.ICommonMetadataService;
import com.ibm.xmeta.datamgmt.lm.LogicalModelIdentity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ASCLModel.ASCLModelFactory;
import ASCLModel.ASCLModelPackage;
import ASCLModel.DataCollection;
import ASCLModel.DataFile;
import ASCLModel.HostSystem;
import ASCLModel.PhysicalModel;
import ASCLModel.ASCLBI.ASCLBIFactory;
import ASCLModel.ASCLBI.OLAPCollection;
import ASCLModel.ASCLBI.OLAPCube;
import ASCLModel.ASCLBI.OLAPModel;
import ASCLModel.ASCLBI.ReportDataSet;
import ASCLModel.ASCLBI.ReportDef;
import ASCLModel.ASCLLogicalModel.ASCLLogicalModelFactory;
import ASCLModel.ASCLLogicalModel.LogicalModel;
import ASCLModel.ASCLLogicalModel.Relationship;

/** One run of each service of DataMgmtExample on a repository of its own. */
class DataMgmtServicesTest {

    /**
     * Runs once, before the tests of this class; open is synchronized and builds the repository
     * only on its first call in the JVM, so it does little when another class has opened it
     * already.
     */
    @BeforeAll
    static void repository() throws Exception {
        DataMgmtRepo.open();
    }

    @Test
    void commonMetadataStoresFindsLinksExportsAndDeletes() throws Exception {
        Map<String, Object> r = DataMgmtExample.commonMetadata("cmhost");
        // There are seven imports and six found flags, all true, and the link status must equal
        // the expected list in any order.
        assertEquals(7, r.get("imported"));
        assertEquals(Arrays.asList(true, true, true, true, true, true), r.get("found"));
        assertSameElements((List<?>) r.get("expected"), (Collection<?>) r.get("status"));
        assertEquals(1, r.get("unmatched"));  // ORDERS has no design table
        assertEquals(4, r.get("exported"));   // database, schema, two tables
        // Deleting ORDERS counts one, and once the host is deleted CUSTOMER can no longer be
        // found.
        assertEquals(1, r.get("deleted"));
        assertNull(r.get("ORDERS after delete"));
        assertNull(r.get("CUSTOMER after host delete"));
    }

    @Test
    void customAttributesAreDefinedSetFoundAndDeleted() throws Exception {
        Map<String, Object> r = DataMgmtExample.customAttributes("cahost");
        // CUSTOMER holds two values, a collection shown as "[3, 5]" and the string "alice". A
        // search by alice's value returns CUSTOMER alone; after one value is deleted, one remains
        // and that search finds nothing.
        assertEquals(2, r.get("defined"));
        assertEquals(Arrays.asList("[3, 5]", "alice"), r.get("CUSTOMER values"));
        assertEquals(Arrays.asList(r.get("CUSTOMER")), r.get("alice's"));
        assertEquals(1, r.get("CUSTOMER values after delete"));
        assertTrue(((Collection<?>) r.get("alice's after delete")).isEmpty());
    }

    @Test
    void customAttributeValuesAreSetForSeveralAssetsAndFoundByValue() throws Exception {
        // Imports the host through the service and resolves its two tables to rids before any
        // attribute is defined.
        ICommonMetadataService cms = DataMgmtServiceFactory.createCommonMetadataService();
        cms.importEObjects(Arrays.<EObject>asList(DataMgmtExample.host("cavhost")), null);
        String customer = DataMgmtExample.rid(cms, "/cavhost/db/sch/CUSTOMER.tbl");
        String orders = DataMgmtExample.rid(cms, "/cavhost/db/sch/ORDERS.tbl");
        ISandboxClient client = SandboxClientFactory.createSandboxClient(null);
        try {
            ICustomAttributeService ca = CustomAttributeServiceFactory.getInstance().createService(client);
            EClass table = ASCLModelPackage.eINSTANCE.getDataCollection();
            // The true argument lets each attribute take a collection of values, where
            // DataMgmtRulesTest passes false and has a collection refused. Of the four attributes,
            // two are boolean and two are dates, and each table later gets one of each kind.
            String flags = ca.createCustomAttribute(table, "Flags_cavhost", "flags", DataType.BOOLEAN, true,
                    new ValidEnumerationDetail("none"), 0).getRid();
            String checks = ca.createCustomAttribute(table, "Checks_cavhost", "checks", DataType.BOOLEAN, true,
                    new ValidEnumerationDetail("none"), 0).getRid();
            String dates = ca.createCustomAttribute(table, "Dates_cavhost", "dates", DataType.DATE, true,
                    new ValidEnumerationDetail("none"), 0).getRid();
            String days = ca.createCustomAttribute(table, "Days_cavhost", "days", DataType.DATE, true,
                    new ValidEnumerationDetail("none"), 0).getRid();
            // GregorianCalendar counts months from zero, so 0 is January; the second date also
            // carries a time of 12:00.
            Date jan5 = new GregorianCalendar(2000, 0, 5).getTime();
            Date jan9 = new GregorianCalendar(2000, 0, 9, 12, 0).getTime();
            // CUSTOMER first gets flags = [false]; the map call below gives it flags = [true] and
            // dates = [jan5]. It then holds two values, not three, so the second call replaced the
            // first flags value.
            ca.setCustomAttributeValuesByRid(customer, Arrays.asList(
                    CustomAttributeValue.createBooleanCollectionValue(flags, null, Arrays.asList(false))));
            // CUSTOMER has a value set, ORDERS none yet.
            Map<String, Collection<CustomAttributeValue>> values = new HashMap<String, Collection<CustomAttributeValue>>();
            values.put(customer, Arrays.asList(CustomAttributeValue.createBooleanCollectionValue(flags, null, Arrays.asList(true)),
                    CustomAttributeValue.createDateCollectionValue(dates, null, Arrays.asList(jan5))));
            values.put(orders, Arrays.asList(CustomAttributeValue.createBooleanCollectionValue(checks, null, Arrays.asList(false)),
                    CustomAttributeValue.createDateCollectionValue(days, null, Arrays.asList(jan9))));
            // One call sets the values of both assets, keyed by the asset rid.
            ca.setCustomAttributeValuesInRepositoryByCaRid(values);
            assertEquals(2, ca.getAllCustomAttributeValues(customer).size());
            assertEquals(2, ca.getAllCustomAttributeValues(orders).size());
            // The false and the 9th of ORDERS are values of other attributes.
            assertEquals(Arrays.asList(customer), ca.queryAssetsByCustomAttributeValue(
                    CustomAttributeValue.createBooleanCollectionValue(flags, null, Arrays.asList(false, true))));
            // The order of dates in the query does not matter: jan5 comes second and still finds
            // CUSTOMER.
            assertEquals(Arrays.asList(customer), ca.queryAssetsByCustomAttributeValue(
                    CustomAttributeValue.createDateCollectionValue(dates, null, Arrays.asList(jan9, jan5))));
        } finally {
            client.release();
        }
    }

    @Test
    void logicalModelIsStoredAndImplementedByTheSchema() throws Exception {
        Map<String, Object> r = DataMgmtExample.logicalModel("lmhost");
        // Three assets are imported and all three are found. The entity's tables are the second
        // expected element, at least three assets are exported, and the entity is gone after its
        // delete.
        assertEquals(3, r.get("imported"));
        assertEquals(Arrays.asList(true, true, true), r.get("found"));
        List<?> expected = (List<?>) r.get("expected");
        assertSameElements(expected, (Collection<?>) r.get("status"));
        assertSameElements(Arrays.asList(expected.get(1)), (Collection<?>) r.get("tables of entity"));
        assertTrue((Integer) r.get("exported") >= 3);
        assertNull(r.get("entity after delete"));
    }

    @Test
    void mergeTakesTheSourceIntoTheTarget() throws Exception {
        Map<String, Object> r = DataMgmtExample.merge("dmhost");
        // The source's description reaches both CUSTOMER and CUSTOMER_DUP, and the only changed
        // asset is the target.
        assertEquals("customers, from the source", r.get("CUSTOMER"));
        assertSameElements(Arrays.asList(r.get("target")), (Collection<?>) r.get("changed"));
        assertEquals("customers, from the source", r.get("CUSTOMER_DUP"));
    }

    @Test
    void deleteOrphansRemovesWhatBelongsToNothing() throws Exception {
        Map<String, Object> r = DataMgmtExample.orphans("orhost");
        // The orphans found equal the scenario's expected list. Afterwards only the field
        // ID_orhost and no hierarchy remain, and a second search finds none.
        assertSameElements((List<?>) r.get("expected"), (Collection<?>) r.get("found"));
        assertEquals(Arrays.asList("ID_orhost"), r.get("fields after"));
        assertEquals(Arrays.asList(), r.get("hierarchies after"));
        assertEquals(0, r.get("found again"));
    }

    /** A namespace is optional: a name without one is an identity, not a wildcard, and its object is built. */
    @Test
    void businessIntelligenceObjectsWithoutANamespaceAreBuilt() throws Exception {
        ASCLBIFactory f = ASCLBIFactory.eINSTANCE;
        ReportDef rd = f.createReportDef();
        rd.setName("rd");
        ReportDataSet ds = f.createReportDataSet();
        ds.setName("ds");
        ds.setOf_ReportDef(rd);
        // Each object is handed over with its container set and no namespace; the object built
        // back from the identity keeps its own name and its container's name.
        ReportDataSet dsOut = (ReportDataSet) biIdentityEObject(ds);
        assertEquals("ds", dsOut.getName());
        assertEquals("rd", dsOut.getOf_ReportDef().getName());

        OLAPModel model = f.createOLAPModel();
        model.setName("m");
        OLAPCube cube = f.createOLAPCube();
        cube.setName("c");
        cube.setOf_OLAPModel(model);
        OLAPCube cubeOut = (OLAPCube) biIdentityEObject(cube);
        assertEquals("c", cubeOut.getName());
        assertEquals("m", cubeOut.getOf_OLAPModel().getName());

        OLAPCollection outer = f.createOLAPCollection();
        outer.setName("outer");
        outer.setOf_OLAPModel(model);
        OLAPCollection inner = f.createOLAPCollection();
        inner.setName("inner");
        inner.setOf_OLAPCollection(outer);
        // The nested collection is checked two levels up: from inner to outer, then to the model
        // that holds outer.
        OLAPCollection innerOut = (OLAPCollection) biIdentityEObject(inner);
        assertEquals("inner", innerOut.getName());
        assertEquals("outer", innerOut.getOf_OLAPCollection().getName());
        assertEquals("m", innerOut.getOf_OLAPCollection().getOf_OLAPModel().getName());
    }

    private static EObject biIdentityEObject(EObject o) throws Exception {
        // Initializes an identity from the object and returns the object the identity gives back,
        // whose names and containers the callers check.
        BusinessIntelligenceIdentity id = new BusinessIntelligenceIdentity();
        id.initialize(o);
        return id.getIdentityEObject();
    }

    /** One call with data collections in a schema, in a data file and in a physical model: each gets its own string. */
    @Test
    void identityStringsOfCollectionsInContainersOfEveryClass() throws Exception {
        String host = "idhost";
        ICommonMetadataService cms = DataMgmtServiceFactory.createCommonMetadataService();
        HostSystem h = DataMgmtExample.host(host);
        DataFile file = ASCLModelFactory.eINSTANCE.createDataFile();
        file.setName("f.csv");
        file.setPath("/data");
        // The data file and the physical model add the two other container classes beside the
        // schema that DataMgmtExample.host builds.
        h.getHosts_DataStore().add(file);
        DataCollection fileTable = ASCLModelFactory.eINSTANCE.createDataCollection();
        fileTable.setName("ft");
        file.getContains_DataCollection().add(fileTable);
        PhysicalModel pm = ASCLModelFactory.eINSTANCE.createPhysicalModel();
        pm.setName("pm");
        pm.setNamespace("ns." + host);
        DataCollection design = ASCLModelFactory.eINSTANCE.createDataCollection();
        design.setName("dt");
        pm.getContains_DataGroup().add(design);
        cms.importEObjects(Arrays.<EObject>asList(h, pm), null);
        Map<String, String> expected = new HashMap<String, String>();
        // There are four identity strings, two in the same schema and one in each other container;
        // each must resolve to a rid, with the string as the failure message.
        for (String id : new String[] {"/" + host + "/db/sch/CUSTOMER.tbl", "/" + host + "/db/sch/ORDERS.tbl",
                "/" + host + "/\\/data/f.csv/ft.dcl", "/ns." + host + "/pm/dt.dtl"}) {
            String rid = DataMgmtExample.rid(cms, id);
            assertNotNull(rid, id);
            expected.put(rid, id);
        }
        ISandboxClient client = SandboxClientFactory.createSandboxClient(null);
        try {
            Map<String, String> actual = new HashMap<String, String>();
            // All rids go to getIdentityStrings in one call. put returns the earlier string when a
            // rid has already been seen, so assertNull fails on any rid returned twice.
            for (GetIdentityStringsResult r : CommonMetadataIdentity.getIdentityStrings(client,
                    new ArrayList<String>(expected.keySet()))) {
                assertNull(actual.put(r.getRid(), r.getIdentityString()), r.getRid());
            }
            // Map equality then shows that no rid is missing and that each got its expected
            // string.
            assertEquals(expected, actual);
        } finally {
            client.release();
        }
    }

    /** Display strings never fail on a model chain that is not set. */
    @Test
    void logicalModelDisplayStringsWithoutAModelChain() throws Exception {
        ASCLLogicalModelFactory f = ASCLLogicalModelFactory.eINSTANCE;
        LogicalModel lm = f.createLogicalModel();
        lm.setName("Sales");
        lm.setNamespace("ns");
        Relationship rel = f.createRelationship();
        rel.setName("buys");
        rel.setOf_LogicalModel(lm);
        LogicalModelIdentity id = new LogicalModelIdentity();
        // The relationship has a model but no entity, so the parts of the entity chain print as
        // null and the model's parts follow them.
        id.initialize(rel);
        assertEquals("Model Namespace: null | Entity Name: null | Model Namespace: ns | Model Name: Sales"
                + " | Relationship Name: buys", id.getDisplayIdString());
    }

    /** Compared as lists, whatever the order. */
    static void assertSameElements(Collection<?> expected, Collection<?> actual) {
        // Sizes are compared first, then containment, with the actual collection as the failure
        // message.
        assertEquals(expected.size(), actual.size(), String.valueOf(actual));
        assertTrue(actual.containsAll(expected), String.valueOf(actual));
    }
}
