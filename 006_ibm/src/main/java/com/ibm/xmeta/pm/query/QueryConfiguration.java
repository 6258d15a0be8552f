/*
 * Holds query settings read from the global configuration. getInstance builds a single instance on
 * its first call: it reads four boolean switches through getOptionalBoolean and caches the result,
 * so later configuration changes are not picked up. getCollator is separate and static: it
 * re-reads the locale and strength entries on every call and returns a configured Collator, or
 * null when string comparison should stay plain. QueryResultComparator uses that null to fall back
 * to compareTo.
 */
package com.ibm.xmeta.pm.query;

import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;
import com.ibm.xmeta.util.config.IConfiguration;

import java.text.Collator;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Query-related properties from the configuration. 
 */
public final class QueryConfiguration {
    private static final Logger logger_ = Logger.getLogger(QueryConfiguration.class.getName());

    private static final String FOR_UPDATE_ENABLED    = "SqlTranslator.forUpdateEnabled";
    private static final String PARAMETER_OPT_CONFIG_ENTRY = "PersistentToSqlQueryTranslator.useParameterOpt";
    private static final String RID_JOIN_SHORT_CIRCUIT_ENABLED = "SqlQuery.bug2059Enabled";
    private static final String JOIN_OPTIMIZATION_ENABLED = "SqlQuery.joinOptimization";
    private static final String QUERY_COLLATOR_LOCALE = "Query.Collator.Locale";
    private static final String QUERY_COLLATOR_STRENGTH = "Query.Collator.Strength";

    /**
     * Stays null until the first getInstance call and is never reset afterwards.
     */
    private static QueryConfiguration instance_ = null;
    /**
     * All four switches start true, so a missing or unreadable entry leaves the feature enabled.
     */
    private boolean isForUpdateEnabled_ = true;
    private boolean useParameterOptimization_ = true;
    private boolean ridJoinShortCircuitEnabled_ = true;
    private boolean joinOptimizationEnabled_ = true;
    
    private QueryConfiguration() 
    {       
    }

    /**
     * If a ConfigurationException is thrown partway through, the fields read so far keep their
     * values and the rest stay true. The instance is still cached, so the lookup is not retried.
     */
    public static QueryConfiguration getInstance() {
        if (instance_ == null) {
            QueryConfiguration qc = new QueryConfiguration();
            try {
                IConfiguration cfg = ConfigurationFactory.getGlobalConfiguration();
                qc.isForUpdateEnabled_ = getOptionalBoolean(cfg, FOR_UPDATE_ENABLED, true);
                qc.useParameterOptimization_ = getOptionalBoolean(cfg, PARAMETER_OPT_CONFIG_ENTRY, true);
                qc.ridJoinShortCircuitEnabled_ = getOptionalBoolean(cfg, RID_JOIN_SHORT_CIRCUIT_ENABLED, true);
                qc.joinOptimizationEnabled_ = getOptionalBoolean(cfg, JOIN_OPTIMIZATION_ENABLED, true);
            } catch (ConfigurationException e) {
                // Logged only at FINE, so a configuration failure is silent at default log levels.
                logger_.log(Level.FINE, "Error looking up query properties, using default values", e);
            }
            instance_ = qc;
        }
        return instance_;
    }
    
    /** Whether FOR UPDATE clauses are enabled; true unless configured otherwise */
    public boolean isForUpdateEnabled()
    {
        return isForUpdateEnabled_;
    }

    /**
     * Use different SQL based on the value of the query parameters
     * @return
     */
    public boolean isUseParameterOptimization() {
        return useParameterOptimization_;
    }
    
    public boolean isRidJoinShortCircuitEnabled() {
        return ridJoinShortCircuitEnabled_;
    }

    public boolean isJoinOptimizationEnabled() {
        return joinOptimizationEnabled_;
    }

    /**
     * A missing entry returns the default without logging, and a badly formatted value logs at
     * FINE and returns the default. Any other ConfigurationException reaches the caller.
     */
    private static boolean getOptionalBoolean(IConfiguration cfg, String property, boolean defaultValue) throws ConfigurationException {
        try {
            boolean b =  cfg.getEntryAsBoolean(property);
            return b;
        } catch (EntryNotFoundException ignore) {
            // ignore
        } catch (EntryValueFormatException e) {
            logger_.log(Level.FINE, "Using default value '"+defaultValue+"' for property "+property, e);
        }
        return defaultValue;
    }
    
    /**
     * A null return means "no collation", not an error; callers must handle it.
     * ConfigurationExceptions other than a missing entry propagate.
     */
    public static Collator getCollator() throws ConfigurationException
       {
       String localeParams;
       IConfiguration cfg = ConfigurationFactory.getGlobalConfiguration();
       try
          {
          localeParams = cfg.getEntryAsString(QUERY_COLLATOR_LOCALE);
          }
       catch (EntryNotFoundException e)
          {
          // Use binary comparison by default
          localeParams = "BINARY";
          }
       String strength;
       try
          {
          strength = cfg.getEntryAsString(QUERY_COLLATOR_STRENGTH);
          }
       catch (EntryNotFoundException e)
          {
          strength = "TERTIARY";
          }

       String language = null;
       String country = null;
       
       // The value is split on underscores. For example, "fr_CA" gives language fr and country CA;
       // any third token is ignored.
       StringTokenizer tokens = new StringTokenizer(localeParams, "_");
       if (tokens.hasMoreTokens())
          {
          language = tokens.nextToken();
          }
       if (tokens.hasMoreTokens())
          {
          country = tokens.nextToken();
          }
       
       // BINARY matches in any case, so "binary" also turns collation off.
       if ("BINARY".equalsIgnoreCase(language))
          {
          return null;
          }
       Locale locale = null;
       if (country != null)
          {
          locale = new Locale(language, country);
          }
       else if (language != null)
          {
          locale = new Locale(language);
          }
       else
          {
          // Reached only when the locale entry is empty or holds only underscores, so no token
          // exists.
          return null;
          }
       Collator collator = Collator.getInstance(locale);
       // An unrecognised strength name keeps TERTIARY. For example, "en" with "PRIMARY" yields an
       // English collator that ignores case and accents.
       int iStrength = Collator.TERTIARY;
       if (strength.equalsIgnoreCase("TERTIARY"))
          {
          iStrength = Collator.TERTIARY;
          }
       else if (strength.equalsIgnoreCase("SECONDARY"))
          {
          iStrength = Collator.SECONDARY;
          }
       else if (strength.equalsIgnoreCase("PRIMARY"))
          {
          iStrength = Collator.PRIMARY;
          }     
       collator.setStrength(iStrength);
       return collator;
       }
}
