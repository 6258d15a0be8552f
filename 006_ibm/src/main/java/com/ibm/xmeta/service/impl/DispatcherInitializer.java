/*
 * Builds the table that maps operation names to the actions the dispatcher looks up. A fixed set
 * of named actions goes in first. Then the runtime class of the given repository, with its
 * superclasses and interfaces, is scanned for methods that carry RepositoryDispatchMethod. Each
 * such method is wrapped in a ReflectiveMethodAction and stored under the annotation's invokeName.
 * Annotated entries are put after the fixed ones, so an invokeName equal to a fixed key replaces
 * that fixed action. Each call returns a new HashMap, and the class keeps no state between calls.
 */
package com.ibm.xmeta.service.impl;

import com.ibm.xmeta.repository.ISandbox;
import com.ibm.xmeta.service.impl.actions.CleanupAbandonedLocksAction;
import com.ibm.xmeta.service.impl.actions.ExecuteQueryAction;
import com.ibm.xmeta.service.impl.actions.GetClassInfoAction;
import com.ibm.xmeta.service.impl.actions.GetEPackageNameAction;
import com.ibm.xmeta.service.impl.actions.GetEPackageNamesAction;
import com.ibm.xmeta.service.impl.actions.GetEPackageNsURIsAction;
import com.ibm.xmeta.service.impl.actions.GetEPackageXmiAction;
import com.ibm.xmeta.service.impl.actions.GetModelArtifactAction;
import com.ibm.xmeta.service.impl.actions.GetModelArtifactNamesAction;
import com.ibm.xmeta.service.impl.actions.GetModelArtifactsAction;
import com.ibm.xmeta.service.impl.actions.GetQueryMetadataAction;
import com.ibm.xmeta.service.impl.actions.GetServerVersionAction;
import com.ibm.xmeta.service.impl.actions.GetSettingAction;
import com.ibm.xmeta.service.impl.actions.GetSettingsAction;
import com.ibm.xmeta.service.impl.actions.LegacyTestAction;
import com.ibm.xmeta.service.impl.actions.LegacyUpdateByRidAction;
import com.ibm.xmeta.service.impl.actions.LoadEObjectsByRidAction;
import com.ibm.xmeta.service.impl.actions.LoadSerializedEObjectsByRidAction;
import com.ibm.xmeta.service.impl.actions.ReflectiveMethodAction;
import com.ibm.xmeta.service.impl.actions.SaveAndDeleteEObjectsAction;
import com.ibm.xmeta.service.impl.actions.SaveAndDeleteSerializedEObjectsAction;
import com.ibm.xmeta.service.impl.actions.SetRuntimeArtifactAction;
import com.ibm.xmeta.service.impl.actions.SetSettingAction;
import com.ibm.xmeta.service.impl.actions.SetSettingsAction;
import com.ibm.xmeta.service.impl.actions.UnlockAllObjectsAction;
import com.ibm.xmeta.util.RepositoryDispatchMethod;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility class used to load the method actions.
 */
public final class DispatcherInitializer {

  private static final Logger logger_ = Logger.getLogger(DispatcherInitializer.class.getName());

  /**
   * Key of the legacy test action, public so other code can name the same operation.
   */
  public static final String TEST_METHOD = "executeOperationTestMethod";

  public static final Integer SERVER_VERSION = 4000;
  
  private DispatcherInitializer() {
  }

  public static Map<String, IAction> initializeActions(ISandbox repository) {
    Map<String, IAction> actions = new HashMap<String, IAction>();
    //Legacy actions, plus the test action
    actions.put(TEST_METHOD, new LegacyTestAction());
    actions.put("updateByRid", new LegacyUpdateByRidAction());
    
    // Keys must match the requested operation name exactly, numeric suffix included, so
    // "getServerInfo_3" and "getServerInfo" would be different operations.
    actions.put("getServerInfo_3", new GetServerVersionAction());
    actions.put("saveAndDelete_25", new SaveAndDeleteSerializedEObjectsAction());
    actions.put("saveAndDeleteEObjects_251", new SaveAndDeleteEObjectsAction());
    actions.put("loadSerializedEObjectsByRid_251", new LoadSerializedEObjectsByRidAction());
    actions.put("loadEObjectsByRid_251", new LoadEObjectsByRidAction());
    actions.put("unlockAllObjects", new UnlockAllObjectsAction());
    actions.put("cleanupAbandonedLocks", new CleanupAbandonedLocksAction());
    
    actions.put("getRegisteredEPackageAsXmi_3", new GetEPackageXmiAction());
    actions.put("getRegisteredEPackageNsURIs_3", new GetEPackageNsURIsAction());
    actions.put("getRegisteredEPackageNames_4", new GetEPackageNamesAction());
    actions.put("getModelNameByNsUri_4", new GetEPackageNameAction());
    actions.put("getClassInfoByRid_3", new GetClassInfoAction());
    actions.put("getModelArtifactNames_3", new GetModelArtifactNamesAction());
    actions.put("getModelArtifact_3", new GetModelArtifactAction());
    actions.put("getModelArtifacts_4", new GetModelArtifactsAction());
    actions.put("setRuntimeModelArtifact_3", new SetRuntimeArtifactAction());

    actions.put("executeQuery_3", new ExecuteQueryAction());
    actions.put("getValueQueryMetadata_3", new GetQueryMetadataAction());
    
    actions.put("setSetting_4", new SetSettingAction());
    actions.put("setSettings_4", new SetSettingsAction());
    actions.put("getSetting_4", new GetSettingAction());
    actions.put("getSettings_4", new GetSettingsAction());

    //Scan the repository's class for methods annotated with RepositoryDispatchMethod
    if (logger_.isLoggable(Level.FINE)) {
      logger_.fine("Initializing " + repository + " methods ... ");
    }
    // Uses the runtime class, so annotated methods declared on a concrete sandbox subclass are
    // found too; a null repository fails here with NullPointerException.
    initializeAnnotatedMethods(actions, repository.getClass());

    return actions;
  }

  /**
   * Recursion visits superclasses first, then interfaces, and only then the class's own declared
   * methods. Later puts overwrite earlier ones, so a method in a subclass wins over one with the
   * same invokeName in a superclass or interface. getSuperclass returns null for Object and for
   * interfaces, which ends the recursion. An interface reached along several paths is scanned
   * again, which only repeats puts under the same keys.
   */
  private static
      void
      initializeAnnotatedMethods(Map<String, IAction> actions, Class<?> cls) {
    //First recursively search the superclasses
    Class<?> superClass = cls.getSuperclass();
    if (superClass != null) {
      initializeAnnotatedMethods(actions, superClass);
    }
    //Then search the interfaces
    Class<?>[] interfaces = cls.getInterfaces();
    for (Class<?> itfc : interfaces) {
      initializeAnnotatedMethods(actions, itfc);
    }

    //And then this class
    if (logger_.isLoggable(Level.FINE)) {
      logger_.fine("Initializing " + cls);
    }

    // getDeclaredMethods returns every method declared in this type, whatever its access, but no
    // inherited ones; the recursion above covers inherited methods.
    Method[] methods = cls.getDeclaredMethods();
    for (Method method : methods) {
      Annotation ann = method.getAnnotation(RepositoryDispatchMethod.class);
      if (ann != null) {
        if (logger_.isLoggable(Level.FINE)) {
          logger_.fine("Found " + ann + " on " + method);
        }
        RepositoryDispatchMethod rdm = (RepositoryDispatchMethod) ann;
        // The annotation's version limits are copied into the action, so checkVersion can enforce
        // them for this operation.
        MethodActionVersionInfo versionInfo = new MethodActionVersionInfo(rdm);
        boolean deserializeParams = rdm.deserializeParameters();
        boolean serializeResults = rdm.serializeResults();
        String invokeName = rdm.invokeName();
        IAction action = new ReflectiveMethodAction(method, deserializeParams, serializeResults, versionInfo);

        // Any entry already stored under this invokeName is replaced.
        actions.put(invokeName, action);
      }
    }
  }
}
