package com.ibm.xmeta.pm.orm.impl.db;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.deploy.DeployerUtils;
import com.ibm.xmeta.deploy.OperationContext;
import com.ibm.xmeta.emf.registry.RegistryException;
import com.ibm.xmeta.pm.orm.impl.RegistryLoadHelper;
import com.ibm.xmeta.pm.orm.impl.constants.IndexSequenceType;
import com.ibm.xmeta.pm.orm.impl.db.def.ColumnDef;
import com.ibm.xmeta.pm.orm.impl.db.def.DefUtils;
import com.ibm.xmeta.pm.orm.impl.db.def.IndexDef;
import com.ibm.xmeta.pm.orm.impl.db.def.SqlVariant;
import com.ibm.xmeta.pm.orm.impl.db.def.TableDef;
import com.ibm.xmeta.sdk.common.DatabaseType;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Utilities relating to index management. Initially, this consists
 * of index creation.
 */
public final class IndexUtils
{
   private static final Logger logger_ = Logger.getLogger(IndexUtils.class.getName());
   
   private static final Set<String> SORT_KEYWORDS;
   
   /**
    * Accepted sort specifiers. Input is upper-cased before lookup, so "asc" and "Desc" are valid
    * too.
    */
   static
   {
      Set<String> set = new HashSet<String>();
      set.add("A");
      set.add("ASC");
      set.add("ASCENDING");
      set.add("DESCENDING");
      set.add("DESC");
      set.add("DES");
      set.add("D");
      SORT_KEYWORDS = Collections.unmodifiableSet(set);
   }
   
   //***********************************************************

   /**
    * Private constructor. Only static methods are provided.
    */
   private IndexUtils()
   {
      // Nothing to do
   }
   
   //***********************************************************

   /**
    * Translates column/direction format from the format used in
    * {@link PClass} to one which is more convenient for the
    * DDL functions.
    * @param fields array of fields in {@link PClass} format
    * @param order array of direction info (to match <code>fields</code>;
    * may be <code>null</code>)
    * @return {@link IndexDef} object equivalent to input
    */
   public static IndexDef getIndexDef(PField[] fields, IndexSequenceType[] order)
   {
      // Columns follow the field order. The returned index has a null name.
      List<ColumnDef> columns = new ArrayList<ColumnDef>(fields.length);
      for (int i = 0; i < fields.length; ++i) {
         columns.add(new ColumnDef(fields[i].getDbColumnName()));
      }
      
      // A null order array gives a null direction list, not an empty one.
      List<IndexSequenceType> ascDesc = null;
      if (order != null) {
         ascDesc = new ArrayList<IndexSequenceType>(order.length);
         for (int i = 0; i < order.length; ++i) {
            ascDesc.add(order[i]);
         }
      }
      
      IndexDef def = new IndexDef(null, columns, ascDesc);
      return def;
   }

   //***********************************************************

   /**
    * Returns all pre-existing indexes (by name) for the tables
    * represented by the supplied set of class mappings.
    * @param models models for objects
    * @param dmd {@link DatabaseMetaData} for access to database
    * @return mapping of index name ==> {@link IndexDef},
    * possible empty if no appropriate indexes exists
    * @throws SQLException 
    * @throws InvalidUsageException on error in index definition
    */
   public static Map<String, IndexDef> findExistingIndexes(Collection<PModel> models,
                                                           DatabaseMetaData dmd) throws SQLException,
                                                                                        InvalidUsageException
   {
      // Keyed by index name. An index reached again through another class mapped to the same table
      // replaces the earlier entry.
      Map<String, IndexDef> map = new HashMap<String, IndexDef>();
      for (PModel model : models) { 
         for (PClass pc : model.getClassMappings()) {
            String tableName = pc.getDbTableName();
            // A class without a table has no indexes to look up.
            if (tableName == null) {
               continue;
            }
            String tableSchema = pc.getDbTableSchema();
            DbTableName table = new DbTableName(tableSchema, tableName);
            Collection<IndexDef> indexes = DbDdlOperations.getIndexesForTable(dmd, table, true);
            for (IndexDef i : indexes) {
               IndexDef prev = map.put(i.getName(), i);
               // Putting the same object again is silent. Only a different object under a name
               // already seen is logged, and the later one is kept.
               if (prev != null && prev != i) {
                  logger_.warning("Duplicate index objects detected for " + i.getName() +
                                  ": " + prev + ", " + i);
               }
            }
         }
      }
      return map;
   } 
   
   //***********************************************************

   private static boolean appendIndexDescriptionToClass(PClass pclass, IndexDef indexDef)
   { 
      // Maps each index column back to its field and direction by position, so fields[i] and
      // order[i] describe the same column. The result of addIndex decides whether the caller
      // updates the registry.
      List<ColumnDef> cols = indexDef.getColumns();
      PField[] fields = new PField[cols.size()];
      IndexSequenceType[] order = new IndexSequenceType[cols.size()];
      for (int i = 0; i < cols.size(); ++i) { 
         fields[i] = pclass.getFieldByColumnName(cols.get(i).getName());
         order[i] = indexDef.getColumnSequence(i);
      }
      boolean added = pclass.addIndex(fields, order);
      return added;
   }
   
   //***********************************************************

   private static void checkSortKeyword(String ascDesc) throws InvalidUsageException
   {
      // Null or unknown specifiers are rejected before the field is looked up, so a bad direction
      // fails even when the field name is valid.
      if (ascDesc == null || !SORT_KEYWORDS.contains(ascDesc.toUpperCase())) {
         throw new InvalidParameterException("Invalid sort specifier " + ascDesc);
      }
   }
   
   //***********************************************************

   /**
    * Parse supplied index specification into {@link IndexDef}s
    * to create. Each index definition is automatically named,
    * and the new name will not conflict with a supplied set of 
    * existing index names.
    * <p>
    * Not all indexes defined here can/will be created. E.g.,
    * a specification applying to an abstract class will result in
    * no new index.
    *  @param existingIndexNames names of all existing indexes
    * @param classes list of {@link PClass} objects to submit
    * index specification list to
    * @param indexDesc 2 element-list of [column, sort direction]
    * @return mapping from {@link PClass} to {@link IndexDef}
    * representing all index definitions
    * @throws InvalidUsageException on user input error
    * @throws SQLException on error generating new index names
    */
   public static Map<PClass, IndexDef> parseIndexesToCreate(
                                        Set<String> existingIndexNames,
                                        List<PClass> classes,
                                        List<String> indexDesc) throws InvalidUsageException,
                                                                       SQLException
   {
      // indexDesc is read in pairs, field name then direction, and the same specification is
      // applied to every class. Each class gets one definition.
      Map<PClass, IndexDef> indexesToCreate = new HashMap<PClass, IndexDef>();
      // One generator per model NS URI, so classes of the same model draw from one counter and get
      // distinct names.
      Map<String, DbNameGenerator> nameGensByModelNsUri = new HashMap<String, DbNameGenerator>();
      for (PClass pclass : classes) {
         List<ColumnDef> columns = new ArrayList<ColumnDef>();
         List<IndexSequenceType> colAscDesc = new ArrayList<IndexSequenceType>();
         int i = 0;
         while (i < indexDesc.size()) {
            String fieldName = indexDesc.get(i++);
            String ascDesc = indexDesc.get(i++);
            checkSortKeyword(ascDesc);
            
            ColumnDef col;
            // The reserved name _container selects the container column instead of a field lookup.
            if ("_container".equals(fieldName)) {
               col = ColumnDef.CONTAINER;
            }
            else {
               PField fld = pclass.getFieldByName(fieldName);
               if (fld == null) { 
                  throw new InvalidParameterException("Field " + fieldName +
                                                      " not found on " +
                                                      pclass.getEClassName());
               }
               col = new ColumnDef(fld.getDbColumnName());
            }
            // A column may appear only once in an index; a repeat is rejected and reported by the
            // field name the user gave.
            if (columns.contains(col)) {
               throw new InvalidParameterException("Duplicate field " + fieldName +
                                                   " in index for " +
                                                   pclass.getEClassName());
            }
            columns.add(col);
            if  (ascDesc.equalsIgnoreCase(IndexSequenceType.ASC.name()) ||
                 ascDesc.equalsIgnoreCase("A") || ascDesc.equalsIgnoreCase("ASCENDING")) {
               colAscDesc.add(IndexSequenceType.ASC);
            }
            else {
               colAscDesc.add(IndexSequenceType.DESC);
            }
         }
         
         PModel model = pclass.getModel();
         DbNameGenerator nameGen = nameGensByModelNsUri.get(model.getModelNsUri());
         if (nameGen == null) {
            // Seeded with every name found by findExistingIndexes, so generated names avoid them.
            nameGen = new DbNameGeneratorDyn(model, existingIndexNames);
            nameGensByModelNsUri.put(model.getModelNsUri(), nameGen);
         }
         String indexName = nameGen.getNextIndexName();
         IndexDef idx = new IndexDef(indexName, columns, colAscDesc);         
         indexesToCreate.put(pclass, idx);
      }
      return indexesToCreate;
   }
   
   //***********************************************************

   /**
    * Create indexes
    * @param conn {@link Connection} to apply index creation to;
    * it is the caller's responsibility to set autocommit as
    * appropriate
    * @param registrySchema registry schema
    * @param dbType database type
    * @param modelNsUri model NS URI; may be <code>null</code>
    * @param modelName model name; may be <code>null</code>
    * @param className individual class name (with optional further
    * qualifications); may be <code>null</code>
    * @param indexDesc 2 element-list of [column, sort direction]
    * @param includeSubclasses create indexes on subclasses as well
    * @param context deployment operation context
    * @throws InvalidUsageException on user input error
    * @throws SQLException on database error
    * @throws RegistryException on error loading data from registry
    * @throws ServiceException 
    */
   public static void createIndex(Connection conn,
                                  String registrySchema,
                                  DatabaseType dbType,
                                  String modelNsUri,
                                  String modelName,
                                  String className,
                                  List<String> indexDesc,
                                  boolean includeSubclasses,
                                  OperationContext context
                                 ) throws InvalidUsageException,
                                          SQLException,
                                          RegistryException,
                                          ServiceException
   {
      List<PClass> classes = ModelUtils.loadClasses(conn, registrySchema, modelNsUri, modelName,
                                                    className, includeSubclasses, false);
      // Abstract classes are dropped, so a request that matches only abstract classes creates
      // nothing.
      classes = ModelUtils.removeAbstractClasses(classes);
      if (classes.size() == 0) {
         logger_.info("No concrete classes selected for index creation");
         return;
      }
      
      // Models whose EPackage is not yet loaded are filled in before any of the index work below.
      Map<String, PModel> modelsByNsUri = RegistryLoadHelper.getModelsMap(classes);
      Collection<PModel> models = new ArrayList<PModel>(modelsByNsUri.values());
      Collection<PModel> pkgsToInit = new ArrayList<PModel>();
      for (PModel model : models) {
         if (null == model.getEPackage()) {
            pkgsToInit.add(model);
         }
      }
      if (pkgsToInit.size() > 0) {
         RegistryLoadHelper.loadMissingEPackages(pkgsToInit, conn, registrySchema, modelsByNsUri);
      }
      
      // Existing names are read before parsing so the generated names do not collide with them.
      Map<String, IndexDef> existingIndexes = findExistingIndexes(models, conn.getMetaData());      
      Map<PClass, IndexDef> indexesToCreate = parseIndexesToCreate(existingIndexes.keySet(),
                                                                   classes, indexDesc);

      SqlVariant sv = DefUtils.getVariant(dbType);
      for (Map.Entry<PClass, IndexDef> entry : indexesToCreate.entrySet()) {
         final PClass pclass = entry.getKey();
         final IndexDef indexDef = entry.getValue();
         // An equal existing index is only logged; the new index is still created under its
         // generated name.
         boolean existingFound = existingIndexes.containsValue(indexDef);
         if (existingFound) {
            for (IndexDef existing : existingIndexes.values()) {
               if (existing.equals(indexDef)) {
                  logger_.warning("Existing match for index " + indexDef + ": " + existing);
               }
            }
         }
         TableDef tbl = ModelUtils.getTableDef(pclass, false);
         System.out.println("Creating index on " + tbl.getName());
         // The DDL runs first. The class mapping and the model timestamp are updated only if
         // addIndex accepted the definition.
         DbDdlOperations.createTableIndexes(conn, sv, tbl, Collections.singletonList(indexDef),
                                            true);
         boolean appended = appendIndexDescriptionToClass(pclass, indexDef);
         if (appended) {
            // Only the model of this class is marked as updated.
            final List<Integer> modelPKs = Collections.singletonList(pclass.getModel().getDbPkValue());
            // Both registry writes commit or fail together.
            DeployerUtils.executeInSingleTX(conn, new DeployerUtils.IOpCallback()
            {
               @Override
               public void exec() throws InvalidUsageException, SQLException
               {
                  DbOperations.updateClassMapping(conn, registrySchema, pclass);
                  DbOperations.recordModelLastUpdated(conn, context, registrySchema, modelPKs);
               }
            });
         }
      }
   } // End createIndex() 
   
   //***********************************************************

   /**
    * List indexes.
    * @param conn {@link Connection} to database
    * @param registrySchema Optional registry schema
    * @param modelNsUri Optional model NS URI
    * @param modelName Optional model name
    * @param className Optional class name
    * @param ps {@link PrintStream} which to direct index listing
    * @throws SQLException
    * @throws RegistryException
    * @throws InvalidUsageException
    */
   public static void listIndexes(Connection conn,
                                  String registrySchema,
                                  String modelNsUri,
                                  String modelName,
                                  String className,
                                  PrintStream ps
                                 ) throws SQLException,
                                          RegistryException,
                                          InvalidUsageException
   {
      List<PClass> classes;
      if (className == null) {
         classes = ModelUtils.loadClassMappings(conn, registrySchema, modelNsUri, modelName, false,
                                                false); 
      }
      else {
         classes = ModelUtils.loadClasses(conn, registrySchema, modelNsUri, modelName, className,
                                          false, false);
      }
      // Get active index names 
      DatabaseMetaData dmd = conn.getMetaData();
      // Each registered index pairs with at most one database index. A matched database index is
      // removed so it cannot pair again; the ones left are printed afterwards with an empty name,
      // as indexes not in the class mapping.
      for (PClass c : ModelUtils.getSortedClasses(classes)) {
         if (c.getDbTableName() == null) {
            continue;
         }
         ps.println(c.getModel().getModelName() + " " + c.getDbTableName() + ":");
         DbTableName table = new DbTableName(c.getDbTableSchema(), c.getDbTableName());
         Collection<IndexDef> dbIndexes = DbDdlOperations.getIndexesForTable(dmd, table, true);
         List<PField[]> indexes = c.getIndexes();
         List<IndexSequenceType[]> indexesOrder = c.getIndexesOrder();
         for (int i = 0; i < indexes.size(); ++i) {
            IndexDef indexDef = getIndexDef(indexes.get(i), indexesOrder.get(i));
            IndexDef matchingDbIndex = null;
            for (Iterator<IndexDef> it = dbIndexes.iterator(); it.hasNext(); ) {
               IndexDef dbIndex = it.next();
               if (dbIndex.equals(indexDef)) {
                  // Matching index found
                  matchingDbIndex = dbIndex;
                  it.remove();
                  break;
               }
            }
            // A registered index with no database match prints as [NOT_FOUND].
            ps.println(indexString(matchingDbIndex == null ? "NOT_FOUND" : matchingDbIndex.getName(),
                                   indexDef));
         }
         for (IndexDef indexDef : dbIndexes) {
            ps.println(indexString("", indexDef));
         }
      }
   } // End listIndexes()
   
   //***********************************************************

   private static String indexString(String name, IndexDef def)
   {
      // Format is the name in brackets, then the columns, with DESC only on descending ones, e.g.
      // "[IDX_M1_1] COL_A, COL_B DESC".
      StringBuilder sb = new StringBuilder("[").append(name).append("] ");
      List<ColumnDef> cols = def.getColumns();
      for (int j = 0; j < cols.size(); ++j) {
         ColumnDef col = cols.get(j); 
         if (j > 0) {
            sb.append(", ");
         }
         sb.append(col.getName());
         if (def.getColumnSequence(j) == IndexSequenceType.DESC) {
            sb.append(" DESC");
         }
      }
      return sb.toString();
   } // End indexString()

   
} // End class IndexUtils.
