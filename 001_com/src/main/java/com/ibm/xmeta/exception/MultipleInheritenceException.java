package com.ibm.xmeta.exception;

/**
 * Signals that an attempt was made to compile a model hierarchy with multiple
 * inheritence.</br>
 * That is, in the inheritence hierarchy (a subclass inherits from a super-class,
 * which in turn inherits from another super-class, and so on), we have somewhere
 * a class that inherits from a more than one super-classes. For example:
 * a&nbsp;is&nbsp;a&nbsp;b</br>
 * b&nbsp;is&nbsp;a&nbsp;c,&nbsp;e</br>
 * c&nbsp;is&nbsp;a&nbsp;f</br>
 * e&nbsp;is&nbsp;a&nbsp;f</br>
 * Here, <var>e</var> is a multiply inherited class because <var>b</var> inherits it,
 * plus that <var>b</var> also inherits <var>c</var> and therefore the "chain" in this example:</br>
 * a <- b <- {c, e}</br>
 */
public class MultipleInheritenceException extends ModelCompilerUsageException
{
  /**
   * Constructs exception with the given text description.
   * @param subClassName Child class that inherits from more than one super-class.
   * @param firstSuperClassName One of the super-classes of <var>subClassName</var>.
   * @param secondSuperClassName One of the super-classes of <var>subClassName</var>.
   */
  public MultipleInheritenceException(String subClassName, String firstSuperClassName,
      String secondSuperClassName)
  {
    // The three names fill {0}, {1} and {2} in this order, and all three fields are final.
    subClassName_ = subClassName;
    firstSuperClassName_ = firstSuperClassName; 
    secondSuperClassName_ = secondSuperClassName;    
  }

  /* (non-Javadoc)
   * @see com.melreza.xmeta.exception.BaseException#getMessageArgs()
   */
  @Override
  protected Object[] getMessageArgs()
  {
    // A String[] is returned where Object[] is declared, which Java array covariance allows.
    // Storing a non-String into it would throw ArrayStoreException.
    return new String[] { subClassName_, firstSuperClassName_, secondSuperClassName_ };
  }

  /* (non-Javadoc)
   * @see com.melreza.xmeta.exception.BaseException#getMessageFormat()
   */
  @Override
  protected String getMessageFormat()
  {
    // Example: for "b is a c, e", subClassName is b and the two super-classes are c and e.
    return "Multiple inheritance detected! Sub-class: \"{0}\"; Super-class 1: \"{1}\" Super-class 2: \"{2}\"";
  }

  private static final long serialVersionUID = 1943100535218024011L;

  private final String subClassName_;
  private final String firstSuperClassName_; 
  private final String secondSuperClassName_;  
}
