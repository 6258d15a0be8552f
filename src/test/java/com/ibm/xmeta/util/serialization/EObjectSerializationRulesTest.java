package com.ibm.xmeta.util.serialization;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.xmeta.crud.InternalLockRequest;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.emf.util.XMetaEObjectFactory;
import com.ibm.xmeta.util.serialization.exception.InternalDeserializationException;
import com.ibm.xmeta.util.serialization.exception.InvalidFormatException;
import com.ibm.xmeta.util.serialization.exception.InvalidOptionException;
import com.ibm.xmeta.util.serialization.impl.SectionBinaryContent;
import com.ibm.xmeta.util.serialization.impl.ser.TraversalAllReachable;

import java.io.*;
import java.nio.ByteBuffer;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.junit.jupiter.api.Test;

import ASCLCustomAttribute.ASCLCustomAttributeFactory;
import ASCLCustomAttribute.CustomDoubleVal;
import ASCLModel.*;

/**
 * The binary form in which the sandbox client and the server exchange objects: EObjectSerializer.convert
 * and its inverse EObjectDeserializer.convert, on repository objects of a generated model.
 */
class EObjectSerializationRulesTest {

    private static final ASCLModelFactory F = ASCLModelFactory.eINSTANCE;

    private static <T extends MainObject> T named(T obj, String rid, String name) {
        obj.set_xmeta_repos_object_id(rid);
        obj.setName(name);
        return obj;
    }

    @Test
    void roundTripKeepsAttributesContainmentReferencesAndProxies() throws Exception {
        HostSystem host = named(F.createHostSystem(), "RID_HOST", "host");
        Database db = named(F.createDatabase(), "RID_DB", "db");
        db.setDBMS("DB2");
        host.getHosts_DataStore().add(db);
        DataSchema schema = named(F.createDataSchema(), "RID_SCHEMA", "s1");
        db.getHas_DataSchema().add(schema);
        PhysicalModel pm = named(F.createPhysicalModel(), "RID_PM", "pm");
        pm.getImplementedBy_DataSchema().add(schema);
        EObject proxy = XMetaEObjectFactory.createEObjectProxy("RID_FAR", ASCLModelPackage.eINSTANCE,
                ASCLModelPackage.Literals.DATA_SCHEMA, ForUpdate.NONE);
        pm.getImplementedBy_DataSchema().add((DataSchema) proxy);

        EObjectSerialization ser = EObjectSerializer.convert(List.of(host, pm), TraversalAllReachable.INSTANCE);
        // As sent to the server: blocks gzipped, then Java-serialized
        ser.compressBinary(1);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject(ser);
        }
        ser = (EObjectSerialization) new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray())).readObject();
        List<EObject> out = EObjectDeserializer.convert(ser, null, null);

        // The trailer gives back the top-level objects, in order, as new objects
        assertEquals(2, out.size());
        HostSystem host2 = (HostSystem) out.get(0);
        PhysicalModel pm2 = (PhysicalModel) out.get(1);
        assertNotSame(host, host2);
        assertEquals("RID_HOST", host2.get_xmeta_repos_object_id());
        assertEquals("host", host2.getName());
        // Containment over two levels, with attributes and the container set
        Database db2 = (Database) host2.getHosts_DataStore().get(0);
        assertEquals("RID_DB", db2.get_xmeta_repos_object_id());
        assertEquals("DB2", db2.getDBMS());
        assertSame(host2, db2.eContainer());
        DataSchema schema2 = db2.getHas_DataSchema().get(0);
        assertEquals("s1", schema2.getName());
        // A cross reference points at the same deserialized object, not at a copy
        assertEquals(2, pm2.getImplementedBy_DataSchema().size());
        assertSame(schema2, pm2.getImplementedBy_DataSchema().get(0));
        // The proxy stays a proxy with its RID and class
        EObject proxy2 = pm2.getImplementedBy_DataSchema().get(1);
        assertTrue(EObjectUtils.isProxy(proxy2));
        assertEquals("RID_FAR", EObjectUtils.getEStoreRid(proxy2));
        assertEquals(ASCLModelPackage.Literals.DATA_SCHEMA, proxy2.eClass());
        // The originals are left as they were
        assertTrue(EObjectUtils.isProxy(proxy));
        assertSame(host, db.eContainer());
    }

    @Test
    void negativeZeroDoubleKeepsItsSign() throws Exception {
        CustomDoubleVal val = ASCLCustomAttributeFactory.eINSTANCE.createCustomDoubleVal();
        val.set_xmeta_repos_object_id("RID_VAL");
        val.setValue(-0.0d);
        EObjectSerialization ser = EObjectSerializer.convert(List.of(val), TraversalAllReachable.INSTANCE);
        CustomDoubleVal val2 = (CustomDoubleVal) EObjectDeserializer.convert(ser, null, null).get(0);
        assertEquals(Double.valueOf(-0.0d), val2.getValue());
    }

    @Test
    void lockRequestForANewObjectSurvivesJavaSerialization() throws Exception {
        // A new object has no lock id yet
        InternalLockRequest request = new InternalLockRequest();
        request.addStalenessCandidates(List.<EObject>of(named(F.createHostSystem(), "RID_NEW", "new")));
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
            oos.writeObject(request);
        }
        InternalLockRequest back = (InternalLockRequest) new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray())).readObject();
        assertEquals(request.getStalenessCandidates(), back.getStalenessCandidates());
    }

    @Test
    void corruptOrMissingInputIsRejected() throws Exception {
        assertThrows(InvalidOptionException.class, () -> EObjectSerializer.convert(List.of(F.createHostSystem()), null));
        // Wrong start bytes; right start but a section of the wrong type; too few blocks
        assertThrows(InvalidFormatException.class, () -> EObjectDeserializer.convert(blocks(11, 0x1015, 0xFF), null, null));
        assertThrows(InvalidFormatException.class, () -> EObjectDeserializer.convert(blocks(11, 0x1014, 0xFE), null, null));
        assertThrows(InternalDeserializationException.class, () -> EObjectDeserializer.convert(blocks(3, 0x1014, 0xFF), null, null));
    }

    /** n blocks: the start block (start bytes, 9 sections), then a header of the given type, then others. */
    private static EObjectSerialization blocks(int n, int start, int headerType) {
        SectionBinaryContent[] c = new SectionBinaryContent[n];
        for (int i = 0; i < n; i++) {
            int[] ints = i == 0 ? new int[] { start, 9 } : new int[] { 1, 1, 0, 0, 0, 0 };
            ByteBuffer b = ByteBuffer.allocate(4 * ints.length);
            for (int v : ints) {
                b.putInt(v);
            }
            c[i] = new SectionBinaryContent(b.array(), (byte) (i == 0 ? -1 : i == 1 ? headerType : 0x100 - i), false);
        }
        EObjectSerialization ser = new EObjectSerialization();
        ser.setBinaryContents(c);
        return ser;
    }
}
