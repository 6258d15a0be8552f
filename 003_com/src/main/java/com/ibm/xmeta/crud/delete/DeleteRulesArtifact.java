/*
 * Turns a repository model artifact into a DeleteRules object that holds two maps from EReference
 * to DeleteRule, one for delete annotations and one for deleteOnInverse annotations. The static
 * create method runs three steps in order: it checks the artifact's name, file type and content
 * type, parses its XMI content into exactly one AnnotationSet, then walks that set's annotations,
 * validating and resolving each one into a map entry. Every failed check throws
 * DeleteRulesArtifactException, and the constructor is private, so an instance exists only for an
 * artifact that passed every step.
 */
package com.ibm.xmeta.crud.delete;

import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.util.IEPackageFetcher;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.model.XMetaAnnotation.Annotation;
import com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * The delete rules artifact is metadata that defines the deletion behavior for
 * EReferences defined by a model artifact. This file looks for delete rules
 * annotations in a model artifact and creates a DeleteRules object.
 * 
 */
public final class DeleteRulesArtifact {
    public static final String ARTIFACT_BASE_FILENAME = "_delete_rules.xmetaannotation";

    /**
     * Artifact name that validateMetadata requires exactly and case-sensitively, and that the
     * repository provider uses to look the artifact up in each package.
     */
    public static final String ARTIFACT_NAME = "xmeta_delete_rules";
    
    /**
     * Set once by the private constructor; create is the only way to build an instance.
     */
    private DeleteRules deleteRules_ = null;
    
    public static DeleteRulesArtifact create(final ModelArtifact modelArtifact, final IEPackageFetcher packageLookup)  throws DeleteRulesArtifactException {
        // Metadata is checked before the content is parsed, so an artifact with the wrong name or
        // type is rejected without its XMI being read.
        validateMetadata(modelArtifact);
        
        AnnotationSet annotationSet = getAnnotationSet(modelArtifact, packageLookup);

        DeleteRules deleteRules = createDeleteRules(annotationSet, packageLookup);
        
        return new DeleteRulesArtifact(deleteRules);
    }
    
    private DeleteRulesArtifact(final DeleteRules rules) {
        deleteRules_ = rules;
    }
    
    private static void validateMetadata(final ModelArtifact modelArtifact) throws DeleteRulesArtifactException {
        // The name match is case-sensitive and a null name fails; the file type and content type
        // checks below compare case-insensitively, so "XML" and "xmetaannotation" both pass.
        if ((modelArtifact.getName() == null) || !modelArtifact.getName().equals(ARTIFACT_NAME)) {
            throw new DeleteRulesArtifactException("Invalid delete rules artifact name " + 
                                                   modelArtifact.getName() + " - should be " + ARTIFACT_NAME);
        }
        
        if ((modelArtifact.getFileType() == null) || !modelArtifact.getFileType().equalsIgnoreCase("xml")) {
            throw new DeleteRulesArtifactException("Invalid file type " + modelArtifact.getFileType() + " - should be xml");
        }
        
        if ((modelArtifact.getFileContentType() == null) || 
            !modelArtifact.getFileContentType().equalsIgnoreCase("XMetaAnnotation")) {
            throw new DeleteRulesArtifactException("Invalid content type " + modelArtifact.getFileContentType() + " - should be " +
                    "XMetaAnnotation".toLowerCase());
        }
    }

    public DeleteRules getDeleteRules() {
        return deleteRules_;
    }

    private static AnnotationSet getAnnotationSet(final ModelArtifact modelArtifact, final IEPackageFetcher packageLookup)
                                                     throws DeleteRulesArtifactException {
        List<EObject> contents;

        try {
            // The caller's package lookup is passed to the conversion, and any EmfUtilityException
            // it raises is wrapped with its cause kept.
            contents = XMetaUtils.convertXmiToEObjects(null, modelArtifact.getContent(), packageLookup);
        } catch (EmfUtilityException e) {
            throw new DeleteRulesArtifactException("Delete rules artifact does not contain valid XMI", e);
        }

        // Both zero objects and two or more fail; for example, an XMI holding an AnnotationSet
        // plus one stray object reports 2.
        if (contents.size() != 1) {
            throw new DeleteRulesArtifactException("XMIResource contains " + contents.size() + " objects" +
                    " - it should contain one instance of AnnotationSet");
        }

        if (! (contents.get(0) instanceof AnnotationSet)) {
            throw new DeleteRulesArtifactException("XMIResource contains an instance of " +
                                                    contents.get(0).getClass() + " - it should be an AnnotationSet");
        }

        AnnotationSet annotationSet = (AnnotationSet) contents.get(0);
        
        // Check that the AnnotationSet has the correct name
        if (!annotationSet.getName().equals("delete_rules") &&
            ! annotationSet.getName().equals("deleteOnInverse")) {
            throw new DeleteRulesArtifactException("AnnotationSet has invalid name " +
                                                   annotationSet.getName() + " - should be" +
                                                   "delete_rules" + " or " +
                                                   "deleteOnInverse");
        }
        
        return annotationSet;
    }

    private static DeleteRules createDeleteRules(final AnnotationSet annotationSet, final IEPackageFetcher packageLookup) throws DeleteRulesArtifactException {
        // An empty set yields two immutable empty maps instead of fresh HashMaps.
        if (annotationSet.getAnnotations().size() == 0) {
            // No delete rules are defined for the EPackage
            Map<EReference, DeleteRule> rules = Collections.emptyMap();
            Map<EReference, DeleteRule> inverseRules = Collections.emptyMap();
            return new DeleteRules(rules, inverseRules);
        }
        
        Map<EReference, DeleteRule> deleteRulesMap = new HashMap<EReference, DeleteRule>();
        Map<EReference, DeleteRule> deleteOnInverseRulesMap = new HashMap<EReference, DeleteRule>();
        
        for (Annotation annotation : annotationSet.getAnnotations()) {
            // Validation runs before the cast below because it rejects any annotation whose model
            // element is not an EReference; one invalid annotation stops the whole build, so no
            // partial rules are returned.
            validateAnnotation(annotation);

            EReference eReference = (EReference) EObjectUtils.resolveModelElement(annotation.getModelElement(), packageLookup);
            
            String annName = annotation.getName();
            // The annotation name picks the map, and any name other than "delete" or
            // "deleteOnInverse" throws. If the same reference appears twice under one name, the
            // last value wins because put replaces the earlier entry. The same reference may
            // appear in both maps.
            if (annName.equals("delete")) {
                deleteRulesMap.put(eReference, DeleteRule.valueOf(annotation.getValue()));
            }
            else if (annName.equals("deleteOnInverse")) {
                deleteOnInverseRulesMap.put(eReference, DeleteRule.valueOf(annotation.getValue()));
            }
            else {
                throw new DeleteRulesArtifactException("Unknown delete rules annotation name: " + annName);
            }
        }
        
        return new DeleteRules(deleteRulesMap, deleteOnInverseRulesMap);
    }

    private static void validateAnnotation(final Annotation annotationToCheck) throws DeleteRulesArtifactException{
        // The rule value is checked before the model element type, so when both are bad the
        // unsupported-rule message is the one thrown.
        if (DeleteRule.valueOf(annotationToCheck.getValue())==null) {
            throw new DeleteRulesArtifactException("Unsupported delete rule " + annotationToCheck.getValue());
        }

        if (! (annotationToCheck.getModelElement() instanceof EReference)) {
            throw new DeleteRulesArtifactException("Invalid model element " + 
                                                    annotationToCheck.getModelElement() +
                                                    " - must be an EReference");
        }
    }
}
