package com.ibm.xmeta.query.impl.engine;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.pm.DataValue;
import com.ibm.xmeta.pm.DataValueException;
import com.ibm.xmeta.query.QueryException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.impl.EEnumImpl;

/** 
 * Simple class for converting the return data -
 * basically ensures that data types in the Java metadata repository
 * match those in the query results.
 * 
 * The main use case for this is to convert the data types returned from the database
 * into the types that can be stored in the metadata repository
 * 
 */

public class DataConversionPlan extends ChainedQueryPlan {	
	/** Logger **/
	private static final Logger logger_ = Logger.getLogger(DataConversionPlan.class.getName());
	
	/**
	 * Expected return column types	 
	 * taking to account added columns for constructing
	 * an rid when needed.
	 */
	protected List<EClassifier> columnTypes_;
		
	/**
	 * Create data conversion plan .
	 * @param plan that executes the query to run
	 * @param columnTypes the columns to return
 	 */
	public DataConversionPlan(IRetrievalQueryPlan plan, List<EClassifier> columnTypes) {
		super(plan);
		columnTypes_ = columnTypes;
	}	
	
	/**
	 * Executes the inner plan and converts the results
	 */
	public List<Object[]> execute(Connection conn, int rowStart, int rowEnd) throws
			QueryException, InvalidUsageException, DataAccessException {
		List<Object[]> arguments = plan_.execute(conn, rowStart, rowEnd);

		List<Object[]> result = new ArrayList<Object[]>(arguments.size());

		for(Object[] row:arguments) {
			// Each row is rebuilt with one slot per column type. Inner rows need at least that
			// many values; any extra values are dropped.
			Object[] rowResult = new Object[columnTypes_.size()];		
			// perform instance conversion
			Iterator<EClassifier> typeIter = columnTypes_.iterator();
			int j = 0;
			while (typeIter.hasNext()) {
				EClassifier classifier = typeIter.next();				
				Object value = row[j];				
				// Null values stay null and are not converted.
				if (value != null) {
					try{
						Class<?> sourceClass = classifier.getInstanceClass();
						// Enums, and classifiers with no instance class, are converted to Integer.
						if ((sourceClass == null) || (classifier instanceof EEnumImpl)) {
							 sourceClass = Integer.class;
						}						
						// Conversion is skipped when the value's class is the target class or a
						// supertype of it. For example, an Integer value in an Integer column
						// passes through unchanged.
						if (!value.getClass().isAssignableFrom(sourceClass)){
							value = DataValue.convertValue(value,
								sourceClass);
						}
						rowResult[j] = value;						
					}catch(DataValueException e){
						String msg = "Error when getting result data value: " + e.getMessage();
						logger_.log(Level.SEVERE, msg, e);
						throw new QueryException(msg);
					}catch(Throwable e){
						// Any other failure during conversion is reported the same way; the cause
						// is logged but not attached to the QueryException.
						String msg = "Error when getting result data value: " + e.getMessage();
						logger_.log(Level.SEVERE, msg, e);
						throw new QueryException(msg);
					}
				}
				j++;
			}
			result.add(rowResult);
		}
		return result;		
	}
	
	/**
	 * Nothing to do here, do not need to add any columns.
	 * Just noop.
	 * @see com.ibm.xmeta.query.impl.engine.ChainedQueryPlan#addColumnsTo(com.ibm.xmeta.query.impl.engine.BasicRetrievalQueryPlan)
	 */
	public void addColumnsTo(BasicRetrievalQueryPlan plan) {
		// do nothing
	}
}
