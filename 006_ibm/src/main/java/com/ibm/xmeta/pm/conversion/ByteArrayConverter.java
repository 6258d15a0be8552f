/*
 * Converts byte array attribute values between JDBC columns and model values. A single value is
 * read and written as raw bytes, while a list travels as one string column encoded and decoded
 * through ListFieldConversion with BYTE_ARRAY_CONVERTER, so the read and write sides must use the
 * same converter.
 */
package com.ibm.xmeta.pm.conversion;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.InvalidAttributeValueException;
import com.ibm.xmeta.persistence.orm.ListFieldConversion;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/** Converter of Byte Array property value objects in XMeta model. */
public class ByteArrayConverter extends ValueConverter
{
  @Override
  public Serializable getSerializableSingleValue(ResultSet rset, int colNum, EAttribute attr) throws SQLException
  {
    // getBytes returns null for SQL NULL, so a missing value comes back as null without a wasNull
    // check.
    return rset.getBytes(colNum);
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<? extends Serializable> getSerializableMultiValue(ResultSet rset, int colNum, EAttribute attr)
      throws SQLException, ServiceException
  {
    String dbVal = rset.getString(colNum);
    Object convertedVal = ListFieldConversion.sqlToJava(dbVal, ListFieldConversion.BYTE_ARRAY_CONVERTER);
    List<byte[]> result = null;
    // A null decode result becomes an empty list, so this method does not return null.
    if (convertedVal == null) {
      result = Collections.emptyList();
    } else {
      result = (List<byte[]>) convertedVal;
    }
    return result;
  }

  @Override
  public Object convertToPersistentDataType(EObject eObject, EStructuralFeature feature, Object featureValue)
      throws InvalidAttributeValueException
  {
    // Only list features are re-encoded; a single value is handed on unchanged as its byte array.
    if (feature.isMany()) {
      Object converted = convertListValueToString(eObject, featureValue, feature,
          ListFieldConversion.BYTE_ARRAY_CONVERTER);
      return converted;
    }
    return featureValue;
  }
}
