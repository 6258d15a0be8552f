/*
 * Holds the repository bookkeeping of a persisted object: its repository ID and optimistic lock ID
 * in public fields, its container's repository ID, its class name and package namespace URI, and a
 * new-object flag. It also keeps a lazily created map of intermediate objects. Each intermediate
 * object is keyed by a reference name followed by either a target RID or a running sequence
 * number, and callers read them back only all together through getIntermediateObjects.
 */
package com.ibm.xmeta.persistence;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PersistentEObject
{

    public String _xmeta_repos_object_id;
    public Integer _xmeta_optimistic_lock_id;

    public String getRepositoryID()
    {
        return _xmeta_repos_object_id;
    }

    public void setRepositoryID(String v)
    {
        _xmeta_repos_object_id = v;
    }

    private String containerRepositoryID_;

    public String getContainerRepositoryID()
    {
        return containerRepositoryID_;
    }

    public void setContainerRepositoryID(String rid)
    {
        containerRepositoryID_ = rid;
    }

    private String className_;

    public String getClassName()
    {
        return className_;
    }

    public void setClassName(String v)
    {
        className_ = v;
    }

    private String classPackageNsUri_;

    public String getClassPackageNsUri()
    {
        return classPackageNsUri_;
    }

    public void setClassPackageNsUri(String vv)
    {
        classPackageNsUri_ = vv;
    }

    private Map<String, Object> intermediateObjectMap_ = null;
    
    /**
     * The key is the reference name directly followed by the target RID, so eRefName "owner" with
     * targetRid "R1" gives "ownerR1". Adding again for the same pair replaces the earlier object,
     * and the map is created on first use.
     */
    public void addIntermediateObject(String targetRid, String eRefName, Object intermediateObject_)
    {
        // Note: key needs to be different if we keep multiple intermediate objects fetched from
        // multiple sources for (sourceRid, eRefName)
        String key = eRefName + targetRid; 
        if (intermediateObjectMap_ == null)
            intermediateObjectMap_ = new HashMap<String, Object>();

        intermediateObjectMap_.put(key, intermediateObject_);
    }
    
    /**
     * One counter serves every addIntermediateObjects call on this object and is never reset, so
     * keys stay distinct: adding two objects for "ref" and then one more gives ref#0, ref#1 and
     * ref#2.
     */
    private int intermediateSeq_ = 0;

    public void addIntermediateObjects(String eRefName, Collection<?> intermediateObjects)
    {

        // Note: key needs to be different if we keep multiple intermediate objects fetched from
        // multiple sources for (sourceRid, eRefName)
        String key = eRefName; 
        if (intermediateObjectMap_ == null)
            intermediateObjectMap_ = new HashMap<String, Object>();

        for (Iterator<?> i = intermediateObjects.iterator(); i.hasNext();) {
            Object intermediateObject = i.next();
            intermediateObjectMap_.put(key + "#" + (intermediateSeq_++), intermediateObject);
        }
    }

    /**
     * Builds the same reference-name-plus-RID key as addIntermediateObject, though the arguments
     * come in the opposite order, so it only matches entries added there. It does nothing if no
     * object has been added yet.
     */
    public void removeIntermediateObject(String rid, String refName)
    {
        if (intermediateObjectMap_ == null)
            return;

        String key = refName + rid;
        intermediateObjectMap_.remove(key);
    }
    
    /**
     * Returns a read-only view that reflects later changes to the map; values come out in HashMap
     * order, not insertion order.
     */
    public Collection<?> getIntermediateObjects()
    {
        if (intermediateObjectMap_ == null)
            return Collections.emptyList();

        return Collections.unmodifiableCollection(intermediateObjectMap_.values());
    }
    
    private transient boolean newObject_;

    public void setNewObject(boolean b)
    {
        newObject_ = b;
    }

    public boolean isNewObject()
    {
        return newObject_;
    }
    
    private PersistentEObject containerObject_ = null;
    
    public PersistentEObject getContainerObject()
    {
        return containerObject_;
    }
    


    public Integer get_xmeta_optimistic_lock_id()
    {
        return _xmeta_optimistic_lock_id;
    }
    
    public void set_xmeta_optimistic_lock_id(Integer lockId)
    {
        _xmeta_optimistic_lock_id = lockId;
    }   
    
}
