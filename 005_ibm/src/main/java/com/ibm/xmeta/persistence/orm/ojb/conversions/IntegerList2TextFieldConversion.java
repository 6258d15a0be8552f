package com.ibm.xmeta.persistence.orm.ojb.conversions;

import com.ibm.xmeta.persistence.orm.ListFieldConversion;

/**
 * This field conversion converts a {@link List} containing {@link Integer} objects
 * in a delimited text representation. Therefore methods contained by 
 * {@link NumericListFieldConversion} abstract super class are implemented.
 */
public class IntegerList2TextFieldConversion extends NumericListFieldConversion {                

	private static final long	serialVersionUID	= -5248555263990501601L;


	
	public IntegerList2TextFieldConversion() {
	}
	
	@Override
    public Object string2Value(String string) {
		// Integer.valueOf accepts an optional sign and decimal digits. Values outside the int
		// range, such as "2147483648", throw NumberFormatException.
		return Integer.valueOf(string);
	}


    @Override
    protected ListFieldConversion.IValueConverter getValueConverter() {
        return this;
    }
}
