/*
 * Static helpers for the diagnostic utility: reflective creation of probes and
 * configuration-driven objects, joining and path resolution, turning exceptions into
 * DiagnosticResult records, searching exception chains for configured SQL states, and null-aware
 * equality and hashing for arrays, lists and unordered collections. The SQL-state search has three
 * layers: isSqlStatePresent walks getCause links, isSqlStatePresentInSqlException walks each
 * SQLException's getNextException chain, and sqlErrorMatches tests one found state against the
 * configured patterns.
 */
package com.ibm.xmeta.diagnostic.util;

import com.ibm.xmeta.diagnostic.config.IMutableConfiguration;
import com.ibm.xmeta.diagnostic.exception.DiagnosticException;
import com.ibm.xmeta.diagnostic.probe.IDiagnosticProbe;
import com.ibm.xmeta.diagnostic.report.DiagnosticResult;
import com.ibm.xmeta.diagnostic.report.DiagnosticSeverityLevel;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.EntryNotFoundException;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class DiagnosticUtils
{
  static Logger logger_ = Logger.getLogger(DiagnosticUtils.class.getName());
  
  /**
   * Loads className and calls its public no-argument constructor through newInstance; a missing
   * class, a class that cannot be instantiated or accessed, or one that is not an IDiagnosticProbe
   * is logged as severe and rethrown as DiagnosticException with the cause attached. An exception
   * thrown by the constructor itself passes through newInstance unwrapped.
   */
  public static IDiagnosticProbe resolveProbe(String className) throws DiagnosticException
    {
      try
        {
          //Establish the class instance for the probe
          Class probeClass = Class.forName(className);          
          //Establish an instance of the probe
          IDiagnosticProbe probe = (IDiagnosticProbe) probeClass.newInstance();
          //Return the probe
          return probe;        
        }
      catch (ClassNotFoundException e)
        {
          String msg = "Could not find the probe class " + className + ": " + e.getMessage();
          logger_.severe(msg);
          throw new DiagnosticException(msg, e);
        }
      catch (InstantiationException e)
        {
          String msg = "An error occured while instantiating the probe class " + className + " : " + e.getMessage();
          logger_.severe(msg);
          throw new DiagnosticException(msg, e);
        }
      catch (IllegalAccessException e)
        {
          String msg = "An error occured while instantiating the probe class " + className + " : " + e.getMessage();
          logger_.severe(msg);
          throw new DiagnosticException(msg, e);
        }
      catch (ClassCastException e)
        {
          String msg = className + " is not a Diagnostic Probe class!";
          logger_.severe(msg);
          throw new DiagnosticException(msg, e);
        }
    }
  
  /**
   * Take a collection of values and convert them into a string of values
   * separated by the provided separator.
   * @param <T>
   * @param values
   * @param separator
   * @return A String of the joined values.
   */
  public static <T> String join(Collection<T> values, String separator)
    {
      // The separator goes only between elements, so [a, b, c] with ", " gives "a, b, c"; null
      // elements are written as "null".
      StringBuffer result = new StringBuffer();
      Iterator<T> it = values.iterator();
      while (it.hasNext())
        {
          result.append(it.next());
          if (it.hasNext())
            result.append(separator);
        }      
      return result.toString();
    }
  
  /**
   * Take a array of values and convert them into a string of values
   * separated by the provided separator.
   * @param <T>
   * @param array
   * @param separator
   * @return A String of the joined values.
   */
  public static <T> String join(T[] array, String separator)
    {
      return join(Arrays.asList(array), separator);
    }
  
  /**
   * The canonical path resolves "." and ".." and symbolic links; if that fails with an I/O error
   * the unresolved absolute path is returned, so a path string always comes back.
   */
  public static String getPath(File f)
  {
    try
      {
        return f.getCanonicalPath();
      }
    catch (IOException e)
      {
        return f.getAbsolutePath();
      }
  }
  
  /**
   * Reads a class name from propertyName and builds it through a public constructor taking
   * IMutableConfiguration, passing the same config so the new object can read its own settings.
   * Every lookup or construction failure becomes a DiagnosticException whose message names the
   * property; anything the constructor throws arrives wrapped in InvocationTargetException.
   */
  public static Object instantiateWithConfiguration(String propertyName,
      IMutableConfiguration config) throws DiagnosticException
    {
      String className;
      try
        {  
          className = config.getEntryAsString(propertyName);
        }
      catch (ConfigurationException e)
        {
          String message = "An configuration error occured while reading the property "
              + propertyName;
          throw new DiagnosticException(message, e);
        }
      catch (EntryNotFoundException e)
        {
          String message = "The property " + propertyName + " could not be found";
          throw new DiagnosticException(message, e);
        }
      
      try
        {
          Class clazz = Class.forName(className);
          Class[] argTypes = {IMutableConfiguration.class}; 
          // getConstructor matches declared parameter types exactly, so a constructor whose
          // parameter is declared with any other type, even a supertype, is not found and
          // NoSuchMethodException follows.
          Constructor constr = clazz.getConstructor(argTypes);
          return constr.newInstance(config);       
        }
      catch (ClassNotFoundException c)
        {
          String message = "The class " + className + " specified by " + propertyName
              + " does not exist.";
          throw new DiagnosticException(message, c);
        }
      catch (NoSuchMethodException e)
        {
          String message = "The class " + className + " specified by " + propertyName
              + " does not have a one argument constructor that takes an IConfiguration object";
          throw new DiagnosticException(message, e);
        }
      catch (InstantiationException e)
        {
          String message = "The class " + className + " specified by " + propertyName
              + " could not be instantiated";
          throw new DiagnosticException(message, e);
        }
      catch (IllegalAccessException e)
        {
          String message = "The class " + className + " specified by " + propertyName
              + " could not be instantiated";
          throw new DiagnosticException(message, e);
        }
      catch (InvocationTargetException e)
        {
          String message = "The class " + className + " specified by " + propertyName
              + " could not be instantiated";
          throw new DiagnosticException(message, e);
        }     
    }

  /**
   * Each end is checked separately and at most one quote is removed per side: "\"abc\"" gives
   * "abc", "\"abc" gives "abc", and "\"\"x\"\"" gives "\"x\"".
   */
  public static String removeStartAndEndQuotes(String str)
  {
    String result = str;
    if (str.startsWith("\""))
      result = str.substring(1);
    if (result.endsWith("\""))
      result = result.substring(0, result.length() - 1);
    return result;
  }
  
  public static DiagnosticResult createResultForException(String name,
      DiagnosticSeverityLevel level, Throwable error)
  {
    return createResultForException(name, level, null, error);
  }
  
  /**
   * The description is the optional message, a line separator, then the printed stack trace; with
   * a null message, as passed by the three-argument overload, it is the stack trace alone.
   */
  public static DiagnosticResult createResultForException(String name,
      DiagnosticSeverityLevel level, String message, Throwable error)
  {
    DiagnosticResult result = new DiagnosticResult();
    String stackTrace = DiagnosticUtils.getStackTrace(error);
    result.setName(name);
    StringBuffer description = new StringBuffer();
    if (message != null)
      {
        description.append(message);
        description.append(DiagnosticConstants.NEWLINE);        
      }
    description.append(stackTrace);
    result.setResultDescription(description.toString());      
    result.setSeverityLevel(level);
    return result;
  }
  
  /**
   * printStackTrace also prints the cause chain as "Caused by" sections, so the string covers
   * every nested exception.
   */
  public static String getStackTrace(Throwable error)
  {
    StringWriter w = new StringWriter();
    error.printStackTrace(new PrintWriter(w));
    String stackTrace = w.toString();
    return stackTrace;
  }
  
  /**
   * Walks getCause links from error, appending each message with the delimiter only between links;
   * String.valueOf writes a null message as "null", so A("x") caused by B(null) with " | " gives
   * "x | null".
   */
  public static String getAllMessages(Throwable error, String delimiter)
  {
    StringBuffer result = new StringBuffer();
    for (Throwable current = error; current != null; current = current.getCause())
      {
        @SuppressWarnings("nls")
        String message = String.valueOf(current.getMessage());
        result.append(message);
        if (current.getCause() != null)
          result.append(delimiter);
      }
    return result.toString();
  }
  
  /**
   * Every SQLException along the cause chain is checked and the first match returns at once;
   * exceptions of other types are passed over without ending the walk.
   */
  public static boolean isSqlStatePresent(Throwable e, Collection<String> sqlStates)
  {
    boolean matchFound = false;
    for (Throwable cause = e; cause != null; cause = cause.getCause())
      {
        if (cause instanceof SQLException)
          {
            SQLException sqlException = (SQLException) cause;
            matchFound = isSqlStatePresentInSqlException(sqlException, sqlStates);
            if (matchFound)
              {
                return matchFound;
              }
          }
      }      
    return matchFound;
  }
  
  /**
   * Follows getNextException because one SQLException can carry further chained ones; entries with
   * a null SQL state are skipped, the rest are logged at info level before matching.
   */
  private static boolean isSqlStatePresentInSqlException(SQLException sqlException, Collection<String> configuredSqlStates)
  {
    boolean matchFound = false;
    
    while (sqlException != null)
      {
        String foundSqlState = sqlException.getSQLState();
        int foundCode = sqlException.getErrorCode();
        
        if (foundSqlState != null)
          {
            logger_.info("Found SQL state " + foundSqlState + " with error code " + foundCode + " in Exception");
            if (sqlErrorMatches(configuredSqlStates, foundSqlState, foundCode))
              {
                matchFound = true;
                return matchFound;
              }
          }
        
        sqlException = sqlException.getNextException();
      }      
    return matchFound;
  }
  
  /**
   * Each configured entry is either a bare SQL state, which matches any error code, or state.code:
   * "40001.-911" matches state 40001 only with error code -911, while "40001" matches 40001 with
   * any code. A code part that is not an integer makes Integer.parseInt throw
   * NumberFormatException out of the whole search.
   */
  private static boolean sqlErrorMatches(Collection<String> configuredStates, String foundState, int foundCode)
  {
    for (String configuredState : configuredStates)
      {
        // Pattern.quote is needed because split takes a regular expression, in which a bare "."
        // matches every character.
        String[] parts = configuredState.split(Pattern.quote("."));
        boolean hasConfiguredCode = parts.length > 1; 
        String sqlState = parts[0];
        int configuredCode = -1;
        if (parts.length > 1)
          configuredCode = Integer.parseInt(parts[1]);
        if (hasConfiguredCode && configuredCode != foundCode)
          continue;
        else if (!sqlState.equals(foundState))
          continue;
        else
          return true;
      }
    return false;
  }
  
  /**
   * Two nulls are equal, a null and a non-null are not, otherwise o1.equals decides.
   */
  public static boolean objectsEqual(Object o1, Object o2)
  {
    if (o1 == null)
      return (o1 == o2);
    return o1.equals(o2);
  }
  
  public static <T> boolean arraysEqual(T[] array1, T[] array2)
  {
    List<T> list1 = Arrays.asList(array1);
    List<T> list2 = Arrays.asList(array2);
    return listsEqual(list1, list2);
  }
  
  /**
   * Lists of different length are unequal; otherwise elements are compared position by position
   * with null-aware equality, so [a, null] equals [a, null] but not [a, b].
   */
  public static <T> boolean listsEqual(List<T> list1, List<T> list2)
  {
    if (list1.size() != list2.size())
      return false;
    
    for (int i = 0; i < list1.size(); i++)
      {
        T r1 = list1.get(i);
        T r2 = list2.get(i);        
        if (r1 == null)
          {
            if (r2 != null)
              return false;
          }
        else
          {
            boolean refsEqual = r1.equals(r2);
            if (!refsEqual)
              return false;
          }
      }
    
    return true;
  }
  
  /**
   * Sizes must match, then each side minus the other, compared as sets, must be empty. Duplicates
   * count only in the size check: [a, a, b] and [a, b, b] are equal, while [a, b] and [a, a, b]
   * are not.
   */
  public static <T> boolean unorderedCollectionsEqual(Collection<T> set1, Collection<T> set2)
  {
    if (set1.size() != set2.size())
      return false;

    HashSet<T> temp = new HashSet<T>();
    
    temp.addAll(set1);
    temp.removeAll(set2);
    
    if (temp.size() != 0)
      return false;
    else
      {
        // temp is empty at this point, so refilling it with set2 checks the reverse direction.
        temp.addAll(set2);
        temp.removeAll(set1);
        return temp.size() == 0;
      }     
  }
  
  /**
   * Starts at 17, mixes in the hash of the collection's runtime class, then folds in element
   * hashes in ascending hash order so iteration order does not matter. For a HashSet holding
   * hashes 5 and 2: result = 37*(37*(37*17 + h(HashSet)) + 2) + 5, with int overflow wrapping.
   * Elements must be non-null, since the sort and the loop call hashCode on each.
   */
  public static <T> int unorderedCollectionHashCode(Collection<T> collection)
  {
    int result = 17;
    result = 37 * result + collection.getClass().hashCode(); 
    
    List<T> orderedValues = new ArrayList<T>(collection);
    Collections.sort(orderedValues, new HashCodeComparator<T>());
    
    for (T o : orderedValues)
      result = 37 * result + o.hashCode();
    
    return result;
  }
}
