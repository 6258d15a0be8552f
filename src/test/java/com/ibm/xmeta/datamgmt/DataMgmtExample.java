/*
 * Runs five data management scenarios from main, each a public method that builds its own assets,
 * calls a service and returns a map of labelled results for print. connect must run first: it sets
 * the session roles property and registers the default connection. Each scenario imports host's
 * tree again and finds assets by identity string through rid or one. Scenarios that need a sandbox
 * client create one with null options and release it in finally. LinkedHashMaps keep the results
 * in the order they were recorded.
 */
package com.ibm.xmeta.datamgmt;

import com.ibm.iis.xmeta.client.IConnectionInfo;
import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.SandboxClientFactory;
import com.ibm.iis.xmeta.client.SandboxConnectionRegistry;
import com.ibm.iis.xmeta.client.option.LoadObjectsByRidOptions;
import com.ibm.iis.xmeta.client.option.MarkForSaveOptions;
import com.ibm.iis.xmeta.client.option.SaveOptions;
import com.ibm.iis.xmeta.client.option.ValueQueryOptions;
import com.ibm.iis.xmeta.util.ConnectionUtils;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.datamgmt.ca.CustomAttributeDetails;
import com.ibm.xmeta.datamgmt.ca.CustomAttributeServiceFactory;
import com.ibm.xmeta.datamgmt.ca.CustomAttributeValue;
import com.ibm.xmeta.datamgmt.ca.DataType;
import com.ibm.xmeta.datamgmt.ca.ICustomAttributeService;
import com.ibm.xmeta.datamgmt.ca.ValidEnumerationDetail;
import com.ibm.xmeta.datamgmt.cm.ICommonMetadataService;
import com.ibm.xmeta.datamgmt.dupmgmt.AssetMergeOptions;
import com.ibm.xmeta.datamgmt.dupmgmt.DuplicateManagementServiceFactory;
import com.ibm.xmeta.datamgmt.dupmgmt.IAssetMergeResults;
import com.ibm.xmeta.datamgmt.lm.ILogicalModelService;
import com.ibm.xmeta.datamgmt.lm.LogicalModelServiceFactory;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

import ASCLModel.ASCLModelFactory;
import ASCLModel.ASCLModelPackage;
import ASCLModel.DataCollection;
import ASCLModel.DataField;
import ASCLModel.DataSchema;
import ASCLModel.Database;
import ASCLModel.HostSystem;
import ASCLModel.PhysicalModel;
import ASCLModel.ASCLBI.ASCLBIFactory;
import ASCLModel.ASCLBI.ASCLBIPackage;
import ASCLModel.ASCLBI.OLAPHierarchy;
import ASCLModel.ASCLLogicalModel.ASCLLogicalModelFactory;
import ASCLModel.ASCLLogicalModel.Domain;
import ASCLModel.ASCLLogicalModel.Entity;
import ASCLModel.ASCLLogicalModel.LogicalModel;

/**
 * Example caller of the data management services on a repository where the ASCL models
 * (007_datamgmt/src/main/models) are deployed: the common metadata service (import a host, database,
 * schema and tables, query them by identity, link a design table to a table, export, delete, delete the
 * orphans), custom attributes (define, set, query by value, delete), the logical model service (store a
 * model with an entity and a domain, link the entity to a table) and duplicate management (merge a table
 * into another). Every name is suffixed with HOST, so runs with different HOSTs do not meet.
 * <pre>
 * java -cp target/test-classes:target/classes:$(cat target/classpath.txt) \
 *   com.ibm.xmeta.datamgmt.DataMgmtExample HOST [DRIVER URL USER PASSWORD]
 * </pre>
 * Without a connection the default connection comes from database.properties on the class path. The
 * session user's roles come from -Dxmeta.session.roles (SuiteUser,SuiteAdmin if not set).
 */
public final class DataMgmtExample {

    /**
     * Never instantiated; every member is static.
     */
    private DataMgmtExample() {
    }

    public static void main(String[] args) throws Exception {
        // With exactly five arguments, args 1 to 4 are DRIVER, URL, USER and PASSWORD, passed to
        // the JDBC info as user, password, driver, URL; with any other count, the default database
        // properties are used and extra arguments are ignored.
        IConnectionInfo info = args.length == 5 ? new IConnectionInfo.JDBC(args[3], args[4], args[1], args[2])
                : ConnectionUtils.getDefaultDBProperties();
        connect(info);
        String host = args[0];
        // The scenarios run in this order; commonMetadata deletes the host at its end, which is
        // why each later scenario imports the host again.
        print(System.out, "common metadata", commonMetadata(host));
        print(System.out, "custom attributes", customAttributes(host));
        print(System.out, "logical model", logicalModel(host));
        print(System.out, "merge", merge(host));
        print(System.out, "orphans", orphans(host));
    }

    /** Makes info the default connection of the services and gives the session user the suite roles. */
    public static void connect(IConnectionInfo info) throws Exception {
        // Only sets the roles when the property is unset, so a value given with -D on the command
        // line is kept.
        if (System.getProperty("xmeta.session.roles") == null) {
            System.setProperty("xmeta.session.roles", "SuiteUser,SuiteAdmin");
        }
        // An already registered default connection is left in place, so info is then ignored and a
        // second call changes nothing.
        if (!SandboxConnectionRegistry.hasDefaultConnection()) {
            SandboxConnectionRegistry.setDefaultConnection(info);
        }
    }

    /** The RID of the one asset with this identity string, null if none. */
    public static String rid(ICommonMetadataService cms, String identity) throws Exception {
        // Returns the RID of the first result; an empty result skips the loop and gives null, and
        // any further matches are ignored.
        for (Object result : cms.queryByIdentityString(identity)) {
            return ((QueryByIdentityResult) result).getRid();
        }
        return null;
    }

    /** host / db / sch with tables CUSTOMER and ORDERS; physical model pm (namespace ns.host) with design table CUSTOMER. */
    public static HostSystem host(String host) {
        // Builds the tree in memory only; nothing is stored until a caller imports it. Each child
        // is added to its parent's containment list, so importing the returned host brings the
        // whole tree.
        ASCLModelFactory f = ASCLModelFactory.eINSTANCE;
        HostSystem h = f.createHostSystem();
        h.setName(host);
        Database db = f.createDatabase();
        db.setName("db");
        h.getHosts_DataStore().add(db);
        DataSchema sch = f.createDataSchema();
        sch.setName("sch");
        db.getHas_DataSchema().add(sch);
        for (String name : new String[] {"CUSTOMER", "ORDERS"}) {
            DataCollection table = f.createDataCollection();
            table.setName(name);
            sch.getContains_DataGroup().add(table);
        }
        return h;
    }

    public static Map<String, Object> commonMetadata(String host) throws Exception {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        ICommonMetadataService cms = DataMgmtServiceFactory.createCommonMetadataService();
        // The physical model lives in namespace ns.HOST, so its identity strings start with
        // /ns.HOST rather than /HOST.
        PhysicalModel pm = ASCLModelFactory.eINSTANCE.createPhysicalModel();
        pm.setName("pm");
        pm.setNamespace("ns." + host);
        // The design table has the same name as the physical table CUSTOMER, which is what pairs
        // them in the expected list below.
        DataCollection design = ASCLModelFactory.eINSTANCE.createDataCollection();
        design.setName("CUSTOMER");
        pm.getContains_DataGroup().add(design);
        // Imports the host tree and the physical model in one call and records how many RIDs it
        // created.
        r.put("imported", cms.importEObjects(Arrays.<EObject>asList(host(host), pm), null).getCreatedObjectRids().size());
        // An identity string is the path of names from the root followed by a type suffix; for
        // host H, table CUSTOMER is /H/db/sch/CUSTOMER.tbl.
        String schema = rid(cms, "/" + host + "/db/sch.sch");
        String table = rid(cms, "/" + host + "/db/sch/CUSTOMER.tbl");
        String model = rid(cms, "/ns." + host + "/pm.pm");
        String designTable = rid(cms, "/ns." + host + "/pm/CUSTOMER.dtl");
        // Each flag is true only if its identity string matched an asset after the import.
        r.put("found", Arrays.asList(rid(cms, "/" + host + ".hst") != null, rid(cms, "/" + host + "/db.db") != null,
                schema != null, table != null, model != null, designTable != null));
        // The physical model is implemented by the schema; its design table by the table of the same name.
        ImplementedByRids link = new ImplementedByRids(model, schema);
        // Only the model-to-schema pair is passed in; "linked" records the RIDs this call reports
        // as set.
        r.put("linked", cms.setImplementedByRelationship(Arrays.asList(link)).getImplementedBySetRids());
        // The link is queried back separately, so "status" shows what the repository reports;
        // "unmatched" counts target RIDs that found no partner.
        DataMgmtSetImplementedByResult status = cms.queryImplementedByStatus(link);
        r.put("status", status.getImplementedBySetRids());
        // Lists the pair set here plus the design-table-to-table pair, so the caller can compare
        // it with "status".
        r.put("expected", Arrays.asList(link, new ImplementedByRids(designTable, table)));
        r.put("unmatched", status.getUnmatchedTargetRids().size());
        // Counts the RIDs exported when the database is exported by identity, with null options.
        r.put("exported", cms.exportByIdentityString("/" + host + "/db.db", null).getRidsOfExportedObjects().length);
        // Deletes only ORDERS and records how many RIDs the delete returned; the lookup after it
        // gives null once ORDERS is gone.
        r.put("deleted", cms.deleteByIdentityString("/" + host + "/db/sch/ORDERS.tbl", null).length);
        r.put("ORDERS after delete", rid(cms, "/" + host + "/db/sch/ORDERS.tbl"));
        // Deletes the host; the CUSTOMER lookup after it shows whether the delete reached the
        // contained table, null meaning it did.
        cms.deleteByIdentityString("/" + host + ".hst", null);
        r.put("CUSTOMER after host delete", rid(cms, "/" + host + "/db/sch/CUSTOMER.tbl"));
        return r;
    }

    public static Map<String, Object> customAttributes(String host) throws Exception {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        ICommonMetadataService cms = DataMgmtServiceFactory.createCommonMetadataService();
        cms.importEObjects(Arrays.<EObject>asList(host(host)), null);
        String customer = rid(cms, "/" + host + "/db/sch/CUSTOMER.tbl");
        String orders = rid(cms, "/" + host + "/db/sch/ORDERS.tbl");
        // Created with null options; the finally block releases it even if a service call throws.
        ISandboxClient client = SandboxClientFactory.createSandboxClient(null);
        try {
            ICustomAttributeService ca = CustomAttributeServiceFactory.getInstance().createService(client);
            // Owner is a string attribute on DataCollection; the host suffix gives each host its
            // own definition. The flag after the data type is false here and true for Sizes, whose
            // value is set as an integer collection.
            CustomAttributeDetails owner = ca.createCustomAttribute(ASCLModelPackage.eINSTANCE.getDataCollection(),
                    "Owner_" + host, "data owner", DataType.STRING, false, new ValidEnumerationDetail("none"), 0);
            CustomAttributeDetails sizes = ca.createCustomAttribute(ASCLModelPackage.eINSTANCE.getDataCollection(),
                    "Sizes_" + host, "row counts", DataType.INTEGER, true, new ValidEnumerationDetail("none"), 0);  // 0: the next free sequence
            // Looks both definitions up by RID; the count shows how many were stored.
            r.put("defined", ca.queryCustomAttributeByRid(Arrays.asList(owner.getRid(), sizes.getRid())).size());
            // CUSTOMER gets both attributes and ORDERS only Owner, so the alice query below can
            // match CUSTOMER alone.
            ca.setCustomAttributeValuesByRid(customer, Arrays.asList(
                    CustomAttributeValue.createStringValue(owner.getRid(), null, "alice"),
                    CustomAttributeValue.createIntCollectionValue(sizes.getRid(), null, Arrays.asList(3, 5))));
            ca.setCustomAttributeValuesByRid(orders, Arrays.asList(
                    CustomAttributeValue.createStringValue(owner.getRid(), null, "bob")));
            List<String> values = new ArrayList<String>();
            // A multi-valued entry is shown as its integer list, for example [3, 5], and any other
            // as its string, for example alice.
            for (CustomAttributeValue v : ca.getAllCustomAttributeValues(customer)) {
                values.add(v.isMultiValued() ? String.valueOf(v.getIntegerCollectionValue()) : v.getStringValue());
            }
            // Sorted so the recorded list does not depend on the order the service returns values
            // in; in natural order "[3, 5]" comes before "alice" because '[' sorts before
            // lowercase letters.
            values.sort(null);
            r.put("CUSTOMER values", values);
            r.put("alice's", ca.queryAssetsByCustomAttributeValue(
                    CustomAttributeValue.createStringValue(owner.getRid(), null, "alice")));
            // Recorded so the caller can compare it with the assets the alice query returned.
            r.put("CUSTOMER", customer);
            // Removes only the Owner value from CUSTOMER and keeps Sizes; the count and the
            // repeated alice query after it show what the delete changed.
            ca.deleteCustomAttributeValuesByRids(customer, Arrays.asList(owner.getRid()));
            r.put("CUSTOMER values after delete", ca.getAllCustomAttributeValues(customer).size());
            r.put("alice's after delete", ca.queryAssetsByCustomAttributeValue(
                    CustomAttributeValue.createStringValue(owner.getRid(), null, "alice")));
        } finally {
            client.release();
        }
        return r;
    }

    public static Map<String, Object> logicalModel(String host) throws Exception {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        ICommonMetadataService cms = DataMgmtServiceFactory.createCommonMetadataService();
        cms.importEObjects(Arrays.<EObject>asList(host(host)), null);
        String schema = rid(cms, "/" + host + "/db/sch.sch");
        String table = rid(cms, "/" + host + "/db/sch/CUSTOMER.tbl");
        ASCLLogicalModelFactory f = ASCLLogicalModelFactory.eINSTANCE;
        // The logical model lives in namespace ns.HOST and holds an entity and a domain; the
        // domain's name qualifier dec adds a path level to its identity,
        // /ns.HOST/Sales/dec/Money.dom.
        LogicalModel lm = f.createLogicalModel();
        lm.setName("Sales");
        lm.setNamespace("ns." + host);
        Entity entity = f.createEntity();
        entity.setName("CUSTOMER");
        lm.getContains_LogicalConstruct().add(entity);
        Domain domain = f.createDomain();
        domain.setName("Money");
        domain.setNameQualifier("dec");
        lm.getContains_LogicalConstruct().add(domain);
        ISandboxClient client = SandboxClientFactory.createSandboxClient(null);
        try {
            // The logical model service works through this client, which the finally block
            // releases.
            ILogicalModelService lms = LogicalModelServiceFactory.getInstance().createService(client);
            r.put("imported", lms.importEObjects(Arrays.<EObject>asList(lm), null).getCreatedObjectRids().size());
            String model = one(lms, "/ns." + host + "/Sales.lm");
            String ent = one(lms, "/ns." + host + "/Sales/CUSTOMER.ent");
            r.put("found", Arrays.asList(model != null, ent != null, one(lms, "/ns." + host + "/Sales/dec/Money.dom") != null));
            // Links the model to the schema; "expected" adds the entity-to-table pair for the
            // shared name CUSTOMER, and "tables of entity" lists the DataCollections that
            // implement the entity.
            ImplementedByRids link = new ImplementedByRids(model, schema);
            lms.setImplementedByRelationship(Arrays.asList(link));
            r.put("status", lms.queryImplementedByStatus(link).getImplementedBySetRids());
            r.put("expected", Arrays.asList(link, new ImplementedByRids(ent, table)));
            r.put("tables of entity", lms.queryAssetsThatImplement(Arrays.asList(ent), ASCLModelPackage.eINSTANCE.getDataCollection()));
            r.put("exported", lms.exportByRids(Arrays.asList(model), null).getRidsOfExportedObjects().length);
            // Deletes the model by RID; the entity lookup after it shows whether the contained
            // entity went with it.
            r.put("deleted", lms.deleteByRids(Arrays.asList(model), null).size());
            r.put("entity after delete", one(lms, "/ns." + host + "/Sales/CUSTOMER.ent"));
        } finally {
            client.release();
        }
        return r;
    }

    /**
     * Looks up an identity string through an asset identity object initialized from it; returns
     * the first RID, or null when nothing matched, and ignores any further matches.
     */
    private static String one(ILogicalModelService lms, String identity) throws Exception {
        IAssetIdentity id = LogicalModelServiceFactory.getInstance().createAssetIdentity();
        id.initialize(identity);
        Collection<String> rids = lms.queryByIdentity(id);
        return rids.isEmpty() ? null : rids.iterator().next();
    }

    /** Merges table source of host's schema into table target; returns what the target and source hold after. */
    public static Map<String, Object> merge(String host) throws Exception {
        // Uses CUSTOMER_DUP as the source table's name.
        return merge(host, "CUSTOMER_DUP");
    }

    /**
     * Adds a third table, sourceName, with a short description to a new host tree; CUSTOMER is the
     * merge target and starts with no description, since host sets none.
     */
    public static Map<String, Object> merge(String host, String sourceName) throws Exception {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        ICommonMetadataService cms = DataMgmtServiceFactory.createCommonMetadataService();
        HostSystem h = host(host);
        // Reaches the schema through index 0 at each level, because host builds exactly one
        // database and one schema.
        DataSchema sch = ((Database) h.getHosts_DataStore().get(0)).getHas_DataSchema().get(0);
        DataCollection dup = ASCLModelFactory.eINSTANCE.createDataCollection();
        dup.setName(sourceName);
        dup.setShortDescription("customers, from the source");
        sch.getContains_DataGroup().add(dup);
        cms.importEObjects(Arrays.<EObject>asList(h), null);
        String source = rid(cms, "/" + host + "/db/sch/" + sourceName + ".tbl");
        String target = rid(cms, "/" + host + "/db/sch/CUSTOMER.tbl");
        ISandboxClient client = SandboxClientFactory.createSandboxClient(null);
        try {
            // Merges source into target; "changed" lists the target RIDs the merge reports as
            // altered.
            IAssetMergeResults result = DuplicateManagementServiceFactory.getInstance().createService(client)
                    .mergeAssets(source, target, AssetMergeOptions.DEFAULT);
            r.put("changed", result.getChangedTargetObjectRids());
            r.put("target", target);
        } finally {
            client.release();
        }
        // Exports target and source after the merge and records each contained DataCollection by
        // name with its short description, showing whether the source's description reached
        // CUSTOMER; a name seen twice keeps the last value.
        for (EObject o : cms.exportByRids(new String[] {target, source}, null).getEObjects()) {
            // The lambda turns the content iterator into an Iterable for the for-each loop.
            for (EObject c : (Iterable<EObject>) () -> o.eAllContents()) {
                if (c instanceof DataCollection) {
                    DataCollection t = (DataCollection) c;
                    r.put(t.getName(), t.getShortDescription());
                }
            }
        }
        return r;
    }

    /**
     * Saves a DataField of host's table CUSTOMER, a DataField and an OLAPHierarchy that belong to nothing, then
     * deletes the orphans; returns what deleteOrphans found (RID class name) and the fields and hierarchies left.
     */
    public static Map<String, Object> orphans(String host) throws Exception {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        ICommonMetadataService cms = DataMgmtServiceFactory.createCommonMetadataService();
        cms.importEObjects(Arrays.<EObject>asList(host(host)), null);
        String customer = rid(cms, "/" + host + "/db/sch/CUSTOMER.tbl");
        ISandboxClient client = SandboxClientFactory.createSandboxClient(null);
        try {
            // This field is attached to CUSTOMER as loaded through this client, so it has an
            // owner; the field and hierarchy made below are given none.
            DataField kept = ASCLModelFactory.eINSTANCE.createDataField();
            kept.setName("ID_" + host);
            kept.setOf_DataCollection((DataCollection) client.loadEObjectsByRid(Arrays.asList(customer),
                    "DataCollection", LoadObjectsByRidOptions.NO_PROXIES).get(0));
            DataField field = ASCLModelFactory.eINSTANCE.createDataField();
            field.setName("LOST_" + host);
            OLAPHierarchy hierarchy = ASCLBIFactory.eINSTANCE.createOLAPHierarchy();
            hierarchy.setName("Time_" + host);
            // All three are saved as new in one save, after which their RIDs can be read for the
            // expected list.
            client.markForSave(Arrays.<EObject>asList(kept, field, hierarchy), MarkForSaveOptions.ALL_OBJECTS_ARE_NEW);
            client.save(SaveOptions.DEFAULT);
            // Each entry is RID, class name and name separated by spaces, the same form found is
            // built in below; the field attached to CUSTOMER is not listed.
            r.put("expected", Arrays.asList(XMetaUtils.getRid(field) + " ASCLModel.DataField LOST_" + host,
                    XMetaUtils.getRid(hierarchy) + " ASCLModel.ASCLBI.OLAPHierarchy Time_" + host));
            List<String> found = new ArrayList<String>();
            // deleteOrphans returns what it removed; the second call at the end records how many
            // orphans it found that time.
            for (OrphanDetails o : cms.deleteOrphans()) {
                found.add(o.getRid() + " " + o.getClassName() + " " + o.getName());
            }
            r.put("found", found);
            // Names of all DataFields and OLAPHierarchies still stored after the delete, read with
            // this client.
            r.put("fields after", names(client, "select f.name from f in DataField", ASCLModelPackage.eNS_URI));
            r.put("hierarchies after", names(client, "select h.name from h in OLAPHierarchy", ASCLBIPackage.eNS_URI));
            r.put("found again", cms.deleteOrphans().length);
        } finally {
            client.release();
        }
        return r;
    }

    /**
     * Collects column 0 of each row, passing an empty parameter map since the queries have no
     * parameters.
     */
    private static List<Object> names(ISandboxClient client, String query, String nsUri) throws Exception {
        List<Object> names = new ArrayList<Object>();
        for (Object[] row : client.executeValueQuery(query, nsUri, ValueQueryOptions.DEFAULT, Collections.<String, Object>emptyMap())) {
            names.add(row[0]);
        }
        return names;
    }

    /**
     * Prints the title, then one indented key: value line per entry in the map's order.
     */
    private static void print(PrintStream out, String title, Map<String, Object> results) {
        out.println(title + ":");
        for (Map.Entry<String, Object> e : results.entrySet()) {
            out.println("  " + e.getKey() + ": " + e.getValue());
        }
    }
}
