package com.ibm.xmeta.query;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import org.eclipse.emf.common.util.Enumerator;

/**
 * This class contains information (a pair name/value) for a parameterized query
 * 
 *
 */
public class QueryParameter implements Serializable {

	/**
	 * Serial Version UID
	 */
	private static final long serialVersionUID = -4311060935193469957L;

	private String name_;

	private String value_;

	private ParameterType parameterType_;

	/**
	 * Gets the name of this parameter.
	 * 
	 * @return the name of this parameter
	 */
	public String getName() {
		return name_;
	}

	/**
	 * Sets the name of this parameter.
	 * 
	 * @param name
	 *            This parameter name
	 */
	public void setName(String name) {
		name_ = name;
	}

	/**
	 * Gets the String value of this parameter. To get the correct value, you
	 * need to convert the String to the type returned by getParameterType();
	 * 
	 * @return the value of this parameter
	 */
	public String getValue() {
		return value_;
	}

	/**
	 * Sets the String value of this parameter. When converting from another
	 * basic type (int, double, etc.) you should use its toString() method
	 * 
	 * @param value
	 *            This parameter value
	 */
	public void setValue(String value) {
		value_ = value;
	}

	/**
	 * Gets this parameter type
	 * 
	 * @return the type of this parameter
	 */
	public ParameterType getParameterType() {
		return parameterType_;
	}

	/**
	 * Sets the type of this parameter
	 * 
	 * @param parameterType
	 *            type of this parameter
	 */
	public void setParameterType(ParameterType parameterType) {
		parameterType_ = parameterType;
	}
	
	/**
	 * Fills param's value and type from the map entry named by param's name. A missing key throws
	 * ServiceException. A key mapped to null clears both value and type. An unsupported class
	 * throws InvalidParameterException and leaves param unchanged.
	 */
	public static void convertQueryParameterValueFromMap(QueryParameter param, Map<String, Object> parameters) throws ServiceException, InvalidParameterException {
		String paramName = param.getName();
		if (!parameters.containsKey( paramName )) {
			throw new ServiceException("Query parameter not found: "+ paramName);
		}
		ParameterType paramType = null;
		Object paramValue = parameters.get( paramName );
		if (paramValue == null) {
			param.setValue(null);
			param.setParameterType(null);
			return;
		}else if (paramValue instanceof String) {
			paramType =ParameterType.STRING;
		}else if (paramValue instanceof Integer) {
			paramType = ParameterType.INTEGER;
		}else if (paramValue instanceof Double) {
			paramType = ParameterType.DOUBLE;
		}else if (paramValue instanceof Boolean) {
			paramType = ParameterType.BOOLEAN;
		}else if (paramValue instanceof Long) {	
			paramType = ParameterType.LONG;
		}else if (paramValue instanceof Short) {	
			paramType = ParameterType.SHORT;
		}else if (paramValue instanceof Float) {	
			paramType = ParameterType.FLOAT;
		}else if (paramValue instanceof Character) {	
			paramType = ParameterType.CHAR;
		}else if (paramValue instanceof Byte) {	
			paramType = ParameterType.BYTE;
		} else if (paramValue instanceof Date){
			// Subclasses of Date match here too, so the stored text comes from that class's own
			// toString.
			paramType = ParameterType.TIMESTAMP;		
		}else if(paramValue instanceof Enumerator){
			// An Enumerator is bound as its int value. Reassigning paramValue makes the toString
			// below store, for example, "3" rather than the literal's name.
			paramType = ParameterType.INTEGER;
			paramValue=((Enumerator)paramValue).getValue();
		}
		else{ 			
			String msg = "Type " + paramValue.getClass().getName() + " is not valid for binding to parameter " + paramName; 
			throw new InvalidParameterException(msg);
		}
		// Every value is kept as text, so readers must parse it back using the parameter type.
		param.setValue(paramValue.toString());
		param.setParameterType(paramType);			
	}
	
}
