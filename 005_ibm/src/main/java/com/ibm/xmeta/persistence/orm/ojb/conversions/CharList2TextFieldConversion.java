package com.ibm.xmeta.persistence.orm.ojb.conversions;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.persistence.orm.ListFieldConversion;

/**
 * This field conversion converts a {@link List} containing {@link Character} objects
 * in a delimited text representation. 
 * Each char is stored as its short value.
 */
public class CharList2TextFieldConversion extends ShortList2TextFieldConversion {
	

	private static final long	serialVersionUID	= -9183039192202483357L;


    @Override
    public Object string2Value(String string)
    {
        Short s = (Short)super.string2Value(string);
        return (char)s.shortValue();
    }

    @Override
    public String value2String(Object obj)
    throws ServiceException
    {
        // Values other than Character, including null, pass to the short converter unchanged. A
        // null element is written as null.
        if (obj instanceof Character) {
            obj = (short)((Character)obj).charValue();
        }
        return super.value2String(obj);
    }


    @Override
    protected ListFieldConversion.IValueConverter getValueConverter() {
        return this;
    }
}
