package com.ibm.xmeta.model.XMetaAnnotation;

import com.ibm.xmeta.model.XMetaAnnotation.impl.XMetaAnnotationPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>and each feature of each class</li>
 * </ul>
 * @see com.ibm.xmeta.model.XMetaAnnotation.XMetaAnnotationFactory
 */
public interface XMetaAnnotationPackage extends EPackage {
	/**
	 * The package name.
	 */
	String eNAME = "XMetaAnnotation";

	/**
	 * The package namespace URI.
	 */
	String eNS_URI = "http:///com/ibm/xmeta/model/1/XMetaAnnotation.ecore";

	/**
	 * The package namespace name.
	 */
	String eNS_PREFIX = "XMetaAnnotation";

	/**
	 * The singleton instance of the package.
	 */
	XMetaAnnotationPackage eINSTANCE = XMetaAnnotationPackageImpl.init();

	/**
	 * The meta object id for the '<em>Annotation</em>' class.
	 * @see com.ibm.xmeta.model.XMetaAnnotation.impl.XMetaAnnotationPackageImpl#getAnnotation()
	 */
	int ANNOTATION = 0;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 */
	int ANNOTATION__NAME = 0;

	/**
	 * The feature id for the '<em><b>Value</b></em>' attribute.
	 */
	int ANNOTATION__VALUE = 1;

	/**
	 * The feature id for the '<em><b>Annotation Set</b></em>' reference.
	 */
	int ANNOTATION__ANNOTATION_SET = 2;

	/**
	 * The feature id for the '<em><b>Model Element</b></em>' reference.
	 */
	int ANNOTATION__MODEL_ELEMENT = 3;

	/**
	 * The number of structural features of the '<em>Annotation</em>' class.
	 */
	int ANNOTATION_FEATURE_COUNT = 4;


	/**
	 * The meta object id for the '<em>Annotation Set</em>' class.
	 * @see com.ibm.xmeta.model.XMetaAnnotation.impl.XMetaAnnotationPackageImpl#getAnnotationSet()
	 */
	int ANNOTATION_SET = 1;

	/**
	 * The feature id for the '<em><b>Name</b></em>' attribute.
	 */
	int ANNOTATION_SET__NAME = 0;

	/**
	 * The feature id for the '<em><b>Major Version</b></em>' attribute.
	 */
	int ANNOTATION_SET__MAJOR_VERSION = 1;

	/**
	 * The feature id for the '<em><b>Minor Version</b></em>' attribute.
	 */
	int ANNOTATION_SET__MINOR_VERSION = 2;

	/**
	 * The feature id for the '<em><b>Xmeta Ecore Version</b></em>' attribute.
	 */
	int ANNOTATION_SET__XMETA_ECORE_VERSION = 3;

	/**
	 * The feature id for the '<em><b>Package</b></em>' reference.
	 */
	int ANNOTATION_SET__PACKAGE = 4;

	/**
	 * The feature id for the '<em><b>Annotations</b></em>' containment reference list.
	 */
	int ANNOTATION_SET__ANNOTATIONS = 5;

	/**
	 * The number of structural features of the '<em>Annotation Set</em>' class.
	 */
	int ANNOTATION_SET_FEATURE_COUNT = 6;


	/**
	 * Returns the meta object for class '{@link com.ibm.xmeta.model.XMetaAnnotation.Annotation <em>Annotation</em>}'.
	 * @return the meta object for class '<em>Annotation</em>'.
	 * @see com.ibm.xmeta.model.XMetaAnnotation.Annotation
	 */
	EClass getAnnotation();

	/**
	 * Returns the meta object for the '<em>Name</em>' attribute of '<em>Annotation</em>'.
	 * @return the meta object for the attribute '<em>Name</em>'.
	 * @see #getAnnotation()
	 */
	EAttribute getAnnotation_Name();

	/**
	 * Returns the meta object for the '<em>Value</em>' attribute of '<em>Annotation</em>'.
	 * @return the meta object for the attribute '<em>Value</em>'.
	 * @see #getAnnotation()
	 */
	EAttribute getAnnotation_Value();

	/**
	 * Returns the meta object for the '<em>Annotation Set</em>' reference of '<em>Annotation</em>'.
	 * @return the meta object for the reference '<em>Annotation Set</em>'.
	 * @see #getAnnotation()
	 */
	EReference getAnnotation_AnnotationSet();

	/**
	 * Returns the meta object for the '<em>Model Element</em>' reference of '<em>Annotation</em>'.
	 * @return the meta object for the reference '<em>Model Element</em>'.
	 * @see #getAnnotation()
	 */
	EReference getAnnotation_ModelElement();

	/**
	 * Returns the meta object for class '{@link com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet <em>Annotation Set</em>}'.
	 * @return the meta object for class '<em>Annotation Set</em>'.
	 * @see com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet
	 */
	EClass getAnnotationSet();

	/**
	 * Returns the meta object for the reference list '{@link com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet#getAnnotations <em>Annotations</em>}'.
	 * @return the meta object for the reference list '<em>Annotations</em>'.
	 * @see com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet#getAnnotations()
	 * @see #getAnnotationSet()
	 */
	EReference getAnnotationSet_Annotations();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet#getName <em>Name</em>}'.
	 * @return the meta object for the attribute '<em>Name</em>'.
	 * @see com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet#getName()
	 * @see #getAnnotationSet()
	 */
	EAttribute getAnnotationSet_Name();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet#getMajorVersion <em>Major Version</em>}'.
	 * @return the meta object for the attribute '<em>Major Version</em>'.
	 * @see com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet#getMajorVersion()
	 * @see #getAnnotationSet()
	 */
	EAttribute getAnnotationSet_MajorVersion();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet#getMinorVersion <em>Minor Version</em>}'.
	 * @return the meta object for the attribute '<em>Minor Version</em>'.
	 * @see com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet#getMinorVersion()
	 * @see #getAnnotationSet()
	 */
	EAttribute getAnnotationSet_MinorVersion();

	/**
	 * Returns the meta object for the attribute '{@link com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet#getXmetaEcoreVersion <em>Xmeta Ecore Version</em>}'.
	 * @return the meta object for the attribute '<em>Xmeta Ecore Version</em>'.
	 * @see com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet#getXmetaEcoreVersion()
	 * @see #getAnnotationSet()
	 */
	EAttribute getAnnotationSet_XmetaEcoreVersion();

	/**
	 * Returns the meta object for the reference '{@link com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet#getPackage <em>Package</em>}'.
	 * @return the meta object for the reference '<em>Package</em>'.
	 * @see com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet#getPackage()
	 * @see #getAnnotationSet()
	 */
	EReference getAnnotationSet_Package();

	/**
	 * Returns the factory that creates the instances of the model.
	 * @return the factory that creates the instances of the model.
	 */
	XMetaAnnotationFactory getXMetaAnnotationFactory();

	/**
	 * Defines literals for the meta objects that represent
	 * <ul>
	 *   <li>each class,</li>
	 *   <li>and each feature of each class</li>
	 * </ul>
	 */
	interface Literals {
		/**
		 * The meta object literal for the '{@link com.ibm.xmeta.model.XMetaAnnotation.impl.AnnotationImpl <em>Annotation</em>}' class.
		 */
		EClass ANNOTATION = eINSTANCE.getAnnotation();

		/**
		 * The meta object literal for the '<em><b>Name</b></em>' attribute feature.
		 */
		EAttribute ANNOTATION__NAME = eINSTANCE.getAnnotation_Name();

		/**
		 * The meta object literal for the '<em><b>Value</b></em>' attribute feature.
		 */
		EAttribute ANNOTATION__VALUE = eINSTANCE.getAnnotation_Value();

		/**
		 * The meta object literal for the '<em><b>Annotation Set</b></em>' container reference feature.
		 */
		EReference ANNOTATION__ANNOTATION_SET = eINSTANCE.getAnnotation_AnnotationSet();

		/**
		 * The meta object literal for the '<em><b>Model Element</b></em>' reference feature.
		 */
		EReference ANNOTATION__MODEL_ELEMENT = eINSTANCE.getAnnotation_ModelElement();

		/**
		 * The meta object literal for the '{@link com.ibm.xmeta.model.XMetaAnnotation.impl.AnnotationSetImpl <em>Annotation Set</em>}' class.
		 */
		EClass ANNOTATION_SET = eINSTANCE.getAnnotationSet();

		/**
		 * The meta object literal for the '<em><b>Name</b></em>' attribute feature.
		 */
		EAttribute ANNOTATION_SET__NAME = eINSTANCE.getAnnotationSet_Name();

		/**
		 * The meta object literal for the '<em><b>Major Version</b></em>' attribute feature.
		 */
		EAttribute ANNOTATION_SET__MAJOR_VERSION = eINSTANCE.getAnnotationSet_MajorVersion();

		/**
		 * The meta object literal for the '<em><b>Minor Version</b></em>' attribute feature.
		 */
		EAttribute ANNOTATION_SET__MINOR_VERSION = eINSTANCE.getAnnotationSet_MinorVersion();

		/**
		 * The meta object literal for the '<em><b>Xmeta Ecore Version</b></em>' attribute feature.
		 */
		EAttribute ANNOTATION_SET__XMETA_ECORE_VERSION = eINSTANCE.getAnnotationSet_XmetaEcoreVersion();

		/**
		 * The meta object literal for the '<em><b>Package</b></em>' reference feature.
		 */
		EReference ANNOTATION_SET__PACKAGE = eINSTANCE.getAnnotationSet_Package();

		/**
		 * The meta object literal for the '<em><b>Annotations</b></em>' containment reference list feature.
		 */
		EReference ANNOTATION_SET__ANNOTATIONS = eINSTANCE.getAnnotationSet_Annotations();

	}

} //XMetaAnnotationPackage
