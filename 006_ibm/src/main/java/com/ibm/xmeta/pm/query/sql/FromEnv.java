package com.ibm.xmeta.pm.query.sql;

import com.ibm.xmeta.query.QueryException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A scope of table names for SQL generation, chained to its enclosing scope. Lookups search
 * outward, innermost scope first.
 */
public class FromEnv
   {
   /**
    * Null for the outermost scope.
    */
   private FromEnv enclosingScope_;

   private Map<String, TableInfo> map_ = new HashMap<String, TableInfo>();

   public FromEnv(FromEnv enclosingScope)
      {
      enclosingScope_ = enclosingScope;
      }

   public FromEnv()
      {
      this(null);
      }

   /**
    * Look for the table name by path starting in the current
    * and continuing outward through enclosing scopes
    * @param path
    * @return reference to the found table info
    */
   public TableInfo getTableInfo (String path)
      {
      return getTableInfo(path, true);
      }
   
   /**
    * Look for the table name by path starting in the current
    * and continuing outward through enclosing scopes if option is true
    * @param path
    * @param searchEnclosing What is says
    * @return reference to the found table info
    */
   public TableInfo getTableInfo (String path, boolean searchEnclosing)
      {
      // An entry here hides any entry with the same path in an enclosing scope.
      Object result = map_.get(path);
      if(result != null)
         return (TableInfo) result;
      else if (searchEnclosing && enclosingScope_ != null)
         return enclosingScope_.getTableInfo(path, searchEnclosing);

      // not found
      return null;
      }

   /**
    * Distance to the scope that holds path: 0 here, 1 in the enclosing scope, and so on. Returns
    * -1 if no scope holds it.
    */
   public int getPathScope(String path)
      {
      Object result = map_.get(path);
      if(result != null)
         return 0;
      else if (enclosingScope_ != null)
         {
         int enclosing = enclosingScope_.getPathScope(path);
         if(enclosing == -1)
            return -1;
         else
            return 1+enclosing;
         }
      else // neither found locally nor enclosing
         return -1;
      }
      
   public void putTableInfo (String path, TableInfo ti) throws QueryException
      {
      // store in current scope
      putTableInfo(0, path, ti);
      }

   public void putTableInfo (int scope, String path, TableInfo ti) throws QueryException
      {
      putTableInfo(scope, path, ti, scope);
      }

   /**
    * Walks outward one scope per step; originalScope is kept only for the error message. Example:
    * scope 2 stores two levels out, and a chain that is too short throws QueryException.
    */
   private void putTableInfo(int scope, String path, TableInfo ti, int originalScope) throws QueryException
      {
      // Replaces any table info already stored under the same path.
      if(scope == 0)
         map_.put(path, ti);
      else
         {
         if (enclosingScope_ != null)
            enclosingScope_.putTableInfo(scope - 1, path, ti, originalScope);
            else 
               throw new QueryException(originalScope+" is an invalid scope");
         }
      }
   
   public Collection<TableInfo> getTableInfoValues()
      {
      return getTableInfoValues(false);
      }
   
   public Collection<TableInfo> getTableInfoValues(boolean includeEnclosing)
      {
      // A new list, so callers can change the result without touching this scope.
      Collection<TableInfo> result = new ArrayList<TableInfo>(map_.values());
      if(includeEnclosing && enclosingScope_!=null)
         result.addAll(enclosingScope_.getTableInfoValues(true));
      return result;
      }
   
   public Set<Map.Entry<String, TableInfo>> getTableInfoKeys()
      {
      // Live view of this scope only; enclosing scopes are not included.
      return map_.entrySet();
      }

   }
