package com.ibm.xmeta.util.collection;

import com.ibm.xmeta.util.collection.CollectionFilter.IFilter;

/**
 * A filter which accepts every object.  Used when you want
 * to accept all items from a collection (or query) and only want
 * to use a limiter.
 */
public class TrueFilter
implements IFilter
{
  /**
   * @throws FilterException doesn't throw an exception, but interface requires it.
   */
  public boolean
  accept(Object o)
  throws FilterException
  {
    // Passed to CollectionFilter.filter(), this gives a new collection holding every input item in
    // order.
    return true;
  }
}
