/*
 * Releases an IBusiness by looking up a public no-argument release method on its runtime class and
 * invoking it reflectively. A missing method, or any failure during the call, becomes a
 * ServiceException.
 */
package com.ibm.xmeta.binding;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.shared.IBusiness;

import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BusinessReleaser {

  private static final Logger logger_ = Logger.getLogger(BusinessReleaser.class.getName());

  public static void release(IBusiness business) throws ServiceException {
    if (logger_.isLoggable(Level.FINE))
      logger_.fine("release on " + business);

    Method m = null;
    try {
      // Look up release() reflectively on the concrete implementation class
      m = business.getClass().getMethod("release", new Class[] {});
    }
    catch (NoSuchMethodException e) {
      throw new ServiceException(
        "Service implementation missing release: " + business);
    }
    try {
      // An exception thrown by release itself arrives wrapped in an InvocationTargetException, and
      // that wrapper becomes the cause of the ServiceException.
      m.invoke(business, new Object[] {});
    }
    catch (Exception e) {
      throw new ServiceException("Error releasing " + business, e);
    }
  }
}
