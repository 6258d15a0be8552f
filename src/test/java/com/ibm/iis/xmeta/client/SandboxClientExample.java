package com.ibm.iis.xmeta.client;

import com.ibm.iis.xmeta.client.exception.data.OptimisticLockException;
import com.ibm.iis.xmeta.client.option.DeleteByRidOptions;
import com.ibm.iis.xmeta.client.option.EAttributeValueMap;
import com.ibm.iis.xmeta.client.option.LoadObjectsByRidOptions;
import com.ibm.iis.xmeta.client.option.LockOptions;
import com.ibm.iis.xmeta.client.option.MarkForSaveOptions;
import com.ibm.iis.xmeta.client.option.SaveOptions;
import com.ibm.iis.xmeta.client.option.UpdateByRidOptions;
import com.ibm.iis.xmeta.client.option.ValueQueryOptions;
import com.ibm.iis.xmeta.util.ConnectionUtils;
import com.ibm.iis.xmeta.util.XMetaUtils;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Example caller of the sandbox client on a repository where the model ContractLibraryModel
 * (007_datamgmt/src/main/models/ContractLibraryModel) is deployed: creates an object, saves it,
 * queries it, loads it by RID, locks and unlocks it, updates it by RID (after which the loaded
 * copy is stale and cannot be locked) and deletes it by RID.
 * <pre>
 * java -cp target/test-classes:target/classes:$(cat target/classpath.txt) \
 *   com.ibm.iis.xmeta.client.SandboxClientExample [DRIVER URL USER PASSWORD]
 * </pre>
 * Without arguments the default connection comes from database.properties on the class path
 * (keys driver, url, user, password).
 */
public final class SandboxClientExample {
    static final String NSURI = "http:///ContractLibraryModel.ecore";
    static final String QUERY = "select x.displayName from x in ContractLibrary where rid(x) = :r";

    public static void main(String[] args) throws Exception {
        IConnectionInfo info = args.length == 4
                ? new IConnectionInfo.JDBC(args[2], args[3], args[0], args[1])
                : ConnectionUtils.getDefaultDBProperties();
        SandboxConnectionRegistry.setDefaultConnection(info);
        run(SandboxClientFactory.createSandboxClient(new SandboxClientOptions()), System.out);
    }

    /** Runs the round trip; returns what each step found, in order. */
    public static List<String> run(ISandboxClient client, PrintStream out) throws Exception {
        List<String> seen = new ArrayList<String>();
        EClass eClass = client.getRegisteredClass(NSURI, "ContractLibrary");
        EAttribute name = (EAttribute) eClass.getEStructuralFeature("displayName");

        EObject lib = eClass.getEPackage().getEFactoryInstance().create(eClass);
        lib.eSet(name, "Example library");
        client.markForSave(Collections.singletonList(lib), MarkForSaveOptions.ALL_OBJECTS_ARE_NEW);
        client.save(SaveOptions.DEFAULT);
        String rid = XMetaUtils.getRid(lib);
        report(out, seen, "saved " + rid);

        report(out, seen, "query: " + queryName(client, rid));

        List<EObject> loaded = client.loadEObjectsByRid(Collections.singletonList(rid), eClass.getName(),
                LoadObjectsByRidOptions.NO_PROXIES);
        report(out, seen, "loaded: " + loaded.get(0).eGet(name));

        client.lock(loaded, new LockOptions());
        report(out, seen, "locked: " + client.getLockInfo(loaded.get(0)).isLocked());
        client.unlock(loaded);
        report(out, seen, "unlocked: " + !client.getLockInfo(loaded.get(0)).isLocked());

        EAttributeValueMap values = new EAttributeValueMap(eClass);
        values.setValue(name, "Renamed library");
        client.updateByRid(Collections.singletonList(rid), values, UpdateByRidOptions.DEFAULT);
        report(out, seen, "updated, query: " + queryName(client, rid));
        try {
            // The copy loaded before the update is now stale: locking it checks staleness.
            client.lock(loaded, new LockOptions());
            report(out, seen, "stale copy locked");
        } catch (OptimisticLockException e) {
            report(out, seen, "stale copy refused: " + e.getClass().getSimpleName());
        }

        client.deleteByRid(Collections.singletonList(rid), eClass.getName(), DeleteByRidOptions.DEFAULT);
        report(out, seen, "deleted, query: " + queryName(client, rid));
        return seen;
    }

    private static String queryName(ISandboxClient client, String rid) throws Exception {
        List<Object[]> rows = client.executeValueQuery(QUERY, NSURI, ValueQueryOptions.DEFAULT,
                Collections.<String, Object>singletonMap("r", rid));
        return rows.isEmpty() ? "none" : String.valueOf(rows.get(0)[0]);
    }

    private static void report(PrintStream out, List<String> seen, String line) {
        seen.add(line);
        out.println(line);
    }
}
