package com.melreza.xmeta.crud;

import com.ibm.xmeta.crud.InternalIsStaleRequestEntry;

/**
 * Request entry that asks only whether the object with the given RID still exists. The comparison
 * done for an ordinary staleness entry is not requested.
 */
public class InternalIsStaleExistenceRequestEntry extends InternalIsStaleRequestEntry
{
    private static final long serialVersionUID = -6026263535954155220L;

    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // ----- Constructors -----
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Construct a request entry for an existence check only.
     *
     * @param ePkgNsUri The namespace uri of the containing package	
     * @param eClassName Name of the EClass 
     * @param rid The RID of the object whose staleness to check
     */
    public InternalIsStaleExistenceRequestEntry (String ePkgNsUri, String eClassName, String rid)
    {
        // Every existence entry passes the same fixed -1 as the fourth argument. The
        // isExistenceCheckOnly override, not this value, is what marks the entry type.
        super (ePkgNsUri, eClassName, rid, -1);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // ----- Overridden accessors -----
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    /* (non-Javadoc)
     * @see com.melreza.xmeta.crud.InternalIsStaleRequestEntry#isExistenceCheckOnly()
     */
    @Override
    public boolean isExistenceCheckOnly ()
    {
        return true;
    }
}
