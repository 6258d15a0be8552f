/*
 * Wraps a failed SQL statement: the cause goes to DataAccessException and the statement text is
 * kept as the single argument, quoted at {0} in the fixed message.
 */
package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;

public class ModelRegistrySqlException extends DataAccessException {
    private static final long serialVersionUID = 6706759722326213079L;
    private String sql_;

    public ModelRegistrySqlException(String sql, Throwable e) {
        super(e);
        sql_ = sql;
    }

    @Override
    protected Object[] getMessageArgs() {
        return new Object[] {sql_};
    }

    @Override
    protected String getMessageFormat() {
        return "Error occurred running SQL: \"{0}\"";
    }

}
