package com.ibm.iis.xmeta.importexport;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.ecore.EClass;

public class LinkPointFormatStrategy
{
  private boolean externalFormat_ = false;
  /**
   * This list is never null. The constructor copies the given classes into it, while the getter
   * returns this same live list.
   */
  private Collection<EClass> exceptionalClasses_ = new ArrayList<EClass>();
  
  /**
   * Uses one strategy except for only certain classes which are to export the link point according
   * to the other strategy.
   */
  public static final LinkPointFormatStrategy EXTERNAL_FORMAT = new LinkPointFormatStrategy (true, null);
  public static final LinkPointFormatStrategy INTERNAL_FORMAT = new LinkPointFormatStrategy (false, null);
  
  /**
   * DEFAULT is the very same instance as INTERNAL_FORMAT, so comparing the two by reference gives
   * true.
   */
  public static final LinkPointFormatStrategy DEFAULT = INTERNAL_FORMAT;
  
  
  public LinkPointFormatStrategy(boolean isExternalFormat, Collection<EClass> exceptionalClasses) {
    externalFormat_ = isExternalFormat;
    // A null collection means no exceptional classes, which leaves the list empty.
    if (null != exceptionalClasses)
      exceptionalClasses_.addAll(exceptionalClasses);
  }

  /**
   * True if the strategy is to use external format.
   * @return
   */
  public boolean isExternalFormat()
  {
    return externalFormat_;
  }

  /**
   * If desired format is external, this returns internal formatted classes. If desired format is 
   * internal, this returns external formatted classes.
   * @return
   */
  public Collection<EClass> getExceptionalClasses()
  {
    return exceptionalClasses_;
  }
}
