/*
 * Builds and registers an EMF Ecore metamodel with two classes: Annotation, carrying a name, a
 * value and links to its owning AnnotationSet and an Ecore model element; and AnnotationSet,
 * carrying its annotations, a name, three version strings and an Ecore package reference. The
 * static init() yields the single package instance, first initializing the package it depends on.
 * It then runs createPackageContents() before initializePackageContents() and freezes the result.
 * Each feature getter fetches its feature by position, so those positions must match the order in
 * which createPackageContents() creates the features.
 */
package com.ibm.xmeta.model.XMetaAnnotation.impl;

import com.melreza.xmeta.model.XMetaBasePackage.impl.XMetaBasePackagePackageImpl;
import com.ibm.xmeta.model.XMetaAnnotation.XMetaAnnotationFactory;
import com.ibm.xmeta.model.XMetaAnnotation.XMetaAnnotationPackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Holds the metamodel objects that init() builds once; callers normally reach the package through
 * init() rather than constructing it.
 */
public class XMetaAnnotationPackageImpl extends EPackageImpl implements XMetaAnnotationPackage
{
	/**
	 * Stays null until createPackageContents() runs, so the getters below return null, or throw on
	 * a feature lookup, before that.
	 */
	private EClass annotationEClass = null;
	private EClass annotationSetEClass = null;

	/**
	 * Static, so it is shared by every instance; it is set before the dependency is initialized,
	 * so a nested init() call during that step takes the early return.
	 */
	private static boolean isInited = false;

	/**
	 * Guards createPackageContents() so a repeated call cannot create a second set of classes and
	 * features.
	 */
	private boolean isCreated = false;

	/**
	 * Guards initializePackageContents() so names, types and annotations are applied only once.
	 */
	private boolean isInitialized = false;

	/**
	 * Private, so init() is the only place a new instance is made; it passes the namespace URI and
	 * the factory singleton to EPackageImpl.
	 */
	private XMetaAnnotationPackageImpl()
	{
		super("http:///com/ibm/xmeta/model/1/XMetaAnnotation.ecore", XMetaAnnotationFactory.eINSTANCE);
	}

	/**
	 * Simple Initializer for the package
	 
	 * @return XMetaAnnotationPackage
	 */
	public static XMetaAnnotationPackage init()
	{
		// After the first call, this returns whatever the global registry holds for the namespace
		// URI instead of building again.
		if (isInited)
		{
			return ( XMetaAnnotationPackage )EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/xmeta/model/1/XMetaAnnotation.ecore" );
				
		}
		// Create Package
		XMetaAnnotationPackageImpl theXMetaAnnotationPackage = ( XMetaAnnotationPackageImpl ) ( EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/xmeta/model/1/XMetaAnnotation.ecore") instanceof XMetaAnnotationPackageImpl ?
                EPackage.Registry.INSTANCE.getEPackage("http:///com/ibm/xmeta/model/1/XMetaAnnotation.ecore") : new XMetaAnnotationPackageImpl() );
		// Set before the dependency's init() so a nested call does not start a second build.
		isInited = true;
		// Initialisiere Abhaengigkeiten
		XMetaBasePackagePackageImpl.init();
		// Erzeuge Package contents
		theXMetaAnnotationPackage.createPackageContents();
		// Initialisiere Package contents
		theXMetaAnnotationPackage.initializePackageContents();
		//finish initialization
		theXMetaAnnotationPackage.freeze();
		// Returned frozen, so its metamodel is no longer meant to be modified.
		return theXMetaAnnotationPackage;
	}

	/**
	 * @return Annotation
	 */
	public EClass getAnnotation()
	{
		return annotationEClass;
	}

	/**
	 * @return Annotation_Name
	 */
	public EAttribute getAnnotation_Name()
	{
		// Position 0 matches the first createEAttribute call for this class; if the creation order
		// changes, this cast can throw ClassCastException, for example when position 2, a
		// reference, is cast to EAttribute.
		return ( EAttribute )getAnnotation().getEStructuralFeatures().get(0);
	}

	/**
	 * @return Annotation_Value
	 */
	public EAttribute getAnnotation_Value()
	{
		return ( EAttribute )getAnnotation().getEStructuralFeatures().get(1);
	}

	/**
	 * @return Annotation_AnnotationSet
	 */
	public EReference getAnnotation_AnnotationSet()
	{
		return ( EReference )getAnnotation().getEStructuralFeatures().get(2);
	}

	/**
	 * @return Annotation_ModelElement
	 */
	public EReference getAnnotation_ModelElement()
	{
		return ( EReference )getAnnotation().getEStructuralFeatures().get(3);
	}

	/**
	 * @return AnnotationSet
	 */
	public EClass getAnnotationSet()
	{
		return annotationSetEClass;
	}

	/**
	 * @return AnnotationSet_Annotations
	 */
	public EReference getAnnotationSet_Annotations()
	{
		// Unlike Annotation, AnnotationSet creates its reference first, so position 0 is the
		// annotations reference and the name attribute sits at position 1.
		return ( EReference )getAnnotationSet().getEStructuralFeatures().get(0);
	}

	/**
	 * @return AnnotationSet_Name
	 */
	public EAttribute getAnnotationSet_Name()
	{
		return ( EAttribute )getAnnotationSet().getEStructuralFeatures().get(1);
	}

	/**
	 * @return AnnotationSet_MajorVersion
	 */
	public EAttribute getAnnotationSet_MajorVersion()
	{
		return ( EAttribute )getAnnotationSet().getEStructuralFeatures().get(2);
	}

	/**
	 * @return AnnotationSet_MinorVersion
	 */
	public EAttribute getAnnotationSet_MinorVersion()
	{
		return ( EAttribute )getAnnotationSet().getEStructuralFeatures().get(3);
	}

	/**
	 * @return AnnotationSet_XmetaEcoreVersion
	 */
	public EAttribute getAnnotationSet_XmetaEcoreVersion()
	{
		return ( EAttribute )getAnnotationSet().getEStructuralFeatures().get(4);
	}

	/**
	 * @return AnnotationSet_Package
	 */
	public EReference getAnnotationSet_Package()
	{
		return ( EReference )getAnnotationSet().getEStructuralFeatures().get(5);
	}

	/**
	 * @return XMetaAnnotationFactory
	 */
	public XMetaAnnotationFactory getXMetaAnnotationFactory()
	{
		// The factory was handed to the superclass constructor, so this cast returns that same
		// factory object.
		return ( XMetaAnnotationFactory )getEFactoryInstance();
	}

	/**
	 * Erzeugt die Klassen und Features des Packages, nur beim ersten Aufruf.
	 */
	public void createPackageContents()
	{
		// The early return keeps a second call from appending duplicate features, which would
		// shift the indexes the getters rely on.
		if (isCreated)
		{
			return;
		}
		isCreated = true;
		// Erzeuge Klassen und ihre Objekte
		annotationEClass = createEClass(0);
		// The second argument is the feature id, and it also fixes the position the getters read:
		// 0 and 1 are attributes, 2 and 3 are references.
		createEAttribute(annotationEClass,0);
		createEAttribute(annotationEClass,1);
		createEReference(annotationEClass,2);
		createEReference(annotationEClass,3);

		// Class id 1; its features restart at id 0.
		annotationSetEClass = createEClass(1);
		createEReference(annotationSetEClass,0);
		createEAttribute(annotationSetEClass,1);
		createEAttribute(annotationSetEClass,2);
		createEAttribute(annotationSetEClass,3);
		createEAttribute(annotationSetEClass,4);
		createEReference(annotationSetEClass,5);
	}

	/**
	 * Initialisiert das Package und seinen Content, nur beim ersten Aufruf.
	 */
	public void initializePackageContents()
	{
		// Must run after createPackageContents(), since it configures the EClass objects and
		// features created there.
		if (isInitialized)
		{
			return;
		}
		isInitialized = true;

		// Initialisiere Package
		setName("XMetaAnnotation");
		setNsPrefix("XMetaAnnotation");
		// Repeats the URI given to the constructor, so both the package and its resource use the
		// same identifier.
		setNsURI("http:///com/ibm/xmeta/model/1/XMetaAnnotation.ecore");

		// Referenziere abhaengige Pakete
		XMetaBasePackagePackageImpl theXMetaBasePackagePackage = ( XMetaBasePackagePackageImpl )EPackage.Registry.INSTANCE.getEPackage("http:///com/melreza/xmeta/model/3/XMetaBasePackage.ecore");

		// Initialisiere Klassen und Features
		initEClass(annotationEClass,(annotationClass == null) ? (annotationClass = loadClass("com.ibm.xmeta.model.XMetaAnnotation.Annotation")) : annotationClass, "Annotation",
				false,false,true);
		// The Java instance class is loaded on first use and cached in a static field; bounds 0
		// and 1 make the name an optional single value.
		initEAttribute(getAnnotation_Name(),ecorePackage.getEString(),"name",null,0,1,(annotationClass == null) ? (annotationClass = loadClass("com.ibm.xmeta.model.XMetaAnnotation.Annotation")) : annotationClass,
				false,false,true,false,false,true,false,true);
		// Typed by a data type from the base package, which init() initializes beforehand so the
		// registry lookup above finds it.
		initEAttribute(getAnnotation_Value(),theXMetaBasePackagePackage.getXMetaText(),"value",null,0,1,(annotationClass == null) ? (annotationClass = loadClass("com.ibm.xmeta.model.XMetaAnnotation.Annotation")) : annotationClass,
				false,false,true,false,false,true,false,true);
		// Bounds 1 to 1 with getAnnotationSet_Annotations() as opposite, so each annotation
		// belongs to exactly one set, and setting either side keeps the other in step.
		initEReference(getAnnotation_AnnotationSet(),getAnnotationSet(),getAnnotationSet_Annotations(),"annotationSet",null,1,1,(annotationClass == null) ? (annotationClass = loadClass("com.ibm.xmeta.model.XMetaAnnotation.Annotation")) : annotationClass,
				false,false,true,false,false,false,true,false,true);
		// Targets Ecore's own EModelElement with no opposite, so the annotated element holds no
		// link back.
		initEReference(getAnnotation_ModelElement(),ecorePackage.getEModelElement(),null,"modelElement",null,1,1,(annotationClass == null) ? (annotationClass = loadClass("com.ibm.xmeta.model.XMetaAnnotation.Annotation")) : annotationClass,
				false,false,true,false,true,false,true,false,true);

		initEClass(annotationSetEClass,(annotationSetClass == null) ? (annotationSetClass = loadClass("com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet")) : annotationSetClass, "AnnotationSet",
				false,false,true);
		// Upper bound -1 means unbounded, so a set may hold any number of annotations, including
		// none.
		initEReference(getAnnotationSet_Annotations(),getAnnotation(),getAnnotation_AnnotationSet(),"annotations",null,0,-1,(annotationSetClass == null) ? (annotationSetClass = loadClass("com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet")) : annotationSetClass,
				false,false,true,true,false,false,true,false,true);
		initEAttribute(getAnnotationSet_Name(),ecorePackage.getEString(),"name",null,0,1,(annotationSetClass == null) ? (annotationSetClass = loadClass("com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet")) : annotationSetClass,
				false,false,true,false,false,true,false,true);
		initEAttribute(getAnnotationSet_MajorVersion(),ecorePackage.getEString(),"majorVersion",null,0,1,(annotationSetClass == null) ? (annotationSetClass = loadClass("com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet")) : annotationSetClass,
				false,false,true,false,false,true,false,true);
		initEAttribute(getAnnotationSet_MinorVersion(),ecorePackage.getEString(),"minorVersion",null,0,1,(annotationSetClass == null) ? (annotationSetClass = loadClass("com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet")) : annotationSetClass,
				false,false,true,false,false,true,false,true);
		initEAttribute(getAnnotationSet_XmetaEcoreVersion(),ecorePackage.getEString(),"xmetaEcoreVersion",null,0,1,(annotationSetClass == null) ? (annotationSetClass = loadClass("com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet")) : annotationSetClass,
				false,false,true,false,false,true,false,true);
		// Required single reference to an Ecore EPackage, again with no opposite.
		initEReference(getAnnotationSet_Package(),ecorePackage.getEPackage(),null,"package",null,1,1,(annotationSetClass == null) ? (annotationSetClass = loadClass("com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet")) : annotationSetClass,
				false,false,true,false,true,false,true,false,true);

		// Erzeuge Ressource
		createResource("http:///com/ibm/xmeta/model/1/XMetaAnnotation.ecore");
		// Erzeuge Implementierungs-Annotations
		createXMetaAnnotations();
	}

	/**
	 * Erzeugt XMeta Annotationen
	 */
	protected void createXMetaAnnotations()
	{
		// Every annotation below is stored under this one source key.
		String source = "XMeta";
		// The array alternates keys and values, so its length must stay even; these entries
		// describe the package as a whole.
		addAnnotation
			(this,
			 source,
			 new String[]
			 {
				 "basePackage", "com.ibm.xmeta.model",
				 "majorVersion", "1",
				 "minorVersion", "1",
				 "authoringTool", "Model Development SDK (XDE)",
				 "authoringToolVersion", "2.4.0.20080805-000000-25",
				 "copyright", "Example Corp. Confidential, OCO Source Materials, (c) Copyright Example Corp. 2006, 2007",
				 "referencesOrderedDefault", "true",
				 "standardEcore", "true"
			 });
		// Each length entry is the string 255; the name attributes and the three version
		// attributes carry it.
		addAnnotation
			(getAnnotation_Name(),
			 source,
			 new String[]
			 {
				 "length", "255"
			 });
		// Only the two references to Ecore types carry the intermediateTable flag.
		addAnnotation
			(getAnnotation_ModelElement(),
			 source,
			 new String[]
			 {
				 "intermediateTable", "true"
			 });
		addAnnotation
			(getAnnotationSet_Name(),
			 source,
			 new String[]
			 {
				 "description", "The category is like the usage of this set. Basically it describes the product functionality that these annotations control. The category may be broad or narrow.",
				 "length", "255"
			 });
		addAnnotation
			(getAnnotationSet_MajorVersion(),
			 source,
			 new String[]
			 {
				 "length", "255"
			 });
		addAnnotation
			(getAnnotationSet_MinorVersion(),
			 source,
			 new String[]
			 {
				 "length", "255"
			 });
		addAnnotation
			(getAnnotationSet_XmetaEcoreVersion(),
			 source,
			 new String[]
			 {
				 "length", "255"
			 });
		addAnnotation
			(getAnnotationSet_Package(),
			 source,
			 new String[]
			 {
				 "intermediateTable", "true"
			 });
	}
	/**
	 * Static caches filled by loadClass the first time each expression in
	 * initializePackageContents() finds them null.
	 */
	static Class annotationClass;
	
	static Class annotationSetClass;

	/**
	 * Resolves a class by its fully qualified name through Class.forName.
	 */
	static Class loadClass(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			// Turns the checked exception into an Error keeping only the message, so callers need
			// no throws clause, but a missing model class still fails hard.
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
} //XMetaAnnotationPackageImpl
