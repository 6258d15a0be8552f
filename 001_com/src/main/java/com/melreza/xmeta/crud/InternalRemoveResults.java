package com.melreza.xmeta.crud;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * Description:
 *   The results object for a remove service call contains the RIDs of the persistent objects successfully deleted
 * (a new root_lock_id and subsequently all children could not be assigned) and the RIDs of the persistent objects
 * successfully modified (a new root_lock_id assigned) thereby removing the individual persistent objects from the set
 * of lockable persistent objects.  The user must reload the persistent objects successfully modified in order
 * to unlock them.
 *
 */
public class InternalRemoveResults implements Serializable
{
    /**
     * The version ID for serialization across LAN.
     */
    private static final long serialVersionUID = -3731719428815890200L;

    /**
     * The array of deleted rids.
     */
    private List<String> deletedRids_ = new Vector<String> ();

    /**
     * The array of modified rids.
     */
    private List<String> modifiedRids_ = new Vector<String> ();

    /**
     * Return the list of rids that were actually deleted.
     *
     * @return The list of rids that were actually deleted
     */
    public List<String> getDeletedRids ()
    {
        // Returns the live list, not a copy. Changes made by the caller alter these results.
        return deletedRids_;
    }

    /**
     * Set the list of rids that were actually deleted.
     *
     * @param deletedRids The list rids that were actually deleted
     */
    public void setDeletedRids (List<String> deletedRids)
    {
        // The list passed in replaces the default empty list. A null argument makes the getter
        // return null.
        deletedRids_ = deletedRids;
    }

    /**
     * Return the list of RIDs of objects which were requested for deletion but were not deleted because they
     * were acquired by another process while the session's update locks were held.  The list of modified RIDs were
     * not deleted because their lock ids were modified outside of this session's transaction.  This occurs when
     * another process has a lock on the identified object and the current session's transaction limits
     * the maximum isolation to committed reads.  The difference between the archived versions of each of these objects
     * prior to deletion and the committed versions by the external process are copied to these objects and saved back in the
     * database without a lock id change.
     *
     * @return The list of rids that were actually modified
     */
    public List<String> getModifiedRids ()
    {
        // Returns the live list, not a copy. It is empty until set or filled through this
        // reference.
        return modifiedRids_;
    }

    /**
     * Set the list of rids that were actually modified.
     *
     * @param modifiedRids The list of rids that were actually modified
     */
    public void setModifiedRids (Vector<String> modifiedRids)
    {
        // Only a Vector is accepted here, while getModifiedRids returns it typed as a List.
        modifiedRids_ = modifiedRids;
    }
}
