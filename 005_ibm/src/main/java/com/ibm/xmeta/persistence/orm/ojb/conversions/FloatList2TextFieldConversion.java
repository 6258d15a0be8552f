package com.ibm.xmeta.persistence.orm.ojb.conversions;

import com.ibm.xmeta.persistence.orm.ListFieldConversion;

/**
 * This field conversion converts a {@link List} containing {@link Float} objects
 * in a delimited text representation. Therefore methods contained by 
 * {@link NumericListFieldConversion} abstract super class are implemented.
 */
public class FloatList2TextFieldConversion extends NumericListFieldConversion {                
	

	private static final long	serialVersionUID	= -3139090316193848950L;



	@Override
    public Object string2Value(String string) {
		// Float.valueOf reads back what Float.toString writes, including "NaN" and exponent forms.
		// Malformed text throws NumberFormatException.
		return Float.valueOf(string);
	}


    @Override
    protected ListFieldConversion.IValueConverter getValueConverter() {
        return this;
    }
}
