package com.ibm.xmeta.exception.xmetaecore;

/**
 * Occurs when an deleteOninverse stereotype is defined and its inverse reference
 * only supports lowerbound zero 
 */
public class DeleteOnInverseDeadlockException extends
        PackageException {

    private static final long serialVersionUID = 6183874302060047507L;

    private final String delOnInvRef_;
    private final String delOnInvCls_;
    private final String restrictionRef_;
    private final String restrictionCls_;
    private final String package_;
    /**
     * Not final, unlike the other fields. Only the six-argument constructor sets it; it stays null
     * everywhere else.
     */
    private String constraint_ = null;

    public DeleteOnInverseDeadlockException() {
        super();
        delOnInvRef_ = null;
        delOnInvCls_ = null;
        restrictionRef_ = null;
        restrictionCls_ = null;
        package_ = null;
    }

    public DeleteOnInverseDeadlockException(Throwable cause) {
        super(cause);
        delOnInvRef_ = null;
        delOnInvCls_ = null;
        restrictionRef_ = null;
        restrictionCls_ = null;
        package_ = null;
    }

     /**
      * Registeres a deleteOnInverse deadlock custom exception
      *
      * @param sref The reference which is causing the deadlock to occur
      * @param sname The name of the class which contains the reference
      * @param tref The reference name which should have the rule specified
      * @param tname The name of the class which contains the below reference (tref)
      * @param pkg The name of the parent package of both the above classes (tname, sname)
      * @param restrictVal True if the deadlock was caused by a restrict rule, False if
      *   it was caused by a non-zero lowerbound.
      *
      */  
       
        public DeleteOnInverseDeadlockException(String sref, String sname, String tref,
                String tname, String pkg, boolean restrictVal) {
            super();
            delOnInvRef_ = sref;
            delOnInvCls_ = sname;
            restrictionRef_ = tref;
            restrictionCls_ = tname;
            package_=pkg;
            // Picks the wording spliced into the first message. It is literal text concatenated
            // into the format, not a placeholder.
            if (restrictVal) 
                constraint_ = " restrict ";
            else 
                constraint_ = "non-zero lowerbound";
        }
        
		/**
		 * Leaves package and restriction fields null, so whenever both names are non-null the
		 * message is the same-package text.
		 */
		public DeleteOnInverseDeadlockException(String sref, String sname) {
			super();
			delOnInvRef_ = sref;
			delOnInvCls_ = sname;
			restrictionRef_ = null;
			restrictionCls_ = null;
			package_ = null;
		}


    protected String getMessageFormat() {
        String message;
        // The full text needs all five arguments. Indices 3 and 4 are set only by the six-argument
        // constructor, which always sets constraint_, so the concatenation never meets a null
        // constraint. Otherwise a reference and class alone give the same-package text, even when
        // the package is known.
        if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
                && getMessageArgs()[2] != null && getMessageArgs()[3] != null
                && getMessageArgs()[4] != null) {
            message = "The deleteOnInverse assigned to reference \"{1}\" of Class \"{2}\" "
                    + "cannot be honored because the "
                    + constraint_
                    + " on reference "
                    + "\"{3}\" of Class \"{4}\" in \"{0}\" would have to be violated";
        } else if (getMessageArgs()[1] != null && getMessageArgs()[2] != null) {
              message = "The deleteOnInverse assigned to reference \"{1}\" of Class \"{2}\" is"
                    + " invalid as the deleteOnInverse stereotype is used within the same"
                    + " package. The deleteOnInverse supports only cross package dependency.";
        } else {
			message = "The deleteOnInverse specified for delete rules is not supported.";
		}
		return message;
    }

    /**
     * Index 0 comes from the local getPackageName override, that is package_. The constructors
     * here call super() without a package.
     */
    protected Object[] getMessageArgs() {
        Object[] args = { getPackageName(), getDelOnInvRef_(), getDelOnInvCls(), getRestrictionRef(),
            getRestrictionClass()};
        return args;
    }


    
    public String getDelOnInvRef_()
    {
        return delOnInvRef_;
    }

    public String getDelOnInvCls()
    {
        return delOnInvCls_;
    }

    public String getRestrictionRef()
    {
        return restrictionRef_;
    }

    public String getRestrictionClass()
    {
        return restrictionCls_;
    }

    /**
     * Overrides the inherited accessor so getMessageArgs and callers see the pkg given to the
     * six-argument constructor. It is null for every other constructor.
     */
    public String getPackageName()
    {
      return package_;
    }
}
