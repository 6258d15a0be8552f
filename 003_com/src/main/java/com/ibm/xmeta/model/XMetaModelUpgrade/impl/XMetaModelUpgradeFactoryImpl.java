/*
 * Creates the concrete objects of the upgrade model and converts its two enumerated data types to
 * and from strings. init returns the factory already registered for the package's namespace URI,
 * or a new instance when none is found or the lookup fails. create dispatches on the classifier ID
 * of the requested class to one of the typed create methods, each of which returns a new instance.
 * An unknown classifier in create, or an unknown data type in either string conversion, raises
 * IllegalArgumentException.
 */
package com.ibm.xmeta.model.XMetaModelUpgrade.impl;

import com.ibm.xmeta.model.XMetaModelUpgrade.AnnotationDetailChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.AnnotationElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.AttributeChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.AttributeElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.ChangeImpact;
import com.ibm.xmeta.model.XMetaModelUpgrade.ClassElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.DataTypeElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.ElementAddition;
import com.ibm.xmeta.model.XMetaModelUpgrade.ElementRemoval;
import com.ibm.xmeta.model.XMetaModelUpgrade.EnumElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.EnumLiteralElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.ImpactCategory;
import com.ibm.xmeta.model.XMetaModelUpgrade.ImpactLevel;
import com.ibm.xmeta.model.XMetaModelUpgrade.OperationElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.PackageElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.ParameterElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.ReferenceChange;
import com.ibm.xmeta.model.XMetaModelUpgrade.ReferenceElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.UpgradeWarning;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradeFactory;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>. The abstract classes (PropertyChange,
 * ElementChange, UpgradeWarnable, ModelElement, ClassifierElement) are not created.
 */
public class XMetaModelUpgradeFactoryImpl extends EFactoryImpl implements XMetaModelUpgradeFactory {

	/**
	 * Creates the default factory implementation, or returns the one registered for the package.
	 */
	public static XMetaModelUpgradeFactory init() {
		try {
			// The registry maps the namespace URI to a factory; a null result means none is
			// registered and falls through to a new instance.
			XMetaModelUpgradeFactory theXMetaModelUpgradeFactory = (XMetaModelUpgradeFactory)EPackage.Registry.INSTANCE.getEFactory(XMetaModelUpgradePackage.eNS_URI);
			if (theXMetaModelUpgradeFactory != null) {
				return theXMetaModelUpgradeFactory;
			}
		}
		catch (Exception exception) {
			// A failure here, such as a registered factory of another type failing the cast, is
			// logged and not rethrown, so init still returns a factory.
			EcorePlugin.INSTANCE.log(exception);
		}
		// Reached when no factory was found or the lookup threw; init does not register this new
		// instance itself.
		return new XMetaModelUpgradeFactoryImpl();
	}

	public XMetaModelUpgradeFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// Only the classifier ID is compared, so eClass must come from this package; any ID not
		// listed raises IllegalArgumentException naming the class.
		switch (eClass.getClassifierID()) {
			case XMetaModelUpgradePackage.REFERENCE_CHANGE: return createReferenceChange();
			case XMetaModelUpgradePackage.CHANGE_IMPACT: return createChangeImpact();
			case XMetaModelUpgradePackage.UPGRADE_WARNING: return createUpgradeWarning();
			case XMetaModelUpgradePackage.PACKAGE_ELEMENT: return createPackageElement();
			case XMetaModelUpgradePackage.ELEMENT_ADDITION: return createElementAddition();
			case XMetaModelUpgradePackage.CLASS_ELEMENT: return createClassElement();
			case XMetaModelUpgradePackage.ELEMENT_REMOVAL: return createElementRemoval();
			case XMetaModelUpgradePackage.ATTRIBUTE_CHANGE: return createAttributeChange();
			case XMetaModelUpgradePackage.DATA_TYPE_ELEMENT: return createDataTypeElement();
			case XMetaModelUpgradePackage.ENUM_ELEMENT: return createEnumElement();
			case XMetaModelUpgradePackage.ATTRIBUTE_ELEMENT: return createAttributeElement();
			case XMetaModelUpgradePackage.REFERENCE_ELEMENT: return createReferenceElement();
			case XMetaModelUpgradePackage.ENUM_LITERAL_ELEMENT: return createEnumLiteralElement();
			case XMetaModelUpgradePackage.ANNOTATION_ELEMENT: return createAnnotationElement();
			case XMetaModelUpgradePackage.OPERATION_ELEMENT: return createOperationElement();
			case XMetaModelUpgradePackage.PARAMETER_ELEMENT: return createParameterElement();
			case XMetaModelUpgradePackage.ANNOTATION_DETAIL_CHANGE: return createAnnotationDetailChange();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			case XMetaModelUpgradePackage.IMPACT_CATEGORY: {
				// get looks the string up among the enum's values and returns null when nothing
				// matches; that null is turned into an IllegalArgumentException naming both the
				// value and the type.
				ImpactCategory result = ImpactCategory.get(initialValue);
				if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
				return result;
			}
			case XMetaModelUpgradePackage.IMPACT_LEVEL: {
				// Same lookup and failure rule, applied to ImpactLevel.
				ImpactLevel result = ImpactLevel.get(initialValue);
				if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
				return result;
			}
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case XMetaModelUpgradePackage.IMPACT_CATEGORY:
			case XMetaModelUpgradePackage.IMPACT_LEVEL:
				// Both enums share this branch: null stays null, and any other value is written
				// with toString.
				return instanceValue == null ? null : instanceValue.toString();
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Each typed create method builds a new object through its Impl class's constructor, one
	 * object per call.
	 */
	public ReferenceChange createReferenceChange() {
		return new ReferenceChangeImpl();
	}

	public ChangeImpact createChangeImpact() {
		return new ChangeImpactImpl();
	}

	public UpgradeWarning createUpgradeWarning() {
		return new UpgradeWarningImpl();
	}

	public PackageElement createPackageElement() {
		return new PackageElementImpl();
	}

	public ElementAddition createElementAddition() {
		return new ElementAdditionImpl();
	}

	public ClassElement createClassElement() {
		return new ClassElementImpl();
	}

	public ElementRemoval createElementRemoval() {
		return new ElementRemovalImpl();
	}

	public AttributeChange createAttributeChange() {
		return new AttributeChangeImpl();
	}

	public DataTypeElement createDataTypeElement() {
		return new DataTypeElementImpl();
	}

	public EnumElement createEnumElement() {
		return new EnumElementImpl();
	}

	public AttributeElement createAttributeElement() {
		return new AttributeElementImpl();
	}

	public ReferenceElement createReferenceElement() {
		return new ReferenceElementImpl();
	}

	public EnumLiteralElement createEnumLiteralElement() {
		return new EnumLiteralElementImpl();
	}

	public AnnotationElement createAnnotationElement() {
		return new AnnotationElementImpl();
	}

	public OperationElement createOperationElement() {
		return new OperationElementImpl();
	}

	public ParameterElement createParameterElement() {
		return new ParameterElementImpl();
	}

	public AnnotationDetailChange createAnnotationDetailChange() {
		return new AnnotationDetailChangeImpl();
	}

	public XMetaModelUpgradePackage getXMetaModelUpgradePackage() {
		// Returns the package this factory belongs to, cast to its typed interface.
		return (XMetaModelUpgradePackage)getEPackage();
	}

} //XMetaModelUpgradeFactoryImpl
