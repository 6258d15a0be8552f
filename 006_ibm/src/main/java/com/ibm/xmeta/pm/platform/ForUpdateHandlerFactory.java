package com.ibm.xmeta.pm.platform;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.xmeta.pm.platform.impl.OracleForUpdateHandler;
import com.ibm.xmeta.pm.platform.impl.SqlServerForUpdateHandler;
import com.ibm.xmeta.pm.platform.impl.WithRsForUpdateHandler;
import com.ibm.xmeta.query.XMetaConstants;
import com.ibm.xmeta.sdk.common.DatabaseType;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * 
 * A factory to create IForUpdateHandler objects
 */
public final class ForUpdateHandlerFactory {
	private final static Logger logger_ = Logger.getLogger(ForUpdateHandlerFactory.class.getName());
	
	
	/**
	 * Static methods only, so this class is not instantiable.
	 */
	private ForUpdateHandlerFactory() {
	}

	
	/**
	 * Returns the ForUpdateHandler for the specified platform type.
	 * @param platformName the name (prefix) of the platform type
	 * @return the ForUpdateHandler for the specified platform type
	 */
	public static IForUpdateHandler createHandler(String platformName) throws InvalidParameterException {
		IForUpdateHandler handler = null;
		
		if (logger_.isLoggable(Level.FINE)) 
			logger_.fine("Database platform is " + platformName);
		
		// Matching is by substring in this order, so a name containing the DB2 or Derby constant
		// gets the with-rs handler even if it also matches another platform. A null name throws
		// NullPointerException.
		if ((platformName.contains(XMetaConstants.DATABASE_PLATFORM_DB2))
		 || (platformName.contains(XMetaConstants.DATABASE_PLATFORM_DERBY))) { //db2 or derby should use "with rs"
			handler = new WithRsForUpdateHandler();
		}
		else if (platformName.contains(XMetaConstants.DATABASE_PLATFORM_MSSQL)) {
			handler = new SqlServerForUpdateHandler();
		}
		else if (platformName.contains(XMetaConstants.DATABASE_PLATFORM_ORACLE)) {	
			handler = new OracleForUpdateHandler();
		}
		else {
			// Unknown platforms fail here instead of falling back to a default handler.
			throw new InvalidParameterException ("Unrecognized platform type: " + platformName);
		}
		
		if(logger_.isLoggable(Level.FINER))
			logger_.finer("Using " + handler.getClass().getName() + " for platform " + platformName);
		
		return handler;
	}
	
	
	/**
	 * Returns the ForUpdateHandler for the specified platform type.
	 * @param platformType the platform type
	 * @return the ForUpdateHandler for the specified platform type
	 */
	public static IForUpdateHandler createHandler(DatabaseType platformType) throws InvalidParameterException {
		IForUpdateHandler handler = null;
		
		if (logger_.isLoggable(Level.FINE)) 
			logger_.fine("Database platform is " + platformType);
		
		// Same mapping and order as the String overload, so keep the two in step.
		if ((platformType.isDB2())
		 || (platformType.isDerby())) { //db2 or derby should use "with rs"
			handler = new WithRsForUpdateHandler();
		}
		else if (platformType.isSQLServer()) {
			handler = new SqlServerForUpdateHandler();
		}
		else if (platformType.isOracle()) {	
			handler = new OracleForUpdateHandler();
		}
		else {
			throw new InvalidParameterException ("Unrecognized platform type: " + platformType);
		}
		
		if(logger_.isLoggable(Level.FINER))
			logger_.finer("Using " + handler.getClass().getName() + " for platform " + platformType);
		
		return handler;
	}
	
	
}
