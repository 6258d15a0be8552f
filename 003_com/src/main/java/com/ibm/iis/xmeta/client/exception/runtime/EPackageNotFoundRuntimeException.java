package com.ibm.iis.xmeta.client.exception.runtime;

/**
 * Runtime exception used when a package is not found in the repository.
 */
public class EPackageNotFoundRuntimeException extends RuntimeException
{
   /**
    * Version UID
    */
   private static final long serialVersionUID = 1495923535815575868L;

   /** The nsUri of the package that could not be found */
   private String pkgNsUri_;

   /**
    * Simple constructor.  Creates a static message describing the exception
    * @param pkgNsUri The nsUri of the package
    */
   public EPackageNotFoundRuntimeException(final String pkgNsUri)
   {
      // getErrorMessage is static because it runs before the instance exists. A null URI gives
      // "Package not found: null".
      super(getErrorMessage(pkgNsUri));
      pkgNsUri_ = pkgNsUri;
   }

   /**
    * Returns the package URI of the package not found in the repository.
    */
   public String getPackageNsUri()
   {
      return pkgNsUri_;
   }

   /**
    * Generates an error message about the package not found.
    * @param pkgNsUri The nsUri of the package not found in the repository.
    * @return The error message in a format for display to end users.
    */
   private static String getErrorMessage(final String pkgNsUri)
   {
      // Plain concatenation, so no placeholder handling applies to the URI.
      return "Package not found: " + pkgNsUri;
   }
}
