package com.ibm.xmeta.emf.xmetaecore;

import com.ibm.xmeta.exception.xmetaecore.ContainmentManyToManyException;
import com.ibm.xmeta.exception.xmetaecore.DeleteRuleNameException;
import com.ibm.xmeta.exception.xmetaecore.ModelElementDescriptionException;
import com.ibm.xmeta.exception.xmetaecore.ModelElementNameException;
import com.ibm.xmeta.exception.xmetaecore.ReferenceException;
import com.ibm.xmeta.exception.xmetaecore.ReferenceInvalidMultiplicityException;
import com.ibm.xmeta.exception.xmetaecore.ReferenceMandatoryException;
import com.ibm.xmeta.exception.xmetaecore.ReferenceTransientException;
import com.ibm.xmeta.exception.xmetaecore.ReferenceXMetaTextException;

import java.util.List;

import org.eclipse.emf.ecore.EReference;

/**
 * Interface to a XMetaEReferenceValidators
 */
public interface IXMetaEReferenceValidator
{

  /**
   * Validates a EReference
   * 
   * @param eReference
   * @exception ReferenceException
   * @exception ModelElementNameException
   * @exception ModelElementDescriptionException
   * @return List
   */
  public List validate( EReference eReference ) throws ReferenceException, ModelElementNameException,
      ModelElementDescriptionException;

  /**
   * Validates a EReference
   * 
   * @param eReference
   * @exception ContainmentManyToManyException
   * @return List
   */
  public List validateContainmentManyToMany( EReference eReference ) throws ContainmentManyToManyException;

  /**
   * Validates a EReference references to a XMetaText
   * 
   * @param eReference
   * @exception ReferenceXMetaTextException
   * @return List
   */
  public List validateReferenceXMetaText( EReference eReference ) throws ReferenceXMetaTextException;

  /**
   * Validate the reference's multiplicities
   * 
   * @param eReference
   * @throws ReferenceInvalidMultiplicityException
   * @return List
   */
  public List validateMultiplicity( EReference eReference ) throws ReferenceInvalidMultiplicityException;

  /**
   * Validate the reference's index
   * 
   * @param eReference
   * @return List
   */
  public List validateIndex( EReference eReference );

  /**
   * Validates the feature is indexable as an indexed reference
   * 
   * @param eReference
   * @return List
   */
  public List validateIndexedReference( EReference eReference );

  /**
   * Validates a EReference
   * 
   * @param eReference
   * @exception ReferenceTransientException
   * @return List
   */
  public List validateTransient( EReference eReference ) throws ReferenceTransientException;

  /**
   * Validates that the deleteOnInverse rule doesn't have conflicting rules.
   * 
   * @param eReference
   * @param deleteRule
   * @throws DeleteRuleNameException
   * @return List
   */
  public List validateDeleteOnInverseRule( EReference eReference, String deleteRule ) throws DeleteRuleNameException;

  /**
   * Validate the reference's delete rules
   * 
   * @param eReference
   * @param deleteRule
   * @throws DeleteRuleNameException
   * @return List
   */
  public List validateDeleteRule( EReference eReference, String deleteRule ) throws DeleteRuleNameException;

  /**
   * Validate the reference's mandatory setting
   * 
   * @param eReference
   * @throws ReferenceMandatoryException
   * @return List
   */
  public List validateMandatory( EReference eReference ) throws ReferenceMandatoryException;

}
