package com.ibm.xmeta.pm.query.sql.graph;

/**
 * Exception class for {@link SqlObjectFactory}
 */
public class SqlObjectFactoryException extends Exception {

  /**
   * Fixed, so serialized instances stay compatible when the class is recompiled.
   */
  private static final long serialVersionUID = 6810552011422167079L;

  /**
   * Empty constructor.
   */
  public SqlObjectFactoryException() {
    super();
  }

  /**
   * @param message the exception message.
   */
  public SqlObjectFactoryException(String message) {
    super(message);
  }

  /**
   * @param cause the exception cause.
   */
  public SqlObjectFactoryException(Throwable cause) {
    super(cause);
  }

  /**
   * @param message the exception message.
   * @param cause the exception cause.
   */
  public SqlObjectFactoryException(String message,
                                   Throwable cause) {
    super(message,
          cause);
  }
}
