package com.ibm.xmeta.exception.xmetaecore;

/**
 * IdentityFunctionMissingException is thrown when there is any identity definition set 
 * whose computed values characteristics includes a nonkey class that is
 *  not merged completely by an idenity function associated with the identity definition set.
 * 
 * 
 */
public class IdentityFunctionMissingException extends IdentityException {

		private static final long serialVersionUID = 6397460207982738428L;
		/**
		 * Unlike the sibling classes, element 0 of the message arguments is this definition set
		 * name, and the package name comes second.
		 */
		private final String  identityDefSet_;
		
		/**
		 * Empty constructor providing default values.
		 *
		 */
		public IdentityFunctionMissingException(){
			super();
			identityDefSet_ = null;
		}

		/**
		 * @param identityDefSet
		 */
		public IdentityFunctionMissingException(String identityDefSet){
			// Calls the implicit no-argument superclass constructor, so no package name is
			// recorded.
			identityDefSet_ = identityDefSet;
		}
		
		/**   
		 * Constructor thats specify the Package name
		 * 
		 * @param identityDefSet in which computed values are not merged completely for an identity function
		 * @param packageName 
		 */
		public IdentityFunctionMissingException(String identityDefSet,String packageName) {
			super(packageName);
			identityDefSet_ = identityDefSet;
		}
		
		/**
		 * A package name is only shown together with the set name. A package alone gives the
		 * generic text.
		 */
		@Override
		protected String getMessageFormat() {
			String message;
			if (getMessageArgs()[0] != null && getMessageArgs()[1] != null){
				message = "ComputedValues are not merged completely for \"{0}\" while processing package \"{1}\" for XMetaIdentity definitions."; 
			}
			else if (getMessageArgs()[0] != null){
				message = "ComputedValues are not merged completely for \"{0}\"."; 
			}else{
				message = "ComputedValues are not merged completely."; 
			}
			return message;
		}

		@Override
		protected Object[] getMessageArgs() {
			Object[] args = {identityDefSet_,getPackageName()};
			return args;
		}
	}
