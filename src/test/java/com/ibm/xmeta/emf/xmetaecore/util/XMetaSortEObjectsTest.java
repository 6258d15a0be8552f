/*
 * Runs XMetaSortEObjects.main on copies of test resources in a temporary folder, then reads the
 * sorted output with a regex to check the order of elements for each file kind. The option "-"
 * plus the extension picks the kind, and the output is expected beside the input as
 * app_file_sorted plus that extension. run captures standard output to check the usage and failure
 * messages, where nothing may be written.
 */
package com.ibm.xmeta.emf.xmetaecore.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** xmetaSortEObjects: each file kind written as app_file_sorted.<ext> beside the input. */
class XMetaSortEObjectsTest {

    /**
     * JUnit gives each test a fresh directory, so copied inputs and sorted outputs never carry
     * over between tests.
     */
    @TempDir
    Path dir;

    /** Copies app.ecore and app.EXT, runs main with -EXT, returns the matches of regex in the output. */
    private List<String> sort(String ext, String regex) throws Exception {
        // The data file refers to its classes by href into app.ecore, so the model is copied
        // beside it for those references to resolve.
        for (String name : new String[] {"app.ecore", "app." + ext}) {
            try (InputStream in = getClass().getResourceAsStream("/filetools/" + name)) {
                Files.copy(in, dir.resolve(name));
            }
        }
        // For example ext "xmetaidentity" passes "-xmetaidentity" and .../app.xmetaidentity, and
        // the result is read from app_file_sorted.xmetaidentity.
        XMetaSortEObjects.main(new String[] {"-" + ext, dir.resolve("app." + ext).toString()});
        // find walks the file from the start, so the list keeps the order in which the sorter
        // wrote the elements.
        Matcher m = Pattern.compile(regex).matcher(Files.readString(dir.resolve("app_file_sorted." + ext)));
        List<String> found = new ArrayList<>();
        while (m.find())
            found.add(m.group(1));
        return found;
    }

    @Test
    void sortsAnnotationsByElementThenNameThenValue() throws Exception {
        // The group captures name and value together, as column" value="HNAME; the expected order
        // puts name column before table, and within table the value T_HOST before T_SITE.
        assertEquals(List.of("column\" value=\"HNAME", "table\" value=\"T_HOST", "table\" value=\"T_SITE"),
                sort("xmetaannotation", "<annotations name=\"(\\w+\" value=\"\\w+)\""));
    }

    @Test
    void sortsForwardAndInverseRulesByReference() throws Exception {
        // The hrefs form two ascending runs, Host/owner then Site/hosts, and Host/back then
        // Host/site, matching the forward rules followed by the inverse rules as the test name
        // states.
        assertEquals(List.of("Host/owner", "Site/hosts", "Host/back", "Host/site"),
                sort("xmetaimportexport", "<eReference href=\"app.ecore#//([\\w/]+)\""));
    }

    @Test
    void sortsIdentityDefinitionSetsByClass() throws Exception {
        // Class names come back in ascending order, with Empty first.
        assertEquals(List.of("Empty", "Host", "Site"), sort("xmetaidentity", "<eClass href=\"app.ecore#//(\\w+)\""));
    }

    /** Runs main with the arguments and returns what it printed. */
    private static String run(String... args) {
        // The old stream is kept so the finally block can restore it even if main throws;
        // otherwise later tests would print into this buffer.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush is on, so everything main prints reaches the buffer before it is read.
        System.setOut(new PrintStream(out, true));
        try {
            XMetaSortEObjects.main(args);
        } finally {
            System.setOut(old);
        }
        return out.toString();
    }

    @Test
    void unknownOptionPrintsUsageInsteadOfSaving() throws Exception {
        Path file = dir.resolve("app.xmetaannotation");
        // The file exists, so the unknown option is the only thing wrong with the call.
        Files.writeString(file, "x");
        String out = run("-xmetafoo", file.toString());
        // Passing the captured output as the message shows what main printed if the check fails.
        assertTrue(out.contains("Usage"), out);
        assertFalse(out.contains("Sorted Successfully"), out);
    }

    @Test
    void fileWithoutRootObjectIsReportedNotSorted() throws Exception {
        for (String ext : new String[] {"xmetaannotation", "xmetaimportexport"}) {
            Path file = dir.resolve("empty." + ext);
            // A well-formed XMI document with no child element, so there is no root object to
            // sort.
            Files.writeString(file, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<xmi:XMI xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\"/>\n");
            String out = run("-" + ext, file.toString());
            assertFalse(out.contains("Sorted Successfully"), out);
            // Besides no success message, no sorted file may appear.
            assertFalse(Files.exists(dir.resolve("empty_file_sorted." + ext)));
        }
    }
}
