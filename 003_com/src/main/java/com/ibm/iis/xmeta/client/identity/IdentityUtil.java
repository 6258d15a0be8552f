package com.ibm.iis.xmeta.client.identity;

import com.ibm.xmeta.model.XMetaIdentity.AttributeValue;
import com.ibm.xmeta.model.XMetaIdentity.IdentityComponent;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;

/**
 * Identity Utility Class
 */
public class IdentityUtil
{
  /**
   * Returns all identity attributes for the given identity definition.
   *
   * @param defn Identity definition.
   *
   * @return Array of identity EAttribute instances.
   */
  public static EAttribute[] getIdentityAttributes(IdentityDefinition defn)
  {
      // A non-null definition is required. Attribute order follows the definition, and other
      // component kinds are skipped.
      List<EAttribute> attrs = new ArrayList();
      List comps = defn.getIdentityComponents();
      for (Iterator it = comps.iterator(); it.hasNext(); )
      {
        Object comp = it.next();
        if (comp instanceof AttributeValue)
        {
          EAttribute attr = ((AttributeValue)comp).getEAttribute();
          attrs.add(attr);
        }
      }
      return attrs.toArray(new EAttribute[attrs.size()]);
  }

  /**
   * Returns the referenced identity objects of the given identity definition.
   *
   * @param eclass The EClass.
   * @param provider Identity provider.
   *
   * @return List of object type ReferencedIdentity.
   *
   * @throws IdentityException
   */
  public static List<ReferencedIdentity> getReferencedIdentityComponents(EClass eclass, IIdentityProvider provider) throws IdentityException
  {
      IdentityDefinition defn = com.ibm.xmeta.identity.IdentityUtil.getIdentityDefinition(eclass, provider);
      // Null here means no definition. The array overload instead returns an empty array when a
      // definition has no referenced identities.
      if (defn == null)
        return null;
      return getReferencedIdentityComponents_(defn);
  }

  /**
   * Returns the referenced identity objects of the given identity definition.
   *
   * @param defn Identity definition.
   *
   * @return array of ReferencedIdentity instances.
   */
  public static ReferencedIdentity[] getReferencedIdentityComponents(IdentityDefinition defn)
  {
      List<ReferencedIdentity> list = getReferencedIdentityComponents_(defn);
      return list.toArray(new ReferencedIdentity[list.size()]);
  }

  private static List<ReferencedIdentity> getReferencedIdentityComponents_(IdentityDefinition defn)
  {
      // The list is never null; it is empty when the definition has only attribute components.
      List<ReferencedIdentity> list = new ArrayList(1);
      List<IdentityComponent> comps = defn.getIdentityComponents();
      for (Iterator<IdentityComponent> it = comps.iterator(); it.hasNext(); )
      {
        IdentityComponent ic = it.next();
        if (ic instanceof ReferencedIdentity)
        {
          list.add((ReferencedIdentity)ic);
        }
      }
      return list;
  }
}
