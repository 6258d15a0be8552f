package com.ibm.xmeta.exception;

import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;

/**
 * In such cases where archive is being created from a set of models, although the any combination of the 
 * same set of models can be constructed into an archive where the primary model could be any of the models 
 * from the set, the primary model of an archive must be explicitly specified.
 *
 */
public class PrimaryModeNotFoundException extends ModelArchiveException
{
  /**
   * Thrown when no primary model is given for an archive built from several models. The message
   * takes no arguments.
   */
  private static final long serialVersionUID = -4306157620546450907L;

  @Override
  protected Object[] getMessageArgs()
  {
    return null;
  }

  @Override
  protected String getMessageFormat()
  {
    return "Primary model of archive must be specified.";
  }
}
