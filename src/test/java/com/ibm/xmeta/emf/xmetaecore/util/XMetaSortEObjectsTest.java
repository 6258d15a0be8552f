package com.ibm.xmeta.emf.xmetaecore.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** xmetaSortEObjects (job B3): each file kind written as app_file_sorted.<ext> beside the input. */
class XMetaSortEObjectsTest {

    @TempDir
    Path dir;

    /** Copies app.ecore and app.EXT, runs main with -EXT, returns the matches of regex in the output. */
    private List<String> sort(String ext, String regex) throws Exception {
        for (String name : new String[] {"app.ecore", "app." + ext}) {
            try (InputStream in = getClass().getResourceAsStream("/filetools/" + name)) {
                Files.copy(in, dir.resolve(name));
            }
        }
        XMetaSortEObjects.main(new String[] {"-" + ext, dir.resolve("app." + ext).toString()});
        Matcher m = Pattern.compile(regex).matcher(Files.readString(dir.resolve("app_file_sorted." + ext)));
        List<String> found = new ArrayList<>();
        while (m.find())
            found.add(m.group(1));
        return found;
    }

    @Test
    void sortsAnnotationsByElementThenNameThenValue() throws Exception {
        assertEquals(List.of("column\" value=\"HNAME", "table\" value=\"T_HOST", "table\" value=\"T_SITE"),
                sort("xmetaannotation", "<annotations name=\"(\\w+\" value=\"\\w+)\""));
    }

    @Test
    void sortsForwardAndInverseRulesByReference() throws Exception {
        assertEquals(List.of("Host/owner", "Site/hosts", "Host/back", "Host/site"),
                sort("xmetaimportexport", "<eReference href=\"app.ecore#//([\\w/]+)\""));
    }

    @Test
    void sortsIdentityDefinitionSetsByClass() throws Exception {
        assertEquals(List.of("Empty", "Host", "Site"), sort("xmetaidentity", "<eClass href=\"app.ecore#//(\\w+)\""));
    }
}
