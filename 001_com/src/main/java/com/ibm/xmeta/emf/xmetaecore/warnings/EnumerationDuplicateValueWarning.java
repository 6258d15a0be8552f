package com.ibm.xmeta.emf.xmetaecore.warnings;

/**
 * <code>EnumerationDuplicateValueWarning</code>
 * 
 * <p>This class is used for warnings about duplicate literal values in an enumeration.</p>
 */

public class EnumerationDuplicateValueWarning extends EnumerationWarning
{
    private final String enumLiteralValue_;


    /**
     * Constructor.
     */
    public EnumerationDuplicateValueWarning()
    {
        super();

        enumLiteralValue_ = null;
    }


    /**
     * Constructor.
     * @param enumName the name of the enumeration.
     */
    public EnumerationDuplicateValueWarning(String enumName)
    {
        // Value and package stay null, which selects the text naming only the enumeration.
        super(enumName);

        enumLiteralValue_ = null;
    }


    /**
     * Constructor.
     * @param enumName the name of the enumeration.
     * @param enumLiteralValue the duplicate literal value in the enumeration.
     */
    public EnumerationDuplicateValueWarning(String enumName, String enumLiteralValue)
    {
        super(enumName);

        enumLiteralValue_ = enumLiteralValue;
    }


    /**
     * Constructor.
     * @param enumName the name of the enumeration.
     * @param enumLiteralValue the duplicate literal value in the enumeration.
     * @param packageName the name of the package.
     */
    public EnumerationDuplicateValueWarning(String enumName, String enumLiteralValue, String packageName)
    {
        // The package name goes to EnumerationWarning as its second argument. No nsURI can be set
        // through this class.
        super(enumName, packageName);

        enumLiteralValue_ = enumLiteralValue;
    }

    
    // -------------------------------------------------
    //
    // EnumerationWarning overridden methods 
    //
    // -------------------------------------------------

    
    @Override
    protected Object[] getMessageArgs()
    {
        // This replaces the parent's array: {0} enumeration, {1} duplicate value, {2} package. The
        // nsURI slot is dropped, and {2} appears before {1} in the text.
        Object[] args =
            {getEnumName(), enumLiteralValue_, getPackageName() };

        return args;
    }


    /* (non-Javadoc)
     * @see com.ibm.xmeta.emf.xmetaecore.warnings.EnumerationWarning#getMessageFormat()
     */
    @Override
    protected String getMessageFormat()
    {
        String format;

        // Leading-run rule: a null literal value hides the package too, giving the one-argument
        // text.
        if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
            && getMessageArgs()[2] != null)
        {

            format = "The enumeration \"{0}\" in package \"{2}\" have duplicate literal value \"{1}\".";
        }
        else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null)
        {

            format = "The enumeration \"{0}\" have duplicate literal value \"{1}\".";
        }
        else if (getMessageArgs()[0] != null)
        {

            format = "The enumeration \"{0}\" have duplicate literal value.";
        }
        else
        {

            format = "An enumeration have duplicate literal value.";
        }

        return format;
    }


    // -------------------------------------------------
    //
    // EnumerationDuplicateValueWarning methods
    //
    // -------------------------------------------------
    
    /**
     * Returns the enumeration literal value that have duplicate.
     * @return String the enumeration literal value that have duplicate.
     */
    public String getEnumLiteralValue()
    {
        return enumLiteralValue_;
    }

}
