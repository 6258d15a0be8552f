package com.ibm.xmeta.pm.orm.impl;

import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.PackageDependencyException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.deploy.ModelConverter;
import com.ibm.xmeta.deploy.ModelDependencySorter;
import com.ibm.xmeta.emf.util.PackageDependency;
import com.ibm.xmeta.pm.orm.impl.db.DbOperations;
import com.ibm.xmeta.pm.orm.impl.db.PClass;
import com.ibm.xmeta.pm.orm.impl.db.PModel;
import com.ibm.xmeta.pm.orm.impl.db.def.DdlOptions;
import com.ibm.xmeta.sdk.common.DatabaseType;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EPackage;

/**
 * Compatibility MANAGED model deriver.
 */
@SuppressWarnings("deprecation")
public final class CompatHelper {
	/** logging tracer handle */
	private static final Logger logger_ = Logger.getLogger(CompatHelper.class.getName());

	/**
	 * Prevent instantiation
	 */
	private CompatHelper() {
		// prevent instantiation
	}

	/**
	 * Derive deployed models in compatibility repository.
	 * @param conn database connection
	 * @param dbType database type
	 * @return a collection of models
	 * @throws SQLException SQL error during derivation
	 * @throws ServiceException error during derivation
	 */
	public static Collection<PModel> deriveDeployed(Connection conn, DatabaseType dbType)
	throws SQLException, ServiceException {
		// load deployed models from MANAGED model
		Collection<String> xmls = DbOperations.loadCompatEPackageXml(conn);
		logger_.info("Processing " + xmls.size() + " models in repository...");

		// convert model xml to Ecore formats
		Map<String, EPackage> pkgsByNsUri = new HashMap<String, EPackage>();
		for (String xml : xmls) {
			try {
				// convert the serialized string to EPackage
				EPackage epkg = XMetaUtils.convertXmiToEPackageAndResolve(null, xml.getBytes("UTF-8"));
				// Keyed by namespace URI, so a later package with the same URI replaces an earlier
				// one.
				pkgsByNsUri.put(epkg.getNsURI(), epkg);
			} catch (UnsupportedEncodingException e) {
				logger_.log(Level.WARNING, "Unexpected model content: " + xml, e);
				throw new ServiceException("Compatibility initialization failed");
			} catch (EmfUtilityException e) {
				logger_.log(Level.WARNING, "Unexpected model content: " + xml, e);
				throw new ServiceException("Compatibility initialization failed");
			}
		}

		// create translators and derive dependencies
		Map<String, PModel> modelsByNsUri = new HashMap<String, PModel>();
		for (EPackage epkg : pkgsByNsUri.values()) {
			PModel pmodel = new PModel(epkg, null);
			// derive dependencies
			try {
				Collection<EPackage> deps = PackageDependency.getDependentPackages(epkg);
				// A null result is treated as having no dependencies.
				if (deps != null) {
					for (EPackage dep : deps) {
						pmodel.addDependencyNsUri(dep.getNsURI());
					}
				}
			} catch (PackageDependencyException e) {
				throw new ServiceException("Dependency derivation error for "
						+ epkg.getNsURI(), e);
			}
			modelsByNsUri.put(epkg.getNsURI(), pmodel);
		}

		// convert models to properly ordered models
		PModel[] models = new PModel[modelsByNsUri.size()];
		int i = 0;
		for (PModel model : modelsByNsUri.values()) {
			models[i ++] = model;
		}

		// sort in dependency order
		models = ModelDependencySorter.getDeployOrder(models, modelsByNsUri);
		// Arrays.asList gives a fixed-size list backed by the sorted array.
		List<PModel> listModels = Arrays.asList(models);

		// derive persistent classes
		logger_.info("Generating model mappings for legacy repository...");
		DdlOptions ddlOptions = new DdlOptions();
		Map<String, PClass> classMappings = new HashMap<String, PClass>();
		try {
			// convert the models
			ModelConverter mc = new ModelConverter(ddlOptions, dbType, classMappings);
			// False keeps database unique constraints in the conversion.
			boolean ignoreDbUniqueConstraints = false;
			mc.convert(listModels, ignoreDbUniqueConstraints);
		} catch (InvalidUsageException e) {
			logger_.log(Level.WARNING, "Error converting models", e);
			throw new ServiceException("Compatibility initialization failed", e);
		}

		return listModels;
	}
}
