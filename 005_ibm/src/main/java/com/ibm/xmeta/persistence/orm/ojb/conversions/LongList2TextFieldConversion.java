package com.ibm.xmeta.persistence.orm.ojb.conversions;

import com.ibm.xmeta.persistence.orm.ListFieldConversion;

/**
 * This field conversion converts a {@link List} containing {@link Long} objects
 * in a delimited text representation. Therefore methods contained by 
 * {@link NumericListFieldConversion} abstract super class are implemented.
 */
public class LongList2TextFieldConversion  extends NumericListFieldConversion {                
	

	private static final long	serialVersionUID	= -6731175338621906545L;




	public LongList2TextFieldConversion() {
	}


	@Override
    public Object string2Value(String string) {
		// Long.valueOf accepts decimal text only. DateList2TextFieldConversion depends on this to
		// read its millisecond values.
		return Long.valueOf(string);
	}

	
    @Override
    protected ListFieldConversion.IValueConverter getValueConverter() {
        return this;
    }
}
