/*
 * Creates BatchedSqlParameter objects through SqlObjectFactory. The feature-based overload derives
 * the JDBC type from the feature, builds a ValueConverter from it and attaches the feature to the
 * parameter. The name-and-type overload takes the JDBC type directly and passes no converter. The
 * class cannot be instantiated; all of its members are static.
 */
package com.ibm.xmeta.pm.query.sql;

import com.ibm.iis.xmeta.client.exception.data.InvalidAttributeValueException;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.pm.conversion.ValueConverter;
import com.ibm.xmeta.pm.conversion.ValuesUtil;
import com.ibm.xmeta.pm.load.impl.SharedStringsPool;
import com.ibm.xmeta.pm.orm.impl.constants.OjbJdbcType;
import com.ibm.xmeta.pm.query.sql.graph.BatchedSqlParameter;
import com.ibm.xmeta.pm.query.sql.graph.SqlObjectFactory;

import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Utility class for creating and utilizing SQL parameters
 */
public final class SqlParameterUtils {
    private SqlParameterUtils() {
    }
    
    /**
     * Create and return a new SQL parameter based on the specified EStructuralFeature.
     */
    public static BatchedSqlParameter createSqlParameter(String parameterName, EStructuralFeature feature) throws PersistenceException {
            
        ValueConverter converter = getConversion(feature);
        // OjbJdbcType maps the feature to its JDBC type code, so the caller does not give one.
        int jdbcType = OjbJdbcType.getJdbcType(feature);        
        BatchedSqlParameter parameter = 
           SqlObjectFactory.createBatchedSqlParameter(parameterName, jdbcType, converter);
        // The feature is attached after creation because the factory method takes no feature
        // argument.
        parameter.setFeature(feature);
        
        return parameter;
    }

    /**
     * Create and return a SQL parameter by specifying the parameter name and type directly. 
     */
    public static BatchedSqlParameter createSqlParameter(String name, int jdbcType) 
            throws PersistenceException, InvalidAttributeValueException {
        // Unlike the feature-based overload, this passes a null converter and attaches no feature.
        BatchedSqlParameter parameter = SqlObjectFactory.createBatchedSqlParameter(name, jdbcType, null);
        return parameter;
    }

    protected static ValueConverter getConversion(EStructuralFeature feature) {
        // Passes SharedStringsPool.NOOP_POOL and null to ValuesUtil.getConverter. Protected, so
        // code in the same package can reuse this lookup.
        ValueConverter converter = ValuesUtil.getConverter(feature, SharedStringsPool.NOOP_POOL, null);
        return converter;
    }
}
