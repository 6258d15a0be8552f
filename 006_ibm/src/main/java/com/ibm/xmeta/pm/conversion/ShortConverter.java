/*
 * Reads short-valued attribute columns from a JDBC result set into Short objects. A single value
 * comes from getShort, and wasNull maps SQL NULL to null. A multi-valued column is split by
 * ValuesUtil.convertDbValueToList with the no-op pool and each element is parsed with
 * Short.parseShort. Null elements stay null. The first bad element is logged and raised as a
 * ServiceException, and the partial list is discarded.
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

public class ShortConverter extends ValueConverter
{
   private static final Logger logger_ = Logger.getLogger(ShortConverter.class.getName());

   @Override
   public Serializable getSerializableSingleValue(ResultSet rset, int colNum,
         EAttribute attr) throws SQLException
   {
      short val = rset.getShort(colNum);
      // getShort returns 0 for SQL NULL, so only wasNull distinguishes a stored zero from a
      // missing value.
      if (rset.wasNull())
      {
         return null;
      }
      else
      {
         return Short.valueOf(val);
      }
   }

   @Override
   public List<? extends Serializable> getSerializableMultiValue(ResultSet rset, int colNum,
         EAttribute attr) throws SQLException, ServiceException
   {
      String val = rset.getString(colNum);
      List<String> strs = ValuesUtil.convertDbValueToList(val, SharedStringsPool.NOOP_POOL);
      List<Short> result = new ArrayList<Short>(strs.size());
      for (String str : strs)
      {
         try
         {
            if (str == null)
            {
               result.add(null);
            }
            else
            {
               // parseShort also throws NumberFormatException for numbers outside -32768 to 32767;
               // for example "40000" fails the same way as non-numeric text.
               short s = Short.parseShort(str);
               result.add(Short.valueOf(s));
            }
         }
         catch (NumberFormatException e)
         {
            String msg = "Unexpected value '" + str +
            "' in '" + val +
            "' for " +
            XMetaUtils.getQualifiedName(attr);
            logger_.severe(msg);
            // The same text is logged and thrown, naming the failing element, the whole column
            // value and the attribute.
            throw new ServiceException(msg);
         }
      }
      return result;
   }

}
