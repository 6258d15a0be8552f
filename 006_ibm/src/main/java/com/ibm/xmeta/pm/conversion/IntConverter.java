/*
 * Reads Integer attribute values from JDBC rows, either one per column or as a list held in one
 * string column. Each list element is parsed with Integer.parseInt, null elements stay null, and a
 * bad element is logged with its column text before a ServiceException ends the read.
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

/**
 * Converter of Integer property value objects in XMeta model. Converts Java int values to Java Integer objects.
 */
public class IntConverter extends ValueConverter
{
  private static final Logger logger_ = Logger.getLogger(IntConverter.class.getName());

  @Override
  public Serializable getSerializableSingleValue(ResultSet rset, int colNum, EAttribute attr) throws SQLException
  {
    int val = rset.getInt(colNum);
    // getInt returns 0 for SQL NULL, so wasNull separates a missing value from a stored 0.
    if (rset.wasNull()) {
      return null;
    }
    return val;
  }

  @Override
  public List<? extends Serializable> getSerializableMultiValue(ResultSet rset, int colNum, EAttribute attr)
      throws SQLException, ServiceException
  {
    String val = rset.getString(colNum);
    List<String> strs = ValuesUtil.convertDbValueToList(val, SharedStringsPool.NOOP_POOL);
    List<Integer> result = new ArrayList<Integer>(strs.size());
    for (String str : strs) {
      try {
        if (str == null) {
          result.add(null);
          continue;
        }
        // parseInt rejects values outside the int range, e.g. "2147483648", which then fails the
        // whole list.
        int i = Integer.parseInt(str);
        result.add(Integer.valueOf(i));
      } catch (NumberFormatException e) {
        logger_.severe("Unexpected value '" + str + "' in '" + val + "' for " + XMetaUtils.getQualifiedName(attr));
        throw new ServiceException("Unexpected value '" + val + "' for " + XMetaUtils.getQualifiedName(attr));
      }
    }
    return result;
  }
}
