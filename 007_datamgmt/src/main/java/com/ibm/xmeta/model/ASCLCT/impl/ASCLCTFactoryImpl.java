package com.ibm.xmeta.model.ASCLCT.impl;

import com.ibm.xmeta.model.ASCLCT.ASCLCTFactory;
import com.ibm.xmeta.model.ASCLCT.ASCLCTPackage;
import com.ibm.xmeta.model.ASCLCT.CreationTool;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 * @generated
 */
public class ASCLCTFactoryImpl extends EFactoryImpl implements ASCLCTFactory {
  /**
   * Creates the default factory implementation.
   * @generated
   */
  public static ASCLCTFactory init() {
    try {
      ASCLCTFactory theASCLCTFactory = (ASCLCTFactory) EPackage.Registry.INSTANCE.getEFactory(ASCLCTPackage.eNS_URI);
      if (theASCLCTFactory != null) {
        return theASCLCTFactory;
      }
    }
    catch (Exception exception) {
      EcorePlugin.INSTANCE.log(exception);
    }
    return new ASCLCTFactoryImpl();
  }

  /**
   * Creates an instance of the factory.
   * @generated
   */
  public ASCLCTFactoryImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  public EObject create(EClass eClass) {
    switch (eClass.getClassifierID()) {
      case ASCLCTPackage.CREATION_TOOL: return createCreationTool();
      default:
        throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
    }
  }

  /**
   * @generated
   */
  public CreationTool createCreationTool() {
    CreationToolImpl creationTool = new CreationToolImpl();
    return creationTool;
  }

  /**
   * @generated
   */
  public ASCLCTPackage getASCLCTPackage() {
    return (ASCLCTPackage) getEPackage();
  }

  /**
   * @deprecated
   * @generated
   */
  @Deprecated
  public static ASCLCTPackage getPackage() {
    return ASCLCTPackage.eINSTANCE;
  }

} // ASCLCTFactoryImpl
