package com.ibm.xmeta.util.collection;

import com.ibm.xmeta.util.collection.CollectionFilter.IFilter;

/**
 * Negates the passed-in filter; the combined filter passes objects only if
 * the input filter does not pass them, and vice-versa.
 */
public class NotFilter<T> 
implements IFilter<T>
{

  /**
   * Constructs a new filter, with the passed-in filter as subfilter.
   * Output of the new filter is the reverse of output of the subfilter.
   * @param filter The subfilter to be negated.
   */  
  public NotFilter(IFilter<T> filter)
  {
    // The subfilter is kept by reference and is consulted on every call.
    subFilter_ = filter;
  }
  
  /**
   * Accepts the object if and only if the subfilter does not accept it.
   */
  public boolean 
  accept(T object)
  throws FilterException
  {
    // An exception from the subfilter propagates; it is not turned into a result.
    return !subFilter_.accept(object);
  }
  
  private IFilter<T> subFilter_;

}
