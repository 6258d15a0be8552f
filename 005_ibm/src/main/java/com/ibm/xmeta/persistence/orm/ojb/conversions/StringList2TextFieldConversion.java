package com.ibm.xmeta.persistence.orm.ojb.conversions;

import com.ibm.xmeta.persistence.orm.ListFieldConversion;

/**
 * This field conversion converts a {@link List} containing {@link String} objects 
 * in a delimited text representation. 
 * This is done by implementing the {@link ListFieldConversion.IValueConverter} interface.
 */
public class StringList2TextFieldConversion extends AbstractListFieldConversion implements ListFieldConversion.IValueConverter {                
	
	private static final long	serialVersionUID	= -5288653003670165627L;

	
	public StringList2TextFieldConversion() {
	}
	

	@Override
    public Object string2Value(String string) {
		// no manipulation in case of a string list
		return string;
	}
	
	@Override
    public String value2String(Object obj) {
		// Elements pass through unchanged in both directions. An element that is not a String
		// fails with ClassCastException.
		return (String)obj;
	}


    @Override
    protected ListFieldConversion.IValueConverter getValueConverter() {
        return this;
    }
}
