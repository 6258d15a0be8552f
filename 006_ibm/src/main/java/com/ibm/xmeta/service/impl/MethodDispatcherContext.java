/*
 * Per-call state handed to each action. It holds the operation name and the EJB session context,
 * which serves only to derive a session id for log messages. It also holds a rollback flag that an
 * action may set so the dispatcher marks the transaction for rollback even after a normal return.
 */
package com.ibm.xmeta.service.impl;

import com.ibm.xmeta.service.log.LogUtil;

import javax.ejb.SessionContext;

public class MethodDispatcherContext {

  private String operationName_;
  private SessionContext sessionContext_;
  private boolean rollbackTx_ = false;

  public MethodDispatcherContext(String opName, SessionContext sessionContext) {
    operationName_ = opName;
    sessionContext_ = sessionContext;
  }

  public boolean isRollbackTx() {
    return rollbackTx_;
  }

  public void setRollbackTx(boolean rollbackTx) {
    rollbackTx_ = rollbackTx;
  }

  public String getOperationName() {
    return operationName_;
  }

  /**
   * The id is derived again on each call; it is not cached.
   */
  public String getSessionId() {
    String sessionId = LogUtil.getCurrentSessionID(sessionContext_);
    return sessionId;
  }
}
