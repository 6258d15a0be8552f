package com.ibm.xmeta.pm.orm.impl.db;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.util.Settings;
import com.ibm.xmeta.deploy.OperationContext;
import com.ibm.xmeta.pm.orm.IConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Helper class for the settings functions
 */
public class SettingsHelper {

    /**
     * Update settings in the database in bulk mode
     * @param connFactory
     * @param registrySchema
     * @param properties
     * @param context
     * @throws SQLException
     * @throws InvalidUsageException
     * @throws ServiceException
     */
    public static void setSettings(final IConnectionFactory connFactory,
            final String registrySchema, final Settings properties,
            final OperationContext context) throws SQLException, InvalidUsageException,
            ServiceException {
        // Each helper borrows one connection for a single operation and gives it back in finally,
        // even when the operation throws. If getConnection itself fails, releaseConnection
        // receives null, so it must accept null.
        Connection conn = null;
        try {
            conn = connFactory.getConnection();
            DbOperations.saveSettings(conn, registrySchema, properties, context);
        } finally {
            connFactory.releaseConnection(conn);
        }
    }

    /**
     * Update key-value pair in the settings table
     * @param connFactory
     * @param registrySchema
     * @param key
     * @param value
     * @param context
     * @throws InvalidUsageException
     * @throws SQLException
     * @throws ServiceException
     */
    public static void setSetting(final IConnectionFactory connFactory, final String registrySchema,
            final String key, final String value, final OperationContext context)
            throws InvalidUsageException, SQLException, ServiceException {
        Connection conn = null;
        try {
            conn = connFactory.getConnection();
            DbOperations.saveSetting(conn, registrySchema, key, value, context);
        } finally {
            connFactory.releaseConnection(conn);
        }
    }

    /**
     * Get value of the setting from the registry
     * @param connFactory
     * @param registrySchema
     * @param key
     * @return value (if exists) or null
     * @throws InvalidUsageException
     * @throws SQLException
     * @throws ServiceException
     */
    public static String getSetting(final IConnectionFactory connFactory, final String registrySchema,
            final String key) throws InvalidUsageException, SQLException, ServiceException {
        String result = null;
        Connection conn = null;
        try {
            conn = connFactory.getConnection();
            // Returns null when the key has no value.
            result = DbOperations.getSetting(conn, registrySchema, key, null, false);
        } finally {
            connFactory.releaseConnection(conn);
        }
        return result;

    }

    /**
     * Get settings values from the registry for associated group key
     * Refer: getSetting
     * @param connFactory
     * @param registrySchema
     * @param groupKey
     * @return Settings object
     * @throws InvalidUsageException
     * @throws SQLException
     */
    public static Settings getSettings(final IConnectionFactory connFactory, final String registrySchema,
            final String groupKey) throws InvalidUsageException, SQLException {
        // The result is whatever DbOperations.getSettings returns for the group key; it is null
        // only if that call returns null.
        Settings result = null;
        Connection conn = null;
        try {
            conn = connFactory.getConnection();
            result = DbOperations.getSettings(conn, registrySchema, groupKey);
        } finally {
            connFactory.releaseConnection(conn);
        }
        return result;
    }

}
