package com.ibm.xmeta.emf.xmetaecore.warnings;

/**
 * <code>PackageWarning</code>
 * 
 * <p>This class is used for all warnings that are associated with a package.</p>
 */
public class PackageWarning extends XMetaEcoreWarning
{
    /**
     * Both stay null unless passed in. Subclasses read them through the getters, not the fields.
     */
    private final String packageName_;
    private final String packageNsURI_;


    /**
     * Constructor.
     */
    public PackageWarning()
    {
        super();

        packageName_ = null;
        packageNsURI_ = null;
    }


    /**
     * Constructor.
     * @param packageName the name of the package.
     */
    public PackageWarning(String packageName)
    {
        // The implicit super() runs first, and the nsURI stays null.
        packageName_ = packageName;
        packageNsURI_ = null;
    }


    /**
     * Constructor.
     * @param packageName the name of the package.
     * @param nsURI the nsURI of the package.
     */
    public PackageWarning(String packageName, String nsURI)
    {
        packageName_ = packageName;
        packageNsURI_ = nsURI;
    }


    // XMetaEcoreWarning overridden methods 
    
    @Override
    protected Object[] getMessageArgs()
    {
        // {0} is the package name and {1} the nsURI. Subclasses replace this array, which moves
        // these indices.
        Object[] args =
            {packageName_, packageNsURI_ };

        return args;
    }


    @Override
    protected String getMessageFormat()
    {
        String format;

        // An nsURI without a package name is never shown; the last branch is used.
        if (getMessageArgs()[0] != null && getMessageArgs()[1] != null)
        {
            // A Warning occured while processing the package {0} with
            // URI {1}.

            format = "A Warning occured while processing the package \"{0}\" with URI \"{1}\".";
        }

        else if (getMessageArgs()[0] != null)
        {
            // A warning occured while processing the package {0}

            format = "A Warning occured while processing the package \"{0}\".";
        }
        else
        {

            format = "A Warning occured while processing package.";

        }

        return format;
    }


    // PackageWarning methods

    /**
     * Returns the name  of the package where the warning occurred.
     * @return String the name of the package where the warning occurred.
     */
    public String getPackageName()
    {
        return packageName_;
    }


    /**
     * Returns the URI of the package where the warning occurred.
     * @return String the URI of the package where the warning occurred.
     */
    public String getPackageNsURI()
    {
        return packageNsURI_;
    }

}
