/*
 * Converts char attribute values, which are stored as numeric character codes. A single char is
 * written as a short and read back with getInt; a list is written as a string of codes through
 * CHAR_VALUE2STRING and parsed element by element on read, with a bad element failing the whole
 * list. Writing and reading must agree on the code form, so the value2String helper and the parse
 * loop change together.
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
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/** Converter of Char property value objects in XMeta model. */
public class CharConverter extends ValueConverter
{
  private static final Logger logger_ = Logger.getLogger(CharConverter.class.getName());

  private static final ListFieldConversion.IValue2String CHAR_VALUE2STRING = new ListFieldConversion.IValue2String() {
    @Override
    public String value2String(Object obj) throws ServiceException
    {
      if (obj == null) {
        return null;
      }
      char val = ((Character) obj).charValue();
      return String.valueOf((short) val);
    }
  };

  @Override
  public Serializable getSerializableSingleValue(ResultSet rset, int colNum, EAttribute attr) throws SQLException
  {
    char val = (char) rset.getInt(colNum);
    if (rset.wasNull()) {
      return null;
    }
    return Character.valueOf(val);
  }

  @Override
  public List<? extends Serializable> getSerializableMultiValue(ResultSet rset, int colNum, EAttribute attr)
      throws SQLException, ServiceException
  {
    String val = rset.getString(colNum);
    List<String> strs = ValuesUtil.convertDbValueToList(val, SharedStringsPool.NOOP_POOL);
    List<Character> result = new ArrayList<Character>(strs.size());
    for (String str : strs) {
      try {
        if (str == null) {
          result.add(null);
          continue;
        }
        int i = Integer.parseInt(str);
        // any bits above 0xFFFF are dropped
        char ch = (char) (i & 0xFFFF);
        result.add(ch);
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
          CHAR_VALUE2STRING);
      return converted;
    }

    if (featureValue instanceof Character) {
      char charVal = ((Character) featureValue).charValue();
      // Narrowing to short keeps all 16 bits but makes codes above 32767 negative; the read path
      // masks them back.
      return (short) charVal;
    } else if (featureValue != null) {
      ValueConverter.dataTypeError(eObject, feature, featureValue, Character.class);
    }
    return null;
  }
}
