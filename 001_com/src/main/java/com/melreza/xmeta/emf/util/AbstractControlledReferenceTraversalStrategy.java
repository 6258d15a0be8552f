package com.melreza.xmeta.emf.util;

import com.ibm.iis.xmeta.util.XMetaUtils;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.ecore.EReference;

/**
 * Common behavior for traversal strategies that are constrained to 
 * controlled references. 
 */
public abstract class AbstractControlledReferenceTraversalStrategy
{
    private String [] controlledReferenceNames_ ;
    /**
     * The raw names and the parsed set are always replaced together in
     * setControlledReferenceNames. isControlled reads only the set.
     */
    private Set<ControlledReferenceName> referenceNameSet_ ;
    
    /**
     * This class is needed in order to enforce the semantics 
     * ControlledReferenceName(class, reference).equals(ControlledReferenceName(class, reference)).
     */
    public static class ControlledReferenceName
    {
        private String className_ ;
        private String referenceName_ ;
        
        /**
         * @param qualifiedReferenceName the fully qualified reference name
         * constrained to no restrictions on class name length.
         */
        public ControlledReferenceName( String qualifiedReferenceName )
        {
            // Expects the form class.reference, as returned by getControlledReferenceNames. The
            // parsing is done by ECoreUtils.
            this.className_ = parseClassName(qualifiedReferenceName) ;
            this.referenceName_ = parseReferenceName(qualifiedReferenceName) ;
        }
        
        /**
         * Alternative constructor which takes an EReference.
         * @param ref EReference
         */
        public ControlledReferenceName(EReference ref)
        {
            // Uses the class that declares the reference, so an inherited reference only matches
            // an entry naming its declaring class, not the subclass.
            this.className_ = ref.getEContainingClass().getName();
            this.referenceName_ = ref.getName();
        }
        
        /**
         * @return Returns the className_.
         */
        public String getClassName() {
            return className_;
        }
        
        /**
         * @return Returns the referenceName_.
         */
        public String getReferenceName() {
            return referenceName_;
        }
        
        public boolean equals(Object o)
        {
            if (o == this)
                return true ;
            else if ( ! (o instanceof ControlledReferenceName ))
                return false ;
            else
            {
                ControlledReferenceName crn = (ControlledReferenceName)o ;
		        if (!XMetaUtils.isEquals(this.className_, crn.className_))
		            return false ;
		        else if (!XMetaUtils.isEquals(this.referenceName_, crn.referenceName_))
		            return false ;
		        else
		            return true ;
            }
        }
        
        public int hashCode()
        {
            // The reference name hash is taken first, and the class name is then folded in as 61 *
            // hash + classHash. If the reference name is null, the start value is 19. Both fields
            // take part, in line with equals.
            int hashCode = 19 ;
            if (this.referenceName_ != null)
                hashCode = this.referenceName_.hashCode() ;
            
            if (this.className_ != null)
                hashCode = 61 * hashCode + this.className_.hashCode() ;

            return hashCode ;
        }
        
        public String toString()
        {
            return new StringBuffer(this.className_)
                    .append('.')
                    .append(this.referenceName_)
                    .toString() ;
        }
        
        private String parseReferenceName( String fqRefName )
        {
            return ECoreUtils.getReferenceName( fqRefName ) ;
        }
        
        private String parseClassName( String fqRefName )
        {
            return ECoreUtils.getClassName( fqRefName ) ;
        }
    }
    
    /**
     * Subclasses must call the setControlledReferenceNames( String [] controlledReferenceNames )
     * method before isControlled is used.
     */
    protected AbstractControlledReferenceTraversalStrategy()
    {
    }
    
    /**
     * @param controlledReferenceNames String []
     */
    protected AbstractControlledReferenceTraversalStrategy( String [] controlledReferenceNames)
    {
        this.setControlledReferenceNames( controlledReferenceNames ) ;
    }
    
    /**
     * This returns the reference names scoped to this strategy in the form class.reference.
     * @return Returns the controlledReferenceNames.
     */
    public String[] getControlledReferenceNames()
    {
        return controlledReferenceNames_;
    }
    
    /**
	 * Subclasses decide when to call this.
	 *
     * @param controlledReferenceNames The controlledReferenceNames to set.
     */
    public void setControlledReferenceNames( String[] controlledReferenceNames )
    {
        this.controlledReferenceNames_ = controlledReferenceNames ;
        // A null array throws NullPointerException. Duplicate names collapse into one set entry.
        // The array itself is kept as passed in.
        this.referenceNameSet_ = new HashSet<ControlledReferenceName>( controlledReferenceNames.length ) ;
        for (int i = 0 ; i < controlledReferenceNames.length ; i++)
        {
        	ControlledReferenceName crn = new ControlledReferenceName( controlledReferenceNames[i] ) ;
            this.referenceNameSet_.add(crn) ;
        }
    }
    
    /**
     * Determine if the provided EReference is a controlled reference, meaning that it can be traversed.
     * @param eRef EReference
     * @return boolean
     */
    protected boolean isControlled( EReference eRef )
    {
        // A null reference is never controlled. setControlledReferenceNames must have been called
        // before this, or the set is still null.
        if (eRef == null)
            return false ;
        else
        {
        	// Matching is by class name and reference name, not by EReference identity. Same-named
        	// references of different packages therefore match.
        	ControlledReferenceName key = new ControlledReferenceName(eRef) ;
        	return referenceNameSet_.contains(key) ;
        }
    }
}
