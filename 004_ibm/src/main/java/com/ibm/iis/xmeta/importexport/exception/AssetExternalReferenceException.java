package com.ibm.iis.xmeta.importexport.exception;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;

/**
 * Thrown when a an asset contains a reference outside the asset object closure.
 * The {@link #getRefName()}, {@link #getImportObjClassName()}, and
 * {@link #getImportObjRid()} methods return respectively the name of the invalid
 * reference, the name of the object class of the object containing the
 * reference, and the RID of the object containing the reference. The
 * {@link #getExternalObjClassName()} and {@link #getExternalObjRid()} methods
 * return respectively the referenced object's class name and RID.
 */
public class AssetExternalReferenceException extends
      InvalidParameterException
{
   /**
    * Changing this value stops instances serialized under the old value from being read back into
    * this class.
    */
   private static final long serialVersionUID = 328786275316363439L;

   /**
    * All five values are stored as given; none is checked for null, so any getter may return null.
    */
   protected final String refName_;
   protected final String importObjClassName_;
   protected final String importObjRid_;
   protected final String externalObjClassName_;
   protected final String externalObjRid_;

   /**
    * 
    * @param refName       the reference name
    * @param importObjClassName  the class name of the object with the reference
    * @param importObjRid        the RID of the object with the reference
    * @param externalObjClassName  the class name of the object that the reference
    *                            points to
    * @param externalObjRid      the RID of the object that the reference points
    *                            to
    */
   public AssetExternalReferenceException(String refName,
                                          String importObjClassName,
                                          String importObjRid,
                                          String externalObjClassName,
                                          String externalObjRid) {
      refName_ = refName;
      importObjClassName_ = importObjClassName;
      importObjRid_ = importObjRid;
      externalObjClassName_ = externalObjClassName;
      externalObjRid_ = externalObjRid;
   }


   @Override
   protected String getMessageFormat() {
      // Placeholders {0} to {4} match the indexes of the array from getMessageArgs, so the wording
      // and the array order must change together.
      String message = 
         "A value of the {0} reference from imported {1} with RID {2} " +
         " is outside the containment tree of the imported data. " +
         "Reference is to {3} with RID {4}";
      return message;
   }


   @Override
   protected Object[] getMessageArgs() {
      // Order is fixed by the placeholders: reference name, then the importing object's class and
      // RID, then the referenced object's class and RID.
      Object[] args = { refName_, importObjClassName_, importObjRid_,
                        externalObjClassName_, externalObjRid_};
      return args;
   }


   /**
    * @return the name of the reference that identifies an object outside the
    *         asset object closure
    */
   public String getRefName() {
      return refName_;
   }


   /**
    * 
    * @return the name of the imported object class on which the external
    *         reference is defined
    */
   public String getImportObjClassName() {
      return importObjClassName_;
   }


   /**
    * 
    * @return the RID that identified the imported object having a
    *         reference outside the asset object closure
    */
   public String getImportObjRid() {
      return importObjRid_;
   }


   /**
    * 
    * @return the name of the object class that the reference points to
    */
   public String getExternalObjClassName() {
      return externalObjClassName_;
   }


   /**
    * 
    * @return the RID that the reference identifies
    */
   public String getExternalObjRid() {
      return externalObjRid_;
   }
}
