package com.ibm.iis.xmeta.importexport;

import com.ibm.iis.xmeta.client.IConnectionInfo;
import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.SandboxClientFactory;
import com.ibm.iis.xmeta.client.option.LoadObjectsByRidOptions;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.admin.AdminAction;
import com.ibm.xmeta.admin.AdminCommand;
import com.ibm.xmeta.admin.ArgsUtil;
import com.ibm.xmeta.admin.option.Options;
import com.ibm.xmeta.pm.orm.ConnectionProperties;
import com.ibm.xmeta.pm.orm.ConnectionRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * In-memory Derby repositories for the import/export tests: `xmetaAdmin initialize`, then `deploy` of
 * the model archives the clients need (link points and asset interchange from 004_ibm/src/main/models,
 * ASCLModel from 007_datamgmt/src/main/models, each zipped from its folder as the build does), then a
 * sandbox client on it. Objects of ASCLModel are made through the model registered in the repository.
 */
final class AssetRepos {

    static final String ASCL = "http:///4.0/ASCLModel.ecore";
    static final String[] ARCHIVES = { "004_ibm/src/main/models/XMetaLinkPointElements",
            "004_ibm/src/main/models/XMetaAssetInterchange", "007_datamgmt/src/main/models/ASCLModel" };

    /** Names of the objects made here, by RID, to read results by name. */
    static final Map<String, String> NAMES = new HashMap<String, String>();

    private AssetRepos() {
    }

    /** A new repository named name (its Derby database jdbc:derby:memory:name) and a client on it. */
    static ISandboxClient create(String name) throws Exception {
        String url = "jdbc:derby:memory:" + name + ";create=true";
        List<String> args = new ArrayList<String>(List.of("-driver", "org.apache.derby.jdbc.EmbeddedDriver",
                "-url", url, "-user", "app", "-password", "app"));
        admin("initialize", args);
        for (String folder : ARCHIVES) {
            args.add(archive(Paths.get(folder)));
        }
        admin("deploy", args);
        ConnectionRegistry.setConnectionProperties(name, new ConnectionProperties.PojoConnectionProperties(
                new IConnectionInfo.JDBC("app", "app", "org.apache.derby.jdbc.EmbeddedDriver", url)));
        return client(name);
    }

    static ISandboxClient client(String name) throws Exception {
        return SandboxClientFactory.createSandboxClient(name, null);
    }

    @SuppressWarnings("unchecked")
    private static void admin(String label, List<String> args) throws Exception {
        AdminAction action = AdminAction.getByLabel(label);
        List<String> all = new ArrayList<String>(args);
        all.add(0, label);
        Options options = ArgsUtil.getOptions(action, all.toArray(new String[0]));
        ((AdminCommand.Exec<Options>) action.getExec()).run(options);
    }

    /** Zips the archive folder (archive.xml and what it names) under its own name into a jar. */
    private static String archive(Path folder) throws Exception {
        File jar = File.createTempFile(folder.getFileName().toString(), ".jar");
        jar.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar));
                Stream<Path> files = Files.walk(folder)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                zip.putNextEntry(new ZipEntry(folder.getParent().relativize(file).toString().replace('\\', '/')));
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return jar.getPath();
    }

    /** A new ASCLModel object with the given name, added to parent's reference ref if parent is given. */
    static EObject make(ISandboxClient client, String className, String name, EObject parent, String ref)
            throws Exception {
        EClass eClass = client.getRegisteredClass(ASCL, className);
        EObject obj = client.getChangeTrackingFactory(eClass.getEPackage().getEFactoryInstance()).create(eClass);
        if (name != null) {
            set(obj, "name", name);
        }
        if (parent != null) {
            add(parent, ref, obj);
        }
        return obj;
    }

    static void save(ISandboxClient client, EObject... roots) throws Exception {
        List<EObject> list = List.of(roots);
        client.markForSave(list, null);
        client.save(null);
        for (EObject root : list) {
            for (EObject obj : XMetaUtils.getAllContainedObjects(Collections.singletonList(root))) {
                boolean named = obj.eClass().getEStructuralFeature("name") != null;
                NAMES.put(XMetaUtils.getRid(obj), named ? (String) get(obj, "name") : obj.eClass().getName());
            }
        }
    }

    static EObject load(String repository, String rid) throws Exception {
        return client(repository).loadEObjectsByRid(rid, ASCL, new LoadObjectsByRidOptions());
    }

    static String rid(EObject obj) throws Exception {
        return XMetaUtils.getRid(obj);
    }

    /** The names of the objects with these RIDs, sorted. */
    static List<String> names(Collection<?> rids) {
        List<String> names = new ArrayList<String>();
        for (Object rid : rids) {
            names.add(NAMES.getOrDefault(rid, String.valueOf(rid)));
        }
        Collections.sort(names);
        return names;
    }

    static Object get(EObject obj, String feature) {
        return obj.eGet(obj.eClass().getEStructuralFeature(feature));
    }

    static void set(EObject obj, String feature, Object value) {
        obj.eSet(obj.eClass().getEStructuralFeature(feature), value);
    }

    @SuppressWarnings("unchecked")
    static void add(EObject obj, String reference, EObject value) {
        ((List<EObject>) get(obj, reference)).add(value);
    }
}
