package com.ibm.xmeta.crud.delete;

import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.emf.util.EmfUtilityException;
import com.ibm.xmeta.model.XMetaAnnotation.Annotation;
import com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet;
import com.ibm.xmeta.sdk.common.ModelArtifact;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.xmi.XMIResource;

public class DeleteRulesArtifact {
    
    // Annotation set name constants for validation support
    
    public static final String ANNOTATION_SET_NAME = "delete_rules";
    /**
     * These two names are the only annotation names createDeleteRules accepts; "deleteOnInverse"
     * is also accepted as an annotation set name.
     */
    public static final String DELETE_ANNOTATION_NAME = "delete";
    public static final String DELETE_ON_INVERSE_ANNOTATION_NAME = "deleteOnInverse";
    public static final String ARTIFACT_BASE_FILENAME = "_delete_rules.xmetaannotation";
    public static final String ARTIFACT_NAME = "xmeta_delete_rules";

    private DeleteRules deleteRules_ = null;

    /**
     * Create an instance from a model artifact
     * @param modelArtifact the model artifact
     * @return the delete rules artifact
     * @throws DeleteRulesArtifactException if the artifact is invalid
     */
    public static DeleteRulesArtifact create(ModelArtifact modelArtifact)
    throws DeleteRulesArtifactException
    {
      // Validate model artifact metadata
      validateMetadata(modelArtifact);

      // If the metadata is ok, process the content
      AnnotationSet annotationSet =
        getAnnotationSet(modelArtifact);

      // Metadata is checked before the content is parsed, so a mislabelled artifact is never read
      // as XMI.
      DeleteRules deleteRules =
        createDeleteRules(annotationSet);

      // Finally, create and return the artifact
      return new DeleteRulesArtifact(deleteRules);
    }
    
    /**
     * Create an instance from delete rules
     * @param rules the delete rules
     */
    private DeleteRulesArtifact(DeleteRules rules) {
        deleteRules_ = rules;
    }

    
    /**
     * Validate the name, file type and content type of the model artifact
     * 
     * @param modelArtifact
     * @throws DeleteRulesArtifactException
     */
    private static void validateMetadata(
            ModelArtifact modelArtifact) 
    throws
    DeleteRulesArtifactException
    {
      
      // Check name
      if (modelArtifact.getName() == null ||
          !modelArtifact.getName().equals(DeleteRulesArtifact.ARTIFACT_NAME)) {
        // The name must match exactly, including case; file type and content type below are
        // compared ignoring case.
        throw
          new DeleteRulesArtifactException(
            "Invalid delete rules artifact name " + modelArtifact.getName() +
            " - should be " + DeleteRulesArtifact.ARTIFACT_NAME);
      }
      
      // Check file type
      if (modelArtifact.getFileType() == null ||
          !modelArtifact.getFileType().equalsIgnoreCase("xml")) {
        throw
          new DeleteRulesArtifactException(
            "Invalid file type " + modelArtifact.getFileType() +
            " - should be xml");
      }
      
      // Check file content type
      if (modelArtifact.getFileContentType() == null ||
          !modelArtifact.getFileContentType().equalsIgnoreCase("XMetaAnnotation")) {
        throw
          new DeleteRulesArtifactException(
            "Invalid content type " + modelArtifact.getFileContentType() +
            " - should be " + "XMetaAnnotation".toLowerCase());
      }
    }

    
    /**
     * Get the delete rules
     * 
     * @return delete rules
     */
    public DeleteRules getDeleteRules() {
      
      return deleteRules_;
    }
    
    
    /**
     * Get the AnnotationSet from the passed model artifact.
     * @param modelArtifact the model artifact with the AnnotationSet
     * @return the AnnotationSet
     * @throws DeleteRulesArtifactException if they artifact does not
     *         contain an AnnotationSet instance of the proper type
     */
    private static AnnotationSet getAnnotationSet(
        ModelArtifact modelArtifact)
    throws
    DeleteRulesArtifactException
    {
      
      XMIResource xmi = null;
      try {
        // Any parse failure is wrapped so callers only deal with DeleteRulesArtifactException.
        xmi = ECoreUtils.convertByteArrayToXmiResource(modelArtifact.getContent());
      } catch (EmfUtilityException e) {
        throw
          new DeleteRulesArtifactException(
            "Delete rules artifact does not contain a valid XMIResource", e);
      }
      
      List contents = xmi.getContents();
      // Exactly one root object is required; an empty resource or extra roots are rejected.
      if (contents.size() != 1) {
        throw
          new DeleteRulesArtifactException(
            "XMIResource contains " + contents.size() + " objects" +
            " - it should contain one instance of AnnotationSet");
      }
      
      if (!(contents.get(0) instanceof AnnotationSet)) {
        throw
          new DeleteRulesArtifactException(
            "XMIResource contains an instance of " + contents.get(0).getClass() +
            " - it should be an AnnotationSet");
      }
      
      AnnotationSet annotationSet = (AnnotationSet) contents.get(0);
      
      
      // The set name may be either "delete_rules" or "deleteOnInverse"; the annotation names
      // inside decide which map each rule goes to.
      if (!annotationSet.getName().equals(
          DeleteRulesArtifact.ANNOTATION_SET_NAME) && !
          annotationSet.getName().equals(
          DeleteRulesArtifact.DELETE_ON_INVERSE_ANNOTATION_NAME)) {
        throw
        new DeleteRulesArtifactException(
          "AnnotationSet has invalid name " + annotationSet.getName() +
          " - should be " + DeleteRulesArtifact.ANNOTATION_SET_NAME + " or " + 
          DeleteRulesArtifact.DELETE_ON_INVERSE_ANNOTATION_NAME);
      }
      
      return annotationSet;
    }
    
    
    /**
     * Create a delete rules object from an annotation set
     * 
     * @param annotationSet the annotation set containing delete rule annotations
     * @return the delete rules object
     * @throws DeleteRulesArtifactException if an annotation is invalid
     */
    private static DeleteRules createDeleteRules(AnnotationSet annotationSet)
    throws DeleteRulesArtifactException {
      
      if (annotationSet.getAnnotations().size() == 0) {
        // An empty set yields immutable empty maps, so the returned DeleteRules cannot be added
        // to.
        Map <EReference, DeleteRule> rules = Collections.emptyMap();
        Map <EReference, DeleteRule> inverseRules = Collections.emptyMap();
        return new DeleteRules(rules, inverseRules);
      }
      
      Map <EReference, DeleteRule> deleteRulesMap = new HashMap<EReference, DeleteRule>();
      Map <EReference, DeleteRule> deleteOnInverseRulesMap = new HashMap<EReference, DeleteRule>();
      
      List<Annotation> annotations =
        annotationSet.getAnnotations();
      
      // The first invalid annotation or unknown annotation name aborts the whole artifact; no
      // partial rules are returned. A later annotation for the same reference and name replaces an
      // earlier one.
      for (Annotation annotation : annotations) {
        // Validate annotation field contents
        validateAnnotation(annotation);
        
        // The subject must be an EReference - type checked above
        EReference eReference = (EReference) annotation.getModelElement();
        
        if (annotation.getName().equals (DeleteRulesArtifact.DELETE_ANNOTATION_NAME)) {
            deleteRulesMap.put(eReference, DeleteRule.valueOf(annotation.getValue()));
        } else if (annotation.getName().equals (DeleteRulesArtifact.DELETE_ON_INVERSE_ANNOTATION_NAME)) {
            deleteOnInverseRulesMap.put(eReference, DeleteRule.valueOf(annotation.getValue()));
        } else {
            throw new DeleteRulesArtifactException("Unknown delete rules annotation name: " + annotation.getName());
        }
      }      
      
      return new DeleteRules(deleteRulesMap, deleteOnInverseRulesMap);
    }
    
    
    /**
     * Verify that the annotation is configured properly
     * 
     * @param annotationToCheck the annotation to be checked
     * @throws DeleteRulesArtifactException
     */
    private static void validateAnnotation(Annotation annotationToCheck) 
    throws
    DeleteRulesArtifactException
    {
      
      if (DeleteRule.valueOf(annotationToCheck.getValue()) == null) {
        throw
        new DeleteRulesArtifactException(
          "Unsupported delete rule " + annotationToCheck.getValue());
      }
      
      if (!(annotationToCheck.getModelElement() instanceof EReference)) {
        throw
        new DeleteRulesArtifactException(
          "Invalid model element " + annotationToCheck.getModelElement() +
          " - must be an EReference");
      }
    }
}
