package com.ibm.xmeta.sdk.common;

import com.melreza.xmeta.exception.usage.InvalidParameterException;
import com.ibm.xmeta.sdk.common.util.IDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Cloudscape10DatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Cloudscape10NlsDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Db2101DatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Db2101NlsDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Db2101zOSDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Db2101zOSNlsDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Db28DatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Db28NlsDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Db28zOSDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Db28zOSNlsDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Db29DatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Db29NlsDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Db29zOSDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Db29zOSNlsDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.MicrosoftSqlServer2008DatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.MicrosoftSqlServer2008NlsDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.MicrosoftSqlServer2012DatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.MicrosoftSqlServer2012NlsDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.MicrosoftSqlServerDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.MicrosoftSqlServerNlsDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Oracle10gDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Oracle10gNlsDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Oracle11gDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Oracle11gNlsDatabaseParameters;
import com.ibm.xmeta.sdk.common.util.impl.Oracle9iDatabaseParameters;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * This class defines the type of a database.  
 */
public class DatabaseType implements Serializable {

	private static final long serialVersionUID = -5415574940725419801L;
	/**
	 * This string is both the toString value and the key getDatabaseType matches. Each one must
	 * stay unique across the constants below and must not change.
	 */
	private final String type;
	private final IDatabaseParameters databaseParameters;
	
	/**
	 * The constructor is private, so these constants are the only instances created here. The
	 * is... methods rely on that by comparing with ==. Each constant holds its own parameters
	 * instance, even where two constants share a parameters class.
	 */
	public final static DatabaseType DB2_8 = new DatabaseType("db2_8", new Db28DatabaseParameters());
    public final static DatabaseType DB2_8_NLS = new DatabaseType("db2_8_nls", new Db28NlsDatabaseParameters());

    public final static DatabaseType DB2_8_ZOS = new DatabaseType("db2_8_zOS", new Db28zOSDatabaseParameters());
    public final static DatabaseType DB2_8_ZOS_NLS = new DatabaseType("db2_8_zOS_nls", new Db28zOSNlsDatabaseParameters());

    public final static DatabaseType DB2_9 = new DatabaseType("db2_9", new Db29DatabaseParameters());
    public final static DatabaseType DB2_9_NLS = new DatabaseType("db2_9_nls", new Db29NlsDatabaseParameters());

    public final static DatabaseType DB2_9_ZOS = new DatabaseType("db2_9_zOS", new Db29zOSDatabaseParameters());
    public final static DatabaseType DB2_9_ZOS_NLS = new DatabaseType("db2_9_zOS_nls", new Db29zOSNlsDatabaseParameters());

    /**
     * DB2 9.7 reuses the DB2 9 parameter classes. Only the type string tells DB2_97 apart from
     * DB2_9, and the same goes for the zOS pair below.
     */
    public final static DatabaseType DB2_97 = new DatabaseType("db2_97", new Db29DatabaseParameters());
    public final static DatabaseType DB2_97_NLS = new DatabaseType("db2_97_nls", new Db29NlsDatabaseParameters());

    public final static DatabaseType DB2_97_ZOS = new DatabaseType("db2_97_zOS", new Db29zOSDatabaseParameters());
    public final static DatabaseType DB2_97_ZOS_NLS = new DatabaseType("db2_97_zOS_nls", new Db29zOSNlsDatabaseParameters());

    public final static DatabaseType SQLSERVER = new DatabaseType("sqlserver", new MicrosoftSqlServerDatabaseParameters());
    public final static DatabaseType SQLSERVER_NLS = new DatabaseType("sqlserver_nls", new MicrosoftSqlServerNlsDatabaseParameters());

    public final static DatabaseType SQLSERVER_2008 = new DatabaseType("sqlserver2008", new MicrosoftSqlServer2008DatabaseParameters());
    public final static DatabaseType SQLSERVER_2008_NLS = new DatabaseType("sqlserver2008_nls", new MicrosoftSqlServer2008NlsDatabaseParameters());    
    
    public final static DatabaseType SQLSERVER_2012 = new DatabaseType("sqlserver2012", new MicrosoftSqlServer2012DatabaseParameters());
    public final static DatabaseType SQLSERVER_2012_NLS = new DatabaseType("sqlserver2012_nls", new MicrosoftSqlServer2012NlsDatabaseParameters());

    /**
     * Oracle 9i is the only Oracle type without an NLS variant.
     */
    public final static DatabaseType ORACLE9I = new DatabaseType("oracle9i", new Oracle9iDatabaseParameters());
    public final static DatabaseType ORACLE10G = new DatabaseType("oracle10g", new Oracle10gDatabaseParameters());
    public final static DatabaseType ORACLE10G_NLS = new DatabaseType("oracle10g_nls", new Oracle10gNlsDatabaseParameters());
    public final static DatabaseType ORACLE11G = new DatabaseType("oracle11g", new Oracle11gDatabaseParameters());
    public final static DatabaseType ORACLE11G_NLS = new DatabaseType("oracle11g_nls", new Oracle11gNlsDatabaseParameters());

    public final static DatabaseType CLOUDSCAPE = new DatabaseType("cloudscape10", new Cloudscape10DatabaseParameters());
    public final static DatabaseType CLOUDSCAPE_NLS = new DatabaseType("cloudscape10_nls", new Cloudscape10NlsDatabaseParameters());

    /**
     * A new constant must also be added to PRIVATE_TYPES and to the is... method for its vendor,
     * or getDatabaseType cannot resolve it. PRIVATE_TYPES stays below the constants because a
     * static field cannot be referenced before its declaration.
     */
    public final static DatabaseType DB2_10_1 = new DatabaseType("db2_10_1", new Db2101DatabaseParameters());
    public final static DatabaseType DB2_10_1_NLS = new DatabaseType("db2_10_1_nls", new Db2101NlsDatabaseParameters());
    public final static DatabaseType DB2_10_1_ZOS = new DatabaseType("db2_10_1_zOS", new Db2101zOSDatabaseParameters());
    /**
     * DB2_10_1_NLS, together with SQLSERVER_2012_NLS and ORACLE11G_NLS, makes up DEFAULT_TYPES:
     * one NLS type per vendor and none for Cloudscape.
     */
    public final static DatabaseType DB2_10_1_ZOS_NLS = new DatabaseType("db2_10_1_zOS_nls", new Db2101zOSNlsDatabaseParameters());

    /**
     * A list of DatabaseType instances.
     */
    private final static DatabaseType[] PRIVATE_TYPES = { DB2_8, DB2_8_NLS,  DB2_8_ZOS, DB2_8_ZOS_NLS,  
                                                          DB2_9, DB2_9_NLS, DB2_9_ZOS, DB2_9_ZOS_NLS,  
                                                          DB2_97, DB2_97_NLS,  DB2_97_ZOS, DB2_97_ZOS_NLS, 
                                                          SQLSERVER, SQLSERVER_NLS, 
                                                          SQLSERVER_2008, SQLSERVER_2008_NLS,
                                                          SQLSERVER_2012, SQLSERVER_2012_NLS,
                                                          ORACLE9I, ORACLE10G, ORACLE10G_NLS, ORACLE11G, ORACLE11G_NLS,
                                                          CLOUDSCAPE, CLOUDSCAPE_NLS, DB2_10_1, DB2_10_1_NLS, DB2_10_1_ZOS, DB2_10_1_ZOS_NLS};

    /**
     * An unmodifiable collection of DatabaseType instances.
     * @see #PRIVATE_TYPES
     */
    public static final Collection<DatabaseType> TYPES = Collections.unmodifiableCollection(Arrays.asList(PRIVATE_TYPES));
    
    /**
     * A list of the default DatabaseType instances.
     */
    private final static DatabaseType[] PRIVATE_DEFAULT_TYPES = { DB2_10_1_NLS, SQLSERVER_2012_NLS, ORACLE11G_NLS};

    /**
     * An unmodifiable collection of the default DatabaseType instances.
     * @see #PRIVATE_DEFAULT_TYPES
     */
    public static final Collection<DatabaseType> DEFAULT_TYPES = Collections.unmodifiableCollection(Arrays.asList(PRIVATE_DEFAULT_TYPES));

    /**
     * The private constructor
     * @param type the database type, e.g. "db2_8".
     * @param dbParams the IDatabaseParameters instance
     * @see #PRIVATE_TYPES
     */
    private DatabaseType(String type, IDatabaseParameters dbParams) {
        this.type = type;
        this.databaseParameters = dbParams;
    }
	/**
	 * Return the database parameters.
     * @return the IDatabaseParameters instance
     */
    public IDatabaseParameters getDatabaseParameters() {
        return this.databaseParameters;
    }
    
    /**
     * Return the DatabaseType instance for a database type.  The input must be a string representation
     *  of a type.  
     * @param dbType the database type
     * @throws InvalidParameterException throws an InvalidParameterException
     * @return DatabaseType
     */
    public static DatabaseType getDatabaseType(String dbType) throws InvalidParameterException {
        // This is a linear scan in array order with an exact, case-sensitive match. "db2_8_zOS"
        // resolves, but "DB2_8" and "db2_8_zos" do not. A null dbType matches nothing and ends in
        // the exception, whose message then shows "null".
        for (int i = 0; i < PRIVATE_TYPES.length; i++) {
            if (PRIVATE_TYPES[i].toString().equals(dbType)) {
                return PRIVATE_TYPES[i];
            }
        }
        throw new InvalidParameterException("Could not resolve dbType for \"" + dbType + "\".");
    }
    
    /**
     * Return an array contains all supported database types.
     * @return DatabaseType[] 
     */
    public static DatabaseType[] getSupportedDbTypes() {
        // This returns the array itself, not a copy. The same array backs TYPES and the lookup
        // above, so callers must not write to it.
        return PRIVATE_TYPES;
    }
    
    /**
     * Returns a String representation of the DatabaseType.
     * @return String
     */
    public String toString() {
        // getDatabaseType compares against this value, so changing it changes which strings the
        // lookup accepts.
        return type;
    }
    
    /**
     * Return true if the database type is DB2 on zOS, otherwise, return false. 
     * @return boolean
     */
    public boolean isDB2onZ() {
        // These are identity checks only. A new zOS constant must be listed here and in isDB2.
        return (DB2_8_ZOS == this || DB2_8_ZOS_NLS == this ||
                DB2_9_ZOS == this || DB2_9_ZOS_NLS == this ||
                DB2_97_ZOS == this || DB2_97_ZOS_NLS == this  ||
                DB2_10_1_ZOS == this || DB2_10_1_ZOS_NLS == this);
    }
    	/**
	 * Return true if the database type is one of the Cloudscape types,
	 * otherwise, return false.
     * @return boolean
     */
    public boolean isCloudscape() {
        // Cloudscape types are counted by no other vendor check.
        return (CLOUDSCAPE == this || CLOUDSCAPE_NLS == this);
    }

    /**
     * Return true if the database type is one of the DB2 types,
     * including DB2 running on zOS, otherwise, return false.
     * @return boolean
     */
    public boolean isDB2() {
        // This covers both the distributed and the zOS DB2 constants, so isDB2onZ always implies
        // isDB2.
        return (DB2_8 == this || DB2_8_NLS == this  || DB2_8_ZOS == this || DB2_8_ZOS_NLS == this ||
                DB2_9 == this || DB2_9_NLS == this  || DB2_9_ZOS == this || DB2_9_ZOS_NLS == this ||
                DB2_97 == this || DB2_97_NLS == this  || DB2_97_ZOS == this || DB2_97_ZOS_NLS == this ||
                DB2_10_1 == this || DB2_10_1_NLS == this  || DB2_10_1_ZOS == this || DB2_10_1_ZOS_NLS == this);
    }
    
    /**
     * Return true if the database type is one of the Microsoft SQL Server types.
     * @return boolean
     */
    public boolean isSQLServer() {
        return (SQLSERVER == this || SQLSERVER_NLS == this ||
        		SQLSERVER_2008 == this || SQLSERVER_2008_NLS == this ||
        		SQLSERVER_2012 == this || SQLSERVER_2012_NLS == this);
    }
    /**
     * Return true if the database type is one of the Oracle types.
     * @return boolean
     */
    public boolean isOracle() {
        return (ORACLE9I == this || ORACLE10G == this || ORACLE10G_NLS == this || 
        		ORACLE11G == this || ORACLE11G_NLS == this);
    }

    /**
     * Replaces a deserialized instance with the matching constant, so the identity checks hold.
     * @return the DatabaseType constant with the same type string
     * @throws ObjectStreamException never thrown here
     */
    private Object readResolve() throws ObjectStreamException {
        for (int i = 0; i < PRIVATE_TYPES.length; i++) {
            if (PRIVATE_TYPES[i].type.equals(type)) {
                return PRIVATE_TYPES[i];
            }
        }
        return this;
    }

}
