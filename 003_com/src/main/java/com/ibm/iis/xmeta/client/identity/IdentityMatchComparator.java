package com.ibm.iis.xmeta.client.identity;

import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.model.XMetaIdentity.AttributeValue;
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

/**
 * Identity Compare, Partitioning and Matching Utility Class
 */
public class IdentityMatchComparator
{
  /**
   * private class for holding identity definition contents.
   */
  private static class IdentityComponents
  {
    /**
     * This sentinel is cached for classes with no identity definition. Its lists stay null, which
     * the isEmpty checks treat as empty.
     */
    public static final IdentityComponents NONE = new IdentityComponents(null);

    private List<EAttribute> attrs_;
    private List<ReferencedIdentity> referenced_;
    private IdentityComponents(IdentityDefinition defn) {
        if (defn == null)
            return;
        List<EAttribute> attrs = new ArrayList();
        List<ReferencedIdentity> refd = new ArrayList();
        // Components other than attributes and referenced identities are ignored. Definition order
        // is kept, and the hashes below depend on that order.
        for (java.util.Iterator it = defn.getIdentityComponents().iterator(); it.hasNext();) {
            Object comp = it.next();
            if (comp instanceof AttributeValue) {
                EAttribute attr = ((AttributeValue)comp).getEAttribute();
                attrs.add(attr);
            }
            else if (comp instanceof ReferencedIdentity) {
                refd.add((ReferencedIdentity)comp);
            }
        }
        attrs_ = attrs;
        referenced_ = refd;
    }
    protected List<EAttribute> getIdentityAttributes() { return attrs_; }
    protected List<ReferencedIdentity> getReferencedIdentities() { return referenced_; }
    protected boolean isEmptyAttributes() { return (attrs_ == null || attrs_.size() == 0); }
    protected boolean isEmptyReferencedIdentities() { return (referenced_ == null || referenced_.size() == 0); }
    protected boolean isEmpty() {
        return isEmptyAttributes() && isEmptyReferencedIdentities();
    }
  }

  private IIdentityProvider provider_;
  /**
   * Objects found to match share an Integer group index, so repeat comparisons within a group
   * return at once. Entries are never removed while this instance lives.
   */
  private Map<EObject,Integer> mapMatchIdx_;
  private Map<EClass,IdentityComponents> mapIdComps_;
  /**
   * This is the next unused group index.
   */
  private int mapIdx_ = 0;

  /**
   * Constructor.
   *
   * @param provider
   */
  public IdentityMatchComparator(IIdentityProvider provider)
  {
    provider_ = provider;
    mapMatchIdx_ = new HashMap();
    mapIdComps_ = new HashMap();
  }

  /**
   * Is the given pair of EObject instances a match?
   *
   * @param obj1
   * @param obj2
   *
   * @return <code>true</code> if the two objects have matching identities.
   *
   * @throws IdentityException If cannot match identities of the objects.
   */
  public boolean isMatch(EObject obj1, EObject obj2) throws IdentityException
  {
    // Two nulls match; null against non-null does not.
    if (obj1 == null || obj2 == null) // shortcircuit when null
      return (obj1 == null && obj2 == null);
    if (obj1 == obj2) // shortcircuit when identical objects
      return true;
    EClass eclass = obj1.eClass();
    // Classes must be identical, so an instance never matches an instance of its subclass.
    if (eclass != obj2.eClass()) // shortcircuit when classes not equal
      return false;

    // shortcircuit if previously identified objects
    Integer i1 = mapMatchIdx_.get(obj1);
    Integer i2 = mapMatchIdx_.get(obj2);
    // This is only a positive shortcut: missing or differing indices fall through to the full
    // comparison.
    if (i1 != null && i2 != null && i1.equals(i2))
      return true;

    // determine loosest identity
    IdentityComponents comps = getIdentityComponents(eclass);
    // Distinct objects of a class without a definition never match. A definition with no
    // components makes every pair of the class match. Attributes are checked before references
    // because reference checks recurse into the targets.
    if (comps == null) // no identity so not a match
      return false;

    // check identity attributes match
    if (!isMatchForAttributes(comps, obj1, obj2))
      return false;

    // check identity references match
    if (!isMatchForReferences(comps, obj1, obj2))
      return false;

    // mark them as the same matching index value
    if (i1 == null && i2 == null)
    {
      // For a new group, both objects get the same fresh index.
      i1 = mapIdx_++;
      mapMatchIdx_.put(obj1, i1);
      mapMatchIdx_.put(obj2, i1);
    }
    else if (i1 == null || i2 == null)
    {
      // The unindexed object joins the other's group. When both already carry different indices,
      // neither one changes.
      if (i1 == null)
      {
        i1 = i2;
        mapMatchIdx_.put(obj1, i1);
      }
      else
      {
        i2 = i1;
        mapMatchIdx_.put(obj2, i2);
      }
    }
    return true;
  }

  /**
   * Is the given pair of EObject instances a match?
   *
   * @param srcObj
   * @param candidate
   *
   * @return <code>true</code> if the two objects have matching identities
   * that are attribute only identities..
   *
   * @throws IdentityException If cannot match identities of the objects.
   */
  public boolean isMatchByAttributes(EObject srcObj, EObject candidate) throws IdentityException
  {
    // The null rule is the same as in isMatch. Only identity attributes are compared; references
    // are ignored.
    if (srcObj == null || candidate == null)
      return (srcObj == null && candidate == null);
    if (srcObj == candidate)
      return true;
    EClass eclass = srcObj.eClass();
    if (eclass != candidate.eClass())
      return false;
    IdentityComponents defn = getIdentityComponents(eclass);
    if (defn == null) // no identity so not a match
      return false;
    return isMatchForAttributes(defn, srcObj, candidate);
  }

  /**
   * Take a set of EObject instances and return a partitioning Collection of
   * partitioned sub-sets of the original Collection. The contents of each
   * sub-set are matched by EClass and attribute only identity values. if
   * the EClass contains both reference and attribute identity components
   * then the partition set will be an collection of Collection instance
   * containing all instances of the EClass.
   *
   * Usage guidelines: While not garanteed, it is generally assumed that
   * potential identity matches are attribute-based doing initial value-based
   * partitioning allows the isMatch() algorithm to short-circuit the number
   * of attributes that need to be identified in the worst case (distributing
   * the load across all identity attribute values) and the reference-based
   * identifiers are used on a sub-setted set of objects.
   *
   * @param eclass EClass of the objects to be partitioned.
   * @param eobjs The Collection of objects to partition.
   *
   * @return Partioniong Collection of sub-set Collection instances.
   *
   * @throws IdentityException
   */
  public Collection<Collection<EObject>> partitionByAttributeValues(
    EClass eclass, Collection<EObject> eobjs) throws IdentityException
  {
    // Null input yields no partitions. A single object is returned as one partition backed by the
    // given collection itself.
    if (eobjs == null)
      return Collections.emptyList();
    if (eobjs.size() == 1)
      return Collections.singletonList(eobjs);
    IdentityComponents defn = getIdentityComponents(eclass);
    // With no identity, every object forms its own partition.
    if (defn == null || defn.isEmpty()) // if defn is null or empty
    { // partition into sub-sets of 1
      Collection<Collection<EObject>> result = new ArrayList(eobjs.size());
      for (EObject eobj : eobjs)
        result.add(Collections.singletonList(eobj));
      return result;
    }
    List<EAttribute> identityAttributes = defn.getIdentityAttributes();
    // With only reference components, attributes cannot split the set, so all objects stay in one
    // partition for partitionByReferenceValues to refine.
    if (identityAttributes == null || identityAttributes.size() == 0)
    { // if no attributes then use the whole collection
      Collection<Collection<EObject>> result = new ArrayList(1);
      result.add(new ArrayList(eobjs));
      return result;
    }

    // get an identity abbreviation for all objects from their identity attributes
    Map<String,List<EObject>> byAbbrevStrs = new HashMap(); // key=string abbrev ID, value=collection of EObject
    for (EObject eobj : eobjs)
    {
      // Equal abbreviated strings only make objects candidates; the full attribute comparison
      // below can still split them.
      String abbrevStr = com.ibm.xmeta.identity.IdentityUtil.getAbbrevIdentityString(eobj, identityAttributes);
      List<EObject> list = byAbbrevStrs.get(abbrevStr);
      if (list == null)
      {
        list = new ArrayList(1);
        byAbbrevStrs.put(abbrevStr, list);
      }
      list.add(eobj);
    }

    // further partition by using complete identity resolution
    Collection<Collection<EObject>> result = new ArrayList();
    for (List<EObject> value : byAbbrevStrs.values())
    {
      if (value.size() == 1) // already partitioned
        result.add(value);
      else
      {
        List<EObject> list = value;
        do {
          // peel off identical objects
          EObject first = list.get(0);
          List<EObject> toAdd = new ArrayList(1);
          toAdd.add(first);
          List<EObject> nextList = new ArrayList(1);
          // Each pass peels off the first object and all objects that match it. The rest are
          // scanned from the end, so their order is reversed for the next pass. The list shrinks
          // by at least one per pass, so the loop ends.
          for (int i=list.size()-1; i > 0; i--)
          {
            EObject next = list.get(i);
            if (isMatchForAttributes(defn, first, next))
              toAdd.add(next);
            else
              nextList.add(next);
          }
          result.add(toAdd);
          list = nextList;
        } while (list.size() > 0);
      }
    }
    return result;
  }

  /**
   * For a single partition, attempt to do a re-partitioning of sets based
   * on the fact that the relationships are identities of the objects.
   *
   * @param eclass
   * @param sets
   * @param refIdentities
   *
   * @return new partition set.
   *
   * @throws IdentityException
   */
  public Collection<Collection<EObject>> partitionByReferenceValues(
                EClass eclass, Collection<Collection<EObject>> sets, List<ReferencedIdentity> refIdentities
  ) throws IdentityException
  {
      // Each input set is refined on its own, and objects in different input sets are never
      // compared.
      Collection<Collection<EObject>> result = new ArrayList(sets.size());
      for (Collection<EObject> set : sets)
      {
        // Objects in different hash bins are never compared with each other, so the hash must be
        // equal for objects that isMatch treats as matching.
        if (set.size() < 16) // arbitrary point below which we don't bother trying repartitioning with identity hashing
          partitionByIdentityValues(set, result);
        else
        {
          // use getHashForReferences() to sub-set further based on identity references,
          // this changes the identity of partitions, hopefully its closer to the correct
          // sub-partitioning.
          Map<Integer, Collection<EObject>> binnedEobjs = new HashMap<Integer, Collection<EObject>>();
          for (EObject eobj : set)
          {
            // A depth of 2 also follows the identity references of the referenced objects one
            // level further.
            int hash = getHashForReferences(eobj, refIdentities, 2);
            Collection<EObject> c = binnedEobjs.get(hash);
            if (c == null)
            {
              c = new ArrayList<EObject>();
              binnedEobjs.put(hash, c);
            }
            c.add(eobj);
          }
          for (Collection<EObject> coll : binnedEobjs.values())
          {
            partitionByIdentityValues(coll, result);
          }
        }
      }
      return result;
  }

  private void partitionByIdentityValues(Collection<EObject> set, Collection<Collection<EObject>> result) throws IdentityException {
      // A singleton set is added as given, not copied.
      if (set.size() == 1)
      {
        result.add(set);
        return;
      }
      // This is a pairwise split. Each pass opens a partition with the first remaining object,
      // moves its matches in, and carries the rest to the next pass. The worst case is quadratic
      // in the set size.
      for (Iterator<EObject> it = set.iterator(); it.hasNext();)
      {
        EObject firstObj = it.next();
        List<EObject> newSet = new ArrayList(2);
        newSet.add(firstObj);
        result.add(newSet);
        List<EObject> nextList = new ArrayList();
        while (it.hasNext()) {
          EObject nextObj = it.next();
          if (isMatch(firstObj, nextObj))
            newSet.add(nextObj);
          else
            nextList.add(nextObj);
        }
        // Iteration restarts over the objects left unmatched.
        it = nextList.iterator();
      }
  }

  private boolean isMatchForAttributes(IdentityComponents defn, EObject srcObj, EObject candidate) {
      for (EAttribute attr : defn.getIdentityAttributes())
      {
        if (!isMatchForAttribute(attr, srcObj, candidate))
          return false;
      }
      return true;
  }

  private boolean isMatchForAttribute(EAttribute attr, EObject srcObj, EObject candidate) {
        // Many-valued identity attributes are not supported and end the comparison with an
        // unchecked exception.
        if (attr.isMany()) // don't know anything about these
          throw new UnsupportedOperationException();
        Object srcVal = srcObj.eGet(attr);
        Object candVal = candidate.eGet(attr);
        return XMetaUtils.isEquals(srcVal, candVal);
  }

  private boolean isMatchForReferences(IdentityComponents defn, EObject obj1, EObject obj2) throws IdentityException {
      for (ReferencedIdentity ri : defn.getReferencedIdentities())
      {
        if (!isMatchForReference(ri, obj1, obj2))
          return false;
      }
      return true;
  }

  private boolean isMatchForReference(ReferencedIdentity ri, EObject obj1, EObject obj2) throws IdentityException {
      List<EReference> refs = ri.getEReferences();
      for (EReference ref : refs)
      {
        if (!isMatchForReference(ref, obj1, obj2))
          return false;
      }
      return true;
  }

  private boolean isMatchForReference(EReference ref, EObject obj1, EObject obj2) throws IdentityException {
      if (ref.isMany()) // don't know anything about these
          throw new UnsupportedOperationException();
      EObject trg1 = (EObject)obj1.eGet(ref);
      EObject trg2 = (EObject)obj2.eGet(ref);
      // This recurses into isMatch, so matching targets are also recorded in the group map.
      return isMatch(trg1, trg2);
  }

  private int getHashForAttributes(EObject eobj, List<EAttribute> attrs)
  {
      int hash = 0;
      if (attrs != null)
      for (int i=0; i < attrs.size(); i++)
      {
        Object val = eobj.eGet(attrs.get(i));
        // For example, values hashing to 3 and 5 give (0*127+3)*127+5 = 386 before the class term
        // is added. A null value adds nothing but still shifts by 127, and overflow wraps.
        hash *= 127;
        if (val != null)
        {
          hash += val.hashCode();
        }
      }
      // The class name is mixed in so that objects of different classes with equal values tend to
      // hash apart.
      hash += eobj.eClass().getName().hashCode() * 2047;
      return hash;
  }

  private int getHashForReference(EObject eobj, EReference ref, int depth) throws IdentityException
  {
      int hash = 0;
      if (ref.isMany())
      {
        List<EObject> targets = (List<EObject>)eobj.eGet(ref);
        for (EObject target : targets)
        {
          // The result is order-dependent: the same targets in another order give a different
          // hash.
          hash *= 61;
          IdentityComponents comps = getIdentityComponents(target.eClass());
          hash += getHashForAttributes(target, comps == null ? null : comps.getIdentityAttributes());
          if (depth > 1 && comps != null)
          {
            int indirHash = getHashForReferences(target, comps.getReferencedIdentities(), (depth - 1));
            hash += (indirHash * 1023);
          }
        }
      }
      else
      {
        EObject target = (EObject)eobj.eGet(ref);
        if (target != null)
        {
          IdentityComponents comps = getIdentityComponents(target.eClass());
          hash += getHashForAttributes(target, comps == null ? null : comps.getIdentityAttributes());
          if (depth > 1 && comps != null)
          {
            int indirHash = getHashForReferences(target, comps.getReferencedIdentities(), (depth - 1));
            hash += (indirHash * 1023);
          }
        }
      }
      // The reference name is added even when the target is null or the list is empty.
      hash += ref.getName().hashCode() * 127;
      return hash;
  }

  private int getHashForReferences(EObject eobj, List<ReferencedIdentity> refs, int depth) throws IdentityException
  {
      int hash = 0;
      for (ReferencedIdentity ri : refs)
      {
        List<EReference> erefs = ri.getEReferences();
        for (EReference eref : erefs)
        {
          // References are combined in definition order, multiplying by 31 per step.
          hash = (hash * 31) + getHashForReference(eobj, eref, depth);
        }
      }
      return hash;
  }

  private IdentityComponents getIdentityComponents(EClass eclass) throws IdentityException
  {
    // NONE marks a class already looked up without a definition, so the provider is not asked
    // again; callers get null for it.
    IdentityComponents result = mapIdComps_.get(eclass);
    if (result == null)
    {
      IdentityDefinition defn = com.ibm.xmeta.identity.IdentityUtil.getIdentityDefinition(eclass, provider_);
      if (defn == null)
        result = IdentityComponents.NONE;
      else
        result = new IdentityComponents(defn);
      mapIdComps_.put(eclass, result);
    }
    return (result == IdentityComponents.NONE) ? null : result;
  }
}
