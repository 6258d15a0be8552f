/*
 * Base type for converting between attribute column values and Java objects. Subclasses must
 * supply getSerializableSingleValue. getSingleValue and getMultiValue delegate to the serializable
 * readers, and the default multi-value reader accepts only a null or empty column. For writing,
 * convertToPersistentDataType turns the value of a multi-valued feature into one string through
 * ListFieldConversion.javaToSql with DEFAULT_VALUE2STRING, and returns other values unchanged.
 * Conversion failures are logged and raised as InvalidAttributeValueException, as dataTypeError
 * also does for attributes.
 */
package com.ibm.xmeta.pm.conversion;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.InvalidAttributeValueException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.persistence.orm.ListFieldConversion;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public abstract class ValueConverter
{
   private static final Logger logger_ = Logger.getLogger(ValueConverter.class.getName());
   private static final String ERROR_MSG_FORMAT =
      "Attribute of type {0} has a value that is not a {1} EAttribute: {2} for EClass {3} has value {4}";

   /**
    * Writes null list elements as the literal text "[NULL]" and every other element through
    * toString.
    */
   protected static final ListFieldConversion.IValue2String DEFAULT_VALUE2STRING = new ListFieldConversion.IValue2String()
   {
      @Override
      public String value2String(Object obj)
      {
         return obj == null? "[NULL]" : obj.toString();
      }
   };


   /**
    * Unless a subclass overrides it, this returns exactly what getSerializableSingleValue reads.
    */
   public Object getSingleValue(ResultSet rset, int colNum, EAttribute attr) throws SQLException
   {
      return getSerializableSingleValue(rset, colNum, attr);
   }

   public List<? extends Object> getMultiValue(ResultSet rset, int colNum, EAttribute attr)
         throws SQLException, ServiceException
   {
      // Same delegation as getSingleValue, for multi-valued columns.
      return getSerializableMultiValue(rset, colNum, attr);
   }

   public abstract Serializable getSerializableSingleValue(ResultSet rset, int colNum,
                     EAttribute attr) throws SQLException;

   public List<? extends Serializable> getSerializableMultiValue(ResultSet rset, int colNum,
         EAttribute attr) throws SQLException, ServiceException
   {
      //Default implementation: only empty values are supported.
      String val = rset.getString(colNum);
      if (val == null || val.length() == 0)
      {
         // The empty list is immutable, so callers must not add to it.
         return Collections.emptyList();
      }
      // UnsupportedOperationException is unchecked, so it escapes even though the method declares
      // only SQLException and ServiceException.
      throw new UnsupportedOperationException("Currently unsupported multiplicity-many type: " +
            XMetaUtils.getQualifiedName(attr));
   }

   public Object convertSerializableValue(EAttribute attr, Serializable value)
   throws InvalidUsageException
   {
      // By default the value read is returned unchanged.
      return value;
   }

   protected static void dataTypeError(EObject eObject, EStructuralFeature feature, Object value,
         Class<?> expectedDataType) throws InvalidAttributeValueException
   {
      // Message arguments, in order: the feature's type name, the expected class name, the feature
      // name, the containing class name and the offending value.
      Object[] arguments =
      { feature.getEType().getName(), expectedDataType.getName(), feature.getName(),
            EObjectUtils.getContainingType(feature).getName(), value };

      logger_.severe(MessageFormat.format(ERROR_MSG_FORMAT, arguments));

      //TODO what do we do if this is an EReference?
      if (feature instanceof EAttribute)
      {
         throw new InvalidAttributeValueException(eObject, (EAttribute) feature, (Class) expectedDataType,
               value);
      }
   }

   /**
    * Converts the value of a multiplicity-many feature to its persistent form;
    * other values are returned unchanged.
    *
    * @param eObject
    * @param feature
    * @param featureValue
    * @throws InvalidAttributeValueException
    */
   public Object convertToPersistentDataType(EObject eObject, EStructuralFeature feature,
         Object featureValue) throws InvalidAttributeValueException
   {
      if (feature.isMany())
      {
         // The whole list becomes a single string in ListFieldConversion's format, with null
         // elements written through DEFAULT_VALUE2STRING.
         Object converted = convertListValueToString(eObject, featureValue, feature, DEFAULT_VALUE2STRING);
         return converted;
      }
      //Attribute is not multiplicity-many...
      return featureValue;
   }

   /**
    * Internal use
    *
    * @param eObject the object being modified.
    * @param sourceValue the <code>Object</code> to be saved.
    * @param feat the <code>EStructuralFeature</code>.
    * @param converter an <code>IValue2String</code> value converter.
    * @return the String representation of the values.
    * @throws InvalidAttributeValueException
    */
   protected static Object convertListValueToString(final EObject eObject, final Object sourceValue,
                                        final EStructuralFeature feat, final ListFieldConversion.IValue2String converter)
         throws InvalidAttributeValueException
   {
      try
      {
         return ListFieldConversion.javaToSql(sourceValue, converter);
      }
      catch (ServiceException e)
      {
         // The cause is logged here with its stack trace before InvalidAttributeValueException
         // replaces it below.
         logger_.log(Level.SEVERE, "Error converting '" + sourceValue + "' for " + feat, e);
         EAttribute attr = null;
         if (feat instanceof EAttribute)
         {
            attr = (EAttribute)feat;
         }
         // attr stays null when the feature is not an EAttribute, and the expected type is passed
         // as null.
         throw new InvalidAttributeValueException(eObject, attr , null, sourceValue);
      }
   }
}
