/*
 * Declares the options for cleaning up link points: an invalidated flag and a begin and end date,
 * each read as a string, on top of the JDBC connection options.
 */
package com.ibm.xmeta.admin.option;

import com.ibm.xmeta.admin.Arg;

public interface CleanupLinkPointsOptions extends JdbcOptions
{
	 @Arg(name = "invalidated", desc = "Cleanup invalidated link points in the repository")
	 boolean isInvalidated();
	 
	 @Arg(name = "beginDate", desc = "DATE or TIMESTAMP. Specify as \"YYYY-MM-DD\" \"YYYY-MM-DD HH:MM:SS\" or \"YYYY-MM-DD HH:MM:SS.FFFFFFFFF\"")
	 String getBeginDate();

	 @Arg(name = "endDate", desc = "DATE or TIMESTAMP. Specify as \"YYYY-MM-DD\" \"YYYY-MM-DD HH:MM:SS\" or \"YYYY-MM-DD HH:MM:SS.FFFFFFFFF\"")
	 String getEndDate();

}
