package com.ibm.xmeta.emf.xmetaecore.warnings;

/**
 * <code>ClassWarning</code>
 * 
 * <p>This class is used for all warnings that are associated with a class.</p>
 */
public class ClassWarning extends PackageWarning
{
    private final String className_;


    /**
     * Constructor.
     */
    public ClassWarning()
    {
        super();

        className_ = null;
    }


    /**
     * Constructor.
     * @param className the name of the class.
     */
    public ClassWarning(String className)
    {
        // The implicit super() leaves package name and nsURI null.
        className_ = className;
    }


    /**
     * Constructor.
     * @param className the name of the class.
     * @param nsPrefix the name of the package.
     */
    public ClassWarning(String className, String nsPrefix)
    {
        // The second argument becomes the package name reported in messages.
        super(nsPrefix);

        className_ = className;
    }


    /**
     * Constructor.
     * @param className the name of the class.
     * @param nsPrefix the name of the package.
     * @param nsURI the nsURI of the package.
     */
    public ClassWarning(String className, String nsPrefix, String nsURI)
    {
        super(nsPrefix, nsURI);

        className_ = className;
    }


    // -------------------------------------------------
    //
    // PackageWarning overridden methods 
    //
    // -------------------------------------------------

    
    @Override
    protected Object[] getMessageArgs()
    {
        // getMessageFormat refers to this order: {0} class, {1} package name, {2} package nsURI.
        Object[] args =
            {className_, getPackageName(), getPackageNsURI() };

        return args;
    }


    @Override
    protected String getMessageFormat()
    {
        String format;

        // Only a leading run from index 0 counts. An nsURI without a package name is never shown,
        // and a null class name gives the generic text even when the package is known.
        if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
            && getMessageArgs()[2] != null)
        {
            // A warning occurred while processing the class {0} found in
            // the package {1} with URI {2}.

            format = "A Warning occurred while processing the class \"{0}\" in package \"{1}\" with URI \"{2}\".";
        }
        else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null)
        {
            // A warning occurred while processing the class {0} found in
            // the package {1}.

            format = "A Warning occurred while processing the class \"{0}\" in package \"{1}\".";
        }
        else if (getMessageArgs()[0] != null)
        {
            // A warning occurred while processing the class {0} 

            format = "A Warning occurred while processing the class \"{0}\".";
        }
        else
        {
            // A warning occurred while processing a class. 

            format = "A Warning occurred while processing a class.";
        }

        return format;
    }


    // -------------------------------------------------
    //
    // ClassWarning methods
    //
    // -------------------------------------------------

    /**
     * Returns the name of the class where the warning occurred.
     * @return String the name of the class where the warning occurred.
     */
    public String getClassName()
    {
        return className_;
    }

}
