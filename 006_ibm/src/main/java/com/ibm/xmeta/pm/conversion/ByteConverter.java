/*
 * Converts Byte attribute values between JDBC columns and model values. Reads check wasNull so SQL
 * NULL becomes null rather than 0. Lists are stored as one string column whose elements are parsed
 * one by one, and any unparsable element aborts the whole read. Writes hand a single value over as
 * a short and a list as a string built by the inherited list conversion.
 */
package com.ibm.xmeta.pm.conversion;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.InvalidAttributeValueException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.pm.load.impl.SharedStringsPool;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/** Converter of Byte property value objects in XMeta model. */
public class ByteConverter extends ValueConverter
{
  private static final Logger logger_ = Logger.getLogger(ByteConverter.class.getName());

  @Override
  public Serializable getSerializableSingleValue(ResultSet rset, int colNum, EAttribute attr) throws SQLException
  {
    byte val = rset.getByte(colNum);
    if (rset.wasNull()) {
      return null;
    }
    return Byte.valueOf(val);
  }

  @Override
  public List<? extends Serializable> getSerializableMultiValue(ResultSet rset, int colNum, EAttribute attr)
      throws SQLException, ServiceException
  {
    String val = rset.getString(colNum);
    List<String> strs = ValuesUtil.convertDbValueToList(val, SharedStringsPool.NOOP_POOL);
    List<Byte> result = new ArrayList<Byte>(strs.size());
    for (String str : strs) {
      try {
        if (str == null) {
          result.add(null);
          continue;
        }
        // parseByte accepts only -128 to 127, so an element such as "200" throws and ends in a
        // ServiceException.
        byte b = Byte.parseByte(str);
        result.add(b);
      } catch (NumberFormatException e) {
        // The log names the bad element and the whole column text, while the exception carries
        // only the column text.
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
      Object converted = convertListValueToString(eObject, featureValue, feature, DEFAULT_VALUE2STRING);
      return converted;
    }

    if (featureValue instanceof Byte) {
      // A Byte is widened to short for storage, e.g. -5 stays -5.
      short shortVal = ((Byte) featureValue).shortValue();
      return shortVal;
    } else if (featureValue != null) {
      ValueConverter.dataTypeError(eObject, feature, featureValue, Byte.class);
    }
    return null;
  }
}
