package com.ibm.xmeta.emf.xmetaecore.warnings;

/**
 * <code>AttributeValueLengthWarning</code>
 * 
 * <p>This class is used for warnings that have to do with an attribute's 
 * specified value length.</p>
 */
public class AttributeValueLengthWarning extends AttributeWarning
{

    /**
     * Both stay null unless passed in. A null value length also hides the database name, because
     * the format checks arguments in order.
     */
    private final String valueLength_;

    private final String dbName_;


    /**
     * Constructor.
     */
    public AttributeValueLengthWarning()
    {
        super();

        valueLength_ = null;

        dbName_ = null;
    }


    /**
     * Constructor.
     * @param attributeName the name of the attribute.
     */
    public AttributeValueLengthWarning(String attributeName)
    {
        // Class and package stay null, since AttributeWarning(String) sets only the attribute
        // name.
        super(attributeName);

        valueLength_ = null;

        dbName_ = null;
    }


    /**
     * Constructor.
     * @param attributeName the name of the attribute.
     * @param valueLength the attribute's specified value length.
     */
    public AttributeValueLengthWarning(String attributeName, String valueLength)
    {
        super(attributeName);

        valueLength_ = valueLength;

        dbName_ = null;
    }



    /**
     * Constructor.
     * @param attributeName the name of the attribute.
     * @param valueLength the attribute's specified value length.
     * @param dbName the name of the DBRDBMPProductName.
     */
    public AttributeValueLengthWarning(String attributeName, String valueLength, String dbName)
    {
        super(attributeName);

        valueLength_ = valueLength;

        dbName_ = dbName;
    }


    /**
     * Constructor.
     * @param attributeName the name of the attribute.
     * @param valueLength the attribute's specified value length.
     * @param dbName the name of the DBRDBMPProductName.
     * @param className the name of the class.
     */
    public AttributeValueLengthWarning(String attributeName, String valueLength, String dbName,
                                        String className)
    {
        // Only the class is passed on here, so the package stays null.
        super(attributeName, className);

        valueLength_ = valueLength;

        dbName_ = dbName;
    }


    /**
     * Constructor.
     * @param attributeName the name of the attribute.
     * @param valueLength the attribute's specified value length.
     * @param dbName the name of the DBRDBMPProductName.
     * @param className the name of the class.
     * @param packageName the name of the package.
     */
    public AttributeValueLengthWarning(String attributeName, String valueLength, String dbName,
                                        String className, String packageName)
    {
        super(attributeName, className, packageName);

        valueLength_ = valueLength;

        dbName_ = dbName;
    }


    // -------------------------------------------------
    //
    // AttributeWarning overridden methods 
    //
    // -------------------------------------------------

    
    @Override
    protected String getMessageFormat()
    {
        String format;

        // The branch with the longest leading run of non-null arguments wins. For example,
        // attribute and class known but value length null gives "The value length specified for
        // the attribute \"{0}\"...", and the class is not shown.
        if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
            && getMessageArgs()[2] != null && getMessageArgs()[3] != null
            && getMessageArgs()[4] != null)
        {
            format = "The value length \"{1}\" specified for the attribute \"{0}\" in the class \"{3}\" in package \"{4}\" is greater than \"{2}\" support.";
        }
        else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
            && getMessageArgs()[2] != null && getMessageArgs()[3] != null)
        {
            format = "The value length \"{1}\" specified for the attribute \"{0}\" found in the class \"{3}\" is greater than \"{2}\" support.";
        }
        else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
            && getMessageArgs()[2] != null)
        {
            format = "The value length \"{1}\" specified for the attribute \"{0}\" is greater than \"{2}\" support.";
        }
        else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null)
        {
            format = "The value length \"{1}\" specified for the attribute \"{0}\" is greater than some Data base types support.";
        }
        else if (getMessageArgs()[0] != null)
        {
            format = "The value length specified for the attribute \"{0}\" is greater than some Data base types support.";
        }
        else
        {
            format = "The value length specified for an attribute is greater than some Data base types supports.";
        }

        return format;
    }


    @Override
    protected Object[] getMessageArgs()
    {
        // This replaces the parent's array with five slots: {0} attribute, {1} value length, {2}
        // database name, {3} class, {4} package. The nsURI is not reported.
        Object[] args =
            {getAttributeName(), valueLength_, dbName_, getClassName(), getPackageName() };

        return args;
    }


    // -------------------------------------------------
    //
    // AttributeValueLengthWarning methods
    //
    // -------------------------------------------------

    /**
     * Returns the value length where the warning occurred.
     * @return String the value length where the warning occurred.
     */
    public String getValueLength()
    {
        return valueLength_;
    }
    
    public String getDbName()
    {
        return dbName_;
    }

}
