/*
 * Maps EMF classes to their relational mappings by consulting the ORM model registry. Each lookup
 * makes sure the owning package's model is initialized, finds the class mapping by EClass name,
 * and wraps it in a ClassInfoWrapper. The database type given at construction is only stored and
 * reported back. Unregistered packages and unmapped class names both yield null rather than an
 * error.
 */
package com.ibm.xmeta.pm.orm.impl.v2.mapping;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.pm.orm.impl.OrmModelRegistry;
import com.ibm.xmeta.pm.orm.impl.db.PClass;
import com.ibm.xmeta.pm.orm.impl.db.PModel;
import com.ibm.xmeta.pm.orm.mapping.IClassInfo;
import com.ibm.xmeta.pm.orm.mapping.IORMapping;
import com.ibm.xmeta.pm.orm.mapping.ORMappingException;
import com.ibm.xmeta.sdk.common.DatabaseType;

import org.eclipse.emf.ecore.EClass;

/**
 *
 * Basic or mapping.
 */
public class BasicOrMapping implements IORMapping {
	private DatabaseType rdbmsType_;

	public BasicOrMapping(DatabaseType rdbms) {
		rdbmsType_ = rdbms;
	}

	@Override
	public IClassInfo getClassInfoByName(String className, String pkgNsURI)
	throws ORMappingException {
		return getClassInfoByName(className, pkgNsURI, false);
	}

	@Override
	public IClassInfo getClassInfo(EClass eClass, boolean suppressExtent)
	throws ORMappingException {
		// suppressExtent is passed through to the wrapper, where it hides the class's view name.
		return getClassInfoByName(eClass.getName(),eClass.getEPackage().getNsURI(),
				suppressExtent);
	}
	
	private IClassInfo getClassInfoByName(String className, String pkgNsURI, boolean suppressExtent) throws ORMappingException {
		PModel m;
		try {
		 m= OrmModelRegistry.getInstance().ensureModelInitialized(pkgNsURI);
		} catch (ServiceException e) {
			throw new ORMappingException("Error initializing for class "+className+" in "+pkgNsURI, e);
		}

		if (m==null) { //unregistered no ORM mapping
		    return null;
		}
		PClass c = m.getClassMappingByEclassName(className);
		if (c==null) { //className is not mapped
			return null;
		}
		return new ClassInfoWrapper(c, suppressExtent);
	}

	@Override
	public DatabaseType getRdbmsType() {
		return rdbmsType_;
	}
	
}
