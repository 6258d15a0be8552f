/*
 * Reports a value that cannot be handled for an object and feature. It builds its text directly in
 * getMessage, and both the format and the argument methods return null.
 */
package com.melreza.xmeta.exception.data;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;

public class UnsupportedValueException extends
		DataAccessException {

	private static final long serialVersionUID = -1128985481572912240L;
	private String objectRid_;
	private String featureName_;
	private String value_;
	
    public UnsupportedValueException(String objectRid, String featureName, String value)
    {
         this.objectRid_ = objectRid;
         this.featureName_ = featureName;
         this.value_ = value;
    }

    
    @Override
    public String getMessage() {
    	// For example, value "x", RID "R1" and feature "name" give "Unsupported value 'x' on R1
    	// name". With both the RID and the feature null, the result is "Unsupported value 'x'".
    	StringBuilder sb = new StringBuilder("Unsupported value '");
    	// A null value is appended as the text "null".
    	sb.append(value_);
    	sb.append('\'');
    	if( objectRid_ != null ) {
			sb.append(" on ");
    		sb.append(objectRid_);
    	}
    	if( featureName_ != null ) {
    		sb.append(" ");
    		sb.append(featureName_);
    	}
    	return sb.toString();
    }
    
    public String getObjectRid() {
    	return objectRid_;
    }
    
    public String getFeatureName() {
    	return featureName_;
    }
    
    public String getValue() {
    	return value_;
    }


	@Override
	protected Object[] getMessageArgs() {
		return null;
	}


	@Override
	protected String getMessageFormat() {
		return null;
	}

}
