/*
 * Supplies delete rules artifacts and registered EPackages to the abstract provider by querying
 * the repository client with a package nsURI. getDeleteRulesArtifact looks up the artifact named
 * DeleteRulesArtifact.ARTIFACT_NAME in that package and returns null when there is none. Otherwise
 * it builds the artifact with DeleteRulesArtifact.create, using the superclass's package lookup.
 * Client failures in either method are wrapped in DeleteRulesArtifactException with the cause
 * kept.
 */
package com.ibm.xmeta.crud.delete;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.IEPackageFetcher;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.xmeta.client.impl.DefaultSandboxClient;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EPackage;

/**
 * This delete rule provider uses the repository client to return the DeleteRulesArtifact
 * in a registered EPackage. 
 * 
 *
 */
public class RepositoryClientDeleteRuleProvider extends AbstractDeleteRuleProvider {

  private static final Logger logger_ = Logger.getLogger(RepositoryClientDeleteRuleProvider.class.getName());

  private DefaultSandboxClient repositoryClient_;
  
  public RepositoryClientDeleteRuleProvider(final DefaultSandboxClient repositoryClient) {
    repositoryClient_ = repositoryClient;
  }

  /**
   * @see com.ibm.xmeta.crud.delete.AbstractDeleteRuleProvider#getDeleteRulesArtifact(java.lang.String)
   */
  @Override
  protected DeleteRulesArtifact getDeleteRulesArtifact(String nsUri) throws DeleteRulesArtifactException {

    ModelArtifact modelArtifact = null;

    // Get the delete rules for this EPackage
    try {
      modelArtifact = repositoryClient_.getModelArtifact(nsUri, DeleteRulesArtifact.ARTIFACT_NAME);
    } catch (ServiceException e) {
      String msg = "Error retrieving delete rules artifact for " + nsUri;
      logger_.log(Level.SEVERE, msg, e);
      throw new DeleteRulesArtifactException(msg, e);
    } catch (InvalidUsageException e) {
      String msg = "Error retrieving delete rules artifact for " + nsUri;
      logger_.log(Level.SEVERE, msg, e);
      throw new DeleteRulesArtifactException(msg, e);
    } catch (DataAccessException e) {
      String msg = "Error retrieving delete rules artifact for " + nsUri;
      logger_.log(Level.SEVERE, msg, e);
      throw new DeleteRulesArtifactException(msg, e);
    }

    // A package with no delete rules artifact produces a null return rather than an exception.
    if (modelArtifact == null) {
      return null;
    }

    IEPackageFetcher pkgLookup = this.getPackageLookup();

    // Validation and parsing failures from create propagate unchanged as
    // DeleteRulesArtifactException.
    DeleteRulesArtifact deleteRulesArtifact = DeleteRulesArtifact.create(modelArtifact, pkgLookup);
    
    return deleteRulesArtifact;
  }

  @Override
  protected EPackage getRegisteredModel(String nsUri) throws DeleteRulesArtifactException {

    // Unlike the artifact lookup, failures here are wrapped without being logged.
    try {
      EPackage pkg = repositoryClient_.getRegisteredEPackage(nsUri);
      return pkg;
    } catch (ServiceException e) {
      throw new DeleteRulesArtifactException("Model not found: " + nsUri, e);
    } catch (InvalidUsageException e) {
      throw new DeleteRulesArtifactException("Model not found: " + nsUri, e);
    } catch (DataAccessException e) {
      throw new DeleteRulesArtifactException("Model not found: " + nsUri, e);
    }
  }

}
