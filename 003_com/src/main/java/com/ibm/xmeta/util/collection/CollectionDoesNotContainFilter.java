package com.ibm.xmeta.util.collection;

import com.ibm.xmeta.util.collection.CollectionFilter.IFilter;

import java.util.Collection;

/**
 * Filters out all the objects that are included in the given collection,
 * based on Collection.contains().
 */
public class CollectionDoesNotContainFilter<T>
implements IFilter<T>
{
  /**
   * The specified <code>java.util.Collection</code> is used as the rejection set for
   * this filter (i.e. this filter approves all the objects that are not included in the
   * given collection, based on Collection.contains().
   */
  public CollectionDoesNotContainFilter(Collection<T> rejectionSet)
  {
    // The collection is kept by reference, so later additions to it are rejected from then on.
    rejectionSet_ = rejectionSet;
  }
  
  /**
   * @see com.ibm.xmeta.util.collection.CollectionFilter.IFilter#accept(Object)
   */
  public boolean 
  accept(T o)
  {
    // With an empty rejection set, every object is accepted, including null if the collection's
    // contains() allows it.
    return !rejectionSet_.contains(o);
  }

  private final Collection<T> rejectionSet_;
}
