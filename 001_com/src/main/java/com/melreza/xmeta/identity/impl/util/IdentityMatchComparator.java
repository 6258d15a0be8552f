/*
 * Decides whether two EMF objects stand for the same identity, using the IdentityDefinition
 * obtained through the identity provider, and groups collections of objects into sets of matching
 * ones. isMatch compares the definition's attribute components by value and its
 * referenced-identity components by recursively matching the referenced objects, then records each
 * confirmed pair under a shared integer index so later queries on the same objects are answered
 * from that cache. partitionByAttributeValues groups objects first by an abbreviated identity
 * string and then by exact attribute comparison; partitionByReferenceValues splits such groups
 * further with the full isMatch. The cache lives as long as the instance, so one comparator
 * accumulates matches across all its calls.
 */
package com.melreza.xmeta.identity.impl.util;

import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.identity.IdentityException;
import com.ibm.xmeta.identity.IdentityUtil;
import com.ibm.xmeta.model.XMetaIdentity.AttributeValue;
import com.ibm.xmeta.model.XMetaIdentity.IdentityComponent;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class IdentityMatchComparator
{
  /**
   * The match cache starts empty here and is never cleared, so reuse of one instance sees earlier
   * results.
   */
  public IdentityMatchComparator(IIdentityProvider provider)
  {
    provider_ = provider;
    mapMatchIdx_ = new HashMap();
  }

  public boolean isMatch(EObject o1, EObject o2)
    throws IdentityException
  {
    // Two nulls match, one null never does; this also covers null reference targets reached
    // through isMatchForReference.
    if (o1 == null || o2 == null)
      return (o1 == null && o2 == null);
    if (o1 == o2)
      return true;

    EClass objClass = o1.eClass();
    if (objClass != o2.eClass())
      return false;

    // Cache shortcut: objects already recorded under the same index match without rechecking their
    // components.
    Integer matchIdx1 = (Integer)mapMatchIdx_.get(o1);
    Integer matchIdx2 = (Integer)mapMatchIdx_.get(o2);
    if (matchIdx1 != null && matchIdx2 != null && matchIdx1.equals(matchIdx2))
      return true;

    // Objects of different classes were rejected above, so one definition looked up by class
    // serves both.
    IdentityDefinition defn = IdentityUtil.getIdentityDefinition(objClass, provider_);
    if (defn == null)
      return false; // if there's no rules, then there's no matching
    if (!isMatchForAttributes(defn, o1, o2))
      return false;
    if (!isMatchForReferences(defn, o1, o2))
      return false;

    if (matchIdx1 == null && matchIdx2 == null) // create a new matchIdx entry
    {
      // Post-increment: the first new group gets index 0, the next 1, and so on; both objects
      // share the same Integer.
      matchIdx1 = new Integer(mapIdx_++);
      mapMatchIdx_.put(o1, matchIdx1);
      mapMatchIdx_.put(o2, matchIdx1);
    }
    else if (matchIdx1 != null && matchIdx2 != null) // both objects already have a match index
    {
      // the existing indices are left unchanged
    }
    else if (matchIdx1 == null) // assign the existing matchIdx to o1
      mapMatchIdx_.put(o1, matchIdx2);
    else // matchIdx2 must be null
      mapMatchIdx_.put(o2, matchIdx1);

    return true;
  }

  public boolean isMatchByAttributes(EObject sourceObj, EObject candidate)
    throws IdentityException
  {
    if (sourceObj == null || candidate == null)
      return (sourceObj == null && candidate == null);
    if (sourceObj == candidate)
      return true;

    if (sourceObj.eClass() != candidate.eClass())
      return false;

    // Unlike isMatch, the definition is looked up from the source object through the provider,
    // only attributes are compared and the cache is neither read nor written.
    IdentityDefinition defn = provider_.getIdentityDefinition(sourceObj);
    if (defn == null)
      return false; // if there's no rules, then there's no matching
    return isMatchForAttributes(defn, sourceObj, candidate);
  }

  public Collection<Collection<EObject>> partitionByAttributeValues(EClass eclass, Collection<EObject> uninflated)
    throws IdentityException
  {
    if (uninflated == null)
      return Collections.EMPTY_LIST;
    // A one-element input is returned as its own single group rather than copied.
    if (uninflated.size() == 1)
      return Collections.singletonList(uninflated);

    IdentityDefinition defn = IdentityUtil.getIdentityDefinition(eclass, provider_);
    // Without identity components nothing can match, so each object becomes its own group.
    if (defn == null || defn.getIdentityComponents().size() == 0)
    {
      Collection res = new ArrayList(uninflated.size());
      for (Iterator iter = uninflated.iterator(); iter.hasNext();)
      {
        Object o = iter.next();
        res.add(Collections.singletonList(o));
      }
      return res;
    }

    EAttribute[] attrs = IdentityUtil.getIdentityAttributes(defn);
    // Components exist but none are attributes, so attributes cannot tell objects apart and all
    // objects form one group.
    if (attrs == null || attrs.length == 0)
    {
      Collection res = new ArrayList(1);
      res.add(new ArrayList(uninflated));
      return res;
    }

    // attribute set for this class has been determined
    Map mapResult = new HashMap();
    for (Iterator iter = uninflated.iterator(); iter.hasNext();)
    {
      EObject obj = (EObject)iter.next();
      // Objects with equal abbreviated strings land in one bucket, which is then refined by exact
      // attribute comparison because equal strings do not by themselves prove a match.
      String str = IdentityUtil.getAbbrevIdentityString(obj, attrs);
      List collSim = (List)mapResult.get(str);
      if (collSim == null)
      {
        collSim = new ArrayList(1);
        mapResult.put(str, collSim);
      }
      collSim.add(obj);
    }

    Collection collRes = new ArrayList();
    for (Iterator iter = mapResult.values().iterator(); iter.hasNext();)
    {
      List collSim = (List)iter.next();
      if (collSim.size() == 1)
      {
        collRes.add(collSim);
        continue;
      }
      List collLeft = collSim;
      do // fine classification required
      {
        EObject sampleObj = (EObject)collLeft.get(0);
        List collMatched = new ArrayList(1);
        collMatched.add(sampleObj);

        List collNext = new ArrayList(1);
        // Walks from the end down to index 1, comparing each object with the first; non-matches
        // collect in reverse order for the next round. Example: bucket [a, b, c] where only c
        // matches a gives group [a, c], then [b] alone.
        for (int i = collLeft.size() - 1; i > 0; i--)
        {
          EObject obj = (EObject)collLeft.get(i);
          if (isMatchForAttributes(defn, sampleObj, obj))
            collMatched.add(obj);
          else
            collNext.add(obj);
        }
        collRes.add(collMatched);
        collLeft = collNext;
      } while(collLeft.size() > 0);
    }
    return collRes;
  }

  public Collection<Collection<EObject>> partitionByReferenceValues(EClass eclass, Collection<Collection<EObject>> uninflated, ReferencedIdentity[] refs)
    throws IdentityException
  {
    Collection collRes = new ArrayList(uninflated.size());
    for (Iterator iter = uninflated.iterator(); iter.hasNext();)
    {
      Collection collSim = (Collection)iter.next();
      if (collSim.size() == 1)
      {
        collRes.add(collSim);
        continue;
      }

      // Each group is copied so the caller's collections are left unchanged while objects are
      // split off.
      Collection collLeft = new ArrayList(collSim);
      for (Iterator iterSim = collLeft.iterator(); iterSim.hasNext();)
      {
        EObject obj = (EObject)iterSim.next();
        Collection collMatched = new ArrayList(2);
        collMatched.add(obj);
        collRes.add(collMatched);
        // The first remaining object starts a group; every later object is tested against it with
        // isMatch, and non-matches form the list for the next round. Example: [a, b, c, d] with
        // only a and c matching gives [a, c], then b is tested against d.
        collLeft = new ArrayList();
        while (iterSim.hasNext())
        {
          EObject other = (EObject)iterSim.next();
          if (isMatch(obj, other))
            collMatched.add(other);
          else
            collLeft.add(other);
        }
        // The iterator is replaced with one over the non-matches, so the outer loop continues with
        // them and ends when none are left.
        iterSim = collLeft.iterator();
      }
    }
    return collRes;
  }

// --------------------------------------
// private methods
// --------------------------------------
  private boolean isMatchForReference(
      ReferencedIdentity ri,
      EObject o1,
      EObject o2)
    throws IdentityException
  {
    // A referenced identity matches only if every reference it lists matches; an empty list
    // matches.
    List refs = ri.getEReferences();
    EReference ref;
    for (Iterator iter = refs.iterator(); iter.hasNext();)
    {
      ref = (EReference)iter.next();
      if (!isMatchForReference(ref, o1, o2))
        return false;
    }
    return true;
  }

  private boolean isMatchForReference(
      EReference ref,
      EObject o1,
      EObject o2)
    throws IdentityException
  {
    // Only single-valued references are supported; a many-valued one throws
    // UnsupportedOperationException.
    if (ref.isMany())
      throw new UnsupportedOperationException();
    else
    {
      // The referenced targets are compared recursively with isMatch, which also caches their
      // match.
      EObject trg1 = (EObject)o1.eGet(ref);
      EObject trg2 = (EObject)o2.eGet(ref);
      return isMatch(trg1, trg2);
    }
  }

  private boolean isMatchForAttributes(
      IdentityDefinition defn,
      EObject srcObj,
      EObject candidate)
  {
    IdentityComponent ic;
    AttributeValue av;
    for (Iterator iter = defn.getIdentityComponents().iterator(); iter.hasNext();)
    {
      ic = (IdentityComponent)iter.next();
      // Non-attribute components are skipped here and handled by isMatchForReferences; a
      // definition with no attribute components matches on attributes.
      if (ic instanceof AttributeValue)
      {
        av = (AttributeValue)ic;
        if (!isMatchForAttribute(av, srcObj, candidate))
          return false;
      }
    }
    return true;
  }

  private boolean isMatchForAttribute(
      AttributeValue av,
      EObject srcObj,
      EObject candidate)
  {
    EAttribute attr = av.getEAttribute();
    Object valSrc = srcObj.eGet(attr);
    Object valCand = candidate.eGet(attr);
    // Null-safe comparison: a null source value matches only a null candidate value, otherwise
    // equals decides.
    if (valSrc == null)
      return (valCand == null);
    else
      return valSrc.equals(valCand);
  }

  private boolean isMatchForReferences(
      IdentityDefinition defn,
      EObject o1,
      EObject o2)
    throws IdentityException
  {
    IdentityComponent ic;
    ReferencedIdentity ri;
    for (Iterator iter = defn.getIdentityComponents().iterator(); iter.hasNext();)
    {
      ic = (IdentityComponent)iter.next();
      if (ic instanceof ReferencedIdentity)
      {
        ri = (ReferencedIdentity)ic;
        if (!isMatchForReference(ri, o1, o2))
          return false;
      }
    }
    return true;
  }

// --------------------------------------
// fields
// --------------------------------------
  private IIdentityProvider provider_;
	/**
	 * Maps each object confirmed to match another to its group index; objects with no confirmed
	 * match have no entry.
	 */
	private Map mapMatchIdx_;
	/**
	 * Next group index to hand out, increased once per newly created group.
	 */
	private int mapIdx_ = 0;
}
