package com.ibm.xmeta.query.impl.engine;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.RIDException;
import com.ibm.xmeta.emf.registry.IPackageResolver;
import com.ibm.xmeta.emf.registry.RegistryException;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.query.XMetaConstants;

import java.sql.Connection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;

/** 
 * The function metadata query plan.
 * Functions are executed in the java layer and not in the database.
 * 
 * 
 */
public class FunctionPlan extends ChainedQueryPlan {	
	/** Logger **/
	private static final Logger logger_ = Logger.getLogger(FunctionPlan.class.getName());
	/** The function to execute **/
	private XMetaConstants.Function function_;
	/** The column to execute the function on **/
	private int column_ = 0;	
	/** Package resolver to resolve additional packages when needed **/
	private IPackageResolver packageRegistry_ = null;
	
	/**
	 * Create the plan.
	 * @param plan that executes the query to run
	 * @param function the query to function to execute
	 * @param col the column to execute the function on
	 * @param packageRegistry package resolver to resolve additional packages when needed 
	 */
	public FunctionPlan(IRetrievalQueryPlan plan, XMetaConstants.Function function, int col, IPackageResolver packageRegistry) {
		super(plan);
		function_ = function;
		packageRegistry_ = packageRegistry;
		column_ = col;

	}	
	
	/**
	 * Executes the inner plan and replaces the value in the function's column
	 * of each row with the result of the function, executed in the Java layer.
	 */
	public List<Object[]> execute(Connection conn,int rowStart, int rowEnd) throws
			QueryException, InvalidUsageException, DataAccessException {
		List<Object[]> results = plan_.execute(conn, rowStart, rowEnd);
			for(Object[] nextRow:results) {
					// Rows are changed in place in the inner plan's list. column_ must be a valid
					// index in every row.
					nextRow[column_] = executeFunc(nextRow[column_]);
			}
		return results;		
	}
	
	/**
	 * Does actual execution
	 * @param argument Object to process
	 */
	public Object executeFunc(Object argument) throws QueryException {
		// A null argument gives null without calling the resolver.
		if (argument == null) {
			return null;
		}
		Object result = null;		
		try {
			switch(function_) {				
			case CLASS:
				// CLASS and PACKAGE expect the column to hold a rid String. Any other type fails
				// the cast and ends up as a QueryException.
				EClass eclass = getEClassForRid((String) argument);
				result = eclass.getName();
				break;
			case PACKAGE:
				result = getPackageForRid((String) argument);
				break;
			default:
				// Any other function returns the argument unchanged.
				result = argument;
			}
			return result;
		}catch (Exception e) {
			// Every failure, including a QueryException from the rid lookup, is wrapped again. The
			// message names this plan through toString, which gives the function name followed by
			// "(  )".
			String msg = "Error when executing query plan: " + this;
			logger_.log(Level.SEVERE, msg, e);
			throw new QueryException(msg, e);
		}
	}

	/**
	 * Gets the package ns uri for the given rid.
	 * @param rid to get the package for
	 * @return the package ns uri
	 * @throws QueryException 
	 */
	private String getPackageForRid(String rid) throws QueryException {
			EClass eclass = getEClassForRid(rid);
			// This returns the namespace URI of the class's package, not the package name.
			return eclass.getEPackage().getNsURI();
		
	}

	/**
	 * Returns the eclass for the given rid if it exists in the package resolver
	 * @param rid to get the package for
	 * @return the eclass for the given rid
	 */
	public EClass getEClassForRid(String rid) throws QueryException {
		try {
			// The package resolver given at construction is needed here. RID and registry errors
			// become QueryExceptions that carry only the message.
			return packageRegistry_.getRIDResolver().getEClassFromRid(rid);
		}catch(RIDException e) {			
			throw new QueryException(e.getMessage());
		}catch(RegistryException e) {
			throw new QueryException(e.getMessage());
		}
	}
	
	
	public String toString() {
		return getPrefix() + getSuffix();
	}
	
	private String getFunctionName() {
		return function_.getName();
	}
	
	public String getPrefix() {
		return this.getFunctionName() + "( ";
	}
	
	public String getSuffix() {
		return  " )";		
	}	
	
	/**
	 * nothing to do here
	 * @param plan the translated plan to add the columns to.
	 */
	public void addColumnsTo(BasicRetrievalQueryPlan plan) {
		//do nothing
	}
	


}
