package com.ibm.xmeta.pm.orm.impl.db;

/**
 * Generator for default names of objects in the database. Currently,
 * this covers generation of index names.
 */
public class DbNameGenerator
{
   public static final String PREFIX_INDEX_NAME = "IDX_";
   
   /** model qualifier */
   private String modelQualifier_;
   
   /** sequence number */
   protected int indexSequence_ = 0;
   
   //***********************************************************

   /**
    * Constructor 
    * @param modelQualifier model qualifier
    */
   public DbNameGenerator(String modelQualifier)
   {
      modelQualifier_ = modelQualifier;
   }
   
   //***********************************************************

   /**
    * Returns next default index name. 
    * @return next default index name
    */
   public String getNextIndexName()
   {
      // Pre-increment makes the first name end in 1. With qualifier M1, successive calls give
      // IDX_M1_1, IDX_M1_2 and so on.
      return PREFIX_INDEX_NAME + modelQualifier_ + "_" + ++indexSequence_;
   }
   
} // End class DbNameGenerator
