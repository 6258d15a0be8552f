package com.ibm.xmeta.pm.orm.impl.db;

import com.ibm.iis.xmeta.util.XMetaUtils;

import java.io.Serializable;

/**
 * Model for a table name which can contain schema(?) and
 * table components.
 */
public class DbTableName implements Serializable, Comparable<DbTableName>
{
   private static final long serialVersionUID = -9218911027070360437L;

   public static final char NAME_DELIMITER = '.';
   
   //***********************************************************

   /** Schema name */
   private String schemaName_;
   /** Table name */
   private String tableName_;
   /** Hash code */
   private transient int hashCode_ = 0;
         
   //***********************************************************

   /**
    * Constructor
    * @param schemaName schema name
    * @param tableName table name
    */
   public DbTableName(String schemaName, String tableName)
   {
      schemaName_ = schemaName;
      tableName_ = tableName;
   }        
   
   /**
    * COnstructor
    * @param tableName table name
    */
   public DbTableName(String tableName)
   {
      this(null, tableName);
   }

   //***********************************************************

   /**
    * Returns table name.
    * @return table name.
    */
   public String getTableName()
   {
      return tableName_;
   }
   
   /**
    * Returns schema name.
    * @return schema name or
    * <code>null</code>
    */
   public String getSchemaName()
   {
      return schemaName_;
   }
   
   /**
    * Returns length, in characters, of string representation
    * of {@link DbTableName}.
    * @return length of string representation
    */
   public int getStringLength()
   {
      // This must agree with addToBuffer and toString. An empty schema counts as absent; otherwise
      // one character is added for the dot. Schema S with table T gives 3, for "S.T".
      if (schemaName_ != null && schemaName_.length() > 0) {
         return schemaName_.length() + tableName_.length() + 1;
      }
      else {
         return tableName_.length();
      }
   }
   
   /**
    * Appends string representation of {@link DbTableName}.
    * All components are appended including schema(s);
    * quotes are NOT added.
    * @param sb target {@link StringBuilder}
    */
   public void addToBuffer(StringBuilder sb)
   {
      if (schemaName_ != null && schemaName_.length() > 0) {
         sb.append(schemaName_).append('.');
      }
      sb.append(tableName_);
   }
   
   /**
    * Returns a {@link DbTableName} with all chars converted
    * to upper case.
    * @return {@link DbTableName} which is as upper case version of
    * this
    */
   public DbTableName toUpperCase()
   {
      // Null components stay null. Non-null names are upper-cased using the default locale.
      return new DbTableName(schemaName_ == null ? null : schemaName_.toUpperCase(),
                             tableName_ == null ? null : tableName_.toUpperCase());
   }

   //***********************************************************

   @Override
   public boolean equals(Object o)
   {
      if (o instanceof DbTableName) {
         return XMetaUtils.isEquals(tableName_, ((DbTableName) o).tableName_) &&
                XMetaUtils.isEquals(schemaName_, ((DbTableName) o).schemaName_);
      }
      else {
         return false;
      }
   }

   @Override
   public String toString()
   {
      if (schemaName_ == null || schemaName_.length() == 0) {
         return tableName_;
      }
      else {
         return schemaName_ + '.' + tableName_;
      }
   }

   @Override
   public int hashCode()
   {
      // Zero means "not yet computed", so a hash that really is 0 is recomputed on every call. The
      // field is transient, so it is rebuilt after deserialization. Caching relies on the names
      // never changing, and no setters exist.
      if (hashCode_ == 0) {
         hashCode_ = tableName_.hashCode();
         if (schemaName_ != null) {
            hashCode_ += schemaName_.hashCode()*203;
         }
      }
      return hashCode_;
   }

   @Override
   public int compareTo(DbTableName o)
   {
      // A null schema sorts before any non-null schema. Only equal schemas fall through to the
      // table name, where null likewise sorts first.
      if (schemaName_ != null) {
         if (o.schemaName_ == null) {
            return 1;
         }
         else {
            int result = schemaName_.compareTo(o.schemaName_);
            if (result != 0) {
               return result;
            }
         }
      }
      else if (o.schemaName_ != null) {
         return -1;
      }
      if (tableName_ != null) {
         if (o.tableName_ == null) {
            return 1;
         }
         else {
            return tableName_.compareTo(o.tableName_);
         }
      }
      else if (o.tableName_ != null) {
         return -1;
      }
      else {
         return 0;
      }
   }  

} // End class DbTableName
