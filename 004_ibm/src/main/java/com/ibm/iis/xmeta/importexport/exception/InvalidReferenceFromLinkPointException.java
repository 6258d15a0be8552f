package com.ibm.iis.xmeta.importexport.exception;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;

/**
 * Thrown when an invalid reference from a link point is imported - that is, point to
 * an object which is not in the list of imported objects.
 * <p>
 * The {@link #getLinkPointObjectRid} method returns the RID of the link point object 
 * with the invalid reference. The {@link #getReferenceName()} method
 * returns the reference which points to the object, identified by
 * {@link #getReferencedObjectRid} that is not in the list of imported objects.
 */
public class InvalidReferenceFromLinkPointException extends
      InvalidParameterException
{
   private static final long serialVersionUID = 8672181754862475316L;

   /**
    * Values are stored as given; none is checked for null.
    */
   protected final String linkPointObjectRid_;
   protected final String referencedObjectRid_;
   protected final String referenceName_;

   /**
    * Creates the exception for the specified invalid reference.
    * 
    * @param linkPointObjectRid   RID of link point object with invalid reference
    * @param referencedObjectRid  RID of object which was referenced but was not
    *                             imported
    * @param referenceName        name of the reference used to identify the
    *                             referenced object
    */
   public InvalidReferenceFromLinkPointException(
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
      String message = "Link point for object {0} has a reference of type {1} to object {2}, which is not present in the import data.";
      return message;
   }


   @Override
   protected Object[] getMessageArgs() {
      // {1} is the reference name and {2} the referenced RID, the reverse of the constructor's
      // order; keep both in step with the text.
      Object[] args = { linkPointObjectRid_, referenceName_, referencedObjectRid_ };
      return args;
   }

   /**
    * 
    * @return the RID of the link point object with the invalid reference
    */
   public String getLinkPointObjectRid() {
      return linkPointObjectRid_;
   }

   /**
    * 
    * @return the RID of the object pointed to by the invalid reference
    */
   public String getReferencedObjectRid() {
      return referencedObjectRid_;
   }

   /**
    * 
    * @return the name of the invalid reference
    */
   public String getReferenceName() {
      return referenceName_;
   }

}
