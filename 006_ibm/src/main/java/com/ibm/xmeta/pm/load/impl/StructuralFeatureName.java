/*
 * Records an Ecore structural feature as three strings (package namespace URI, containing class
 * name, feature name) so the record can be serialized, and looks up the live feature again lazily
 * through a package lookup when it is needed. The shared synthetic container reference is recorded
 * by name alone, with a null URI and class name, and is restored without any lookup. Equality and
 * hashing use only the three strings, so a deserialized record matches one built from the live
 * feature.
 */
package com.ibm.xmeta.pm.load.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.IEPackageFetcher;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.pm.conversion.ValuesUtil;
import com.ibm.xmeta.util.DefaultEPackageLookup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;

/**
 * Util object to keep track of a structural feature.
 * Keeps the package URI, class & feature name to allow
 * restoring the proper feature. Used when package
 * cannot be part of the serialized object (typically
 * when needing to cache an EReference).
 *
 */
public class StructuralFeatureName implements Serializable {
  private static final long serialVersionUID = -7781133174176627960L;

  private static final Logger logger_ = Logger.getLogger(StructuralFeatureName.class.getName());

  public static final String ECONTAINER_REFERENCE_NAME = "__eContainer__";
  
  /**
   * Synthetic singular reference created outside any package; the constructor recognizes it by
   * identity and getFeature hands back this same instance.
   */
  public static final EReference ECONTAINER_REFERENCE;
  static {
  	EReference ref = EcoreFactory.eINSTANCE.createEReference();
  	ref.setName(ECONTAINER_REFERENCE_NAME);
  	ref.setUpperBound(1); // container is singular
  	ref.setLowerBound(0);
  	ECONTAINER_REFERENCE = ref;     
  }
  
  private String modelNsUri_;
  private String className_;
  private String featureName_;

  // not restored by serialization
  private transient EStructuralFeature feature_;
  /**
   * Zero means not yet computed; being transient, it is zero again after deserialization and gets
   * recomputed on the first hashCode call.
   */
  private transient int hashCode_ = 0;  

  public StructuralFeatureName(EStructuralFeature feat) {
  	// Only this exact shared instance takes the name-only form; any other reference, even one
  	// named "__eContainer__", takes the normal branch below.
  	if (feat == ECONTAINER_REFERENCE) {
  		// special container reference: identified by name only
  		this.modelNsUri_ = null;
  		this.className_ = null;
  		this.featureName_ = ECONTAINER_REFERENCE_NAME;
  	} else {  	
  	  // The namespace URI of the containing class's package is what getFeature later uses to find
  	  // the package again.
  	  EClass eclass = EObjectUtils.getContainingType(feat);
      this.modelNsUri_ = eclass.getEPackage().getNsURI();
      this.className_ = eclass.getName();
      this.featureName_ = feat.getName();
  	}
    this.feature_ = feat;
  }

  /**
   * @return the modelNsUri
   */
  public String getModelNsUri() {
    return modelNsUri_;
  }

  /**
   * @return the className
   */
  public String getClassName() {
    return className_;
  }

  /**
   * @return the featureName
   */
  public String getFeatureName() {
    return featureName_;
  }

  /**
   * Provide the feature, restoring as needed.
   * @return the feature
   * @throws InvalidUsageException 
   */
  public EStructuralFeature getFeature() throws InvalidUsageException {
    return getFeature(DefaultEPackageLookup.INSTANCE);
  }

  /**
   * Provide the feature, restoring as needed.
   * @return the feature
   * @throws InvalidUsageException
   */
  public EStructuralFeature getFeature(IEPackageFetcher lookup) throws InvalidUsageException {
    EPackage epkg;
    // Set by the constructor or by an earlier successful call; null after deserialization, which
    // triggers the lookup below.
    if (this.feature_ != null) {
      return this.feature_;
    }
    if (this.modelNsUri_ == null) {
    	// null case: either the case of __eContainer__ or an unknown object
    	if (className_ == null && ECONTAINER_REFERENCE_NAME.equals(featureName_)) {
    		feature_ = ECONTAINER_REFERENCE;
    		return feature_;  // bypass other checks
    	} else {
    		throw new InvalidParameterException("Incomplete feature specification, model=" +
    				modelNsUri_ + ", class=" + className_ + ", feature=" + featureName_);
    	}
    }
    // Both lookup failures are logged as severe and rethrown as InvalidParameterException carrying
    // the cause's message.
    try {
      epkg = lookup.getRegisteredModel(this.modelNsUri_);
    } catch (DataAccessException e) {
      String msg = "Error retrieving package " + modelNsUri_;
      logger_.log(Level.SEVERE, msg, e);
      throw new InvalidParameterException(msg + ", caused by: " + e.getMessage());
    } catch (ServiceException e) {
      String msg = "Error retrieving package " + modelNsUri_;
      logger_.log(Level.SEVERE, msg, e);
      throw new InvalidParameterException(msg + ", caused by: " + e.getMessage());
    }
    if (epkg == null) {
      throw new InvalidParameterException("Package " + this.modelNsUri_ + " not found");
    }
    EClassifier eclassifier = epkg.getEClassifier(this.className_);
    // A missing classifier (null) or one that is not a class fails this test and is reported as an
    // invalid model class.
    if (eclassifier instanceof EClass) {
      // container class                        
      EStructuralFeature feat = ((EClass) eclassifier).getEStructuralFeature(this.featureName_);
      if (feat == null) {
        throw new InvalidParameterException("Feature " + this.featureName_ + " not found on " +
            this.modelNsUri_ + "." + this.className_);
      }
      this.feature_ = feat;
    } else {
      throw new InvalidParameterException(this.modelNsUri_ + "." + this.className_ + " not a valid model class");
    }
    return this.feature_;
  }
  
  /**
   * Builds one record per feature, in the same order as the array.
   */
  public static List<StructuralFeatureName> getFeatureNames(EStructuralFeature[] feats) {
  	List<StructuralFeatureName> result = new ArrayList<StructuralFeatureName>(feats.length);
  	for (int i=0; i<feats.length; i++) {
  		result.add(new StructuralFeatureName(feats[i]));
  	}
  	return result;
  }  
  /**
   * Same as the array form, for a list of features.
   */
  public static List<StructuralFeatureName> getFeatureNames(List<? extends EStructuralFeature> feats) {
		List<StructuralFeatureName> result = new ArrayList<StructuralFeatureName>(feats.size());
		for (EStructuralFeature feat : feats) {
  		result.add(new StructuralFeatureName(feat));
  	}
  	return result;  	
  }  
  
  /**
   * URI and class hashes are weighted by 79 and 31 and added to the feature-name hash; for the
   * container record both are null, so the code is just the hash of "__eContainer__".
   */
  public int hashCode() {
    if (this.hashCode_ == 0) {
      int code = featureName_.hashCode();
      if (modelNsUri_ != null) {
        code += 79 * modelNsUri_.hashCode();
      }
      if (className_ != null) {
        code += 31 * className_.hashCode();
      }
      this.hashCode_ = code;
    }
    return this.hashCode_;
  }  
  
  public boolean equals(Object obj) {
    if (obj instanceof StructuralFeatureName) {
      StructuralFeatureName other = (StructuralFeatureName) obj;        
      // The cached feature and cached hash are ignored, so a record equals another as long as the
      // three strings match, whether or not either has been resolved.
      return this.featureName_.equals(other.featureName_) && 
        	ValuesUtil.compareValues(this.className_, other.className_) && 
        	ValuesUtil.compareValues(this.modelNsUri_, other.modelNsUri_);
    }
    return false;
  }

  /**
   * Omits null parts; for example URI "u", class "C", feature "f" gives "u:C:f", and the container
   * record prints as "__eContainer__".
   */
  public String toString() {
  	StringBuilder sb = new StringBuilder();
    if (modelNsUri_ != null) {
      sb.append(modelNsUri_).append(':');
    } 
    if (className_ != null) {
      sb.append(className_).append(':');
    }
    sb.append(featureName_);
    return sb.toString();
  }
}
