package com.ibm.xmeta.util.serialization.impl.ser;

import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.util.serialization.IReferenceTraversalStrategy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Reference transfer strategy performing a traversing of all
 * the specified references during serialization.
 * In addition, all the other objects that are not traversed (including the
 * input object traversed) are written down with empty references
 * as proxies.
 * <p>
 * This strategy is also able to handle circular references
 * through also the serialization framework
 */
public class TraversalSelectiveReferences implements IReferenceTraversalStrategy {
	private Map<String, Set<String>> refsByClass_;

	/**
	 * Each name is split by EObjectUtils into a class name and a reference name; duplicates
	 * collapse in the set. A null array gives an empty map, so every reference becomes a proxy.
	 */
	public TraversalSelectiveReferences(String[] refNames) {	
		Map<String, Set<String>> refs = new HashMap<String, Set<String>>();
		if (refNames != null) {
			for (int i=0;i<refNames.length;i++) {
				String eclassName = EObjectUtils.getClassName(refNames[i]);
				String referenceName = EObjectUtils.getReferenceName(refNames[i]);
				Set<String> set = refs.get(eclassName);
				if (set == null) {
					set = new HashSet<String>();
					refs.put(eclassName, set);
				}
				set.add(referenceName);
			}
		}
		refsByClass_ = refs;
	}

	@Override
	public ReferenceTraversalType evalContainerTraversal(EObject eobj, ReferenceTraverserContext context) {
		// Containers are discarded regardless of the configured names.
		return ReferenceTraversalType.DISCARD;
	}
	
	@Override
	public ReferenceTraversalType evalTraversal(EObject eobj, EReference ref, ReferenceTraverserContext context) {
		// Matching is by name only: the name of the type returned for the reference plus the
		// reference name.
		String className = EObjectUtils.getContainingType(ref).getName();
		Set<String> refs = refsByClass_.get(className);
		if (refs != null) {
			String refName = ref.getName();
			if (refs.contains(refName)) {
				return ReferenceTraversalType.FULL_OBJECT;
			}
		}
		// References that are not listed become proxies rather than being discarded.
		return ReferenceTraversalType.PROXY_OBJECT;
	}
	
	@Override
	public String toString() {
		return "SELECTIVE(" + refsByClass_ + ")";
	}
}
