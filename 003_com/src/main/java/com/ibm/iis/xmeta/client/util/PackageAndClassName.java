package com.ibm.iis.xmeta.client.util;

import com.ibm.iis.xmeta.util.XMetaUtils;

import java.io.Serializable;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;

/**
 * Repository class identifier; provides package namespace URI and class name
 *
 */
public class PackageAndClassName implements Serializable {

	private static final Logger logger_ = Logger.getLogger(PackageAndClassName.class.getName());
	
	private static final long serialVersionUID = 3462296856478193263L;

	private String pkgNsUri_;
	
	private String className_;
	
	/**
	 * Transient, so it resets to 0 after deserialization and is recomputed on demand.
	 */
	private transient int hashCode_ = 0;
	
	/**
	 * Constructs an instance whose package namespace URI and class
	 * name are provided by the given EClass
	 * @param eclass
	 */
	public PackageAndClassName(EClass eclass) {
		// A proxy EClass has no loaded EPackage, so the namespace and name are taken from its
		// proxy URI.
		if (eclass.eIsProxy()) {
			InternalEObject ie = (InternalEObject)eclass;
			URI uri = ie.eProxyURI();
			String fragment = uri.fragment();
			
			// The fragment must be "//" followed by at least one character. For "ns#//Table" this
			// gives pkgNsUri "ns" and className "Table".
			if (fragment == null || !fragment.startsWith("//") || fragment.length() < 3) {
				String msg = "Unexpected EClass proxy URI " + uri;
				logger_.severe(msg);
				throw new RuntimeException(msg);
			}
			this.pkgNsUri_ = uri.trimFragment().toString();
			this.className_ = fragment.substring(2);
			
		} else {
			this.pkgNsUri_ = eclass.getEPackage().getNsURI();
			this.className_ = eclass.getName();
		}
	}

	/**
	 * Constructs an instance for the given package namespace URI and class
	 * name
	 * @param pkgNsUri
	 * @param className
	 */
	public PackageAndClassName(String pkgNsUri, String className) {
		this.pkgNsUri_ = pkgNsUri;
		this.className_ = className;
	}
	
	/**
	 * Returns the package namespace URI
	 * @return package namespace URI
	 */
	public String getPackageNsUri() {
		return this.pkgNsUri_;
	}
	
	/**
	 * Returns the class name
	 * @return class name
	 */
	public String getClassName() {
		return this.className_;
	}
	
	@Override
	public int hashCode() {
		// Zero means not yet computed. A key whose real hash is 0 is recomputed on every call.
		if (this.hashCode_ == 0) {
			this.hashCode_ = (this.pkgNsUri_.hashCode() * 89 + this.className_.hashCode()); 
		}
		return this.hashCode_;
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof PackageAndClassName) {
			PackageAndClassName other = (PackageAndClassName)o;
			
			return (XMetaUtils.isEquals(this.pkgNsUri_, other.pkgNsUri_) &&
					XMetaUtils.isEquals(this.className_, other.className_));
		}
		return false;
	}
	
	@Override
	public String toString() {
		// Produces "ns:Table" for the example above.
		return this.pkgNsUri_ + ':' + this.className_;
	}
}
