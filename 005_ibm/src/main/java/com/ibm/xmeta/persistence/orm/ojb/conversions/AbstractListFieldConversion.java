package com.ibm.xmeta.persistence.orm.ojb.conversions;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.persistence.orm.ListFieldConversion;

import org.apache.ojb.broker.accesslayer.conversions.ConversionException;
import org.apache.ojb.broker.accesslayer.conversions.FieldConversion;

/**
 * This abstract class serves as a base for List2Text field conversions. 
 */
public abstract class AbstractListFieldConversion implements FieldConversion {                       
	
	private static final long	serialVersionUID	= 1357286530609397185L;

	/**
	 * this implementation transfers a {@link List} object (as java) to a text 
	 * representation (as sql)
	 * @see org.apache.ojb.broker.accesslayer.conversions.FieldConversion#javaToSql(java.lang.Object)
	 */
	@Override
    final public Object javaToSql(Object source) throws ConversionException 
	{
	    try {
            // Both directions delegate to ListFieldConversion with the subclass's converter. A
            // ServiceException from the list or any element is rethrown as ConversionException,
            // the only checked exception these methods declare, and only its message is carried
            // over.
            return ListFieldConversion.javaToSql(source, getValueConverter());
        } catch (ServiceException e) {
            throw new ConversionException(e.getMessage());
        }    
	}	


	/**
	 * this implementation transfers a text representation (as sql) of a {@link List}
	 * object as java. 
	 * The values are decoded with the converter returned by {@link #getValueConverter()}.
	 *  
	 * @see org.apache.ojb.broker.accesslayer.conversions.FieldConversion#sqlToJava(java.lang.Object)
	 */
	@Override
    final public Object sqlToJava(Object source) throws ConversionException 
	{
        try {
            return ListFieldConversion.sqlToJava(source, getValueConverter());
        } catch (ServiceException e) {
            throw new ConversionException(e.getMessage());
        }		
	}

    /**
     * Supplies the element converter used by both javaToSql and sqlToJava. Subclasses that
     * implement IValueConverter themselves return this.
     */
    abstract protected ListFieldConversion.IValueConverter getValueConverter();
}
