package com.ibm.xmeta.pm.load;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.persistence.PersistenceException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EReference;

/**
 * A helper class to hold deferred reference values.<p>
 * Reference applies are delayed for the following reference types:<br>
 * - ordered <br>
 * - Bidirectional with mult-1 <br>
 */
public class ReferenceValuesStub<TokenType>
{
    /**
     * Used only for bidirectional single-valued references and holds one RID per reference. It is
     * created on first use.
     */
    private Map<EReference, String> bidirMultiplicityOneTargetRids_ = null;
    /**
     * A flat list of pairs: each reference is followed by its RID list. applyTargets reads two
     * elements at a time, so entries must always be added in pairs.
     */
    private List<Object> targetRefsAndRids_;
    private Map<EReference, List<String>> orderedTargetRids_ = null;

    public ReferenceValuesStub()
    {
        this.targetRefsAndRids_ = new ArrayList<Object>();
    }

    /**
     * A reference with an opposite that is not many-valued goes to the map and must carry exactly
     * one RID. Any other reference is queued in the pair list with its RID list as given, even if
     * that list is null or empty.
     */
    public void addTargets(EReference ref, List<String> rids)
        throws ServiceException
    {
        // bidirectional mult 1
        if (ref.getEOpposite() == null || ref.isMany())
        {
            // not bidirectional mult-1
            targetRefsAndRids_.add(ref);
            targetRefsAndRids_.add(rids);
        }
        else
        {
            // it is bidir mult-1: exactly one target RID is expected
            if (rids == null || rids.size() != 1)
            {
                int numRids = rids == null ? 0 : rids.size();
                throw new ServiceException("Internal error: unexpected " + numRids + " target RID(s) for " + ref.getName());
            }
            // lazy instantiation
            if (bidirMultiplicityOneTargetRids_ == null)
            {
                this.bidirMultiplicityOneTargetRids_ = new HashMap<EReference, String>(4);
            }
            // Adding the same reference again replaces the earlier RID.
            bidirMultiplicityOneTargetRids_.put(ref, rids.get(0));
        }
    }
    
    /**
     * Method allows to add an ordered list of objects.
     * 
     * @param ref EReference
     * @param targetRids target object references
     */
    public void addOrderedTargets(EReference ref, List<String> targetRids)
    {
      //lazy instantiation
      if (orderedTargetRids_ == null)
      {
        this.orderedTargetRids_ = new HashMap<EReference, List<String>>(4);
      }
      
      // Adding the same reference again replaces the earlier list. Ordered targets are not applied
      // by applyTargets; callers read them through getOrderedTargetRids.
      orderedTargetRids_.put(ref, targetRids);
    }

    /**
     * The queued pairs are applied first, in insertion order, and then the bidirectional
     * single-valued ones, whose HashMap order is unspecified.
     */
    public void applyTargets(ILoaderAdapter<TokenType> adapter, String srcRid, TokenType srcObj, Map<String, TokenType> loadedObjs)
        throws PersistenceException, DataAccessException, InvalidUsageException
    {
        for (Iterator<?> it = targetRefsAndRids_.iterator(); it.hasNext(); )
        {
            EReference ref = (EReference) it.next();
            // This cast holds because addTargets always adds the RID list right after its
            // reference.
            @SuppressWarnings("unchecked")
            List<String> targetRids = (List<String>) it.next();
            adapter.applyReferenceTargets(srcRid, srcObj, ref, targetRids, loadedObjs);
        }
        
        if (bidirMultiplicityOneTargetRids_ == null)
            return;
        
        for (Map.Entry<EReference, String> entry : bidirMultiplicityOneTargetRids_.entrySet())
        {
            EReference ref = entry.getKey();
            List<String> targetRids = Collections.singletonList(entry.getValue());
            adapter.applyReferenceTargets(srcRid, srcObj, ref, targetRids, loadedObjs);
        }
    }

    /**
     * @param ref 
     * @return null if there the target of the reference is not deferred, else the target object Rid 
     */
    public String getBiDirectionalMult1ReferenceTargetRid(EReference ref)
    {
        return bidirMultiplicityOneTargetRids_ == null ? null : bidirMultiplicityOneTargetRids_.get(ref);
    }
    
    /**
     * Method to access deferred list of ordered objects for particular reference.
     * 
     * @param ref EReference
     * @return target objects to this reference
     */
    public List<String> getOrderedTargetRids(EReference ref)
    {
      return orderedTargetRids_ == null ? null : orderedTargetRids_.get(ref);
    }
    
}
