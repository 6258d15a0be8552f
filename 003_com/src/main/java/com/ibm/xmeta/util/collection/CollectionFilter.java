package com.ibm.xmeta.util.collection;

import java.util.Collection;
import java.util.LinkedList;

/**
 * Filters collections with generic <code>IFilter</code> implementations.
 */
public class CollectionFilter
{

  /**
   * Performs a filter operation on the specified <code>Collection</code>, collecting all objects in it that
   * are accepted by the given filter's <code>accept()</code> method into a new collection.  The input
   * collection is not modified.
   * 
   * @param itemsToFilter A collection to filter.
   * @param filter The filter deciding which items are kept.
   * @return A new collection with all unaccepted items removed.
   */
  public static <T> Collection<T> 
  filter(Collection<T> itemsToFilter, IFilter<T> filter)
  throws FilterException
  {
    // A new LinkedList is always returned, even for an empty input; accepted items keep input
    // iteration order, and duplicates are kept.
    Collection<T> ret = new LinkedList<T>();
    for (T item : itemsToFilter)
    {
      // An exception from accept() propagates immediately and the partial result is discarded.
      if (filter.accept(item))
      {
        ret.add(item);
      }
    }
    return ret;
  }

  /**
   * An interface for filtering objects returned in a collection.
   */  
  public interface IFilter<T>
  {
    /**
     * Returns <code>true</code> if this filter accepts the given <code>Object</code>, <code>false</code>
     * if this filter rejects the given <code>Object</code> (which will cause it to be left out of the
     * result of the filtering).
     */
    public boolean accept(T object)
    throws FilterException;
  }
}
