package com.ibm.xmeta.util.config;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * The date format of the basic log output, also used for the dates the admin command prints.
 */
public class BasicLogFormatter
{
  private static final String BASIC_DATE_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS z";

  /**
   * Returns a new formatter on every call, because DateFormat instances are not thread-safe.
   */
  public static DateFormat getBasicDateFormatter()
  {
    return new SimpleDateFormat( BASIC_DATE_PATTERN );
  }
}
