/*
 * Orders objects by ascending hashCode; unequal objects sharing a hash compare as 0.
 */
package com.ibm.xmeta.diagnostic.util;

import java.util.Comparator;

public class HashCodeComparator<T> implements Comparator<T>
{
  @Override
  public int compare(T object1, T object2)
  {
    int o1HashCode = object1.hashCode();
    int o2HashCode = object2.hashCode();
    return new Integer(o1HashCode).compareTo(o2HashCode);
  }
}
