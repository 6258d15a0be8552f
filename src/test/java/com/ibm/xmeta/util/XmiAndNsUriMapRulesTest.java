/*
 * Checks two persistence rules. First, objects written to XMI and read back keep their containment
 * tree and cross references, also when the bytes pass through the gzip wrapper, and an XMI whose
 * model cannot be found fails to load. Second, ModelNsUriMap resolves old nsURIs through built-in
 * mappings and chains of sandbox settings, and it remembers both hits and misses. The sandbox
 * client is a dynamic proxy that answers only getSetting and isModelRegistered. It records each
 * settings key it is asked for, so the test can tell when the map answers from memory.
 */
package com.ibm.xmeta.util;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.iis.xmeta.client.IValueReadOnlySandboxClient;
import com.ibm.iis.xmeta.client.exception.EPackageNotFoundException;
import com.ibm.iis.xmeta.util.XmlVersion;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.*;

import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.Test;

import ASCLModel.*;

/**
 * Objects as XMI (asset export/import, model artifacts) through EmfXmiConverter, and the mapping of
 * old model nsURIs to current ones that loading through the sandbox client applies (ModelNsUriMap).
 */
class XmiAndNsUriMapRulesTest {

    private static final ASCLModelFactory F = ASCLModelFactory.eINSTANCE;

    @Test
    void xmiRoundTripKeepsContainmentAndCrossReferences() throws Exception {
        HostSystem host = F.createHostSystem();
        host.setName("host");
        Database db = F.createDatabase();
        db.setName("db");
        db.setDBMS("DB2");
        host.getHosts_DataStore().add(db);
        DataSchema schema = F.createDataSchema();
        schema.setName("s1");
        db.getHas_DataSchema().add(schema);
        PhysicalModel pm = F.createPhysicalModel();
        pm.setName("pm");
        pm.getImplementedBy_DataSchema().add(schema);

        // Both top-level objects are passed in. The lookup function returns the ASCL package for
        // any nsURI, so the written XMI must name that package's nsURI.
        byte[] xmi = EmfXmiConverter.convertEObjectsToXmi(List.of(host, pm), true, null, XmlVersion.XML_1_0,
                nsUri -> ASCLModelPackage.eINSTANCE, null);
        assertTrue(new String(xmi, StandardCharsets.UTF_8).contains(ASCLModelPackage.eNS_URI));
        // Stored gzipped with a "gz" marker, read back either way
        byte[] gz = EmfXmiConverter.getCompressedXmiBytes(xmi);
        assertTrue(EmfXmiConverter.isGzip(gz));
        assertFalse(EmfXmiConverter.isGzip(xmi));
        // Compressing bytes that are already gzipped returns the very same array, so callers may
        // compress without checking first.
        assertSame(gz, EmfXmiConverter.getCompressedXmiBytes(gz));

        // The stream is built from the gzipped bytes, so the read path has to detect and unwrap
        // the compression before it parses.
        List<EObject> roots = EmfXmiConverter.convertXmiToEObjects(null, EmfXmiConverter.getXmiStream(gz), null);
        // Only uncontained objects are roots
        assertEquals(2, roots.size());
        // The order of the two roots is not fixed. The HostSystem's index is found first and the
        // PhysicalModel takes the other slot: h=0 puts pm at 1, and h=1 puts pm at 0.
        int h = roots.get(0) instanceof HostSystem ? 0 : 1;
        HostSystem host2 = (HostSystem) roots.get(h);
        PhysicalModel pm2 = (PhysicalModel) roots.get(1 - h);
        Database db2 = (Database) host2.getHosts_DataStore().get(0);
        assertEquals("DB2", db2.getDBMS());
        DataSchema schema2 = db2.getHas_DataSchema().get(0);
        assertEquals("s1", schema2.getName());
        // assertSame shows that the cross reference resolves to the schema reached through
        // containment, not to a second copy of it.
        assertSame(schema2, pm2.getImplementedBy_DataSchema().get(0));

        // A model that neither the registry nor the lookup knows
        byte[] unknown = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><x:Thing xmi:version=\"2.0\""
                + " xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:x=\"http:///no/such/Model.ecore\"/>")
                .getBytes(StandardCharsets.UTF_8);
        // The lookup returns null for every nsURI, so the namespace cannot be resolved. Loading
        // must then throw rather than return empty roots.
        assertThrows(EPackageNotFoundException.class,
                () -> EmfXmiConverter.convertXmiToEObjects(null, new ByteArrayInputStream(unknown), nsUri -> null));
    }

    @Test
    void oldNsUrisMapThroughBaseMappingsAndSettingChains() throws Exception {
        // Each key is the map prefix plus an old nsURI. A chains old to mid to new. B ends at an
        // nsURI that has no further setting and is not registered.
        Map<String, String> settings = Map.of(
                ModelNsUriMap.MODEL_NSURI_MAP_KEY + "http:///old/A.ecore", "http:///mid/A.ecore",
                ModelNsUriMap.MODEL_NSURI_MAP_KEY + "http:///mid/A.ecore", "http:///new/A.ecore",
                ModelNsUriMap.MODEL_NSURI_MAP_KEY + "http:///old/B.ecore", "http:///gone/B.ecore");
        Set<String> registered = Set.of("http:///new/A.ecore");
        List<String> asked = new ArrayList<String>();
        // Any other method throws, so the test also shows the map calls nothing else on the
        // client.
        IValueReadOnlySandboxClient client = (IValueReadOnlySandboxClient) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] { IValueReadOnlySandboxClient.class }, (p, m, a) -> {
                    if (m.getName().equals("getSetting")) {
                        asked.add((String) a[0]);
                        return settings.get(a[0]);
                    }
                    if (m.getName().equals("isModelRegistered")) {
                        return registered.contains(a[0]);
                    }
                    throw new UnsupportedOperationException(m.getName());
                });
        // The memory that is checked below lives in this instance, so later calls reuse what
        // earlier calls learned.
        ModelNsUriMap map = ModelNsUriMap.getInstance("t3-repo");

        // Base mappings answer without asking the sandbox
        assertEquals(XMetaBasePackage.eNS_URI,
                map.getMappedNsUri(client, "http:///com/melreza/xmeta/model/3/XMetaBasePackage.ecore"));
        assertTrue(asked.isEmpty());
        // A chain of settings ends at the registered model
        assertEquals("http:///new/A.ecore", map.getMappedNsUri(client, "http:///old/A.ecore"));
        // A chain that ends without a setting maps to nothing; both unknowns are remembered
        assertNull(map.getMappedNsUri(client, "http:///old/B.ecore"));
        // C has no setting at all, so it misses on its first lookup.
        assertNull(map.getMappedNsUri(client, "http:///x/C.ecore"));
        // Takes a snapshot of the settings lookups made so far. Repeating a miss (C) and a hit (A)
        // must add none, which shows that both results are remembered.
        int calls = asked.size();
        assertNull(map.getMappedNsUri(client, "http:///x/C.ecore"));
        assertEquals("http:///new/A.ecore", map.getMappedNsUri(client, "http:///old/A.ecore"));
        assertEquals(calls, asked.size());
    }
}
