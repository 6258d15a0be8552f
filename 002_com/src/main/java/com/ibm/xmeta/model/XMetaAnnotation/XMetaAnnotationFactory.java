package com.ibm.xmeta.model.XMetaAnnotation;

import com.ibm.xmeta.model.XMetaAnnotation.impl.XMetaAnnotationFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * @see com.ibm.xmeta.model.XMetaAnnotation.XMetaAnnotationPackage
 */
public interface XMetaAnnotationFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 */
	XMetaAnnotationFactory eINSTANCE = new XMetaAnnotationFactoryImpl();

	/**
	 * Returns a new object of class '<em>Annotation</em>'.
	 * @return a new object of class '<em>Annotation</em>'.
	 */
	Annotation createAnnotation();

	/**
	 * Returns a new object of class '<em>Annotation Set</em>'.
	 * @return a new object of class '<em>Annotation Set</em>'.
	 */
	AnnotationSet createAnnotationSet();

	/**
	 * Returns the package supported by this factory.
	 * @return the package supported by this factory.
	 */
	XMetaAnnotationPackage getXMetaAnnotationPackage();

} //XMetaAnnotationFactory
