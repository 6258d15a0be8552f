/*
 * Describes a problem with an operation parameter's data type: either an invalid type or none at
 * all. It extends the operation error by keeping the parameter name and data type. It also widens
 * the argument array to four entries so the templates can name the class from ClassException.
 * Whether a data type was supplied decides between the "invalid" and "not specified" wording.
 */
package com.ibm.xmeta.exception.xmetaecore;

public class OperationDataTypeException extends OperationException {
	
	private static final long serialVersionUID = -695709196620452576L;
	private final String parameterName_;
	private final String dataType_;

	public OperationDataTypeException() {
		super();
		parameterName_=null;
		dataType_=null;
	}

	public OperationDataTypeException(String operationName) {
		super(operationName);
		parameterName_=null;
		dataType_=null;
	}
	
	public OperationDataTypeException(String operationName, String parameterName) {
		super(operationName);
		parameterName_=parameterName;
		dataType_=null;
	}

	public OperationDataTypeException(String operationName, String parameterName, String dataType) {
		super(operationName);
		parameterName_=parameterName;
		dataType_=dataType;
	}

	/**
	 * Forwards the class name up the constructor chain; entry 3 is read from there.
	 */
	public OperationDataTypeException(String operationName, String parameterName, String  dataType,String className) {
		super(operationName, className);
		parameterName_=parameterName;
		dataType_=dataType;
	}
	
	public OperationDataTypeException(Throwable cause) {
		super(cause);
		parameterName_=null;
		dataType_=null;
	}
	
	/**
	 * A non-null data type (entry 2) means the type was given but rejected; otherwise the type is
	 * reported as missing. Inside each case the ladder checks operation, parameter and class.
	 * Example: args {"op", null, "int", "C"} skips the first two tests and yields the sentence
	 * naming only "int" and "op".
	 */
	@Override
	protected String getMessageFormat() {
		 String message;
		 if(this.getMessageArgs()[2] != null) {
			if(this.getMessageArgs()[0] != null && this.getMessageArgs()[1] != null && this.getMessageArgs()[3] != null) {
	            message = "Invalid data type \"{2}\" found in the parameter \"{1}\" of the operation \"{0}\" in the class \"{3}\".";
			} else if(this.getMessageArgs()[0] != null && this.getMessageArgs()[1] != null) {
			    message = "Invalid data type \"{2}\" found in the parameter \"{1}\" of the operation \"{0}\".";
			} else if(this.getMessageArgs()[0] != null) {
			    message = "Invalid data type \"{2}\" found in the parameter of the operation \"{0}\".";
			} else {
			    message = "Invalid data type found in the parameter.";
			}
		} else if(this.getMessageArgs()[0] != null && this.getMessageArgs()[1] != null && this.getMessageArgs()[3] != null) {
	         message = "Data type is not specified for the parameter " +
	        		 "\"{1}\" of the operation \"{0}\" in class \"{3}\".";
		}else if(this.getMessageArgs()[0] != null && this.getMessageArgs()[1] != null) {
	         message = "Data type is not specified for the parameter " +
	        		 "\"{1}\" of the operation \"{0}\".";
		}else if(this.getMessageArgs()[0] != null) {
	         message = "Data type is not specified for the parameter " +
	        		 "of the operation \"{0}\".";
		} else {
		     message = "Data type is not specified for the parameter " +
	                   "of the operation.";		
		}
		return message;
	}
	
	@Override
	protected Object[] getMessageArgs() {
		 // Replaces the parent's order: entry 1 is now the parameter, not the class, and the class
		 // moves to 3. This array and getMessageFormat must change together.
		 Object[] args = {this.getOperationName(), parameterName_, dataType_,this.getClassName()};
		 return args;
	}

}
