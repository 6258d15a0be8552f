package com.ibm.iis.xmeta.importexport.exception;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;

/**
 * Thrown when an invalid reference to a link point is imported - that is, the reference
 * identifies an object which is not in the list of imported objects.
 * <p>
 * The {@link #getLinkPointObjectRid} method returns the RID of the object to
 * which the invalid link point belongs. The {@link #getReferenceName()} method
 * returns the reference which points to the object, identified by
 * {@link #getReferringObjectRid} that is not in the list of imported objects.
 */
public class InvalidReferenceToLinkPointException extends
      InvalidParameterException
{
   private static final long serialVersionUID = -5013822435171800911L;

   /**
    * Values are stored as given; none is checked for null.
    */
   protected final String linkPointObjectRid_;
   protected final String referringObjectRid_;
   protected final String referenceName_;

   /**
    * Creates the exception for the specified invalid reference.
    * 
    * @param linkPointObjectRid   RID of object to which the invalid link point
    *                             belongs
    * @param referringObjectRid   RID of object holding the reference used to identify
    *                             object to which the linkpoint belongs, which was not imported
    * @param referenceName        name of the reference used to identify the
    *                             referenced object
    */
   public InvalidReferenceToLinkPointException(
                                                String linkPointObjectRid,
                                                String referringObjectRid,
                                                String referenceName)
   {
      linkPointObjectRid_ = linkPointObjectRid;
      referringObjectRid_ = referringObjectRid;
      referenceName_ = referenceName;
   }


   @Override
   protected String getMessageFormat() {
      // Here {2} is the referring object, the source of the reference, not its target.
      String message = "Link point for object {0} has a reference of type {1} from object {2}, which is not present in the import data.";
      return message;
   }


   @Override
   protected Object[] getMessageArgs() {
      // {1} is the reference name and {2} the referring RID, the reverse of the constructor's
      // parameter order; swapping them would mislabel both in the message.
      Object[] args = { linkPointObjectRid_, referenceName_, referringObjectRid_ };
      return args;
   }

   /**
    * 
    * @return the RID of the object to which the invalid link point belongs
    */
   public String getLinkPointObjectRid() {
      return linkPointObjectRid_;
   }

   /**
    * 
    * @return the RID of the object which was not imported, making the reference
    *   to a point invalid
    */
   public String getReferringObjectRid() {
      return referringObjectRid_;
   }

   /**
    * 
    * @return the name of the invalid reference
    */
   public String getReferenceName() {
      return referenceName_;
   }

}
