package com.ibm.xmeta.persistence.orm.ojb.conversions;

import java.util.Date;

import org.apache.ojb.broker.accesslayer.conversions.ConversionException;
import org.apache.ojb.broker.accesslayer.conversions.FieldConversion;

/**
 * This class implements conversion between a Java Date and a database Long.
 */
public class Date2LongFieldConversion implements FieldConversion {

	private static final long	serialVersionUID	= -4950300282121923496L;

	/**
     * Convert a date to a sql long, which is the number of milliseconds from
     * January 1, 1970, 00:00:00 GMT.
     * 
     * @param dateObjVal
     *            the java date to convert
     * @exception ConversionException
     *                wrong conversion
     * @return the long representing the date
     */
    @Override
    public Object javaToSql(Object dateObjVal) throws ConversionException
    {
        // Null maps to SQL null in both directions, so nullable columns pass through without
        // error.
        if (dateObjVal == null) {
            return null;
        }
        if (!(dateObjVal instanceof Date)) {
            throw new ConversionException("Cannot convert date of type "
                    + dateObjVal.getClass().getName());
        }
        Date dateVal = (Date)dateObjVal;
        // The value is milliseconds since the epoch, independent of time zone. For example, new
        // Date(1000) becomes 1000L.
        return dateVal.getTime();
    }


    /**
     * Convert a sql long that represents a date (the number of milliseconds
     * from January 1, 1970, 00:00:00 GMT) into a java date.
     * 
     * @param sqlObjVal
     *            the long that represents the date
     * @exception ConversionException
     *                wrong conversion
     * @return a date representing the long
     */
    @Override
    public Object sqlToJava(Object sqlObjVal) throws ConversionException
    {
        if (sqlObjVal == null) {
            return null;
        }
        // Only Long is accepted. An Integer or BigDecimal from the driver is rejected with a
        // ConversionException and is not widened.
        if (!(sqlObjVal instanceof Long)) {
            throw new ConversionException("Cannot convert date of type "
                    + sqlObjVal.getClass().getName());
        }
        Long longVal = (Long)sqlObjVal;
        Date dateVal = new Date(longVal.longValue());
        return dateVal;
    }
}
