/*
 * Holds the settings for proxy traversal: a depth and two collections of reference names. Setters
 * store their own ArrayList copy, and getters return read-only views, so callers cannot change the
 * stored names from either side. Calling setImmutable freezes the object: each setter first calls
 * checkImmutable, which then throws, so all settings must be made before freezing. toString
 * reports only one setting, picked by a fixed priority.
 */
package com.ibm.iis.xmeta.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * A set of options used to control traversal when using the
 * {@link ProxyStrategy#CONTROLLED_DEPTH}, {@link ProxyStrategy#SELECTIVE_TRAVERSAL}
 * and {@link ProxyStrategy#RESTRICTED_TRAVERSAL} proxy traversal strategies.
 */
public class ProxyStrategyOptions implements Serializable
{
    private static final long serialVersionUID = -1127762961021577418L;

    /**
     * Defaults to 0, which toString treats as no depth set.
     */
    private int controlledDepth_ = 0;
    
    /**
     * Null until a setter runs, and null means never set; a setter given null stores an empty list
     * instead, which keeps the two cases apart.
     */
    private Collection<String> selectedReferenceNames_ = null;
    private Collection<String> restrictedReferenceNames_ = null;
    
    /**
     * Whether settings may no longer be changed. Once set to true, every
     * setter throws an {@link UnsupportedOperationException}.
     */
    private boolean immutable_ = false;
    
    public ProxyStrategyOptions() { }
    
    public void setControlledDepth(int depth) {
        checkImmutable();
        controlledDepth_ = depth;        
    }
    
    public int getControlledDepth() {
        return controlledDepth_;
    }
    
    public void setRestrictedReferenceNames(Collection<String> restrictedReferenceNames) {
        checkImmutable();
        // A null argument stores an empty list rather than null, so toString then counts the names
        // as set and prints "restricted references: []" rather than falling through to the depth.
        if (restrictedReferenceNames != null) {
            Collection<String> copy = new ArrayList<String>(restrictedReferenceNames);
            restrictedReferenceNames_ = copy;
        } else {
            restrictedReferenceNames_ = Collections.emptyList();
        }
    }
    
    public Collection<String> getRestrictedReferenceNames() {
        Collection<String> result;
        
        // Never returns null: an unset collection comes back as an empty list, so callers need no
        // null check.
        if (restrictedReferenceNames_ == null) {
            result = Collections.emptyList();
        } else {
            result = Collections.unmodifiableCollection(restrictedReferenceNames_);
        }
        
        return result;
    }

    public void setSelectedReferenceNames(Collection<String> selectedReferenceNames){
        checkImmutable();
        if (selectedReferenceNames != null) {
            Collection<String> copy = new ArrayList<String>(selectedReferenceNames);
            selectedReferenceNames_ = copy;
        } else {
            selectedReferenceNames_ = Collections.emptyList();
        }
    }

    public Collection<String> getSelectedReferenceNames(){
        Collection<String> result;

        if (selectedReferenceNames_ == null) {
            result = Collections.emptyList();
        } else {
            result = Collections.unmodifiableCollection(selectedReferenceNames_);
        }

        return result;
    } 
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        
        // Selected names take priority over restricted names, and both over depth, even when
        // several are set; a depth of 0 or below prints "no proxy options". For example, selected
        // names a and b with depth 3 print only the selected-references caption and the names
        // joined by listify inside brackets.
        if (selectedReferenceNames_ != null) {
            appendReferenceNames(sb, selectedReferenceNames_, "selected references: ");
        } else if (restrictedReferenceNames_ != null) {
            appendReferenceNames(sb, restrictedReferenceNames_, "restricted references: ");
        } else if (controlledDepth_ > 0){
            sb.append("depth: ").append(controlledDepth_);
        } else {
            sb.append("no proxy options");
        }
        
        return sb.toString();
    }
    
    /**
     * One-way: nothing clears the flag again, and the getters still work afterwards.
     */
    public void setImmutable() {
        immutable_ = true;
    }
    
    private void checkImmutable() {
        if (immutable_) {
            throw new UnsupportedOperationException("This options object is immutable");
        }
    }
    
    /**
     * Writes the caption, then the names joined by XMetaUtils.listify with a comma separator,
     * inside square brackets.
     */
    private void appendReferenceNames(StringBuilder sb, Collection<String> refNames, String caption) {
        sb.append(caption);
        sb.append('[');
        sb.append(XMetaUtils.listify(refNames, ","));
        sb.append(']');
    }
}
