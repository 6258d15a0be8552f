/*
 * Converts EMF enum attribute values, stored as the integer value of each literal. The
 * model-facing reads return Enumerator objects looked up in the attribute's EEnum, while the
 * serializable reads return plain Integers that convertSerializableValue later turns into
 * Enumerators through the same lookup. Writes accept an Enumerator or a plain Integer and store
 * its integer; lists are kept as one string of such integers. The constructor is private, so
 * INSTANCE is the one object of this class.
 */
package com.ibm.xmeta.pm.conversion;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.InvalidAttributeValueException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.persistence.orm.ListFieldConversion;
import com.ibm.xmeta.pm.load.impl.SharedStringsPool;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/** Converter of Enum property value objects in XMeta model. */
public final class EnumConverter extends ValueConverter
{
  private static final Logger logger_ = Logger.getLogger(EnumConverter.class.getName());
  public static final EnumConverter INSTANCE = new EnumConverter();

  private EnumConverter()
  {
  }

  /**
   * Rejects null list elements outright; an Integer is written as its own digits, and anything
   * else is cast to Enumerator, so another type fails with ClassCastException.
   */
  private static final ListFieldConversion.IValue2String ENUM_VALUE2STRING = new ListFieldConversion.IValue2String() {

    @Override
    public String value2String(Object obj) throws ServiceException
    {
      if (obj == null) {
        throw new ServiceException("Invalid null value for Enum");
      }
      if (obj instanceof Integer) { // plain integers are accepted as values as is
        return ((Integer) obj).toString();
      }
      int val = ((Enumerator) obj).getValue();
      return String.valueOf(val);
    }
  };

  @Override
  public Object getSingleValue(ResultSet rset, int colNum, EAttribute attr) throws SQLException
  {
    // getInt gives 0 for SQL NULL, so a NULL column resolves like a stored 0.
    int val = rset.getInt(colNum);
    return convertIntToEnum(attr, val);
  }

  @Override
  public List<? extends Object> getMultiValue(ResultSet rset, int colNum, EAttribute attr) throws SQLException,
      ServiceException
  {
    String val = rset.getString(colNum);
    List<String> strs = ValuesUtil.convertDbValueToList(val, SharedStringsPool.NOOP_POOL);
    List<Enumerator> result = new ArrayList<Enumerator>(strs.size());
    for (String str : strs) {
      try {
        // Each element must be a decimal integer; it is mapped to its literal, e.g. "2" to the
        // literal whose value is 2.
        int i = Integer.parseInt(str);
        result.add(convertIntToEnum(attr, i));
      } catch (NumberFormatException e) {
        logger_.severe("Unexpected value '" + str + "' in '" + val + "' for " + XMetaUtils.getQualifiedName(attr));
        throw new ServiceException("Unexpected value '" + val + "' for " + XMetaUtils.getQualifiedName(attr));
      }
    }
    return result;
  }

  @Override
  public Serializable getSerializableSingleValue(ResultSet rset, int colNum, EAttribute attr) throws SQLException
  {
    int val = rset.getInt(colNum);
    return Integer.valueOf(val);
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
        // Unlike the Enumerator read, codes are kept as Integers here whether or not a literal has
        // that value.
        int i = Integer.parseInt(str);
        result.add(Integer.valueOf(i));
      } catch (NumberFormatException e) {
        logger_.severe("Unexpected value '" + str + "' in '" + val + "' for " + XMetaUtils.getQualifiedName(attr));
        throw new ServiceException("Unexpected value '" + val + "' for " + XMetaUtils.getQualifiedName(attr));
      }
    }
    return result;
  }

  @Override
  public Object convertSerializableValue(EAttribute attr, Serializable value) throws InvalidUsageException
  {
    // Expects the Integer produced by the serializable reads; other types fail the cast.
    int val = ((Integer) value).intValue();
    return convertIntToEnum(attr, val);
  }

  private static Enumerator convertIntToEnum(EAttribute attr, int val)
  {
    Enumerator enumerator = null;
    // getEEnumLiteral(int) searches by literal value, not by position; an unknown value yields
    // null.
    EEnumLiteral lit = ((EEnum) attr.getEType()).getEEnumLiteral(val);
    if (lit != null) {
      enumerator = lit.getInstance();
    }
    return enumerator;
  }

  @Override
  public Object convertToPersistentDataType(EObject eObject, EStructuralFeature feature, Object featureValue)
      throws InvalidAttributeValueException
  {
    if (feature.isMany()) {
      Object converted = convertListValueToString(eObject, featureValue, feature,
          ENUM_VALUE2STRING);
      return converted;
    }

    if (featureValue instanceof Enumerator) {
      return ((Enumerator) featureValue).getValue();
    } else if (featureValue == null) {
      // A missing single value is stored as the integer of the feature's default literal.
      Enumerator defaultValue = (Enumerator) feature.getDefaultValue();
      return Integer.valueOf(defaultValue.getValue());
    } else if (featureValue instanceof Integer) {
      // plain integer values are passed through unchanged
      return featureValue;
    } else {
      // Any other type is reported through dataTypeError, and null is returned if that call comes
      // back.
      ValueConverter.dataTypeError(eObject, feature, featureValue, Enumerator.class);
    }
    return null;
  }
}
