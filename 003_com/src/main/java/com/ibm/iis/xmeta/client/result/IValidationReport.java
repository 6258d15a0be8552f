package com.ibm.iis.xmeta.client.result;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;

import java.util.List;

/**
 * Report of data problems found during validation.
 */
public interface IValidationReport {

    /**
     * Problems found during validation, each as a DataAccessException.
     */
    List<DataAccessException> getDataProblems();

  boolean hasDataProblems();
}
