/*
 * Type-safe enumeration of four reference traversal strategies. The constructor is private, so
 * these constants are the only instances and can be compared by identity.
 */
package com.melreza.xmeta.emf.util;

/**
 * Enumeration of the ways in which an EObject's References can be traversed.
 */
public class ReferenceTraversalStrategies {
  public static final ReferenceTraversalStrategies ALL
      = new ReferenceTraversalStrategies("all");

  public static final ReferenceTraversalStrategies CONTAINMENT_ONLY
      = new ReferenceTraversalStrategies("containment_only");

  public static final ReferenceTraversalStrategies NONE
      = new ReferenceTraversalStrategies("none");

  public static final ReferenceTraversalStrategies SELECTIVE_TRAVERSAL
      = new ReferenceTraversalStrategies("selective_traversal");

  private final String name_;

  private ReferenceTraversalStrategies(String name) {
    this.name_ = name;
  }

  /**
   * Returns the lowercase name given at construction, for example "containment_only".
   */
  public String toString() {
    return name_;
  }
}
