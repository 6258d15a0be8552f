package com.ibm.xmeta.datamgmt.ca;

import java.util.Date;

import org.eclipse.emf.ecore.EClass;

/**
 * The set of details that information that can be provided for a given
 * CustomAttribute item.
 * 
 * <pre>
 *    The set of details that information that can be provided for a given
 *    CustomAttribute item. All of the details, except the CustomAttribute name,
 *    are optional. The name is needed to establish the uniqueness for the
 *    CustomAttribute. The details available are:
 *    
 *    <b>eClass</b> - The EClass to which the CustomAttribute applies.
 *    <b>sequence</b> - The sequence number in which the CustomAttribute 
 *                      when listing multiple CustomAttributes.
 *    <b>name</b> - The name of the CustomAttribute.
 *    <b>description</b> - CustomAttribute description, which may contain 
 *                         information about the usage of the CustomAttribute
 *    <b>dataType</b> - Specifies the type of data that this CustomAttribute 
 *                      can hold. Valid data types include - TEXT, INTEGER, 
 *                      BOOLEAN, DATE, STRING and DOUBLE.
 *    <b>multiValued</b> - Specifies if the CustomAttribute is multi-valued,
 *                         that is, the CustomAttribute may hold more than one 
 *                         value. By default, the value is false.
 *    <b>visibleInContainedObjects</b> - Indicates if the value of this 
 *                   CustomAttribute should be visible in the assets contained 
 *                   in this asset.for the case where the asset is a container 
 *                   object.
 *    <b>validValues</b> - Specifies a list of values, or an expression to be
 *                         used to compute the valid values.
 *    <b>virtualClassName</b> - The virtual class name used by this CustomAttribute.
 *    <b>condition</b> - The condition used to match elements for this CustomAttribute.
 * </pre>
 */

public class CustomAttributeDetails extends AbstractCustomAttributeDefDetails {

	private static final long serialVersionUID = 2160876782194466915L;
	
	/**
	 * -1 is the value kept when the no-argument or date constructor is used, so it means no
	 * sequence was given.
	 */
	private int sequence_ = -1;
	private EClass eClass_;
	private String virtualClassName_ = null;
	private String condition_ = null;
	private Date lastModifiedDate_ = null;
	private ValidEnumerationDetail validEnumerations_ = null;
	/**
	 * Stays null until setIdentity is called; no constructor sets it.
	 */
	private com.ibm.xmeta.datamgmt.ca.CustomAttributeAssetIdentity identity_ = null;
	
	/**
	 * Default constructor 
	 */
	public CustomAttributeDetails() {
		super();
	}
	
	/**
	 * A constructor that sets the last modified date. 
	 */
	public CustomAttributeDetails(Date lastModifiedDate) {
		super();
		// There is no setter for this date, so this constructor is the only way to set it and it
		// cannot change afterwards.
		lastModifiedDate_ = lastModifiedDate;
	}
	
	/**
	 * Sets the fields of the superclass (name, description, data type, multi-valued, visibility,
	 * value validation) together with the ones declared here. The last modified date stays null.
	 */
	public CustomAttributeDetails(EClass eClass, int sequence, String name, String description, DataType dataType,
			boolean multiValued, boolean visibleInContainedObject, AbstractValueValidationDetails valueValidation,
			String virtualClassName, String condition) {
		super();
		eClass_ = eClass;
		sequence_ = sequence;
		name_ = name;
		description_ = description;
		dataType_ = dataType;
		multiValued_ = multiValued;
		visibleInContainedObject_ = visibleInContainedObject;
		valueValidation_ = valueValidation;
		// valueValidation must be null or a ValidEnumerationDetail, because any other subclass
		// makes this cast throw ClassCastException. After this line the same object is held in
		// both valueValidation_ and validEnumerations_.
		validEnumerations_ = (ValidEnumerationDetail)valueValidation;
		virtualClassName_ = virtualClassName;
		condition_ = condition;
	}
	
	/*
	 * Set the sequence to use when delivering multiple results
	 * @param seq - The sequence value to use when listing multiple 
	 *              CustomAttributes.
	 */
	public void setSequence(int seq) {
		this.sequence_ = seq;
	}

	/**
	 * Return the sequence of this CustomAttribute
	 * @return the sequence
	 */
	public int getSequence() {
		return sequence_;
	}

	/**
	 * @param The EClass (e.g. BusinessTerm) to which this CustomAttribute applies.
	 */
	public void setEClass(EClass eClass) {
		this.eClass_ = eClass;
	}

	/**
	 * @return the EClass (e.g. BusinessTerm) to which this CustomAttribute applies.
	 */
	public EClass getEClass() {
		return eClass_;
	}

	/**
	 * @return the identity 
	 */
	public com.ibm.xmeta.datamgmt.ca.CustomAttributeAssetIdentity getIdentity() {
		return identity_;
	}

	/**
	 * @param identity the identity to set 
	 */
	public void setIdentity(com.ibm.xmeta.datamgmt.ca.CustomAttributeAssetIdentity identity) {
		this.identity_ = identity;
	}
	
	/**
	 * Returns the details about this CustomAttributes valid values, if set.
	 * @return the validEnumerations
	 */
	public ValidEnumerationDetail getValidEnumerations() {
		return validEnumerations_;
	}

	/**
	 * Sets this CustomAttribute's valid values. this must be done before creating the CustomAttributes
	 * to create the valid values at the same time.
	 * @param validEnumerations the validEnumerations to set
	 */
	public void setValidEnumerations(ValidEnumerationDetail validEnumerations) {
		// Only validEnumerations_ changes here; valueValidation_ keeps whatever the constructor
		// gave it, so the two can refer to different objects afterwards.
		this.validEnumerations_ = validEnumerations;
	}

	/**
	 * Return the virtual class name configured for this CustomAttribute.
	 * @return the virtualClassName
	 */
	public String getVirtualClassName() {
		return virtualClassName_;
	}

	/**
	 * Set the virtual class names to be used when setting this CustomAttribute.
	 * @param virtualClassName the virtualClassName to set
	 */
	public void setVirtualClassName(String virtualClassName) {
		this.virtualClassName_ = virtualClassName;
	}

	/**
	 * Returns the condition currently configured for this CustomAttribute
	 * @return the condition
	 */
	public String getCondition() {
		return condition_;
	}

	/**
	 * Set the condition that is used to match elements when using this CustomAttribute.
	 * @param condition the condition to set
	 */
	public void setCondition(String condition) {
		this.condition_ = condition;
	}

	/**
	 * @return the lastModifiedDate
	 */
	public Date getLastModifiedDate() {
		// Null unless the instance was built with the date constructor.
		return lastModifiedDate_;
	}
	

}
