package com.ibm.xmeta.deploy;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

/**
 * An exception which indicates that deployment operation
 * could not be completed for some reason
 */
public class InvalidDeploymentStateException extends InvalidUsageException {
  
  /**
   * Kept fixed so serialized instances stay compatible.
   */
  private static final long serialVersionUID = 8884855635237859078L;
  
  private String modelNsUri_;
  private String msg_;
  
  /**
   * Constructor
   * @param nsUri NsUri of model for operation
   * @param msg the error message
   */
  public InvalidDeploymentStateException(String nsUri, String msg) {
    modelNsUri_ = nsUri;
    msg_ = msg;
  }
  
  /**
   * @return model for operation
   */
  public String getModelNsUri() {
    return modelNsUri_;
  }
  
  /**
   * Argument order matches the format: {0} is the NS URI and {1} is the message.
   */
  protected Object[] getMessageArgs() {    
    return new Object[] { modelNsUri_, msg_ };
  }
  
  protected String getMessageFormat() {
    // Uses MessageFormat-style placeholders filled from getMessageArgs.
    return "Error deploying \"{0}\" caused by: \"{1}\""; //$NON-NLS-1$    
  }
}
