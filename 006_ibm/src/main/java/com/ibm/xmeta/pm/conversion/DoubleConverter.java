/*
 * Reads Double attribute values from JDBC rows, one per column or as a list kept in one string
 * column. List elements are parsed with Double.parseDouble, null elements are kept as null, and
 * the first element that fails to parse stops the read with a ServiceException.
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

/** Converter of Double property value objects in XMeta model. */
public class DoubleConverter extends ValueConverter
{
  private static final Logger logger_ = Logger.getLogger(DoubleConverter.class.getName());

  @Override
  public Serializable getSerializableSingleValue(ResultSet rset, int colNum, EAttribute attr) throws SQLException
  {
    double val = rset.getDouble(colNum);
    // getDouble yields 0.0 for SQL NULL, so wasNull is needed to return null instead.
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
    List<Double> result = new ArrayList<Double>(strs.size());
    for (String str : strs) {
      try {
        if (str == null) {
          result.add(null);
          continue;
        }
        // parseDouble also accepts forms such as "1e3" and "NaN", so these come back as 1000.0 and
        // NaN.
        double d = Double.parseDouble(str);
        result.add(d);
      } catch (NumberFormatException e) {
        logger_.severe("Unexpected value '" + str + "' in '" + val + "' for " + XMetaUtils.getQualifiedName(attr));
        throw new ServiceException("Unexpected value '" + val + "' for " + XMetaUtils.getQualifiedName(attr));
      }
    }
    return result;
  }
}
