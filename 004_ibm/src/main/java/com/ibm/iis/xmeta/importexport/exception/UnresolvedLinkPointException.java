package com.ibm.iis.xmeta.importexport.exception;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;

/**
 * Thrown when a link point is imported that references an object in 
 * the repository that could not be resolved using the link point data.
 * <p>
 * The {@link #getIdentityString()} method returns the identity of the object
 * referenced by the link point that could not be resolved in the repository,
 * and {@link #getClassName()} returns the internal class name of the
 * object. The {@link #getRid()} method returns the RID of the object, if
 * available.
 */
public class UnresolvedLinkPointException extends
      DataAccessException
{
   private static final long serialVersionUID = -5599324714197011452L;

   /**
    * Values are stored as given; identityString_ and rid_ may be null.
    */
   protected final String className_;
   protected final String identityString_;
   protected final String rid_;

   /**
    * Creates the exception for a missing link point reference.
    * 
    * @param className       the class name of the object which could not be
    *                        matched
    * @param identityString  the identity of the object which could not be
    *                        matched. May be null.
    * @param rid             the rid to which the link point refers. May be null.
    */
   public UnresolvedLinkPointException(String className,
                                       String identityString,
                                       String rid) {
      className_      = className;
      identityString_ = identityString;
      rid_            = rid;
   }


   @Override
   protected String getMessageFormat() {
      // {0} is the identity string or, if that is null, the RID; {1} is the class name.
      String message = "Link point for \"{0}\" of type \"{1}\" could not be resolved.";
      return message;
   }


   @Override
   protected Object[] getMessageArgs() {
      // Identity wins when present; only a null identity lets the RID show, and if both are null
      // the argument itself is null.
      final Object[] args =
         new Object[] { identityString_ != null ? identityString_ : rid_,
                        className_ };
      return args;
   }


   /**
    * @return the identity string of the object that could not be resolved in the
    *         repository. May be null.
    */
   public String getIdentityString() {
      return identityString_;
   }


   /**
    * 
    * @return the rid to which the link point refers. May be null.
    */
   public String getRid() {
      return rid_;
   }


   /**
    * 
    * @return the class name of the object on which the link point is defined.
    */
   public String getClassName() {
      return className_;
   }

}
