package com.ibm.iis.xmeta.client;

import com.ibm.xmeta.client.ISFExtensionPointProvider;

/**
 * Holds options used to create clients.
 */
public class SandboxClientOptions {
  /**
   * Intantiates an IS managed pojo client.
   */
  public static SandboxClientOptions IS_MANAGED_POJO = 
    new SandboxClientOptions(new ISFExtensionPointProvider(), false);
  /**
   * Intantiates an IS managed automatic transaction demacating pojo client.
   */  
  public static SandboxClientOptions IS_MANAGED_POJO_AUTO_TX = 
    new SandboxClientOptions(new ISFExtensionPointProvider(), true);
  /**
   * Intantiates an unmanaged pojo client.
   */
  public static SandboxClientOptions UNMANAGED_POJO = new SandboxClientOptions(null, false);
  
  /** Extension provider */
  private IExtensionPointProvider epp_;
  /** Flag for automatic transation demarcation */
  private boolean autoTX_;

  /**
   * Constructor without extension point provider and automatic transactions.
   */
  public SandboxClientOptions() {
    // Public constructors always pass false, so automatic transactions are available only through
    // IS_MANAGED_POJO_AUTO_TX.
    this(null, false);
  }

  /**
   * Constructor with the specified extension point provider.
   * @param extPt extension point provider
   */
  public SandboxClientOptions(IExtensionPointProvider extPt) {
  	this(extPt, false);
  }

  /**
   * Constructor with the specified extension point provider and transaction demarcation flag.
   */
  private SandboxClientOptions(IExtensionPointProvider extPt, boolean autoTX) {
  	// A null provider is allowed; UNMANAGED_POJO and the no-argument constructor use it.
  	epp_ = extPt;
  	autoTX_ = autoTX;
  }

  /**
   * Returns the current extension point provider
   * @return the epp
   */
  public IExtensionPointProvider getExtensionPointProvider() {
    return epp_;
  }
  
  /**
   * Indicates if client should demarcate a transaction around each operation
   * @return true if transactions should be started automatically, false
   * if transation management will be left to XMETA server deployment environment
   */
  public boolean isAutoTX() {
    return autoTX_;
  }
}
