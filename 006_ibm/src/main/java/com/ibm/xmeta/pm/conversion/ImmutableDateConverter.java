/*
 * Reads Date attribute values from JDBC rows as millisecond counts, obtaining each Date from the
 * SharedDatesPool given at construction instead of creating it. Single values come from getLong
 * with a wasNull check; lists come from one string column of decimal millisecond values parsed
 * element by element, with null elements kept and an unparsable one ending the read with a
 * ServiceException.
 */
package com.ibm.xmeta.pm.conversion;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.pm.load.impl.SharedStringsPool;
import com.ibm.xmeta.util.serialization.impl.SharedDatesPool;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;

/** Converter of Date property value objects in XMeta model that returns immutable objects from the shared pool. */
public class ImmutableDateConverter extends ValueConverter
{
  private static final Logger logger_ = Logger.getLogger(ImmutableDateConverter.class.getName());

  /**
   * Supplies every non-null Date this converter returns; it is set once in the constructor.
   */
  private SharedDatesPool pool_;

  public ImmutableDateConverter(SharedDatesPool pool)
  {
    pool_ = pool;
  }

  @Override
  public Serializable getSerializableSingleValue(ResultSet rset, int colNum, EAttribute attr) throws SQLException
  {
    long val = rset.getLong(colNum);
    if (rset.wasNull()) {
      return null;
    }
    // getLong gives 0 for SQL NULL, which is a real instant, hence the wasNull check before asking
    // the pool.
    return pool_.get(val);
  }

  @Override
  public List<? extends Serializable> getSerializableMultiValue(ResultSet rset, int colNum, EAttribute attr)
      throws SQLException, ServiceException
  {
    String val = rset.getString(colNum);
    List<String> strs = ValuesUtil.convertDbValueToList(val, SharedStringsPool.NOOP_POOL);
    List<Date> result = new ArrayList<Date>(strs.size());
    for (String str : strs) {
      try {
        if (str == null) {
          result.add(null);
          continue;
        }
        Long l = Long.parseLong(str);
        result.add(pool_.get(l.longValue()));
      } catch (NumberFormatException e) {
        logger_.severe("Unexpected value '" + str + "' in '" + val + "' for " + XMetaUtils.getQualifiedName(attr));
        throw new ServiceException("Unexpected value '" + val + "' for " + XMetaUtils.getQualifiedName(attr));
      }
    }
    return result;
  }

}
