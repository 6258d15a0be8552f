/*
 * Holds, per source RID, the container and reference targets read during a load, so they can be
 * applied once every target has a token. Container links sit in ContainerRec entries whose
 * containment reference may stay null until it is resolved.
 * getContaineesNeedingContainerResolution lists those entries. Other references sit in one
 * ReferenceValuesStub per source. applyReferences sets containers first, then applies each stub,
 * through the adapter against the shared loadedObjs map.
 */
package com.ibm.xmeta.pm.load;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.InconsistentGraphReadException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.RIDException;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.pm.conversion.ValuesUtil;
import com.ibm.xmeta.util.id.IRIDResolver;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EReference;

public class ObjectReferencesCache<TokenType> {

    /**
     * One stub per source RID with recorded targets; only the write methods create stubs.
     */
    private Map<String,ReferenceValuesStub<TokenType>>  refs_ = new HashMap<String,ReferenceValuesStub<TokenType>>();
    /**
     * Maps a source RID to its single container; a conflicting second container is rejected in
     * addObjectContainerReference.
     */
    private Map<String,ContainerRec>                    containerRefs_ = new HashMap<String,ContainerRec>( 8 );
    /**
     * Used only to build class names for error messages.
     */
    private IRIDResolver                                ridResolver_;

    /**
     * A container RID plus the containment reference that holds the source. The reference may be
     * null while only the container is known.
     */
    public static class ContainerRec {
        private String          container_;
        private EReference      containmentRef_;

        public ContainerRec( String container, EReference containmentRef ) {
            container_ = container;
            containmentRef_ = containmentRef;
        }

        public String getContainer() {
            return container_;
        }

        public EReference getContainmentReference() {
            return containmentRef_;
        }

        public void setContainmentReference(EReference ref) {
            containmentRef_ = ref;
        }
    }

    public ObjectReferencesCache(IRIDResolver ridResolver) {
        ridResolver_ = ridResolver;
    }

    /**
     * Add an EContainer reference for the specified object source.
     * If a reference was already registered for the source object, a null containment
     * reference there is filled in with containmentRef; a different container or a
     * different containment reference raises an InconsistentGraphReadException.
     */
    public void addObjectContainerReference(
            String srcRid, String container, EReference containmentRef )
                    throws DataAccessException {
        // Example: recording (s, c, null) then (s, c, R) fills in R. A later (s, c, R2), with R2 a
        // different object, throws, while (s, c, null) is accepted and keeps R. References are
        // compared by identity.
        ContainerRec    rec = containerRefs_.get( srcRid );
        if ( rec != null ) {
            if ( !rec.getContainer().equals( container ) ) {
                String sourceObjectClassName = getEClassName(srcRid);
                // Reported name: the new reference's name when one is given. If that name is null,
                // the stored reference's name is used. With no new reference it stays eContainer.
                String referenceName = "eContainer";
                if ( containmentRef != null )
                    referenceName = containmentRef.getName();
                if ( referenceName == null && rec.getContainmentReference() != null )
                    referenceName = rec.getContainmentReference().getName();
                throw new InconsistentGraphReadException(
                        sourceObjectClassName, srcRid, referenceName, container );
            }
            if ( rec.getContainmentReference() == null )
                rec.setContainmentReference(containmentRef);
            else if ( containmentRef != null && containmentRef != rec.getContainmentReference() ) {
                String sourceObjectClassName = getEClassName(srcRid);
                throw new InconsistentGraphReadException(
                        sourceObjectClassName, srcRid, containmentRef.getName(), container );
            }
        } else {
            rec = new ContainerRec( container, containmentRef );
            containerRefs_.put( srcRid, rec );
        }
    }

    /**
     * Returns an empty string for an unresolvable RID, so building an error message never throws
     * RIDException.
     */
    private String getEClassName(String srcRid) {
        try {
            return ValuesUtil.getQualifiedEClassName( ridResolver_, srcRid );
        } catch (RIDException e) {
            return "";
        }
    }

    /**
     * A new map from containee RID to container RID, holding only records whose containment
     * reference is still null.
     */
    public Map<String,String>   getContaineesNeedingContainerResolution() {
        Map<String,String>  result = new HashMap<String,String>();
        for ( Map.Entry<String,ContainerRec> entry : containerRefs_.entrySet() ) {
            ContainerRec    rec = entry.getValue();
            if ( rec.getContainmentReference() == null )
                result.put( entry.getKey(), rec.getContainer() );
        }
        return result;
    }

    public void addObjectReferences( String srcRid, EReference ref, List<String> targetRids  )
        throws ServiceException
    {
        // Creates the source's stub on first use.
        ReferenceValuesStub<TokenType>   stub = getRefValuesStub( srcRid, true );
        stub.addTargets( ref, targetRids );
    }

    public String getBiDirectionalMult1ReferenceTarget( String srcRid, EReference ref ) {
        // Looks up without creating, so this query leaves refs_ unchanged; null when nothing was
        // recorded for the source.
        ReferenceValuesStub<TokenType>  stub = getRefValuesStub( srcRid, false );
        if ( stub == null ) {
            return null;
        }

        String target = stub.getBiDirectionalMult1ReferenceTargetRid( ref );
        return target;
    }

    public void applyReferences( ILoaderAdapter<TokenType> adapter, Map<String,TokenType> loadedObjs )
        throws PersistenceException, DataAccessException, InvalidUsageException
    {
        // Containers are applied before other references. srcToken comes straight from loadedObjs
        // and is passed on unchecked, even when null.
        for ( Map.Entry<String,ContainerRec> entry : containerRefs_.entrySet() ) {
            String          srcRid = entry.getKey();
            ContainerRec    rec    = entry.getValue();
            TokenType       srcToken = loadedObjs.get( srcRid );
            EReference      containmentRef = rec.getContainmentReference();
            // One unresolved record fails the whole step; the message names both RIDs and their
            // classes.
            if ( containmentRef == null ) {
                String msg = "Unresolved containment reference for " + srcRid + " (" + getEClassName( srcRid ) + ")" +
                                " container " + rec.getContainer() + " (" + getEClassName( rec.getContainer() ) + ")";
                throw new PersistenceException( msg );
            }
            adapter.applyContainerTarget( srcToken, rec.getContainer(), containmentRef, loadedObjs );
        }

        for ( Map.Entry<String,ReferenceValuesStub<TokenType>> entry : refs_.entrySet() ) {
            String    srcRid = entry.getKey();
            TokenType srcToken = loadedObjs.get( srcRid );
            ReferenceValuesStub<TokenType> values = entry.getValue();
            values.applyTargets( adapter, srcRid, srcToken, loadedObjs );
        }
    }

    public void addOrderedTargets( String srcRid, EReference ref, List<String> targetRids ) {

        ReferenceValuesStub<TokenType>   stub = getRefValuesStub( srcRid, true );
        stub.addOrderedTargets( ref, targetRids );
    }

    public List<String> getOrderedTargets( String srcRid, EReference ref ) {
        // Returns an immutable empty list when the source has no stub, so callers must not add to
        // the result.
        List<String>  result = Collections.emptyList();
        ReferenceValuesStub<TokenType> referenceValuesStub = refs_.get( srcRid );
        if ( referenceValuesStub != null ) {
            result = referenceValuesStub.getOrderedTargetRids( ref );
        }
        return result;
    }

    /**
     * With createIfNew false an unknown source gives null; with true an empty stub is stored and
     * returned.
     */
    private ReferenceValuesStub<TokenType> getRefValuesStub( String srcRid, boolean createIfNew ) {
        ReferenceValuesStub<TokenType>   stub = refs_.get( srcRid );
        if ( stub == null && createIfNew ) {
            stub = new ReferenceValuesStub<TokenType>();
            refs_.put( srcRid, stub );
        }
        return stub;
    }

}
