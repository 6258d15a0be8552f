/*
 * Reads string attribute columns, passing each single value and each element of a multi-valued
 * column through the SharedStringsPool given at construction, with no parsing or validation.
 */
package com.ibm.xmeta.pm.conversion;

import com.ibm.xmeta.pm.load.impl.SharedStringsPool;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;

public class StringConverter extends ValueConverter
{
   private SharedStringsPool stringsPool_;

   public StringConverter(SharedStringsPool stringsPool)
   {
      stringsPool_ = stringsPool;
   }

   @Override
   public Serializable getSerializableSingleValue(ResultSet rset, int colNum,
         EAttribute attr)  throws SQLException
   {
      return stringsPool_.get(rset.getString(colNum));
   }

   @Override
   public List<? extends Serializable> getSerializableMultiValue(ResultSet rset, int colNum,
         EAttribute attr)  throws SQLException
   {
      String val = rset.getString(colNum);
      // Unlike the numeric converters, elements go through this converter's pool rather than the
      // no-op pool, and the split list is returned without further change.
      List<String> strs = ValuesUtil.convertDbValueToList(val, stringsPool_);
      return strs;
   }

}
