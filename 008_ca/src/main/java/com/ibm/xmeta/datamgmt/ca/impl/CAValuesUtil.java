/*
 * Converts custom attribute values between three forms: model value objects built by
 * ASCLCustomAttributeFactory, plain Java objects (Boolean, Date, Double, Integer, String) and
 * CustomAttributeValue instances. Every method is static and stateless and switches on a DataType,
 * with STRING and TEXT both carried as String. Each cast assumes the object matches the given
 * type, so a mismatch surfaces as ClassCastException; only getStringValue turns that into
 * InvalidParameterException. getDataType supplies the DataType that the other methods take when
 * starting from the model's DataTypeEnum.
 */
package com.ibm.xmeta.datamgmt.ca.impl;

import ASCLCustomAttribute.ASCLCustomAttributeFactory;
import ASCLCustomAttribute.CustomBooleanVal;
import ASCLCustomAttribute.CustomDateVal;
import ASCLCustomAttribute.CustomDoubleVal;
import ASCLCustomAttribute.CustomIntegerVal;
import ASCLCustomAttribute.CustomSingleVal;
import ASCLCustomAttribute.CustomStringVal;
import ASCLCustomAttribute.CustomTextVal;
import ASCLCustomAttribute.DataTypeEnum;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.xmeta.datamgmt.ca.CustomAttributeAssetIdentity;
import com.ibm.xmeta.datamgmt.ca.CustomAttributeValue;
import com.ibm.xmeta.datamgmt.ca.DataType;
import com.ibm.xmeta.datamgmt.utils.Messages;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Util class to handle custom attribute values.
 *
 */
public class CAValuesUtil {

	// Gets the value from the CustomSingleVal object based on the type
	public static Object getValue(DataType type, CustomSingleVal val) {
		// Stays null when no case matches; a null type makes the enum switch itself throw
		// NullPointerException.
		Object value = null;
		switch (type) {
		case BOOLEAN:
			// The cast assumes val's concrete class matches type, so a mismatched pair fails here
			// with ClassCastException.
			value = ((CustomBooleanVal) val).getValue();
			break;
		case DATE:
			value = ((CustomDateVal) val).getValue();
			break;
		case DOUBLE:
			value = ((CustomDoubleVal) val).getValue();
			break;
		case INTEGER:
			value = ((CustomIntegerVal) val).getValue();
			break;
		case STRING:
			value = ((CustomStringVal) val).getValue();
			break;
		case TEXT:
			value = ((CustomTextVal) val).getValue();
			break;
		}
		return value;
	}
	
	
	public static String getStringValue(Object val, DataType dataType) throws InvalidParameterException {
		String retValue = null;
		// Only ClassCastException is caught and wrapped; a null val reaches toString and throws
		// NullPointerException, which propagates unchanged.
		try {
		switch (dataType) {
		case BOOLEAN:
			Boolean bool = (Boolean) val;
			retValue = bool.toString();
			break;
		case DATE:
			Date date = (Date)val;
			// Date.toString formats in the JVM's default time zone, so the same date can yield
			// different text on different hosts.
			retValue = date.toString();
			break;
		case DOUBLE:
			Double dValue = (Double)val;
			retValue = dValue.toString();
			break;
		case INTEGER:
			Integer integer = (Integer)val;
			retValue = integer.toString();
			break;
		case STRING:
		case TEXT:
			String sValue = (String)val;
			// STRING and TEXT share this branch because both hold a java.lang.String.
			retValue = sValue.toString();
			break;
		}
		} catch (java.lang.ClassCastException e) {
			// For example, an Integer 5 passed with DOUBLE fails the Double cast and is reported
			// as a data type validation failure.
			throw new InvalidParameterException(Messages.exception_dataTypeValidationFailed);
		}
		return retValue;
		
	}

	// Creates a new CustomSingleVal object based on the type
	public static CustomSingleVal createCustomSingleValue(DataType dataType, Object value) {
		switch (dataType) {
		case BOOLEAN:
			// Each branch creates a new model object from the factory and stores the cast value; a
			// null value passes the cast and is stored as is.
			CustomBooleanVal boolVal = ASCLCustomAttributeFactory.eINSTANCE
					.createCustomBooleanVal();
			boolVal.setValue((Boolean) value);
			return boolVal;
		case DATE:
			CustomDateVal dateVal = ASCLCustomAttributeFactory.eINSTANCE
			.createCustomDateVal();
	dateVal.setValue((Date) value);
	return dateVal;
		case DOUBLE:
			CustomDoubleVal doubleVal = ASCLCustomAttributeFactory.eINSTANCE
			.createCustomDoubleVal();
	doubleVal.setValue((Double) value);
	return doubleVal;
		case INTEGER:
			CustomIntegerVal intVal = ASCLCustomAttributeFactory.eINSTANCE
			.createCustomIntegerVal();
	intVal.setValue((Integer)value);
	return intVal;
		case STRING:
			CustomStringVal strVal = ASCLCustomAttributeFactory.eINSTANCE
			.createCustomStringVal();
	strVal.setValue((String) value);
	return strVal;
		case TEXT:
			CustomTextVal txtVal = ASCLCustomAttributeFactory.eINSTANCE
			.createCustomTextVal();
	// TEXT has its own model class even though its value is a String like STRING.
	txtVal.setValue((String) value);
	return txtVal;
		}
		// Reached only when no case matches, so callers must handle null.
		return null;

	}

	// Returns the list of generic datatype from list of CustomSingleVal of the
	// defined type. It can be used to get list of values from CollectionVal
	// attribute
	public static Collection getCollectionFromSingleValList(
			DataType dataType, List<CustomSingleVal> list) {
		// Unlike the other methods this never returns null: an empty input list or an unmatched
		// type yields an empty list.
		List<Object> returnList = new ArrayList<Object>();
		switch (dataType) {
		case BOOLEAN:
			// Elements are copied in input order; one element of another subclass aborts the whole
			// call with ClassCastException.
			for (CustomSingleVal val : list)
				returnList.add(((CustomBooleanVal) val).getValue());
			break;
		case DATE:
			for (CustomSingleVal val : list)
				returnList.add(((CustomDateVal) val).getValue());
			break;
		case DOUBLE:
			for (CustomSingleVal val : list)
				returnList.add(((CustomDoubleVal) val).getValue());
			break;
		case INTEGER:
			for (CustomSingleVal val : list)
				returnList.add(((CustomIntegerVal) val).getValue());
			break;
		case STRING:
			for (CustomSingleVal val : list)
				returnList.add(((CustomStringVal) val).getValue());
			break;
		case TEXT:
			for (CustomSingleVal val : list)
				returnList.add(((CustomTextVal) val).getValue());
			break;
		}
		return returnList;

	}

	// Gets the single value attribute of the CustomAttributeValue object based
	// on the datatype
	public static Object getSingleValue(CustomAttributeValue value) {
		// Reads the typed getter that matches the value's own data type, the inverse of choosing a
		// create method in getCustomAttributeValue.
		switch (value.getDataType()) {
		case BOOLEAN:
			return value.getBooleanValue();
		case DATE:
			return value.getDateValue();
		case DOUBLE:
			return value.getDoubleValue();
		case INTEGER:
			return value.getIntegerValue();
		case STRING:
			return value.getStringValue();
		case TEXT:
			// TEXT values are read through the string getter, the same as STRING.
			return value.getStringValue();
		}
		return null;
	}

	/**
	 * Builds a CustomAttributeValue for the given custom attribute id and asset identity, choosing
	 * the collection or single-value factory by isMultiValued.
	 */
	public static CustomAttributeValue getCustomAttributeValue(DataType type,
			String caRid, CustomAttributeAssetIdentity identity,
			Collection multipleValues, Object singleValue, boolean isMultiValued)
			throws InvalidParameterException {
		CustomAttributeValue cav = null;
		switch (type) {

		case BOOLEAN:
			// When multi-valued, only multipleValues is used and singleValue is ignored; otherwise
			// multipleValues is ignored.
			if (isMultiValued)
				cav = CustomAttributeValue.createBooleanCollectionValue(caRid,
						identity, multipleValues);
			else
				cav = CustomAttributeValue.createBooleanValue(caRid, identity,
						(Boolean) singleValue);
			break;

		case DATE:
			if (isMultiValued)
				cav = CustomAttributeValue.createDateCollectionValue(caRid,
						identity, multipleValues);
			else
				cav = CustomAttributeValue.createDateValue(caRid, identity,
						(Date) singleValue);
			break;
		case DOUBLE:
			if (isMultiValued)
				cav = CustomAttributeValue.createDoubleCollectionValue(caRid,
						identity, multipleValues);
			else
				cav = CustomAttributeValue.createDoubleValue(caRid, identity,
						(Double) singleValue);
			break;
		case INTEGER:
			if (isMultiValued)
				cav = CustomAttributeValue.createIntCollectionValue(caRid,
						identity, multipleValues);
			else
				cav = CustomAttributeValue.createIntValue(caRid, identity,
						(Integer) singleValue);
			break;
		case STRING:
			if (isMultiValued)
				cav = CustomAttributeValue.createStringCollectionValue(caRid,
						identity, multipleValues);
			else
				cav = CustomAttributeValue.createStringValue(caRid, identity, (String) singleValue);
			break;
		case TEXT:
			if (isMultiValued)
				cav = CustomAttributeValue.createTextCollectionValue(caRid,
						identity, multipleValues);
			else
				cav = CustomAttributeValue.createTextValue(caRid, identity, (String) singleValue);
			break;

		}
		// Still null if type matched no case.
		return cav;
	}

	// Maps the numeric value of the model's data type enum to DataType
	public static DataType getDataType(DataTypeEnum dataTypeEnum) {
		// Switches on the enum's numeric value, compared with DataTypeEnum's int constants.
		switch (dataTypeEnum.getValue()) {
		case DataTypeEnum.BOOLEAN:
			return DataType.BOOLEAN;
		case DataTypeEnum.INTEGER:
			return DataType.INTEGER;
		case DataTypeEnum.DOUBLE:
			return DataType.DOUBLE;
		case DataTypeEnum.STRING:
			return DataType.STRING;
		case DataTypeEnum.DATE:
			return DataType.DATE;
		case DataTypeEnum.TEXT:
			return DataType.TEXT;
		}

		// An unrecognised numeric value maps to null, not an exception.
		return null;

	}

	/**
	 * Returns the collection getter matching the value's data type, the multi-valued counterpart
	 * of getSingleValue.
	 */
	public static Collection getCollectionValue(CustomAttributeValue value) {
		switch (value.getDataType()) {
		case BOOLEAN:
			return value.getBooleanCollectionValue();
		case DATE:
			return value.getDateCollectionValue();
		case DOUBLE:
			return value.getDoubleCollectionValue();
		case INTEGER:
			return value.getIntegerCollectionValue();
		case STRING:
			return value.getStringCollectionValue();
		case TEXT:
			// TEXT collections are read through the string collection getter, as in
			// getSingleValue.
			return value.getStringCollectionValue();
		}
		return null;

	}
}
