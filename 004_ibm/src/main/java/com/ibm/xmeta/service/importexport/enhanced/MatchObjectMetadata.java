/*
 * Pairs a match data record with its matched repository object and keeps a list of import objects
 * that belongs to that pair.
 */
package com.ibm.xmeta.service.importexport.enhanced;

import com.ibm.iis.xmeta.importexport.MatchData;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.ecore.EObject;

public class MatchObjectMetadata {

    private MatchData matchData_ = null;
    private EObject matchObject_ = null;
    private Collection<AssetImportObjectEnhanced> importObjects_ = null;

    public MatchObjectMetadata(MatchData matchData, EObject matchObject) {
        matchData_ = matchData;
        matchObject_ = matchObject;
        // The list starts empty and is never null after construction; getImportObjects returns
        // this same list, so what callers add to it changes this instance.
        importObjects_ = new ArrayList<AssetImportObjectEnhanced>();
    }
    
    public MatchData getMatchData() {
        return matchData_;
    }
    
    public EObject getMatchObject() {
        return matchObject_;
    }

    public Collection<AssetImportObjectEnhanced> getImportObjects() {
        return importObjects_;
    }
}
