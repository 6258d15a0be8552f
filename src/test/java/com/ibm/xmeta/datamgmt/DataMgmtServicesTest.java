package com.ibm.xmeta.datamgmt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** One run of each service of DataMgmtExample on a repository of its own (jobs C3-C6). */
class DataMgmtServicesTest {

    @BeforeAll
    static void repository() throws Exception {
        DataMgmtRepo.open();
    }

    @Test
    void commonMetadataStoresFindsLinksExportsAndDeletes() throws Exception {
        Map<String, Object> r = DataMgmtExample.commonMetadata("cmhost");
        assertEquals(7, r.get("imported"));
        assertEquals(Arrays.asList(true, true, true, true, true, true), r.get("found"));
        assertSameElements((List<?>) r.get("expected"), (Collection<?>) r.get("status"));
        assertEquals(1, r.get("unmatched"));  // ORDERS has no design table
        assertEquals(4, r.get("exported"));   // database, schema, two tables
        assertEquals(1, r.get("deleted"));
        assertNull(r.get("ORDERS after delete"));
        assertNull(r.get("CUSTOMER after host delete"));
    }

    @Test
    void customAttributesAreDefinedSetFoundAndDeleted() throws Exception {
        Map<String, Object> r = DataMgmtExample.customAttributes("cahost");
        assertEquals(2, r.get("defined"));
        assertEquals(Arrays.asList("[3, 5]", "alice"), r.get("CUSTOMER values"));
        assertEquals(Arrays.asList(r.get("CUSTOMER")), r.get("alice's"));
        assertEquals(1, r.get("CUSTOMER values after delete"));
        assertTrue(((Collection<?>) r.get("alice's after delete")).isEmpty());
    }

    @Test
    void logicalModelIsStoredAndImplementedByTheSchema() throws Exception {
        Map<String, Object> r = DataMgmtExample.logicalModel("lmhost");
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
        assertEquals("customers, from the source", r.get("CUSTOMER"));
        assertSameElements(Arrays.asList(r.get("target")), (Collection<?>) r.get("changed"));
        assertEquals("customers, from the source", r.get("CUSTOMER_DUP"));
    }

    @Test
    void deleteOrphansRemovesWhatBelongsToNothing() throws Exception {
        Map<String, Object> r = DataMgmtExample.orphans("orhost");
        assertSameElements((List<?>) r.get("expected"), (Collection<?>) r.get("found"));
        assertEquals(Arrays.asList("ID_orhost"), r.get("fields after"));
        assertEquals(Arrays.asList(), r.get("hierarchies after"));
        assertEquals(0, r.get("found again"));
    }

    /** ImplementedByRids has equals but no hashCode: compared as lists. */
    static void assertSameElements(Collection<?> expected, Collection<?> actual) {
        assertEquals(expected.size(), actual.size(), String.valueOf(actual));
        assertTrue(actual.containsAll(expected), String.valueOf(actual));
    }
}
