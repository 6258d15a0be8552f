package com.ibm.xmeta.emf.xmetaecore.warnings;

/**
 * <code>AttributeValueIndexLengthWarning</code>
 * 
 * <p>This class is used for warnings that have to do with an attribute's 
 * specified index value length.</p>
 */
public class AttributeValueIndexLengthWarning extends AttributeWarning
{

    /**
     * Both fields stay null unless a constructor taking them is used. A null value length also
     * hides the database name in the message; see getMessageFormat.
     */
    private final String valueLength_;

    private final String dbName_;


    /**
     * Constructor.
     */
    public AttributeValueIndexLengthWarning()
    {
        super();

        valueLength_ = null;

        dbName_ = null;
    }


    /**
     * Constructor.
     * @param attributeName the name of the attribute.
     */
    public AttributeValueIndexLengthWarning(String attributeName)
    {
        // Class and package stay null here, because AttributeWarning(String) leaves them unset.
        super(attributeName);

        valueLength_ = null;

        dbName_ = null;
    }


    /**
     * Constructor.
     * @param attributeName the name of the attribute.
     * @param valueLength the attribute's specified value length.
     */
    public AttributeValueIndexLengthWarning(String attributeName, String valueLength)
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
    public AttributeValueIndexLengthWarning(String attributeName, String valueLength, String dbName)
    {
        // There is no class or package yet. Only the four- and five-argument constructors add
        // them, and a package cannot be given without a class.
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
    public AttributeValueIndexLengthWarning(String attributeName, String valueLength, String dbName,
                                        String className)
    {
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
    public AttributeValueIndexLengthWarning(String attributeName, String valueLength, String dbName,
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

        // This picks the longest run of non-null arguments counted from index 0. A null in the
        // middle drops everything after it. For example, a null database name with class and
        // package set gives the two-argument text.
        if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
            && getMessageArgs()[2] != null && getMessageArgs()[3] != null
            && getMessageArgs()[4] != null)
        {
            format = "The index value length \"{1}\" specified for the attribute \"{0}\" in the class \"{3}\" in package \"{4}\" is greater than \"{2}\" support.";
        }
        else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
            && getMessageArgs()[2] != null && getMessageArgs()[3] != null)
        {
            format = "The index value length \"{1}\" specified for the attribute \"{0}\" found in the class \"{3}\" is greater than \"{2}\" support.";
        }
        else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
            && getMessageArgs()[2] != null)
        {
            format = "The index value length \"{1}\" specified for the attribute \"{0}\" is greater than \"{2}\" support.";
        }
        else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null)
        {
            format = "The index value length \"{1}\" specified for the attribute \"{0}\" is greater than some Data base types support.";
        }
        else if (getMessageArgs()[0] != null)
        {
            format = "The index value length specified for the attribute \"{0}\" is greater than some Data base types support.";
        }
        else
        {
            format = "The index value length specified for an attribute is greater than some Data base types supports.";
        }

        return format;
    }


    @Override
    protected Object[] getMessageArgs()
    {
        // This replaces the inherited four-element array. The order attribute, value length,
        // database name, class, package is what {0} to {4} refer to. The package nsURI is never
        // included, and a new array is built on every call.
        Object[] args =
            {getAttributeName(), valueLength_, dbName_, getClassName(), getPackageName() };

        return args;
    }


    // -------------------------------------------------
    //
    // AttributeValueIndexLengthWarning methods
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
