package com.ibm.xmeta.emf.estore.proxy;

import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.util.EObjectUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.ecore.EReference;

/**
 * Matches EReferences against a configured set of fully-qualified names, keyed by class name plus
 * reference name.
 */
public abstract class AbstractControlledReferenceTraversalStrategy
{
	// preserve the order list
	private Collection<String> controlledReferenceNames_;
	/**
	 * Parsed lookup form of controlledReferenceNames_; rebuilt whenever the names are set.
	 */
	private Set<ControlledReferenceName> referenceNameSet_;
	
	/**
	 * Parses a fully-qualified ECore reference into its parent type
	 * and reference name.
	 */
	static public class ControlledReferenceName 
	{
		private String className_;
		private String referenceName_;
		
		/** @param fqReferenceName fully-qualified reference that's parsed */
		public ControlledReferenceName(String fqReferenceName) {
			className_ = parseClassName(fqReferenceName);
			referenceName_ = parseReferenceName(fqReferenceName);
		}
		
		public ControlledReferenceName(EReference ref)
		{
			// Keyed by the name of the type EObjectUtils reports for the reference, so it compares
			// equal to a name parsed from configuration.
			this.className_ = EObjectUtils.getContainingType(ref).getName();
			this.referenceName_ = ref.getName();
		}
		
		public String getClassName() { return className_; }
		public String getReferenceName() { return referenceName_; }
		
		@Override
		public boolean equals(Object o)
		{
			if ( o == this ) {
				return true;
			}
			
			if ( !(o instanceof ControlledReferenceName) ) {
				return false;
			}
			
			ControlledReferenceName crn = (ControlledReferenceName) o;
			
			if ( !XMetaUtils.isEquals(this.className_, crn.className_) ) {
				return false;
			}
			
			if ( !XMetaUtils.isEquals(this.referenceName_, crn.referenceName_) ) {
				return false;
			}
			
			return true;
		}
		
		@Override
		public int hashCode()
		{
			// Uses the same two fields as equals, so equal names hash alike. A null reference name
			// keeps the seed 19.
			int hashCode = 19;

			if ( this.referenceName_ != null ){
				hashCode = referenceName_.hashCode();
			}

			if ( this.className_ != null ) {
				hashCode = 61 * hashCode + className_.hashCode();
			}

			return hashCode;
		}
		
		@Override
		public String toString() 
		{
			return new StringBuilder(className_).append(".").append(referenceName_).toString(); //$NON-NLS-1$
		}
		
		private String parseReferenceName(String fqRefName)	{
			return EObjectUtils.getReferenceName(fqRefName);
		}
		
		private String parseClassName(String fqRefName) {
			return EObjectUtils.getClassName(fqRefName);
		}
	}

	/**
	 * Protected constructor so that this class can't be directly instantiated.
	 */
	protected AbstractControlledReferenceTraversalStrategy(){	
	}
	
	/**
	 * Constructor allowing collection of fully-qualified reference names that
	 * are used to control traversal.
	 * @param controlledReferenceNames Collection of fully-qualified reference names
	 * 
	 */
	protected AbstractControlledReferenceTraversalStrategy(Collection<String> controlledReferenceNames){
		setControlledReferenceNames(controlledReferenceNames);
	}
	
	/** @return The collection of fully-qualified reference names controlling traversal */
	public Collection<String> getControlledReferenceNames() {
		return this.controlledReferenceNames_;
	}
	
	/**
	 * This method keeps the <code>controlledReferenceNames</code> collection and parses each
	 * name into a class name and reference name for lookup.
	 * @param controlledReferenceNames - the references for controlled traversal
	 */
	public void setControlledReferenceNames(Collection<String> controlledReferenceNames)
	{
		// Keeps the caller's collection, not a copy; changing it later does not update the lookup
		// set.
		this.controlledReferenceNames_ = controlledReferenceNames;
		// The collection must not be null. Duplicate names collapse into one set entry.
		this.referenceNameSet_ = new HashSet<ControlledReferenceName>(controlledReferenceNames.size());
		
		for(String name : controlledReferenceNames){
			ControlledReferenceName crn = new ControlledReferenceName(name);
			this.referenceNameSet_.add(crn);
		}
	}
	
	protected boolean isControlled(EReference eRef)	{
		if (eRef == null)
			return false;
		
		// A new key is built on every call; lookup relies on equals and hashCode above.
		ControlledReferenceName key = new ControlledReferenceName(eRef);
		return referenceNameSet_.contains(key);
	}
}
