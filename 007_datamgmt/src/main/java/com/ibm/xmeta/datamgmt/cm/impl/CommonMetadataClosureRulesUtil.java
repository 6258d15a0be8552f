package com.ibm.xmeta.datamgmt.cm.impl;

import ASCLCustomAttribute.ASCLCustomAttributePackage;
import com.ibm.iis.xmeta.client.SandboxClientOptions;

import ASCLModel.ASCLModelPackage;

import com.ibm.iis.xmeta.client.IReadOnlySandboxClient;
import com.ibm.iis.xmeta.client.SandboxClientFactory;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.datamgmt.impl.MetadataManagementSupport;
import com.ibm.xmeta.datamgmt.utils.Messages;
import com.ibm.xmeta.exception.InvalidObjectException;
import com.ibm.iis.xmeta.client.IExtensionPointProvider;
import com.ibm.xmeta.sdk.common.ModelArtifactNameGenerator;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.InverseReferenceRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.osgi.util.NLS;

/**
 * Builds the closure rules for the common model and applies the annotation, contact assignment and
 * data connection options to them.
 */
public class CommonMetadataClosureRulesUtil {
	
	private static final String ANNOTATIONS_CONTACT_ASSIGNMENTS_CLOSURE_RULE_OBJECT_NAME = "CommonObject";
	
	private static final String DATA_CONNECTIONS_CLOSURE_RULE_OBJECT_NAME = "DataGroup";
	
	private static final String ANNOTATIONS_CLOSURE_RULE_REFERENCE_NAME = "has_Annotation";
	
	private static final String CONTACT_ASSIGNMENTS_CLOSURE_RULE_REFERENCE_NAME = "has_ContactAssignment";
	
	private static final String DATA_CONNECTIONS_CLOSURE_RULE_REFERENCE_NAME = "importedVia_DataConnection";
	
	private static final String CUSTOM_ATTRIBUTE_VALSET_CLOSURE_RULE_OBJECT_NAME = "CustomAttributeValSet";
	
	private static final String CUSTOM_ATTRIBUTE_VALSET_CLOSURE_RULE_REFERENCE_NAME = "of_Object";
	
	private static final String RESOURCE_LOCATION = "/resources/";
	
	private static final String ASCL_MODEL_3_0_FILE_NAME = "ASCLModel_3.0.xmetaimportexport";
	
	private static final String ASCL_BI_MODEL_1_0_FILE_NAME = "ASCLBI_1.0.xmetaimportexport";
	
	private static final String CA_NSURI = "http:///2.0/ASCLCustomAttribute.ecore";

	
	/**
	 * Loads the closure rules for a namespace from a bundled resource file rather than from the
	 * registry. A null nsUri fails on the first equals call.
	 */
	public static AssetClosureRules getAssetClosureRulesFor8_1_2(boolean excludeAnnotations, boolean includeContactAssignments, boolean includeDataConnections, String nsUri) throws EmfUtilityException, ServiceException, InvalidObjectException {
		AssetClosureRules assetClosureRules = null;
		String fileName = null;
		
		// The 4.0 model namespace is served by the 3.0 rule file, and the BI namespace by the BI
		// 1.0 file. Any other namespace is rejected.
		if (nsUri.equals("http:///4.0/ASCLModel.ecore")) {
		    fileName = RESOURCE_LOCATION + ASCL_MODEL_3_0_FILE_NAME ;
		} else if (nsUri.equals("http:///ASCLModel/3.0/ASCLBI.ecore")) {
		    fileName = RESOURCE_LOCATION + ASCL_BI_MODEL_1_0_FILE_NAME ;
		} else {
		    throw new ServiceException(NLS.bind(Messages.exception_invalid_nsUri, nsUri));
		}
		
		byte[] data = MetadataManagementSupport.readByteArrayFromResource(fileName);
		List<EObject> eObjects = XMetaUtils.convertXmiToEObjects(data);
		// The resource must hold exactly one root object, and that object must be an
		// AssetClosureRules; zero objects or several both fail.
		if ((eObjects == null) || (eObjects.size() != 1)) {
			throw new ServiceException(NLS.bind(Messages.exception_load_closure_rules,fileName));
		} else {
			EObject obj = eObjects.get(0);
			if (!(obj instanceof AssetClosureRules)) {
				throw new ServiceException(NLS.bind(Messages.exception_invalid_closure, obj, fileName));
			}
			
			assetClosureRules = (AssetClosureRules)obj;
			
			// Set closure rules based on user options
			setClosureRulesBasedOnOptions(assetClosureRules, excludeAnnotations, includeContactAssignments,
					includeDataConnections);
		}
		return assetClosureRules;
	}

	
	/**
	 * Update the given closure rules based on user options
	 * @param assetClosureRules
	 * @param excludeAnnotations
	 * @param includeContactAssignments
	 * @param includeDataConnections
	 * @throws InvalidObjectException
	 */
	private static void setClosureRulesBasedOnOptions(AssetClosureRules assetClosureRules,
			boolean excludeAnnotations, boolean includeContactAssignments,
			boolean includeDataConnections) throws InvalidObjectException {
		
		ForwardReferenceRule forwardRefRule = null;
		//Find the closure rule for Annotations of CommonObject and update it
		//based on user request
		if (!findAndSetAssetClosureRule(assetClosureRules, 
				ANNOTATIONS_CONTACT_ASSIGNMENTS_CLOSURE_RULE_OBJECT_NAME, 
				ANNOTATIONS_CLOSURE_RULE_REFERENCE_NAME, !excludeAnnotations)) {
			//If closure rule is not found and user chose to exclude annotations
			//then, construct the closure rule and add it to assetclosurerule.
			if (excludeAnnotations) {
				forwardRefRule = constructAnnotaionsForwardReferenceRule();
				assetClosureRules.getForwardReferenceRules().add(forwardRefRule);
			}
		}
		//Find the closure rule for ContactAssignments of CommonObject
		//and update it based on user request
		if (!findAndSetAssetClosureRule(assetClosureRules, 
				ANNOTATIONS_CONTACT_ASSIGNMENTS_CLOSURE_RULE_OBJECT_NAME, 
				CONTACT_ASSIGNMENTS_CLOSURE_RULE_REFERENCE_NAME, includeContactAssignments)) {
			// A missing rule is added only to include; when the option is off, nothing is added.
			if (includeContactAssignments) {
				forwardRefRule = constructContactAssignmentsForwardReferenceRule();
				assetClosureRules.getForwardReferenceRules().add(forwardRefRule);
			}
		}
		//Find the closure rule for DataConnections of DataGroup
		//and update it based on user request
		if (!findAndSetAssetClosureRule(assetClosureRules, 
				DATA_CONNECTIONS_CLOSURE_RULE_OBJECT_NAME, 
				DATA_CONNECTIONS_CLOSURE_RULE_REFERENCE_NAME, includeDataConnections)) {
			if (includeDataConnections) {
				forwardRefRule = constructDataConnectionsForwardReferenceRule();
				assetClosureRules.getForwardReferenceRules().add(forwardRefRule);
			}
		}
	}	
		
	/**
	 * Retrieve the closure rules for the namespace, apply the user options and
	 * merge them into a single AssetClosureRules.
	 * @param support
	 * @param excludeAnnotations
	 * @param includeContactAssignments
	 * @param includeDataConnections
	 * @param nsUri
	 * @return the merged closure rules
	 * @throws EmfUtilityException
	 * @throws DataAccessException
	 * @throws InvalidUsageException
	 * @throws ServiceException 
	 */
	public static AssetClosureRules getAssetClosureRules(MetadataManagementSupport support,
			boolean excludeAnnotations, boolean includeContactAssignments,
			boolean includeDataConnections, String nsUri)
			throws EmfUtilityException, DataAccessException,
			InvalidUsageException, ServiceException {
		AssetClosureRules returnAssetClosureRule = null;
		AssetClosureRules assetClosureRules = null;
		//Retrieve closure rules list from IMR based namespace
		ArrayList<EObject> rulesList = retrieveClosureRules(support, nsUri);
		// An empty list is rejected here, so returnAssetClosureRule is never null after the loop.
		if (rulesList.size() < 1) {
			throw new ServiceException(Messages.exception_default_rules_not_found);
		}
		
		for (EObject obj : rulesList) {
			if (!(obj instanceof AssetClosureRules)) {
				throw new InvalidObjectException(AssetClosureRules.class.getSimpleName(), obj.getClass().getName());
			}

			//Get the first closure rule from list and set it to returnAssetClosureRule
			assetClosureRules = (AssetClosureRules) obj;
			// Options are applied to every rule set before merging, so the rules copied from later
			// sets already carry the user's choices.
			setClosureRulesBasedOnOptions(assetClosureRules, excludeAnnotations, includeContactAssignments,
					includeDataConnections);
			// The first rule set becomes the result and is changed in place; later sets only add
			// their forward rules, plus their inverse rules when they have any.
			if(returnAssetClosureRule != null) {
				//Add rest of rules to the returnAssetClosureRule
				returnAssetClosureRule.getForwardReferenceRules().addAll(assetClosureRules.getForwardReferenceRules());
				if (assetClosureRules.getInverseReferenceRules() != null && assetClosureRules.getInverseReferenceRules().size() > 0) {
					returnAssetClosureRule.getInverseReferenceRules().addAll(assetClosureRules.getInverseReferenceRules());
				}
			} else {
				returnAssetClosureRule = assetClosureRules;
			}
		}

		//Add inverse reference rule
		returnAssetClosureRule.getInverseReferenceRules().add(constructInverseReferenceRule());
		
		return returnAssetClosureRule;
	}

	
	/**
	 * Retrieve all the closure rules from IMR based on namespace
	 * @param support
	 * @param nsUri
	 * @return the retrieved closure rules
	 * @throws InvalidUsageException
	 * @throws ServiceException
	 * @throws DataAccessException
	 * @throws EmfUtilityException
	 */
	private static ArrayList<EObject> retrieveClosureRules(
			MetadataManagementSupport support, String nsUri)
			throws InvalidUsageException, ServiceException, DataAccessException, EmfUtilityException {
		IReadOnlySandboxClient registryClient = null;
		try {
			ArrayList<EObject> rulesList = new ArrayList<EObject>();
			registryClient = createModelRegistryClient(support.getExtensionPointProvider());
			String artifactName = ModelArtifactNameGenerator.getDefaultAssetClosureName();
			support.retrieveAllModelRules(registryClient, artifactName, rulesList, nsUri);
			//Retrieve closure rules for CA schema 2.0
			if(!nsUri.equals(CA_NSURI)) {
				support.retrieveModelRules(registryClient, artifactName, rulesList, CA_NSURI);	
		    }
			return rulesList;
		} finally {
			// The client is released even when retrieval throws.
			if (registryClient != null) {
				registryClient.release();
			}
		}
	}

	/**
	 * Get the model registry client based on user supplied extension point.
	 * @param extensionPointProvider
	 * @return the model registry client
	 * @throws ServiceException 
	 * @throws InvalidUsageException 
	 */
	private static IReadOnlySandboxClient createModelRegistryClient(IExtensionPointProvider extensionPointProvider) throws ServiceException, InvalidUsageException {
		// Without an extension point provider, the factory's default client is used.
		if(extensionPointProvider != null) {
			return SandboxClientFactory.createReadOnlySandboxClient(new SandboxClientOptions(extensionPointProvider));
		}
		return SandboxClientFactory.createReadOnlySandboxClient(null);
	}


	/**
	 * Creates forwardReferenceRule for has_ContactAssignment with target action to INCLUDE
	 * @return ForwardReferenceRule with target action to INCLUDE
	 * @throws InvalidObjectException 
	 */
	private static ForwardReferenceRule constructContactAssignmentsForwardReferenceRule() throws InvalidObjectException {
		EReference newEref = null;
		List<?> eClassifiers = ASCLModelPackage.eINSTANCE.getEClassifiers();
		// The name match ignores case, and if several references match, the last one found is
		// kept.
		for(Object eObj : eClassifiers) {
			if((eObj instanceof EClass) && ((EClass)eObj).getName().equalsIgnoreCase("CommonObject")) {
				List<EReference> refs = ((EClass)eObj).getEReferences();
				for(EReference eRef : refs) {
					if(eRef.getName().equalsIgnoreCase("has_ContactAssignment")) {
						newEref = eRef;
					}
				}
			}
		}
		// Fails when the model has no such reference, instead of building a rule with no
		// reference.
		if(newEref == null) {
			throw new InvalidObjectException("EReference", "null");
		}
		
		ForwardReferenceRule forwardRefRule = XMetaImportExportFactory.eINSTANCE.createForwardReferenceRule();
		forwardRefRule.setEReference(newEref);
		
		forwardRefRule.setTargetObjectAction(ClosureAction.INCLUDE);
		return forwardRefRule;
	}

	
	/**
	 * Creates forwardReferenceRule for importedVia_DataConnection with target action to INCLUDE
	 * @return forwardReferenceRule for 'importedVia_DataConnection' relationship with target action 
	 * to include
	 * @throws InvalidObjectException 
	 */
	private static ForwardReferenceRule constructDataConnectionsForwardReferenceRule() throws InvalidObjectException {
		EReference newEref = null;
		List<?> eClassifiers = ASCLModelPackage.eINSTANCE.getEClassifiers();
		for(Object eObj : eClassifiers) {
			if((eObj instanceof EClass) && ((EClass)eObj).getName().equalsIgnoreCase("DataGroup")) {
				List<EReference> refs = ((EClass)eObj).getEReferences();
				for(EReference eRef : refs) {
					if(eRef.getName().equalsIgnoreCase("importedVia_DataConnection")) {
						newEref = eRef;
					}
				}
			}
		}
		if(newEref == null) {
			throw new InvalidObjectException("EReference", "null");
		}
		
		ForwardReferenceRule forwardRefRule = XMetaImportExportFactory.eINSTANCE.createForwardReferenceRule();
		forwardRefRule.setEReference(newEref);
		
		forwardRefRule.setTargetObjectAction(ClosureAction.INCLUDE);
		return forwardRefRule;
	}

	
	/**
	 * Find and set the user requested closure rule.
	 * From the closureRules find the closure rule that matches both objectName and referenceName
	 * If the rule is found, set the rule action according to what is requested by the user.
	 * @param assetClosureRules
	 * @param objectName
	 * @param referenceName
	 * @param isUserSetRule
	 * @return true if a matching rule was found
	 * @throws InvalidObjectException 
	 */
	private static boolean findAndSetAssetClosureRule(
			AssetClosureRules assetClosureRules, String objectName,
			String referenceName, boolean isUserSetRule) throws InvalidObjectException {
		ForwardReferenceRule forwardRule;
		EReference eRef;
		List<?> forwardRefList = assetClosureRules.getForwardReferenceRules();
		boolean foundClosureRule = false;
		
		// The name match here is case-sensitive, unlike the construct methods. Only the first
		// matching rule is changed.
		for(Object forwardRefObj : forwardRefList) {
			if(forwardRefObj instanceof ForwardReferenceRule) {
				forwardRule = (ForwardReferenceRule)forwardRefObj;
				eRef = forwardRule.getEReference();
				if(eRef.getEContainingClass().getName().equals(objectName)) {
					if(eRef.getName().equals(referenceName)) {
						// When the option is off, only a rule whose action value is 2, or whose
						// reference is a containment, becomes EXCLUDE. Other actions are left as
						// loaded.
						if(!isUserSetRule) {
							boolean isContainment = forwardRule.getEReference().isContainment();
							//if options are false and if closure rule is '2' or containment, set to EXCLUDE
							if(forwardRule.getTargetObjectAction().getValue() == ClosureAction.INCLUDE_VALUE ||
									isContainment) {
								forwardRule.setTargetObjectAction(ClosureAction.EXCLUDE);
							}
						} else {
							// When the option is on, only action value 3 becomes INCLUDE; other
							// actions stay.
							if(forwardRule.getTargetObjectAction().getValue() == ClosureAction.EXCLUDE_VALUE) {
								forwardRule.setTargetObjectAction(ClosureAction.INCLUDE);
							}
						}
						//Rule is found, no need to process further iterations
						foundClosureRule = true;
						break;
					}
				}
			} else {
				// A non-ForwardReferenceRule entry fails the call only if it comes before the
				// match, because the loop stops at the first match.
				throw new InvalidObjectException("ForwardReferenceRule", forwardRefObj.getClass().getName());
			}
		}
		return foundClosureRule;
	}

	
	/**
	 * Creates forwardReferenceRule for has_Annotation with target action to EXCLUDE
	 * @return forwardReferenceRule with target action set to EXCLUDE
	 * @throws InvalidObjectException 
	 */
	private static ForwardReferenceRule constructAnnotaionsForwardReferenceRule() throws InvalidObjectException {
		EReference newEref = null;
		List<?> eClassifiers = ASCLModelPackage.eINSTANCE.getEClassifiers();
		for(Object eObj : eClassifiers) {
			if((eObj instanceof EClass) && ((EClass)eObj).getName().equalsIgnoreCase("CommonObject")) {
				List<EReference> refs = ((EClass)eObj).getEReferences();
				for(EReference eRef : refs) {
					if(eRef.getName().equalsIgnoreCase("has_Annotation")) {
						newEref = eRef;
					}
				}
			}
		}
		if(newEref == null) {
			throw new InvalidObjectException("EReference", "null");
		}
		
		ForwardReferenceRule forwardRefRule = XMetaImportExportFactory.eINSTANCE.createForwardReferenceRule();
		forwardRefRule.setEReference(newEref);
		
		forwardRefRule.setTargetObjectAction(ClosureAction.EXCLUDE);
		return forwardRefRule;		
	}


	/**
	 * Creates inverseReferenceRule for of_Object with source action to INCLUDE
	 * @return inverseReferenceRule with source action to INCLUDE
	 * @throws InvalidObjectException 
	 */
	private static InverseReferenceRule constructInverseReferenceRule() throws InvalidObjectException {
		EReference newEref = null;
		// The rule is created before the search, and its EClass is set to each
		// CustomAttributeValSet class that matches. It is still discarded if no of_Object
		// reference is found.
		List<?> eClassifiers = ASCLCustomAttributePackage.eINSTANCE.getEClassifiers();
		InverseReferenceRule inverseRule = XMetaImportExportFactory.eINSTANCE.createInverseReferenceRule();
		
		for(Object eObj : eClassifiers) {
			if((eObj instanceof EClass) && ((EClass)eObj).getName().equalsIgnoreCase(CUSTOM_ATTRIBUTE_VALSET_CLOSURE_RULE_OBJECT_NAME)) {
				List<EReference> refs = ((EClass)eObj).getEReferences();
				inverseRule.setEClass((EClass)eObj);
				for(EReference eRef : refs) {
					if(eRef.getName().equalsIgnoreCase(CUSTOM_ATTRIBUTE_VALSET_CLOSURE_RULE_REFERENCE_NAME)) {
						newEref = eRef;
					}
				}
			}
		}
		if(newEref == null) {
			throw new InvalidObjectException("EReference", "null");
		}
		
		inverseRule.setEReference(newEref);
		
		inverseRule.setSourceObjectAction(ClosureAction.INCLUDE);
		return inverseRule;	
	}

	
}
