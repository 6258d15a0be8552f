package com.ibm.iis.xmeta.importexport.exception;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;

/**
 * Thrown when a link point is imported which references an object which is not
 * in the list of imported objects.
 * <p>
 * The {@link #getLinkPointObjectRid} method returns the RID of the object to
 * which the invalid link point belongs. The {@link #getReferenceName()} method
 * returns the reference from that object which points to the object, identified
 * by {@link #getReferencedObjectRid}, that is not in the list of imported
 * objects.
 */
public class InvalidLinkPointReferencedIdentityException extends
      InvalidParameterException
{
   private static final long serialVersionUID = 7351607270641524042L;

   /**
    * Values are stored as given; none is checked for null.
    */
   protected final String linkPointObjectRid_;
   protected final String referencedObjectRid_;
   protected final String referenceName_;

   /**
    * Creates the exception for the specified invalid link point.
    * 
    * @param linkPointObjectRid   RID of object to which the invalid link point
    *                             belongs
    * @param referencedObjectRid  RID of object which was referenced but was not
    *                             imported
    * @param referenceName        name of the reference used to identify the
    *                             referenced object
    */
   public InvalidLinkPointReferencedIdentityException(
                                                String linkPointObjectRid,
                                                String referencedObjectRid,
                                                String referenceName)
   {
      linkPointObjectRid_ = linkPointObjectRid;
      referencedObjectRid_ = referencedObjectRid;
      referenceName_ = referenceName;
   }


   @Override
   protected String getMessageFormat() {
      // Placeholder indexes follow getMessageArgs, not the constructor's parameter order.
      String message = "The identity of link point for object {0} involves its {1} reference to object {2}, which is not present in the import data.";
      return message;
   }


   @Override
   protected Object[] getMessageArgs() {
      // Unlike the constructor, {1} is the reference name and {2} the referenced RID; swapping
      // these two entries would mislabel them in the message.
      Object[] args = { linkPointObjectRid_, referenceName_, referencedObjectRid_ };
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
    * @return the RID of object which was referenced but was not imported
    */
   public String getReferencedObjectRid() {
      return referencedObjectRid_;
   }

   /**
    * 
    * @return the name of the reference used to identify the referenced object
    */
   public String getReferenceName() {
      return referenceName_;
   }

}
