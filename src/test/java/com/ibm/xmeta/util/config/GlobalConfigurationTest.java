/*
 * Checks that the global configuration is a single shared instance that reads
 * "com.ibm.xmeta."-prefixed system properties under the short key, and that each typed getter
 * applies its own parsing and default rules.
 */
package com.ibm.xmeta.util.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The global configuration that every part reads its settings from: system properties
 * "com.ibm.xmeta.KEY" win, typed getters apply their rules.
 */
class GlobalConfigurationTest {

    @Test
    void systemPropertiesAreReadThroughTheTypedGetters() throws Exception {
        System.setProperty("com.ibm.xmeta.test.flag", "y");
        System.setProperty("com.ibm.xmeta.test.bad", "yes");
        // The empty item between the two semicolons is dropped, which gives [a, b].
        System.setProperty("com.ibm.xmeta.test.list", "a;;b");
        System.setProperty("com.ibm.xmeta.test.impl", ArrayList.class.getName());
        IConfiguration cfg = ConfigurationFactory.getGlobalConfiguration();

        assertSame(cfg, ConfigurationFactory.getGlobalConfiguration());
        assertTrue(cfg.getEntryAsBoolean("test.flag"));
        // "y" is accepted as true, but "yes" is rejected with a format error instead of being read
        // as false.
        assertThrows(EntryValueFormatException.class, () -> cfg.getEntryAsBoolean("test.bad"));
        assertEquals(Arrays.asList("a", "b"), new ArrayList<>(cfg.getEntryAsStringCollection("test.list")));
        assertThrows(EntryNotFoundException.class, () -> cfg.getEntryAsString("test.missing"));

        // The getter takes the required supertype and a default. ArrayList implements List, so it
        // is returned. A missing key gives the default AbstractList. ArrayList is not a Runnable,
        // so that request fails.
        assertEquals(ArrayList.class, cfg.getEntryAsClass("test.impl", List.class, AbstractList.class));
        assertEquals(AbstractList.class, cfg.getEntryAsClass("test.missing", List.class, AbstractList.class));
        assertThrows(ConfigurationException.class, () -> cfg.getEntryAsClass("test.impl", Runnable.class, null));
    }
}
