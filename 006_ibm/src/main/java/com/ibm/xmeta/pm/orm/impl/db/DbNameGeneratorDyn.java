package com.ibm.xmeta.pm.orm.impl.db;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

import java.sql.SQLException;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Subclass of db name generator which also checks names in
 * the database to avoid conflicts.
 */
public class DbNameGeneratorDyn extends DbNameGenerator
{
   private static final Logger logger_ = Logger.getLogger(DbNameGeneratorDyn.class.getName());
      
   //***********************************************************
   
   /** existing index names */
   private Set<String> existingIndexNames_;
   
   //***********************************************************

   /**
    * Constructor
    * @param model {@link PModel}
    * @param existingIndexNames existing index names
    * @throws SQLException 
    * @throws InvalidUsageException 
    */
   public DbNameGeneratorDyn(PModel model, Set<String> existingIndexNames) throws SQLException,
                                                                                 InvalidUsageException
   {
      super(model.getModelRidPart());
      existingIndexNames_ = existingIndexNames;
      if (logger_.isLoggable(Level.FINER)) {
         logger_.finer("Found existing index names: " + existingIndexNames_);
      }
      // The counter starts past the number of existing names, so most taken numbers are skipped up
      // front. With 3 existing names, the first candidate is IDX_<qualifier>_4.
      indexSequence_ = existingIndexNames_.size();
   }
   
   //***********************************************************

   @Override
   public String getNextIndexName()
   {
      String idxName;
      // Names already in the set are skipped. Generated names are not added to it; they stay
      // distinct only because the counter never goes back.
      do {
         idxName = super.getNextIndexName();
      }
      while (existingIndexNames_.contains(idxName));  // Find first free name
      return idxName;
   }

} // End class DbNameGeneratorDyn
