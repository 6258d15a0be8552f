/*
 * Builds Java class names and field names for persisted model classes and intermediate-table
 * classes. The instance methods take a model name, namespace URI and class name from a PClass, an
 * EClass or intermediate-table references and pass them to the abstract combine. The two versions
 * of combine differ: DEFAULT adds a base-36 tag derived from the namespace URI's hash, while
 * LEGACY adds a fixed xmetagen segment. getInstance returns the generator chosen with setInstance,
 * or DEFAULT when none is set. The static methods build field and class names without consulting
 * any generator.
 */
package com.ibm.xmeta.pm.orm.impl;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.pm.orm.impl.db.PClass;
import com.ibm.xmeta.pm.orm.impl.db.PModel;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public abstract class JavaNameGenerator
{
   /**
    * Example: if the URI's hash were 100, base 36 gives "2s", so model "core" with class "Table"
    * becomes "core.V2s.Table", and "core.V2s" when the class name is null. A negative hash is
    * negated, so hashes of 100 and -100 give the same tag.
    */
   private static final JavaNameGenerator DEFAULT = new JavaNameGenerator()
   {
      protected String combine(String modelName, String modelNsUri, String className)
      {
         int code = modelNsUri.hashCode();
         if (code < 0)
            code = -code;
         
         String codeVal = Integer.toString(code, 36);
         StringBuilder sb;
         if (className != null)
         {
            // The extra 3 counts the separators ".V" and "."; the sum only presizes the builder.
            sb = new StringBuilder(modelName.length() + 3 + codeVal.length() + className.length());
            sb.append(modelName);
            sb.append(".V").append(codeVal).append('.').append(className);
         }
         else
         {
            sb = new StringBuilder(modelName.length() + 2 + codeVal.length());
            sb.append(modelName);
            sb.append(".V").append(codeVal);
         }
         
         return sb.toString();
      }
   };
   
   /**
    * For model "core" and class "Table" this yields "core.xmetagen.Table" whatever the namespace
    * URI is.
    */
   public static final JavaNameGenerator LEGACY = new JavaNameGenerator()
   {
      protected String combine(String modelName, String modelNsUri, String className)
      {
         return ((className == null) ? (modelName + ".xmetagen") : (modelName + ".xmetagen." + className));
      }
   };

   
   /**
    * Stays null until set or first read; getInstance then fills in DEFAULT, and setInstance(null)
    * brings the default back on the next read.
    */
   private static JavaNameGenerator instance_ = null;

   public String getFullJavaName(PClass pclass)
   throws InvalidUsageException
   {
      // Checks run in the order class, model, model name, namespace URI, so the first missing
      // piece is the one reported; each is thrown as InvalidParameterException.
      if (pclass == null)
         throw new InvalidParameterException("Null class");
      PModel model = pclass.getModel();
      if (model == null)
         throw new InvalidParameterException("Null model for class " + pclass);
      if (model.getModelName() == null)
         throw new InvalidParameterException("Null model name for class " + pclass);
      if (model.getModelNsUri() == null)
         throw new InvalidParameterException("Null model NS URI for class " + pclass);
      
      String mappedName = pclass.getMappedClassName();
      // A class without a mapped name falls back to its EClass name and is rejected only when both
      // are null.
      if (mappedName == null)
      {
         mappedName = pclass.getEClassName();
         if (mappedName == null)
            throw new InvalidParameterException("Null mapped name for class " + pclass);
      }
      
      return combine(model.getModelName(), model.getModelNsUri(), mappedName);
   }
   
   /**
    * Unlike the PClass version there are no null checks; the EClass's package supplies both the
    * model name and the URI.
    */
   public String getFullJavaName(EClass eclass)
   {
      EPackage epkg = eclass.getEPackage();
      return combine(epkg.getName(), epkg.getNsURI(), eclass.getName());
   }
   
   public String getFullJavaName(String modelName, String modelNsUri, String className)
   {
      return combine(modelName, modelNsUri, className);
   }
   
   

   public String getITDName(EReference firstRef, EReference secondRef)
   {
      String firstClassName = EObjectUtils.getContainingType(firstRef).getName();
      String firstRefName = firstRef.getName();

      // Without an opposite reference, the middle part is the first reference's target type. For
      // example, reference "columns" in class "Table" with type "Column" gives
      // "Table_Column_columns".
      String secondClassName = ((secondRef != null) ? EObjectUtils.getContainingType(secondRef).getName() : firstRef.getEType().getName());

      String possibleItdClassName = firstClassName + "_" + secondClassName + "_" + firstRefName;

      return possibleItdClassName;
   }
   
   public String getFullITDName(EReference firstRef, EReference secondRef)
   {
      String className = getITDName(firstRef, secondRef);
      // The package comes from firstRef's containing type, so the first end decides the prefix
      // even when the two ends live in different packages.
      EPackage epkg = EObjectUtils.getContainingTypeModel(firstRef);

      return combine(epkg.getName(), epkg.getNsURI(), className);
   }
   
   public String getFullITDName(EReference ref)
   throws InvalidUsageException
   {
      EReference firstRef;
      EReference secondRef;
      // When ref is marked as the intermediate-table end it goes first; otherwise its opposite
      // takes that place and ref becomes the second. An unmarked ref with no opposite leaves
      // firstRef null and is rejected.
      boolean refIsItd = EObjectUtils.checkIntermediateTable(ref);

      if (refIsItd)
      {
         firstRef = ref;
         secondRef = ref.getEOpposite();
      }
      else
      {
         firstRef = ref.getEOpposite();
         secondRef = ref;
      }

      if (firstRef == null)
         throw new InvalidParameterException("Not a valid intermediate table reference: " + ref);

      return getFullITDName(firstRef, secondRef);
   }
   
   public static void setInstance(JavaNameGenerator instance)
   {
      instance_ = instance;
   }
   
   public static JavaNameGenerator getInstance()
   {
      if (instance_ == null)
         instance_ = DEFAULT;
      return instance_;
   }
   
   protected abstract String combine(String modelName, String modelNsUri, String className);
   
   // ---------------------------------------------------------------------------------------------
   // Legacy static methods
   // ---------------------------------------------------------------------------------------------

   /**
    * Java name for the field for the given attribute
    */
   public static String getJavaName(EAttribute attribute)
   {
      return attribute.getName();
   }

   /**
    * Java name for the field for the given reference
    */
   public static String getJavaName(EReference reference)
   {
      return reference.getName();
   }

   /**
    * Name for the implementation of IntermediateTable: the containing class name, the
    * referenced class name and the reference name, separated by underscores.
    */
   public static String getIntermediateJavaClassName(EReference eReference)
   {
      // Unlike getITDName, the middle part is always the reference's own target type, never the
      // containing class of an opposite.
      EClass thisEClass = EObjectUtils.getContainingType(eReference);
      EClass oppositeEClass = eReference.getEReferenceType();

      String possibleClassName = thisEClass.getName() + "_" + oppositeEClass.getName() + "_" + getJavaName(eReference);

      return possibleClassName;
   }

   /**
    * Name for the containment attribute in the implementation of IntermediateTable:
    * the intermediate class name followed by an underscore and the name of the given
    * reference.
    */
   public static String getIntermediateJavaListName(EReference eMtoNReference, EReference myReference)
   {
      return getIntermediateJavaClassName(eMtoNReference) + "_" + getJavaName(myReference);
   }

   /**
    * Name for the reverse reference in the implementation of IntermediateTable:
    * "referenceTo" followed by the class name, an underscore and the reference name.
    */
   public static String getJavaNameForReferenceFromIntermediateClass(String className, String refName)
   {
      return "referenceTo" + className + "_" + refName;
   }

   /**
    * Name the hidden intermediate class foreign key to this class
    */
   public static String getIntermediateClassRidFieldName(EReference eReference)
   {
      // For reference "columns" in class "Table" this gives "Table_columns_rid".
      String fieldName = EObjectUtils.getContainingType(eReference).getName() + "_" + getJavaName(eReference) + "_rid";
      return fieldName;
   }
   
   /**
    * Name the hidden intermediate class foreign key to this class
    */
   public static String getIntermediateClassRidFieldName(EReference ref, EReference opposite)
   {
      // With no opposite the name is built from the target type, for example
      // "Column_refFrom_columns_rid". Otherwise it is the one-argument name of the opposite end.
      if (opposite == null)
         return ((EClass)ref.getEType()).getName() + "_refFrom_" + getJavaName(ref) + "_rid";
      return getIntermediateClassRidFieldName(opposite);
   }
   
   public static String getRidFieldName(String className, String refName)
   {
      String fieldName = className + "_" + refName + "_rid";
      return fieldName;
   }
   
   public static String getOrderFieldName(String refName)
   {
      // For "columns" this gives "columns_order".
      String fieldName = refName + "_order";
      return fieldName;
   }
   
   public static String getOrderFieldName(EReference ref)
   {
      return getOrderFieldName(ref.getName());
   }

}
