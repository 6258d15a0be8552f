package com.ibm.xmeta.emf.xmetaecore.warnings;

/**
 * <code>AttributeWarning</code>
 * 
 * <p>This class is used for all warnings that are associated with an attribute.</p>
 */
public class AttributeWarning extends ClassWarning
{
    /**
     * Set once by the constructors. It is null only through the no-argument constructor or an
     * explicit null.
     */
    private final String attributeName_;


    /**
     * Constructor.
     */
    public AttributeWarning()
    {
        super();

        attributeName_ = null;
    }


    /**
     * Constructor.
     * @param attributeName the name of the attribute.
     */
    public AttributeWarning(String attributeName)
    {
        // ClassWarning() is called implicitly, so class and package names stay null.
        attributeName_ = attributeName;
    }


    /**
     * Constructor.
     * @param attributeName the name of the attribute.
     * @param className the name of the class.
     */
    public AttributeWarning(String attributeName, String className)
    {
        super(className);

        attributeName_ = attributeName;
    }


    /**
     * Constructor.
     * @param attributeName the name of the attribute.
     * @param className the name of the class.
     * @param packageName the name of the package.
     */
    public AttributeWarning(String attributeName, String className, String packageName)
    {
        super(className, packageName);

        attributeName_ = attributeName;
    }


    /**
     * Constructor.
     * @param attributeName the name of the attribute.
     * @param className the name of the class.
     * @param packageName the name of the package.
     * @param packageURI the nsURI of the package.
     */
    public AttributeWarning(String attributeName, String className, String packageName,
                            String packageURI)
    {
        super(className, packageName, packageURI);

        attributeName_ = attributeName;
    }


    // -------------------------------------------------
    //
    // ClassWarning overridden methods 
    //
    // -------------------------------------------------

    
    @Override
    protected String getMessageFormat()
    {
        String format;

        // Branches test a leading run from index 0. For example, attribute and package known but
        // class null gives the one-argument text, and the package is left out.
        if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
            && getMessageArgs()[2] != null && getMessageArgs()[3] != null)
        {
            format = "A warning occurred while processing the attribute \"{0}\" found in the class \"{1}\" in package \"{2}\" with URI \"{3}\".";
        }
        else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
            && getMessageArgs()[2] != null)
        {
            format = "A warning occurred while processing the attribute \"{0}\" found in the class \"{1}\" in package \"{2}\".";
        }
        else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null)
        {
            format = "A warning occurred while processing the attribute \"{0}\" found in the class \"{1}\".";
        }
        else if (getMessageArgs()[0] != null)
        {
            format = "A warning occurred while processing the attribute \"{0}\"";
        }
        else
        {
            format = "A warning occurred while processing an attribute.";
        }

        return format;
    }


    @Override
    protected Object[] getMessageArgs()
    {
        // The attribute name comes first, so every index is one higher than in ClassWarning: {1}
        // is the class, {2} the package, {3} the nsURI.
        Object[] args =
            {attributeName_, getClassName(), getPackageName(), getPackageNsURI() };

        return args;
    }


    // -------------------------------------------------
    //
    // AttributeWarning methods
    //
    // -------------------------------------------------

    /**
     * Returns the name of the attribute where the warning occurred.
     * @return String the name of the attribute where the warning occurred.
     */
    public String getAttributeName()
    {
        return attributeName_;
    }

}
