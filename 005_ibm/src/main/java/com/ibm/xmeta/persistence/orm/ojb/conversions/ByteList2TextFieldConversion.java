package com.ibm.xmeta.persistence.orm.ojb.conversions;

import com.ibm.xmeta.persistence.orm.ListFieldConversion;

/**
 * This field conversion converts a {@link List} containing {@link Byte} objects
 * in a delimited text representation. Therefore methods contained by 
 * {@link NumericListFieldConversion} abstract super class are implemented.
 */
public class ByteList2TextFieldConversion extends NumericListFieldConversion {               

	private static final long	serialVersionUID	= 6546556484533812302L;

	public ByteList2TextFieldConversion() {
	}

    
    @Override
    public Object string2Value(String string) {
        // Byte.valueOf accepts decimal text from -128 to 127. Anything else throws
        // NumberFormatException, which the catch blocks for ServiceException do not handle.
        return Byte.valueOf(string);
    }
	
    @Override
    protected ListFieldConversion.IValueConverter getValueConverter() {
        return this;
    }

}
