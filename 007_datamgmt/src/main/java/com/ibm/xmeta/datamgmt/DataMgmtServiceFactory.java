package com.ibm.xmeta.datamgmt;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.datamgmt.cm.CommonMetadataServiceConfiguration;
import com.ibm.xmeta.datamgmt.cm.ICommonMetadataService;
import com.ibm.xmeta.datamgmt.cm.impl.CommonMetadataServiceImpl;
import com.ibm.xmeta.datamgmt.utils.Messages;
import com.ibm.iis.xmeta.client.IExtensionPointProvider;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.osgi.util.NLS;

/**
 * This service is the API that is used to create service objects that export
 * asset(s) to, or import asset(s) from, a data document.
 */
public class DataMgmtServiceFactory
{
  private static CommonMetadataServiceConfiguration config = null;

  /**
   * Returns a metadata service implementation used to upload or export EMF data to or from 
   * a an associated Data Mgmt Document and it persistence. An import operation
   * brings such objects into the asset management portion of the repository.
   * 
   * @return The ICommonMetadataService instance.
   * @throws ServiceException if problems occur creating the service.
   */
  public static ICommonMetadataService createCommonMetadataService() throws ServiceException
  {
      // Must run before config is read below. It creates the shared configuration on first use and
      // stores it in the static field, so the return value can be ignored here.
      getConfiguration();
      // A null class means no replacement implementation is configured, so the built-in one is
      // returned.
      Class<?> implClass = config.getCommonMetadataServiceImpl();
      if (implClass == null)
          return new CommonMetadataServiceImpl();
      ICommonMetadataService cmService = null;
      try
      {
          // Requires an accessible no-arg constructor. If the class does not implement
          // ICommonMetadataService, the cast throws ClassCastException, which is not wrapped.
          cmService = (ICommonMetadataService) implClass.newInstance();
      } catch (InstantiationException exc) {
          // Thrown when the class is abstract, is an interface, or lacks a no-arg constructor. It
          // is wrapped with the localized creation-error message, keeping the cause.
          throw new ServiceException(NLS.bind(Messages.exception_CMFactory_creation_error, exc.getMessage()), exc);
      } catch (IllegalAccessException exc) {
          throw new ServiceException(NLS.bind(Messages.exception_CMFactory_creation_error, exc.getMessage()), exc);
      }
      return cmService;
  }

  /**
   * Returns a metadata service implementation used to upload or export EMF data to or from 
   * a an associated Data Mgmt Document and it persistence. An import operation
   * brings such objects into the asset management portion of the repository.
   * 
   * @param extensionPointProvider An object that provides access to access extension points previous found in the
   * extension registry or a Spring-based service.
   */
  public static ICommonMetadataService createCommonMetadataService(IExtensionPointProvider extensionPointProvider) throws ServiceException, IllegalArgumentException, SecurityException, InvocationTargetException, NoSuchMethodException {
      getConfiguration();
      Class<?> implClass = config.getCommonMetadataServiceImpl();
      if (implClass == null)
          return new CommonMetadataServiceImpl(extensionPointProvider);
      ICommonMetadataService cmService = null;
      try
      {
          // Requires a public constructor taking exactly one IExtensionPointProvider.
          // NoSuchMethodException and InvocationTargetException from this call are not caught here
          // and reach the caller, as the method signature declares.
          cmService = (ICommonMetadataService) implClass.getConstructor(  new Class<?>[] {IExtensionPointProvider.class}).newInstance(extensionPointProvider);
      } catch (InstantiationException exc) {
          throw new ServiceException(NLS.bind(Messages.exception_CMFactory_creation_error, exc.getMessage()), exc);
      } catch (IllegalAccessException exc) {
          throw new ServiceException(NLS.bind(Messages.exception_CMFactory_creation_error, exc.getMessage()), exc);
      }
      return cmService;
  }  

  private static CommonMetadataServiceConfiguration getConfiguration()
  {
      // Created once on first use and reused afterwards.
      if (config == null)
          config = new com.ibm.xmeta.datamgmt.cm.CommonMetadataServiceConfiguration();
      
      return config;
  }
}
