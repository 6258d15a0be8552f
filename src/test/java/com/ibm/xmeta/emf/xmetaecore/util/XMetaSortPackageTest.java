/*
 * Runs XMetaSortPackage on a copy of filetools/app.ecore and inspects app_sorted.ecore, written
 * beside the input. names pulls the name of each matching element in document order, so the
 * assertions check the order the sorter wrote. Two tests start a separate JVM in the temporary
 * folder: one checks that a relative input path resolves against the working directory, the other
 * that a missing input gives exit status 1.
 */
package com.ibm.xmeta.emf.xmetaecore.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** xmetaSortPackage: filetools/app.ecore written as app_sorted.ecore beside it. */
class XMetaSortPackageTest {

    /**
     * A fresh directory per test keeps one test's sorted output from satisfying another.
     */
    @TempDir
    Path dir;

    private static List<String> names(String xml, String element) {
        List<String> names = new ArrayList<>();
        // The pattern needs xsi:type directly before name, as in <eClassifiers
        // xsi:type="ecore:EClass" name="Host", which captures Host.
        Matcher m = Pattern.compile("<" + element + " xsi:type=\"ecore:\\w+\" name=\"(\\w+)\"").matcher(xml);
        while (m.find())
            names.add(m.group(1));
        return names;
    }

    @Test
    void writesSortedPackageBesideInput() throws Exception {
        Path in = dir.resolve("app.ecore");
        try (InputStream res = getClass().getResourceAsStream("/filetools/app.ecore")) {
            Files.copy(res, in);
        }
        XMetaSortPackage.main(new String[] {in.toString()});
        String xml = Files.readString(dir.resolve("app_sorted.ecore"));
        // Classifiers come back in ascending name order.
        assertEquals(List.of("Empty", "Host", "Server", "Site"), names(xml, "eClassifiers"));
        // attributes by name, then references by name
        assertEquals(List.of("hostName", "label", "site", "code"), names(xml, "eStructuralFeatures"));
        // The package's nsURI must be carried over unchanged into the sorted file.
        assertTrue(xml.contains("nsURI=\"http:///test/app.ecore\""), xml);
    }

    @Test
    void relativePathIsWrittenBesideInputInWorkingFolder() throws Exception {
        try (InputStream res = getClass().getResourceAsStream("/filetools/app.ecore")) {
            Files.copy(res, dir.resolve("app.ecore"));
        }
        // A child JVM from java.home with the same class path is used because its working
        // directory can be set to dir, so the bare "app.ecore" argument resolves there.
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), XMetaSortPackage.class.getName(), "app.ecore")
                .directory(dir.toFile()).redirectErrorStream(true).start();
        // The merged output is drained before waiting so the child cannot stall on a full pipe.
        p.getInputStream().readAllBytes();
        // waitFor returns false if the child has not ended within 60 seconds, failing the test
        // instead of hanging.
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        // Exit status 0 marks success; the classifier order then confirms the file was written in
        // dir.
        assertEquals(0, p.exitValue());
        assertEquals(List.of("Empty", "Host", "Server", "Site"),
                names(Files.readString(dir.resolve("app_sorted.ecore")), "eClassifiers"));
    }

    @Test
    void missingInputExitsWithError() throws Exception {
        Process p = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), XMetaSortPackage.class.getName(), "missing.ecore")
                .directory(dir.toFile()).redirectErrorStream(true).start();
        p.getInputStream().readAllBytes();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        // A nonexistent input must end the process with status 1.
        assertEquals(1, p.exitValue());
    }
}
