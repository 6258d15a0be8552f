package com.ibm.xmeta.exception.xmetaecore;

/**
 * This validation exception checks the name 
 * of a model element (whose value should be a String type) 
 * is valid or not. 
 * e.g. Property name from ModelElement.
 * 
 * 
 */
public class ModelElementNameException extends
		PackageException {

	private static final long serialVersionUID = 256549915491327160L;
	/**
	 * A keyword string that chooses the message family. It is not the Throwable given to the cause
	 * constructor, which leaves this field null.
	 */
	private final String cause_;
	private final String modelElementName_;
	private final String invalidCharacter_;
	/**
	 * Compared case-insensitively with cause_, so "InvalidLength" selects the same branch as this
	 * constant.
	 */
	private static final String INVALIDCHARACTER="invalidcharacter";
	private static final String INVALIDLENGTH="invalidlength";
	
	/**
	 * Empty constructor providing default values.
	 *
	 */
	public ModelElementNameException(){
		modelElementName_=null;
		invalidCharacter_=null;
		cause_=null;
	}

	/**
	 * Constructor that specifies the model element.
	 * 
	 * @param modelElementName for the model element.
	 */
	public ModelElementNameException(String modelElementName){
		modelElementName_=modelElementName;
		invalidCharacter_=null;
		cause_=null;
	}
	
	/**
	 * Constructor that specifies the model element and cause.
	 * 
	 * @param modelElementName for the model element.
	 * @param cause for the model element.
	 */
	public ModelElementNameException(String modelElementName, String cause){
		modelElementName_=modelElementName;
		invalidCharacter_=null;
		cause_=cause;
	}
	
	/**
	 * Constructor that specifies the model element, cause and invalid character.
	 * 
	 * @param modelElementName for the model element.
	 * @param cause for the model element.
	 * @param invalidCharacter The invalid character(s).
	 */
	public ModelElementNameException(String modelElementName, String cause, String invalidCharacter){
		modelElementName_=modelElementName;
		invalidCharacter_=invalidCharacter;
		cause_=cause;
	}
	
	/**
	 * Constructor that specifies the model element, cause, invalid character and package.
	 * 
	 * @param modelElementName for the model element.
	 * @param cause for the model element.
	 * @param invalidCharacter The invalid character(s).
	 * @param packageName for the model element.
	 */
	public ModelElementNameException(String modelElementName, String cause,
			String invalidCharacter, String packageName) {
		super(packageName);
		modelElementName_ = modelElementName;
		invalidCharacter_=invalidCharacter;
		cause_ = cause;
	}
	
	/**
	 * Construct an exception that builds the detail message and reference to the nested cause from the cause.
	 * 
	 * @param cause   Reference to the exception that occurred resulting in this exception.
	 */
	public ModelElementNameException(Throwable cause) {
		super(cause);
		modelElementName_ = null;
		invalidCharacter_ = null;
		cause_=null;
	}

	/**
	 * Construct the Exception Message based on the message arguments.
	 * 
	 * @return Simple textual description of the exception.
	 */
	@Override
	protected String getMessageFormat() {
		// There are three families: invalid character, invalid length, and any other or null
		// keyword. In the character family, {1} is the offending character(s). The other two
		// families skip {1} and show the package as {2}.
		String message="";
		if(cause_!=null && cause_.equalsIgnoreCase(INVALIDCHARACTER)){
			if (getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null){
				message = "The model element name \"{0}\" in package \"{2}\" is invalid. Element name contains invalid character(s) \"{1}\".";
			} else if(getMessageArgs()[0] != null && getMessageArgs()[1] != null){
				message = "The model element name \"{0}\" is invalid. Element name contains invalid character(s) \"{1}\".";
			} else if(getMessageArgs()[0] != null){
				message = "The model element name \"{0}\" is invalid. Element name contains invalid character(s).";
			}
			else if(getMessageArgs()[0] == null && getMessageArgs()[1] == null){
				message = "The model element name can not be blank.";
			}else{
				message = "A model element name is invalid.";
			}
		} else if(cause_!=null && cause_.equalsIgnoreCase(INVALIDLENGTH)){
			if (getMessageArgs()[0] != null && getMessageArgs()[2] != null){
				// The 128 limit is fixed text here; this class does not measure the name.
				message = "The model element name \"{0}\" in package \"{2}\" is invalid. Element name exceeds allowed character lenth of 128.";
			} else if(getMessageArgs()[0] != null){
				message = "The model element name \"{0}\" is invalid. Element name exceeds allowed character lenth of 128.";
			} else{
				message = "A model element name is invalid. Element name exceeds allowed character lenth of 128.";
			}
		}else{
			if (getMessageArgs()[0] != null && getMessageArgs()[2] != null){
				message = "The model element name \"{0}\" in package \"{2}\" is invalid.";
			} else if(getMessageArgs()[0] != null){
				message = "The model element name \"{0}\" is invalid.";
			} else{
				message = "A model element name is invalid.";
			}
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
		// {0} is the element name, {1} the invalid character(s) and {2} the package.
		Object[] args = {modelElementName_,invalidCharacter_,getPackageName()};
		return args;
	}
}
