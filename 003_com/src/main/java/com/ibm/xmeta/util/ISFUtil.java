/*
 * Holds fully qualified ISF class names and loads the J2EE factory by name, so the current server
 * is fetched through reflection.
 */
package com.ibm.xmeta.util;

import java.lang.reflect.Method;

/**
 * Provides utility for getting constructs within isf jars. 
 */
public class ISFUtil
{
  public static final String SERVICE_FACTORY = "com.ibm.iis.isf.service.ServiceFactory";

  public static final String J2EE_FACTORY = "com.ibm.iis.isf.j2ee.J2EEFactory";

  public static final String LOCAL_ISF_ADMIN = "com.ibm.iis.isf.admin.local.LocalISFAdmin";

  public static final String SANDBOX_SESSION_INFO_PROVIDER = "com.ibm.iis.isf.sandbox.SandboxSessionInfoProvider";

  /**
   * Invokes the static getCurrentServer on J2EEFactory. Any failure to load the class or find or
   * call the method propagates as an exception.
   */
  public static Object getJ2EEServer() throws Exception
  {
    Class<?> j2eeFactory = Class.forName(J2EE_FACTORY);
    Method getServer = j2eeFactory.getMethod("getCurrentServer");
    Object serverObj = getServer.invoke(null);
    return serverObj;
  }

}
