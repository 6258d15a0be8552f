/*
 * Resolves the delete rule for an EReference, first from rules modeled for the namespace URI of
 * the package that declares the reference, then from built-in defaults. Modeled rules are loaded
 * once per namespace URI from an artifact the subclass supplies, validated, and cached in a static
 * map shared by every provider instance. When the subclass returns no artifact, an empty one is
 * built from the registered package, so that namespace still gets a cache entry. Subclasses supply
 * the artifact and package lookups and may add setup through initialize_, which initialize calls.
 */
package com.ibm.xmeta.crud.delete;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.util.IEPackageFetcher;
import com.melreza.xmeta.emf.util.ECoreUtils;
import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet;
import com.ibm.xmeta.model.XMetaAnnotation.XMetaAnnotationFactory;
import com.ibm.xmeta.model.XMetaAnnotation.XMetaAnnotationPackage;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.xmeta.sdk.common.ModelArtifactFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Base class for IDeleteRuleProvider providing common functionality. 
 */
public abstract class AbstractDeleteRuleProvider implements IDeleteRuleProvider
{
    /**
     * Shared factory used only to build the empty annotation sets for namespaces that have no
     * modeled rules.
     */
    private static final XMetaAnnotationFactory annotationFactory_ =
        XMetaAnnotationPackage.eINSTANCE.getXMetaAnnotationFactory();

    /**
     * Map of Delete Rules organized by Ecore Package (which may represent a model).
     * Delete rules are loaded on demand in the delete rule provider and cached for future lookups.
     */
    private static HashMap<String, DeleteRules> modeledRulesMap_ = new HashMap<String, DeleteRules>();

    /**
     * Subclass hook, run only through initialize(). Nothing to do by default.
     */
    protected void initialize_() throws DeleteRuleProviderInitializationException
    {
    }

    /**
     * May return null, in which case getModeledRules substitutes an empty artifact; a thrown
     * DeleteRulesArtifactException reaches callers wrapped in a DeleteRuleProviderException.
     */
    protected abstract DeleteRulesArtifact getDeleteRulesArtifact( String nsUri )
        throws DeleteRulesArtifactException;

    /**
     * Returns the registered model (EPackage) with the given nsUri.
     */
    protected abstract EPackage getRegisteredModel( String nsUri )
        throws DeleteRulesArtifactException;

    /**
     * Looks up the models that delete rules artifacts refer to through getRegisteredModel.
     */
    protected IEPackageFetcher getPackageLookup()
    {
        // Adapts this provider to the IEPackageFetcher interface, whose method declares
        // ServiceException, so a failed lookup is rethrown wrapped in that type.
        return new IEPackageFetcher()
        {
            public EPackage getRegisteredModel( String nsUri ) throws ServiceException
            {
                try
                {
                    return AbstractDeleteRuleProvider.this.getRegisteredModel( nsUri );
                }
                catch ( DeleteRulesArtifactException e )
                {
                    throw new ServiceException( e );
                }
            }
        };
    }

    /**
     * @see com.ibm.xmeta.crud.delete.IDeleteRuleProvider#initialize()
     */
    public void initialize() throws DeleteRuleProviderInitializationException
    {
        // The subclass hook is the only work done here.
        initialize_();
    }

    /**
     * @see com.ibm.xmeta.crud.delete.IDeleteRuleProvider#getDeleteRule(org.eclipse.emf.ecore.EReference)
     */
    public DeleteRule getDeleteRule( EReference ref ) throws DeleteRuleProviderException
    {
        // A modeled rule always wins; the default applies only when the package's rules have no
        // entry for this reference. For example, an unmodeled containment reference yields CASCADE
        // and an unmodeled plain reference yields SETNULL.
        DeleteRule deleteRule = getModeledRule( ref );
        if ( deleteRule == null )
        {
            deleteRule = getDefaultDeleteRule( ref );
        }
        return deleteRule;
    }

    /**
     * @see IDeleteRuleProvider#getDeleteOnInverseRule(org.eclipse.emf.ecore.EReference)
     */
    public DeleteRule getDeleteOnInverseRule( EReference ref ) throws DeleteRuleProviderException
    {
        // Because the default delete-on-inverse rule is null, callers get null for any reference
        // without a modeled inverse rule.
        DeleteRule deleteRule = getModeledDeleteOnInverseRule( ref );
        if ( deleteRule == null )
        {
            deleteRule = getDefaultDeleteOnInverseRule( ref );
        }
        return deleteRule;
    }

    private DeleteRule getModeledRule( EReference eReference ) throws DeleteRuleProviderException
    {
        // Rules are grouped under the namespace URI of the class that declares the reference, not
        // that of the referenced type, and the map is then keyed by the EReference itself.
        DeleteRules modeledRules =
            getModeledRules( eReference.getEContainingClass().getEPackage().getNsURI() );
        return modeledRules.getDeleteRules().get( eReference );
    }

    private DeleteRule getModeledDeleteOnInverseRule( EReference eReference )
        throws DeleteRuleProviderException
    {
        DeleteRules modeledRules =
            getModeledRules( eReference.getEContainingClass().getEPackage().getNsURI() );
        return modeledRules.getDeleteOnInverseRules().get( eReference );
    }

    private void validateRules( Map<EReference, DeleteRule> rulesMap, DeleteRuleType location )
        throws DeleteRuleProviderException
    {
        Set<Map.Entry<EReference, DeleteRule>> entrySet = rulesMap.entrySet();
        for ( Map.Entry<EReference, DeleteRule> entry : entrySet )
        {
            EReference eReference = entry.getKey();
            DeleteRule rule = entry.getValue();
            try
            {
                // The location picks which validator checks every entry. The first invalid entry
                // aborts the loop, and the whole namespace then fails to load.
                if ( location == DeleteRuleType.DELETE )
                {
                    validateDeleteRule( eReference, rule );
                }

                if ( location == DeleteRuleType.DELETE_ON_INVERSE )
                {
                    validateDeleteOnInverseRule( eReference, rule );
                }
            }
            catch ( InvalidDeleteRuleException idre )
            {

                throw new DeleteRuleProviderException( idre );
            }
        }
    }

    private static void validateDeleteRule( EReference eReference, DeleteRule rule )
        throws InvalidDeleteRuleException
    {
        // CASCADE and RESTRICT must stay inside one model: the source and target packages need
        // equal namespace URIs, and the reference must not be weak. SETNULL and any other rule
        // skip these checks.
        if ( rule == DeleteRule.CASCADE || rule == DeleteRule.RESTRICT )
        {
            if ( !eReference.getEContainingClass().getEPackage().getNsURI().equals(
                eReference.getEReferenceType().getEPackage().getNsURI() ) )
            {
                throw new InvalidDeleteRuleException( DeleteRuleType.DELETE, eReference, rule,
                    "cross-model" );
            }
            if ( ECoreUtils.isWeakReference( eReference ) )
            {
                throw new InvalidDeleteRuleException( DeleteRuleType.DELETE, eReference, rule,
                    "weak" );
            }
        }

        // RESTRICT is also refused on a navigate-only reference; CASCADE is not checked for that.
        if ( rule == DeleteRule.RESTRICT && ECoreUtils.isNavigateOnly( eReference ) )
        {
            throw new InvalidDeleteRuleException( DeleteRuleType.DELETE, eReference, rule,
                "navigate-only" );
        }
    }

    private static void validateDeleteOnInverseRule( EReference eReference, DeleteRule rule )
        throws InvalidDeleteRuleException
    {
        // Delete-on-inverse rules are allowed only on one-way references (no EOpposite), and only
        // as CASCADE on a non-weak reference. Any other value, including null, is rejected with
        // the reason "any".
        if ( eReference.getEOpposite() != null )
        {
            throw new InvalidDeleteRuleException( DeleteRuleType.DELETE_ON_INVERSE, eReference,
                rule, "bi-directional" );
        }
        if ( rule == DeleteRule.CASCADE )
        {
            if ( ECoreUtils.isWeakReference( eReference ) )
            {
                throw new InvalidDeleteRuleException( DeleteRuleType.DELETE_ON_INVERSE, eReference,
                    rule, "weak" );
            }
        }
        else
        {
            throw new InvalidDeleteRuleException( DeleteRuleType.DELETE_ON_INVERSE, eReference,
                rule, "any" );
        }
    }

    private DeleteRules getModeledRules( String nsUri ) throws DeleteRuleProviderException
    {
        DeleteRules deleteRules = null;
        // Only the map access is locked; loading and validation run unlocked, so two threads may
        // both load the same namespace.
        synchronized ( modeledRulesMap_ )
        {
            deleteRules = modeledRulesMap_.get( nsUri );
        }
        if ( deleteRules != null )
        {
            return deleteRules;
        }
        DeleteRulesArtifact artifact = null;
        try
        {
            artifact = getDeleteRulesArtifact( nsUri );
            // A namespace with no rules artifact gets an empty one, so it is cached like any other
            // and every lookup for it falls through to the defaults.
            if ( artifact == null )
            {
                artifact = createEmptyDeleteRulesArtifact( nsUri );
            }
        }
        catch ( DeleteRulesArtifactException dre )
        {
            throw new DeleteRuleProviderException( "Error retrieving delete rules artifact for "
                + nsUri, dre );
        }

        deleteRules = artifact.getDeleteRules();
        // Validation happens before caching. An invalid namespace is never stored, so each later
        // lookup reloads it and throws again.
        validateRules( deleteRules.getDeleteRules(), DeleteRuleType.DELETE );
        validateRules( deleteRules.getDeleteOnInverseRules(), DeleteRuleType.DELETE_ON_INVERSE );
        synchronized ( modeledRulesMap_ )
        {
            // Only the first thread to finish stores its rules; a thread that finishes later keeps
            // the earlier entry in the map but returns its own loaded copy.
            DeleteRules foundRules = modeledRulesMap_.get( nsUri );
            if ( foundRules == null )
            {
                modeledRulesMap_.put( nsUri, deleteRules );
            }
        }
        return deleteRules;
    }

    private DeleteRule getDefaultDeleteRule( EReference eReference )
    {
        // Containment means the parent owns the child, so deleting the parent cascades; all other
        // references are only nulled.
        if ( eReference.isContainment() )
        {
            return DeleteRule.CASCADE;
        }

        return DeleteRule.SETNULL;
    }

    private DeleteRule getDefaultDeleteOnInverseRule( EReference eReference )
    {
        // No default exists for delete-on-inverse.
        return null;
    }

    /**
     * Create a new DeleteRules Artifact containing an empty AnnotationSet 
     * for the given namespace URI.
     */
    protected DeleteRulesArtifact createEmptyDeleteRulesArtifact( String nsUri )
        throws DeleteRulesArtifactException
    {

        // Create a delete rules annotationset on the package and put it out in a DeleteRulesArtifact
        EPackage thePackage = getRegisteredModel( nsUri );
        try
        {
            // An exception from getRegisteredModel above passes through unwrapped; only EMF
            // conversion failures here are wrapped with the namespace URI.
            ModelArtifact modelArtifact = createEmptyDeleteRulesModelArtifact( thePackage );
            return DeleteRulesArtifact.create( modelArtifact, getPackageLookup() );
        }
        catch ( EmfUtilityException eue )
        {
            throw new DeleteRulesArtifactException( "Could not create empty delete rules artifact for "
                + nsUri, eue );
        }
    }

    /**
     * Creates an empty DeleteRules AnnotationSet for the given EPackage in Java memory.
     */
    public static AnnotationSet createEmptyDeleteRulesAnnotationSet( EPackage ePackage )
    {
        AnnotationSet aset = annotationFactory_.createAnnotationSet();
        // The name and owning package are what mark this annotation set as the delete rules for
        // that package.
        aset.setName( "delete_rules" );
        aset.setPackage( ePackage );
        return aset;
    }

    /**
     * Creates an in-memory model artifact containing an empty DeleteRules AnnotationSet.
     */
    public static ModelArtifact createEmptyDeleteRulesModelArtifact( EPackage ePackage )
        throws EmfUtilityException
    {
        AnnotationSet aset = createEmptyDeleteRulesAnnotationSet( ePackage );
        // The set is serialized to XMI bytes, and the file name comes from the package name; a
        // package named "core" gives "core_delete_rules.xmetaannotation".
        byte[] xmi = ECoreUtils.convertEObjectsToXmi( Collections.singletonList( aset ) );
        String artifactFilename = ePackage.getName() + "_delete_rules.xmetaannotation";
        ModelArtifact ma = ModelArtifactFactory.createDeleteRules( artifactFilename, xmi );

        ma.setFileType( "xml" );

        ma.setContentType( "xmetaannotation" );

        // The namespace URI is read back from the set's package, which is the ePackage passed in,
        // tying the artifact to the same key used in the rules cache.
        ma.setModelNsUri( aset.getPackage().getNsURI() );

        return ma;
    }
}
