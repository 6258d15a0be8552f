/*
 * Manages namespace URI mappings stored as database settings. Each setting key is the prefix
 * "com.ibm.iis.xmeta.nsuri.map." followed by an old URI, and its value is the new URI. Each
 * protected operation gets a connection and registry schema from its options, reads or writes
 * settings under that prefix, prints results to standard output and closes the connection in a
 * finally block. Saving a mapping first rejects one that would close a cycle with the existing
 * chain, and only warns when the target URI is not among the loaded models. The listing operations
 * rebuild forward and reverse maps from the settings so a chain can be walked either way.
 */
package com.ibm.xmeta.admin;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.util.Settings;
import com.ibm.xmeta.admin.option.ModelNsUriNameOptions;
import com.ibm.xmeta.admin.option.OldNewNsUriOptions;
import com.ibm.xmeta.admin.option.TableSchemaOptions;
import com.ibm.xmeta.deploy.OperationContext;
import com.ibm.xmeta.emf.registry.RegistryException;
import com.ibm.xmeta.pm.orm.impl.db.DbOperations;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;
import com.ibm.xmeta.pm.orm.impl.db.PModel;
import com.ibm.xmeta.util.DebugUtil;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Operations for namespace URI mappings
 */
public class OpsModelNsUriMappings
{

	/**
	 * Only fine-level traces and the inactive-target warning go here; every user-facing message is
	 * also printed to standard output.
	 */
	private final static Logger logger_ = Logger.getLogger(OpsModelNsUriMappings.class.getName());

	/**
	 * @param options
	 * @throws InvalidUsageException
	 * @throws SQLException
	 * @throws ServiceException
	 * @throws RegistryException 
	 */
	protected static void setNsUriMapping(OldNewNsUriOptions options)
			throws InvalidUsageException, SQLException, ServiceException, RegistryException
	{
		String oldValue	= options.getOldValue();
		String newValue	= options.getNewValue();
		// Both values are checked before any connection is opened, so a missing argument fails
		// without touching the database.
		if (oldValue == null)
			throw new InvalidParameterException("model NS URI old value is not specified");
		if (newValue == null)
			throw new InvalidParameterException("model NS URI new value is not specified");

		AdminUtils.ConnectionAndSchema cs = AdminUtils.getConnectionAndRegistrySchema(options);
		try
		{
			// Runs before the save, so a new mapping that closes a cycle throws and nothing is
			// written.
			checkExistingMapping(cs.getConnection(), cs.getSchema(), oldValue, newValue);
			Collection<String> existingNsUris = getActiveModel(cs.getConnection(), cs.getSchema());
			// A target URI that no loaded model has is still saved; this check only prints a
			// warning.
			if(!existingNsUris.contains(newValue))
			{
				String msg = "Warning: target NS URI '" + newValue + "' not active";
				logger_.info(msg);
				System.out.println(msg);
			}
			
			logger_.fine("Saving " + oldValue + " : " + newValue);
			System.out.println("Saving " + oldValue + " : " + newValue);
			OperationContext context = new OperationContext(cs.getConnection());
			// Saving old A to new B stores the key made of the prefix followed by A, with value B;
			// the other methods strip the prefix again to recover A.
			String key = "com.ibm.iis.xmeta.nsuri.map." + oldValue;
			DbOperations.saveSetting(cs.getConnection(), cs.getSchema(), key, newValue, context);
		}
		finally
		{
			JdbcUtils.close(cs.getConnection());
		}
		// Printed only on success, because an exception from the save propagates past the finally
		// block and skips this line.
		System.out.println("Save completed");
	}

	/**
	 * Delete all NS URI mappings for a given new value
	 * 
	 * @param options
	 * @throws InvalidUsageException
	 * @throws SQLException
	 * @throws ServiceException
	 */
	protected static void deleteNsUriMapping(TableSchemaOptions options)
			throws InvalidUsageException, SQLException, ServiceException
	{

		List<String> generalOptions		= options.getGeneralOptions();
		// The first general option is the target URI; an empty option list makes get(0) throw
		// before the null check is reached.
		String newValue	= generalOptions.get(0);
		if (newValue == null)
			throw new InvalidParameterException("new model NS URI is not specified");

		AdminUtils.ConnectionAndSchema cs = AdminUtils.getConnectionAndRegistrySchema(options);
		try
		{
			Settings settings = DbOperations.getSettings(cs.getConnection(), cs.getSchema(),
					"com.ibm.iis.xmeta.nsuri.map.");
			List<String> keysToDelete = new ArrayList<String>();
			for (Map.Entry<String, String> entry : settings.entries())
			{
				String toNsUri = entry.getValue();
				// Matches on the value, so every old URI pointing at the target is removed: for A
				// : C, B : C and C : D, deleting C removes the first two and keeps C : D.
				if (toNsUri.equals(newValue))
				{
					// The old URI is cut from the key only when fine logging is on, so the
					// substring is skipped otherwise.
					if (logger_.isLoggable(Level.FINE))
					{
						String fromNsUri	= entry.getKey().substring("com.ibm.iis.xmeta.nsuri.map.".length());

						logger_.fine("Found '" + fromNsUri + "' mapped to " + toNsUri);
					}
					keysToDelete.add(entry.getKey());
				}
			}

			// The delete is issued only when at least one key matched; otherwise a not-found
			// message is printed and nothing changes.
			if (!keysToDelete.isEmpty())
			{
				DbOperations.deleteSettings(cs.getConnection(), cs.getSchema(), keysToDelete);
				System.out.println("Delete completed");
			}
			else
			{
				String msg = "Mapping with new NS URI '" + newValue + "' does not exist.";
				logger_.fine(msg);
				System.out.println(msg);
			}
		}
		finally
		{
			JdbcUtils.close(cs.getConnection());
		}
	}

	/**
	 * @param options
	 * @throws InvalidUsageException
	 * @throws SQLException
	 * @throws ServiceException
	 */
	protected static void getNsUriMapping(TableSchemaOptions options)
			throws InvalidUsageException, SQLException, ServiceException
	{
		List<String> generalOptions		= options.getGeneralOptions();
		// This value is an old URI without the prefix; printMappings compares it against the
		// stripped keys, and a null value prints every mapping.
		String key = generalOptions.get(0);

		AdminUtils.ConnectionAndSchema cs = AdminUtils.getConnectionAndRegistrySchema(options);
		try
		{
			Settings settings = DbOperations.getSettings(cs.getConnection(), cs.getSchema(),
					"com.ibm.iis.xmeta.nsuri.map.");
			// Passing false prints only the direct mapping whose old URI equals the key, not the
			// whole chain.
			printMappings(settings, key, false);
		}
		finally
		{
			JdbcUtils.close(cs.getConnection());
		}
	}

	/**
	 * Prints all mappings, or the mapping chain related to the given model name or NS URI
	 * 
	 * @param options
	 * @throws InvalidUsageException
	 * @throws SQLException
	 * @throws ServiceException
	 * @throws RegistryException 
	 */
	protected static void getAllNsUriMappings(ModelNsUriNameOptions options)
			throws InvalidUsageException, SQLException, ServiceException, RegistryException
	{
		String modelName	= options.getModelName();
		String nsUri		= options.getModelNsURI();
		// At most one selector may be given; with neither, every mapping is printed.
		if (modelName != null && nsUri != null)
			throw new InvalidParameterException("Both model name and NS URI should not be specified");

		AdminUtils.ConnectionAndSchema cs = AdminUtils.getConnectionAndRegistrySchema(options);
		try
		{
			Settings settings	= DbOperations.getSettings(cs.getConnection(), cs.getSchema(),
					"com.ibm.iis.xmeta.nsuri.map.");
			if (modelName == null && nsUri == null)
			{
				printMappings(settings, null, true);
			}
			else
			{
				if(nsUri == null)
				{
					// Resolves the model name to the NS URI of the first model returned by
					// loadModel for that name.
					nsUri = getModelNsUriByName(cs.getConnection(), cs.getSchema(), modelName);
				}
				// A null URI here can only come from a name lookup that found no model, since a
				// given URI was non-null.
				if (nsUri == null)
				{
					String msg = "model " + modelName + " is not deployed";

					logger_.fine(msg);
					throw new InvalidParameterException(msg);
				}
				printMappings(settings, nsUri, true);
			}
		}
		finally
		{
			JdbcUtils.close(cs.getConnection());
		}
	}

	/**
	 * Builds a forward map (old to new) and a reverse map (new to old) from all entries, then
	 * prints everything, a single direct mapping, or the full chain, depending on the arguments.
	 */
	private static void printMappings(Settings settings, String nsUri, boolean printAllRelatedMappings)
	{
		Map<String, String> oldNewMap	= new HashMap<String, String>();
		Map<String, String> newOldMap	= new HashMap<String, String>();
		for (Map.Entry<String, String> entry : settings.entries())
		{
			String key		= entry.getKey();
			String oldNsUri	= key.substring("com.ibm.iis.xmeta.nsuri.map.".length());
			String newNsUri	= entry.getValue();
			oldNewMap.put(oldNsUri, newNsUri);
			// If two old URIs map to the same new URI, the later entry wins here, so the reverse
			// walk follows only one of them.
			newOldMap.put(newNsUri, oldNsUri);

			if (nsUri == null)
			{
				// print all
				printMapping(oldNsUri, newNsUri);
			}
			else if (nsUri.equals(oldNsUri) && !printAllRelatedMappings)
			{
				printMapping(oldNsUri, newNsUri);
				// Stopping early leaves the maps partial, but after the loop this mode only checks
				// whether the forward map contains nsUri, which was just added.
				break;
			}
		}

		if (nsUri != null)
		{
			if(!printAllRelatedMappings)
			{
				if (!oldNewMap.containsKey(nsUri))
				{
					String msg = "No mapping found in the database for NS URI " + nsUri;
					logger_.fine(msg);
					System.out.println(msg);
				}
			}
			else
			{
				printAllRelatedNsUriMappings(nsUri, oldNewMap, newOldMap);
			}
		}
		else if (oldNewMap.size() == 0)
		{
			System.out.println("No mapping found in the database");
		}
	}

	private static void printMapping(String oldNsUri, String newNsUri)
	{
		System.out.println(oldNsUri + " : " + newNsUri);
	}

	/**
	 * Find all related mappings
	 * 
	 * @param nsUri
	 * @param oldNewMap
	 * @param newOldMap
	 */
	private static void printAllRelatedNsUriMappings(String nsUri,
			Map<String, String> oldNewMap, Map<String, String> newOldMap)
	{
		// The URI may appear as an old value, a new value, or both; the chain is printed only if
		// it appears somewhere.
		if (!oldNewMap.containsKey(nsUri) && !newOldMap.containsKey(nsUri))
		{
			String msg = "No mapping found in the database for NS URI " + nsUri;
			logger_.fine(msg);
			System.out.println(msg);
		}
		else
		{
			// search the oldest one
			String oldestNsUri = nsUri;
			// Walks back to the start of the chain, and the loop below walks forward from there.
			// For A : B and B : C, querying C walks back C, B, A, then prints A : B and B : C.
			// Both loops end only if the stored chain has no cycle, which checkExistingMapping
			// refuses to create.
			while (newOldMap.containsKey(oldestNsUri))
			{
				oldestNsUri = newOldMap.get(oldestNsUri);
			}

			while (oldNewMap.containsKey(oldestNsUri))
			{
				String mappingNsUri = oldNewMap.get(oldestNsUri);
				printMapping(oldestNsUri, mappingNsUri);
				oldestNsUri = mappingNsUri;
			}
		}
	}
	/**
	 * Verify that the mapping chain starting at newValue does not lead back to oldValue.
	 * If such a conflict is found, an InvalidParameterException will be thrown.
	 */
	private static void checkExistingMapping(Connection conn, String registrySchema, String oldValue, String newValue)
			throws InvalidUsageException, SQLException
	{

		// Rebuilds the forward map from all settings under the prefix so the chain can be followed
		// from newValue.
		Settings settings = DbOperations.getSettings(conn, registrySchema, "com.ibm.iis.xmeta.nsuri.map.");
		Map<String,String> nsUriMap = new HashMap<String,String>();
		for (Map.Entry<String, String> entry : settings.entries()) {
			String key = entry.getKey();
			String oldNsUri	= key.substring("com.ibm.iis.xmeta.nsuri.map.".length());
			String newNsUri	= entry.getValue();
			nsUriMap.put(oldNsUri, newNsUri);
		}
		
		boolean mappingExist = false; 
		StringBuilder sb = new StringBuilder(); 
		// Mapping a URI to itself counts as a conflict.
		if(oldValue.equals(newValue)) {
			mappingExist = true;
		} else if(nsUriMap.containsKey(newValue) && nsUriMap.containsValue(oldValue)) {
			String searchingUri = newValue; 
			// For existing B : C and C : A, the new mapping A : B walks B : C, then C : A, reaches
			// oldValue A, and records both steps in sb for the error message.
			while (nsUriMap.containsKey(searchingUri)) 
            { 
				String mappedNsUri = nsUriMap.get(searchingUri); 
				sb.append(DebugUtil.LINE_SEPARATOR); 
				sb.append(searchingUri).append(" : ").append(mappedNsUri); 
				if(mappedNsUri.equals(oldValue)) 
				{ 
				    mappingExist = true;  
				    break; 
				} 
				searchingUri = mappedNsUri; 
            } 
		} 
		if(mappingExist==true) { 
			// The message lists each step of the chain found, one per line, or nothing after the
			// colon when old and new are equal.
			String msg = "new NS URI mapping (" + oldValue + " : " + newValue + ") conflict with existing: " + sb.toString(); 
			logger_.fine(msg); 
			throw new InvalidParameterException(msg); 
		} 
		
	}

	public static String getModelNsUriByName(Connection conn, String registrySchema, String modelName) throws SQLException, RegistryException{
		Map<Integer, PModel>  modelsMap = DbOperations.loadModel(conn, registrySchema, true, null, modelName, false, false);
		// Returns on the first iteration, so only the first model in the map's iteration order
		// counts; an empty map gives null.
		for (Iterator it = modelsMap.values().iterator(); it.hasNext();) {
			PModel pm = (PModel)it.next();
			return pm.getModelNsUri();
		}
		return null;
	}

	/**
	 * Collects the NS URI of every model loadModel returns with no name filter; the set drops
	 * duplicate URIs.
	 */
	public static Collection<String> getActiveModel(Connection conn, String registrySchema) throws SQLException, RegistryException{
   		Collection<String> active = new HashSet<String>();
   		Map<Integer, PModel>  modelsMap = DbOperations.loadModel(conn, registrySchema, true, null, null, false, false);
		for (Iterator<PModel> it = modelsMap.values().iterator(); it.hasNext();) {
			PModel pm = it.next();
			active.add(pm.getModelNsUri());
		}
		return active;
   }
}
