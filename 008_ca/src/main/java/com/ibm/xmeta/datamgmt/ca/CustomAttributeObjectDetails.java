package com.ibm.xmeta.datamgmt.ca;

/**
 * CustomAttribute details that are included when creating and updating an
 * CustomAttribute.
 * 
 * <pre>
 *     For creating or updating a CustomAttribute, the name of the CustomAttribute
 *     must be of specified. By default, the scope of the CustomAttribute is the model, 
 *     but can be changed (e.g. to singleton) by using the model and optional class parameters. 
 *     This is used to specify everything before the last colon in the CustomAttribute name:
 *     
 *    <b>model</b> - By default, the model is set to the model where the CustomAttribute is created. 
 *                   If the model is set, the class is required.
 *                   The name can be the model's name (e.g. ModelOne), but currently, 
 *                   it has to be a valid model rid (e.g. "misg.models.181.5xWEft62Qu.b50v46").
 *                   It must be the name of the model, NOT the handle, as the name of the CustomAttribute has to start with the model name.
 *                   
 *    <b>class</b> - The class name is required if specifying a middle portion of a CustomAttribute name, i.e. the part before the last colon. 
 *                   The name of the class must be unique.
 *                   If specifying the singleton portion of an CustomAttribute name (e.g. before the 2nd to last colon), 
 *                   both the model and class are required.
 *                   
 * </pre> 
 */
public class CustomAttributeObjectDetails {
	private String className_ = null;
	private String modelName_ = null;
	private String attributeName_ = null;
	/**
	 * Only the two-argument constructor sets this to true. The three-argument one leaves it false
	 * even when attributeName is null.
	 */
	private boolean classDescriptor_ = false;
	
	/**
	 * Build a CustomAttribute object details for a class descriptor.
	 */
	public CustomAttributeObjectDetails(String className, String modelName) {
		// Delegates with a null attribute name and then marks the details as a class descriptor.
		// The flag must be set after the this(...) call, which has to come first.
		this(className, modelName, null);
		classDescriptor_ = true;
	}
	
	/**
	 * Build an CustomAttribute object details for an attribute of a specific class.
	 */
	public CustomAttributeObjectDetails(String className, String modelName, String attributeName) {
		// No argument is checked, so any of the three names may be null.
		className_ = className;
		modelName_ = modelName;
		attributeName_ = attributeName;
	}

	/**
	 * @return - Returns the name of the class that owns this CustomAttribute
	 */
	public String getClassName() {
		return className_;
	}

	/**
	 * @return - Returns the name of the model that owns this CustomAttribute.
	 */
	public String getModelName() {
		return modelName_;
	}

	/**
	 * @return - Returns the name of the attribute that owns this CustomAttribute.
	 */
	public String getAttributeName() {
		return attributeName_;
	}

	/**
	 * @return if this is details for a class descriptor CustomAttribute.
	 */
	public boolean isClassDescriptor() {
		return classDescriptor_;
	}

}
