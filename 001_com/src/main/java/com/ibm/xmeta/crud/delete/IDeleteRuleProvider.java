package com.ibm.xmeta.crud.delete;

import org.eclipse.emf.ecore.EReference;

/**
 * Provides delete rules for EReferences.
 * 
 */
public interface IDeleteRuleProvider {


  /**
   * Initialize the provider.
   * 
   * @throws DeleteRuleProviderInitializationException if an error occurs
   */
  public void initialize()
  throws DeleteRuleProviderInitializationException;
  
  
  /**
   * Get the delete rule associated with the EReference.
   * 
   * @param eref the EReference used to obtain a delete rule
   * @return the corresponding delete rule
   * @throws DeleteRuleProviderException if an error occurs getting the rule
   */
  public DeleteRule getDeleteRule(EReference eref)
  throws
  DeleteRuleProviderException;
  
  
  /**
   * Get the delete on inverse rule associated with the EReference.
   * 
   * @param eref the EReference used to obtain a delete rule
   * @return the corresponding delete rule
   * @throws DeleteRuleProviderException if an error occurs getting the rule
   */
  public DeleteRule getDeleteOnInverseRule(EReference eref)
  throws
  DeleteRuleProviderException;
  
}
