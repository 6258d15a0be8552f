package com.ibm.xmeta.shared.model.XMetaImportExport.impl;

import com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDescriptor;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDetail;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValueMap;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClassClosureRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClassMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.ForwardReferenceRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.GlobalDefaultClosureRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.GlobalDefaultMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.IdentityPair;
import com.ibm.xmeta.shared.model.XMetaImportExport.InverseReferenceRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.LinkPointMap;
import com.ibm.xmeta.shared.model.XMetaImportExport.MergeAction;
import com.ibm.xmeta.shared.model.XMetaImportExport.ReferenceMergeRule;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportFactory;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;

import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc --> An implementation of the model <b>Factory</b>. <!--
 * end-user-doc -->
 * 
 * @generated
 */
public class XMetaImportExportFactoryImpl extends EFactoryImpl implements XMetaImportExportFactory
{
   /**
    * Creates the default factory implementation. <!-- begin-user-doc --> <!--
    * end-user-doc -->
    * 
    * @generated
    */
   public static XMetaImportExportFactory init()
   {
      try
      {
         XMetaImportExportFactory theXMetaImportExportFactory = (XMetaImportExportFactory)EPackage.Registry.INSTANCE
               .getEFactory("http:///com/ibm/xmeta/shared/model/3/XMetaImportExport.ecore");
         if (theXMetaImportExportFactory != null)
         {
            return theXMetaImportExportFactory;
         }
      }
      catch (Exception exception)
      {
         EcorePlugin.INSTANCE.log(exception);
      }
      return new XMetaImportExportFactoryImpl();
   }

   /**
    * Creates an instance of the factory. <!-- begin-user-doc --> <!--
    * end-user-doc -->
    * 
    * @generated
    */
   public XMetaImportExportFactoryImpl()
   {
      super();
   }

   @Override
   public EObject create(EClass eClass)
   {
      switch (eClass.getClassifierID())
      {
      case 0:
         return createForwardReferenceRule();
      case 1:
         return createInverseReferenceRule();
      case 3:
         return createClassClosureRule();
      case 5:
         return createAttributeMergeRule();
      case 7:
         return createClassMergeRule();
      case 8:
         return createReferenceMergeRule();
      case 9:
         return createAttributeValueMap();
      case 10:
         return createAttributeValuePair();
      case 11:
         return createGlobalDefaultClosureRule();
      case 12:
         return createAssetClosureRules();
      case 13:
         return createAssetMergeRules();
      case 14:
         return createGlobalDefaultMergeRule();
      case 15:
         return createLinkPointMap();
      case 16:
         return createIdentityPair();
      case 17:
         return createAssetDataDescriptor();
      case 18:
         return createAssetDataDetail();
      default:
         throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
      }
   }

   @Override
   public Object createFromString(EDataType eDataType, String initialValue)
   {
      switch (eDataType.getClassifierID())
      {
      case 19:
         return createClosureActionFromString(eDataType, initialValue);
      case 20:
         return createMergeActionFromString(eDataType, initialValue);
      case 21:
         return createObjectFromString(eDataType, initialValue);
      case 22:
         return createorg_eclipse_emf_ecore_EAttributeFromString(eDataType, initialValue);
      case 23:
         return createjava_util_MapFromString(eDataType, initialValue);
      default:
         throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
      }
   }

   @Override
   public String convertToString(EDataType eDataType, Object instanceValue)
   {
      switch (eDataType.getClassifierID())
      {
      case 19:
         return convertClosureActionToString(eDataType, instanceValue);
      case 20:
         return convertMergeActionToString(eDataType, instanceValue);
      case 21:
         return convertObjectToString(eDataType, instanceValue);
      case 22:
         return convertorg_eclipse_emf_ecore_EAttributeToString(eDataType, instanceValue);
      case 23:
         return convertjava_util_MapToString(eDataType, instanceValue);
      default:
         throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
      }
   }

   @Override
   public ForwardReferenceRule createForwardReferenceRule()
   {
      ForwardReferenceRuleImpl forwardReferenceRule = new ForwardReferenceRuleImpl();
      return forwardReferenceRule;
   }

   @Override
   public InverseReferenceRule createInverseReferenceRule()
   {
      InverseReferenceRuleImpl inverseReferenceRule = new InverseReferenceRuleImpl();
      return inverseReferenceRule;
   }

   @Override
   public ClassClosureRule createClassClosureRule()
   {
      ClassClosureRuleImpl classClosureRule = new ClassClosureRuleImpl();
      return classClosureRule;
   }

   @Override
   public AttributeMergeRule createAttributeMergeRule()
   {
      AttributeMergeRuleImpl attributeMergeRule = new AttributeMergeRuleImpl();
      return attributeMergeRule;
   }

   @Override
   public ClassMergeRule createClassMergeRule()
   {
      ClassMergeRuleImpl classMergeRule = new ClassMergeRuleImpl();
      return classMergeRule;
   }

   @Override
   public ReferenceMergeRule createReferenceMergeRule()
   {
      ReferenceMergeRuleImpl referenceMergeRule = new ReferenceMergeRuleImpl();
      return referenceMergeRule;
   }

   @Override
   public AttributeValueMap createAttributeValueMap()
   {
      AttributeValueMapImpl attributeValueMap = new AttributeValueMapImpl();
      return attributeValueMap;
   }

   @Override
   public AttributeValuePair createAttributeValuePair()
   {
      AttributeValuePairImpl attributeValuePair = new AttributeValuePairImpl();
      return attributeValuePair;
   }

   @Override
   public GlobalDefaultClosureRule createGlobalDefaultClosureRule()
   {
      GlobalDefaultClosureRuleImpl globalDefaultClosureRule = new GlobalDefaultClosureRuleImpl();
      return globalDefaultClosureRule;
   }

   @Override
   public AssetClosureRules createAssetClosureRules()
   {
      AssetClosureRulesImpl assetClosureRules = new AssetClosureRulesImpl();
      return assetClosureRules;
   }

   @Override
   public AssetMergeRules createAssetMergeRules()
   {
      AssetMergeRulesImpl assetMergeRules = new AssetMergeRulesImpl();
      return assetMergeRules;
   }

   @Override
   public GlobalDefaultMergeRule createGlobalDefaultMergeRule()
   {
      GlobalDefaultMergeRuleImpl globalDefaultMergeRule = new GlobalDefaultMergeRuleImpl();
      return globalDefaultMergeRule;
   }

   @Override
   public LinkPointMap createLinkPointMap()
   {
      LinkPointMapImpl linkPointMap = new LinkPointMapImpl();
      return linkPointMap;
   }

   @Override
   public IdentityPair createIdentityPair()
   {
      IdentityPairImpl identityPair = new IdentityPairImpl();
      return identityPair;
   }

   @Override
   public AssetDataDescriptor createAssetDataDescriptor()
   {
      AssetDataDescriptorImpl assetDataDescriptor = new AssetDataDescriptorImpl();
      return assetDataDescriptor;
   }

   @Override
   public AssetDataDetail createAssetDataDetail()
   {
      AssetDataDetailImpl assetDataDetail = new AssetDataDetailImpl();
      return assetDataDetail;
   }

   public ClosureAction createClosureActionFromString(EDataType eDataType, String initialValue)
   {
      ClosureAction result = ClosureAction.get(initialValue);
      if (result == null)
         throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '"
               + eDataType.getName() + "'");
      return result;
   }

   public String convertClosureActionToString(EDataType eDataType, Object instanceValue)
   {
      return instanceValue == null ? null : instanceValue.toString();
   }

   public MergeAction createMergeActionFromString(EDataType eDataType, String initialValue)
   {
      MergeAction result = MergeAction.get(initialValue);
      if (result == null)
         throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '"
               + eDataType.getName() + "'");
      return result;
   }

   public String convertMergeActionToString(EDataType eDataType, Object instanceValue)
   {
      return instanceValue == null ? null : instanceValue.toString();
   }

   public Object createObjectFromString(EDataType eDataType, String initialValue)
   {
      return super.createFromString(eDataType, initialValue);
   }

   public String convertObjectToString(EDataType eDataType, Object instanceValue)
   {
      return super.convertToString(eDataType, instanceValue);
   }

   public EAttribute createorg_eclipse_emf_ecore_EAttributeFromString(EDataType eDataType, String initialValue)
   {
      return (EAttribute)super.createFromString(eDataType, initialValue);
   }

   public String convertorg_eclipse_emf_ecore_EAttributeToString(EDataType eDataType, Object instanceValue)
   {
      return super.convertToString(eDataType, instanceValue);
   }

   public Map createjava_util_MapFromString(EDataType eDataType, String initialValue)
   {
      return (Map)super.createFromString(eDataType, initialValue);
   }

   public String convertjava_util_MapToString(EDataType eDataType, Object instanceValue)
   {
      return super.convertToString(eDataType, instanceValue);
   }

   @Override
   public XMetaImportExportPackage getXMetaImportExportPackage()
   {
      return (XMetaImportExportPackage)getEPackage();
   }

   @Deprecated
   public static XMetaImportExportPackage getPackage()
   {
      return XMetaImportExportPackage.eINSTANCE;
   }

} //XMetaImportExportFactoryImpl
