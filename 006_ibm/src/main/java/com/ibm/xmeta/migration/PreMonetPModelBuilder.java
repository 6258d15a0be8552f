/*
 * Assembles the models needed for migration from configuration jars and, when a connection is
 * given, from the database. build() reads PModels from the OJB configuration jar and overlays
 * database view names from the view-mapping jar onto their class mappings. It then loads the
 * database models, orders them and converts them in place through DeployerUtils. Call build()
 * before the getters: until then they return an empty map, an empty list and empty settings.
 */
package com.ibm.xmeta.migration;

import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.MigrationException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.util.Settings;
import com.ibm.xmeta.deploy.DeployContext;
import com.ibm.xmeta.deploy.DeployerUtils;
import com.ibm.xmeta.pm.orm.impl.db.PClass;
import com.ibm.xmeta.pm.orm.impl.db.PModel;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class PreMonetPModelBuilder 
{
	private final static Logger logger_ = Logger.getLogger(PreMonetPModelBuilder.class.getName());

	/**
	 * Replaced wholesale by build() with the map parsed from the OJB jar.
	 */
	private HashMap<String, PModel> namePModelMapFromFiles_ = new HashMap<String, PModel>();
	private List<PModel> pModelsFromDB_ = new ArrayList<PModel>();
	
	private String ojbConfFile_ = null;
	private String xmetaConfFile_ = null;
	private String schemaName_ = null;
	private Connection conn_ = null;
	private DeployContext context_ = null;
	
	/**
	 * Filled by PreMonetUtil.getOrderedPModels with nsURI remappings; it stays empty when there is
	 * no connection.
	 */
	private Settings settings_ = new Settings();

	/**
	 * conn may be null, in which case build() skips every database step.
	 */
	public PreMonetPModelBuilder(String ojbConfFile, String xmetaConfFile,
			Connection conn, String schemaName, DeployContext context)
	{
		this.ojbConfFile_ = ojbConfFile;
		this.schemaName_ = schemaName;
		this.xmetaConfFile_ = xmetaConfFile;
		this.conn_ = conn;
		this.context_ = context;
	}

	public void build() throws InvalidUsageException, ServiceException
	{
		logger_.info("Reading mappings from " + ojbConfFile_ + "......");
		namePModelMapFromFiles_ = PreMonetUtil.getPModelsMap(ojbConfFile_);
		logger_.info("Reading mappings from " + xmetaConfFile_ + "......");
		
		// Outer key is a package nsURI; the inner map goes from EClass name to view name.
		HashMap<String, HashMap<String, String>> modelClassViewMap = PreMonetUtil.getClassViewMapping(xmetaConfFile_); 
		Collection<PModel> pModels = namePModelMapFromFiles_.values();

		for(PModel pm : pModels)
		{
			String nsUri = pm.getModelNsUri();
			HashMap<String, String> classView = modelClassViewMap.get(nsUri);
			// Models whose nsURI has no entry in the view mapping keep their class mappings
			// untouched.
			if(classView == null) continue;

			List<PClass> pClasses = pm.getClassMappings();
			for(PClass pc : pClasses)
			{
				String eClassName = pc.getEClassName();
				String viewName = classView.get(eClassName);

				// The schema is set only together with a view name, so every overridden class
				// points at schemaName_ while other classes keep what the OJB jar gave them.
				if(viewName != null)
				{
					pc.setDbViewName(viewName);
					pc.setDbViewSchema(schemaName_);
				}
			}
		}
		
		if(this.conn_ != null )
		{
			try 
			{
				logger_.info("Loading PModels from database ......");
				this.pModelsFromDB_ = PreMonetDBOperations.loadPModels(conn_);
			} 
			catch (SQLException e) 
			{
				String msg = "Failed to load model from database";
				// Wraps the SQL cause so the caller gets a migration failure with the original
				// error attached.
				throw new MigrationException(msg, e);
			}
			catch (EmfUtilityException e)
			{
				String msg = "Failed to load model from database";
				throw new MigrationException(msg, e);
			}
			
			// The reordered list may hold a rebuilt base package in place of the stored one, and
			// any such swap is recorded in settings_ before conversion runs.
			this.pModelsFromDB_ = PreMonetUtil.getOrderedPModels(
					this.pModelsFromDB_, this.settings_);
			
			// Passed empty to convertModels; nothing in this class reads it afterwards.
			Map<String, PClass> classMappings = new HashMap<String, PClass>();
			
			logger_.info("Convert PModels......");
			//convert the models loaded from the database
			DeployerUtils.convertModels(pModelsFromDB_, context_, classMappings, false);
		}
		else
		{
			// Without a connection, pModelsFromDB_ keeps its initial empty list.
			logger_.info("Connection is null");
		}
	}

	public List<PModel> getPModelsFromDB() 
	{
		return pModelsFromDB_;
	}

	public HashMap<String, PModel> getPModelsFromFiles() 
	{
		return this.namePModelMapFromFiles_;
	}

	public Settings getNsUriMappings()
	{
		return this.settings_;
	}
}
