/*
 * Reports a delete rule placed on a kind of reference it cannot be used with. Both constructors
 * call init, which copies names from the EReference and the rule into string fields at
 * construction time. getMessageArgs feeds five of those fields into the message format, while the
 * target class and target package are kept only for their getters.
 */
package com.ibm.xmeta.crud.delete;

import com.ibm.iis.xmeta.client.exception.XMetaException;
import com.ibm.xmeta.emf.util.EObjectUtils;

import org.eclipse.emf.ecore.EReference;

public class InvalidDeleteRuleException extends XMetaException {
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 2590136737634963458L;

    /**
     * Placeholders: {0} is the prefixed rule name, {1} the source class, {2} the reference name,
     * {3} the source package nsURI and {4} the caller's reference type text.
     */
    private static final String messageFormat_ =
                                    "The {0} delete rule on {1}.{2} in {3} is invalid - this rule cannot be used on {4} references";

    private String eReferenceName_;

    private String deleteRuleName_;
    
    private String sourceEClassName_;

    private String targetEClassName_;

    private String sourcePackageNsUri_;

    private String targetPackageNsUri_;

    private String referenceType_;
    
    public InvalidDeleteRuleException(final DeleteRuleType location,
                                      final EReference reference,
                                      final DeleteRule rule,
                                      final String referenceType) {
        super();
        init(location, reference, rule, referenceType);
    }

    
    /**
     * @param cause
     */
    public InvalidDeleteRuleException(final DeleteRuleType location,
                                      final EReference reference,
                                      final DeleteRule rule,
                                      final String referenceType, final Throwable cause) {
        super(cause);
        init(location, reference, rule, referenceType);
    }

    private void init(final DeleteRuleType location,
                      final EReference reference,
                      final DeleteRule rule,
                      final String referenceType) {
        eReferenceName_ = reference.getName();
        
        String namePrefix = null;
        // Only DELETE gives the "delete:" prefix; any other location, including null, gives
        // "deleteOnInverse:". For example, a rule whose toString is X, reported at DELETE, reads
        // "delete:X".
        if(location == DeleteRuleType.DELETE) {
          namePrefix = "delete:";
        } else {
          namePrefix = "deleteOnInverse:";
        }
        
        deleteRuleName_ = namePrefix + rule.toString();
        // The source is the type that contains the reference and the target below is the
        // reference's type; each is paired with its package nsURI.
        sourceEClassName_ = EObjectUtils.getContainingType(reference).getName();
        sourcePackageNsUri_ = EObjectUtils.getContainingTypeModel(reference).getNsURI();
        
        targetEClassName_ = EObjectUtils.getType(reference).getName();
        targetPackageNsUri_ = EObjectUtils.getTypeModel(reference).getNsURI();
        
        referenceType_ = referenceType;

    }

    /**
     * Allows a subclass to override the message format.
     * 
     * @return the message format string.
     */
    @Override
    protected String getMessageFormat() {
        return messageFormat_;
    }

    /**
     * @see com.ibm.iis.xmeta.client.exception.XMetaException#getMessageArgs()
     */
    @Override
    protected Object[] getMessageArgs(  ) {
        return new Object[]    { deleteRuleName_,
                                 sourceEClassName_,                                
                                 eReferenceName_,
                                 sourcePackageNsUri_,
                                 referenceType_};
    }

    public String getEReferenceName() {
        return eReferenceName_;
    }

    public String getSourceEClassName() {
        return sourceEClassName_;
    }
    
    public String getSourcePackageNsUri() {
        return sourcePackageNsUri_;
    }

    public String getTargetEClassName() {
        return targetEClassName_;
    }
    
    public String getTargetPackageNsUri() {
        return targetPackageNsUri_;
    }
}
