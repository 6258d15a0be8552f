/*
 * Sorts EMF references by their containment flag: one shared instance keeps only containment
 * references and the other keeps only non-containment ones, usable with CollectionFilter.filter or
 * the And, Or and Not filters.
 */
package com.ibm.xmeta.util.collection;

import org.eclipse.emf.ecore.EReference;

/**
 * Approves or vetoes containment references.
 */
public class ContainmentReferenceFilter
implements CollectionFilter.IFilter<EReference>
{

  /**
   * Approves all containment references.
   */  
  public static final CollectionFilter.IFilter<EReference> ACCEPT_CONTAINMENT_REFERENCES
  = new ContainmentReferenceFilter(true);
  /**
   * Vetoes all containment references.
   */  
  public static final CollectionFilter.IFilter<EReference> REJECT_CONTAINMENT_REFERENCES 
  = new ContainmentReferenceFilter(false);

  /**
   * Private, so the two constants are the only instances; the flag chooses which result of
   * isContainment() passes.
   */
  private ContainmentReferenceFilter(boolean acceptContainmentReferences)
  {
    acceptContainmentReferences_ = acceptContainmentReferences;
  }
  
  public boolean 
  accept(EReference ref)
  {
    if (acceptContainmentReferences_)
    {
      return ref.isContainment();
    }
    else
    {
      return !ref.isContainment(); 
    }
  }

  private final boolean acceptContainmentReferences_;
}
