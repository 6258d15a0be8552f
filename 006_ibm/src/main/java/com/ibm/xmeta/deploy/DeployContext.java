/*
 * Extends the operation context with the DDL options used for deployment. The connection
 * properties go to the parent constructor, and the options are kept here, unchanged after
 * construction.
 */
package com.ibm.xmeta.deploy;

import com.ibm.xmeta.pm.orm.ConnectionProperties;
import com.ibm.xmeta.pm.orm.impl.db.def.DdlOptions;

public class DeployContext extends OperationContext {

	/*=======================================================
	 *                Instance Fields
	 *=======================================================*/
		private DdlOptions ddlOptions_;
	
	/*=======================================================
	 *                Constructor
	 *=======================================================*/
		public DeployContext(ConnectionProperties connProps, DdlOptions ddlOptions) {
			// The parent must receive the connection properties first, as Java requires, before
			// the DDL options are stored.
			super(connProps);
			ddlOptions_ = ddlOptions;
		}
		
	/*=======================================================
	 *                Methods
	 *=======================================================*/				
		public DdlOptions getDdlOptions() {
			return ddlOptions_;
		}
}
