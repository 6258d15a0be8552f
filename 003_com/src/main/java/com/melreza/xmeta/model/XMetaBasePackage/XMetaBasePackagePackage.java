package com.melreza.xmeta.model.XMetaBasePackage;

import com.melreza.xmeta.model.XMetaBasePackage.impl.XMetaBasePackagePackageImpl;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;

import org.eclipse.emf.ecore.EAttribute;

/**
 * Package interface for the com.melreza namespace. It adds XMetaRepositoryObject-named accessors
 * on top of the base package.
 */
public interface XMetaBasePackagePackage extends XMetaBasePackage {
	
	/**
	 * A canonical instance of this metamodel package,
	 * returned by the public static registration in
	 * <code>XMetaBasePackagePackageImpl.java</code>
	 */
	public final static XMetaBasePackagePackage eINSTANCE = XMetaBasePackagePackageImpl.INSTANCE;
	
	/**
	 * The old NS URI for this metamodel package
	 */
	public final static String OLD_NS_URI = "http:///com/melreza/xmeta/model/3/XMetaBasePackage.ecore";
	
	/**
	 * The current NS URI for this metamodel package
	 */
	public final static String eNS_URI = "http:///com/melreza/xmeta/model/3/XMetaBasePackage.ecore";

	/**
	 * These three resolve to attributes that the base package exposes under ModelObject and
	 * InsertionObject names.
	 */
	public EAttribute getXMetaRepositoryObject__xmeta_repos_object_id();
	
	public EAttribute getXMetaRepositoryObject__xmeta_created_by_user();
	
	public EAttribute getXMetaRepositoryObject__xmeta_creation_timestamp();

}
