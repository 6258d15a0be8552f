package com.ibm.xmeta.model.XMetaAnnotation;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;

/**
 * A representation of the model object '<em><b>Annotation Set</b></em>'.
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet#getAnnotations <em>Annotations</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet#getName <em>Name</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet#getMajorVersion <em>Major Version</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet#getMinorVersion <em>Minor Version</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet#getXmetaEcoreVersion <em>Xmeta Ecore Version</em>}</li>
 *   <li>{@link com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet#getPackage <em>Package</em>}</li>
 * </ul>
 * </p>
 *
 * @see com.ibm.xmeta.model.XMetaAnnotation.XMetaAnnotationPackage#getAnnotationSet()
 */
public interface AnnotationSet extends EObject {
	/**
	 * Returns the value of the '<em><b>Annotations</b></em>' reference list.
	 * @return the value of the '<em>Annotations</em>' reference list.
	 * @see com.ibm.xmeta.model.XMetaAnnotation.XMetaAnnotationPackage#getAnnotationSet_Annotations()
	 */
	EList<Annotation> getAnnotations();

	/**
	 * Returns the value of the '<em><b>Name</b></em>' attribute.
	 * @return the value of the '<em>Name</em>' attribute.
	 * @see #setName(String)
	 * @see com.ibm.xmeta.model.XMetaAnnotation.XMetaAnnotationPackage#getAnnotationSet_Name()
	 */
	String getName();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet#getName <em>Name</em>}' attribute.
	 * @param value the new value of the '<em>Name</em>' attribute.
	 * @see #getName()
	 */
	void setName(String value);

	/**
	 * Returns the value of the '<em><b>Major Version</b></em>' attribute.
	 * @return the value of the '<em>Major Version</em>' attribute.
	 * @see #setMajorVersion(String)
	 * @see com.ibm.xmeta.model.XMetaAnnotation.XMetaAnnotationPackage#getAnnotationSet_MajorVersion()
	 */
	String getMajorVersion();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet#getMajorVersion <em>Major Version</em>}' attribute.
	 * @param value the new value of the '<em>Major Version</em>' attribute.
	 * @see #getMajorVersion()
	 */
	void setMajorVersion(String value);

	/**
	 * Returns the value of the '<em><b>Minor Version</b></em>' attribute.
	 * @return the value of the '<em>Minor Version</em>' attribute.
	 * @see #setMinorVersion(String)
	 * @see com.ibm.xmeta.model.XMetaAnnotation.XMetaAnnotationPackage#getAnnotationSet_MinorVersion()
	 */
	String getMinorVersion();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet#getMinorVersion <em>Minor Version</em>}' attribute.
	 * @param value the new value of the '<em>Minor Version</em>' attribute.
	 * @see #getMinorVersion()
	 */
	void setMinorVersion(String value);

	/**
	 * Returns the value of the '<em><b>Xmeta Ecore Version</b></em>' attribute.
	 * @return the value of the '<em>Xmeta Ecore Version</em>' attribute.
	 * @see #setXmetaEcoreVersion(String)
	 * @see com.ibm.xmeta.model.XMetaAnnotation.XMetaAnnotationPackage#getAnnotationSet_XmetaEcoreVersion()
	 */
	String getXmetaEcoreVersion();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet#getXmetaEcoreVersion <em>Xmeta Ecore Version</em>}' attribute.
	 * @param value the new value of the '<em>Xmeta Ecore Version</em>' attribute.
	 * @see #getXmetaEcoreVersion()
	 */
	void setXmetaEcoreVersion(String value);

	/**
	 * Returns the value of the '<em><b>Package</b></em>' reference.
	 * @return the value of the '<em>Package</em>' reference.
	 * @see #setPackage(EPackage)
	 * @see com.ibm.xmeta.model.XMetaAnnotation.XMetaAnnotationPackage#getAnnotationSet_Package()
	 */
	EPackage getPackage();

	/**
	 * Sets the value of the '{@link com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet#getPackage <em>Package</em>}' reference.
	 * @param value the new value of the '<em>Package</em>' reference.
	 * @see #getPackage()
	 */
	void setPackage(EPackage value);

} // AnnotationSet
