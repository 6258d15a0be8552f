package com.ibm.xmeta.emf.xmetaecore.warnings;

/**
 * <code>IdentityNotDefinedWarning</code>.
 * 
 * <p>This class is used for all warnings related to the identity definition.</p>
 */
public class IdentityNotDefinedWarning extends XMetaEcoreWarning
{
    /**
     * Only the class name is carried. When it is null, the text without a name is chosen.
     */
    private final String className_;
    
    /**
     * Constructor.
     */
    public IdentityNotDefinedWarning()
    {
        super();
        
        className_ = null;
    }
    
    /**
     * Constructor.
     * @param className the name of the class.
     */
    public IdentityNotDefinedWarning(String className)
    {
        super();
        
        className_ = className;
    }
    
    
    // XMetaEcoreWarning overridden methods

    @Override
    protected String getMessageFormat()
    {
        String format;
        if (getMessageArgs()[0] != null)
        {
           format = "Class \"{0}\" has not defined an identity definition.";
            
        }
        
        else{
            format = "Class has not defined an identity definition.";
        }
        
        return format;
    }

    @Override
    protected Object[] getMessageArgs()
    {
        // {0} is the class name. A new array is built on every call.
        Object[] args =
        {   className_};
        
        return args;
    }
    
    
}
