package com.ibm.xmeta.util.collection;

import com.ibm.xmeta.util.collection.CollectionFilter.IFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * A logical AND filter, which ands together 2 or more filters.
 */
public class AndFilter<T> implements IFilter<T>
{
  /**
   * Creates the filter.  The subfilters are logically 'ANDed' together.
   * @param filter1 A subfilter.
   * @param filter2 A subfilter.
   */
  public AndFilter(IFilter<T> filter1, IFilter<T> filter2)
  {
    subFilters_.add(filter1);
    subFilters_.add(filter2);
  }
  
  /**
   * Creates the filter.  Any 2 or more subfilters are logically 'ANDed' together.
   * @param filters A collection of subfilters.
   */
  public AndFilter(List<IFilter<T>> filters)
  {
    subFilters_.addAll(filters);
  }
  
  /**
   * @see com.ibm.xmeta.util.collection.CollectionFilter.IFilter#accept
   */
  public boolean 
  accept(T o) 
  throws FilterException
  {
    // Sub-filters run in insertion order and stop at the first rejection, so later filters are
    // never called, and cannot throw, once one rejects.
    for (IFilter<T> next : subFilters_)
    {
      if (!next.accept(o))
      {
        return false;
      }
    }
    // If the list constructor was given an empty list, there are no sub-filters and every object
    // is accepted.
    return true;
  }
  
  private ArrayList<IFilter<T>> subFilters_ = new ArrayList<IFilter<T>>();
}
