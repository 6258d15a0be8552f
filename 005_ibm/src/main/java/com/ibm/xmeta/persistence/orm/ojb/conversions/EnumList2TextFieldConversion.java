package com.ibm.xmeta.persistence.orm.ojb.conversions;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.persistence.orm.ListFieldConversion;

/**
 * This field conversion converts a {@link List} of enumeration values, held as 
 * {@link Integer} objects, in a delimited text representation.
 */
public class EnumList2TextFieldConversion extends IntegerList2TextFieldConversion {
	

	private static final long	serialVersionUID	= -9079367359484310724L;

	

    /**
     * Both overrides only delegate, so enumeration values are stored as their Integer codes. For
     * example, 3 is stored as "3".
     */
    @Override
    public Object string2Value(String string)
    {
        return super.string2Value(string);
    }


    @Override
    public String value2String(Object obj)
    throws ServiceException
    {
        return super.value2String(obj);
    }


    @Override
    protected ListFieldConversion.IValueConverter getValueConverter() {
        return this;
    }
}
