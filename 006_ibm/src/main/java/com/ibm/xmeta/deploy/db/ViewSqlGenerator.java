package com.ibm.xmeta.deploy.db;

import com.ibm.xmeta.pm.orm.impl.db.PClass;
import com.ibm.xmeta.pm.orm.impl.db.def.DefUtils;
import com.ibm.xmeta.pm.platform.DBNameGenerator;
import com.ibm.xmeta.pm.platform.ViewStatementsGeneratorException;
import com.ibm.xmeta.sdk.common.DatabaseType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Generates SQL statements to create views on top of physical tables using 
 * inheritance hierarchy to support polymorphism.
 * In a polymorphic query, <br/> 
 * <code>SELECT ... FROM A WHERE ...</code><br/>
 * superclasses might be mapped to tables, while subclasses are mapped to another tables.
 * This is equivalent to: <br/>
 * <code>SELECT ... FROM (SELECT ... FROM A UNION ALL SELECT ... FROM B ) T1 WHERE ...</code><br/>
 * where B is a subclass of A.<br/>
 * To avoid the complex SQL generation for query, the SQL Views are used to support this, so that
 * the SQL above becomes <br/>
 * <code>SELECT ... FROM V_A WHERE ...</code>.<br/>
 * 
 */
public class ViewSqlGenerator
{    
    /**
     * Holds the lower-cased names of every main and auxiliary view issued by this instance, so the
     * uniqueness check ignores case and spans all calls.
     */
    private static final Logger logger_ = 
        Logger.getLogger(ViewSqlGenerator.class.getName());
    
    private DatabaseType dbType_;
    private String targetSchema_;
    private Collection<String> usedViewNames_ = new HashSet<String>();
    /**
     * Maps a main view name to the child view names its SELECT reads from; used to create the
     * children first.
     */
    private Map<String, Collection<String>> viewDependencies_ = new HashMap<String, Collection<String>>();
    /**
     * Filled only while ordering, in creation order. It holds main view names, not auxiliary ones,
     * and grows on every call to getCreateViewsSql.
     */
    private List<String> orderedViewNames_ = new ArrayList<String>();
    
    
    public ViewSqlGenerator(DatabaseType dbType, String schemaName)
    {
        dbType_ = dbType;
        targetSchema_ = schemaName;
    }

    /**
     * Generate the list of SQL statement for creating views.
     * Views should be created in the list order.
     * It's better to drop the views using the reverse list order.
     * @param classes list of classes (including subclasses)
     * @return list of view-creating SQL statements
     */
    public List<String> getCreateViewsSql(Collection<PClass> classes)
    	throws ViewStatementsGeneratorException
    {
        Map<PClass, Collection<PClass>> subclasses = 
        	PClass.getSubclasses(classes);
        
        // After pruning, every remaining key has a non-empty subclass list. So only classes with
        // at least one table-backed subclass get a view, and a class with its own table but no
        // such subclass gets none.
        removeEmptySubclasses(subclasses);

        // All names must exist before any view is built, because generateView looks up subclass
        // names here to choose between selecting from a view or a table.
        Map<PClass, String> viewNames = new HashMap<PClass, String>();
        
        for(PClass cm : subclasses.keySet())
        {
            String viewName = generateViewName(cm);
            viewNames.put(cm, viewName);
        }
        
        Map<String, List<String>> sqls = new HashMap<String, List<String>>();
        
        for (PClass cm : viewNames.keySet())
        {
            List<String> sql = generateView(cm, viewNames, subclasses);
            // The key is the name generateView just set on the class, which is the name in
            // viewNames; it must match the keys used in viewDependencies_.
            sqls.put(cm.getDbViewName(), sql);
        }
        
        List<String> result = new ArrayList<String>();
        // HashMap iteration order is arbitrary; orderCreateSql restores a valid creation order.
        orderCreateSql(sqls, result);
        return result;
    }
    
    /**
     * Puts SQL statements for views from the '''sqls''' parameter 
     * into ''result'' in the correct execution order.
     * @param sqls map from view block name to SQL for creating view block
     * @param result a list that will become an ordered list of SQL statements
     */
    private void orderCreateSql(Map<String, List<String>> sqls, 
    	List<String> result)
    {
        Collection<String> processedViews = new HashSet<String>();
        
        for (String viewName : sqls.keySet())
        {
            addViewSqlToResult(viewName, sqls, result, processedViews);
        }
    }

    /**
     * Adds SQL for creating a view to the list of ordered statements 
     * according to view dependencies, i.e. adds SQLs for its dependencies first.
     * @param viewName
     * @param sqls map from view name to SQL for creating view
     * @param result a list that will become an ordered list of SQL statements
     * @param processedViews
     */
    private void addViewSqlToResult(String viewName, 
        Map<String, List<String>> sqls, List<String> result, 
        Collection<String> processedViews)
    {
        if (processedViews.contains(viewName))
        {
            return;
        }
        
        // Marked before recursing, so each view is emitted once and a dependency cycle cannot
        // recurse forever.
        processedViews.add(viewName);
        
        Collection<String> dependencies = getViewDependencies(viewName);

        if (dependencies != null)
        {
            for (String dep : dependencies)
            {
                addViewSqlToResult(dep, sqls, result, processedViews);
            }
        }
        
        // Never null: dependencies are only recorded for names taken from viewNames, and every
        // such class has an entry in sqls.
        List<String> viewSql = sqls.get(viewName);
        // One class may yield several statements, already ordered so that auxiliary views come
        // before the view that selects from them.
        result.addAll(viewSql);
        orderedViewNames_.add(viewName);
    }

    /**
     * Remove from map subclass list entries for subclasses 
     * that have no own DB table and no subclasses with own DB tables,
     * then remove map entries whose subclass list became empty.
     * @param subclasses map from class to list of its subclasses
     * (map will be modified)
     */
    private void removeEmptySubclasses(Map<PClass, Collection<PClass>> subclasses) 
    {
        // Keys are removed after the loop, since removing from the map while iterating its entry
        // set would throw ConcurrentModificationException.
        Collection<PClass> toRemove = new ArrayList<PClass>();
    	
    	for(Map.Entry<PClass, Collection<PClass>> entry : subclasses.entrySet())
        {
    		Iterator<PClass> it = entry.getValue().iterator();

            while (it.hasNext())
            {
                PClass subclass = it.next();
                
                // Removing here does not change later answers, because only subclasses for which
                // this returns false are removed.
                if (!hasConcreteSubTables(subclass, subclasses))
                {
                    it.remove();
                }
            }
            
            if(entry.getValue().size() == 0)
            {
            	toRemove.add(entry.getKey());
            }
        }

    	for(PClass cm : toRemove)
            subclasses.remove(cm);
    }
    
    /**
     * Returns true if specified class has its own table 
     * or has subclasses that have their own tables     
     * @param cm class to test
     * @param subclasses map from class to list of its subclasses
     * @return true if class has own table or its subclass has own table,
     *         false otherwise
     */
    private static boolean 
    	hasConcreteSubTables(PClass cm, Map<PClass, Collection<PClass>> subclasses)
    {
    	if(cm.getDbTableName() != null)
    		return true;
    	
    	// No entry means the class has no subclasses in the map, so no table lies below it.
    	Collection<PClass> c = subclasses.get(cm);
    	if(c == null)
    		return false;
    	
    	boolean result = false;
    	for(PClass subclass : c)
        {
    		if(hasConcreteSubTables(subclass, subclasses))
            {
                result = true;
                break;
            }
        }
    	
    	return result;
    }

    /**
     * Generates view name for class.
     * @param cm class for which name of view is needed
     * @return generated name
     */
    private String generateViewName(PClass cm) throws ViewStatementsGeneratorException
    {
        DBNameGenerator nameGenerator = new DBNameGenerator(dbType_);        
        
        String viewName = DBNameGenerator.getDBViewName(cm);
        viewName = nameGenerator.shortenJdbcViewName(viewName); 
        // The name was shortened to the database limit first; makeNameUnique keeps the length, so
        // the limit still holds.
        viewName = makeNameUnique(viewName);
        return viewName;
    }
    
    /**
     * Generates and returns SQL statements for generating the view 
     * for class hierarchy where the class is superclass
     * @param cm a class that is a superclass in the class hierarchy
     * @param viewNames map from a class that is superclass of something 
     * to the view name for this class
     * @param subclasses map from class to its subclasses
     * @return SQL statement for creating the view
     */
    private List<String> generateView(PClass cm, Map<PClass, String> viewNames, 
    	Map<PClass, Collection<PClass>> subclasses) throws ViewStatementsGeneratorException
    {
        String origViewName = viewNames.get(cm);
        ArrayList<String> result = new ArrayList<String>();
        
        String viewName;
        viewName = origViewName;

        // The superclass column list is used in every SELECT of the hierarchy, so each subclass
        // table or view must expose these same column names.
        List<String> colNames = cm.getFieldDbColumnNames();
        
        // Set before the subclasses are read; getCreateViewsSql and other generateView calls read
        // these values back from the class.
        cm.setDbViewSchema(targetSchema_);
        cm.setDbViewName(viewName);
        
        StringBuilder sb = new StringBuilder();
        sb.append("CREATE VIEW ");
        DefUtils.addTableName(sb, targetSchema_, viewName);
        sb.append(" (");
        addColumnNames(sb, colNames, null);
        sb.append(')');
        
        // Counts the SELECTs in the view being built and also forms the aliases. The own table is
        // "t" and subclasses follow as "t1", "t2"..., or start at "t0" when there is no own table.
        int  numTables = 0;
            
        // Class maps to its own table
        if (cm.getDbTableName() != null)
        {
            sb.append("\nAS ");
            addTableSelect(sb, cm.getDbTableSchema(), cm.getDbTableName(), 
                colNames, "t");
            numTables = 1;
        }

        Collection<PClass> sl = subclasses.get(cm);
        for (PClass subclass : sl)
        {
            // On SQL Server, a view that already holds 255 SELECTs is closed with one more UNION
            // ALL from a new auxiliary view, and the remaining subclasses go there. Example: 600
            // subclasses and no own table give the main view 255 plus a reference, the first
            // auxiliary view 255 plus a reference, and the second 90. The check relies on the
            // DatabaseType string form starting with "sqlserver".
            if (dbType_.toString().startsWith("sqlserver") && (numTables >= 255))
            {
                // Limit unioned queries per view on SQL Server; continue in an auxiliary view
                String additViewName = makeNameUnique(viewName);

                sb.append("\nUNION ALL ");
                
                addTableSelect(sb, targetSchema_, additViewName, colNames, "t" + numTables);
                
                result.add(sb.toString());
                
                sb = new StringBuilder();
                sb.append("CREATE VIEW ");
                DefUtils.addTableName(sb, targetSchema_, additViewName);
                sb.append(" (");
                addColumnNames(sb, colNames, null);
                sb.append(')');
                
                cm.addDbAuxView(additViewName);
                // Reset so that the next subclass opens the auxiliary view with "AS".
                numTables = 0;
                
               	viewName = additViewName;
            }
            
            String childTableName = viewNames.get(subclass);
            String childSchemaName;

            // No view name means the subclass is not a key after pruning: it has its own table and
            // no table-backed subclasses, so its table is selected directly.
            if (childTableName == null)
            {
                childTableName = subclass.getDbTableName();
                childSchemaName = subclass.getDbTableSchema();
            }
            else
            {
                // Recorded under the main view name even while writing an auxiliary view, because
                // ordering moves the whole statement list of the class.
                addViewDependency(origViewName, childTableName);             
                childSchemaName = subclass.getDbViewSchema();
                
                // Null when the subclass's view has not been generated yet, which depends on map
                // order; targetSchema_ is the value generateView assigns anyway.
                if (childSchemaName == null)
                {
                    childSchemaName = targetSchema_;
                }
            }

            sb.append(numTables == 0 ? "\nAS " : "\nUNION ALL ");

            addTableSelect(sb, childSchemaName, childTableName, colNames, "t" + numTables);            
            numTables++;
        }

    	result.add(sb.toString());
        
    	// Each view selects from the next auxiliary view, so the last one must be created first;
    	// reversing gives auxN, ..., aux1, main.
    	if(result.size() > 1)
    		Collections.reverse(result);
    	
    	return result;
    }
    
    /**
     * Adds dependency betwwen views (the ''view'' view depends on ''dependency'' view).
     * @param view a dependend view name
     * @param dependency a view which is depended upon by ''view'' view
     */
    private void addViewDependency(String view, String dependency)
    {
        Collection<String> deps = viewDependencies_.get(view);
        
        if (deps == null)
        {
            deps = new ArrayList<String>();
            viewDependencies_.put(view, deps);
        }
        
        deps.add(dependency);
    }

    
    /**
     * Returns views on which the view depends on.
     * @param view a view name
     * @return a collection of views on which the view depends on.
     */
    private Collection<String> getViewDependencies(String view)
    {
        Collection<String> deps =viewDependencies_.get(view); 
        return deps;
    }
    

    /**
     * Appends names of columns provided in the ''columns'' parameter to the ''sb''.
     * The list is separated by commas and if ''alias'' parameter is provided then
     * each column name is prepended by ''alias'' followed be dot ('.').
     * @param sb SQL  statement being built
     * @param columns list of column names
     * @param alias an alias for column, may be null
     */
    private static void addColumnNames(StringBuilder sb, List<String> columns,
        String alias)
    {
        boolean first = true;
        
        for (String col : columns)
        {
            if (first)
            {
                first = false;
            }
            else
            {
                sb.append(',');
            }
            
            if (alias != null)
            {
                sb.append(alias).append('.');
            }
            
            sb.append(col);
        }
    }

    /**
     * Adds sql statement for select from a view or table containing all listed columns.
     * @param sb SQL  statement being built 
     * @param schemaName a name of table's or view's schema
     * @param tableName a name of table or view
     * @param columns list of column names
     * @param alias an alias for view or table
     */
    private static void addTableSelect(StringBuilder sb, String schemaName,
        String tableName, List<String> columns, String alias)
    {
        sb.append("SELECT ");
        addColumnNames(sb, columns, alias);
        sb.append(" FROM ");
        DefUtils.addTableName(sb, schemaName, tableName);                 
        
        if (alias != null)
        {
            sb.append(' ').append(alias);
        }
    }
    
    /**
     * Makes possible DB view name provided in parameter ''viewName''
     * unique. I.e. view name will be saved to a set and if the name
     * is already there it will be changed by changing a letter in it.
     * @param viewName view name
     * @return the provided view name or view name slightly modified
     *         so that it does not clash with previous view names
     *         already in a set maintained by generator
     */
    private String makeNameUnique(String viewName)
    	throws ViewStatementsGeneratorException
    {
        // Compared in lower case, so names that differ only in case count as clashes.
        String viewNameLower = viewName.toLowerCase();
        boolean notUnique = usedViewNames_.contains(viewNameLower);
        
        while (notUnique)
        {
            String oldViewName = viewName;
            viewName = replaceLastChar(viewName);
           
            if (viewName == null)
            {
                String errMsg = "Can not make view name '" + oldViewName + 
                	"' unique";
                logger_.severe(errMsg);
                // Thrown when no letter in the name can be incremented further.
                throw new ViewStatementsGeneratorException(errMsg);
            }
            
            viewNameLower = viewName.toLowerCase();            
            notUnique = usedViewNames_.contains(viewNameLower);
        }

        // Only the final name is reserved; rejected candidates stay free.
        usedViewNames_.add(viewNameLower);
        return viewName;
    }
    
    /**
     * Changes the last letter in the ''name'' that can be incremented
     * to the next letter. Input and output of this method are never the same. 
     * @param name a name where character will be replaced
     * @return resulted name or null if no letter can be incremented
     */
    private static String replaceLastChar(String name)
    {
        // Only letters change, never digits or separators, and the length stays the same. Example:
        // in "V_AZ", 'Z' would become '[', which is not a letter, so the previous letter moves
        // instead, giving "V_BZ".
        int pos = name.length() - 1;
        
        while (pos > -1)
        {
            char ch = name.charAt(pos);
            if (! Character.isLetter(ch))
            {
                --pos;
                continue;
            }
            
            ++ch;
            
            if (Character.isLetter(ch))
            {
                return name.substring(0, pos) + ch + name.substring(pos + 1);
            }
            
            --pos;
        }
        
        return null;
    }
    
    /**
     * @return list of view names in the order they are created.
     */
    public List<String> getOrderedViewNames()
    {
        return orderedViewNames_;
    }
}
