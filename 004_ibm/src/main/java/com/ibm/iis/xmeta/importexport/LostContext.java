package com.ibm.iis.xmeta.importexport;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LostContext implements Serializable {

  private static final long serialVersionUID = 4674590213645777172L;
  private String objectRid_ = null;
  private String displayValue_ = null;
  /**
   * Starts empty. Entries can only be added through the list returned by getUnsetReferences.
   */
  private List<UnsetReference> unsetReferences_ = new ArrayList<UnsetReference>();
  
  
  /**
   * Constructor will sets the state. Unset references are added using the add method.
   * 
   * @param objectRid The Rid of the object that is in the state of losing super contexts.
   * @param displayValue The object identifier displayed when error occured
   */
  public LostContext(String objectRid, String displayValue) {
    objectRid_ = objectRid;
    displayValue_ = displayValue;
  }
  
  public String getObjectRid() {
    return objectRid_;
  }
  
  public String getDisplayValue() {
    return displayValue_;
  }
  
  public List<UnsetReference> getUnsetReferences() {
    return unsetReferences_;
  }

        /**
         * Will print the object Rid and each list of unset references.
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
          StringBuilder buffer = new StringBuilder();
          buffer.append("Object rid: ");
          buffer.append(objectRid_);
          // A single reference goes on the same line, e.g. "Object rid: r1 <ref>". Two or more
          // each go on a new tab-indented line. With none, only "Object rid: r1" is printed. The
          // display value is never included.
          if (unsetReferences_.size() == 1) {
            buffer.append(" ");
            buffer.append(unsetReferences_.get(0).toString());
          } else {
            for (UnsetReference ref : unsetReferences_) {
              buffer.append("\n\t");
              buffer.append(ref.toString());
            }
          }
          return buffer.toString();
        }
}
