package com.ibm.iis.xmeta.client.option;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

/**
 * A batch of reference update entries that all share one update action.
 */
public class EReferenceUpdateRequest {

    /**
     * List of entries to be updated.  Each entry contains a map of source-target RIDs and
     *   a matching reference.
     */
    private Vector<EReferenceUpdateRequestEntry> requestEntries_ = new Vector<EReferenceUpdateRequestEntry>();

    /**
     * Action to be taken when updating the entries.
     */
    private UpdateAction updateAction_ = null;

    public void addRequestEntry(EReferenceUpdateRequestEntry newEntry) {
        requestEntries_.add(newEntry);
    }

    /**
     * The returned list is a read-only view of the stored entries, so later adds and clears show
     * through it.
     */
    public List<EReferenceUpdateRequestEntry> getRequestEntries() {
        return Collections.unmodifiableList(requestEntries_);
    }

    public void clearRequestEntries() {
        requestEntries_.clear();
    }

    public UpdateAction getUpdateAction() {
        return updateAction_;
    }

    public void setUpdateAction(UpdateAction updateAction) {
        this.updateAction_ = updateAction;
    }
}
