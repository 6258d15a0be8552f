/*
 * Reads long-valued attribute columns from a JDBC result set into Long objects. A single value
 * comes from getLong, and wasNull turns SQL NULL into a Java null. A multi-valued column is read
 * as one string, split into elements by ValuesUtil.convertDbValueToList with the no-op strings
 * pool, and each element is parsed with Long.parseLong. A null element stays null in the result
 * list. An element that fails to parse is logged and ends the whole read with a ServiceException.
 */
package com.ibm.xmeta.pm.conversion;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.pm.load.impl.SharedStringsPool;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;

public class LongConverter extends ValueConverter
{
   private static final Logger logger_ = Logger.getLogger(LongConverter.class.getName());

   @Override
   public Serializable getSerializableSingleValue(ResultSet rset, int colNum,
         EAttribute attr) throws SQLException
   {
      long val = rset.getLong(colNum);
      // getLong returns 0 for SQL NULL, so wasNull is what tells a stored zero apart from a
      // missing value.
      if (rset.wasNull())
      {
         return null;
      }
      else
      {
         return Long.valueOf(val);
      }
   }

   @Override
   public List<? extends Serializable> getSerializableMultiValue(ResultSet rset, int colNum,
         EAttribute attr) throws SQLException, ServiceException
   {
      String val = rset.getString(colNum);
      List<String> strs = ValuesUtil.convertDbValueToList(val, SharedStringsPool.NOOP_POOL);
      List<Long> result = new ArrayList<Long>(strs.size());
      for (String str : strs)
      {
         try
         {
            if (str == null)
            {
               // The null element keeps its slot, so the result has as many entries as the split
               // list and stays in the same positions.
               result.add(null);
            }
            else
            {
               long l = Long.parseLong(str);
               result.add(Long.valueOf(l));
            }
         }
         catch (NumberFormatException e)
         {
            logger_.severe("Unexpected value '" + str +
                           "' in '" + val +
                           "' for " +
                           XMetaUtils.getQualifiedName(attr));
            // The thrown message names only the whole column value and the attribute; the failing
            // element itself appears only in the log line above.
            throw new ServiceException("Unexpected value '" + val +
                                       "' for " + XMetaUtils.getQualifiedName(attr));
         }
      }
      return result;
   }

}
