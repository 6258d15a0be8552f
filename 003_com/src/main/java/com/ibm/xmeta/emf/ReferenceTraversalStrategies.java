/*
 * Fixed set of named constants built through a private constructor, in the style of a type-safe
 * enum; equals is not overridden, so instances compare by identity, and toString gives the name.
 */
package com.ibm.xmeta.emf;

public class ReferenceTraversalStrategies {

   public static final ReferenceTraversalStrategies ALL = new ReferenceTraversalStrategies("all");

   public static final ReferenceTraversalStrategies CONTAINMENT_ONLY = new ReferenceTraversalStrategies(
         "containment_only");

   public static final ReferenceTraversalStrategies NONE = new ReferenceTraversalStrategies("none");

   public static final ReferenceTraversalStrategies SELECTIVE_TRAVERSAL = new ReferenceTraversalStrategies(
         "selective_traversal");

   private final String name_;

   private ReferenceTraversalStrategies(String name) {
      name_ = name;
   }

   public String toString() {
      return name_;
   }

}
