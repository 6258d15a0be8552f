package com.ibm.xmeta.persistence.orm.ojb.conversions;

import com.ibm.xmeta.persistence.orm.ListFieldConversion;

/**
 * This field conversion converts a {@link List} containing {@link Double} objects
 * in a delimited text representation. Therefore methods contained by 
 * {@link NumericListFieldConversion} abstract super class are implemented.
 */
public class DoubleList2TextFieldConversion extends NumericListFieldConversion {
	

	private static final long	serialVersionUID	= -4693674128111511447L;

	
    
	public DoubleList2TextFieldConversion() {
	}

	
	@Override
    public Object string2Value(String string) {
		// Double.valueOf reads forms such as "1.5", "1.0E3", "NaN" and "Infinity". Every value
		// written by Double.toString can therefore be read back.
		return Double.valueOf(string);
	}


    @Override
    protected ListFieldConversion.IValueConverter getValueConverter() {
        return this;
    }
}
