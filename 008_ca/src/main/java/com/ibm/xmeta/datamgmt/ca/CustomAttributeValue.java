package com.ibm.xmeta.datamgmt.ca;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.xmeta.datamgmt.utils.Messages;

import java.io.Serializable;
import java.util.Collection;
import java.util.Date;

import org.eclipse.osgi.util.NLS;

/**
 * Instances of this class is used to set or retrieve values of custom attributes.
 * <p>
 * Create an instance for each custom attribute and value that you want to store, update or remove.
 */

public class CustomAttributeValue implements Serializable  {
	
	/**
	 * value_ is used by single-valued instances and values_ by multi-valued ones; the other one
	 * stays null.
	 */
	private static final long serialVersionUID = 3081480401725099891L;
	private String customAttributeRid_;
	private CustomAttributeAssetIdentity customAttributeIdentity_;
	private DataType type_;
	private boolean multiValued_ = false;
	private Object value_;
	private Collection values_;
	
	
	
	/*********************************************************************
	 * Factory methods
	 *********************************************************************/
	
	/**
	 * Creates a new instance of {@link CustomAttributeValue} to store single string value for the specified custom attribute.
	 */
	public static CustomAttributeValue createStringValue(final String customAttributeRid, CustomAttributeAssetIdentity customAttributeIdentity, final String value) throws InvalidParameterException {
		// Single values are stored without any type check, and a null value is accepted.
		return createCustomAttributeValue(customAttributeRid, customAttributeIdentity, DataType.STRING, value, false);
	}  // createStringValue method



	/**
	 * Creates a new instance of {@link CustomAttributeValue} to store multiple string values for the specified custom attribute.
	 */
	public static CustomAttributeValue createStringCollectionValue(final String customAttributeRid, CustomAttributeAssetIdentity customAttributeIdentity, final Collection<String> values) throws InvalidParameterException {
		// The collection is stored by reference, not copied, so later changes to it are seen
		// through the collection getters.
		return createCustomAttributeValue(customAttributeRid, customAttributeIdentity, DataType.STRING, values, true);
	}  // createStringCollectionValue method



	/**
	 * Creates a new instance of {@link CustomAttributeValue} to store single boolean value for the specified custom attribute.
	 */
	public static CustomAttributeValue createBooleanValue(final String customAttributeRid, CustomAttributeAssetIdentity customAttributeIdentity, final boolean value) throws InvalidParameterException {
		// Boxed so that getBooleanValue can unbox it; the int and double factories box the same
		// way.
		return createCustomAttributeValue(customAttributeRid, customAttributeIdentity, DataType.BOOLEAN, new Boolean(value), false);
	}  // createBooleanValue method



	/**
	 * Creates a new instance of {@link CustomAttributeValue} to store multiple boolean values for the specified custom attribute.
	 */
	public static CustomAttributeValue createBooleanCollectionValue(final String customAttributeRid, CustomAttributeAssetIdentity customAttributeIdentity, final Collection<Boolean> values) throws InvalidParameterException {
		return createCustomAttributeValue(customAttributeRid, customAttributeIdentity, DataType.BOOLEAN, values, true);
	}  // createBooleanCollectionValue method



	/**
	 * Creates a new instance of {@link CustomAttributeValue} to store single date value for the specified custom attribute.
	 */
	public static CustomAttributeValue createDateValue(final String customAttributeRid, CustomAttributeAssetIdentity customAttributeIdentity, final Date value) throws InvalidParameterException {
		return createCustomAttributeValue(customAttributeRid, customAttributeIdentity, DataType.DATE, value, false);
	}  // createDateValue method



	/**
	 * Creates a new instance of {@link CustomAttributeValue} to store multiple date values for the specified custom attribute.
	 */
	public static CustomAttributeValue createDateCollectionValue(final String customAttributeRid, CustomAttributeAssetIdentity customAttributeIdentity, final Collection<Date> values) throws InvalidParameterException {
		return createCustomAttributeValue(customAttributeRid, customAttributeIdentity, DataType.DATE, values, true);
	}  // createDateCollectionValue method



	/**
	 * Creates a new instance of {@link CustomAttributeValue} to store single int values for the specified custom attribute.
	 */
	public static CustomAttributeValue createIntValue(final String customAttributeRid, CustomAttributeAssetIdentity customAttributeIdentity, final int value) throws InvalidParameterException {
		return createCustomAttributeValue(customAttributeRid, customAttributeIdentity, DataType.INTEGER, new Integer(value), false);
	}  // createIntValue method



	/**
	 * Creates a new instance of {@link CustomAttributeValue} to store multiple int values for the specified custom attribute.
	 */
	public static CustomAttributeValue createIntCollectionValue(final String customAttributeRid, CustomAttributeAssetIdentity customAttributeIdentity, final Collection<Integer> values) throws InvalidParameterException {
		return createCustomAttributeValue(customAttributeRid, customAttributeIdentity, DataType.INTEGER, values, true);
	}  // createIntCollectionValue method



	/**
	 * Creates a new instance of {@link CustomAttributeValue} to store single double value for the specified custom attribute.
	 */
	public static CustomAttributeValue createDoubleValue(final String customAttributeRid, CustomAttributeAssetIdentity customAttributeIdentity, final double value) throws InvalidParameterException {
		return createCustomAttributeValue(customAttributeRid, customAttributeIdentity, DataType.DOUBLE, new Double(value), false);
	}  // createDoubleValue method



	/**
	 * Creates a new instance of {@link CustomAttributeValue} to store multiple double values for the specified custom attribute.
	 */
	public static CustomAttributeValue createDoubleCollectionValue(final String customAttributeRid, CustomAttributeAssetIdentity customAttributeIdentity, final Collection<Double> values) throws InvalidParameterException {
		return createCustomAttributeValue(customAttributeRid, customAttributeIdentity, DataType.DOUBLE, values, true);
	}  // createDoubleCollectionValue method

	/**
	 * Creates a new instance of {@link CustomAttributeValue} to store single text value for the specified custom attribute.
	 */
	public static CustomAttributeValue createTextValue(final String customAttributeRid, CustomAttributeAssetIdentity customAttributeIdentity, final String value) throws InvalidParameterException {
		return createCustomAttributeValue(customAttributeRid, customAttributeIdentity, DataType.TEXT, value, false);
	}  // createTextValue method



	/**
	 * Creates a new instance of {@link CustomAttributeValue} to store multiple text values for the specified custom attribute.
	 */
	public static CustomAttributeValue createTextCollectionValue(final String customAttributeRid, CustomAttributeAssetIdentity customAttributeIdentity, final Collection<String> values) throws InvalidParameterException {
		return createCustomAttributeValue(customAttributeRid, customAttributeIdentity, DataType.TEXT, values, true);
	}  // createTextCollectionValue method



	/**
	 * Private, so instances come only from the factory methods, which always pair the data type
	 * with a matching value.
	 */
	private CustomAttributeValue(final String customAttributeRid, CustomAttributeAssetIdentity customAttributeIdentity, final DataType type) {
		customAttributeRid_ = customAttributeRid;
		customAttributeIdentity_ = customAttributeIdentity;
		type_ = type;
	}  // constructor


	/**
	 * Returns the rid of the custom attribute with the value for this class.
	 */
	public String getCustomAttributeRid() {
		return customAttributeRid_;
	}  // getCustomAttributeRid method


	
	/**
	 * The identity of the custom attribute.
	 */
	public CustomAttributeAssetIdentity getCustomAttributeIdentity() {
		return customAttributeIdentity_;
	}



	/**
	 * Returns the custom attribute's datatype.
	 */
	public DataType getDataType() {
		return type_;
	}  // getDataType() method




	/**
	 * Flag for indicating if this instance is multi-valued.
	 */
	public boolean isMultiValued() {
		return multiValued_;
	}  // isMultiValued method


	
	/**
	 * Returns the String value of this custom atttribute value. */
	public String getStringValue() {
		// The cast throws ClassCastException if the instance holds a non-String value. It returns
		// null for multi-valued instances.
		return (String)value_;
	}  // getStringValue() method



	/**
	 * Returns the Collection String value of this custom atttribute value. */
	public Collection<String> getStringCollectionValue() {
		// Unchecked return. The element type was only checked at creation for multi-valued
		// instances; single-valued ones return null here.
		return values_;
	}  // getStringCollectionValue() method



	/**
	 * Returns the boolean value of this custom atttribute value. */
	public boolean getBooleanValue() {
		// Unboxing throws NullPointerException when value_ is null, for example on a multi-valued
		// instance. getIntegerValue and getDoubleValue behave the same way.
		return (Boolean)value_;
	}  // getBooleanValue() method



	/**
	 * Returns the Collection Boolean value of this custom atttribute value. */
	public Collection<Boolean> getBooleanCollectionValue() {
		return values_;
	}  // getBooleanCollectionValue() method



	/**
	 * Returns the Integer value of this custom atttribute value. */
	public int getIntegerValue() {
		return (Integer)value_;
	}  // getIntegerValue() method



	/**
	 * Returns the Collection Integer value of this custom atttribute value. */
	public Collection<Integer> getIntegerCollectionValue() {
		return values_;
	}  // getIntegerCollectionValue() method



	/**
	 * Returns the Double value of this custom atttribute value. */
	public double getDoubleValue() {
		return (Double)value_;
	}  // getDoubleValue() method



	/**
	 * Returns the Collection Double value of this custom atttribute value. */
	public Collection<Double> getDoubleCollectionValue() {
		return values_;
	}  // getDoubleCollectionValue() method



	/**
	 * Returns the Date value of this custom atttribute value. */
	public Date getDateValue() {
		return (java.util.Date)value_;
	}  // getDateValue() method



	/**
	 * Returns the Collection Date value of this custom atttribute value. */
	public Collection<Date> getDateCollectionValue() {
		return values_;
	}  // getDateCollectionValue() method

	/**
	 * Returns the String value of this custom atttribute value. */
	public String getTextValue() {
		// TEXT and STRING share storage, so this returns the same field as getStringValue.
		return (String)value_;
	}  // getTextValue() method



	/**
	 * Returns the Collection String value of this custom atttribute value. */
	public Collection<String> getTextCollectionValue() {
		return values_;
	}  // getTextCollectionValue() method



	/**
	 * Only the multi-valued factory path calls this; single-valued instances keep the default
	 * false.
	 */
	private void setMultiValued(boolean multiValued) {
		multiValued_ = multiValued;
	}  // setMultiValued method



	private void setValue(Object value) {
		value_ = value;
	}  // setValue method



	private void setValues(Collection values) {
		values_ = values;
	}  // setValues method



	
	/*********************************************************************
	 * Helper methods
	 *********************************************************************/
	private static CustomAttributeValue createCustomAttributeValue(final String customAttributeRid, CustomAttributeAssetIdentity customAttributeIdentity, final DataType type, final Object val, final boolean multiValued) throws InvalidParameterException {
		// The type is fixed here by the calling factory method and cannot be changed afterwards.
		CustomAttributeValue cav = new CustomAttributeValue(customAttributeRid, customAttributeIdentity, type);
		if (multiValued){
			// Runs before anything is stored, so a collection with wrong element types never
			// yields an instance. Empty collections pass because the returned flag is not used
			// here.
			checkCollectionHasExpectedType((Collection)val, type);
			
			cav.setMultiValued(multiValued);
			cav.setValues((Collection)val);
		} else {
			cav.setValue(val);
		}

		return cav;
	}  // createCustomAttributeValue method



	/**
	 * Checks if the collection contains elements of the type expected for the data type; else throws an InvalidParameterException.
	 * Returns whether the collection is non-empty. */
	private static boolean checkCollectionHasExpectedType(final Collection data, final DataType dataType) throws InvalidParameterException {
		Object[] objectArray = null;
		
		// toArray(new T[0]) throws ArrayStoreException when an element is not a T. A null
		// collection or null data type throws NullPointerException. All of these become the
		// InvalidParameterException below.
		try {
			switch (dataType) {
			case BOOLEAN:
				objectArray = (Boolean[])data.toArray(new Boolean[0]);
				break;
			case DATE:
				objectArray = (java.util.Date[])data.toArray(new java.util.Date[0]);
				break;
			case DOUBLE:
				objectArray = (Double[])data.toArray(new Double[0]);
				break;
			case INTEGER:
				objectArray = (Integer[])data.toArray(new Integer[0]);
				break;
			case STRING:
				objectArray = (String[])data.toArray(new String[0]);
				break;
			case TEXT:
				objectArray = (String[])data.toArray(new String[0]);
				break;
			default:
				// Every DataType constant is handled above, so this branch is reached only if a
				// constant is added without a case here.
				throw new InvalidParameterException(NLS.bind(Messages.exception_unsupported, "DataType"));
			}
		} catch (Exception e){
			// This also catches the exception thrown by the default branch, so the caller sees
			// only the validation-failed message.
			throw new InvalidParameterException(Messages.exception_dataTypeValidationFailed);
		}

		// For example, an empty list gives false and a list [1, 2] checked as INTEGER gives true.
		return objectArray != null && objectArray.length != 0;
	}  // checkCollectionHasExpectedType method



}  // CustomAttributeValue class
