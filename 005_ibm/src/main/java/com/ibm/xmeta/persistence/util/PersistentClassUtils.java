package com.ibm.xmeta.persistence.util;

import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.pm.orm.impl.JavaNameGenerator;
import com.ibm.xmeta.pm.orm.impl.OrmModelRegistry;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * 
 * Convenience methods for working with persistent classes
 * 
 *
 */
public final class PersistentClassUtils {
	
	private static final Logger logger_ = Logger.getLogger(PersistentClassUtils.class.getName());

	//Uninstantiable
	private PersistentClassUtils(){}
	
	/**
	 * Returns the requested class 
	 * 
	 * If the class can not be found, null is returned 
	 * 
	 * @param className
	 * @return The class or null
	 */
	public static Class<?> getClass(String className){
		Class<?> clazz = null;
		try {
			// Only ClassNotFoundException gives null. Errors raised while linking or initializing
			// the class still propagate.
			clazz = Class.forName(className);
			if (logger_.isLoggable(Level.FINER)) {
				logger_.finer("Found class " + className);
			}
		} catch (ClassNotFoundException e) {
			if (logger_.isLoggable(Level.FINE)){
				logger_.log(Level.FINE, "Failed locating class " + className, e);
			}
		}
		return clazz;
	}
    /**
     * Returns a Class instance that the XMeta Eclipse Persistence Engine uses to instantiate
     * POJO persistent classes.
     * @param eClass
     * @return The persistent class for the EClass
     */
    public static Class<?> getPersistentClass(EClass eClass) throws PersistenceException {

        // This loads the java packages...
        OrmModelRegistry.getInstance().getEPackage(eClass.getEPackage().getNsURI());

        // The registry call above stays first: by its own comment it loads the Java packages that
        // forName then looks up.
        String persistentClassName = JavaNameGenerator.getInstance().getFullJavaName(eClass);
        try {
            Class<?> clazz = Class.forName(persistentClassName);
            return clazz;
        } catch (ClassNotFoundException e) {
			String msg = "Error loading "+persistentClassName+" for "+eClass;
			logger_.log(Level.SEVERE, msg, e);
            // The cause is logged here but not chained into the thrown exception, so its stack
            // trace appears only in the log.
            throw new PersistenceException(msg);
        }
    }

	public static Class<?> getPersistentClass(EObject eObject) throws PersistenceException{
	    return getPersistentClass(eObject.eClass());
	}
	
	/**
	 * Returns a new instance or null if the class could not be found or instantiated
	 * 
	 * This can be used to find and instantiate a class with a known name that has a 0 arg con.
	 * 
	 * @param possibleClassName
	 * @return A new instance or null
	 */
	public static Object tryToInstantiate(String possibleClassName){
		// A missing class returns null without attempting instantiation.
		Class<?> clazz = getClass(possibleClassName);
		if (clazz == null){
			return null;
		}
		Object ret = null;
		try {
			// Only the two caught exceptions produce null. Class.newInstance also passes on any
			// exception the constructor itself throws.
			ret = clazz.newInstance();
		} catch (InstantiationException e) {
			if (logger_.isLoggable(Level.FINE)){
				logger_.log(Level.FINE, "Failed to instantiate class " + possibleClassName, e);
			}
		} catch (IllegalAccessException e) {
			if (logger_.isLoggable(Level.FINE)){
				logger_.log(Level.FINE, "Failed to instantiate class " + possibleClassName, e);
			}
		}
		return ret;
	}
	
	
}
