/*
 * Checks the rules the data management services keep: identity strings built from in-memory model
 * objects and parsed back, the class pairs allowed for implemented-by links, the type,
 * multiplicity and valid values of custom attributes, renaming on a merge clash, the session
 * roles, escaping of the delimiter in identity components, and null query options. Tests that
 * reach the repository first call DataMgmtRepo.open, which builds the shared Derby repository once
 * per JVM and sets the session roles on each call. Each such test imports a host or names its
 * attributes with a suffix of its own, so one test's assets and definitions do not meet another's.
 */
package com.ibm.xmeta.datamgmt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.SandboxClientFactory;
import com.ibm.iis.xmeta.client.exception.runtime.AuthenticationException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.xmeta.datamgmt.ca.CustomAttributeAssetIdentity;
import com.ibm.xmeta.datamgmt.ca.CustomAttributeDetails;
import com.ibm.xmeta.datamgmt.ca.CustomAttributeServiceFactory;
import com.ibm.xmeta.datamgmt.ca.CustomAttributeValue;
import com.ibm.xmeta.datamgmt.ca.DataType;
import com.ibm.xmeta.datamgmt.ca.EnumValueDetails;
import com.ibm.xmeta.datamgmt.ca.ICustomAttributeService;
import com.ibm.xmeta.datamgmt.ca.ValidEnumerationDetail;
import com.ibm.xmeta.datamgmt.cm.CommonMetadataIdentity;
import com.ibm.xmeta.datamgmt.cm.ICommonMetadataService;
import com.ibm.xmeta.datamgmt.cm.impl.CmImplementedByProcessor;
import com.ibm.xmeta.datamgmt.lm.ILogicalModelService;
import com.ibm.xmeta.datamgmt.lm.LogicalModelIdentity;
import com.ibm.xmeta.datamgmt.lm.LogicalModelServiceFactory;
import com.ibm.xmeta.datamgmt.lm.impl.LmImplementedByProcessor;
import com.ibm.xmeta.exception.xmetaecore.IdentityComponentException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.junit.jupiter.api.Test;

import ASCLModel.ASCLModelFactory;
import ASCLModel.ASCLModelPackage;
import ASCLModel.DataCollection;
import ASCLModel.DataConnection;
import ASCLModel.DataFile;
import ASCLModel.DataItemDef;
import ASCLModel.DataSchema;
import ASCLModel.Database;
import ASCLModel.HostSystem;
import ASCLModel.PhysicalModel;
import ASCLModel.StoredProcedure;
import ASCLModel.ASCLLogicalModel.ASCLLogicalModelFactory;
import ASCLModel.ASCLLogicalModel.Domain;
import ASCLModel.ASCLLogicalModel.Entity;
import ASCLModel.ASCLLogicalModel.LogicalModel;

/** The rules the data management services rest on. */
class DataMgmtRulesTest {

    /**
     * Both are the EMF singletons of the model: F creates the objects, and P gives the EClasses
     * that custom attributes are defined on.
     */
    private static final ASCLModelFactory F = ASCLModelFactory.eINSTANCE;
    private static final ASCLModelPackage P = ASCLModelPackage.eINSTANCE;

    @Test
    void identityStringsOfEachAssetType() throws Exception {
        // Builds one containment tree in memory, with no repository: a host holding a database and
        // a data file, and a schema in the database. The physical model stands apart, and its
        // namespace takes the root of its identities in place of a host.
        HostSystem h = F.createHostSystem();
        h.setName("h");
        Database db = add(h.getHosts_DataStore(), F.createDatabase(), "db");
        DataSchema s = add(db.getHas_DataSchema(), F.createDataSchema(), "s");
        DataFile file = add(h.getHosts_DataStore(), F.createDataFile(), "f.csv");
        file.setPath("/data");
        PhysicalModel pm = F.createPhysicalModel();
        pm.setName("pm");
        pm.setNamespace("ns");
        DataItemDef item = add(s.getContains_DataItemDef(), F.createDataItemDef(), "i");
        item.setNameQualifier("q");
        DataItemDef pmItem = add(pm.getContains_DataItemDef(), F.createDataItemDef(), "pd");
        pmItem.setNameQualifier("pq");
        // Each key is the expected identity string, a space and the expected type, and the
        // LinkedHashMap keeps the cases in the order they are put. The same class gets a different
        // type and suffix from its container: a DataCollection is a DataCollectionFromDB (.tbl) in
        // a schema, a DataCollectionFromFile (.dcl) in a file and a DesignTable (.dtl) in a
        // physical model.
        Map<String, EObject> cases = new LinkedHashMap<String, EObject>();
        cases.put("/h.hst HostSystem", h);
        cases.put("/h/db.db Database", db);
        cases.put("/h/db/s.sch DataSchema", s);
        cases.put("/h/db/s/s2.sch DataSchema", add(s.getHasSub_DataSchema(), F.createDataSchema(), "s2"));
        cases.put("/h/db/s/t.tbl DataCollectionFromDB", add(s.getContains_DataGroup(), F.createDataCollection(), "t"));
        cases.put("/h/db/s/p.sp StoredProcedure", add(s.getContains_DataGroup(), F.createStoredProcedure(), "p"));
        // The name qualifier "q" becomes a component of its own before the item name, giving
        // /h/db/s/q/i.sdd.
        cases.put("/h/db/s/q/i.sdd DataItemDefFromSchema", item);
        cases.put("/h/db/c.dcn DataConnectionFromDB", add(db.getAccessedBy_DataConnection(), F.createDataConnection(), "c"));
        // The file's path /data comes before its name in one component, and its '/' is escaped by
        // a backslash so it is not read as a delimiter: /h/\/data/f.csv.fl.
        cases.put("/h/\\/data/f.csv.fl DataFile", file);
        cases.put("/h/\\/data/f.csv/ft.dcl DataCollectionFromFile", add(file.getContains_DataCollection(), F.createDataCollection(), "ft"));
        cases.put("/h/\\/data/f.csv/fc.fcn DataConnectionFromFile", add(file.getAccessedBy_DataConnection(), F.createDataConnection(), "fc"));
        cases.put("/ns/pm.pm PhysicalModel", pm);
        cases.put("/ns/pm/dt.dtl DesignTable", add(pm.getContains_DataGroup(), F.createDataCollection(), "dt"));
        cases.put("/ns/pm/dp.dp DesignProcedure", add(pm.getContains_DataGroup(), F.createStoredProcedure(), "dp"));
        cases.put("/ns/pm/pq/pd.pdd DataItemDefInPhysicalModel", pmItem);
        // Each case is checked both ways: once built from the object, then parsed back from its
        // own string, which must give the same string and type again.
        for (Map.Entry<String, EObject> c : cases.entrySet()) {
            CommonMetadataIdentity id = new CommonMetadataIdentity();
            id.initialize(c.getValue());
            assertEquals(c.getKey(), id.getIdentityString() + " " + id.getCommonMetadataType());
            CommonMetadataIdentity parsed = new CommonMetadataIdentity();
            parsed.initialize(id.getIdentityString());
            assertEquals(c.getKey(), parsed.getIdentityString() + " " + parsed.getCommonMetadataType());
        }

        // The logical model cases check the identity string alone; the domain's qualifier "dec"
        // adds a component, while the entity, which has none, adds none.
        ASCLLogicalModelFactory lf = ASCLLogicalModelFactory.eINSTANCE;
        LogicalModel lm = lf.createLogicalModel();
        lm.setName("Sales");
        lm.setNamespace("ns");
        Entity entity = lf.createEntity();
        entity.setName("Customer");
        Domain domain = lf.createDomain();
        domain.setName("Money");
        domain.setNameQualifier("dec");
        lm.getContains_LogicalConstruct().addAll(Arrays.asList(entity, domain));
        Map<String, EObject> lmCases = new LinkedHashMap<String, EObject>();
        lmCases.put("/ns/Sales.lm", lm);
        lmCases.put("/ns/Sales/Customer.ent", entity);
        lmCases.put("/ns/Sales/dec/Money.dom", domain);
        for (Map.Entry<String, EObject> c : lmCases.entrySet()) {
            LogicalModelIdentity id = new LogicalModelIdentity();
            id.initialize(c.getValue());
            assertEquals(c.getKey(), id.getIdentityString());
        }
    }

    /**
     * Sets the name, appends the object to the given containment list and returns it with its own
     * type, so one line both builds and places it; the lower-bounded wildcard lets a list typed
     * for a supertype take the object.
     */
    private static <T extends ASCLModel.MainObject> T add(java.util.List<? super T> list, T obj, String name) {
        obj.setName(name);
        list.add(obj);
        return obj;
    }

    @Test
    void implementedByRulesPerClassPair() throws Exception {
        // The rules of each processor map a source class to its target classes and the reference
        // that links them; names() renders them with class and reference names sorted at both
        // levels.
        assertEquals("{DataCollection={DataCollection=implementedBy_DataGroup}, "
                + "PhysicalModel={DataFile=implementedBy_DataFile, DataSchema=implementedBy_DataSchema}, "
                + "StoredProcedure={StoredProcedure=implementedBy_DataGroup}}",
                names(new CmImplementedByProcessor().getValidSourceTargetAssetTypes()));
        assertEquals("{Domain={DataItemDef=implementedBy_DataItemDef}, Entity={DataCollection=implementedBy_DataCollection}, "
                + "LogicalModel={DataSchema=implementedBy_DataSchema, PhysicalModel=implementedBy_PhysicalModel}, "
                + "Relationship={ForeignKey=implementedBy_ForeignKey}}",
                names(new LmImplementedByProcessor().getValidSourceTargetAssetTypes()));

        // A pair outside the rules is refused by the service: a schema is not implemented by a model.
        DataMgmtRepo.open();
        // The schema comes from the host built by DataMgmtExample.host and the model from a
        // namespace of this test; rid resolves each identity string to the repository id that the
        // service calls take.
        ICommonMetadataService cms = DataMgmtServiceFactory.createCommonMetadataService();
        PhysicalModel pm = F.createPhysicalModel();
        pm.setName("pm");
        pm.setNamespace("ns.rules");
        cms.importEObjects(Arrays.<EObject>asList(DataMgmtExample.host("ruleshost"), pm), null);
        String schema = DataMgmtExample.rid(cms, "/ruleshost/db/sch.sch");
        String model = DataMgmtExample.rid(cms, "/ns.rules/pm.pm");
        // With the schema as the first argument and the model as the second, the pair matches no
        // rule and is refused; the reverse order matches
        // PhysicalModel={DataSchema=implementedBy_DataSchema} above and sets one link.
        assertThrows(InvalidParameterException.class, () -> cms.setImplementedByRelationship(
                Arrays.asList(new ImplementedByRids(schema, model))));
        assertEquals(1, cms.setImplementedByRelationship(Arrays.asList(new ImplementedByRids(model, schema)))
                .getImplementedBySetRids().size());
    }

    /**
     * Copies the rules into TreeMaps keyed by name, so the string does not depend on the iteration
     * order of the processor's maps.
     */
    private static String names(Map<EClass, Map<EClass, EReference>> rules) {
        Map<String, Map<String, String>> names = new TreeMap<String, Map<String, String>>();
        for (Map.Entry<EClass, Map<EClass, EReference>> source : rules.entrySet()) {
            Map<String, String> targets = new TreeMap<String, String>();
            for (Map.Entry<EClass, EReference> target : source.getValue().entrySet()) {
                targets.put(target.getKey().getName(), target.getValue().getName());
            }
            names.put(source.getKey().getName(), targets);
        }
        return names.toString();
    }

    @Test
    void customAttributeValuesMustHaveTheDefinedTypeAndMultiplicity() throws Exception {
        DataMgmtRepo.open();
        ICommonMetadataService cms = DataMgmtServiceFactory.createCommonMetadataService();
        cms.importEObjects(Arrays.<EObject>asList(DataMgmtExample.host("typehost")), null);
        String table = DataMgmtExample.rid(cms, "/typehost/db/sch/CUSTOMER.tbl");
        // The client serves the custom attribute service, and the finally block releases it
        // whether or not the assertions pass.
        ISandboxClient client = SandboxClientFactory.createSandboxClient(null);
        try {
            ICustomAttributeService ca = CustomAttributeServiceFactory.getInstance().createService(client);
            // Defines a single-valued integer attribute on DataCollection; the host suffix in its
            // name matters because a second definition of the same name on that class is refused,
            // as the end of this test shows.
            CustomAttributeDetails rows = ca.createCustomAttribute(P.getDataCollection(), "Rows_typehost", "rows",
                    DataType.INTEGER, false, new ValidEnumerationDetail("none"), 0);
            // A value must match the definition: the string "12" is refused for an integer
            // attribute, and the collection of 1 and 2 is refused for a single-valued one; only
            // the int 12 is stored and read back.
            assertThrows(InvalidParameterException.class, () -> ca.setCustomAttributeValuesByRid(table,
                    Arrays.asList(CustomAttributeValue.createStringValue(rows.getRid(), null, "12"))));
            assertThrows(InvalidParameterException.class, () -> ca.setCustomAttributeValuesByRid(table,
                    Arrays.asList(CustomAttributeValue.createIntCollectionValue(rows.getRid(), null, Arrays.asList(1, 2)))));
            ca.setCustomAttributeValuesByRid(table, Arrays.asList(CustomAttributeValue.createIntValue(rows.getRid(), null, 12)));
            assertEquals(12, ca.getAllCustomAttributeValues(table).iterator().next().getIntegerValue());
            // An attribute in use takes a new description, but no new valid values.
            ca.updateCustomAttributeByRid(rows.getRid(), "row count", new ValidEnumerationDetail("none"), 0, false, "", null);
            assertEquals("row count", ca.queryCustomAttributeByRid(Arrays.asList(rows.getRid())).iterator().next().getDescription());
            ValidEnumerationDetail some = new ValidEnumerationDetail("some");
            some.setEnumValues(Arrays.asList(new EnumValueDetails("one", "1")));
            // Once the attribute holds the value 12, adding the valid value "one" as "1" is
            // refused, even with the description unchanged.
            assertThrows(InvalidParameterException.class, () -> ca.updateCustomAttributeByRid(rows.getRid(), "row count",
                    some, 0, false, "", null));
            // A text attribute has no valid values, whichever way it is defined.
            CustomAttributeDetails text = new CustomAttributeDetails(P.getDataCollection(), 0, "Notes_typehost", "notes",
                    DataType.TEXT, false, false, some, "", null);
            // The refused create leaves no definition behind: the next call defines Notes_typehost
            // under that very name, which would be refused if a definition of it existed.
            assertThrows(InvalidParameterException.class, () -> ca.createCustomAttribute(text));
            String notes = ca.createCustomAttribute(P.getDataCollection(), "Notes_typehost", "notes", DataType.TEXT, false,
                    new ValidEnumerationDetail("none"), 0).getRid();
            // Neither adding valid values nor an update may give the text attribute any.
            assertThrows(InvalidParameterException.class, () -> ca.addCustomAttributeEnumValues(notes, some));
            assertThrows(InvalidParameterException.class, () -> ca.updateCustomAttributeByRid(notes, "notes", some, 0, false, "", null));
            // A definition's details keep their valid values through serialization.
            CustomAttributeDetails plain = new CustomAttributeDetails();
            plain.setValueValidation(some);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            new ObjectOutputStream(bytes).writeObject(plain);
            CustomAttributeDetails read = (CustomAttributeDetails) new ObjectInputStream(
                    new ByteArrayInputStream(bytes.toByteArray())).readObject();
            assertEquals("1", ((ValidEnumerationDetail) read.getValueValidation()).getEnumValues().iterator().next().getValue());
            // A second attribute of the same name on the same class is refused.
            assertThrows(InvalidParameterException.class, () -> ca.createCustomAttribute(P.getDataCollection(),
                    "Rows_typehost", "again", DataType.STRING, false, new ValidEnumerationDetail("none"), 0));
        } finally {
            client.release();
        }
    }

    @Test
    void mergeRenamesTheSourceWhileItsIdentityClashesWithTheTarget() throws Exception {
        DataMgmtRepo.open();
        // "CUSTOMER " and "CUSTOMER" are two tables, but the same identity once trimmed.
        Map<String, Object> r = DataMgmtExample.merge("clashhost", "CUSTOMER ");
        assertEquals("customers, from the source", r.get("CUSTOMER"));
        assertEquals("customers, from the source", r.get("CUSTOMER "));  // renamed back after the merge
        assertNull(r.get("CUSTOMER mod"));
    }

    @Test
    void aUserWithoutTheConfiguredRolesIsRefused() throws Exception {
        DataMgmtRepo.open();
        ICommonMetadataService cms = DataMgmtServiceFactory.createCommonMetadataService();
        cms.importEObjects(Arrays.<EObject>asList(DataMgmtExample.host("securehost")), null);
        // The service reads the roles from this property on each call: Guest may not query, and
        // SuiteUser may query but not delete. The finally block puts the suite roles back before
        // the last delete and for any test that runs later in this JVM.
        try {
            System.setProperty("xmeta.session.roles", "Guest");
            assertThrows(AuthenticationException.class, () -> cms.queryByIdentityString("/securehost.hst"));
            System.setProperty("xmeta.session.roles", "SuiteUser");  // may read, may not delete
            assertNotNull(DataMgmtExample.rid(cms, "/securehost.hst"));
            assertThrows(AuthenticationException.class, () -> cms.deleteByIdentityString("/securehost.hst", null));
        } finally {
            System.setProperty("xmeta.session.roles", DataMgmtRepo.ROLES);
        }
        // With the suite roles back, the delete succeeds and returns one element, the size of the
        // one-element list it is compared with.
        assertEquals(Collections.singletonList("/securehost.hst").size(),
                cms.deleteByIdentityString("/securehost.hst", null).length);
    }

    @Test
    void aComponentEndingInTheDelimiterIsEscapedNotEmpty() throws Exception {
        // A model named "Sales/" gives "Sales\/" followed by the delimiter: no empty component.
        ASCLLogicalModelFactory lf = ASCLLogicalModelFactory.eINSTANCE;
        LogicalModel lm = lf.createLogicalModel();
        // The model's name ends in the delimiter itself.
        lm.setName("Sales/");
        lm.setNamespace("ns");
        Entity entity = lf.createEntity();
        entity.setName("Customer");
        lm.getContains_LogicalConstruct().add(entity);
        LogicalModelIdentity id = new LogicalModelIdentity();
        id.initialize(entity);
        // In Java source "\\/" is a backslash and a slash, so the string is
        // /ns/Sales\//Customer.ent: the escaped slash ends the model name and the slash after it
        // is the delimiter.
        assertEquals("/ns/Sales\\//Customer.ent", id.getIdentityString());
        LogicalModelIdentity parsed = new LogicalModelIdentity();
        parsed.initialize(id.getIdentityString());
        assertEquals(id.getIdentityString(), parsed.getIdentityString());
        // "\\" is an escaped backslash, so the '/' after it is a delimiter and the component empty.
        for (String bad : new String[] { "/ns/Sales//Customer.ent", "/ns/Sales\\\\//.lm" }) {
            // The first string has two delimiters with nothing between them; each case passes
            // itself as the failure message, so a failure names its string.
            assertThrows(IdentityComponentException.class, () -> new LogicalModelIdentity().initialize(bad), bad);
        }
    }

    @Test
    void noQueryOptionsMeansTheDefaultOnes() throws Exception {
        DataMgmtRepo.open();
        ICommonMetadataService cms = DataMgmtServiceFactory.createCommonMetadataService();
        cms.importEObjects(Arrays.<EObject>asList(DataMgmtExample.host("optshost")), null);
        // With null options the host is still found, as one result.
        assertEquals(1, cms.queryByIdentityString("/optshost.hst", null).size());
        ISandboxClient client = SandboxClientFactory.createSandboxClient(null);
        try {
            LogicalModel lm = ASCLLogicalModelFactory.eINSTANCE.createLogicalModel();
            lm.setName("Opts");
            lm.setNamespace("ns.optshost");
            ILogicalModelService lms = LogicalModelServiceFactory.getInstance().createService(client);
            lms.importEObjects(Arrays.<EObject>asList(lm), null);
            // This identity comes from the factory and is initialized from a string, then queried
            // with null options.
            IAssetIdentity id = LogicalModelServiceFactory.getInstance().createAssetIdentity();
            id.initialize("/ns.optshost/Opts.lm");
            assertEquals(1, lms.queryByIdentity(id, null).size());

            ICustomAttributeService ca = CustomAttributeServiceFactory.getInstance().createService(client);
            CustomAttributeDetails owner = ca.createCustomAttribute(P.getDataCollection(), "Owner_optshost", "owner",
                    DataType.STRING, false, new ValidEnumerationDetail("none"), 0);
            CustomAttributeAssetIdentity caId = CustomAttributeServiceFactory.getInstance().createAssetIdentity();
            // This identity is initialized from the rid through the client; the query with
            // DataMgmtQueryOptions.DEFAULT must return as many definitions as the query with null.
            caId.initializeWithRid(client, owner.getRid());
            assertEquals(ca.queryCustomAttributeByIdentity(caId, DataMgmtQueryOptions.DEFAULT).size(),
                    ca.queryCustomAttributeByIdentity(caId, null).size());
        } finally {
            client.release();
        }
    }
}
