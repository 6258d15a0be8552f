/*
 * Entry point that runs a named repository operation. execute replaces null parameters with an
 * empty map, reads the optional CLIENT_VERSION, and looks up the action in a static table. It then
 * applies the version limits, flushes the cache if the action asks for it, and runs the action.
 * Any failure marks the transaction for rollback through SandboxServiceSupport. The table is built
 * once, under the class lock, from the repository passed on the first lookup, and all instances
 * share it.
 */
package com.ibm.xmeta.service.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.SessionLockException;
import com.ibm.iis.xmeta.client.exception.data.UniqueConstraintViolationException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.extension.ITransactionSupport;
import com.ibm.xmeta.repository.IModelRegistry;
import com.ibm.xmeta.repository.ISandbox;
import com.ibm.xmeta.repository.RepositoryException;
import com.ibm.xmeta.service.SandboxServiceSupport;

import java.util.Collections;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.ejb.SessionContext;

public class RepositoryMethodDispatcher {

  private static final Logger logger_ = Logger.getLogger(RepositoryMethodDispatcher.class.getName());

  //internal map from operation/invoke name to the actual implementing IAction class
  private static Map<String, IAction> actions_ = null;

  /**
   * The transaction support handed to SandboxServiceSupport whenever a call must roll back.
   */
  private ITransactionSupport txSupport_;
  private ISandbox repository_;
  private IModelRegistry modelRegistry_;

  public RepositoryMethodDispatcher(ISandbox repository, ITransactionSupport txSupport,
      IModelRegistry modelRegistry) {
    repository_ = repository;
    txSupport_ = txSupport;
    modelRegistry_ = modelRegistry;
  }

  /**
   * Executes repository operation specified by name and supplied parameters. Returns the result of
   * the operation execution. Handles all relevant error conditions. Client version, if passed, is
   * used for checking for deprecated methods that can be invoked; the version is extracted from the
   * map, if exists.
   */
  public Object execute(String operationName, Map<String, Object> parameters,
      SessionContext sessionContext) throws ServiceException, InvalidUsageException,
      DataAccessException {
    if (parameters == null) {
      if (logger_.isLoggable(Level.FINE)) {
        logger_.fine("Null parameters passed to operation " + operationName);
      }
      // The empty map is immutable, so an action that received null parameters cannot add entries
      // to its map.
      parameters = Collections.emptyMap();
    }

    //Find client version and specifically check if we're invoking a deprecated operation
    Integer clientVersion = DispatcherUtil.extractParameter(operationName, parameters, "CLIENT_VERSION",
        Integer.class, true);

    MethodDispatcherContext context = new MethodDispatcherContext(operationName,
        sessionContext);
    sessionContext = null;
    // The first call in the JVM also builds the shared action table from this instance's
    // repository.
    IAction action = getAction(operationName, repository_);

    // This throw sits outside the try below, so an unknown operation does not mark the transaction
    // for rollback.
    if (action == null) {
      logger_.severe("Unsupported operation " + operationName + "; client version " + clientVersion
          + "; session " + context.getSessionId());
      throw new ServiceException("Unsupported operation: " + operationName);
    }

    // Without CLIENT_VERSION all version checks are skipped; a value that is not an Integer has
    // already failed in extractParameter.
    if (clientVersion != null) {
    checkVersion(operationName, clientVersion, context, action);
    }

    if (logger_.isLoggable(Level.FINE)) {
      logger_.fine("Executing " + operationName + " with: " + parameters);
    }

    // A marker option to suppress logging on DataError.  
    boolean suppressDataErrorsLogging = Boolean.TRUE.equals(parameters.get("suppressDataErrorLogging"));
    Object result = null;
    try {
      // The flush is inside the try, so a failure in flushCache goes through the same rollback
      // handling as a failure in the action.
      if (action.isFlushCacheInit()) {
        repository_.flushCache();
      }
      result = action.doAction(context, parameters, repository_, modelRegistry_);
    } catch (UniqueConstraintViolationException e) {
      // Unique-constraint and session-lock failures mark rollback and pass through unchanged,
      // without logging here.
      SandboxServiceSupport.setTxRollback(txSupport_);
      throw e;
    } catch (SessionLockException e) {
      SandboxServiceSupport.setTxRollback(txSupport_);
      throw e;
    } catch (RepositoryException e) {
      // RepositoryException is the only case wrapped rather than rethrown; the new
      // ServiceException keeps the message and the cause.
      logger_
          .log(Level.SEVERE, "Error executing " + operationName, e);
      SandboxServiceSupport.setTxRollback(txSupport_);
      throw new ServiceException(e.getMessage(),e);
    } catch (DataAccessException e) {
      // Only a Boolean.TRUE value lowers the level; the String "true" still logs at SEVERE.
      if (suppressDataErrorsLogging) {    
        logger_.log(Level.FINER, "Error executing " + operationName, e);
      } else {
        logger_.log(Level.SEVERE, "Error executing " + operationName, e);
      }
      SandboxServiceSupport.setTxRollback(txSupport_);
      throw e;
    } catch (InvalidUsageException e) {
      SandboxServiceSupport.setTxRollback(txSupport_);
      throw e;
    } catch (ServiceException e) {
      SandboxServiceSupport.setTxRollback(txSupport_);
      throw e;
   } catch (RuntimeException e) {
      // If handleRuntimeException returns normally, execution continues below with result still
      // null.
      SandboxServiceSupport.handleRuntimeException(e, txSupport_);
    }

    // An action can request rollback through the context and still have its result returned.
    if (context.isRollbackTx()) {
      SandboxServiceSupport.setTxRollback(txSupport_);
    }
    // result could be null !!!
    return result;
  }

  /**
   * A null version info skips every check, and AbstractAction subclasses always return null here.
   * Example: discontinued=4 rejects client 5 but not client 4, and since=3 only warns client 2.
   */
  private static void checkVersion(String operationName, Integer clientVersion,
      MethodDispatcherContext context, IAction action) throws ServiceException {
    MethodActionVersionInfo actionVer = action.getVersionInfo();
    if ( actionVer == null ) {
      return;
    }
    
    // Unboxing is safe because execute calls this only when clientVersion is not null.
    int clientVer = clientVersion;
    int verSince = actionVer.getVersionSince();
    if (verSince > 0 && clientVer < verSince) {
      logger_.warning("Operation " + operationName + " invoked by " + context.getSessionId()
          + " client " + clientVer + "; since " + verSince);
    }
    int verDiscont = actionVer.getVersionDiscontinued();
    if (verDiscont > 0 && clientVer > verDiscont) {
      logger_.severe("Unsupported operation " + operationName + "; client version " + clientVer
          + "; session " + context.getSessionId() + "; discontinued " + verDiscont);
      throw new ServiceException("Unsupported operation: " + operationName);
    }
    int verBefore = actionVer.getVersionWarnBefore();
    if (verBefore > 0 && clientVer < verBefore) {
      logger_.warning("Operation " + operationName + " invoked by " + context.getSessionId()
          + " client " + clientVer + "; before " + verBefore);
    }
    int verAfter = actionVer.getVersionWarnAfter();
    if (verAfter > 0 && clientVer > verAfter) {
      logger_.warning("Operation " + operationName + " invoked by " + context.getSessionId()
          + " client " + clientVer + "; after " + verAfter);
    }
  }

  /**
   * The lock makes the lazy build happen once, and every lookup takes the same lock. After the
   * first call the repository argument is ignored.
   */
  private static synchronized IAction getAction(String operation, ISandbox repository) {
    if (actions_ == null) {
      actions_ = DispatcherInitializer.initializeActions(repository);
    }
    IAction action = actions_.get(operation);
    return action;
  }
}
