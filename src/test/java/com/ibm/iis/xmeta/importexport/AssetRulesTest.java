/*
 * Checks, each on its own in-memory repositories, the rules asset export and import rest on:
 * closure, identity matching and its case rules, merge actions, duplicate identities and link
 * points. Each test builds ASCLModel objects with AssetRepos.make, saves them with AssetRepos.save
 * (which records every saved object's name by RID), exports by RID from one repository and imports
 * the XMI bytes into another by name. Results are compared as sorted names through
 * AssetRepos.names, so an object counts only if it was saved through AssetRepos.save. Imported
 * objects keep their exported RIDs: the merge test loads A's schema RID from repository B.
 */
package com.ibm.iis.xmeta.importexport;

import static com.ibm.iis.xmeta.importexport.AssetRepos.add;
import static com.ibm.iis.xmeta.importexport.AssetRepos.client;
import static com.ibm.iis.xmeta.importexport.AssetRepos.get;
import static com.ibm.iis.xmeta.importexport.AssetRepos.load;
import static com.ibm.iis.xmeta.importexport.AssetRepos.make;
import static com.ibm.iis.xmeta.importexport.AssetRepos.names;
import static com.ibm.iis.xmeta.importexport.AssetRepos.rid;
import static com.ibm.iis.xmeta.importexport.AssetRepos.save;
import static com.ibm.iis.xmeta.importexport.AssetRepos.set;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.option.LoadObjectsByRidOptions;
import com.ibm.iis.xmeta.importexport.exception.AssetImportDataException;
import com.ibm.iis.xmeta.importexport.exception.DuplicateIdentityException;
import com.ibm.iis.xmeta.importexport.exception.UnresolvedLinkPointException;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.xmeta.service.importexport.enhanced.AssetImportObjectEnhanced;
import com.ibm.xmeta.service.importexport.enhanced.IdentityHelperEnhanced;
import com.ibm.xmeta.service.importexport.enhanced.IdentityHelperHybrid;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.MergeAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.ReferenceMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.junit.jupiter.api.Test;

/**
 * The rules the export/import round trip rests on, each on its own in-memory repositories: closure
 * rules, match by identity with the case rules, merge actions, duplicate identities, link points.
 */
public class AssetRulesTest {

    /**
     * Makes rule objects in memory only; they take effect by being handed to export or import
     * options and are never saved.
     */
    private static final XMetaImportExportFactory RULES = XMetaImportExportFactory.eINSTANCE;

    /** A host HOST1 with database DB1 and schema S1 holding table T1; returns {host, db, schema, table}. */
    private static EObject[] hostTree(ISandboxClient client) throws Exception {
        // Objects are unsaved; saving tree[0] saves the whole chain, since each is contained in
        // the one before.
        EObject host = make(client, "HostSystem", "HOST1", null, null);
        EObject db = make(client, "Database", "DB1", host, "hosts_DataStore");
        EObject schema = make(client, "DataSchema", "S1", db, "has_DataSchema");
        EObject table = make(client, "DataCollection", "T1", schema, "contains_DataGroup");
        return new EObject[] { host, db, schema, table };
    }

    /**
     * Gives "[exported] [link points]" as sorted names; a RID with no recorded name shows as the
     * RID itself.
     */
    private static String export(ISandboxClient client, EObject seed, AssetExportOptions options) throws Exception {
        IAssetExportResult r = AssetImportExportClientFactory.createAssetExportClient(client)
                .exportEObjects(Collections.singletonList(rid(seed)), options);
        return names(r.getRidsOfExportedObjects()) + " " + names(r.getRidsOfLinkPoints());
    }

    /**
     * DEFAULT options, so the closure rules registered for ASCLModel decide what goes into the
     * XMI.
     */
    private static byte[] xmi(ISandboxClient client, EObject seed) throws Exception {
        return AssetImportExportClientFactory.createAssetExportClient(client)
                .exportXmi(Collections.singletonList(rid(seed)), AssetExportOptions.DEFAULT).getXmiBytes();
    }

    private static IAssetImportResult importInto(String repository, byte[] xmi, AssetImportOptions options)
            throws Exception {
        // A new client is opened on the repository by name for each import.
        return AssetImportExportClientFactory.createAssetImportClient(client(repository)).importXmi(xmi, options);
    }

    @Test
    public void closureRulesContainedReferencedMandatory() throws Exception {
        ISandboxClient a = AssetRepos.create("clA");
        EObject[] tree = hostTree(a);
        // C1 is contained by DB1 and also referenced by T1, so exporting from S1 reaches it only
        // through a reference.
        EObject conn = make(a, "DataConnection", "C1", tree[1], "accessedBy_DataConnection");
        add(tree[3], "importedVia_DataConnection", conn);
        // P1 has no container, so it is passed to save as a root of its own.
        EObject principal = make(a, "Principal", "P1", null, null);
        // No name is set, so the name map records this object by its class name, which is how it
        // appears as ContactAssignment below.
        EObject assignment = make(a, "ContactAssignment", null, tree[2], "has_ContactAssignment");
        set(assignment, "assigns_Principal", principal);
        save(a, tree[0], principal, assignment);

        // contained objects are included; exported as (objects) (link points)
        assertEquals("[C1, DB1, HOST1, S1, T1] []", export(a, tree[0], AssetExportOptions.DEFAULT));
        // referenced objects outside the closure are link points, containers included ...
        assertEquals("[S1, T1] [C1, ContactAssignment, DB1, HOST1]",
                export(a, tree[2], AssetExportOptions.CLOSURE_RULES_DEFAULT));
        // ... unless the registered default rules of ASCLModel exclude the reference
        assertEquals("[S1, T1] [DB1, HOST1]", export(a, tree[2], AssetExportOptions.DEFAULT));
        // a mandatory reference (assigns_Principal is required) is included when the rules say so
        assertEquals("[ContactAssignment] [DB1, HOST1, P1, S1]",
                export(a, assignment, AssetExportOptions.CLOSURE_RULES_INCLUDE_CONTAINED));
        // Against the line above, only P1 moves from the link points to the exported objects.
        assertEquals("[ContactAssignment, P1] [DB1, HOST1, S1]",
                export(a, assignment, AssetExportOptions.CLOSURE_RULES_INCLUDE_CONTAINED_AND_MANDATORY));
        // a runtime rule includes a referenced object
        AssetClosureRules rules = RULES.createAssetClosureRules();
        // Seeded at S1, this rule adds ContactAssignment and its P1 to the export; C1 turns up
        // again as a link point, as under CLOSURE_RULES_DEFAULT and unlike DEFAULT.
        ForwardReferenceRule rule = RULES.createForwardReferenceRule();
        rule.setEReference((EReference) tree[2].eClass().getEStructuralFeature("has_ContactAssignment"));
        rule.setTargetObjectAction(ClosureAction.INCLUDE);
        rules.getForwardReferenceRules().add(rule);
        AssetExportOptions options = new AssetExportOptions();
        options.setAssetClosureStrategy(new RuleDrivenClosureStrategy(rules));
        assertEquals("[ContactAssignment, P1, S1, T1] [C1, DB1, HOST1]", export(a, tree[2], options));
    }

    /**
     * Runs the hybrid identity helper for an unsaved probe object against the client's repository
     * and gives the matched object's name, or "-" when nothing matches.
     */
    private static String match(ISandboxClient client, EObject obj, MatchByCaseEnum matchByCase) throws Exception {
        // the options the common metadata service matches with
        IdentityMatchOptions options = new IdentityMatchOptions();
        options.setUse_like(true);
        options.setProxyStrategy(ProxyStrategy.ROOT_ONLY);
        options.setClientCMS(true);
        options.setMatchByCase(matchByCase);
        // The probe is wrapped as a REAL import object so the helper looks for its match.
        AssetImportObjectEnhanced aio = new AssetImportObjectEnhanced(obj, AssetImportObjectEnhanced.REAL);
        new IdentityHelperHybrid(client).findMatchObject(aio, options);
        return aio.getMatchingObject() == null ? "-" : (String) get(aio.getMatchingObject(), "name");
    }

    @Test
    public void matchByIdentityWithCaseRules() throws Exception {
        ISandboxClient b = AssetRepos.create("caseB");
        EObject[] tree = hostTree(b);
        save(b, tree[0]);
        EClass hostClass = tree[0].eClass();
        EClass dbClass = tree[1].eClass();
        // Probes come from the plain package factory and are never saved; only the saved HOST1
        // tree is in the repository.
        EObject host = hostClass.getEPackage().getEFactoryInstance().create(hostClass);
        set(host, "name", "host1");
        EObject hostExact = hostClass.getEPackage().getEFactoryInstance().create(hostClass);
        set(hostExact, "name", "HOST1");
        EObject db = dbClass.getEPackage().getEFactoryInstance().create(dbClass);
        set(db, "name", "db1");
        // db1 sits under a host named exactly HOST1, so only the database's own name tests the
        // case rule.
        add(hostExact, "hosts_DataStore", db);
        ISandboxClient c = client("caseB");
        List<String> found = new ArrayList<String>();
        // Values come in declaration order, which the expected list follows: DEFAULT matches host1
        // to HOST1 but not db1 to DB1, CASE_INSENSITIVE matches both, CASE_SENSITIVE neither.
        for (MatchByCaseEnum m : MatchByCaseEnum.values()) {
            found.add(m + " " + match(c, host, m) + " " + match(c, db, m));
        }
        // by default only host systems match regardless of case
        assertEquals(List.of("DEFAULT_MATCH HOST1 -", "CASE_INSENSITIVE_MATCH HOST1 DB1",
                "CASE_SENSITIVE_MATCH - -"), found);
    }

    @Test
    public void matchByIdentityThroughReferencedObject() throws Exception {
        ISandboxClient a = AssetRepos.create("refA");
        EObject[] tree = hostTree(a);
        save(a, tree[0]);
        // B holds the same names under other RIDs, so only a match by identity can pair them.
        ISandboxClient b = AssetRepos.create("refB");
        save(b, hostTree(b)[0]);
        // A's DB1 on HOST1 is found in B by identity, which takes in the database's host
        AssetImportObjectEnhanced aio = new AssetImportObjectEnhanced(tree[1], AssetImportObjectEnhanced.REAL);
        // Default match options; A's DB1 is identified through its name together with its host
        // HOST1.
        new IdentityHelperEnhanced(client("refB")).findMatchObject(aio, new IdentityMatchOptions());
        assertEquals("DB1", get(aio.getMatchingObject(), "name"));
    }

    @Test
    public void mergeActionsPerAttributeAndReference() throws Exception {
        ISandboxClient a = AssetRepos.create("mgA");
        EObject[] tree = hostTree(a);
        save(a, tree[0]);
        String schemaRid = rid(tree[2]);
        ISandboxClient b = AssetRepos.create("mgB");
        EObject hostB = make(b, "HostSystem", "HOST1", null, null);
        make(b, "Database", "DB1", hostB, "hosts_DataStore");
        save(b, hostB);
        // The first import creates S1 and T1 in B under A's RIDs and pairs A's DB1 and HOST1 with
        // B's own.
        importInto("mgB", xmi(a, tree[2]), AssetImportOptions.DEFAULT);

        // A new client reads the imported schema.
        b = client("mgB");
        EObject schemaB = b.loadEObjectsByRid(schemaRid, AssetRepos.ASCL, new LoadObjectsByRidOptions());
        set(schemaB, "shortDescription", "B");
        make(b, "DataCollection", "T9", schemaB, "contains_DataGroup");
        // B now differs from A: shortDescription is "B" and the schema also holds T9.
        save(b, schemaB);
        set(tree[2], "shortDescription", "A");
        set(tree[2], "longDescription", "A long");
        // A's side changes both descriptions, so each attribute shows which side its rule takes.
        save(a, tree[2]);
        byte[] xmi = xmi(a, tree[2]);

        AssetMergeRules rules = RULES.createAssetMergeRules();
        // Features without a rule of their own fall to this global default, which takes the
        // imported value: longDescription becomes "A long".
        rules.setGlobalDefaultRule(RULES.createGlobalDefaultMergeRule());
        AttributeMergeRule keep = RULES.createAttributeMergeRule();
        keep.setEAttribute((EAttribute) tree[2].eClass().getEStructuralFeature("shortDescription"));
        // EXISTING_DATA keeps B's "B" despite A's "A".
        keep.setMergeAction(MergeAction.EXISTING_DATA);
        rules.getAttributeRules().add(keep);
        ReferenceMergeRule combine = RULES.createReferenceMergeRule();
        combine.setEReference((EReference) tree[2].eClass().getEStructuralFeature("contains_DataGroup"));
        // COMBINED_DATA joins both sides' tables, giving T1 from A and T9 from B.
        combine.setMergeAction(MergeAction.COMBINED_DATA);
        rules.getReferenceRules().add(combine);
        AssetImportOptions options = new AssetImportOptions();
        options.setAssetMergeRule(rules);
        importInto("mgB", xmi, options);
        EObject merged = load("mgB", schemaRid);
        assertEquals("B A long [T1, T9]", describe(merged));

        // the default rules take the imported data: T9 is displaced (and deleted)
        IAssetImportResult r = importInto("mgB", xmi, AssetImportOptions.DEFAULT);
        // Under DEFAULT the imported list wins, so T9, absent from A's export, is reported as
        // displaced.
        assertEquals(List.of("T9"), names(r.getDisplacedObjectRids()));
        assertEquals("A A long [T1]", describe(load("mgB", schemaRid)));
    }

    /**
     * Gives "shortDescription longDescription [sorted table names]", e.g. "B A long [T1, T9]".
     */
    private static String describe(EObject schema) {
        List<String> tables = new ArrayList<String>();
        for (Object t : (List<?>) get(schema, "contains_DataGroup")) {
            tables.add((String) get((EObject) t, "name"));
        }
        Collections.sort(tables);
        return get(schema, "shortDescription") + " " + get(schema, "longDescription") + " " + tables;
    }

    @Test
    public void duplicateIdentityIsAnError() throws Exception {
        ISandboxClient a = AssetRepos.create("dupA");
        EObject host = make(a, "HostSystem", "DUP", null, null);
        save(a, host);
        ISandboxClient b = AssetRepos.create("dupB");
        // Two uncontained hosts named DUP in B give A's DUP two candidate matches.
        save(b, make(b, "HostSystem", "DUP", null, null), make(b, "HostSystem", "DUP", null, null));
        byte[] xmi = xmi(a, host);

        AssetImportDataException e = assertThrows(AssetImportDataException.class,
                () -> importInto("dupB", xmi, AssetImportOptions.DEFAULT));
        // Exactly one problem is reported, for the single imported object.
        assertEquals(1, e.getProblems().length);
        assertInstanceOf(DuplicateIdentityException.class, e.getProblems()[0]);

        AssetImportOptions tolerate = new AssetImportOptions();
        // With tolerance the import goes through and reports the ambiguous identity in its result
        // instead of throwing.
        tolerate.setTolerateDuplicateIdentity(true);
        IAssetImportResult r = importInto("dupB", xmi, tolerate);
        assertEquals(1, r.getDuplicateIdentityRids().size());
    }

    @Test
    public void linkPointsKeptUnresolvedThenResolved() throws Exception {
        ISandboxClient a = AssetRepos.create("lpA");
        EObject[] tree = hostTree(a);
        save(a, tree[0]);
        byte[] schemaXmi = xmi(a, tree[2]);
        // lpB stays empty; its client is not needed, since imports open their own.
        AssetRepos.create("lpB");

        // the schema's database and host are link points that match nothing in an empty repository
        AssetImportDataException e = assertThrows(AssetImportDataException.class,
                () -> importInto("lpB", schemaXmi, AssetImportOptions.DEFAULT));
        // One problem per unmatched link point, DB1 and HOST1; only the first is checked for its
        // type.
        assertEquals(2, e.getProblems().length);
        assertInstanceOf(UnresolvedLinkPointException.class, e.getProblems()[0]);

        AssetImportOptions tolerate = new AssetImportOptions();
        tolerate.setTolerateUnresolvedLinkPoints(true);
        // Tolerating unresolved link points stores S1 and T1 and keeps DB1 and HOST1 as unresolved
        // link points.
        IAssetImportResult r = importInto("lpB", schemaXmi, tolerate);
        assertEquals("[S1, T1] [DB1, HOST1]",
                names(r.getCreatedObjectRids()) + " " + names(r.getUnresolvedLinkPointRids()));

        // importing the host later resolves the stored link points: the schema now has its database
        r = importInto("lpB", xmi(a, tree[0]), AssetImportOptions.DEFAULT);
        // Only DB1 and HOST1 are created; S1 and T1 already exist in lpB and are not created
        // again.
        assertEquals(List.of("DB1", "HOST1"), names(r.getCreatedObjectRids()));
        // The schema loaded from lpB now reaches DB1 through of_Database, so the stored link point
        // was resolved by the later import.
        assertEquals("DB1", get((EObject) get(load("lpB", rid(tree[2])), "of_Database"), "name"));
    }
}
