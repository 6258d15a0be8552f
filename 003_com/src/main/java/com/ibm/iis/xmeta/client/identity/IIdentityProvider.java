package com.ibm.iis.xmeta.client.identity;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Interface for classes that can supply identity definitions for the purposes
 * of determining identity of composition objects on a per object instance basis.
 */
public interface IIdentityProvider
{
  /**
   * Returns the identity definition object for the given instance.
   *
   * @param eobj The object instance.
   *
   * @return identity definition object or <code>null</code> if no identity definition
   * applies.
   *
   * @throws IdentityException If unable to suppply an identity definition.
   */
  public IdentityDefinition getIdentityDefinition(EObject eobj) throws IdentityException;

  /**
   * Returns the identity definition object for the given instance.
   *
   * @param eclass the EClass instance.
   * @param useCache whether to check the cache
   *
   * @return identity definition object or <code>null</code> if no identity definition
   * applies.
   *
   * @throws IdentityException If unable to suppply an identity definition.
   */
  public Object getIdentityDefinitionObject(EClass eclass, boolean useCache) throws IdentityException;

  /**
   * Prepares the provider for use; called once after it is created. Providers that hold no
   * state have nothing to prepare.
   *
   * @throws ServiceException If the provider cannot be prepared.
   * @throws InvalidUsageException If the provider is configured wrongly.
   */
  public default void initialize() throws ServiceException, InvalidUsageException {}

  /**
   * Releases what the provider holds; called when it is no longer used.
   *
   * @throws ServiceException If the provider cannot be released.
   */
  public default void release() throws ServiceException {}
 }
