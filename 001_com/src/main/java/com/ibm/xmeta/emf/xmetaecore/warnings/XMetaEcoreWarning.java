package com.ibm.xmeta.emf.xmetaecore.warnings;

import java.text.MessageFormat;

/**
 * <code>XMetaEcoreWarning</code>
 *
 * <p>Base of the warnings collected while a model is validated. A subclass gives the message
 * format and its arguments; getMessage() puts them together.</p>
 */
public abstract class XMetaEcoreWarning
{
    protected abstract String getMessageFormat();

    protected abstract Object[] getMessageArgs();

    /**
     * @return the warning text, the message format filled with the message arguments
     */
    public String getMessage()
    {
        return MessageFormat.format(getMessageFormat(), getMessageArgs());
    }

    @Override
    public String toString()
    {
        return getMessage();
    }
}
