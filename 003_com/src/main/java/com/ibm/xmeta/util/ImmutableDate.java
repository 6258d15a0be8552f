/*
 * A Date whose seven setters shown here each throw UnsupportedOperationException, so the time
 * fixed at construction cannot be changed through them.
 */
package com.ibm.xmeta.util;

import java.util.Date;

/**
 * Immutable Date class.
 */

public final class ImmutableDate extends Date
{
  private static final long serialVersionUID = 8084176267863853820L;
  
  private static final String SETTER_ERROR = "Changing state disallowed on this immutable date instance";
  
  /**
   * Captures the current time, as Date() does.
   */
  public ImmutableDate()
  {
    super();
  }
  
  /**
   * ms counts milliseconds since the epoch, as in Date(long).
   */
  public ImmutableDate(long ms)
  {
    super(ms);
  }

  @Override public void setDate(int date) { throw new UnsupportedOperationException(SETTER_ERROR); }
  @Override public void setHours(int hours) { throw new UnsupportedOperationException(SETTER_ERROR); }
  @Override public void setMinutes(int minutes) { throw new UnsupportedOperationException(SETTER_ERROR); }
  @Override public void setMonth(int month) { throw new UnsupportedOperationException(SETTER_ERROR); }
  @Override public void setSeconds(int seconds) { throw new UnsupportedOperationException(SETTER_ERROR); }
  @Override public void setTime(long time) { throw new UnsupportedOperationException(SETTER_ERROR); }
  @Override public void setYear(int year) { throw new UnsupportedOperationException(SETTER_ERROR); }


}
