package com.ibm.xmeta.pm.util;

import com.ibm.xmeta.persistence.PersistenceException;

/** Provides a way to access container info from rid. */
public interface IContainerRidCache {

    /** Structure to return container rid values,
     *  As it is not possible to have two flags on a 1-string value
     */
    public static class ContainerRidValue {

        /**
         * Null means "no container" when carried by a returned holder. A missing holder means the
         * rid was not found.
         */
        private final String containerRid_;
        
        /**
         * Indicates that the container rid is null,
         * only containerRid_ == null does not result to this.
         * 
         * For example the root container's eContainer rid is null. 
         */
        public static final ContainerRidValue NULL_CONTAINER = new ContainerRidValue(null);

        /**
         * Create the container rid value.
         * @param containerRid rid of the container, can be null.
         */
        public ContainerRidValue(String containerRid) {
            // The holder itself being non-null signals a hit, which is why a plain rid-to-rid map
            // cannot express a miss.
            containerRid_ = containerRid;
        }

        /** Gets the containerRid value. */
        public String getValue() {
            return containerRid_;
        }
        
    }
    
    /** 
     * Gets the rid.
     * @return null if not found, we cannot use a map here as rid -> null 
     *                             is a valid map entry which indicates there is 
     *                             no container.
     * @throws PersistenceException 
     */
    ContainerRidValue get(String rid) throws PersistenceException;

}
