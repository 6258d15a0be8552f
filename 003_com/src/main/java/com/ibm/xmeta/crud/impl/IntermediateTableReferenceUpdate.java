/*
 * Carries lists of added and removed values plus a clear flag as a feature update that always
 * reports itself as an intermediate-table feature; the public constructor passes a null new value,
 * while the protected one lets subclasses supply one.
 */
package com.ibm.xmeta.crud.impl;

import com.ibm.iis.xmeta.client.option.AbstractFeatureUpdate;

import java.util.List;

public class IntermediateTableReferenceUpdate extends AbstractFeatureUpdate {

   private static final long serialVersionUID = 6923239130452310055L;
   
   public IntermediateTableReferenceUpdate(List<Object> valuesAdded, List<Object> valuesRemoved, boolean clearRequired) {
      super(null, valuesAdded, valuesRemoved, clearRequired);
   }

   protected IntermediateTableReferenceUpdate(Object newValue, List<Object> valuesAdded, List<Object> valuesRemoved, boolean clearRequired) {
      super(newValue, valuesAdded, valuesRemoved, clearRequired);
   }
   
   public boolean isIntermediateTableFeature() {
      return true;
   }
}
