package com.ibm.xmeta.emf.xmetaecore.warnings;

/**
 * <code>EnumerationWarning</code>
 * 
 * <p>This class is used for all warnings that are associated with an enumeration.</p>
 */

public class EnumerationWarning extends PackageWarning
{

    /**
     * Set once by the constructors. It is null through the no-argument constructor.
     */
    private final String enumName_;


    /**
     * Constructor.
     */
    public EnumerationWarning()
    {
        super();

        enumName_ = null;
    }


    /**
     * Constructor.
     * @param enumName the name of the enumeration.
     */
    public EnumerationWarning(String enumName)
    {
        // The implicit super() leaves the package name and nsURI null.
        enumName_ = enumName;
    }


    /**
     * Constructor.
     * @param enumName the name of the enumeration.
     * @param nsPrefix the name of the package.
     */
    public EnumerationWarning(String enumName, String nsPrefix)
    {
        // The second argument is stored as the package name shown in messages.
        super(nsPrefix);

        enumName_ = enumName;
    }


    /**
     * Constructor.
     * @param enumName the name of the enumeration.
     * @param nsPrefix the name of the package.
     * @param nsURI the nsURI of the package.
     */
    public EnumerationWarning(String enumName, String nsPrefix, String nsURI)
    {
        super(nsPrefix, nsURI);

        enumName_ = enumName;
    }


    // -------------------------------------------------
    //
    // PackageWarning overridden methods 
    //
    // -------------------------------------------------

    
    @Override
    protected Object[] getMessageArgs()
    {
        // The format refers to {0} enumeration, {1} package name, {2} nsURI. Subclasses replace
        // this array.
        Object[] args =
            {enumName_, getPackageName(), getPackageNsURI() };

        return args;
    }


    @Override
    protected String getMessageFormat()
    {
        String format;

        // Only a leading run of non-null values from index 0 counts. An nsURI without a package
        // name is never shown, and a null enumeration name gives the generic text.
        if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
            && getMessageArgs()[2] != null)
        {
            // A warning occurred while processing the enumeration {0} found in
            // the package {1} with URI {2}.

            format = "A Warning occurred while processing the enumeration \"{0}\" in package \"{1}\" with URI \"{2}\".";
        }
        else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null)
        {
            // A warning occurred while processing the enumeration {0} found in
            // the package {1}.

            format = "A Warning occurred while processing the enumeration \"{0}\" in package \"{1}\".";
        }
        else if (getMessageArgs()[0] != null)
        {
            // A warning occurred while processing the enumeration {0} 

            format = "A Warning occurred while processing the enumeration \"{0}\".";
        }
        else
        {
            // A warning occurred while processing an enumeration. 

            format = "A Warning occurred while processing an enumeration.";
        }

        return format;
    }


    // -------------------------------------------------
    //
    // EnumerationWarning methods
    //
    // -------------------------------------------------

    /**
     * Returns the name of the enumeration where the warning occurred.
     * @return String the name of the enumeration where the warning occurred.
     */
    public String getEnumName()
    {
        return enumName_;
    }

}
