/*
 * Describes a deleteOnInverse reference that either conflicts with a restrict or non-zero
 * lower-bound constraint on another reference, or is used within a single package. The constructor
 * used decides which fields are set. getMessageFormat then picks one of three templates by
 * checking which entries of getMessageArgs are non-null.
 */
package com.ibm.xmeta.emf.xmetaecore.warnings;

public class DeleteOnInverseDeadlockWarning extends PackageWarning
{

    private final String delOnInvRef_;
    private final String delOnInvCls_;
    private final String restrictionRef_ ;
    private final String restrictionCls_ ;
    private final String package_;
    /**
     * Stays null unless the six-argument constructor runs; it is read only in the first template,
     * which also needs all five message args non-null.
     */
    private String constraint_ = null;
    

    public DeleteOnInverseDeadlockWarning()
    {
        super();
        delOnInvRef_ = null ;
        delOnInvCls_ = null ;
        restrictionRef_ = null ;
        restrictionCls_ = null ;
        package_ = null ;
    }

    public DeleteOnInverseDeadlockWarning(String sref, String sname, String tref, String tname, 
                                          String pkg,boolean restrictVal )
    {
        super();
        delOnInvRef_ = sref ;
        delOnInvCls_ = sname;
        restrictionRef_ = tref ;
        restrictionCls_ = tname ;
        package_ = pkg;
        // The violated constraint is either a restrict stereotype or a non-zero lower bound
        if (restrictVal)
            constraint_ = " restrict ";
        else
            constraint_ = "non-zero lowerbound"; 

    }

    /**
     * Leaves the package and restriction fields null, so when both arguments are non-null the
     * message is always the same-package one.
     */
    public DeleteOnInverseDeadlockWarning(String sref, String sname)
    {
        super();
        delOnInvRef_ = sref ;
        delOnInvCls_ = sname;
        restrictionRef_ = null ; 
        restrictionCls_ = null ;
        package_ = null;
    }

    
    // PackageWarning overridden methods 
    
    @Override
    protected String getMessageFormat()
    {
        String format = null ;
        // Example: the six-argument constructor with a null pkg but non-null sref and sname skips
        // the first branch and yields the same-package text. The constraint wording is joined into
        // the pattern as literal text, not passed as a placeholder.
        if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
            && getMessageArgs()[2] != null && getMessageArgs()[3] != null
            && getMessageArgs()[4] != null)
        {
            // The deleteOnInverse on {1} of the class {2} in the package {0} conflicts
            // with the constraint on {3} of the class {4}.
            format = "The deleteOnInverse assigned to reference \"{1}\" of Class \"{2}\" cannot be honored because the "+constraint_
                            +" on reference "+"\"{3}\" of Class \"{4}\"" + 
                            " in \"{0}\" would have to be violated";
        }

        else if (getMessageArgs()[1] != null && getMessageArgs()[2] != null )
        {
            // The deleteOnInverse on {1} of the class {2} is invalid, as it is
            // used within the same package.
            format = "The deleteOnInverse assigned to reference \"{1}\" of Class \"{2}\" is invalid" +
                            " as the deleteOnInverse stereotype is used within the same package." +
                            " The deleteOnInverse supports only cross package dependency.";
        }

        else  
        {
            format = "The deleteOnInverse specified for delete rules is not supported."; 

        }

        return format;
    }

    @Override
    protected Object[] getMessageArgs()
    {
        // The order fixes the placeholders: {0} is the package, {1} and {2} are the
        // deleteOnInverse reference and class, and {3} and {4} are the restriction reference and
        // class.
        Object[] args =
            {getPackageName() , getDelOnInvRef_(), getDelOnInvCls(), getRestrictionRef(), getRestrictionClass()};

        return args;
    }

    // DeleteOnInverseDeadlockWarning methods

    public String getDelOnInvRef_()
    {
        return delOnInvRef_;
    }

    public String getDelOnInvCls()
    {
        return delOnInvCls_ ;
    }

    public String getRestrictionRef()
    {
        return restrictionRef_ ;
    }

    public String getRestrictionClass()
    {
        return restrictionCls_ ;
    }

    /**
     * Every constructor here calls super(), so the inherited package name is null. This override
     * returns package_ instead, which is how getMessageArgs gets its package.
     */
    @Override
    public String getPackageName()
    {
        return package_;
    }

}
