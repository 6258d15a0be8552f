/*
 * Subclass that adds nothing to the parent import options except an info log written on every
 * construction.
 */
package com.ibm.xmeta.datamgmt.cm;

import com.ibm.xmeta.datamgmt.DataMgmtImportOptions;

import java.util.logging.Logger;

public class CommonMetadataImportOptions extends DataMgmtImportOptions {

    private static final Logger LOGGER = Logger.getLogger(CommonMetadataImportOptions.class
            .getName());

    public CommonMetadataImportOptions() {
        // Logs once per new instance, so frequent construction adds one log line each time.
        LOGGER.info("The deprecated CommonMetadataImportOptions is instantiated");
    }
}
