package com.ibm.xmeta.exception.xmetaecore;

/**
 * This is to issue error when a class or package rid part is same as other class or package rid part.
 */
public class RidPartDuplicateException extends PackageException
{
   private static final long serialVersionUID = -3282931512091493872L;

   /**
    * Holds the element type -- package or class.
    */
   private final String elementType_;

   /**
    * Holds the first modelElement name.
    */
   private final String modelElement1Name_;
   
   /**
    * Holds the second modelElement name.
    */
   private final String modelElement2Name_;
   
   /**
    * Holds the duplicate rid code.
    */
   private final String ridCode_;
   
   /**
    * Compared with elementType_ ignoring case to choose the wording. Null or any other value gives
    * the neutral "element" wording.
    */
   private static final String PACKAGE = "package";
   private static final String CLASS = "class";
   
   /**
    * Construct.
    */
   public RidPartDuplicateException()
   {
      super();
      elementType_ = null;
      modelElement1Name_ = null;
      modelElement2Name_ = null;
      ridCode_ = null;
   }

   /**
    * Construct with element type.
    *
    * @param elementType The type of the element -- package or class.
    */
   public RidPartDuplicateException(String elementType)
   {
      // With no explicit super call the no-argument superclass constructor runs, so no package
      // name is given. Only the five-argument constructor passes one for {4}.
      elementType_ = elementType;
      modelElement1Name_ = null;
      modelElement2Name_ = null;
      ridCode_ = null;
   }

   /**
    * Construct with element type and first model element name.
    *
    * @param elementType The type of the element -- package or class.
    * @param modelElement1Name  The name of the first model element.
    */
   public RidPartDuplicateException(String elementType, String modelElement1Name)
   {
      elementType_ = elementType;
      modelElement1Name_ = modelElement1Name;
      modelElement2Name_ = null;
      ridCode_ = null;
   }

   /**
    * Construct with element type and both model element names.
    *
    * @param elementType The type of the element -- package or class.
    * @param modelElement1Name  The name of the first model element.
    * @param modelElement2Name  The name of the second model element.
    */
   public RidPartDuplicateException(String elementType, String modelElement1Name, String modelElement2Name)
   {
      elementType_ = elementType;
      modelElement1Name_ = modelElement1Name;
      modelElement2Name_ = modelElement2Name;
      ridCode_ = null;
   }
   
   /**
    * Construct with element type, model element names and rid code.
    *
    * @param elementType The type of the element -- package or class.
    * @param modelElement1Name  The name of the first model element.
    * @param modelElement2Name  The name of the second model element.
    * @param ridCode  The duplicate ridPart Code.
    */
   public RidPartDuplicateException(String elementType, String modelElement1Name, String modelElement2Name, String ridCode)
   {
      elementType_ = elementType;
      modelElement1Name_ = modelElement1Name;
      modelElement2Name_ = modelElement2Name;
      ridCode_ = ridCode;
   }

   /**
    * Construct with element type, model element names, rid code and package name.
    *
    * @param elementType The type of the element -- package or class.
    * @param modelElement1Name  The name of the first model element.
    * @param modelElement2Name  The name of the second model element.
    * @param ridCode  The duplicate ridPart Code.
    * @param PackageName The name of the package containing the duplicated rid parts.
    */
   public RidPartDuplicateException(String elementType, String modelElement1Name, String modelElement2Name, String ridCode, String PackageName)
   {
	   super(PackageName);
	   elementType_ = elementType;
	   modelElement1Name_ = modelElement1Name;
	   modelElement2Name_ = modelElement2Name;
       ridCode_ = ridCode;
   }
   
   /**
    * Construct with cause.
    *
    * @param cause  The cause of this exception.
    */
   public RidPartDuplicateException(Throwable cause)
   {
      super(cause);
      elementType_ = null;
      modelElement1Name_ = null;
      modelElement2Name_ = null;
      ridCode_ = null;
   }

   @Override
   protected String getMessageFormat(){
      String message = null;
      // Each element type has the same ladder: all of {1} to {4}, then without the package, then
      // without the rid code, then the first name alone. A rid code or package without the second
      // name is dropped, because only the name-only branch still matches.
      if((elementType_ != null) && elementType_.equalsIgnoreCase(PACKAGE)){
    	  // Example: ("PACKAGE", "a", "b", "xy") with no package name gives "The package "a" and
    	  // its dependent package "b" have the duplicate rid code "xy"."
    	  if((getMessageArgs()[1] != null) && (getMessageArgs()[2] != null) && (getMessageArgs()[3] != null) && (getMessageArgs()[4] != null)){
    		  message = "The package \"{1}\" and its dependent package \"{2}\" in package \"{4}\" have the duplicate rid code \"{3}\".";
    	  }else if((getMessageArgs()[1] != null) && (getMessageArgs()[2] != null) && (getMessageArgs()[3] != null)){
    		  message = "The package \"{1}\" and its dependent package \"{2}\" have the duplicate rid code \"{3}\".";
    	  }else if((getMessageArgs()[1] != null) && (getMessageArgs()[2] != null)){
    		  message = "The package \"{1}\" and its dependent package \"{2}\" have the duplicate rid code.";
    	  }else if(getMessageArgs()[1] != null){
    		  message = "The package \"{1}\" have duplicate rid code as its dependent package.";
    	  }else{
    		  message = "The package has duplicate rid code as its dependent package.";
    	  }
      }else if((elementType_ != null) && elementType_.equalsIgnoreCase(CLASS)){
    	  if((getMessageArgs()[1] != null) && (getMessageArgs()[2] != null) && (getMessageArgs()[3] != null) && (getMessageArgs()[4] != null)){
    		  message = "The classes \"{1}\" and \"{2}\" in package \"{4}\" have the duplicate rid code \"{3}\".";
    	  }else if((getMessageArgs()[1] != null) && (getMessageArgs()[2] != null)  && (getMessageArgs()[3] != null)){
    		  message = "The classes \"{1}\" and \"{2}\" have the duplicate rid code \"{3}\".";
    	  }else if((getMessageArgs()[1] != null) && (getMessageArgs()[2] != null)){
    		  message = "The classes \"{1}\" and \"{2}\" have the duplicate rid code.";
    	  }else if(getMessageArgs()[1] != null){
    		  message = "The class \"{1}\" have duplicate rid code of other class.";
    	  }else{
    		  message = "Two classes have duplicate rid code.";
    	  }
      }else{
    	  if((getMessageArgs()[1] != null) && (getMessageArgs()[2] != null) && (getMessageArgs()[3] != null) && (getMessageArgs()[4] != null)){
    		  message = "The elements \"{1}\" and \"{2}\" in package \"{4}\" have the duplicate rid code \"{3}\".";
    	  }else if((getMessageArgs()[1] != null) && (getMessageArgs()[2] != null)  && (getMessageArgs()[3] != null)){
    		  message = "The elements \"{1}\" and \"{2}\" have the duplicate rid code \"{3}\".";
    	  }else if((getMessageArgs()[1] != null) && (getMessageArgs()[2] != null)){
    		  message = "The elements \"{1}\" and \"{2}\" have the duplicate rid code.";
    	  }else if(getMessageArgs()[1] != null){
    		  message = "The element \"{1}\" have duplicate rid code of other element.";
    	  }else{
    		  message = "Two elements have duplicate rid code.";
    	  }
      }
      return message;
   }
   
   @Override
   protected Object[] getMessageArgs(){
      // Index 0 is never substituted into a message; the element type only selects the wording.
      // The others map to {1} the first name, {2} the second name, {3} the rid code and {4} the
      // package.
      Object[] args =
      {
    	 elementType_,
    	 modelElement1Name_,
    	 modelElement2Name_,
    	 ridCode_,
    	 getPackageName()
      };
      return args;
   }
}
