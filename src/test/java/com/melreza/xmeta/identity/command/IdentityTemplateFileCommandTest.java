/*
 * Runs the identity template tool on copied ecore files and checks which identifying attributes
 * and references it writes for each class, how the -d, -e and -i switches change that, and how it
 * fails. run calls main in the same process and reduces the written XML to one summary string per
 * identity definition set. child starts a separate JVM so that the exit code and console output
 * can be seen. Both depend on copyInput having placed the ecore files in the temporary folder and
 * removed their packages from the global registry.
 */
package com.melreza.xmeta.identity.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.cli.ParseException;
import org.eclipse.emf.ecore.EPackage;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * identity_template on filetools/app.ecore, whose Site extends base.ecore's Named (Named
 * carries an identity definition of its name); Host has an identifying attribute and reference and a
 * displays attribute; Server inherits Host's components; Empty has none.
 */
class IdentityTemplateFileCommandTest {

    /**
     * Each test gets a fresh temporary folder.
     */
    @TempDir
    Path dir;

    @BeforeEach
    void copyInput() throws Exception {
        for (String name : new String[] {"app.ecore", "base.ecore"}) {
            // The files come from the test classpath. A missing resource gives a null stream, and
            // Files.copy then fails.
            try (InputStream in = getClass().getResourceAsStream("/filetools/" + name)) {
                Files.copy(in, dir.resolve(name));
            }
        }
        // The tool registers each loaded package globally; start every test without them.
        EPackage.Registry.INSTANCE.remove("http:///test/base.ecore");
        EPackage.Registry.INSTANCE.remove("http:///test/app.ecore");
    }

    /** Runs main with -o into the temp folder; returns, per written set, "Class: component hrefs". */
    private List<String> run(String... args) throws Exception {
        Path out = dir.resolve("out.xmetaidentity");
        // Every run writes to the same output file. Arguments ending in .ecore become paths in the
        // temp folder, and switches pass through unchanged.
        List<String> all = new ArrayList<>(Arrays.asList("-o", out.toString()));
        for (String a : args)
            all.add(a.endsWith(".ecore") ? dir.resolve(a).toString() : a);
        IdentityTemplateFileCommand.main(all.toArray(new String[0]));
        String xml = Files.readString(out);
        List<String> sets = new ArrayList<>();
        // Splitting on the set's opening tag gives one chunk per set. The text before the first
        // set has no eClass href, so the find check skips it.
        for (String set : xml.split("<XMetaIdentity:IdentityDefinitionSet>")) {
            // Group 1 is the class name after "#//", so an href ending "app.ecore#//Host" gives
            // Host.
            Matcher cls = Pattern.compile("<eClass href=\"[^#]*#//(\\w+)\"").matcher(set);
            if (!cls.find())
                continue;
            StringBuilder sb = new StringBuilder(cls.group(1) + ":");
            Matcher comp = Pattern.compile("<(eAttribute|eReferences) href=\"http:///test/(\\w+)\\.ecore#//([\\w/]+)\"").matcher(set);
            while (comp.find())
                sb.append(' ').append(comp.group(2)).append(':').append(comp.group(3));
            sets.add(sb.toString());
        }
        return sets;
    }

    /** main in a child JVM working in the temp folder; stderr joins stdout; returns exit code and output. */
    private String child(String... args) throws Exception {
        // Uses the same java binary and classpath as the test JVM, so the child runs the same
        // classes.
        List<String> cmd = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), IdentityTemplateFileCommand.class.getName()));
        cmd.addAll(Arrays.asList(args));
        // Working in the temp folder lets bare file names resolve there and puts the default
        // output file there too.
        Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
        // The output is read to the end before waiting, so the child cannot block on a full pipe.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        return p.exitValue() + " " + out;
    }

    @Test
    void launcherWritesPackageNamedTemplateAndFailsOnMissingFile() throws Exception {
        assertTrue(child("app.ecore", "base.ecore").startsWith("0 "));
        // Without -o, the template file is named after the package.
        assertTrue(Files.readString(dir.resolve("app_template.xmetaidentity")).contains("#//Site/code"));
        String missing = child("missing.ecore");
        assertTrue(missing.startsWith("1 ") && missing.contains("Error executing command: Error loading the given file"), missing);
    }

    @Test
    void writesTemplateWithDependentsLoadedFirst() throws Exception {
        // Without the dependent, Site's supertype cannot be resolved and it keeps only its own code.
        assertEquals("Site: app:Site/code", run("app.ecore").get(0));
        // The previous run registered app's package, so it is removed to make the next run load
        // both files again.
        EPackage.Registry.INSTANCE.remove("http:///test/app.ecore");
        assertEquals(List.of("Site: base:Named/name app:Site/code", "Host: app:Host/hostName app:Host/site"),
                run("app.ecore", "base.ecore"));
    }

    @Test
    void switchesAddDisplaysEmptyAndInheritedClasses() throws Exception {
        // -d adds Host's displays attribute, label, to the second set.
        assertEquals("Host: app:Host/hostName app:Host/label app:Host/site", run("-d", "app.ecore", "base.ecore").get(1));
        // -e also writes a set for Empty, which has no components.
        assertEquals(List.of("Site: base:Named/name app:Site/code", "Host: app:Host/hostName app:Host/site", "Empty:"),
                run("-e", "app.ecore", "base.ecore"));
        // -i adds Server with the components it inherits from Host. The count of three shows that
        // Empty stays out without -e.
        List<String> inherited = run("-i", "app.ecore", "base.ecore");
        assertEquals(3, inherited.size());
        assertTrue(inherited.contains("Server: app:Host/hostName app:Host/site"), inherited.toString());
        assertFalse(inherited.toString().contains("Empty"));
    }

    @Test
    void badCommandLines() throws Exception {
        // The constructor parses the arguments itself, so a bad command line fails at
        // construction.
        ParseException none = assertThrows(ParseException.class, () -> new IdentityTemplateFileCommand(new String[0]));
        assertEquals("Must specify ecore EPackage XMI file", none.getMessage());
        assertThrows(ParseException.class, () -> new IdentityTemplateFileCommand(new String[] {"-x", "app.ecore"}));
    }
}
