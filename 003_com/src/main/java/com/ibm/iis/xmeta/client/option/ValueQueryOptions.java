package com.ibm.iis.xmeta.client.option;

import com.ibm.iis.xmeta.util.ForUpdate;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Defines set of options that can be used during querying values.
 */
public class ValueQueryOptions extends BaseOptions {

  private static final long serialVersionUID = -5862350382092178683L;

  /**
   * Shared default options specifing 'for update' query.
   */
  public static final ValueQueryOptions FOR_UPDATE = new ValueQueryOptions(ForUpdate.ALL);

  /**
   * Shared default options for a query without locking.
   */
  public static final ValueQueryOptions DEFAULT = new ValueQueryOptions(ForUpdate.NONE);

  /**
   * Neither setter checks its range. Any int is stored, and the defaults are 1 for first and -1
   * for max.
   */
  private int firstResult_ = 1;

  /** -1 means no limit on the number of results */
  private int maxResults_ = -1;

  private ForUpdate forUpdate_ = ForUpdate.NONE;

  /**
   * Time zone and locale are taken from the JVM defaults when the instance is created and have no
   * setters. The shared FOR_UPDATE and DEFAULT keep the values current when the class was loaded.
   */
  private TimeZone localTimeZone_ = TimeZone.getDefault();

  private Locale locale_ = Locale.getDefault();

  public ValueQueryOptions() {
    super(false);
  }

  /**
   * Used only for the two shared immutable constants.
   */
  private ValueQueryOptions(ForUpdate forUpdate) {
    super(true);
    forUpdate_ = forUpdate;
  }

  public void setFirstResult(int firstResult) {
    checkImmutable();
    this.firstResult_ = firstResult;
  }

  public int getFirstResult() {
    return firstResult_;
  }

  public void setMaxResults(int maxResults) {
    checkImmutable();
    this.maxResults_ = maxResults;
  }

  public int getMaxResults() {
    return maxResults_;
  }

  /**
   * Defines whether read-lock objects created within the query call.
   *
   * @param forUpdate
   *          ForUpdate defining lock type
   */
  public void setForUpdate(ForUpdate forUpdate) {
    checkImmutable();
    forUpdate_ = forUpdate;
  }

  public ForUpdate getForUpdate() {
    return forUpdate_;
  }

  public TimeZone getTimeZone() {
    return localTimeZone_;
  }

  public Locale getLocale() {
    return locale_;
  }

  @Override
  public String toString() {
    // Begins with the runtime simple class name, so subclasses print their own name. Time zone and
    // locale are left out.
    StringBuilder sb = new StringBuilder(getClass().getSimpleName());
    sb.append("(forUpdate=").append(forUpdate_);
    sb.append(",first=").append(firstResult_);
    sb.append(",max=").append(maxResults_);
    sb.append(')');
    return sb.toString();
  }
}
