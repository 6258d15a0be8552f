package com.ibm.xmeta.datamgmt;

import java.util.Collection;

/**
 * Defines a set of roles.
 * 
 */
public class ModelSecurityRoles {

    /**
     * Each collection is held as passed in, not copied, so later changes the caller makes to it
     * show through the getters.
     */
    private Collection<String> readRoles_;
    private Collection<String> createUpdateRoles_;
    private Collection<String> deleteRoles_;

    /**
     * Constructor
     * 
     * @param readRoles The Collection of String instances for read roles
     * @param createUpdateRoles The Collection of String instances for createUpdate roles
     * @param deleteRoles The Collection of String instances for delete roles
     */
    public ModelSecurityRoles(Collection<String> readRoles, Collection<String> createUpdateRoles,
            Collection<String> deleteRoles) {
        // Any of the three may be null; the constructor stores whatever it receives without
        // checking.
        this.readRoles_ = readRoles;
        this.createUpdateRoles_ = createUpdateRoles;
        this.deleteRoles_ = deleteRoles;

    }

    /**
     * @return The read roles
     */
    public Collection<String> getReadRoles() {
        // Returns the held reference itself, so callers can change the roles in place.
        return readRoles_;
    }

    /**
     * @param readRoles The read roles
     */
    public void setReadRoles(Collection<String> readRoles) {
        this.readRoles_ = readRoles;
    }

    /**
     * @return The createUpdate roles
     */
    public Collection<String> getCreateUpdateRoles() {
        return createUpdateRoles_;
    }

    /**
     * @param createUpdateRoles The createUpdate roles
     */
    public void setCreateUpdateRoles(Collection<String> createUpdateRoles) {
        this.createUpdateRoles_ = createUpdateRoles;
    }

    /**
     * @return The delete roles
     */
    public Collection<String> getDeleteRoles() {
        return deleteRoles_;
    }

    /**
     * @param deleteRoles The delete roles
     */
    public void setDeleteRoles(Collection<String> deleteRoles) {
        this.deleteRoles_ = deleteRoles;
    }

}
