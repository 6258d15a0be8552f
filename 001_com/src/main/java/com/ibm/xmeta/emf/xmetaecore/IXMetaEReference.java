package com.ibm.xmeta.emf.xmetaecore;

import com.ibm.xmeta.exception.xmetaecore.DeleteRuleNameException;
import com.ibm.xmeta.exception.xmetaecore.ModelElementDescriptionException;
import com.ibm.xmeta.exception.xmetaecore.ModelElementNameException;
import com.ibm.xmeta.exception.xmetaecore.ReferenceException;
import com.ibm.xmeta.exception.xmetaecore.ReferenceMandatoryException;

import java.util.List;

import org.eclipse.emf.ecore.EReference;

/**
 * An Interface to a EReference
 */
public interface IXMetaEReference extends IXMetaEStructuralFeature
{
  /**
   * Returns the EReference associated with this class
   * 
   * @return EReference
   */
  public EReference getEReference();

  /**
   * Marks the property as index
   */
  public void setIndex();

  /**
   * Is this set as an index
   * 
   * @return boolean
   */
  public boolean isIndex();

  /**
   * Unset the index property to false
   */
  public void unsetIndex();

  /**
   * Marks the property as identifies
   */
  public void setIdentifies();

  /**
   * Is this set as an identifies property
   * 
   * @return boolean
   */
  public boolean isIdentifies();

  /**
   * Unset the identifies property to false
   */
  public void unsetIdentifies();

  /**
   * Marks the property as a depends on
   */
  public void setDependsOn();

  /**
   * is the property a depends on
   * 
   * @return boolean
   */
  public boolean isDependsOn();

  /**
   * Unset the property to false
   */
  public void unsetDependsOn();

  /**
   * Marks the property as a used by
   */
  public void setUsedBy();

  /**
   * is the property a used by
   * 
   * @return boolean
   */
  public boolean isUsedBy();

  /**
   * Unset the property to false
   */
  public void unsetUsedBy();

  /**
   * Marks the property as an includes
   */
  public void setIncludes();

  /**
   * is the property an includes
   * 
   * @return boolean
   */
  public boolean isIncludes();

  /**
   * Unset the property to false
   */
  public void unsetIncludes();

  /**
   * Marks the property as a navigateOnly
   */
  public void setNavigateOnly();

  /**
   * is the property a navigateOnly
   * 
   * @return boolean
   */
  public boolean isNavigateOnly();

  /**
   * Unset the property to false
   */
  public void unsetNavigateOnly();

  /**
   * Method to set the intermediate table value to true
   */
  public void setIntermediateTable();

  /**
   * Method to find out if the reference is tagged as being an intermediate table
   * 
   * @return TRUE if an intermediate table
   */
  public boolean isIntermediateTable();

  /**
   * Unset the property to false
   */
  public void unsetIntermediateTable();

  /**
   * Method to set the WeakReference value to true
   */
  public void setWeakReference();

  /**
   * Method to find out if the reference is tagged as a weak reference
   * 
   * @return TRUE if a WeakReference
   */
  public boolean isWeakReference();

  /**
   * Unset the property to false
   */
  public void unsetWeakReference();

  /**
   * Marks the property as a dsDependsOn
   */
  public void setDsDependsOn();

  /**
   * is the property a dsDependsOn relationship
   * 
   * @return boolean
   */
  public boolean isDsDependsOn();

  /**
   * Unset the property to false
   */
  public void unsetDsDependsOn();

  /**
   * Marks the property as a dsUsedBy
   */
  public void setDsUsedBy();

  /**
   * is the property a dsUsedBy relationship
   * 
   * @return boolean
   */
  public boolean isDsUsedBy();

  /**
   * Unset the property to false
   */
  public void unsetDsUsedBy();

  /**
   * Validates the reference
   * 
   * @return List
   * @exception ReferenceException
   * @exception ModelElementNameException
   * @exception ModelElementDescriptionException
   */
  public List validate() throws ReferenceException, ModelElementNameException, ModelElementDescriptionException;

  /**
   * Return the delete Rule
   * 
   * @return String
   */
  public String getDelete();

  /**
   * Sets the delete Rule
   * 
   * @param deleteRule
   * @throws DeleteRuleNameException
   */
  public void setDelete( final String deleteRule ) throws DeleteRuleNameException;

  /**
   * Sets the delete On Inverse path setting
   * 
   * @param deleteOnInverseRule
   * @throws DeleteRuleNameException
   */
  public void setDeleteOnInverse( final String deleteOnInverseRule ) throws DeleteRuleNameException;

  /**
   * Returns the reference's asset closure.
   * 
   * @return String returns the asset closure for this reference if it has one
   */
  public String getAssetClosure();

  /**
   * Sets the reference's asset closure.
   * 
   * @param assetClosure String closure rule
   */
  public void setAssetClosure( final String assetClosure );

  /**
   * Unsets the asset closure
   */
  public void unsetAssetClosure();

  /**
   * Sets the relationship to be mandatory.
   * 
   * @throws ReferenceMandatoryException
   */
  public void setMandatory() throws ReferenceMandatoryException;

  /**
   * Determines if the relationship is mandatory
   * 
   * @return boolean
   */
  public boolean isMandatory();

  /**
   * Removes the mandatory property
   */
  public void unsetMandatory();

  /**
   * Method to return IXMetaEClass for the reference's type
   * 
   * @return IXMetaEClass
   */
  public IXMetaEClass getXMetaEClass();

  /**
   * Method to set the volatile table value to true
   */
  public void setVolatileTable();

  /**
   * Method to find out if the reference is tagged as being a volatile table
   * 
   * @return TRUE if a volatile table
   */
  public boolean isVolatileTable();

  /**
   * Unset the property to false
   */
  public void unsetVolatileTable();
}
