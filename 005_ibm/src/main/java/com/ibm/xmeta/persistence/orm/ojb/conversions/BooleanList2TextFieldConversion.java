package com.ibm.xmeta.persistence.orm.ojb.conversions;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.persistence.orm.ListFieldConversion;

/**
 * This field conversion converts a {@link List} containing {@link Boolean} objects
 * in a delimited text representation. This is done by implementing the 
 * {@link ListFieldConversion.IValueConverter} interface.
 */
public class BooleanList2TextFieldConversion extends AbstractListFieldConversion implements ListFieldConversion.IValueConverter {
	

	private static final long	serialVersionUID	= -632995250935901979L;



	@Override
    public Object string2Value(String string) {
		// Boolean.valueOf gives true only for "true" in any case. Any other text, including null,
		// gives false rather than failing.
		return Boolean.valueOf(string);
	}

	
	@Override
    public String value2String(Object obj) throws ServiceException {
		// Unlike the numeric converters, a null element is rejected here. It reaches javaToSql
		// callers as a ConversionException.
		if (obj == null) {
			throw new ServiceException("Invalid null value for Boolean");
		}
		else {
			return ((Boolean)obj).toString();
		}
	}


    @Override
    protected ListFieldConversion.IValueConverter getValueConverter() {
        return this;
    }
}
