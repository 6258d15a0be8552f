/*
 * Builds model archives through ModelArchiveFactory and ModelArtifactFactory from minimal ecore
 * bytes, writes them as jars into a temporary folder, reads them back from the file and from
 * bytes, and checks catalog names, file refs and contents. Bad inputs (no primary model, a model
 * without nsURI, a non-jar file, a jar without catalog, a catalog without model) must each raise
 * their own exception. ModelDependencyParser is checked on a plain dependency list and on one
 * whose DOCTYPE names an external entity.
 */
package com.ibm.xmeta.sdk.common;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.util.IModelArchive;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.xmeta.exception.*;
import com.ibm.xmeta.sdk.common.util.ModelDependencyParser;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The model archive that deploy reads: built from the primary ecore, written as a jar with its
 * catalog (archive.xml), read back from the file or from bytes.
 */
class ModelArchiveRulesTest {

    private static final String NS = "http:///test/Shelf.ecore";

    /**
     * Wraps the given attribute text in a single empty EPackage element; " name=\"N\"" for example
     * yields a package with no nsURI.
     */
    private static byte[] ecore(String nameAttr) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ecore:EPackage xmi:version=\"2.0\""
                + " xmlns:xmi=\"http://www.omg.org/XMI\" xmlns:ecore=\"http://www.eclipse.org/emf/2002/Ecore\""
                + nameAttr + "/>\n").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * MODEL is the primary package and DEP a second package; IDENT is arbitrary bytes reused for
     * the identity and misc artifacts.
     */
    private static final byte[] MODEL = ecore(" name=\"Shelf\" nsURI=\"" + NS + "\" nsPrefix=\"shelf\"");
    private static final byte[] DEP = ecore(" name=\"Core\" nsURI=\"http:///test/Core.ecore\" nsPrefix=\"core\"");
    private static final byte[] IDENT = "<identity/>".getBytes(StandardCharsets.UTF_8);

    @Test
    void archiveWrittenAndReadBackKeepsCatalogAndContent(@TempDir Path dir) throws Exception {
        IModelArchive archive = ModelArchiveFactory.createModelArchive(ModelArtifactFactory.createModel("Shelf.ecore", MODEL));
        // Name and nsURI are read from the primary ecore's attributes.
        assertEquals("Shelf", archive.getModelName());
        assertEquals(NS, archive.getModelNsUri());
        // One dependency, one identity and one misc artifact join the primary model, four
        // artifacts in all.
        archive.addArtifact(ModelArtifactFactory.createDependency("Core", "Core.ecore", DEP));
        archive.addArtifact(ModelArtifactFactory.createIdentity("Shelf", "Shelf.xmetaidentity", IDENT));
        archive.addArtifact(ModelArtifactFactory.createMiscArtifact("notes", "notes.txt", IDENT));
        ((DefaultModelArchive) archive).setConvertedDeployment(true);
        // Same name twice, and the primary model, cannot be added again
        assertThrows(ModelArchiveDuplicateKeyException.class,
                () -> archive.addArtifact(ModelArtifactFactory.createDependency("Core", "Other.ecore", DEP)));
        assertThrows(PrimaryModelImmutableException.class,
                () -> archive.addArtifact(ModelArtifactFactory.createModel("X.ecore", MODEL)));

        File jar = dir.resolve("Shelf.jar").toFile();
        archive.writeArchive(jar);
        IModelArchive fromFile = ModelArchiveFactory.createModelArchive(jar);
        IModelArchive fromBytes = ModelArchiveFactory.createModelArchive(Files.readAllBytes(jar.toPath()), ".jar");
        for (IModelArchive read : new IModelArchive[] { fromFile, fromBytes }) {
            assertEquals("Shelf", read.getModelName());
            assertEquals(NS, read.getModelNsUri());
            assertTrue(read.isConvertedDeployment());
            // The count covers the primary model, the dependency, the identity and the misc
            // artifact.
            assertEquals(4, read.getArtifacts().size());
            // The primary model is stored under the fixed name xmeta_system_model whatever its
            // file is called.
            ModelArtifact model = read.getArtifact("xmeta_system_model");
            assertArrayEquals(MODEL, model.getContent());
            assertEquals("Shelf.ecore", model.getFileRef());
            Collection<ModelArtifact> deps = read.getDependencies();
            assertEquals(1, deps.size());
            ModelArtifact dep = deps.iterator().next();
            // The dependency's name is built as xmeta_system_model_dep_ecore_ plus its given name,
            // and its file goes under dependencies/.
            assertEquals("xmeta_system_model_dep_ecore_Core", dep.getName());
            assertEquals("dependencies/Core.ecore", dep.getFileRef());
            // A dependency reports the primary model's nsURI, not the nsURI inside its own
            // content.
            assertEquals(NS, dep.getModelNSUri());
            assertArrayEquals(DEP, dep.getContent());
            assertEquals(1, read.getIdentityArtifacts().size());
            assertArrayEquals(IDENT, read.getIdentityArtifacts().iterator().next().getContent());
            assertEquals("notes", read.getMiscArtifacts().iterator().next().getName());
            // An unknown artifact name gives null rather than an exception.
            assertNull(read.getArtifact("nope"));
        }
        // A converted deployment needs its old-style table index map before it compiles
        assertThrows(ModelArchiveInvalidException.class, fromFile::checkValidForCompile);
    }

    @Test
    void descriptionWithMarkupCharactersIsReadBack(@TempDir Path dir) throws Exception {
        IModelArchive archive = ModelArchiveFactory.createModelArchive(ModelArtifactFactory.createModel("Shelf.ecore", MODEL));
        // The description holds &, <, > and quotes, which the catalog XML must escape on write and
        // restore on read.
        archive.addArtifact(ModelArtifactFactory.createCustomModelArtifact("notes", "txt", "text", "A & B <draft> \"v2\"", "notes.txt", IDENT));
        File jar = dir.resolve("Shelf.jar").toFile();
        archive.writeArchive(jar);
        assertEquals("A & B <draft> \"v2\"", ModelArchiveFactory.createModelArchive(jar).getArtifact("notes").getDescription());
    }

    @Test
    void badModelsAndArchivesAreRejected(@TempDir Path dir) throws Exception {
        // A dependency alone cannot start an archive; the first artifact must be the primary
        // model.
        assertThrows(PrimaryModelNotFoundException.class,
                () -> ModelArchiveFactory.createModelArchive(ModelArtifactFactory.createDependency("Core", "Core.ecore", DEP)));
        // The package has a name but no nsURI, so it is rejected as a model.
        assertThrows(ModelArchiveInvalidModelException.class,
                () -> ModelArchiveFactory.createModelArchive(ModelArtifactFactory.createModel("N.ecore", ecore(" name=\"N\""))));

        File zip = dir.resolve("Shelf.zip").toFile();
        // A .zip file holding plain ecore XML, not an archive.
        Files.write(zip.toPath(), MODEL);
        assertThrows(InvalidArchiveFile.class, () -> ModelArchiveFactory.createModelArchive(zip));

        // A jar without a catalog, and a catalog without the primary model
        File noCatalog = dir.resolve("a.jar").toFile();
        // The jar has the model entry but no Shelf/archive.xml catalog.
        jar(noCatalog, "Shelf/Shelf.ecore", MODEL);
        assertThrows(InvalidArchiveCatalogException.class, () -> ModelArchiveFactory.createModelArchive(noCatalog));
        File noModel = dir.resolve("b.jar").toFile();
        // The catalog lists only an identity artifact, so no primary model can be found.
        jar(noModel, "Shelf/archive.xml", ("<model><artifact name=\"xmeta_identity_Shelf\" fileRef=\"identity/i.xml\"/>"
                + "</model>").getBytes(StandardCharsets.UTF_8));
        assertThrows(PrimaryModelNotFoundException.class, () -> ModelArchiveFactory.createModelArchive(noModel));
    }

    @Test
    void dependencyListReadWithoutExternalEntities(@TempDir Path dir) throws Exception {
        ModelDependencyParser parser = new ModelDependencyParser();
        parser.parse(new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<dependencies>\n"
                + "  <dependency nsUri=\"http:///4.0/ASCLModel.ecore\"/>\n</dependencies>\n").getBytes(StandardCharsets.UTF_8)));
        // The parser collects each dependency's nsUri attribute in document order.
        assertEquals(List.of("http:///4.0/ASCLModel.ecore"), parser.getDependencies());

        // A DOCTYPE naming an external entity is refused: the file's text never comes into the list
        Path other = Files.write(dir.resolve("other.xml"),
                "<dependency nsUri=\"http:///test/Other.ecore\"/>".getBytes(StandardCharsets.UTF_8));
        // The DOCTYPE declares an entity pointing at the other file through its file URI, and the
        // body uses it.
        byte[] list = ("<!DOCTYPE dependencies [<!ENTITY other SYSTEM \"" + other.toUri() + "\">]>"
                + "<dependencies>&other;</dependencies>").getBytes(StandardCharsets.UTF_8);
        assertThrows(ServiceException.class, () -> parser.parse(new ByteArrayInputStream(list)));
    }

    private static void jar(File f, String entry, byte[] content) throws Exception {
        // try-with-resources closes the stream, which finishes the jar before the factory reads
        // it.
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(f))) {
            out.putNextEntry(new JarEntry(entry));
            out.write(content);
            out.closeEntry();
        }
    }
}
