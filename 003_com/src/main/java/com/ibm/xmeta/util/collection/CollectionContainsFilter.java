package com.ibm.xmeta.util.collection;

import com.ibm.xmeta.util.collection.CollectionFilter.IFilter;

import java.util.Collection;

/**
 * Filters out all the objects that are not included in the given collection,
 * based on Collection.contains().
 */
public class CollectionContainsFilter
implements IFilter
{
  /**
   * The specified <code>java.util.Collection</code> is used as the acceptance sets for
   * this filter (i.e. this filter approves all the objects that are included in the
   * given collection, based on Collection.contains().
   */
  public CollectionContainsFilter(Collection acceptanceSet)
  {
    // The collection is kept by reference, so later changes to it change what this filter accepts.
    acceptanceSet_ = acceptanceSet;
  }
  
  /**
    * @see com.ibm.xmeta.util.collection.CollectionFilter.IFilter#accept(Object)
    */
  public boolean 
  accept(Object o)
  {
    // Acceptance follows the collection's own contains() rules, for example equals() for lists and
    // hashing for hash sets.
    return acceptanceSet_.contains(o);
  }

  private final Collection acceptanceSet_;
}
