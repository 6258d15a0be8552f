package com.ibm.xmeta.emf.xmetaecore.impl;

import com.melreza.xmeta.emf.util.XMetaAnnotationUtils;
import com.melreza.xmeta.exception.VersionInfoNotAvailableException;
import com.ibm.xmeta.emf.xmetaecore.IXMetaEAttribute;
import com.ibm.xmeta.emf.xmetaecore.IXMetaEClass;
import com.ibm.xmeta.emf.xmetaecore.IXMetaEEnum;
import com.ibm.xmeta.emf.xmetaecore.IXMetaEPackage;
import com.ibm.xmeta.emf.xmetaecore.IXMetaEPackageValidator;
import com.ibm.xmeta.emf.xmetaecore.IXMetaEcoreFactory;
import com.ibm.xmeta.emf.xmetaecore.IXMetaEcoreValidatorFactory;
import com.ibm.xmeta.emf.xmetaecore.util.XMetaEcoreUtil;
import com.ibm.xmeta.exception.xmetaecore.LockingRootAppliedException;
import com.ibm.xmeta.exception.xmetaecore.PackageException;
import com.ibm.xmeta.exception.xmetaecore.PackageNsURISchemeException;
import com.ibm.xmeta.exception.xmetaecore.RidPartDuplicateException;
import com.ibm.xmeta.exception.xmetaecore.RootOfLockingException;
import com.ibm.xmeta.exception.xmetaecore.RootOfLockingLockedByRootAppliedException;
import com.ibm.xmeta.model.XMetaAnnotation.Annotation;
import com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet;
import com.ibm.xmeta.model.XMetaAnnotation.XMetaAnnotationFactory;
import com.ibm.xmeta.model.XMetaAnnotation.impl.XMetaAnnotationFactoryImpl;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClassClosureRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportFactory;
import com.ibm.xmeta.util.version.XMetaVersion;
import com.ibm.xmeta.util.version.XMetaVersionNumber;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.resource.Resource;

public class XMetaEPackageImpl extends XMetaEModelElementImpl implements IXMetaEPackage 
{
	public static final String EANNOTATION_AUTHORING_TOOL = "authoringTool"; //$NON-NLS-1$

	public static final String EANNOTATION_AUTHORING_TOOL_VERSION = "authoringToolVersion"; //$NON-NLS-1$

	public static final String EANNOTATION_MAJOR_VERSION = "majorVersion"; //$NON-NLS-1$

	public static final String EANNOTATION_MINOR_VERSION = "minorVersion"; //$NON-NLS-1$

	public static final String EANNOTATION_MODEL_TYPE = "modelType"; //$NON-NLS-1$

	public static final String EANNOTATION_HIDDEN = "hidden"; //$NON-NLS-1$

	public static final String EANNOTATION_REQUIRED = "required"; //$NON-NLS-1$

	public static final String EANNOTATION_SYSTEM = "system"; //$NON-NLS-1$

	public static final String EANNOTATION_RID_PART = "ridPart"; //$NON-NLS-1$

	public static final String EANNOTATION_BASE_PACKAGE = "basePackage"; //$NON-NLS-1$

	public static final String EANNOTATION_GENERATE_SCHEMA = "generateSchema"; //$NON-NLS-1$

	public static final String EANNOTATION_UPDATE_MODEL_API_SOURCE = "updateModelAPISource"; //$NON-NLS-1$

	public static final String EANNOTATION_COPYRIGHT = "copyright"; //$NON-NLS-1$

	public static final String EANNOTATION_REFERENCES_ORDERED_DEFAULT = "referencesOrderedDefault"; //$NON-NLS-1$

	public static final String EANNOTATION_IDENTIFIES_DEFAULTS = "identifiesDefaults"; //$NON-NLS-1$

	public static final String EANNOTATION_IMPACT_ANALYSIS_DEFAULTS = "impactAnalysisDefaults"; //$NON-NLS-1$

	public static final String EANNOTATION_IMPORT_EXPORT_DEFAULTS = "importExportDefaults"; //$NON-NLS-1$

	public static final String EANNOTATION_STANDARD_ECORE = "standardEcore"; //$NON-NLS-1$

	private static final String XMETA_ECORE_VERSION = "2.0"; //$NON-NLS-1$

	private static final XMetaImportExportFactory IMPORT_EXPORT_FACTORY = XMetaImportExportFactory.eINSTANCE;
	
	private EPackage ePackage_ = null;
	private IXMetaEcoreFactory xMetaEcoreFactory_;
	private IXMetaEcoreValidatorFactory xMetaEcoreValidatorFactory_;
	private IXMetaEClass xMetaEClass_;
	private EList xMetaEClasses_;
	private EList xMetaEEnums_;
	private EMap annotationSets_;
	private EList identityDefinitionSets_;
	private AssetClosureRules assetClosureRules_;
	private XMetaAnnotationFactory xMetaAnnotationFactory_;
	private Annotation assetClosureContainment_;
	private Annotation assetClosureSimpleReference_;
	private Annotation assetClosureMandatory_;
	
	public static final String NAMESPACE_URI_PREFIX = "http:///"; //$NON-NLS-1$
	public static final String ECORE_FILE_EXTENSION = "ecore"; //$NON-NLS-1$
	public static final String EANNOTATION_NSURI_XMETA_ORIGINAL = "nsURIXMetaOriginal"; //$NON-NLS-1$
	public static final String EANNOTATION_NSURI = "nsURI"; //$NON-NLS-1$
	public static final String EANNOTATION_ASSET_CLOSURE_CONTAINMENT = "assetClosureContainment"; //$NON-NLS-1$
	public static final String EANNOTATION_ASSET_CLOSURE_SIMPLE_REFERENCE = "assetClosureSimpleReference"; //$NON-NLS-1$
	public static final String EANNOTATION_ASSET_CLOSURE_MANDATORY = "assetClosureMandatory"; //$NON-NLS-1$
	public static final String EANNOTATION_MDSDK_VERSION = "mdsdkVersion"; //$NON-NLS-1$
	public static final String ASSET_CLOSURE_INCLUDE = "include"; //$NON-NLS-1$
	public static final String ASSET_CLOSURE_EXCLUDE = "exclude"; //$NON-NLS-1$
	public static final String ASSET_CLOSURE_LINKPOINT = "linkpoint"; //$NON-NLS-1$
	public static final String ASSET_CLOSURE_DEFAULT = "default"; //$NON-NLS-1$
    public static final String ASSET_CLOSURE = "assetClosure"; //$NON-NLS-1$
    
	/**
	 * Default copyright text used when no copyright annotation is set.
	 */
	public static final String DEFAULT_COPYRIGHT = "Example Corp. Confidential, OCO Source Materials, (c) Copyright Example Corp. 2006, 2007"; //$NON-NLS-1$

	/**
	 * Create an XMetaEPackage from an EPackage
	 * @param ePackage
	 */
	public XMetaEPackageImpl(EPackage ePackage)
	{
		super(ePackage);
		ePackage_ = ePackage;
		this.xMetaEcoreFactory_ = IXMetaEcoreFactory.eINSTANCE; 
    	this.xMetaEcoreValidatorFactory_ = IXMetaEcoreValidatorFactory.eINSTANCE;
    	this.xMetaEClasses_ = new BasicEList();
    	this.xMetaEEnums_ = new BasicEList();
    	this.annotationSets_ = new BasicEMap();
    	this.identityDefinitionSets_ = new BasicEList();
    	this.xMetaAnnotationFactory_ = new XMetaAnnotationFactoryImpl();
	}


	/**
	 * Create an XMetaEPackage from an EPackage and a list of annotations
	 * @param ePackage
	 * @param annotationSets
	 */
	public XMetaEPackageImpl(EPackage ePackage, EList annotationSets)
	{
		super(ePackage);
		ePackage_ = ePackage;
		this.xMetaEcoreFactory_ = IXMetaEcoreFactory.eINSTANCE; 
    	this.xMetaEcoreValidatorFactory_ = IXMetaEcoreValidatorFactory.eINSTANCE;
    	this.xMetaEClasses_ = new BasicEList();
    	this.xMetaEEnums_ = new BasicEList();
    	this.annotationSets_ = new BasicEMap();
    	this.identityDefinitionSets_ = new BasicEList();
    	this.xMetaAnnotationFactory_ = new XMetaAnnotationFactoryImpl();
    	Iterator it = annotationSets.iterator();
    	while (it.hasNext())
    	{
    		AnnotationSet annotationSet = (AnnotationSet)it.next();
    		// Sets without a name are filed under "unknown". Sets with the same name replace
    		// earlier ones, so only the last is kept.
    		if (annotationSet.getName() == null)
    		{
        		annotationSets_.put("unknown", annotationSet); //$NON-NLS-1$
    		}
    		else
    		{
    		    annotationSets_.put(annotationSet.getName(), annotationSet);
    		}
    	}
	}


    /**
     * Update the XMeta information and return the package.  This method
     * should be called after all updates to xmeta properties are made.
     * 
     * @return the updated EPackage
     * @throws PackageException
     * 
     */
    public EPackage getEPackage() throws PackageException {
        
        // Every call reruns the whole update, so it can throw and it changes the package each
        // time.
        update();

        return ePackage_;
        
    }    


    /**
     * Set the model version of the XMeta Package
     * 
     * @param version The major version
     */
    public void setMajorVersion(String version)
    {
    	setAnnotationString(EANNOTATION_MAJOR_VERSION, version, ePackage_);
    }

    
    /**
	 * Returns the model's version
     * 
	 * @return The major version
	 */
	public String getMajorVersion() {
		return getAnnotationString(EANNOTATION_MAJOR_VERSION, ePackage_);
	}

	/**
	 * Set the ridPart of the Package
	 * 
	 * @param ridPart
	 */
	public void setRidPart(String ridPart)
	{
		setAnnotationString(EANNOTATION_RID_PART, ridPart, ePackage_);
	}
	
	/**
	 * Get the ridPart
	 * 
	 * @return The package ridPart
	 */
	public String getRidPart()
	{
		return getAnnotationString(EANNOTATION_RID_PART, ePackage_);
	}
	
	/**
	 * Sets the base package like com.melreza.xmeta.model.myapplication
	 * for example
	 * 
	 * @param basePackage
	 */
	public void setBasePackage(String basePackage)
	{
		setAnnotationString(EANNOTATION_BASE_PACKAGE, basePackage, ePackage_);
	}
	
	/**
	 * Gets the base package
	 * 
	 * @return The base package
	 */
	public String getBasePackage()
	{
		return getAnnotationString(EANNOTATION_BASE_PACKAGE, ePackage_);
	}
	
	/**
	 * Set the copyright text
	 * 
	 * @param copyrightText
	 */
	public void setCopyright(String copyrightText)
	{
		setAnnotationString(EANNOTATION_COPYRIGHT, copyrightText, ePackage_);
	}
	
	/**
	 * Get the copyright text
	 * 
	 * @return The copyright text
	 */
	public String getCopyright()
	{
		return getAnnotationString(EANNOTATION_COPYRIGHT, ePackage_);
	}

	/**
	 * Be sure some copyright text is set to something
	 */
	public void setDefaultCopyright()
	{
		if (getCopyright() == null)
		{
			this.setCopyright(DEFAULT_COPYRIGHT);
		}
	}
	/**
	 * Set the generateSchema
	 *
	 */
	public void setGenerateSchema()
	{
		// This setter only ever writes "true"; the flag is cleared through unsetGenerateSchema.
		setAnnotationString(EANNOTATION_GENERATE_SCHEMA, "true", ePackage_); //$NON-NLS-1$
	}
	
	/**
	 * Get the generateSchema
	 *
	 */
	public boolean isGenerateSchema()
	{
		return getAnnotationBoolean(EANNOTATION_GENERATE_SCHEMA,ePackage_);
	}

	/**
	 * Unset the generateSchema
	 *
	 */
	public void unsetGenerateSchema()
	{
		unsetAnnotationString(EANNOTATION_GENERATE_SCHEMA, ePackage_);
	}
	
	/**
	 * Set the hidden flag
	 *
	 */
	public void setHidden()
	{
		setAnnotationString(EANNOTATION_HIDDEN, "true", ePackage_); //$NON-NLS-1$
	}
	
	/**
	 * Get the hidden flag
	 *
	 */
	public boolean isHidden()
	{
		return getAnnotationBoolean(EANNOTATION_HIDDEN,ePackage_);
	}
	
	/**
	 * Unset the hidden flag
	 *
	 */
	public void unsetHidden()
	{
		unsetAnnotationString(EANNOTATION_HIDDEN, ePackage_);
	}
	
	/**
	 * Set the identifiesDefaults flag
	 *
	 */
	public void setIdentifiesDefaults()
	{
		setAnnotationString(EANNOTATION_IDENTIFIES_DEFAULTS, "true", ePackage_); //$NON-NLS-1$
	}
	
	/**
	 * Get the identifiesDefaults flag
	 *
	 */
	public boolean isIdentifiesDefaults()
	{
		return getAnnotationBoolean(EANNOTATION_IDENTIFIES_DEFAULTS,ePackage_);
	}
	
	/**
	 * Unset the identifiesDefaults flag
	 *
	 */
	public void unsetIdentifiesDefaults()
	{
		unsetAnnotationString(EANNOTATION_IDENTIFIES_DEFAULTS, ePackage_);
	}
	
	/**
	 * Set the impactAnalysisDefaults flag
	 *
	 */
	public void setImpactAnalysisDefaults()
	{
		setAnnotationString(EANNOTATION_IMPACT_ANALYSIS_DEFAULTS, "true", ePackage_); //$NON-NLS-1$
	}
	
	/**
	 * Get the impactAnalysisDefaults flag
	 *
	 */
	public boolean isImpactAnalysisDefaults()
	{
		return getAnnotationBoolean(EANNOTATION_IMPACT_ANALYSIS_DEFAULTS,ePackage_);
	}
	
	/**
	 * Unset the impactAnalysisDefaults flag
	 *
	 */
	public void unsetImpactAnalysisDefaults()
	{
		unsetAnnotationString(EANNOTATION_IMPACT_ANALYSIS_DEFAULTS, ePackage_);
	}
	
	/**
	 * Set the importExportDefaults flag
	 *
	 */
	public void setImportExportDefaults()
	{
		setAnnotationString(EANNOTATION_IMPORT_EXPORT_DEFAULTS, "true", ePackage_); //$NON-NLS-1$
	}
	
	/**
	 * Get the importExportDefaults flag
	 *
	 */
	public boolean isImportExportDefaults()
	{
		return getAnnotationBoolean(EANNOTATION_IMPORT_EXPORT_DEFAULTS,ePackage_);
	}
	
	/**
	 * Unset the importExportDefaults flag
	 *
	 */
	public void unsetImportExportDefaults()
	{
		unsetAnnotationString(EANNOTATION_IMPORT_EXPORT_DEFAULTS, ePackage_);
	}
	
	/**
	 * Set the minor version of the model
	 * @param version
	 */
	public void setMinorVersion(String version)
	{
		setAnnotationString(EANNOTATION_MINOR_VERSION, version, ePackage_);
	}
	
	/**
	 * Get the minor version of the model
	 * @return
	 */
	public String getMinorVersion()
	{
		return getAnnotationString(EANNOTATION_MINOR_VERSION, ePackage_);
	}
	
	/**
	 * Set the type of the model
	 * @param type
	 */
	public void setModelType(String type)
	{
		// Order matters: required is cleared when leaving "internal" and set when entering it. For
		// example, "internal" to "external" also removes a required flag that was set separately.
		String currentType = getModelType();
		if ("internal".equals(currentType)) //$NON-NLS-1$
		{
			this.unsetRequired();
		}
		setAnnotationString(EANNOTATION_MODEL_TYPE, type, ePackage_);
		if ("internal".equals(type)) //$NON-NLS-1$
		{
			this.setRequired();
		}
	}
	
	/**
	 * Get the type of the model
	 * @return
	 */
	public String getModelType()
	{
		return getAnnotationString(EANNOTATION_MODEL_TYPE, ePackage_);
	}

	/**
	 * Set the referencesOrderedDefault flag
	 *
	 */
	public void setReferencesOrderedDefault()
	{
		setAnnotationString(EANNOTATION_REFERENCES_ORDERED_DEFAULT, "true", ePackage_); //$NON-NLS-1$
	}
	
	/**
	 * Get the referencesOrderedDefault flag
	 *
	 */
	public boolean isReferencesOrderedDefault()
	{
		return getAnnotationBoolean(EANNOTATION_REFERENCES_ORDERED_DEFAULT,ePackage_);
	}
	
	/**
	 * Unset the referencesOrderedDefault flag
	 *
	 */
	public void unsetReferencesOrderedDefault()
	{
		unsetAnnotationString(EANNOTATION_REFERENCES_ORDERED_DEFAULT, ePackage_);
	}
	
	/**
	 * Set the required flag
	 *
	 */
	public void setRequired()
	{
		setAnnotationString(EANNOTATION_REQUIRED, "true", ePackage_); //$NON-NLS-1$
	}
	
	/**
	 * Get the required flag
	 *
	 */
	public boolean isRequired()
	{
		return getAnnotationBoolean(EANNOTATION_REQUIRED,ePackage_);
	}
	
	/**
	 * Unset the required flag
	 *
	 */
	public void unsetRequired()
	{
		unsetAnnotationString(EANNOTATION_REQUIRED, ePackage_);
	}

	/**
	 * Set the system flag
	 *
	 */
	public void setSystem()
	{
		setAnnotationString(EANNOTATION_SYSTEM, "true", ePackage_); //$NON-NLS-1$
	}
	
	/**
	 * Get the system flag
	 *
	 */
	public boolean isSystem()
	{
		return getAnnotationBoolean(EANNOTATION_SYSTEM,ePackage_);
	}
	
	/**
	 * Unset the system flag
	 *
	 */
	public void unsetSystem()
	{
		unsetAnnotationString(EANNOTATION_SYSTEM, ePackage_);
	}

	public void setUpdateModelAPISource()
	{
		setAnnotationString(EANNOTATION_UPDATE_MODEL_API_SOURCE, "true", ePackage_); //$NON-NLS-1$
	}
	
	public boolean isUpdateModelAPISource()
	{
		return getAnnotationBoolean(EANNOTATION_UPDATE_MODEL_API_SOURCE,ePackage_);
	}
	
	public void unsetUpdateModelAPISource()
	{
		unsetAnnotationString(EANNOTATION_UPDATE_MODEL_API_SOURCE, ePackage_);
	}
	
	/**
	 * Set the standard Ecore flag
	 *
	 */
	public void setStandardEcore()
	{
		setAnnotationString(EANNOTATION_STANDARD_ECORE, "true", ePackage_); //$NON-NLS-1$
	}
	
	/**
	 * Get the standard Ecore flag
	 *
	 */
	public boolean isStandardEcore()
	{
		return getAnnotationBoolean(EANNOTATION_STANDARD_ECORE,ePackage_);
	}
	
	/**
	 * Unset the standard Ecore flag
	 *
	 */
	public void unsetStandardEcore()
	{
		unsetAnnotationString(EANNOTATION_STANDARD_ECORE, ePackage_);
	}

	/**
	 * Set the package ns URI
	 * @param nsUri
	 * @throws PackageNsURISchemeException 
	 */
	public void setNsURI(String nsUri) throws PackageNsURISchemeException
	{
		// Validation throws before anything is written, so a rejected URI leaves both the
		// annotation and the resource URI unchanged.
		IXMetaEPackageValidator xMetaEPackageValidator = xMetaEcoreValidatorFactory_.createXMetaEPackageValidator();		
		xMetaEPackageValidator.validateNsURI(nsUri, ePackage_.getName());
		
		// Set the ns URI
		setAnnotationString(EANNOTATION_NSURI, nsUri, ePackage_);
		// Make sure the Resource for this ePackage has a matching URI
		Resource resource = ePackage_.eResource();
		// A package not yet held in a resource only gets the annotation.
		if (resource != null)
		{
			resource.setURI(URI.createURI(nsUri));
		}
	}

	/**
	 * Get the package ns URI
	 * 
	 * @return The URI associated with this package
	 */
	public String getNsURI()
	{
		return getAnnotationString(EANNOTATION_NSURI, ePackage_);
	}	
	
	/**
	 * Set the this model to have a nsURI as XMeta originally created it
	 *
	 */
	public void setNsUriXMetaOriginal()
	{
		setAnnotationString(EANNOTATION_NSURI_XMETA_ORIGINAL, "true", ePackage_); //$NON-NLS-1$
	}
	
	/**
	 * Returns "true" if this model has a nsURI as XMeta originally created it
	 *
	 */
	public boolean isNsUriXMetaOriginal()
	{
		return getAnnotationBoolean(EANNOTATION_NSURI_XMETA_ORIGINAL,ePackage_);
	}
	
	/**
	 * Unset the "nsURIXMetaOriginal" flag
	 *
	 */
	public void unsetNsUriXMetaOriginal()
	{
		unsetAnnotationString(EANNOTATION_NSURI_XMETA_ORIGINAL, ePackage_);
	}
	
	/**
	 * Traverse the package looking for any work that is XMeta specific
	 * At this point, we create instances of XMetaEClass objects thus
	 * causing those classes to be augmented with any XMeta information
	 * 
	 */
	private EPackage applyXMetaBase()
	{
		// call the base on each EClass
		EList classifiers = ePackage_.getEClassifiers();
		Iterator it = classifiers.iterator();
		while (it.hasNext())
		{
			EClassifier eClassifier = (EClassifier)it.next();
			// Data types and enums are skipped; every EClass is wrapped and given its XMeta
			// repository information. The xMetaEClass_ field is left holding the last class
			// wrapped.
			if (eClassifier instanceof EClass)
			{	
				EClass eClass = (EClass)eClassifier;
				// augment the eClass
				xMetaEClass_ = xMetaEcoreFactory_.createXMetaEClass(eClass, this);
				((XMetaEClassImpl)xMetaEClass_).applyXMetaRepositoryObject();
			}		
		}
		return ePackage_;
	}
	

	/**
	 * Process all relationships in a model looking 
	 * for an MtoN relationship that is between 
	 * two entities to be an intermediate table
	 */
	private void applyIntermediateTableNavigateOnly()
	{
		// call the base on each EClass
		EList classifiers = ePackage_.getEClassifiers();
		Iterator it = classifiers.iterator();
		while (it.hasNext())
		{
			EClassifier eClassifier = (EClassifier)it.next();
			if (eClassifier instanceof EClass)
			{	
				EClass eClass = (EClass)eClassifier;
				// go through the EReferences of the class and add
				// the annotation XMeta intermediateTable=true where needed
				EList referencesList = eClass.getEReferences();
				Iterator itr = referencesList.iterator();
				while (itr.hasNext())
				{
					EReference eReference = (EReference)itr.next();
					EReference eReferenceOpp = eReference.getEOpposite();
					// A reference without an opposite is one-way and is marked as an intermediate
					// table on its own side.
					if (eReference == null || eReferenceOpp == null)
					{
						if (eReference != null)
						{
							// If the reference does not have an opposite, it is
							// marked as an intermediate table
							EAnnotation ann = getEAnnotation(eReference, "XMeta", "intermediateTable", "true");  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
							eReference.getEAnnotations().add(ann);
						}
						else if (eReferenceOpp != null)
						{
							// Only the opposite reference exists, so it is
							// marked as an intermediate table
							EAnnotation ann = getEAnnotation(eReference, "XMeta", "intermediateTable", "true");  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
							eReferenceOpp.getEAnnotations().add(ann);
						}
					}
					else if (!XMetaAnnotationUtils.isReferenceIntermediateTable(eReference) 
							&& !XMetaAnnotationUtils.isReferenceIntermediateTable(eReferenceOpp))
					{
						// When one side is navigate-only, the other side becomes the intermediate
						// table. If both sides are navigate-only, the opposite side is marked.
						if (XMetaAnnotationUtils.isReferenceNavigateOnly(eReference) 
								|| XMetaAnnotationUtils.isReferenceNavigateOnly(eReferenceOpp))
						{
							if (XMetaAnnotationUtils.isReferenceNavigateOnly(eReference) )
							{
								// the opp side is not navigate only so set the opp side to be an intermediate table		 
								EAnnotation ann = getEAnnotation(eReferenceOpp, "XMeta", "intermediateTable", "true");  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
                                eReferenceOpp.getEAnnotations().add(ann);
							}
							else
							{
								// the reference side is not navigate only so set the reference side to be an intermediate table		 
								EAnnotation ann = getEAnnotation(eReference, "XMeta", "intermediateTable", "true");  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
								eReference.getEAnnotations().add(ann);
							}
						}		 
						else 
						{
							// both references are not intermediate tables and 
							// neither side is a navigate only and 
							// look for MtoN relationship
							if (areReferencesMtoN(eReference, eReferenceOpp) == true)
							{
								// this is a MtoN relationship so lets set it, if one was not already set
								// lets arbitrarily pick the side based on sorting the names
								if (eReference.getName().compareTo(eReferenceOpp.getName()) < 1)
								{
	                                // compareTo < 1 means the names are equal or this name sorts
	                                // first, so the same side is chosen from both visits. For
	                                // "owners" and "parts", "owners" is marked.
	                                EAnnotation ann = getEAnnotation(eReference, "XMeta", "intermediateTable", "true");  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
									eReference.getEAnnotations().add(ann);
								}
								else
								{
	                                EAnnotation ann = getEAnnotation(eReferenceOpp, "XMeta", "intermediateTable", "true");  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
									eReferenceOpp.getEAnnotations().add(ann);
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Process all classes setting the default for the displays attribute
	 */
	private void applyDisplaysAttribute()
	{
		IXMetaEClass xMetaEClass;
		EAnnotation ann;
		EAttribute eAttribute;
		
		// call the base on each EClass
		EList classifiers = ePackage_.getEClassifiers();
		Iterator it = classifiers.iterator();
		while (it.hasNext())
		{
			EClassifier eClassifier = (EClassifier)it.next();
			if (eClassifier instanceof EClass)
			{	
				EClass eClass = (EClass)eClassifier;
				EAttribute identifierAttribute = null;
				
				// look for an identifier
				EList attList = eClass.getEAllAttributes();
				// All attributes are checked, inherited ones included. If several carry a
				// "displays" detail, the last one found is used.
				Iterator itAtt = attList.iterator();
				while (itAtt.hasNext())
				{
					eAttribute = (EAttribute)itAtt.next();
			    	ann = eAttribute.getEAnnotation("XMeta"); //$NON-NLS-1$
			    	if (ann != null)
			    	{
			    		if (ann.getDetails().containsKey("displays")) //$NON-NLS-1$
			    		{
			    			identifierAttribute = eAttribute;
			    		}
			    	}
				}
				
				// now if there was an identifier lets set the displays attribute if needed
				if (identifierAttribute != null)
				{
					xMetaEClass = xMetaEcoreFactory_.createXMetaEClass(eClass, this);
					// lets make sure the displays is set
					((XMetaEClassImpl)xMetaEClass).setDisplaysAttribute(identifierAttribute.getName());
				}
			}
		}
	}

	/*
	 * Apply the default length to the attributes of the package: string
	 * attributes without a length get the default length of 255, and
	 * non-string attributes have a length of 255 removed.
	 * 
	 */
	private void applyDefaultLength()
	{
		IXMetaEAttribute xMetaEAttribute;
		EAnnotation ann;

		// call the base on each EClass
		EList classifiers = ePackage_.getEClassifiers();
		Iterator it = classifiers.iterator();
		while (it.hasNext())
		{
			EClassifier eClassifier = (EClassifier)it.next();
			if (eClassifier instanceof EClass)
			{	
				EClass eClass = (EClass)eClassifier;
				EList attList = eClass.getEAttributes();
				Iterator itAtt = attList.iterator();
				while (itAtt.hasNext())
				{
					EAttribute eAttribute = (EAttribute)itAtt.next();
					if (eAttribute != null)
					{
						// Only the class's own attributes are visited; inherited ones are handled
						// when their declaring class is visited.
						xMetaEAttribute = xMetaEcoreFactory_.createXMetaEAttribute(eAttribute);
				    	ann = eAttribute.getEAnnotation("XMeta"); //$NON-NLS-1$
				    	String annotationValue = null;
				    	if (ann != null)
				    	{
				    		 annotationValue = (String)ann.getDetails().get("length"); //$NON-NLS-1$
				    	}
				    	// Only the exact string "255" counts as the default length. An explicit
				    	// length such as "100" on a non-string attribute is kept.
				    	if (ann != null 
				    			&& ann.getDetails().containsKey("length") //$NON-NLS-1$
				    				&& "255".equals(annotationValue)) //$NON-NLS-1$
				    	{
				    		// the default length is set; remove it from non-string attributes
				    		if (eAttribute.getEType() != null)
				    		{
				    			String dataTypeName = eAttribute.getEType().getName();
				    			if (!"EString".equals(dataTypeName)) //$NON-NLS-1$
				    			{
					    			xMetaEAttribute.unsetLength();
				    			}
				    		}
				    	}
				    	else if (eAttribute.getEType() != null && annotationValue == null)
				    	{
				    		// no length is set; strings get the default length
			    			String dataTypeName = eAttribute.getEType().getName();
			    			// A string with no length, or whose "length" detail is null, gets
			    			// "255"; non-string attributes without a length stay without one.
			    			if ("EString".equals(dataTypeName)) //$NON-NLS-1$
			    			{
				    			xMetaEAttribute.setLength("255"); //$NON-NLS-1$
			    			}
				    	}
					}
				}
			}
		}
	}

	/**
	 * Make sure the package and its classes have unique rid parts
	 * 
	 * @param dependencies collection of package dependencies
	 * @throws RidPartDuplicateException 
	 */
	private void applyRidParts(Collection dependencies) throws RidPartDuplicateException
	{
		// A rid part that is already stored is treated as custom and never overwritten. Generated
		// parts are written only after the uniqueness checks pass, so a duplicate throws before
		// anything is stored.
		String ridCode = null;
		
		// make sure the model has a rid part
		boolean isCustom = false;
		ridCode = XMetaAnnotationUtils.getRidPart(ePackage_);
		// Generated from the package name's hash, see createRidPartForPackage.
		if (ridCode == null) {
			ridCode = createRidPartForPackage(ePackage_);
		} else {
			isCustom = true;
		}

		// update() passes null, so clashes with other packages are checked only when callers
		// supply the dependencies.
		if (dependencies != null) {
    		Iterator it = dependencies.iterator();
    		while (it.hasNext()) {
    			// confirm the RID parts are unique
	    		EPackage depEPackage = (EPackage)it.next();
	    		String depEPackageRidCode = XMetaAnnotationUtils.getRidPart(depEPackage);
	    		if (depEPackageRidCode != null && ridCode.equals(depEPackageRidCode))
	    		{
	    			throw new RidPartDuplicateException("package", ePackage_.getName(), depEPackage.getName()); //$NON-NLS-1$
	    		}
    		}
		}

		if (!isCustom) {
			XMetaAnnotationUtils.setRidPart(ePackage_, ridCode);
		}
		
		Iterator iter = ePackage_.getEClassifiers().iterator();
		EClassifier eClassifier, eClassifier2;
		while (iter.hasNext())
		{
			eClassifier = (EClassifier)iter.next();
			if (eClassifier instanceof EClass)
			{	
				
			    EClass eClass = (EClass)eClassifier;
			    // Determine if the RID part is custom
			    isCustom = false; 
			    ridCode = null;
			    ridCode = XMetaAnnotationUtils.getRidPart(eClass);
			    // Same rule as for the package: an existing rid part is kept, otherwise one comes
			    // from XMetaEClassImpl.createRidPartForClass.
			    if (ridCode == null) {
    				ridCode = XMetaEClassImpl.createRidPartForClass(eClass);
    			} else {
    				isCustom = true;
    			}

    			// confirm the RID parts are unique
    			Iterator iterator = ePackage_.getEClassifiers().iterator();
    			while (iterator.hasNext())
    			{
    				eClassifier2 = (EClassifier)iterator.next();
    				// Other classes are told apart by name. Classes without a stored rid part are
    				// skipped, so each class is compared with custom parts and with parts
    				// generated for classes earlier in the list.
    				if (eClassifier2 instanceof EClass && !eClassifier2.getName().equals(eClassifier.getName()))
    				{	
	    	    		String depEClassRidCode = XMetaAnnotationUtils.getRidPart(eClassifier2);
	    	    		if (depEClassRidCode != null && ridCode.equals(depEClassRidCode))
	    	    		{
	    	    			throw new RidPartDuplicateException("class", eClassifier.getName(), eClassifier2.getName()); //$NON-NLS-1$
	    	    		}
    				}
    			}
    			
				// set the ridPart
    			if (!isCustom) {
    				XMetaAnnotationUtils.setRidPart(eClassifier, ridCode);
    			}
					         
    		}
		}
	
	}

	public String createRidPartForPackage(EPackage ePackage)
	{
		String code = null;

		// use the model name to create a code if need be
		if (ePackage != null)
		{
			String name = ePackage.getName();

			if (name != null && name.length() > 0)
			{
				// The hash is written in lower-case hex without padding: "ab" hashes to 97*31+98 =
				// 3105, giving "c21"; a negative hash gives eight digits, for example -1 gives
				// "ffffffff". A null package or an empty or null name yields null.
				code = Integer.toHexString(name.hashCode());
			}
		}

		return code;
	}

	/**
	 * Traverse the package looking for any work that is Root of Locking specific
	 * 
	 */
	private void applyRootOfLocking() throws RootOfLockingException, RootOfLockingLockedByRootAppliedException, LockingRootAppliedException
	{
		// Classes already given the lockedByRoot annotation, shared across every root so that each
		// class is visited once. It also stops recursion through cyclic containments.
		Collection processed = new ArrayList();
		EAnnotation eAnnotation = null;
		String value = null;
		boolean changes = true;
		
		// Roots must first be spread to subclasses. Otherwise a subclass of a root would not be
		// checked here as a root, and would not be treated as one when found inside another root.
		applyRootOfLockingInheritance();
		
		// call the base on each EClass
		EList classifiers = ePackage_.getEClassifiers();
		Iterator it = classifiers.iterator();
		while (it.hasNext())
		{
			EClassifier eClassifier = (EClassifier)it.next();
			if (eClassifier instanceof EClass)
			{
            	EClass eClass = (EClass)eClassifier;
			    // Process Root of locking.
			    eAnnotation = eClass.getEAnnotation("XMeta"); //$NON-NLS-1$
			    if (eAnnotation != null)
			    {
			        value = (String)eAnnotation.getDetails().get("rootOfLocking"); //$NON-NLS-1$
			        if (value != null && value.equals("true")) //$NON-NLS-1$
			        {
			        	// If the class is a RootOfLocking check all the containments to confirm
			        	// they are not rootOfLocking.
			        	EList containmentList = eClass.getEAllContainments();
			        	Iterator it2 = containmentList.iterator();
			        	while (it2.hasNext())
			        	{
			        		EReference eReference = (EReference)it2.next();
			        		// If the containedEClass is a RootofLocking throw an exception.
			        		EClass containedEClass = eReference.getEReferenceType();
							if (containedEClass != null)
							{
				        		// Compared by name. A root that contains its own type, directly or
				        		// through an inherited containment, throws "self". A root that
				        		// contains another root throws "other".
				        		if (containedEClass.getName().equals(eClass.getName()))
				        		{
				        			throw new RootOfLockingException("self", eClass.getName()); //$NON-NLS-1$
				        		}
				        		else
				        		{
				        			eAnnotation = containedEClass.getEAnnotation("XMeta"); //$NON-NLS-1$
									if (eAnnotation != null)
									{
										value = (String)eAnnotation.getDetails().get("rootOfLocking"); //$NON-NLS-1$
										if(value != null && value.equals("true")) //$NON-NLS-1$
										{
											throw new RootOfLockingException("other", eClass.getName()); //$NON-NLS-1$
										}
									}
								}
							}
							// Apply the locked by root annotation to the contained class
				        	applyLockedByRootAnnotation(containedEClass, processed, eClass);
			        	}
			        }
			    }
			}		
		}
		
		// Repeats until a pass adds nothing, so locks reach subclasses of classes that were only
		// locked in the previous pass. The lockingRoot attributes are added only after this has
		// settled.
		while (changes)
		{
            changes = applyLockedByRootInheritance(processed);
		}

		// Once all LockedByRoot annotations have been applied
		applyLockingRootAttributes();
	}
	
	/**
     * Apply the Root of locking annotation to the classes whose super types
     * are roots of locking.
	 */
	private void applyRootOfLockingInheritance()
	{
		// call the base on each EClass
		EList classifiers = ePackage_.getEClassifiers();
		Iterator it = classifiers.iterator();
		while (it.hasNext())
		{
			EClassifier eClassifier = (EClassifier)it.next();
			if (eClassifier instanceof EClass)
			{	
				EClass eClass = (EClass)eClassifier;
				EAnnotation eAnnotation = eClass.getEAnnotation("XMeta"); //$NON-NLS-1$
				if (!hasRootOfLockingAnnotation(eAnnotation))
				{
					applyRootOfLockingAnnotation(eClass);
				}
			}
		}
	}
	
	/**
	 * Checks if an annotation has the rootOfLocking flag set to true
	 * 
	 * @param eAnnotation
	 * @return <code>true</code> if the annotation if an XMeta annotation that
	 * has rootOfLocking set to <code>true</code>, or <code>false</code>
	 * in any other case.
	 */
	private boolean hasRootOfLockingAnnotation(EAnnotation eAnnotation)
	{
		boolean hasAnnotation = false;
		if (eAnnotation != null)
		{
			String value = (String)eAnnotation.getDetails().get("rootOfLocking"); //$NON-NLS-1$
			if(value != null && value.equals("true")) //$NON-NLS-1$
			{
				hasAnnotation = true;
			}
		}
		return hasAnnotation;
	}
	
	/**
	 * Applies the root of locking annotation
	 * 
	 * @param eClass EClass to apply the rootOfLocking annotation
	 */
	private void applyRootOfLockingAnnotation(EClass eClass)
	{
		boolean shouldApplyAnnotation = false;
		EAnnotation eAnnotation = eClass.getEAnnotation("XMeta"); //$NON-NLS-1$
		if (hasRootOfLockingAnnotation(eAnnotation))
		{
			// already has the annotation
			return;
		}
		
		// getEAllSuperTypes includes indirect ancestors, so one pass over the classifiers is
		// enough whatever their order.
		EList superTypes = eClass.getEAllSuperTypes();
		Iterator superTypesIt = superTypes.iterator();
		while (superTypesIt.hasNext())
		{
			EClass superType = (EClass)superTypesIt.next();
			EAnnotation superTypeAnnotation = superType.getEAnnotation("XMeta"); //$NON-NLS-1$
			if (superTypeAnnotation != null)
			{
				if (hasRootOfLockingAnnotation(superTypeAnnotation))
				{
					shouldApplyAnnotation = true;
					break;
				}
			}
		}
		
		if (shouldApplyAnnotation)
		{
			// Only classes of this package are annotated. A root in another package still makes
			// this package's subclasses roots.
			if (eClass.getEPackage().equals(ePackage_))
			{
				if (eAnnotation == null)
				{
					eAnnotation = EcoreFactory.eINSTANCE.createEAnnotation();
					eAnnotation.setSource("XMeta"); //$NON-NLS-1$
					eClass.getEAnnotations().add(eAnnotation);
				}
				eAnnotation.getDetails().put("rootOfLocking", "true"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}
	
	/**
	 * Recursively find the classes that are locked by the given root of 
	 * locking, and adds the annotation to it. 
	 * 
	 * @param lockedClass
	 * @param processed
	 * @param containerClass
	 * @throws RootOfLockingException
	 * @throws RootOfLockingLockedByRootAppliedException
	 */
	private void applyLockedByRootAnnotation(EClass lockedClass, Collection processed, EClass containerClass)
        throws RootOfLockingException, RootOfLockingLockedByRootAppliedException
	{
        // Each class is processed at most once per update, which also ends recursion on
        // containment cycles.
        if (processed.contains(lockedClass))
        {
            return;
        }
        processed.add(lockedClass);
        
        // Annotations are written only on classes of this package. A locked class from another
        // package passes the lock on to its subclasses declared here.
        if (lockedClass.getEPackage().equals(ePackage_))
        {
        	xMetaEClass_ = xMetaEcoreFactory_.createXMetaEClass(lockedClass, this);
			((XMetaEClassImpl)xMetaEClass_).addLockedByRoot(lockedClass);
        }
        else
        {
        	// If the locked class belongs to a different package (than
        	// the one the given root of locking belongs to). Get any
        	// subclasses in this package to add the locking annotation.
        	XMetaEcoreUtil xMetaEcoreUtil = new XMetaEcoreUtil();
        	Collection subClasses = xMetaEcoreUtil.getSubClassesInPackage(lockedClass, ePackage_);
        	
        	Iterator it = subClasses.iterator();
        	while (it.hasNext())
        	{
        		EClass eClass = (EClass)it.next();
        		applyLockedByRootAnnotation(eClass, processed, containerClass);
        	}
        }
		
        // getEAllContainments covers inherited containments as well. Reaching another root
        // anywhere below a locked class throws "other" with the locked class's name.
        EList nestedContainmentList = lockedClass.getEAllContainments();
		Iterator it2 = nestedContainmentList.iterator();
		while (it2.hasNext())
		{
			EReference eReference = (EReference) it2.next();
			// If the containedEClass is RootofLocking throw an exception.
			EClass containedEClass = eReference.getEReferenceType();
			if (containedEClass != null)
			{
				EAnnotation eAnnotation = containedEClass
						.getEAnnotation("XMeta"); //$NON-NLS-1$
				if (eAnnotation != null)
				{
					String annotationValue = (String) eAnnotation.getDetails()
							.get("rootOfLocking"); //$NON-NLS-1$
					if (annotationValue != null
							&& annotationValue.equals("true")) //$NON-NLS-1$
					{
						throw new RootOfLockingException(
								"other", lockedClass //$NON-NLS-1$
										.getName());
					}
				}
			}
			applyLockedByRootAnnotation(containedEClass, processed, lockedClass);
		}
	}
	
	/**
	 * Add LockedByRoot annotations through the class inheritance hierarchy.
	 * 
	 * @param processed
	 * @return <code>true</code> if changes were made, <code>false</code> otherwise.
	 * @throws RootOfLockingException
	 * @throws RootOfLockingLockedByRootAppliedException
	 */
	private boolean applyLockedByRootInheritance(Collection processed) throws RootOfLockingException, RootOfLockingLockedByRootAppliedException
	{
		boolean changes = false;
		// call the base on each EClass
		EList classifiers = ePackage_.getEClassifiers();
		Iterator it = classifiers.iterator();
		while (it.hasNext())
		{
			EClassifier eClassifier = (EClassifier)it.next();
			if (eClassifier instanceof EClass)
			{	
        	    EClass eClass = (EClass)eClassifier;
        	    
                xMetaEClass_ = xMetaEcoreFactory_.createXMetaEClass(eClass, this);
                // Classes already locked are skipped. Every locked supertype reports a change, and
                // the new locks are applied with no container class.
                if (!(((XMetaEClassImpl)xMetaEClass_).hasLockedByRoot(eClass)))
                {
                    EList superTypes = eClass.getEAllSuperTypes();
                    Iterator it2 = superTypes.iterator();
                    while (it2.hasNext())
                    {
                        EClass superType = (EClass)it2.next();
                        xMetaEClass_ = xMetaEcoreFactory_.createXMetaEClass(superType, this);
                        if (((XMetaEClassImpl)xMetaEClass_).hasLockedByRoot(superType))
                        {
                        	changes = true;
                        	applyLockedByRootAnnotation(eClass, processed, null);
                        }
                    }
                }
			}		
		}
		return changes;
	}

	/**
	 * Apply the LockedByRoot attributes
	 * @throws LockingRootAppliedException
	 */
	private void applyLockingRootAttributes() throws LockingRootAppliedException
	{
		// call the base on each EClass
		EList classifiers = ePackage_.getEClassifiers();
		Iterator it = classifiers.iterator();
		while (it.hasNext())
		{
			EClassifier eClassifier = (EClassifier)it.next();
			if (eClassifier instanceof EClass)
			{	
        	    EClass eClass = (EClass)eClassifier;
        	    
                xMetaEClass_ = xMetaEcoreFactory_.createXMetaEClass(eClass, this);
                if (((XMetaEClassImpl)xMetaEClass_).hasLockedByRoot(eClass))
                {
                	// getEStructuralFeature also finds inherited features, so a class whose
                	// supertype already has _xmeta_lockingRoot gets nothing added.
                	EStructuralFeature sf = eClass.getEStructuralFeature("_xmeta_lockingRoot"); //$NON-NLS-1$
        			if (sf == null)
        			{
        				// Locked classes must have the lockingRoot attribute
        				EClass baseClass = ((XMetaEClassImpl)xMetaEClass_).getBaseLockedByRootClass(eClass);
        				if (baseClass != null)
        				{
	        				// The attribute can only be added to a base class with the same nsURI
	        				// as the locked class. A base class from another package raises
	        				// LockingRootAppliedException.
	        				if (baseClass.getEPackage().getNsURI().equals(
	        					eClass.getEPackage().getNsURI()))
	        				{
	        					xMetaEClass_ = xMetaEcoreFactory_.createXMetaEClass(baseClass, this);
	        					((XMetaEClassImpl)xMetaEClass_).addLockingRootAttribute(baseClass);
	        				}
	        				else
	        				{
	        					throw new LockingRootAppliedException(baseClass.getName());
	        				}
        				}
        			}
                }
			}		
		}
	}
	/**
	 * Returns true if two EReferences are N to M relationships
	 * @param firstRef
	 * @param secondRef
	 * @return
	 */
	private boolean areReferencesMtoN(EReference firstRef, EReference secondRef)
	{
		// Ecore uses negative upper bounds for unbounded and unspecified. So 0..* with 1..* counts
		// as M to N, while 0..1 with 0..* does not.
		boolean result = false;

		// the references are N to M if both have a upper bound > 1 or unbounded
		if ((firstRef.getUpperBound() > 1 || firstRef.getUpperBound() < 0) &&
				(secondRef.getUpperBound() > 1 || secondRef.getUpperBound() < 0) &&
				firstRef.getEOpposite().equals(secondRef))
		{
			result = true;
		}

		return result;
	}

	/**
	 * Validate the contents of the model
	 * 
	 * @return
	 * @throws PackageException
	 */
	@Override
	public List validate() throws PackageException
	{
		return validate(null);
	}


	/**
	 * Validate the contents of the model
	 * 
	 * @param dependencies describes the dependencies of the package
	 * @return
	 * @throws PackageException
	 */
	public List validate(EList dependencies) throws PackageException
	{
    	IXMetaEPackageValidator xmEPackageValidator = xMetaEcoreValidatorFactory_.createXMetaEPackageValidator();		

    	// do the ecore specific validation
    	List warnings = new ArrayList();
    	warnings.addAll(xmEPackageValidator.validate(ePackage_, dependencies));
    	
        return warnings;
	}

    /**
     * Validate the model artifacts
     * 
     * @return
     * @throws PackageException
     */
    public List validateArtifacts() throws PackageException
    {
    	IXMetaEPackageValidator xmEPackageValidator = xMetaEcoreValidatorFactory_.createXMetaEPackageValidator();       
    	
    	// do the artifact validation
    	List warnings = new ArrayList();
    	// The getters used here create and store empty sets for any that are missing, so
    	// validation adds entries to annotationSets_.
    	warnings.addAll(xmEPackageValidator.validateSemantics(ePackage_, getSemanticAnnotations()));
    	warnings.addAll(xmEPackageValidator.validateDeleteRules(ePackage_, getDeleteRules()));
    	warnings.addAll(xmEPackageValidator.validateIdentity(ePackage_, getIdentity()));
    	warnings.addAll(xmEPackageValidator.validateIdentityDefinitions(ePackage_, getIdentityDefinitions()));
    	warnings.addAll(xmEPackageValidator.validateAssetClosure(ePackage_, getAssetClosure()));
    	warnings.addAll(xmEPackageValidator.validateAssetClosureRules(ePackage_, getAssetClosureRules()));
    	
        return warnings;
    }

    /**
     * Sets the XMetaEcore version annotation of the model.
     * 
     */
    private void applyXMetaEcoreVersion() 
    {
    	// Set the XMetaEcore annotation version anyway in case someone
    	// has added the package to the model manually and not through the 
    	// interfaces which would take care of the annotation
		EAnnotation xmetaEcoreVersionAnnotation = ePackage_.getEAnnotation("XMeta");  //$NON-NLS-1$
		
		// Always stamped, even on packages whose "XMeta" annotation was created outside this
		// class.
		if (xmetaEcoreVersionAnnotation == null)
		{
			// The annotation was not found so let's create it
			xmetaEcoreVersionAnnotation = EcoreFactory.eINSTANCE.createEAnnotation();
			xmetaEcoreVersionAnnotation.setSource("XMeta"); //$NON-NLS-1$

			// Add the annotation
			ePackage_.getEAnnotations().add(xmetaEcoreVersionAnnotation);
		}
		xmetaEcoreVersionAnnotation.getDetails().put(
				"xmetaEcoreVersion", XMETA_ECORE_VERSION); //$NON-NLS-1$

   }
    

    /**
     * Obtains the Mdsdk XMeta version number
     * 
     */
    public void applyXmetaVersionNumber()
    {
    	String versionNumber = null;
    	
    	// If the version cannot be read, the package is left untouched, so an mdsdkVersion written
    	// earlier stays in place.
    	try {
	        XMetaVersionNumber version = XMetaVersion.getXMetaVersionNumber();
	        versionNumber = version.getVersionString();
    	} catch (VersionInfoNotAvailableException e) {
    		// Not available, return
    		return;
    	}
			    		
   		EAnnotation xmetaVersionAnnotation = ePackage_.getEAnnotation("XMeta");  //$NON-NLS-1$
		
		if (xmetaVersionAnnotation == null)
		{
			// The annotation was not found so let's create it
			xmetaVersionAnnotation = EcoreFactory.eINSTANCE.createEAnnotation();
			xmetaVersionAnnotation.setSource("XMeta"); //$NON-NLS-1$

			// Add the annotation
			ePackage_.getEAnnotations().add(xmetaVersionAnnotation);
		}
		xmetaVersionAnnotation.getDetails().put(EANNOTATION_MDSDK_VERSION, versionNumber);
    }
    

    /**
     * Apply the version numbers that may be out-of-sync
     * 
     */
    public void applyArtifactVersions()
    {
		// The get calls create and store any missing delete rules, asset closure, identity and
		// semantics sets, so after an update they all appear in getAnnotationSets.
		AnnotationSet deleteRules = getDeleteRules();
		deleteRules.setMajorVersion(getMajorVersion());
		deleteRules.setMinorVersion(getMinorVersion());
		deleteRules.setXmetaEcoreVersion(XMETA_ECORE_VERSION);

		AnnotationSet assetClosure = getAssetClosure();
		assetClosure.setMajorVersion(getMajorVersion());
		assetClosure.setMinorVersion(getMinorVersion());
		assetClosure.setXmetaEcoreVersion(XMETA_ECORE_VERSION);

		// Null when the asset closure set is empty, so only the sets that exist are versioned.
		AssetClosureRules assetClosureRules = getAssetClosureRules();
		if (assetClosureRules != null) {
			assetClosureRules.setMajorVersion(getMajorVersion());
			assetClosureRules.setMinorVersion(getMinorVersion());
			assetClosureRules.setXmetaEcoreVersion(XMETA_ECORE_VERSION);
		}
		
		AnnotationSet identity = getIdentity();
		identity.setMajorVersion(getMajorVersion());
		identity.setMinorVersion(getMinorVersion());
		identity.setXmetaEcoreVersion(XMETA_ECORE_VERSION);

		AnnotationSet semantics = getSemanticAnnotations();
		semantics.setMajorVersion(getMajorVersion());
		semantics.setMinorVersion(getMinorVersion());
		semantics.setXmetaEcoreVersion(XMETA_ECORE_VERSION);
    }

    /**
    * Update the XMeta information.  This method should be called before
    * access to xmeta properties are made.
    * 
    * @throws PackageException
    * 
    */
    public void update() throws PackageException
    {	
		// set the prefix
		ePackage_.setNsPrefix(ePackage_.getName());

        // Note that updateNsURI() has validation built in.
		updateNsURI();  

		// Standard Ecore packages skip all XMeta-specific steps. The nsPrefix and nsURI above, and
		// the intermediate table, version number and length steps below, still apply to them. Root
		// of locking runs before rid parts and displays.
		if (!isStandardEcore())
		{
            // set the XMetaEcore version
            applyXMetaEcoreVersion();
			// set/augment XMeta objects
			applyXMetaBase();
			// set/augment XMeta rootOfLocking objects
            applyRootOfLocking();
			// set/augment XMeta-specific information related to ridParts
            applyRidParts(null);
			// make sure the identifier is set as the displayName if not already set
            applyDisplaysAttribute();
		}

			// make sure MtoN relationships are set with the Intermediate Table/Navigate Only pairs
            applyIntermediateTableNavigateOnly();

            // obtains the version of the MDSDK in use and adds this number
            // to the properties of the model for later reference
			applyXmetaVersionNumber();
			
			// make sure the default length for strings is set.
            applyDefaultLength();
		
        // Artifact versions are copied last, after the major and minor versions have been used for
        // the nsURI.
        if (!isStandardEcore())
        {
            // Version the artifacts
            applyArtifactVersions();
        }
    }


    /**
     * Update the namespace URI
     * 
     */
    protected void updateNsURI() throws PackageException
    {
    	
		// Builds the package nsURI. Priority order: an explicit nsURI annotation, then the
		// nsURIXMetaOriginal flag, then a URI derived from basePackage, majorVersion and name.
		// Validation runs first, so a package that fails it keeps its current nsURI.
		IXMetaEPackageValidator xMetaEPackageValidator = xMetaEcoreValidatorFactory_.createXMetaEPackageValidator();		
    	URI uri = null;
    	String modelName = ePackage_.getName();
    	xMetaEPackageValidator.validateNsURI(ePackage_);

    	// An explicit nsURI wins outright. Later changes to basePackage or majorVersion no longer
    	// affect the URI until that annotation is removed.
    	if(isAnnotationSet(ePackage_, EANNOTATION_NSURI)) // nsURI is already set explicitly
    	{
    		// If nsURI is set, just use it
    		uri = URI.createURI(getAnnotationString(EANNOTATION_NSURI, ePackage_));
    	}
    	else if(isAnnotationSet(ePackage_, EANNOTATION_NSURI_XMETA_ORIGINAL)) // Model was coming from XMeta
    	{
    		// If model is one of XMeta original pkgs, then create the nsURI
    		// in the form XMeta originally created it
    		// Note that in this case the nsURI does not contain version info
    		uri = URI.createURI(NAMESPACE_URI_PREFIX);
        	uri = uri.appendSegment(modelName);
    		uri = uri.appendFileExtension(ECORE_FILE_EXTENSION);
    		
    	}
    	else
    	{
    		// Neither nsURI or nsURIXMetaOriginal flag is set, so create our nsURI
    		// including BasePackage (package hierarchy), MajorVersion and package name 
    		uri = URI.createURI(NAMESPACE_URI_PREFIX);
    		
    		// Add the BasePackage
			EAnnotation modelAnn = ePackage_.getEAnnotation("XMeta"); //$NON-NLS-1$
			if (modelAnn != null)
			{
		    	String basePackage = (String)modelAnn.getDetails().
									get(XMetaEPackageImpl.EANNOTATION_BASE_PACKAGE);
	    		if (basePackage != null && basePackage.length() > 0)
	    		{
	    			String basePackageSegment = basePackage.replace('.', '/');
	    			uri = uri.appendSegments(basePackageSegment.split("/")); //$NON-NLS-1$
	    		}		
			}		

			// Add the MajorVersion
			if (modelAnn != null)
			{
		    	// Read straight from the "XMeta" details rather than through getMajorVersion, so
		    	// an empty string is skipped just like a missing value.
		    	String majorVersion = (String)modelAnn.getDetails().
									get(XMetaEPackageImpl.EANNOTATION_MAJOR_VERSION);
	    		if (majorVersion != null && majorVersion.length() > 0)
	    		{
	    	    	uri = uri.appendSegment(majorVersion);
	    		}		
			}		

	    	// rest of URI is classic <pkgName>.ecore file 
	    	uri = uri.appendSegment(modelName);
			uri = uri.appendFileExtension(ECORE_FILE_EXTENSION);
    	}

    	// The computed URI goes onto the EPackage itself; the nsURI annotation is not rewritten
    	// here.
    	ePackage_.setNsURI(uri.toString());
    }
    

    /**
	 * Returns the name of the tool that authored this model
	 * 
	 * @return the name of the tool that authored this model
	 */
	public String getAuthoringTool() 
	{
		return getAnnotationString(EANNOTATION_AUTHORING_TOOL, ePackage_);
	}

	
	/**
	 * Sets the name of the tool that authored this model
	 * 
	 * @param name The name of the tool that authored this model
	 */
	public void setAuthoringTool(String name) 
	{
		setAnnotationString(EANNOTATION_AUTHORING_TOOL, name, ePackage_);
	}

	/**
	 * Returns the version of the authoring tool used for the model
	 * 
	 * @return the version of the authoring tool used for the model
	 */
	public String getAuthoringToolVersion() 
	{
		return getAnnotationString(EANNOTATION_AUTHORING_TOOL_VERSION, ePackage_);
	}

	
	/**
	 * Sets the version of the tool that authored this model
	 * 
	 * @param version The new version of tool that authored this model
	 */
	public void setAuthoringToolVersion(String version) 
	{
		setAnnotationString(EANNOTATION_AUTHORING_TOOL_VERSION, version, ePackage_);
	}

	/**
	 * Returns a list of all the Annotation sets
	 * 
	 * @return a list of all the Annotation sets
	 */
    public EList getAnnotationSets()
    {
        // Returns a new list in map order. Adding to or removing from it does not change this
        // package's sets.
        EList annotationSets = new  BasicEList();
    	Iterator it = annotationSets_.entrySet().iterator();
    	while (it.hasNext())
    	{
    		Map.Entry pairs = (Map.Entry)it.next();
    		AnnotationSet annotationSet = (AnnotationSet)pairs.getValue();
    		annotationSets.add(annotationSet);
    	}
        return annotationSets;
    }
	
	//////////////////////////////////////////////////////////////////////////////////
	//
	// The identity definition information contained in this model
	//
	//////////////////////////////////////////////////////////////////////////////////

	/**
	 * Returns the explicitly set Identity Definition Sets for this model,
	 * or, if there are none, the implicit definitions generated from the
	 * Identity Annotation Set
	 * 
	 * @return 
	 */
    public EList getIdentityDefinitions()
    {
    	EList identityDefinitions = null;
    	// An explicit non-empty list wins. A null or empty list falls back to definitions
    	// generated from the identity set, which getIdentity creates if it is missing.
    	if (identityDefinitionSets_ != null && !identityDefinitionSets_.isEmpty())
    	{
    		identityDefinitions = identityDefinitionSets_;
    	}
    	else
    	{
    		// check if we have implicit identity definitions
    		AnnotationSet identitySet = getIdentity();
    		identityDefinitions = XMetaIdentityUtil.generateIdentity(identitySet);
    	}
        return identityDefinitions;
    }

	/**
	 * Set the Identity Definition Set
	 * 
	 * @param identityDefinitionSets
	 */
    public void setIdentityDefinitions(EList identityDefinitionSets)
    {
    	// The list passed in is kept as given, so later changes to it by the caller show through
    	// here.
    	this.identityDefinitionSets_ = identityDefinitionSets;
    }
    
	/**
	 * Unsets the identity definitions annotation set
	 * The implicit definitions generated from the Identity Annotation Set
	 * will be used in this case
	 * 
	 */
	public void unsetIdentityDefinitions()
	{
    	if (identityDefinitionSets_ != null)
    	{
	        identityDefinitionSets_ = null;
    	}
    }
    
	//////////////////////////////////////////////////////////////////////////////////
	//
	// The Delete Rule AnnotationSet contained in this model
	//
	//////////////////////////////////////////////////////////////////////////////////

	/**
	 * Set the Delete Rule Annotations for this model
	 * 
	 * @param annotationSet
	 */
	public void setDeleteRules(AnnotationSet annotationSet)
	{
		annotationSets_.put("delete_rules" ,annotationSet); //$NON-NLS-1$
	}
	

	/**
	 * Get the Delete Rule Annotations for this model
	 * This will create an empty set if one does not exist
	 * 
	 * @return annotationSet
	 */
	public AnnotationSet getDeleteRules()
	{
    	AnnotationSet deleteRulesAnnotationSet;
    	// Missing sets are created, named, tied to this package and stored, so the result is never
    	// null.
    	if(annotationSets_.containsKey("delete_rules")) //$NON-NLS-1$
    	{
    		deleteRulesAnnotationSet = (AnnotationSet)annotationSets_.get("delete_rules"); //$NON-NLS-1$
    	}
    	else
    	{
    		deleteRulesAnnotationSet = xMetaAnnotationFactory_.createAnnotationSet();
            deleteRulesAnnotationSet.setName("delete_rules"); //$NON-NLS-1$
            deleteRulesAnnotationSet.setPackage(ePackage_);
    	    annotationSets_.put("delete_rules",deleteRulesAnnotationSet); //$NON-NLS-1$
    	}

        return deleteRulesAnnotationSet;
	}
	
	/**
	 * Unsets the Delete Rules annotation
	 * 
	 */
	public void unsetDeleteRules()
	{
		// indexOfKey returns -1 when the key is absent, so unsetting a missing set does nothing.
		int index = annotationSets_.indexOfKey("delete_rules"); //$NON-NLS-1$
		if (index >= 0 && index < annotationSets_.size())
		{
			annotationSets_.remove(index);
		}
	}

	//////////////////////////////////////////////////////////////////////////////////
	//
	// The Asset Closure AnnotationSet contained in this model
	//
	//////////////////////////////////////////////////////////////////////////////////

	/**
	 * Set the Asset Closure Annotations for this model
	 * 
	 * @param annotationSet
	 */
	public void setAssetClosure(AnnotationSet annotationSet)
	{
		annotationSets_.put("asset_closure", annotationSet); //$NON-NLS-1$
	}
	

	/**
	 * Get the Asset Closure Annotations for this model
	 * If there are no annotations, create an empty set and add it
	 * to the model.
	 * 
	 * @return annotationSet
	 */
	public AnnotationSet getAssetClosure()
	{
	    AnnotationSet assetClosureAnnotationSet;
	    if(annotationSets_.containsKey("asset_closure")) //$NON-NLS-1$
	    {
	        assetClosureAnnotationSet = (AnnotationSet)annotationSets_.get("asset_closure"); //$NON-NLS-1$
	    }
	    else
	    {
	        assetClosureAnnotationSet = xMetaAnnotationFactory_.createAnnotationSet();
	        assetClosureAnnotationSet.setName("asset_closure"); //$NON-NLS-1$
	        assetClosureAnnotationSet.setPackage(ePackage_);
	        annotationSets_.put("asset_closure", assetClosureAnnotationSet); //$NON-NLS-1$
	    }
	
	    return assetClosureAnnotationSet;
	}
	
	/**
	 * Unsets the Asset Closure Annotations
	 * 
	 */
	public void unsetAssetClosure()
	{
		int index = annotationSets_.indexOfKey("asset_closure"); //$NON-NLS-1$
		if (index >= 0 && index < annotationSets_.size())
		{
			annotationSets_.remove(index);
		}
	}

	
	/**
	 * Returns the Asset Closure Rules instance built from the contents of
	 * the AssetClosure Annotation Set.<br><br>
	 * The result is cached; <code>null</code> is returned when there are
	 * no asset closure annotations.
	 * 
	 * @return assetClosureRules
	 */
	public AssetClosureRules getAssetClosureRules()
	{
		ClosureAction defaultAssetClosureContainment = null;
		ClosureAction defaultAssetClosureSimpleReference = null;
		ClosureAction defaultAssetClosureMandatory = null;
		EPackage defaultEPackage = null;
		String closureValue = null;

		// The built rules are cached. Once a non-empty result exists, later edits to the asset
		// closure annotation set are not seen until unsetAssetClosureRules or setAssetClosureRules
		// replaces the cache. applyArtifactVersions calls this method, so every update() fills the
		// cache when annotations exist.
		if (assetClosureRules_ != null)
		{
			return assetClosureRules_;
		}
		// get the existing assetClosure annotations
		AnnotationSet assetClosureSet = getAssetClosure();
		EList assetClosureList = assetClosureSet.getAnnotations();
		// An empty set returns null without caching it, so every call rebuilds until annotations
		// appear. getAssetClosure also stores an empty set in annotationSets_ as a side effect.
		if (assetClosureList.isEmpty())
		{
			// none are specified so return null
			return null;
		}

		// create a new instance of Asset Closure Rules
		AssetClosureRules closureRules = IMPORT_EXPORT_FACTORY.createAssetClosureRules();
		// go through the list and add the rules in
		// do package and package level annotations first
		Iterator it1 = assetClosureList.iterator();
		// First pass: package-level annotations only, so the three package defaults are known
		// before class rules are filled in. Values other than include, exclude, linkpoint or
		// default leave the matching default null.
		while (it1.hasNext())
		{
			Annotation annotation = (Annotation)it1.next();
			if (annotation.getModelElement() instanceof EPackage)
			{
                // If several package annotations exist, the package of the last one seen supplies
                // the classes that receive defaults.
                defaultEPackage = (EPackage)annotation.getModelElement();
				if
				(EANNOTATION_ASSET_CLOSURE_CONTAINMENT.equals(annotation.getName()))
				{
					if (ASSET_CLOSURE_LINKPOINT.equals(annotation.getValue()))
					{
						defaultAssetClosureContainment = ClosureAction.LINKPOINT_LITERAL;
					}
					else if (ASSET_CLOSURE_INCLUDE.equals(annotation.getValue()))
					{
						defaultAssetClosureContainment = ClosureAction.INCLUDE_LITERAL;
					}
					else if (ASSET_CLOSURE_EXCLUDE.equals(annotation.getValue()))
					{
						defaultAssetClosureContainment = ClosureAction.EXCLUDE_LITERAL;
					} 
					else if (ASSET_CLOSURE_DEFAULT.equals(annotation.getValue()))
					{
						defaultAssetClosureContainment = ClosureAction.DEFAULT_LITERAL;
					} 
				}	
				else if (EANNOTATION_ASSET_CLOSURE_SIMPLE_REFERENCE.equals(annotation.getName()))
				{
					if (ASSET_CLOSURE_LINKPOINT.equals(annotation.getValue()))
					{
						defaultAssetClosureSimpleReference = ClosureAction.LINKPOINT_LITERAL;
					}
					else if (ASSET_CLOSURE_INCLUDE.equals(annotation.getValue()))
					{
						defaultAssetClosureSimpleReference = ClosureAction.INCLUDE_LITERAL;
					}
					else if (ASSET_CLOSURE_EXCLUDE.equals(annotation.getValue()))
					{
						defaultAssetClosureSimpleReference = ClosureAction.EXCLUDE_LITERAL;
					} 
					else if (ASSET_CLOSURE_DEFAULT.equals(annotation.getValue()))
					{
						defaultAssetClosureSimpleReference = ClosureAction.DEFAULT_LITERAL;
					}
				}	
				else if (EANNOTATION_ASSET_CLOSURE_MANDATORY.equals(annotation.getName()))
				{
					if (ASSET_CLOSURE_LINKPOINT.equals(annotation.getValue()))
					{
						defaultAssetClosureMandatory = ClosureAction.LINKPOINT_LITERAL;
					}
					else if (ASSET_CLOSURE_INCLUDE.equals(annotation.getValue()))
					{
						defaultAssetClosureMandatory = ClosureAction.INCLUDE_LITERAL;
					}
					else if (ASSET_CLOSURE_EXCLUDE.equals(annotation.getValue()))
					{
						defaultAssetClosureMandatory = ClosureAction.EXCLUDE_LITERAL;
					} 
					else if (ASSET_CLOSURE_DEFAULT.equals(annotation.getValue()))
					{
						defaultAssetClosureMandatory = ClosureAction.DEFAULT_LITERAL;
					}
				}	
			}
		}
		
		// Now do all the class level settings
		Iterator it2 = assetClosureList.iterator();
		// Second pass: class and reference annotations. A class rule is created only when a
		// recognised annotation name applies to that class.
		while (it2.hasNext())
		{
			Annotation annotation = (Annotation)it2.next();
            if (annotation.getModelElement() instanceof EClass)
            {
    			String refValue = null;
    			ClassClosureRule classClosureRule = null;

				if (EANNOTATION_ASSET_CLOSURE_CONTAINMENT.equals(annotation.getName())) 
				{
					classClosureRule  =  getClassClosureRule(closureRules, (EClass)annotation.getModelElement());
					if (ASSET_CLOSURE_LINKPOINT.equals(annotation.getValue()))
					{
						classClosureRule.setContainedObjectDefault(ClosureAction.LINKPOINT_LITERAL);
					}
					else if (ASSET_CLOSURE_INCLUDE.equals(annotation.getValue()))
					{
						classClosureRule.setContainedObjectDefault(ClosureAction.INCLUDE_LITERAL);
					}
					else if (ASSET_CLOSURE_EXCLUDE.equals(annotation.getValue()))
					{
						classClosureRule.setContainedObjectDefault(ClosureAction.EXCLUDE_LITERAL);
					} 
					else if (ASSET_CLOSURE_DEFAULT.equals(annotation.getValue()))
					{
						classClosureRule.setContainedObjectDefault(ClosureAction.DEFAULT_LITERAL);
					} 
				} 
				else if (EANNOTATION_ASSET_CLOSURE_SIMPLE_REFERENCE.equals(annotation.getName())) 
				{
					classClosureRule  =  getClassClosureRule(closureRules, (EClass)annotation.getModelElement());
					if (ASSET_CLOSURE_LINKPOINT.equals(annotation.getValue()))
					{
						classClosureRule.setReferencedObjectDefault(ClosureAction.LINKPOINT_LITERAL);
					}
					else if (ASSET_CLOSURE_INCLUDE.equals(annotation.getValue()))
					{
						classClosureRule.setReferencedObjectDefault(ClosureAction.INCLUDE_LITERAL);
					}
					else if (ASSET_CLOSURE_EXCLUDE.equals(annotation.getValue()))
					{
						classClosureRule.setReferencedObjectDefault(ClosureAction.EXCLUDE_LITERAL);
					} 
					else if (ASSET_CLOSURE_DEFAULT.equals(annotation.getValue()))
					{
						classClosureRule.setReferencedObjectDefault(ClosureAction.DEFAULT_LITERAL);
					} 
				} 
				else if (EANNOTATION_ASSET_CLOSURE_MANDATORY.equals(annotation.getName())) 
				{
					classClosureRule  =  getClassClosureRule(closureRules, (EClass)annotation.getModelElement());
					if (ASSET_CLOSURE_LINKPOINT.equals(annotation.getValue()))
					{
						classClosureRule.setMandatoryObjectDefault(ClosureAction.LINKPOINT_LITERAL );
					}
					else if (ASSET_CLOSURE_INCLUDE.equals(annotation.getValue()))
					{
						classClosureRule.setMandatoryObjectDefault(ClosureAction.INCLUDE_LITERAL);
					}
					else if (ASSET_CLOSURE_EXCLUDE.equals(annotation.getValue()))
					{
						classClosureRule.setMandatoryObjectDefault(ClosureAction.EXCLUDE_LITERAL);
					} 
					else if (ASSET_CLOSURE_DEFAULT.equals(annotation.getValue()))
					{
						classClosureRule.setMandatoryObjectDefault(ClosureAction.DEFAULT_LITERAL);
					} 
				} 
				else if (ASSET_CLOSURE.equals(annotation.getName()))
				{
					// The value has the form "<reference>:<action>", for example "owner:include".
					// Values that do not split into exactly two parts are ignored.
					String[] annotationValues = (annotation.getValue()).split(":"); //$NON-NLS-1$
					if (annotationValues.length == 2)
					{
						refValue = annotationValues[0];
						closureValue = annotationValues[1];
						addAssetClosureReferenceOveride(closureRules, (EClass)annotation.getModelElement(), refValue, closureValue);
					}
				}
           }
            // A reference annotation becomes a forward reference rule keyed only by the reference;
            // no class is set on it.
            if (annotation.getModelElement() instanceof EReference)
            {
                ForwardReferenceRule forwardReferenceRule = IMPORT_EXPORT_FACTORY.createForwardReferenceRule();
                forwardReferenceRule.setEReference((EReference)annotation.getModelElement());

                // the target object action is explicitly stated on the target entity so set it
                if (ASSET_CLOSURE_LINKPOINT.equals(annotation.getValue()))
                {
                    forwardReferenceRule.setTargetObjectAction(ClosureAction.LINKPOINT_LITERAL);
                }
                else if (ASSET_CLOSURE_INCLUDE.equals(annotation.getValue()))
                {
                    forwardReferenceRule.setTargetObjectAction(ClosureAction.INCLUDE_LITERAL);
                }
                else if (ASSET_CLOSURE_EXCLUDE.equals(annotation.getValue()))
                {
                    forwardReferenceRule.setTargetObjectAction(ClosureAction.EXCLUDE_LITERAL);
                }
                else if (ASSET_CLOSURE_DEFAULT.equals(annotation.getValue()))
                {
                    forwardReferenceRule.setTargetObjectAction(ClosureAction.DEFAULT_LITERAL);
                }
                
                // add it to the table
                closureRules.getForwardReferenceRules().add(forwardReferenceRule);
            }
		}

		// Package defaults are applied only when all three are present. With one or two of them
		// set, classes without a class rule get no rule at all.
		if (defaultAssetClosureContainment != null && defaultAssetClosureSimpleReference != null 
		    && defaultAssetClosureMandatory != null)
		{
			// the package defaults are specified, so give each class
			// without a class rule the package defaults
	        Iterator it3 = defaultEPackage.getEClassifiers().iterator();
	        while (it3.hasNext())
	        {
	            EClassifier classifier = (EClassifier)it3.next();
	            if (classifier instanceof EClass)
	            {
				    // see if there is a class directive
				    boolean classRuleFound = false;
				    Iterator it4 = closureRules.getClassRules().iterator();
			        while (it4.hasNext())
			        {
			        	ClassClosureRule classClosureRule = (ClassClosureRule)it4.next();
				    	// Class rules are matched by class name, not by identity. A class with any
				    	// class rule keeps it untouched, even if it leaves some of its three
				    	// actions unset.
				    	if (classClosureRule.getEClass().getName().equals(classifier.getName()))
				    	{
		                    classRuleFound = true;
				    	}
			        }
				    if (classRuleFound == false)
				    {
				    	// Set the class rule with the default from the package annotation
				    	ClassClosureRule classClosureRule = getClassClosureRule(closureRules,(EClass)classifier);
				    	classClosureRule.setContainedObjectDefault(defaultAssetClosureContainment);
				    	classClosureRule.setReferencedObjectDefault(defaultAssetClosureSimpleReference);
                        classClosureRule.setMandatoryObjectDefault(defaultAssetClosureMandatory);
				    }
	            }
	        }
		}
        
        // Set the assetClosureRules_ field
        assetClosureRules_ = closureRules;

		// Returns the same instance on later calls until it is unset or replaced.
		return assetClosureRules_;
	}
	
	
	/**
	 * Set the AssetClosureRules instance for this package
	 * 
	 * @param assetClosureRules
	 */
	public void setAssetClosureRules(AssetClosureRules assetClosureRules)
	{
        assetClosureRules_ = assetClosureRules;
	}

	
	/**
	 * Unsets the Asset Closure Rules instance
	 * 
	 */
	public void unsetAssetClosureRules()
	{
    	assetClosureRules_ = null;
	}

	/**
	 * Add a reference overide 
	 * @param closureRules
	 * @param eClass
	 * @param refValue
	 * @param closureValue
	 */
	private void addAssetClosureReferenceOveride(AssetClosureRules closureRules, EClass eClass, String refValue, String closureValue)
	{
		EReference ref = null;
    	// Inherited references are searched too; the last reference with a matching name is used.
    	EList references = eClass.getEAllReferences();
        Iterator itr = references.iterator();
        while (itr.hasNext())
        {
        	EReference eReference = (EReference)itr.next();
        	if (refValue.equals(eReference.getName()))
        	{
        		ref = eReference;
        	}
        }
			
        // add reference exception
        ForwardReferenceRule forwardReferenceRule = IMPORT_EXPORT_FACTORY.createForwardReferenceRule();
		forwardReferenceRule.setEReference(ref);
		forwardReferenceRule.setEClass(eClass);
			
		// the target object action is explicitly quoted in the Asset Closure Reference Rule
		if (ASSET_CLOSURE_LINKPOINT.equals(closureValue))
		{
			forwardReferenceRule.setTargetObjectAction(ClosureAction.LINKPOINT_LITERAL);
		}
		else if (ASSET_CLOSURE_INCLUDE.equals(closureValue))
		{
			forwardReferenceRule.setTargetObjectAction(ClosureAction.INCLUDE_LITERAL);
		}
		else if (ASSET_CLOSURE_EXCLUDE.equals(closureValue))
		{
			forwardReferenceRule.setTargetObjectAction(ClosureAction.EXCLUDE_LITERAL);
		}
        else if (ASSET_CLOSURE_DEFAULT.equals(closureValue))
        {
            forwardReferenceRule.setTargetObjectAction(ClosureAction.DEFAULT_LITERAL);
        }
	
			
		// add it to the table
        closureRules.getForwardReferenceRules().add(forwardReferenceRule);
	}
	
	
	/**
	 * Returns the assetClosureContainment Annotation for this model
	 * 
	 * @return value
	 */
	public String getAssetClosureContainment()
	{
		// Reads only the annotation made by the setter on this instance. A containment annotation
		// that arrived through the constructor's annotation sets returns null here.
		if (assetClosureContainment_ == null)
		{
			return null;
		}
		else
		{
			return assetClosureContainment_.getValue();
		}
	}
	
	/**
	 * Set the Asset Closure Containment annotation value for this model
	 * which provides a default for the class whose containments it not explicitly specified
	 * 
	 * @param value
	 */
	public void setAssetClosureContainment(String value)
	{
    	// create the annotation
    	assetClosureContainment_ = xMetaAnnotationFactory_.createAnnotation();
		assetClosureContainment_.setName(EANNOTATION_ASSET_CLOSURE_CONTAINMENT);
		assetClosureContainment_.setValue(value);
		assetClosureContainment_.setModelElement(ePackage_);
			
    	// add it to the annotation set
    	AnnotationSet assetClosureAnnotationSet = getAssetClosure();
		assetClosureAnnotationSet.getAnnotations().add(assetClosureContainment_);
		
	}
	
	/**
	 * Unset the Asset Closure Containment annotation for this package
	 * 
	 */
	public void unsetAssetClosureContainment()
	{
		// remove from the annotation set
		AnnotationSet  assetClosureAnnotationSet = getAssetClosure();
		// Removes only the annotation cached by the setter.
		assetClosureAnnotationSet.getAnnotations().remove(assetClosureContainment_);

		// remove the cached value
	    assetClosureContainment_ = null;
	}
	
	/**
	 * Returns the assetClosureSimpleReference Annotation for this model
	 * 
	 * @return value
	 */
	public String getAssetClosureSimpleReference()
	{
		if (assetClosureSimpleReference_ == null)
		{
			return null;
		}
		else
		{
			return assetClosureSimpleReference_.getValue();
		}
	}
	
	/**
	 * Set the Asset Closure Simple Reference annotation value for this model
	 * which provides a default for the class whose references it not explicitly specified
	 * 
	 * @param value
	 */
	public void setAssetClosureSimpleReference(String value)
	{
    	// create the annotation
    	assetClosureSimpleReference_ = xMetaAnnotationFactory_.createAnnotation();
		assetClosureSimpleReference_.setName(EANNOTATION_ASSET_CLOSURE_SIMPLE_REFERENCE);
		assetClosureSimpleReference_.setValue(value);
		assetClosureSimpleReference_.setModelElement(ePackage_);
			
    	// add it to the annotation set
    	AnnotationSet assetClosureAnnotationSet = getAssetClosure();
		assetClosureAnnotationSet.getAnnotations().add(assetClosureSimpleReference_);
		
	}
	
	/**
	 * Unset the Asset Closure Simple Reference annotation for this package
	 * 
	 */
	public void unsetAssetClosureSimpleReference()
	{
		// remove from the annotation set
		AnnotationSet  assetClosureAnnotationSet = getAssetClosure();
		assetClosureAnnotationSet.getAnnotations().remove(assetClosureSimpleReference_);

		// remove the cached value
	    assetClosureSimpleReference_ = null;
	}
	
    /**
     * Returns the assetClosureMandatory Annotation for this model
     * 
     * @return value
     */
    public String getAssetClosureMandatory()
    {
        if (assetClosureMandatory_ == null)
            return null;
        else
            return assetClosureMandatory_.getValue();
    }
	
    /**
     * Set the Asset Closure mandatory annotation value for this model
     * which provides a default for the class whose mandatory references it not explicitly specified
     * 
     * @param value
     */
    public void setAssetClosureMandatory(String value)
    {
        // Create the annotation
        assetClosureMandatory_ = xMetaAnnotationFactory_.createAnnotation();
        assetClosureMandatory_.setName(EANNOTATION_ASSET_CLOSURE_MANDATORY);
        assetClosureMandatory_.setValue(value);
        assetClosureMandatory_.setModelElement(ePackage_);
            
        // Add it to the annotation set
        AnnotationSet assetClosureAnnotationSet = getAssetClosure();
        assetClosureAnnotationSet.getAnnotations().add(assetClosureMandatory_);
    }
	
    /**
     * Unset the Asset Closure mandatory annotation for this package
     * 
     */
    public void unsetAssetClosureMandatory()
    {
        // Remove from the annotation set
        AnnotationSet  assetClosureAnnotationSet = getAssetClosure();
        assetClosureAnnotationSet.getAnnotations().remove(assetClosureMandatory_);

        // Remove the cached value
        assetClosureMandatory_ = null;
    }

	//////////////////////////////////////////////////////////////////////////////////
	//
	// The Identity AnnotationSet contained in this model
	//
	//////////////////////////////////////////////////////////////////////////////////

	/**
	 * Set the Identity Annotations for this model
	 * 
	 * @param annotationSet
	 */
	public void setIdentity(AnnotationSet annotationSet)
	{
		annotationSets_.put("identity", annotationSet); //$NON-NLS-1$
	}
	

	/**
	 * Get the Identity Annotations for this model.
	 * Create an empty set if one does not exist.
	 * 
	 * @return annotationSet
	 */
	public AnnotationSet getIdentity()
	{
    	AnnotationSet identityAnnotationSet;
    	if(annotationSets_.containsKey("identity")) //$NON-NLS-1$
    	{
    		identityAnnotationSet = (AnnotationSet)annotationSets_.get("identity"); //$NON-NLS-1$
    	}
    	else
    	{
    		identityAnnotationSet = xMetaAnnotationFactory_.createAnnotationSet();
            identityAnnotationSet.setName("identity"); //$NON-NLS-1$
            identityAnnotationSet.setPackage(ePackage_);
    	    annotationSets_.put("identity",identityAnnotationSet); //$NON-NLS-1$
    	}

        return identityAnnotationSet;
	}
	
	/**
	 * Unsets the Identity Annotations
	 * 
	 */
	public void unsetIdentity()
	{
		int index = annotationSets_.indexOfKey("identity"); //$NON-NLS-1$
		if (index >= 0 && index < annotationSets_.size())
		{
			annotationSets_.remove(index);
		}
    }


	//////////////////////////////////////////////////////////////////////////////////
	//
	// The Semantics AnnotationSet contained in this model
	//
	//////////////////////////////////////////////////////////////////////////////////

	/**
	 * Set the semantic Annotations for this model
	 * 
	 * @param annotationSet
	 */
	public void setSemanticAnnotations(AnnotationSet annotationSet)
	{
		annotationSets_.put("semantics", annotationSet); //$NON-NLS-1$
	}
	

	/**
	 * Get the semantic Annotations for this model.
	 * Create an empty set if one does not exist.
	 * 
	 * @return annotationSet
	 */
	public AnnotationSet getSemanticAnnotations()
	{
    	AnnotationSet semanticAnnotationSet;
    	if(annotationSets_.containsKey("semantics")) //$NON-NLS-1$
    	{
    		semanticAnnotationSet = (AnnotationSet)annotationSets_.get("semantics"); //$NON-NLS-1$
    	}
    	else
    	{
    		semanticAnnotationSet = xMetaAnnotationFactory_.createAnnotationSet();
            semanticAnnotationSet.setName("semantics"); //$NON-NLS-1$
            semanticAnnotationSet.setPackage(ePackage_);
    	    annotationSets_.put("semantics",semanticAnnotationSet); //$NON-NLS-1$
    	}

        return semanticAnnotationSet;
	}
	
	/**
	 * Unsets the Semantic Annotations
	 * 
	 */
	public void unsetSemanticAnnotations()
	{
		int index = annotationSets_.indexOfKey("semantics"); //$NON-NLS-1$
		if (index >= 0 && index < annotationSets_.size())
		{
			annotationSets_.remove(index);
		}
    }


	//////////////////////////////////////////////////////////////////////////////////
	//
	// Helper code
	//
	//////////////////////////////////////////////////////////////////////////////////
    
	public void addXMetaEclass(IXMetaEClass iXMetaEClass)
	{
		xMetaEClasses_.add(iXMetaEClass);
	}
    
	public void addXMetaEEnums(IXMetaEEnum iXMetaEEnum)
	{
		xMetaEEnums_.add(iXMetaEEnum);
	}
    
	/**
	 * Returns the list of IXMetaEClass
	 * @return xMetaEClasses_
	 */
	public EList getXMetaEClasses() {
		// This is the live list, so callers' changes affect this package.
		return xMetaEClasses_;
	}
    
	/**
	 * Returns the list of IXMetaEEnum
	 * @return xMetaEEnums_
	 */
	public EList getXMetaEEnums() {
		return xMetaEEnums_;
	}


	/**
	 * Get the Class Closure Rule for the given class
	 * 
	 * @param closureRules
	 * @param eClass
	 * @return classClosureRule
	 */
	private static ClassClosureRule getClassClosureRule(AssetClosureRules closureRules, EClass eClass)
	{
		// Lookup is by class name; if several rules share the name, the last one wins. A missing
		// rule is created and added to closureRules, so callers always get a non-null rule.
		ClassClosureRule result = null;
		
        // find it if it exists
        Iterator it = closureRules.getClassRules().iterator();
        while (it.hasNext())
        {
            ClassClosureRule classRule = (ClassClosureRule)it.next();
            if (classRule.getEClass().getName().equals(eClass.getName()))
            {
            	result = classRule;
            }
        }

		// create it if it doesn't already exist
        if (result == null)
        {
	        ClassClosureRule classClosureRule = IMPORT_EXPORT_FACTORY.createClassClosureRule();
	        classClosureRule.setEClass(eClass);
	        closureRules.getClassRules().add(classClosureRule);
        	result = classClosureRule;
        }

        return result;
	}
	
}
