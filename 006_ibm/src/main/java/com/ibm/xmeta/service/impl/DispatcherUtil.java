/*
 * Static helpers for actions and the dispatcher. One reads a request parameter with a type check
 * and can allow it to be absent; failures raise InvalidParameterException and log at severe level.
 * The other serializes a list of EObjects and reports any serialization failure as a
 * ServiceException.
 */
package com.ibm.xmeta.service.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.util.serialization.EObjectSerialization;
import com.ibm.xmeta.util.serialization.EObjectSerializer;
import com.ibm.xmeta.util.serialization.SerializationUtils;
import com.ibm.xmeta.util.serialization.exception.SerializationException;

import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

public final class DispatcherUtil {

  private static final Logger logger_ = Logger.getLogger(DispatcherUtil.class.getName());

  private DispatcherUtil() {
  }

  /**
   * Strict form: a missing or null parameter is an error.
   */
  public static <T> T extractParameter(String operationName, Map<String, Object> parameters, String key,
      Class<T> valueClass) throws InvalidUsageException {
    return extractParameter(operationName, parameters, key, valueClass, false);
  }

  public static <T> T extractParameter(String operationName, Map<String, Object> parameters, String key,
      Class<T> valueClass, boolean allowNull) throws InvalidUsageException {
    Object val = null;
    if (parameters != null) {
      val = parameters.get(key);
    }
    // A null map, a missing key and a key mapped to null are all treated alike.
    if (val == null) {
      if (allowNull) {
        return null;
      }
      String msg = "Null " + key + " parameter for " + operationName;
      logger_.severe(msg);
      throw new InvalidParameterException(msg);
    }
    // There is no conversion. For example, CLIENT_VERSION given as the String "4" with
    // Integer.class fails here, because a String is not an Integer.
    if (!valueClass.isInstance(val)) {
      String msg = "Parameter " + key + " for " + operationName + " must be " + valueClass.getName()
          + " instance. Actual: " + val;
      logger_.severe(msg);
      throw new InvalidParameterException(msg);
    }
    return valueClass.cast(val);
  }

  public static EObjectSerialization serializeEObjects(List<EObject> eobjects, String methodName) throws ServiceException {
    try {
      // The traversal from SerializationUtils decides which referenced objects go into the result
      // along with the listed ones.
      EObjectSerialization ser = EObjectSerializer.convert(eobjects,
          SerializationUtils.getAllReachableReferenceTraversal());
      return ser;
    } catch (SerializationException e) {
      String msg = "Error serializing result for " + methodName + ", caused by: " + e.getMessage();
      logger_.log(Level.SEVERE, msg, e);
      // The original exception is logged with its stack, but the thrown ServiceException carries
      // only the message text.
      throw new ServiceException(msg);
    }
  }
}
