package com.ibm.xmeta.util.collection;

import com.ibm.xmeta.emf.util.EObjectUtils;

import org.eclipse.emf.ecore.EReference;

/**
 * Approves or vetoes weak references.
 */
public class WeakReferenceFilter
implements CollectionFilter.IFilter<EReference>
{

  /**
   * Approves all weak references.
   */  
  public static final CollectionFilter.IFilter<EReference> ACCEPT_WEAK_REFERENCES
  = new WeakReferenceFilter(true);
  /**
   * Vetoes all weak references.
   */  
  public static final CollectionFilter.IFilter<EReference> REJECT_WEAK_REFERENCES 
  = new WeakReferenceFilter(false);

  /**
   * The constructor is private, so only the two shared constants exist.
   */
  private WeakReferenceFilter(boolean acceptWeakReferences)
  {
    acceptWeakReferences_ = acceptWeakReferences;
  }
  
  public boolean 
  accept(EReference eRef)
  {
    // The weak-reference test is delegated to EObjectUtils; the flag only chooses that result or its
    // negation.
    if (acceptWeakReferences_)
    {
      return EObjectUtils.isWeakReference(eRef);
    }
    else
    {
      return !EObjectUtils.isWeakReference(eRef); 
    }
  }

  private final boolean acceptWeakReferences_;
}
