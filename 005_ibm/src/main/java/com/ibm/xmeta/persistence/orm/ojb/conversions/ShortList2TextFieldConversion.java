package com.ibm.xmeta.persistence.orm.ojb.conversions;

import com.ibm.xmeta.persistence.orm.ListFieldConversion;

/**
 * This field conversion converts a {@link List} containing {@link Short} objects
 * in a delimited text representation. Therefore methods contained by 
 * {@link NumericListFieldConversion} abstract super class are implemented.
 */
public class ShortList2TextFieldConversion extends NumericListFieldConversion {                
	

	private static final long	serialVersionUID	= -3205527155148519228L;



	@Override
    public Object string2Value(String string) {
		// Short.valueOf accepts only -32768 to 32767. CharList2TextFieldConversion depends on this
		// range for its char codes.
		return Short.valueOf(string);
	}
	
    @Override
    protected ListFieldConversion.IValueConverter getValueConverter() {
        return this;
    }

}
