/*
 * Builds the message template and arguments for an error about a class asset closure rule in a
 * package. The context key given at construction chooses between two families of text, and the
 * class name and second context value are also fixed there. The package name and URI come from
 * inherited getters. getMessageFormat picks a template by testing which slots of the
 * getMessageArgs array are non-null. Each {n} in a template refers to slot n of that array:
 * package, URI, class name, second context value.
 */
package com.ibm.xmeta.exception.xmetaecore;

/**
 * Occurs when Class asset closure rule is not specified correctly or referring invalid class.
 * See message formatter part to view the list of additional arguments expected for message formatting.
 * @see #getMessageArgs()
 * @see #getMessageFormat()
 */
public class ClassAssetClosureDefaultException extends PackageException {


  private static final long serialVersionUID = 7701460685178251991L;

  /**
   * Context key that selects the default-closure family in getMessageFormat; it is compared with
   * equals, so only an exact, case-sensitive match counts.
   */
  private static final String DEFAULT_CLOSURE = "default_closure";
	/**
	 * Context key that selects the invalid-class family, matched the same exact way.
	 */
	private static final String INVALID_CLASS = "invalid_class";
 
  /**
   * Null, or any value other than the two keys, leads to the single generic message.
   */
  private final String context_;
  private final String className_;
  /**
   * Fills slot 3 of the message arguments; in the default-closure templates it is shown as what
   * must be specified.
   */
  private final String contextArg2_;
    
  public ClassAssetClosureDefaultException()
  {
    super();
    context_ = null;
    className_ = null;
    contextArg2_ = null;
  }

  public ClassAssetClosureDefaultException(String PackageName)
  {
	  super(PackageName);
    context_ = null;
    className_ = null;
    contextArg2_ = null;
  }
  
  public ClassAssetClosureDefaultException(String PackageName, String nsURI, String context)
  {
	  super(PackageName, nsURI);
    context_ = context;
    className_ = null;
    contextArg2_ = null;
  }
  
  public ClassAssetClosureDefaultException(String PackageName, String nsURI, String context, String className)
  {
	  super(PackageName, nsURI);
		context_ = context;
    
		// A null class name is stored as the empty string, so slot 2 is never null after this
		// constructor. In the invalid-class family that makes the class-naming templates win:
		// package "P", URI "U" and class null select the first template with an empty quoted name.
		if(className != null){
    	className_ = className;
    }
    else
    {
    	className_ = "";
    }
     
    contextArg2_ = null;
  }
  
  public ClassAssetClosureDefaultException(String PackageName, String nsURI, String context, String className, String contextArg2)
  {
	  super(PackageName, nsURI);
		context_ = context;
    
		if(className != null){
    	className_ = className;
    }
    else
    {
    	className_ = "";
    }
     
    // Unlike the class name, the second context value keeps null as given.
    contextArg2_ = contextArg2;
  }
  
  public ClassAssetClosureDefaultException(Throwable cause) {
    super(cause);
    context_ = null;
    className_ = null;
    contextArg2_ = null;
  }

  
  /**
   * Within each family the tests run top-down and the first match wins, so they are ordered from
   * most to fewest known values.
   */
  protected String getMessageFormat() {  
	  String message = null;
	  
	  if(context_ != null && context_.equals(DEFAULT_CLOSURE))
	  {
		  // This family tests slots 0, 1 and 3. Example: package "P", no URI and second value "R"
		  // fail the first two tests and take the third template.
		  if(getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[3] != null)
		    message = "Invalid Class default asset closure rule is specified on class \"{2}\" in package \"{0}\" with URI \"{1}\". \"{3}\" must be specified if Class default closure rules are used.";
		  else if(getMessageArgs()[0] != null && getMessageArgs()[1] != null)
			    message = "Invalid Class default asset closure rule is specified in package \"{0}\" with URI \"{1}\".";
		  else if(getMessageArgs()[0] != null && getMessageArgs()[3] != null)
			    message = "Invalid Class default asset closure rule is specified on class \"{2}\" in package \"{0}\". \"{3}\" must be specified if Class default closure rules are used.";
		  else if(getMessageArgs()[0] != null)
			    message = "Invalid Class default asset closure rule is specified in package \"{0}\".";
		 	  else if( getMessageArgs()[3] != null)
       message = "The Class default asset closure rule(s) \"{3}\" must be specified on Class \"{2}\" if Class default closure rules are used.";
		  else
			  message = "Invalid Class default asset closure rule is specified.";
	  }
    else if(context_ != null && context_.equals(INVALID_CLASS))
	  {
	    // This family tests slots 0, 1 and 2 and ignores slot 3.
	    if(getMessageArgs()[0] != null && getMessageArgs()[1] != null && getMessageArgs()[2] != null)
	    	message = "Class name \"{2}\" specified for asset closure rule in package \"{0}\" with URI \"{1}\" does not belong to the same package.";
	    else if(getMessageArgs()[0] != null && getMessageArgs()[1] != null)
	    	message = "A class name specified for asset closure rule in package \"{0}\" with URI \"{1}\" does not belong to the same package.";
	    else if(getMessageArgs()[0] != null && getMessageArgs()[2] != null)
	    	message = "Class name \"{2}\" specified for asset closure rule in package \"{0}\" does not belong to the same package.";
	    else if(getMessageArgs()[0] != null)
	    	message = "A class name specified for asset closure rule in package \"{0}\" does not belong to the same package.";
	    else if( getMessageArgs()[2] != null)
        message = "Class name \"{2}\" specified for an asset closure rule does not belong to the same package.";
	    else
	      message = "A class name specified for asset closure rule does not belong to the same package.";
	  }
	  else
		  message = "Class asset closure rule exception.";
	    
	  return message;
  }

  /**
   * The slot order here defines the {n} indices used by every template above, so reordering it
   * changes every message. A new array is built on each call, so every test in getMessageFormat
   * rebuilds it.
   */
  protected Object[] getMessageArgs() {
		Object[] args = { getPackageName(), getPackageNsURI(), getClassName(), getContextArg2()};
		return args;
  }
  
  /**
   * Null for the constructors that take no class name; the empty string when the four- or
   * five-argument constructor received null.
   */
  public String getClassName() { return className_; }
  public String getContextArg2() { return contextArg2_; }
  
}
