package com.ibm.xmeta.persistence.orm.ojb.conversions;

import com.ibm.xmeta.persistence.orm.ListFieldConversion;

/**
 * This field conversion converts a {@link List} containing byteArrays in a delimited 
 * text representation. 
 */
public class ByteArrayList2TextFieldConversion extends AbstractListFieldConversion {               
	
	private static final long	serialVersionUID	= 2412614170314347787L;
    
	
	
    @Override
    protected ListFieldConversion.IValueConverter getValueConverter() {
        // Uses the shared byte array converter from ListFieldConversion instead of implementing
        // IValueConverter here.
        return ListFieldConversion.BYTE_ARRAY_CONVERTER;
    }
}
