package com.ibm.xmeta.pm.query.sql.graph;

import com.ibm.iis.xmeta.client.exception.data.InvalidAttributeValueException;
import com.ibm.xmeta.pm.conversion.ValueConverter;
import com.ibm.xmeta.pm.query.sql.SqlGenerationContext;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Single jdbc parameter.
 */
public class BatchedSqlParameter
  extends AbstractSqlParameter {

  /**
   * The parameter number in the statement.
   */
  private int jdbcParameterNumber_ = -1;

  /**
   * Converter used to turn input values into their persistent type.
   */
  private ValueConverter converter_;

  /**
   * feature used for conversion
   */
  private EStructuralFeature feature_;

  /**
   * Constructor.
   *
   * @param converter Converter to turn values into persistent values that
   *            we can feed in the parameter list for the jdbc prepared statement.
   * @param parameterName Name of this parameter
   * @param jdbcType jdbc type
   */
  public BatchedSqlParameter(final String parameterName, final int jdbcType, final ValueConverter converter) {
    // The converter may be null, in which case values pass through unchanged.
    super(parameterName, jdbcType);
    converter_ = converter;
  }

  /**
   * Constructor.
   *
   * @param jdbcType jdbc type
   * @param parameterName Name of this parameter
   */
  public BatchedSqlParameter( String parameterName, int jdbcType ) {
    // Without a converter, convertToPersistentValue returns its input unchanged.
    super(parameterName,jdbcType);
  }

/**
* Sets the feature for this BatchedSqlParameter
* @param feature feature
*/
public void setFeature( EStructuralFeature feature ) {
  	// The feature is used only as an argument to the converter.
  	feature_ = feature;
  }

  /* (non-Javadoc)
   * @see com.ibm.xmeta.pm.query.sql.graph.SqlObject#generateSql(com.ibm.xmeta.pm.query.sql.SqlGenerationContext)
   */
  public void generateSql(SqlGenerationContext context) {
    super.generateSql(context);
    // Each generation registers this parameter with the context, which is how
    // BatchableSqlStatement.generateParameterMap finds and numbers it.
    context.addBatchedSqlParameter(this);
  }

  /**
   * Getter for jdbc parameter number.
   * @return the jdbc parameter number
   */
  public int getJdbcParameterNumber() {
    // Stays -1 until generateParameterMap assigns a 1-based number.
    return jdbcParameterNumber_;
  }

  /**
   * Setter for jdbc parameter number.
   * @param jdbcParameterNumber number of underlying jdbc parameter
   */
  public void setJdbcParameterNumber( final int jdbcParameterNumber ) {
    this.jdbcParameterNumber_ = jdbcParameterNumber;
  }

  /**
   * Converts an object to a persistent database value
   * @param object to convert
   * @return persistent object
   * @throws InvalidAttributeValueException if the value cannot be converted
   */
  public Object convertToPersistentValue( Object object )
    throws InvalidAttributeValueException {
    if ( converter_ != null ) {
      // The converter's first argument is always passed as null here.
      Object persisted = converter_.convertToPersistentDataType(null, feature_, object);
      return persisted;
    }
    return object;
  }

	public String toString() {
		final StringBuilder sb = new StringBuilder("[name:")
		  .append(this.getName());
		sb.append(" jdbctype:").append(this.getJdbcType());
		sb.append(" #:").append(this.getJdbcParameterNumber());
		// Only the converter's simple class name is printed, or "null" when there is none.
		sb.append(" converter:").append(this.converter_ == null ? null : this.converter_.getClass().getSimpleName());
		return sb.toString();
	}

}
