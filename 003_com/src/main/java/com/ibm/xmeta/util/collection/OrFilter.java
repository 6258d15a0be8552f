package com.ibm.xmeta.util.collection;

import com.ibm.xmeta.util.collection.CollectionFilter.IFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * A logical OR filter, which ors together 2 or more filters.
 */
public class OrFilter<T> implements IFilter<T>
{
  /**
   * Creates the filter.  The subfilters are logically 'ORed' together.
   * @param filter1 A subfilter.
   * @param filter2 A subfilter.
   */
  public OrFilter(IFilter<T> filter1, IFilter<T> filter2)
  {
    subFilters_.add(filter1);
    subFilters_.add(filter2);
  }
  
  /**
   * Creates the filter.  Any 2 or more subfilters are logically 'ORed' together.
   * @param filters A collection of subfilters.
   */
  public OrFilter(List<IFilter<T>> filters)
  {
    subFilters_.addAll(filters);
  }
  
  /**
   * @see com.ibm.xmeta.util.collection.CollectionFilter.IFilter#accept
   */
  public boolean accept(T o) 
  throws FilterException
  {
    // Sub-filters run in insertion order and stop at the first acceptance, so later filters are
    // not called after that.
    for (IFilter<T> next : subFilters_)
    {
      if (next.accept(o))
      {
        return true;
      }
    }
    // This is also the result when the list constructor was given an empty list, so every object
    // is rejected.
    return false;
  }
  
  private ArrayList<IFilter<T>> subFilters_ = new ArrayList<IFilter<T>>();
}
