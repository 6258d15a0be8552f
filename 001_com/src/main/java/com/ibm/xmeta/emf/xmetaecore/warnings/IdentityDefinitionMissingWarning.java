package com.ibm.xmeta.emf.xmetaecore.warnings;

/**
 * <code>IdentityDefinitionMissingWarning</code>.
 * 
 * <p>This class is used for all warnings related to the missing identity definition.</p>
 */
public class IdentityDefinitionMissingWarning extends XMetaEcoreWarning
{
    /**
     * This class extends XMetaEcoreWarning directly, so no package name or nsURI appear in these
     * messages. Fields stay null unless passed in.
     */
    private final String featureName_;
    private final String className_;

    /**
     * Constructor.
     */
    public IdentityDefinitionMissingWarning()
    {
        super();
        
        featureName_ = null;
        className_ = null;
    }
    
    /**
     * Constructor.
     * @param featureName the name of the feature.
     */
    public IdentityDefinitionMissingWarning(String featureName)
    {
        super();
        
        featureName_ = featureName;
        className_ = null;
    }
    
    /**
     * Constructor.
     * @param featureName the name of the feature.
     * @param className the name of the class.
     */
    public IdentityDefinitionMissingWarning(String featureName,String className)
    {
        super();
        
        featureName_ = featureName;
        className_ = className;
    }
 
    
    // XMetaEcoreWarning overridden methods

    @Override
    protected String getMessageFormat()
    {
        String format;
        // A class name with a null feature name is not shown; the generic text is used.
        if (getMessageArgs()[0] != null && getMessageArgs()[1] != null)
        {
           format = "EStructuralFeature \"{0}\" should be included in the identity definition for the class \"{1}\".";
            
        }
        
        else  if(getMessageArgs()[0] != null)
        {
            format = "EStructuralFeature \"{0}\" should be included in the identity definition for a class.";
        }
        
        else{
            format = "EStructuralFeature should be included in the identity definition for a class.";
        }
        
        return format;
    }

    @Override
    protected Object[] getMessageArgs()
    {
        // Order for the format: {0} feature name, {1} class name.
        Object[] args =
        {   featureName_,
            className_};
        
        return args;
    }
    
}
