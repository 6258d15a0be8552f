/*
 * Converts Date attribute values to and from milliseconds since the epoch held in numeric columns.
 * Single values are read with getLong and written as the Date's getTime. Lists are held in one
 * string column of decimal millisecond values, written through DATE_VALUE2STRING and parsed back
 * element by element. A non-numeric element aborts the list read with a ServiceException after
 * logging it.
 */
package com.ibm.xmeta.pm.conversion;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.InvalidAttributeValueException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.persistence.orm.ListFieldConversion;
import com.ibm.xmeta.pm.load.impl.SharedStringsPool;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/** Converter of Date property value objects in XMeta model. */
public class DateConverter extends ValueConverter
{
  private static final Logger logger_ = Logger.getLogger(DateConverter.class.getName());

  /**
   * Writes each list element as its millisecond count, e.g. the epoch itself becomes "0"; null
   * elements stay null.
   */
  private static final ListFieldConversion.IValue2String DATE_VALUE2STRING = new ListFieldConversion.IValue2String() {
    @Override
    public String value2String(Object obj) throws ServiceException
    {
      if (obj == null) {
        return null;
      }
      long time = ((Date) obj).getTime();
      return String.valueOf(time);
    }
  };

  @Override
  public Serializable getSerializableSingleValue(ResultSet rset, int colNum, EAttribute attr) throws SQLException
  {
    long val = rset.getLong(colNum);
    // getLong returns 0 for SQL NULL, which is also a valid instant, so wasNull decides between
    // null and the epoch.
    if (rset.wasNull()) {
      return null;
    }
    // A new Date is made on each read, so a caller changing it affects no other value.
    Date date = new Date(val);
    return date;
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
        result.add(new Date(l.longValue()));
      } catch (NumberFormatException e) {
        logger_.severe("Unexpected value '" + str + "' in '" + val + "' for " + XMetaUtils.getQualifiedName(attr));
        throw new ServiceException("Unexpected value '" + val + "' for " + XMetaUtils.getQualifiedName(attr));
      }
    }
    return result;
  }

  @Override
  public Object convertToPersistentDataType(EObject eObject, EStructuralFeature feature, Object featureValue)
      throws InvalidAttributeValueException
  {
    if (feature.isMany()) {
      Object converted = convertListValueToString(eObject, featureValue, feature,
          DATE_VALUE2STRING);
      return converted;
    }

    if (featureValue instanceof Date) {
      // Only the millisecond count is kept; a value that is not a Date is reported through
      // dataTypeError.
      long time = ((Date) featureValue).getTime();
      return time;
    } else if (featureValue != null) {
      ValueConverter.dataTypeError(eObject, feature, featureValue, Date.class);
    }
    return null;
  }
}
