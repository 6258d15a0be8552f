package com.ibm.xmeta.crud;

import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.client.QueryCompileOptions;

import java.io.Serializable;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Internal options used when compiling a query.
 */

public class InternalQueryCompileOptions implements Serializable {

	private static final long serialVersionUID = -1908579600663068898L;
	private ForUpdate forUpdate_ = ForUpdate.NONE;
	private Locale locale_;
	private TimeZone timeZone_;
	private boolean autoRelease_ = false;
	private boolean reportQuery_;
	private boolean retrieveBigIntAsTimestamp_ = false;
	private boolean literalOnly_ = false;

	/**
	 * Cached hash code; reset to 0 whenever an option changes.
	 */
	private int code_ = 0;

	/**
	 * Specifies the "for update" options.  Only one option may be specified.
	 * 
	 * @param forUpdate {@link ForUpdate#NONE} for no locking, {@link ForUpdate#READ
	 * READ} for pessimistic READ lock. 
	 */
	public void setForUpdate(ForUpdate forUpdate) {
		// hashCode() calls forUpdate_.hashCode() without a null check, so this must not be given
		// null.
		forUpdate_ = forUpdate;
		// Clearing the cached hash makes the next hashCode() recompute it. Every setter must do
		// this, or the hash goes stale after a change.
		code_ = 0;
	}

	/**
	 * @return {@link ForUpdate#NONE} for no locking, {@link ForUpdate#READ READ} for
	 * READ lock.  Value is specified by setForUpdate.
	 */
	public ForUpdate getForUpdate() {
		return forUpdate_;
	}

	/**
	 * @return the Locale. The default is null.
	 */
	public Locale getLocale() {
		return locale_;
	}

	/**
	 * Sets the Locale.
	 * 
	 * @param locale the Locale.
	 */
	public void setLocale(Locale locale) {
		locale_ = locale;
		code_ = 0;
	}

	/**
	 * @return the TimeZone. The default is null.
	 */
	public TimeZone getTimeZone() {
		return timeZone_;
	}

	/**
	 * @param timeZone the timezone to set
	 */
	public void setTimeZone(TimeZone timeZone) {
		timeZone_ = timeZone;
		code_ = 0;
	}

	/**
	 * @return true if locks acquired as part of this query are released
	 * automatically.  The default is false.
	 */
	public boolean isAutoRelease() {
		return autoRelease_;
	}

	/**
	 * @param autoRelease true to automatically release any locks acquired by
	 * the query.
	 */
	public void setAutoRelease(boolean autoRelease) {
		autoRelease_ = autoRelease;
		code_ = 0;
	}

	/**
	 * @return the reportQuery
	 */
	public boolean isReportQuery() {
		return reportQuery_;
	}

	/**
	 * @param report the reportQuery to set
	 */
	public void setReportQuery(boolean report) {
		reportQuery_ = report;
		code_ = 0;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder(getClass().getSimpleName());	//$NON-NLS-1$
		sb.append("(forUpdate=").append(forUpdate_);	//$NON-NLS-1$
		sb.append(",autoRel=").append(autoRelease_);	//$NON-NLS-1$
		sb.append(",rpt=").append(reportQuery_);		//$NON-NLS-1$
		sb.append(",loc=").append(locale_);				//$NON-NLS-1$
		sb.append(",tz=").append(timeZone_).append(')');	//$NON-NLS-1$
		return sb.toString();	
	}

	/**
	 * All seven options are compared. A null argument fails the instanceof test and yields false.
	 */
	public boolean equals(Object obj) {
		if (obj instanceof InternalQueryCompileOptions) {
			InternalQueryCompileOptions o = (InternalQueryCompileOptions) obj;
			return 	XMetaUtils.isEquals(forUpdate_, o.forUpdate_) &&
			XMetaUtils.isEquals(locale_, o.locale_) &&
			XMetaUtils.isEquals(timeZone_, o.timeZone_) &&
			autoRelease_ == o.autoRelease_ &&
			reportQuery_ == o.reportQuery_ &&
			retrieveBigIntAsTimestamp_ == o.retrieveBigIntAsTimestamp_ &&
			literalOnly_ == o.literalOnly_;
		}
		return false;
	}

	/**
	 * autoRelease_ and reportQuery_ are left out. Objects that differ only in those share a hash,
	 * which is still consistent with equals. With no locale or time zone and both flags set, the
	 * hash is 23 * forUpdate_.hashCode() + 3. A computed result of 0 is never cached and is
	 * recomputed on each call.
	 */
	public int hashCode() {
		if (code_ == 0) {
			int code = forUpdate_.hashCode() * 23;	
			if (locale_ != null) code += locale_.hashCode() * 11;
			if (timeZone_ != null) code += timeZone_.hashCode() * 3;
			if (retrieveBigIntAsTimestamp_) {
				code += 2;
			}
			if (literalOnly_) {
				code++;
			}
			code_ = code;
		}
		return code_;
	}

	/**
	 * Locale and time zone come from the JVM defaults at call time, not from options. reportQuery
	 * comes from the parameter. retrieveBigIntAsTimestamp and literalOnly stay false.
	 */
	public static InternalQueryCompileOptions getOptions(QueryCompileOptions options, boolean expectReportQuery) {
		InternalQueryCompileOptions ret = new InternalQueryCompileOptions();
		ret.setForUpdate(options.getForUpdate());
		ret.setAutoRelease(options.isAutoRelease());
		ret.setReportQuery(expectReportQuery);
		ret.setLocale(java.util.Locale.getDefault());
		ret.setTimeZone(java.util.TimeZone.getDefault());
		return ret;
	}

	public boolean isRetrieveBigIntAsTimestamp() {
		return retrieveBigIntAsTimestamp_;
	}

	public void setRetrieveBigIntAsTimestamp(boolean retrieveBigIntAsTimestamp) {
		this.retrieveBigIntAsTimestamp_ = retrieveBigIntAsTimestamp;
		code_ = 0;
	}

	public boolean isLiteralOnly() {
		return literalOnly_;
	}

	public void setLiteralOnly(boolean literalOnly) {
		this.literalOnly_ = literalOnly;
		code_ = 0;
	}
}
