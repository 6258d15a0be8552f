package com.ibm.xmeta.exception;

/**
 * When saving, updating or removing an artifact, the system artifacts (those that have <code>system=true</code>) 
 * are immutable. This exception throws when directly trying to create/update/delete a system artifact.
 */
public class ModifyingSystemArtifactsNotAllowedException extends ModelDeployerInvalidUsageException
{

  private static final long serialVersionUID = 2270538659317654997L;

  /**
   * Fixed text. No constructor is declared, so the parent's no-argument constructor is used.
   */
  @Override
  protected String getMessageFormat()
  {
    return "Saving, updating or removing system artifacts is not allowed";
  }

}
