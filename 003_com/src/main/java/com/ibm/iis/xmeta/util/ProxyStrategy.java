/*
 * Lists the proxy traversal strategies; each constant carries a display label that toString
 * returns instead of the constant name, so CONTROLLED_DEPTH prints as "Controlled Depth".
 */
package com.ibm.iis.xmeta.util;

public enum ProxyStrategy {
    CONTAINMENT_ONLY("Containment Only"),
    CONTROLLED_DEPTH("Controlled Depth"),
    NO_PROXIES("No Proxies"),
    ROOT_ONLY("Root Only"),
    SELECTIVE_TRAVERSAL("Selective Traversal"),
    RESTRICTED_TRAVERSAL("Restricted Traversal"),
    CONTAINER("Container");
    
    private final String name_;
    
    private ProxyStrategy(String name) {
        name_ = name;
    }
    
    @Override
    public String toString() { return name_; }
}
