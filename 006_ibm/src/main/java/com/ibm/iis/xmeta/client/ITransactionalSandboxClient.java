package com.ibm.iis.xmeta.client;

/**
 * Interface for transactional clients that work within a server 
 * transaction, and are thus only suited for managed, server deployments.
 * <p/>
 * Users should use {@link ValueSandboxClientFactory} and
 * when using a managed client, set {@link SandboxClientOptions#IS_MANAGED_POJO_AUTO_TX}
 * as the client options.
 */
public interface ITransactionalSandboxClient extends ISandboxClient, ITransactionalClient {
}
