/*
 * Captures the instant an instance is created and renders it either as a timestamp with a T
 * between date and time or as its calendar year in the default time zone.
 */
package com.melreza.xmeta.emf.persistence.orm;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CreationDate
{
  private Date date_ = new Date(); 
  
  public String toString()
  {
    String pattern = "yyyy-MM-dd HH:mm:ss.SSS";
    StringBuffer sb = new StringBuffer(pattern.length()+1);
    SimpleDateFormat sdf = new SimpleDateFormat(pattern);
    FieldPosition fpos = new FieldPosition(0);
    sdf.format(date_, sb, fpos);
    // With the yyyy-MM-dd prefix, index 10 is the space before the time part, so it is replaced to
    // join date and time with T.
    sb.setCharAt(10,'T');
    return sb.toString();
  }  
  
  public String getYear()
  {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date_);
    int year = calendar.get(Calendar.YEAR); 
    return String.valueOf(year);
  }
}
