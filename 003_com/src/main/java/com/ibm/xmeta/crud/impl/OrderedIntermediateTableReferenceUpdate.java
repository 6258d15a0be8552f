/*
 * Same as the intermediate-table update, except that its public constructor also takes a new value
 * alongside the added and removed lists.
 */
package com.ibm.xmeta.crud.impl;

import java.util.List;

public class OrderedIntermediateTableReferenceUpdate extends IntermediateTableReferenceUpdate {

   private static final long serialVersionUID = 7395025658617754441L;
   
   public OrderedIntermediateTableReferenceUpdate(Object newValue, List<Object> valuesAdded, List<Object> valuesRemoved, boolean clearRequired) {
      super(newValue, valuesAdded, valuesRemoved, clearRequired);
   }
}
