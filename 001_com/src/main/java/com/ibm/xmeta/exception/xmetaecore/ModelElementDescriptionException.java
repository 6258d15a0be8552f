package com.ibm.xmeta.exception.xmetaecore;

/**
 * This validation exception checks the property 
 * of a model element (whose value should be a String type) 
 * is valid or not. 
 * e.g. Element description from ModelElement.
 * 
 * 
 */
public class ModelElementDescriptionException extends
		PackageException {

	private static final long serialVersionUID = 6977401631441716257L;
	private final String modelElementName_;
	private final String description_;
	
	/**
	 * Empty constructor providing default values.
	 *
	 */
	public ModelElementDescriptionException(){
		// Calls the implicit no-argument superclass constructor, as the one- and two-argument
		// constructors also do, so no package name is set.
		modelElementName_=null;
		description_=null;
	}

	/**
	 * Constructor that specifies the model element.
	 * 
	 * @param modelElementName for the model element.
	 */
	public ModelElementDescriptionException(String modelElementName){
		modelElementName_=modelElementName;
		description_=null;
	}
	
	/**
	 * Constructor that specifies the model element and description.
	 * 
	 * @param modelElementName for the model element.
	 * @param description for the model element.
	 */
	public ModelElementDescriptionException(String modelElementName,String description){
		modelElementName_=modelElementName;
		description_=description;
	}
	
	/**
	 * Constructor that specifies the model element, description and package.
	 * 
	 * @param modelElementName for the model element.
	 * @param description for the model element.
	 * @param packageName for the model element.
	 */
	public ModelElementDescriptionException(String modelElementName, String description,String packageName) {
		super(packageName);
		modelElementName_ = modelElementName;
		description_=description;
	}
	
	/**
	 * Construct an exception that builds the detail message and reference to the nested cause from the cause.
	 * 
	 * @param cause   Reference to the exception that occurred resulting in this exception.
	 */
	public ModelElementDescriptionException(Throwable cause) {
		super(cause);
		modelElementName_ = null;
		description_=null;
	}

	/**
	 * Construct the Exception Message based on the message arguments.
	 * 
	 * @return Simple textual description of the exception.
	 */
	@Override
	protected String getMessageFormat() {
		// The package is only named when both element name and description are set. The
		// description is tested before the element name, so a description alone still appears,
		// while a lone package name is dropped.
		String message;
		if (getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null){
			message = "The description \"{1}\" of the model element \"{0}\" in package \"{2}\" is invalid.";
		}
		else if(getMessageArgs()[0] != null && getMessageArgs()[1] != null){
			message = "The description \"{1}\" of the model element \"{0}\" is invalid.";
		}
		else if(getMessageArgs()[1] != null){
			message = "The description \"{1}\" of a model element is invalid.";
		}else if(getMessageArgs()[0] != null){
			message = "The description of the model element \"{0}\" is invalid.";
		}
		else{
			message = "A description of a model element is invalid.";	
		}
		return message;
	}

	/**
	 * Construct an Array of message arguments
	 * 
	 * @return the Array of message arguments
	 */
	@Override
	protected Object[] getMessageArgs() {
		// {0} is the element name, {1} the description and {2} the package. The templates depend
		// on this order.
		Object[] args = {modelElementName_,description_,getPackageName()};
		return args;
	}
	
	/**
	 * Method to get the description of a model element.
	 * 
	 * @return desctiption of the model elemenmt
	 */
	public String getDescription() {
	    return description_;
	}
}
