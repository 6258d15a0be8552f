/*
 * Reads Boolean attribute values from JDBC result rows, either one value per column or a list
 * stored as a single string column.
 */
package com.ibm.xmeta.pm.conversion;

import com.ibm.xmeta.pm.load.impl.SharedStringsPool;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;

/** Converter of Boolean property value objects in XMeta model. */
public class BooleanConverter extends ValueConverter
{
  @Override
  public Serializable getSerializableSingleValue(ResultSet rset, int colNum, EAttribute attr) throws SQLException
  {
    boolean val = rset.getBoolean(colNum);
    // getBoolean yields false for SQL NULL, so wasNull is what tells a missing value from a stored
    // false.
    if (rset.wasNull()) {
      return null;
    }
    return val ? Boolean.TRUE : Boolean.FALSE;
  }

  @Override
  public List<? extends Serializable> getSerializableMultiValue(ResultSet rset, int colNum, EAttribute attr)
      throws SQLException
  {
    String val = rset.getString(colNum);
    List<String> strs = ValuesUtil.convertDbValueToList(val, SharedStringsPool.NOOP_POOL);
    List<Boolean> result = new ArrayList<Boolean>(strs.size());
    for (String str : strs) {
      // Matching ignores case, so "TRUE" gives TRUE; any other text, and a null element, gives
      // FALSE.
      Boolean b = "true".equalsIgnoreCase(str) ? Boolean.TRUE : Boolean.FALSE;
      result.add(b);
    }
    return result;
  }
}
