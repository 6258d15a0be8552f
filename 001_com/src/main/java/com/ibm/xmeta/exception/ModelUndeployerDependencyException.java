package com.ibm.xmeta.exception;

public class ModelUndeployerDependencyException extends ModelDeployerInvalidUsageException
{

  /**
   * Constructs ModelUndeployerDependencyException with the given arguments.
   * 
   * @param models The models that are dependent on the model being undeployed.
   */
  public ModelUndeployerDependencyException(String models)
  {
    dependentModels_ = models;
  }

  /*
   * (non-Javadoc)
   * 
   * @see com.melreza.xmeta.exception.BaseException#getMessageFormat()
   */
  @Override
  protected String getMessageFormat()
  {
    // Builds the text by concatenation rather than through {0}, and getMessageArgs is not
    // overridden here. A null models argument prints as "null".
    return "There are deployed models that are dependent on the model being undeployed\n The dependent model(s) are:" + dependentModels_;
  }

  private static final long serialVersionUID = 179271930892203281L;
  private String dependentModels_= "";
}
