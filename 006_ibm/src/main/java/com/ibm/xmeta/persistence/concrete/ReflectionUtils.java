/*
 * Static reflection helpers for persistent classes: they read a field, set a public field, or
 * append to a collection held in a public field. Each helper turns reflection failures into
 * ObjectTransformerException, with the field, value and class named in the message. Reads are
 * delegated to PersistenceUtils.
 */
package com.ibm.xmeta.persistence.concrete;

import com.ibm.xmeta.persistence.ObjectTransformerException;
import com.ibm.xmeta.pm.util.PersistenceUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class ReflectionUtils
{
	private final static Logger logger_ =
		Logger.getLogger(ReflectionUtils.class.getName());

	private ReflectionUtils()
	{
	}

	/**
	 * Sets the public field javaAttrName of the given object to val.
	 */
	public static void setJavaAttribute(Object object, String javaAttrName, Object val)
		throws ObjectTransformerException
	{
		Class clazz = object.getClass();
		try
		{
			// getField finds only public fields, whether declared or inherited, so a non-public
			// field raises NoSuchFieldException.
			Field field = clazz.getField(javaAttrName);
			// Setting null on a primitive field, or a value of the wrong type, throws
			// IllegalArgumentException, which is wrapped below.
			field.set(object, val);
			// The level check avoids building the log message when FINE is off.
			if (logger_.isLoggable(Level.FINE))
			{
				logger_.fine("Set java field " + javaAttrName + " to value " + val +
					" for persistent class " + clazz.getName());
			}
		}
		catch (SecurityException e)
		{
			throw new ObjectTransformerException(
				"SecurityException trying to set attribute " + javaAttrName +
				" to value " + val + " for persistent class " + clazz.getName(),
				e);
		}
		catch (NoSuchFieldException e)
		{
			throw new ObjectTransformerException(
				"NoSuchFieldException trying to set attribute " + javaAttrName +
				" to value " + val + " for persistent class " + clazz.getName(),
				e);
		}
		catch (IllegalArgumentException e)
		{
			throw new ObjectTransformerException(
				"IllegalArgumentException trying to set attribute " + javaAttrName +
				" to value " + val + " for persistent class " + clazz.getName(),
				e);
		}
		catch (IllegalAccessException e)
		{
			throw new ObjectTransformerException(
				"IllegalAccessException trying to set attribute " + javaAttrName +
				" to value " + val + " for persistent class " + clazz.getName(),
				e);
		}
	}

	/**
	 * Returns the value of the field javaAttrName of the given object.
	 * @throws ObjectTransformerException 
	 */
	public static Object getJavaAttribute(Object object, String javaAttrName)
	throws ObjectTransformerException
	{
	    return PersistenceUtils.getJavaAttribute(object, javaAttrName);
	}

	/**
	 * Adds val to the collection held in the public field javaAttrName,
	 * creating the collection if the field is null.
	 */
	public static void addValueToJavaAttributeList(Object object, String javaAttrName, Object val)
		throws ObjectTransformerException
	{
		Class clazz = object.getClass();
		try
		{
			Field field = clazz.getField(javaAttrName);
			Object collectionObject = field.get(object);
			// A null field gets a new ArrayList. If the field's declared type cannot hold an
			// ArrayList, field.set throws IllegalArgumentException, which is reported below.
			if(collectionObject == null) {
				collectionObject = new ArrayList();		
				field.set(object, collectionObject);
			}
			// This ObjectTransformerException is none of the caught types, so it leaves the method
			// unwrapped.
			if(!(collectionObject instanceof Collection)) {
			    throw new ObjectTransformerException(" The reference list " + javaAttrName + " is not a Collection!" +
                    " for persistent class " + clazz.getName());
			}
			Collection collection = (Collection) collectionObject;
			// Adds val as given; whether null or duplicate values are kept depends on the
			// collection held in the field.
			collection.add(val);
			if (logger_.isLoggable(Level.FINE))
			{
				logger_.fine("Add value " + val + " to java collection " + javaAttrName +
					" for persistent class " + clazz.getName());
			}
		}
		catch (SecurityException e)
		{
			throw new ObjectTransformerException(
				"SecurityException trying to set reference list " + javaAttrName +
				" to include value " + val + " for persistent class " + clazz.getName(),
				e);
		}
		catch (NoSuchFieldException e)
		{
			throw new ObjectTransformerException(
				"NoSuchFieldException trying to set reference list " + javaAttrName +
				" to include value " + val + " for persistent class " + clazz.getName(),
				e);
		}
		catch (IllegalArgumentException e)
		{
			throw new ObjectTransformerException(
				"IllegalArgumentException trying to set reference list " + javaAttrName +
				" to include value " + val + " for persistent class " + clazz.getName(),
				e);
		}
		catch (IllegalAccessException e)
		{
			throw new ObjectTransformerException(
				"IllegalAccessException trying to set reference list " + javaAttrName +
				" to include value " + val + " for persistent class " + clazz.getName(),
				e);
		}
	}
}
