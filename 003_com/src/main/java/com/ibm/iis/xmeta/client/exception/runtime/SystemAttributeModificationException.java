package com.ibm.iis.xmeta.client.exception.runtime;

/**
 * A user tried to modify a system attribute -- which is not allowed.
 */
public class SystemAttributeModificationException extends RuntimeException
{
   private static final long serialVersionUID = -8273110757928817921L;

   /**
    * Unchecked, and the given message is used as is.
    */
   public SystemAttributeModificationException(final String msg)
   {
      super(msg);
   }
}
