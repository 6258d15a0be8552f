package com.ibm.xmeta.util.collection;

import com.ibm.xmeta.util.collection.CollectionFilter.IFilter;

/**
 * A filter which denies every object.  Used when you want
 * to have no results.
 */
public class FalseFilter
implements IFilter
{
  public boolean
  accept(Object o)
  throws FilterException
  {
    // Passed to CollectionFilter.filter(), this always gives an empty collection.
    return false;
  }
}
