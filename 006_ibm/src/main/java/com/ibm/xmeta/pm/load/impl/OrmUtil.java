package com.ibm.xmeta.pm.load.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.InconsistentGraphReadException;
import com.ibm.iis.xmeta.client.exception.usage.RIDException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.pm.conversion.ValuesUtil;
import com.ibm.xmeta.pm.orm.mapping.IClassInfo;
import com.ibm.xmeta.pm.orm.mapping.IORMapping;
import com.ibm.xmeta.pm.orm.mapping.ORMappingException;
import com.ibm.xmeta.util.id.IRIDResolver;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

/**
 * Miscellaneous helper methods common to different types of
 * {@link com.ibm.xmeta.pm.load.ILoaderOutputAdapter loader
 * output adapters}. 
 * 
 */
public final class OrmUtil {

	/** Shared logger */
	private static final Logger logger_ = Logger.getLogger(OrmUtil.class.getName());

	/**
	 * Only static functions in this class.
	 */
	private OrmUtil() {}

	/**
	 * Obtain the database column name for RID attribute.
	 * 
	 * @param eclass
	 *            type to load the rids for
	 * @return column name for RID attribute as defined by {@code classInfo}
	 * @throws ServiceException
	 */
	public static String getRidColumn(EClass eclass, IClassInfo classInfo)
			throws ServiceException {
		// Inherited attributes are searched too; the first attribute named REPOSITORY_ID decides
		// the column.
		List<EAttribute> allAttrs = eclass.getEAllAttributes();
		for (EAttribute attr : allAttrs) {
			if (BaseAttributes.REPOSITORY_ID.equals(attr.getName())) {
				String ridColumn = classInfo.getFeatureInfo(attr.getName()).getColumnName();
				return ridColumn;
			}
		}
		// this should never happen
		final String msg = "RID column not found for " + eclass; //$NON-NLS-1$  because it's only trace
		// Reached only when neither eclass nor any supertype has an attribute with the RID name.
		logger_.severe(msg);
		throw new ServiceException(msg);
	}

	/**
	 * Obtain ORM class info from O/R mapping.
	 * 
	 * @param mapping
	 *            O/R mapping
	 * @param eclass
	 *            type to get the class info for
	 * @return class info for the specified {@code eclass}
	 * @throws PersistenceException
	 */
	public static IClassInfo getClassInfo(
			IORMapping mapping, EClass eclass) throws PersistenceException {
		try {
			IClassInfo classInfo = mapping.getClassInfo(eclass, false);
			return classInfo;
		} catch (ORMappingException e) {
			String msg = "Error getting OR mapping for EClass " +  //$NON-NLS-1$ this is only trace
					XMetaUtils.getQualifiedName(eclass);
			logger_.log(Level.SEVERE, msg, e);
			// The ORMappingException goes only to the log; the thrown PersistenceException carries
			// just the message.
			throw new PersistenceException(msg);
		}
	}

	/**
	 * Extract containment relationships for specified class.
	 * 
	 * @param eclass
	 *            class to get containment relationships for
	 * @param unidirectionalOnly
	 *            if true then only unidirectional references (references with
	 *            no opposite) are included
	 * @param containeeClasses
	 *            containee classes; a containment reference is collected only
	 *            if its type is one of these classes or a supertype of one
	 * @param candInlineRefs
	 *            list of references that have containees that have inline
	 *            containment with the general {@code eclass}
	 * @param candIntermedRefs
	 *            list of references that have containees that have intermediate
	 *            table containment with the general {@code eclass}
	 */
	public static void extractClassContainmentRefs(
			EClass eclass,
			boolean unidirectionalOnly,
			Collection<EClass> containeeClasses,
			Collection<EReference> candInlineRefs,
			Collection<EReference> candIntermedRefs) {
		Iterator<EReference> refs = eclass.getEAllContainments().iterator();
		while (refs.hasNext()) {
			EReference ref = refs.next();
			// With unidirectionalOnly, any containment that has an opposite is dropped before its
			// type is even checked.
			if (unidirectionalOnly && ref.getEOpposite() != null) {
				// skip bidirectional relations
				continue;
			}
			EClass refType = EObjectUtils.getType(ref);
			// check if containment type is compatible with any containee class
			boolean compatible = false;
			for (EClass c : containeeClasses) {
				// A reference qualifies when its type equals a containee class or is a supertype
				// of one; a reference typed as a subtype is not collected, and an empty
				// containeeClasses collects nothing.
				if (refType == c || refType.isSuperTypeOf(c)) {
					compatible = true;
					break;
				}
			}
			if (compatible) {
				// Each compatible reference lands in exactly one of the two output collections;
				// both are only appended to, never cleared.
				if (EObjectUtils.isIntermediateTable(ref)) {
					candIntermedRefs.add(ref);
				} else {
					candInlineRefs.add(ref);
				}
			}
		}
	}

	/**
	 * Throw exception for broken reference target.
	 * <p>
	 * This function always throws exception and never returns.
	 * 
	 * @param sourceRid
	 *            source object's RID
	 * @param ref
	 *            reference that has missing target
	 * @param targetRid
	 *            target object that is missing (either never inserted or
	 *            deleted)
	 * @param ridResolver
	 *            resolver for qualified type name resolution by RID
	 * @throws InconsistentGraphReadException
	 *             always throws the exception
	 */
	public static void throwInconsistentGraphReadException(String sourceRid,
			EReference ref, String targetRid, IRIDResolver ridResolver) throws InconsistentGraphReadException {
		String sourceEClassName;
		try {
			// An unresolvable RID only turns the name into "unknown" in the message; it never
			// replaces the intended InconsistentGraphReadException.
			sourceEClassName = ValuesUtil.getQualifiedEClassName(ridResolver, sourceRid);
		} catch (RIDException e) {
			sourceEClassName = "unknown";
		}
		String targetEClassName;
		try {
			targetEClassName = ValuesUtil.getQualifiedEClassName(ridResolver, targetRid);
		} catch (RIDException e) {
			targetEClassName = "unknown";
		}
		String msg = sourceEClassName + "(" + sourceRid + //$NON-NLS-1$ this is only trace
				") references non-existent object " + //$NON-NLS-1$
				targetEClassName + "(" + targetRid + //$NON-NLS-1$
				") through '" + ref.getName() + "'"; //$NON-NLS-1$
		logger_.severe(msg);
		// Always throws, but the method is declared void, so code after a call to it still
		// compiles as reachable.
		throw new InconsistentGraphReadException(sourceEClassName, sourceRid, ref.getName(), targetRid);
	}

}
