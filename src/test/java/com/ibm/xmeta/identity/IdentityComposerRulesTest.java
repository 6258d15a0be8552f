/*
 * Builds identity definitions in memory for classes of the generated ASCLModel, serves them
 * through a map-backed IIdentityProvider, and checks the strings produced by the composer from
 * IdentityFactory. A definition is an optional ReferencedIdentity (references plus a selection op)
 * followed by AttributeValue components, and the expected strings show each component adding a
 * ":"-led part, with a reference part expanding to the identity of the object it reaches. The
 * tests cover XOR and OR selection, the exceptions for bad or missing definitions, an object
 * reached twice, a many-valued attribute, and the match comparator without a definition.
 */
package com.ibm.xmeta.identity;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.iis.xmeta.client.identity.*;
import com.ibm.xmeta.model.XMetaIdentity.*;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.*;
import org.junit.jupiter.api.Test;

import ASCLModel.*;
import ASCLModel.ASCLModelPackage.Literals;

/**
 * Identity strings, by which asset import matches incoming objects to stored ones: the composer
 * from IdentityFactory on identity definitions of a generated model.
 */
class IdentityComposerRulesTest {

    private static final ASCLModelFactory F = ASCLModelFactory.eINSTANCE;
    private static final XMetaIdentityFactory I = XMetaIdentityFactory.eINSTANCE;

    /**
     * Keyed by exact class; the provider ignores searchInherited, so a subclass finds nothing
     * unless defined itself.
     */
    private final Map<EClass, IdentityDefinition> defs = new HashMap<EClass, IdentityDefinition>();
    private final IIdentityProvider provider = new IIdentityProvider() {
        @Override
        public IdentityDefinition getIdentityDefinition(EObject eobj) {
            // An object whose class has no entry gets null, which the tests expect to end in
            // UndefinedIdentityException.
            return defs.get(eobj.eClass());
        }

        @Override
        public Object getIdentityDefinitionObject(EClass eClass, boolean searchInherited) {
            return defs.get(eClass);
        }
    };

    /**
     * The reference component, when refs is non-empty, is added before the attributes, and
     * attributes keep argument order; that order is the order of parts in the identity string. op
     * is only used when refs is non-empty, so null is passed otherwise.
     */
    private void define(EClass eClass, SelectionOp op, EReference[] refs, EAttribute... attrs) {
        IdentityDefinition def = I.createIdentityDefinition();
        if (refs.length > 0) {
            ReferencedIdentity ref = I.createReferencedIdentity();
            ref.setRefSelection(op);
            for (EReference r : refs) {
                ref.getEReferences().add(r);
            }
            def.getIdentityComponents().add(ref);
        }
        for (EAttribute a : attrs) {
            AttributeValue av = I.createAttributeValue();
            av.setEAttribute(a);
            def.getIdentityComponents().add(av);
        }
        // put replaces an earlier definition for the same class, which one test relies on when it
        // redefines Database.
        defs.put(eClass, def);
    }

    private static <T extends MainObject> T named(T obj, String name) {
        obj.setName(name);
        return obj;
    }

    @Test
    void identityFollowsContainersAndAttributes() throws Exception {
        // HostSystem's identity is only its name, giving ":h1".
        define(Literals.HOST_SYSTEM, null, new EReference[0], Literals.MAIN_OBJECT__NAME);
        define(Literals.DATABASE, SelectionOp.XOR, new EReference[] { Literals.DATA_STORE__HOSTED_BY_HOST_SYSTEM },
                Literals.MAIN_OBJECT__NAME, Literals.DATABASE__DBMS);
        // A schema is either in a database or in another schema: the one that is set counts
        define(Literals.DATA_SCHEMA, SelectionOp.XOR,
                new EReference[] { Literals.DATA_SCHEMA__OF_DATABASE, Literals.DATA_SCHEMA__IS_SUB_OF_DATA_SCHEMA },
                Literals.MAIN_OBJECT__NAME);
        IIdentityComposer composer = IdentityFactory.createIdentityComposer(provider);

        HostSystem host = named(F.createHostSystem(), "h1");
        Database db = named(F.createDatabase(), "db1");
        // The identities below show that once db is in host's list, db's hostedBy reference
        // reaches host.
        host.getHosts_DataStore().add(db);
        DataSchema schema = named(F.createDataSchema(), "s1");
        db.getHas_DataSchema().add(schema);
        DataSchema sub = named(F.createDataSchema(), "sub");
        schema.getHasSub_DataSchema().add(sub);

        assertEquals(":h1", composer.composeIdentity(host));
        // An unset attribute keeps its place as a lone delimiter
        assertEquals(":h1:db1:", composer.composeIdentity(db));
        db.setDBMS("DB2");
        // The reference part expands to ":h1", then name ":db1", then DBMS ":DB2".
        assertEquals(":h1:db1:DB2", composer.composeIdentity(db));
        // The schema has ofDatabase set and its sub-schema reference unset, so XOR picks the
        // database: ":h1:db1:DB2" plus ":s1".
        assertEquals(":h1:db1:DB2:s1", composer.composeIdentity(schema));
        // sub reaches schema through its sub-schema reference, so it inherits the whole chain and
        // adds ":sub".
        assertEquals(":h1:db1:DB2:s1:sub", composer.composeIdentity(sub));
        // No container: the reference component is a lone delimiter
        assertEquals("::s1", composer.composeIdentity(named(F.createDataSchema(), "s1")));
        // An explicit definition overrides the provider's
        assertEquals(":db1", composer.composeIdentity(db, defs.get(Literals.HOST_SYSTEM)));
    }

    @Test
    void xorViolationsAndMissingOrBadDefinitionsAreRejected() throws Exception {
        // Principal and HostSystem carry only a name; ContactAssignment has no attribute, so its
        // identity is that of the single reference XOR selects.
        define(Literals.PRINCIPAL, null, new EReference[0], Literals.MAIN_OBJECT__NAME);
        define(Literals.HOST_SYSTEM, null, new EReference[0], Literals.MAIN_OBJECT__NAME);
        define(Literals.CONTACT_ASSIGNMENT, SelectionOp.XOR, new EReference[] {
                Literals.CONTACT_ASSIGNMENT__ASSIGNS_PRINCIPAL, Literals.CONTACT_ASSIGNMENT__ASSIGNED_FOR_COMMON_OBJECT });
        IIdentityComposer composer = IdentityFactory.createIdentityComposer(provider);

        Principal p = named(F.createPrincipal(), "ann");
        HostSystem host = named(F.createHostSystem(), "h1");
        ContactAssignment ca = F.createContactAssignment();
        ca.setAssigns_Principal(p);
        // Only the principal is set, so the identity is the principal's, ":ann".
        assertEquals(":ann", composer.composeIdentity(ca));
        ca.setAssignedFor_CommonObject(host);
        // Both XOR references now have a value, which the composer must reject.
        assertThrows(IdentityXorException.class, () -> composer.composeIdentity(ca));
        // With OR the first reference with a value wins
        ((ReferencedIdentity) defs.get(Literals.CONTACT_ASSIGNMENT).getIdentityComponents().get(0)).setRefSelection(SelectionOp.OR);
        assertEquals(":ann", composer.composeIdentity(ca));

        // A class without a definition, and an attribute that is not the object's
        assertThrows(UndefinedIdentityException.class, () -> composer.composeIdentity(F.createDatabase()));
        // Database is redefined with only DBMS, an attribute HostSystem does not have.
        define(Literals.DATABASE, null, new EReference[0], Literals.DATABASE__DBMS);
        // Composing host with the Database definition names an attribute outside host's class, so
        // the definition is invalid for it.
        assertThrows(InvalidIdentityDefinitionException.class, () -> composer.composeIdentity(host, defs.get(Literals.DATABASE)));
        // With a null provider no definition can be found at all.
        assertThrows(UndefinedIdentityException.class, () -> IdentityFactory.createIdentityComposer(null).composeIdentity(host));
    }

    @Test
    void anObjectReachedTwiceKeepsItsIdentity() throws Exception {
        define(Literals.HOST_SYSTEM, null, new EReference[0], Literals.MAIN_OBJECT__NAME);
        define(Literals.DATABASE, SelectionOp.OR, new EReference[] { Literals.DATA_STORE__HOSTED_BY_HOST_SYSTEM },
                Literals.MAIN_OBJECT__NAME);
        // Both identity references of the schema lead to the same database
        define(Literals.DATA_SCHEMA, SelectionOp.OR, new EReference[] { Literals.DATA_SCHEMA__OF_DATABASE });
        // A second reference component over the same ofDatabase reference follows the first, so
        // the database's identity appears twice.
        ReferencedIdentity again = I.createReferencedIdentity();
        again.setRefSelection(SelectionOp.OR);
        again.getEReferences().add(Literals.DATA_SCHEMA__OF_DATABASE);
        defs.get(Literals.DATA_SCHEMA).getIdentityComponents().add(again);
        define(Literals.CONTACT_ASSIGNMENT, SelectionOp.OR, new EReference[] { Literals.CONTACT_ASSIGNMENT__ASSIGNED_FOR_COMMON_OBJECT });
        IIdentityComposer composer = IdentityFactory.createIdentityComposer(provider);

        HostSystem host = named(F.createHostSystem(), "h1");
        Database db = named(F.createDatabase(), "db1");
        host.getHosts_DataStore().add(db);
        DataSchema schema = named(F.createDataSchema(), "s1");
        db.getHas_DataSchema().add(schema);
        ContactAssignment ca = F.createContactAssignment();
        ca.setAssignedFor_CommonObject(schema);

        // The schema has no attribute component, so it is the database identity ":h1:db1" twice
        // and its own name is absent.
        assertEquals(":h1:db1:h1:db1", composer.composeIdentity(schema));
        // ca's identity is the identity of the schema it reaches, equal to the schema composed
        // directly.
        assertEquals(":h1:db1:h1:db1", composer.composeIdentity(ca));
    }

    @Test
    @SuppressWarnings("unchecked")
    void aManyValuedIntegerAttributeIsSortedAndJoined() throws Exception {
        EPackage pkg = EcoreFactory.eINSTANCE.createEPackage();
        pkg.setName("sizes");
        pkg.setNsURI("http:///IdentityComposerRulesTest/sizes.ecore");
        EClass box = EcoreFactory.eINSTANCE.createEClass();
        box.setName("Box");
        pkg.getEClassifiers().add(box);
        EAttribute sizes = EcoreFactory.eINSTANCE.createEAttribute();
        sizes.setName("sizes");
        sizes.setEType(EcorePackage.Literals.EINTEGER_OBJECT);
        // Unbounded upper bound makes sizes a list of Integer objects.
        sizes.setUpperBound(ETypedElement.UNBOUNDED_MULTIPLICITY);
        box.getEStructuralFeatures().add(sizes);
        define(box, null, new EReference[0], sizes);

        EObject obj = pkg.getEFactoryInstance().create(box);
        ((List<Object>) obj.eGet(sizes)).addAll(Arrays.asList(3, 1, 2));
        // The composer sorts the values and puts ":" before each: 1, 2, 3 give ":1:2:3".
        assertEquals(":1:2:3", IdentityFactory.createIdentityComposer(provider).composeIdentity(obj));
    }

    @Test
    void objectsOfAClassWithoutDefinitionDoNotMatchByAttributes() throws Exception {
        IdentityMatchComparator comparator = new IdentityMatchComparator(provider);
        // defs is empty in this test, so two hosts with the same name still do not match by
        // attributes.
        assertFalse(comparator.isMatchByAttributes(named(F.createHostSystem(), "h1"), named(F.createHostSystem(), "h1")));
    }
}
