/*
 * Loads persistence mapping metadata (models, class mappings, field mappings) from a registry
 * schema over JDBC and runs maintenance commands on the mapped tables. Lookups start from names
 * resolved by DbOperations.findClass into package/class key pairs. These feed loadClassMappings,
 * which loads the owning models, follows model dependencies transitively and then loads field
 * mappings for every class found. Listing intermediate tables, resolving "Class.reference"
 * specifiers and issuing volatile-table DDL all build on those loaders. The class holds only a
 * logger; every method is static, and the loaders fill the model map passed to them.
 */
package com.ibm.xmeta.pm.orm.impl.db;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.admin.CommandOutput;
import com.ibm.xmeta.emf.registry.RegistryException;
import com.ibm.xmeta.pm.orm.impl.db.def.DefFactory;
import com.ibm.xmeta.pm.orm.impl.db.def.DefUtils;
import com.ibm.xmeta.pm.orm.impl.db.def.SqlVariant;
import com.ibm.xmeta.pm.orm.impl.db.def.TableDef;
import com.ibm.xmeta.sdk.common.DatabaseType;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public final class ModelUtils {
    
    private static final Logger logger_ = Logger.getLogger(ModelUtils.class.getName());

    /**
     * Value key pairing a package (model) primary key with a class primary key, used to ask for
     * specific class mappings and to deduplicate them in hash sets.
     */
    public static class PackageAndClassPK {
        private int pkgPK_;
        private int classPK_;

        public PackageAndClassPK(int pkgPK, int classPK) {
            this.pkgPK_ = pkgPK;
            this.classPK_ = classPK;
        }

        public int getPackagePK() { return pkgPK_; }
        public int getClassPK() { return classPK_; }

        /**
         * Two keys are equal only when both the package and class keys match, which keeps this
         * consistent with hashCode.
         */
        @Override
        public boolean equals(Object o) {
            if ((o instanceof PackageAndClassPK) &&
                    pkgPK_ == ((PackageAndClassPK)o).pkgPK_ &&
                    classPK_ == ((PackageAndClassPK)o).classPK_) {
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // For example package 2 and class 5 give 2 * 91 + 5 = 187.
            return pkgPK_ * 91 + classPK_;
        }

        @Override
        public String toString() {
            return pkgPK_ + "," + classPK_;
        }
    }

    private ModelUtils() {}

    /**
     * Only turns the volatile and ignore-unique flags on, never explicitly off, while the
     * intermediate-table flag is always copied from the class.
     */
    public static TableDef getTableDef(PClass pclass, boolean ignoreDbUniqueConstraints) {
        TableDef tableDef = new TableDef(pclass.getDbTableSchema(), pclass.getDbTableName());
        if (pclass.getVolatileFlag()) {
            tableDef.setVolatile(true);
        }
        if (ignoreDbUniqueConstraints) {
            tableDef.setIgnoreUniqueConstraints(true);
        }
        tableDef.setIntermediateTable(pclass.isIntermediateTable());
        return tableDef;
    }

    /**
     * Two passes: first every field across all given models is indexed by its database key, so an
     * inverse reference can point into a different model; then each unresolved field looks up its
     * inverse by foreign key. If two fields share a key, the later one in iteration order wins the
     * index entry.
     */
    public static void resolveInverseRefs(Collection<PModel> models) {
        Map<Integer, PField> mapRefs = new HashMap<Integer, PField>();
        for (PModel m: models) {
            for (PClass c: m.getClassMappings()) {
                for (PField f: c.getFieldMappings(true)) {
                    mapRefs.put(f.getDbPkValue(), f);
                }
            }
        }
        for (PModel m: models) {
            for (PClass c: m.getClassMappings()) {
                for (PField f: c.getFieldMappings(true)) {
                    // Fields whose inverse is already set are left untouched, so calling this
                    // again is harmless.
                    if (f.getRefInverse() != null) {
                        continue;
                    }
                    int invRefFK = f.getDbFkRefInverse();
                    // A foreign key of 0 is treated as "no inverse reference".
                    if (invRefFK == 0) {
                        continue;
                    }
                    PField invRef = mapRefs.get(invRefFK);
                    // A dangling key is only logged; the field keeps a null inverse and processing
                    // goes on.
                    if (invRef == null) {
                        logger_.warning("Unresolved inverse reference " + invRefFK + " for " + c.getEClassName() +
                                "." + f.getName());
                        continue;
                    }
                    f.setRefInverse(invRef);
                }
            }
        }
    }

    /**
     * Returns a new list, in input order, keeping only classes that have a database table name;
     * the input list is not modified.
     */
    public static List<PClass> removeAbstractClasses(List<PClass> classes) {
        List<PClass> result = new ArrayList<PClass>(classes.size());
        for (PClass c: classes) {
            if (c.getDbTableName() != null) {
                result.add(c);
            }
        }
        return result;
    }

    /**
     * Loads PClass mapping for the specified class of the specified model.
     * @param conn A database connection
     * @param registrySchema Registry schema name
     * @param modelNsUri Model namespace URI to load, or <code>null</code>
     * @param modelName Model name, or <code>null</code> if a <code>modelNsUri</code> is provided
     * @param className Class name
     * @param includeSubclasses Flag specifying whether class mappings for subclasses shall also be loaded
     * @param loadPkgXmi Flag specifying whether to load the definition of the EMF packages
     * @return List of PClass instances for the specified class, and possibly any subclasses
     */
    public static List<PClass> loadClasses(Connection conn, String registrySchema, String modelNsUri,
            String modelName, String className, boolean includeSubclasses, boolean loadPkgXmi) throws InvalidUsageException,
            SQLException, RegistryException {
        List<PackageAndClassPK> classPKs = new ArrayList<PackageAndClassPK>();
        // The requested class is always first in the list, which is why the subclass lookup uses
        // element 0.
        classPKs.add(DbOperations.findClass(conn, registrySchema, modelNsUri, modelName, className));
        if (includeSubclasses) {
            classPKs.addAll(DbOperations.findSubclasses(conn, registrySchema, classPKs.get(0)));
        }
        return loadClassMappings(conn, registrySchema, classPKs, loadPkgXmi);
    }

    /**
     * Loads a list of class mapping.
     */
    public static List<PClass> loadClassMappings(Connection conn, String registrySchema,
            Collection<PackageAndClassPK> toLoad, boolean loadPkgXmi) throws SQLException,
            RegistryException, InvalidUsageException {
        // A set so that several classes of one model load that model once; for example keys
        // (3,10), (3,11), (4,12) yield models {3, 4}.
        Collection<Integer> modelPKs = new HashSet<Integer>();
        for (PackageAndClassPK pc: toLoad) {
            modelPKs.add(pc.getPackagePK());
        }
        Map<Integer, PModel> models = DbOperations.loadModels(conn, registrySchema, null, modelPKs, false, loadPkgXmi);
        // Every distinct package key must produce exactly one model, otherwise loading fails
        // outright rather than returning partial results.
        if (models.size() != modelPKs.size()) {
            throw new RuntimeException("Error loading information for model(s) " + modelPKs + " - found " + models.size());
        }
        // Dependency mappings are always loaded here, so referenced types from other models are
        // available on the returned classes.
        Map<Integer, PClass> classes = loadClassMappings_(conn, registrySchema, models, loadPkgXmi, true);
        List<PClass> result = new ArrayList<PClass>(toLoad.size());
        // Results follow the order of toLoad, and a key given twice yields the same PClass twice.
        for (PackageAndClassPK pc: toLoad) {
            PClass c = classes.get(pc.getClassPK());
            if (c == null) {
                throw new RuntimeException("Error loading information for class " + pc.getClassPK());
            }
            result.add(c);
        }
        return result;
    }

    /**
     * Loads class mappings for the given models, optionally extends them with mappings of all
     * transitively required models, then loads field mappings for every class collected. Dependent
     * models are added into the caller's models map, so callers that need only the originally
     * requested models must copy them beforehand.
     */
    private static Map<Integer, PClass> loadClassMappings_(Connection conn, String registrySchema,
            Map<Integer, PModel> models, boolean loadPkgXmi, boolean loadDependentMappings) throws SQLException,
            RegistryException, InvalidUsageException {

        Map<Integer, PClass> classMappings = DbOperations.loadClassMappings(conn, registrySchema, models, true);

        if (loadDependentMappings) {
            // Load class mappings for all dependencies
            Collection<String> loadedNsUris = new HashSet<String>();
            // Seeding the seen set with the requested models' URIs stops them from being reloaded
            // as someone's dependency.
            Collection<PModel> toProcess = new ArrayList<PModel>(models.values());
            for (PModel m: toProcess) {
                loadedNsUris.add(m.getModelNsUri());
            }
            Map<Integer, PClass> depClassMappings = new HashMap<Integer, PClass>();
            // Breadth-first walk: each round loads the unseen dependencies of the previous round's
            // models, and the walk stops once a round loads nothing new, so dependency cycles
            // terminate.
            while (toProcess != null && toProcess.size() > 0) {
                Collection<PModel> newLoaded = new ArrayList<PModel>();
                for (PModel m: toProcess) {
                    // Always add XMetaBase as dependency
                    Collection<String> dependencies = m.getDependencies();
                    // Until the XMetaBase URI has been loaded, it is appended to a copy of each
                    // model's dependency list; copying avoids altering the model's own collection.
                    if (!loadedNsUris.contains("http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore")) {
                        dependencies = new ArrayList<String>(dependencies);
                        dependencies.add("http:///com/ibm/xmeta/model/4.0/XMetaBase.ecore");
                    }
                    for (String nsuri: dependencies) {
                        if (loadedNsUris.contains(nsuri)) {
                            continue;
                        }
                        // Marked as seen before loading so that a second model listing the same
                        // URI in this round does not load it again.
                        loadedNsUris.add(nsuri);
                        Map<Integer, PModel> loaded = DbOperations.loadModel(conn, registrySchema, true, nsuri,
                                null, false, loadPkgXmi);
                        for (Map.Entry<Integer, PModel> entry: loaded.entrySet()) {
                            Integer modelPK = entry.getKey();
                            PModel loadedModel = entry.getValue();
                            PModel prevCached = models.put(modelPK, loadedModel);
                            // Only a different instance under the same key is worth a warning; the
                            // new one replaces it in the map either way.
                            if (prevCached != null && prevCached != loadedModel) {
                                logger_.warning("Loaded dependent model '" + nsuri + "' overwriting existing");
                            }
                            newLoaded.add(loadedModel);
                        }
                        Map<Integer, PClass> mappings = DbOperations.loadClassMappings(conn, registrySchema, loaded, true);
                        depClassMappings.putAll(mappings);
                    }
                }
                toProcess = newLoaded;
            }
            // Dependency mappings are merged last, so on a shared class key the dependency's entry
            // replaces the one loaded first.
            classMappings.putAll(depClassMappings);
        }
        List<Integer> classPKs = new ArrayList<Integer>(classMappings.keySet());
        // Field mappings are loaded once for the full set of classes, including dependency
        // classes, rather than per model.
        DbOperations.loadFieldMappings(conn, registrySchema, classPKs, classMappings);
        return classMappings;
    }

    /**
     * Loads PClass mapping from the specified model.
     * @param conn A database connection
     * @param registrySchema Registry schema name
     * @param modelNsUri Model namespace URI to load, or <code>null</code>
     * @param modelName Model name, or <code>null</code> if a <code>modelNsUri</code> is provided
     * @param loadDependentMappings Flag specifying whether mappings for all dependent models shall also be loaded
     * @return List of PClass instances for this model
     */
    public static List<PClass> loadClassMappings(Connection conn, String registrySchema, String modelNsUri,
            String modelName, boolean loadPkgXmi, boolean loadDependentMappings) throws SQLException, RegistryException,
            InvalidUsageException {
        Map<Integer, PModel> models = DbOperations.loadModel(conn, registrySchema, true, modelNsUri, modelName, false, loadPkgXmi);
        // Copied before the call below, because that call adds dependent models into the same map
        // and the result must cover only the requested model.
        Collection<PModel> loadedModels = new ArrayList<PModel>(models.values());
        loadClassMappings_(conn, registrySchema, models, loadPkgXmi, loadDependentMappings);

        List<PClass> classes = new ArrayList<PClass>();
        for (PModel m: loadedModels) {
            classes.addAll(m.getClassMappings());
        }
        return classes;
    }

    /**
     * Prints the list of intermediate tables for multi-valued references for all classes modeled in this
     * model.
     * @param conn A database connection
     * @param registrySchema Registry schema name
     * @param modelNsUri Model namespace URI to load, or <code>null</code>
     * @param modelName Model name, or <code>null</code> if a <code>modelNsUri</code> is provided
     * @param classNames Specific class name to list intermediate tables for, or <code>null</code>
     */
    public static void listIntermediateTables(Connection conn, String registrySchema, String modelNsUri,
            String modelName, Collection<String> classNames) throws InvalidUsageException,
            SQLException, RegistryException {
        List<PClass> classes;
        // With no class names the whole model is listed, including dependency mappings; otherwise
        // only the named classes are loaded.
        if (classNames == null || classNames.size() == 0) {
            classes = ModelUtils.loadClassMappings(conn, registrySchema, modelNsUri, modelName, false, true);
            listIntermediateTables(classes);
        } else {
            // A hash set, so names resolving to the same package/class pair are loaded once; order
            // does not matter because the printer sorts.
            Collection<PackageAndClassPK> classPKs = new HashSet<PackageAndClassPK>();
            for (String className: classNames) {
                classPKs.add(DbOperations.findClass(conn, registrySchema, modelNsUri, modelName, className));
            }
            classes = ModelUtils.loadClassMappings(conn, registrySchema, classPKs, false);
            listIntermediateTables(classes);
        }
    }

    /**
     * Null sorts as the empty string, so classes without a model or name come before any named
     * one.
     */
    private static int compare_(String s1, String s2) {
        if (s1 == null) { s1 = ""; }
        if (s2 == null) { s2 = ""; }
        return s1.compareTo(s2);
    }

    /**
     * Sorts a copy by model name, then class name; the caller's list keeps its order, and because
     * the sort is stable, equal keys keep their input order.
     */
    public static List<PClass> getSortedClasses(List<PClass> classes) {
        classes = new ArrayList<PClass>(classes);
        Collections.sort(classes, new Comparator<PClass>() {
            @Override
            public int compare(PClass c1, PClass c2) {
                String m1 = c1.getModel() == null ? null : c1.getModel().getModelName();
                String m2 = c2.getModel() == null ? null : c2.getModel().getModelName();
                final int cmp = compare_(m1, m2);
                if (cmp != 0) {
                    return cmp;
                }
                return compare_(c1.getEClassName(), c2.getEClassName());
            }
        });
        return classes;
    }

    private static void listIntermediateTables(List<PClass> classes) {
        boolean found = false;
        if (classes != null && classes.size() > 0) {
            classes = getSortedClasses(classes);
            for (PClass c: classes) {
                // The non-short-circuit |= makes sure the print call runs for every class, not
                // just until the first hit.
                found |= CommandOutput.printIntermediateTableReferences(c, System.out);
            }
        }
        // Also reached when the list is null or empty.
        if (found == false) {
            System.out.println("No intermediate table found");
        }
    }

    public static PField findClassReference(Connection conn, String registrySchema, String modelNsUri,
            String modelName, String classRef) throws InvalidUsageException, SQLException, RegistryException {
        // Splits on the first dot: "Database.tableDefinitions" gives class "Database" and
        // reference "tableDefinitions", while "A.b.c" gives class "A" and reference "b.c". No dot,
        // a leading dot or a trailing dot is rejected.
        int idx = classRef.indexOf('.');
        if (idx == -1 || idx == 0 || idx == classRef.length() - 1) {
            throw new InvalidParameterException("Invalid reference specifier: " + classRef);
        }
        String className = classRef.substring(0, idx);
        String refName = classRef.substring(idx + 1);
        PackageAndClassPK pks = DbOperations.findClass(conn, registrySchema, modelNsUri, modelName, className);
        List<PClass> classes = ModelUtils.loadClassMappings(conn, registrySchema, Collections.singletonList(pks), false);
        // Returns the first field whose reference name matches exactly; fields without a reference
        // name never match.
        for (PClass c: classes) {
            for (PField fld: c.getFieldMappings(true)) {
                if (refName.equals(fld.getRefName())) {
                    return fld;
                }
            }
        }

        StringBuilder sb = new StringBuilder("Reference '");
        sb.append(classRef).append("' not found in model '");
        // The message names the namespace URI when one was given, otherwise the model name.
        if (modelNsUri != null) {
            sb.append(modelNsUri).append('\'');
        } else {
            sb.append(modelName).append('\'');
        }
        throw new InvalidParameterException(sb.toString());
    }

    /**
     * Sets specified classes and/or references as volatile. Class is specified by the class name (for example 'Database'),
     * while reference is specified by the class name plus reference name (for example 'Database.tableDefinitions').
     * @param conn A database connection
     * @param registrySchema Registry schema name
     * @param modelNsUri Model namespace URI to load, or <code>null</code>
     * @param modelName Model name, or <code>null</code> if a <code>modelNsUri</code> is provided
     * @param classOrRefs List containing either class names or reference specifiers.
     */
    public static void setVolatileTable(Connection conn, String registrySchema, DatabaseType dbType, String modelNsUri,
            String modelName, List<String> classOrRefs) throws InvalidUsageException, SQLException, RegistryException {
        // When the database variant has no volatile tables the call is a logged no-op rather than
        // an error.
        SqlVariant sqlVariant = DefUtils.getVariant(dbType);
        if (!sqlVariant.isVolatileTableSupported()) {
            logger_.info("Volatile table not supported for " + dbType);
            return;
        }

        // Every specifier is resolved before any DDL runs, so an unknown class or reference aborts
        // the command before any table is changed.
        List<DbTableName> tables = new ArrayList<DbTableName>(classOrRefs.size());
        for (String classOrRef: classOrRefs) {
            DbTableName tbl = getTableForClassOrRef(conn, registrySchema, modelNsUri, modelName, classOrRef);
            // Because tables grows in step with classOrRefs, a hit at idx is also the index of the
            // earlier conflicting specifier, which the message reports. This covers a class and a
            // reference that both resolve to the same table.
            int idx = tables.indexOf(tbl);
            if (idx != -1) {
                throw new InvalidParameterException("Multiple entries specified for " + tbl + ": " + classOrRefs.get(idx) + ", " + classOrRef);
            }
            tables.add(tbl);
        }

        logger_.info("Setting volatile on: " + tables);

        // Set volatile table
        for (DbTableName tbl: tables) {
            System.out.println("Set volatile on " + tbl);
            String sql = sqlVariant.generateSetVolatileTableDDL(tbl.getSchemaName(), tbl.getTableName());
            Statement stmt = null;
            try {
                stmt = conn.createStatement();
                logger_.fine("Exec DDL: " + sql);
                int updated = stmt.executeUpdate(sql);
                logger_.fine("Exec result: " + updated);
            } finally {
                JdbcUtils.close(stmt);
            }
        }
    }

    /**
     * A specifier with a dot is treated as a reference and must be stored in an intermediate
     * table; its table is taken from the class returned by the reference's getRefType. Without a
     * dot it names a class, loaded without subclasses, and exactly one match is required.
     */
    private static DbTableName getTableForClassOrRef(Connection conn, String registrySchema, String modelNsUri,
            String modelName, String classOrRef) throws InvalidUsageException, SQLException, RegistryException {
        PClass tableClass;
        if (classOrRef.indexOf('.') != -1) {
            PField itdRef = ModelUtils.findClassReference(conn, registrySchema, modelNsUri, modelName, classOrRef);
            if (itdRef.getDbColumnDType() != DefFactory.getColumnTypeIntermediateTableReference()) {
                throw new InvalidParameterException("Specified reference is not stored in an intermediate table: " + classOrRef);
            }
            tableClass = itdRef.getRefType();
        } else {
            List<PClass> classes = ModelUtils.loadClasses(conn, registrySchema, modelNsUri, modelName, classOrRef, false, false);
            if (classes.size() != 1) {
                throw new InvalidParameterException("Found " + classes.size() + " matching classes for " + classOrRef);
            }
            tableClass = classes.get(0);
        }
        DbTableName tbl = new DbTableName(tableClass.getDbTableSchema(), tableClass.getDbTableName());
        return tbl;
    }

}
