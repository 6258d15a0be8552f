package com.ibm.xmeta.persistence.orm.ojb.conversions;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.persistence.orm.ListFieldConversion;

/**
 * This abstract base class contains the base for List2Text field conversions
 * of primitive numerical data types, like integer, double etc.
 */
public abstract class NumericListFieldConversion extends AbstractListFieldConversion implements ListFieldConversion.IValueConverter {                
	

    
	private static final long	serialVersionUID	= 3360384320011492373L;



    @Override
    public String value2String(Object obj)
    throws ServiceException
    {
        // Null elements are written as null rather than rejected. An element that is not a Number
        // fails with ClassCastException.
        if (obj == null) {
            return null;
        }
        return ((Number)obj).toString();
    }
}
