package com.ibm.iis.xmeta.client.exception;

/**
 * This is an exception class that is thrown if there is any problems when analyzing the upgrade path.
 */
public class ModelUpgradeAnalysisException extends ServiceException {

    private static final long serialVersionUID = 4386464657109846869L;

    public ModelUpgradeAnalysisException() {
    }

    public ModelUpgradeAnalysisException(String message)
    {
        super(message);
    }

    public ModelUpgradeAnalysisException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public ModelUpgradeAnalysisException(Throwable cause)
    {
        super(cause);
    }

    @Override
    protected String getMessageFormat() {
        return null;
    }

    @Override
    protected Object[] getMessageArgs() {
        return null;
    }
}
