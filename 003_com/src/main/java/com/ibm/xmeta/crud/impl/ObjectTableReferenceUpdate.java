/*
 * Wraps one new value as a feature update with no added or removed lists and no clear, and exposes
 * that value as the list of added values.
 */
package com.ibm.xmeta.crud.impl;

import com.ibm.iis.xmeta.client.option.AbstractFeatureUpdate;

import java.util.Collections;
import java.util.List;

public class ObjectTableReferenceUpdate extends AbstractFeatureUpdate {

   private static final long serialVersionUID = -7580276220641735970L;
   
   public ObjectTableReferenceUpdate(Object newValue) {
      super(newValue, null, null, false);
   }
   
   /**
    * A List value comes back as a read-only view, null gives an empty list, and any other object,
    * such as a single EObject, gives a one-element list holding it.
    */
   public List<Object> getValuesAdded() {
      if (newValue_ instanceof List) {
         List<Object> newValue = (List<Object>)newValue_;
         return Collections.unmodifiableList(newValue);
      } else if (newValue_ == null) {
         return Collections.emptyList();
      } else {
         return Collections.singletonList(newValue_);
      }
   }
   
   public List<Object> getValuesRemoved() {
      // Removals are never available from this update, so callers must not ask for them.
      throw new UnsupportedOperationException(getClass().getSimpleName() + " does not support the getValuesRemoved() method");
   }
}
