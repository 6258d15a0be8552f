package com.ibm.xmeta.service.importexport;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.result.IValidationReport;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * Validates the pending changes of an ISandboxClient and reports the data problems
 * found in the validation report.
 */
public class AssetImportEObjectValidator {

  private ImportErrorStatus errorStatus_;
  private ISandboxClient client_;
  
  public AssetImportEObjectValidator(ImportErrorStatus errorStatus, ISandboxClient client) {
    errorStatus_ = errorStatus;
    client_ = client;
  }
  
  /**
   * Calls ISandboxClient::validateChanges() and passes each DataAccessException
   * returned by IValidationReport.getDataProblems() to the error status accumulator.
   * 
   * The eobjects parameter is not used.
   * 
   * @param eobjects
   * 
   * @throws InvalidUsageException
   * @throws DataAccessException
   * @throws ServiceException
   */
  public void confirmValid(Collection<? extends EObject> eobjects) throws InvalidUsageException, DataAccessException,
      ServiceException {
    // Validates all pending changes of the client, regardless of which objects were passed in.
    IValidationReport rpt = client_.validateChanges();
    List<DataAccessException> problems = rpt.getDataProblems();
    // A null problem list means nothing to report.
    if (problems == null) {
      return;
    }

    // Fetched once and reused for every reported problem.
    IIdentityProvider identityProvider = client_.getDefaultIdentityProvider();
    for (DataAccessException e : problems) {
      // Problems are handed to the error status instead of being thrown here.
      errorStatus_.handleReportableException(e, identityProvider);
    }
  }

}
