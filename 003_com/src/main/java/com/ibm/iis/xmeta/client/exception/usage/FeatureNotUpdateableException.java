package com.ibm.iis.xmeta.client.exception.usage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Exception used when someone tries to change a read only feature.
 */
public class FeatureNotUpdateableException extends InvalidUsageException
{

   private static final long serialVersionUID = 1275836191148686474L;
   private static final String messageFormat_ = "The {0} feature on EClass {1}.{2} is read only and cannot be updated.";

   /** The names of the package, class and read only feature, used in message substitution */
   private String ePackageName_;
   private String eClassName_;
   private String featureName_;

   public FeatureNotUpdateableException(EClass eClass, EStructuralFeature feature)
   {
      init(eClass, feature);
   }

   /**
    * All three names are resolved eagerly. A null class or feature throws NullPointerException
    * here, before the exception exists.
    */
   private void init(EClass eClass, EStructuralFeature feature)
   {
      featureName_ = feature.getName();
      eClassName_ = eClass.getName();
      ePackageName_ = eClass.getEPackage().getName();
   }

   @Override
   protected Object[] getMessageArgs()
   {
      // Feature, package, class. For example, feature "name" on class "Table" in package "core"
      // gives "The name feature on EClass core.Table is read only and cannot be updated."
      return new Object[]{featureName_, ePackageName_, eClassName_};
   }

   @Override
   protected String getMessageFormat()
   {
      return "The {0} feature on EClass {1}.{2} is read only and cannot be updated.";
   }
}
