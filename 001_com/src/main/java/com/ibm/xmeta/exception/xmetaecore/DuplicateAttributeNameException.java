/*
 * Reports an attribute name found twice within one class. It adds the attribute name to the class
 * name from ClassException and to the package name and URI behind it. Its constructors pass a
 * growing prefix of class, package and URI upward, and getMessageArgs lays the four values out as
 * slots 0 to 3. getMessageFormat picks the fullest template whose leading slots are all set.
 */
package com.ibm.xmeta.exception.xmetaecore;

/**
 * Occurs when duplicate attribute name is found in a class
 * 
 * See message formatter part to view the list of additional arguments expected
 * for message formatting.
 * 
 * @see #getMessageArgs()
 * @see #getMessageFormat()
 */
public class DuplicateAttributeNameException extends ClassException {

    private static final long serialVersionUID = 8260278313406195592L;

    private final String attributeName_;

    public DuplicateAttributeNameException() {
        super();
        attributeName_ = null;
    }

    /**
     * Uses the no-argument superclass constructor, leaving the class name null.
     */
    public DuplicateAttributeNameException(String attributeName) {
        super();
        attributeName_ = attributeName;
    }

    public DuplicateAttributeNameException(String attributeName, String className) {
        super(className);
        attributeName_ = attributeName;
    }

    public DuplicateAttributeNameException(String attributeName, String className, String PackageName) {
        super(className, PackageName);
        attributeName_ = attributeName;
    }

    /**
     * The only constructor that passes a URI upward, so only it can lead to the first template.
     */
    public DuplicateAttributeNameException(String attributeName, String className, String PackageName, String nsURI) {
        super(className, PackageName, nsURI);
        attributeName_ = attributeName;
    }

    public DuplicateAttributeNameException(Throwable cause) {
        super(cause);
        attributeName_ = null;
    }

    protected String getMessageFormat() {
    	String message = null;
    	// Every test needs the attribute name, so without it the generic text is used even when
    	// the class and package are known. Example: attribute "a", class "C" and package null pick
    	// the third template.
    	if(getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null && getMessageArgs()[3] != null)
    	    message = "Duplicate Attribute name \"{0}\" found in class \"{1}\" in package \"{2}\" with URI \"{3}\".";
    	else if(getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null)
    		message = "Duplicate Attribute name \"{0}\" found in class \"{1}\" in package \"{2}\".";
        else if(getMessageArgs()[0] != null && getMessageArgs()[1] != null)
            message = "Duplicate Attribute name \"{0}\" found in class \"{1}\".";
        else if(getMessageArgs()[0] != null)
        	message = "Duplicate Attribute name \"{0}\" found in a class.";
        else
        	message = "Duplicate Attribute name found in a class.";
          
       return message;
    }

    protected Object[] getMessageArgs() {
        // Slots: 0 attribute, 1 class, 2 package, 3 URI.
        Object[] args = { attributeName_, getClassName(), getPackageName(), getPackageNsURI() };
        return args;
    }

    
}
