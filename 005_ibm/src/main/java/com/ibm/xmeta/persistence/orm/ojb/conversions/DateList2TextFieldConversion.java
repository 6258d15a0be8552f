package com.ibm.xmeta.persistence.orm.ojb.conversions;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.persistence.orm.ListFieldConversion;

import java.util.Date;

/**
 * This field conversion converts a List containing Date objects
 * in a delimited text representation.
 * Each date is stored as its time in milliseconds.
 */
public class DateList2TextFieldConversion extends LongList2TextFieldConversion {
	

	private static final long	serialVersionUID	= -6785187663268678934L;


    public DateList2TextFieldConversion() {
    }

    
    @Override
    public Object string2Value(String string)
    {
        // Text is read as a millisecond count. For example, "86400000" becomes one day after the
        // epoch.
        Long l = (Long)super.string2Value(string);
        return new Date(l.longValue());
    }

    @Override
    public String value2String(Object obj) throws ServiceException
    {
        // Null elements stay null, as in the numeric converters. Any element that is not a Date
        // fails with ClassCastException.
        if (obj == null) {
            return null;
        }
        Long l = ((Date)obj).getTime();
        return super.value2String(l);
    }


    @Override
    protected ListFieldConversion.IValueConverter getValueConverter() {
        return this;
    }

}
