package com.ibm.xmeta.datamgmt.lm.impl;

import ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.util.config.LoggingConfiguration;
import com.ibm.iis.xmeta.importexport.MatchByCaseEnum;
import com.ibm.xmeta.datamgmt.DataMgmtQueryOptions;
import com.ibm.xmeta.datamgmt.DataMgmtSetImplementedByResult;
import com.ibm.xmeta.datamgmt.IAssetIdentity;
import com.ibm.xmeta.datamgmt.IImplementedByProcessor;
import com.ibm.xmeta.datamgmt.ImplementedByRids;
import com.ibm.xmeta.datamgmt.QueryPotentialAssetsOptions;
import com.ibm.xmeta.datamgmt.impl.AbstractMetadataServiceImpl;
import com.ibm.xmeta.datamgmt.impl.MetadataManagementSupport;
import com.ibm.xmeta.datamgmt.impl.Operation;
import com.ibm.xmeta.datamgmt.lm.ILogicalModelService;
import com.ibm.xmeta.datamgmt.lm.LogicalModelIdentity;
import com.ibm.xmeta.datamgmt.utils.Messages;
import com.ibm.iis.xmeta.client.IExtensionPointProvider;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;

/**
 * Logical model service implementation.
 *
 */
public class LogicalModelServiceImpl extends AbstractMetadataServiceImpl implements ILogicalModelService {
	/**
	 * Logger.
	 */
	private static final Logger LOGGER = Logger.getLogger(LogicalModelServiceImpl.class.getName());

	/**
	 * Class names for LM assets
	 */
	private static final List<String> LM_ASSET_CLASS_NAMES = Arrays.asList(
		ASCLLogicalModelPackage.eINSTANCE.getLogicalModel().getInstanceClassName(),
		ASCLLogicalModelPackage.eINSTANCE.getEntity().getInstanceClassName(),
		ASCLLogicalModelPackage.eINSTANCE.getRelationship().getInstanceClassName(),
		ASCLLogicalModelPackage.eINSTANCE.getGeneralization().getInstanceClassName(),
		ASCLLogicalModelPackage.eINSTANCE.getDomain().getInstanceClassName(),
		ASCLLogicalModelPackage.eINSTANCE.getSubjectArea().getInstanceClassName(),
		ASCLLogicalModelPackage.eINSTANCE.getDiagram().getInstanceClassName());

	/**
	 * Constructor.
	 *
	 * @param sandboxClient - the sandbox storage
	 */
	public LogicalModelServiceImpl(ISandboxClient sandboxClient) {
		super(sandboxClient);
		// Both constructors initialise logging so that instances built either way behave the same.
		LoggingConfiguration.initialize();
	}

	/**
	 * Constructor.
	 *
	 * @param sandboxClient - the sandbox storage.
	 * @param extensionPointProvider - the extension point provider.
	 */
	public LogicalModelServiceImpl(ISandboxClient sandboxClient, IExtensionPointProvider extensionPointProvider) {
		super(sandboxClient, extensionPointProvider);
		LoggingConfiguration.initialize();
	}

	@Override
	protected void logMessage(Level level, String message) {

		// The class-name prefix identifies this service in logs shared with other metadata
		// services.
		LOGGER.log(level, "LogicalModelServiceImpl: " + message);
	}

	@Override
	protected void securityCheck(Operation operation) throws InvalidUsageException, ServiceException {

		// Check the appropriate security setting based on the type of operation being done
		String roleString = null;
		// Export and query both check the read roles. Any other operation throws before a role
		// check is made.
		switch (operation) {
			case EXPORT_OPERATION :
				roleString = "CommonMetadata.commonMetadataReadRoles";
				break;
			case QUERY_OPERATION :
				roleString = "CommonMetadata.commonMetadataReadRoles";
				break;
			case IMPORT_OPERATION :
				roleString = "CommonMetadata.commonMetadataImportRoles";
				break;
			case DELETE_OPERATION :
				roleString = "CommonMetadata.commonMetadataDeleteRoles";
				break;
			default :
				throw new ServiceException(Messages.exception_unsupported_operation);
		}

		// Security check
		MetadataManagementSupport.securityCheck(roleString);
	}

	@Override
	protected String getNsUri() {

		// This uses the same namespace URI as the processor, so the service and the processor
		// cover one set of classes.
		return LmImplementedByProcessor.LM_NS_URI;
	}

	@Override
	protected Collection<String> filterRidsBasedOnMandatoryProperties(Map<EClass, List<String>> map)
			throws ServiceException, InvalidUsageException, DataAccessException {

		return LogicalModelIdentity.filterBasedOnMandatoryProperties(sandboxClient_, map);
	}

	@Override
	protected DataMgmtQueryOptions createQueryOptions(IAssetIdentity assetIdentity, MatchByCaseEnum matchByCase)
			throws InvalidUsageException {

		DataMgmtQueryOptions queryOptions = new DataMgmtQueryOptions();
		String assetIdentityString = assetIdentity.getIdentityString();

		// This needs an identity string of at least four characters; a shorter one makes charAt
		// throw StringIndexOutOfBoundsException. Only a '*' at both index 1 and index 3 turns on
		// null-as-asterisk matching.
		if (assetIdentityString.charAt(1) == '*'
				&& assetIdentityString.charAt(3) == '*') {
			queryOptions.setTreatNullReferenceAsAsterisk(true);
		}
		queryOptions.setMatchByCase(matchByCase);
		return queryOptions;
	}

	@Override
	protected boolean isAssetValidForOperation(String ridClass, Operation operation) {

		// The operation is ignored, so each listed LM class is valid for every operation. The
		// match is on the exact instance class name, so any other class, including CM classes, is
		// rejected.
		if (LM_ASSET_CLASS_NAMES.contains(ridClass)) {
			return true;
		}
		return false;
	}
	/**
	 * <pre>
	 * Creates the "implemented by" relationships between the source assets
	 * represented by the specified RIDs and the target assets represented
	 * by their RIDs.
	 * </pre>
	 *
	 * @param implementedByRids        - the source-target RIDs representing the
	 *        "implemented by" relationship to be created.
	 * @return A DataMgmtSetImplementedByResult object with the result of the operation.
	 */
	@Override
	public DataMgmtSetImplementedByResult setImplementedByRelationship(Collection<ImplementedByRids> implementedByRids)
			throws ServiceException, DataAccessException, InvalidUsageException {
		//Do security check
		securityCheck(Operation.IMPORT_OPERATION);
		
		// Setting a relationship checks the import roles. The check runs before the try, so when
		// it fails, support_ is not released.
		try
		{
			// A new processor is made per call. Its lookup maps are static, so only the first call
			// ever builds them.
			IImplementedByProcessor processor = new LmImplementedByProcessor();
			return processor.setImplementedByRelationship(support_, implementedByRids);
		}
		finally
		{
			if(support_ != null)
				support_.release2();
		}
	}

	/**
	 * <pre>
	 * Deletes one or more "implemented by" relationships between the source
	 * assets represented by the specified RIDs and the target assets
	 * represented by their RIDs.
	 * </pre>
	 *
	 * @param implementedByRids the source-target RIDs representing the  "implemented by" to be deleted.
	 * @return A Collection of implementedByRids returned by the processor for the unset relationships.
	 */
	@Override
	public Collection<ImplementedByRids> unSetImplementedByRelationship(Collection<ImplementedByRids> implementedByRids)
			throws ServiceException, DataAccessException, InvalidUsageException {
		//Do security check
		securityCheck(Operation.IMPORT_OPERATION);
		
		// Removing relationships also checks the import roles, not the delete roles.
		try
		{
			// support_ is released in the finally block whether the processor returns normally or
			// throws.
			IImplementedByProcessor processor = new LmImplementedByProcessor();
			Collection<ImplementedByRids> implByRelUnSetRids = processor.unSetImplementedByRelationship(support_, implementedByRids);
			return implByRelUnSetRids;
		}
		finally
		{
			if(support_ != null)
				support_.release2();
		}
	}

	/**
	 * <pre>
	 * Finds all assets that are the source of "implemented by" relationships for the subset of assets targeted by targetRids.
	 * </pre>
	 *
	 * @param targetRids collection of target (implements) assets
	 * @param limitClass - optional; may be null
	 * @return A Collection of ImplementedByRids.
	 */
	@Override
	public Collection<ImplementedByRids> queryAssetsImplementedBy(Collection<String> targetRids, EClass limitClass)
			throws ServiceException, DataAccessException, InvalidUsageException {
		//Do security check
		securityCheck(Operation.QUERY_OPERATION);
		
		try
		{
			// limitClass is passed through unchanged and may be null.
			IImplementedByProcessor processor = new LmImplementedByProcessor();
			Collection<ImplementedByRids> implementedByRids = processor.queryAssetsImplementedBy(support_, targetRids, limitClass);
			return implementedByRids;
		}
		finally
		{
			if(support_ != null)
				support_.release2();
		}
	}

	/**
	 * <pre>
	 * Finds all assets that are targeted by sourceRids, which represent assets that "implements" these target assets.
	 * </pre>
	 *
	 * @param sourceRids - collection of source (implemented) assets
	 * @param limitClass - optional; may be null
	 * @return A Collection of ImplementedByRids.
	 */
	@Override
	public Collection<ImplementedByRids> queryAssetsThatImplement(Collection<String> sourceRids, EClass limitClass)
			throws ServiceException, DataAccessException, InvalidUsageException {
		//Do security check
		securityCheck(Operation.QUERY_OPERATION);
		
		try
		{
			// The same release pattern applies here: support_ is freed after each call, whatever
			// the outcome.
			IImplementedByProcessor processor = new LmImplementedByProcessor();
			Collection<ImplementedByRids> implementedByRids = processor.queryAssetsThatImplement(support_, sourceRids, limitClass);
			return implementedByRids;
		}
		finally
		{
			support_.release2();
		}	
	}

	/**
	 * <pre>
	 * Finds potential "implemented by" targets for the asset represented by the given sourceRid.
	 * This does not create any relationships.
	 * </pre>
	 *
	 * @param sourceRid - the source asset (representing the "is implemented by" end of the relationship being set)
	 * @param options - the options used to find potential assets.
	 * @return list of asset RIDs representing potential assets for implementation.
	 */
	@Override
	public Collection<String> queryPotentialTargetAssets(String sourceRid, QueryPotentialAssetsOptions options)
			throws ServiceException, DataAccessException, InvalidUsageException {
		//Do security check
		securityCheck(Operation.QUERY_OPERATION);
		
		try
		{
			// This only looks up candidate targets. No relationship is created, yet support_ is
			// still released afterwards.
			IImplementedByProcessor processor = new LmImplementedByProcessor();
			Collection<String> targetRids = processor.queryPotentialTargets(support_, sourceRid, options);
			return targetRids;
		}
		finally
		{
			if(support_ != null)
				support_.release2();
		}
	}
	/**
	 * Query the implemented by status of the given sourceRid/targetRid.
	 *
	 * @param sourceTargetRids structure containing the source/target RIDs representing the implemented relationship whose status is being queried.
	 * @return status object.
	 */
	public DataMgmtSetImplementedByResult queryImplementedByStatus(ImplementedByRids sourceTargetRids)
			throws ServiceException, DataAccessException, InvalidUsageException
	{
		//Do security check
		securityCheck(Operation.QUERY_OPERATION);
		
		try
		{
			// Status lookup is a read, so it checks the query roles, unlike
			// setImplementedByRelationship, which checks the import roles.
			IImplementedByProcessor processor = new LmImplementedByProcessor();
			return processor.queryImplementedByStatus(support_, sourceTargetRids);
		}
		finally
		{
			if(support_ != null)
				support_.release2();
		}
	}	

}
