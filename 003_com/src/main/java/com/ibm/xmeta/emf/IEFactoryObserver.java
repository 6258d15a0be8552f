/*
 * Callback told about each EObject that an observed factory creates.
 */
package com.ibm.xmeta.emf;

import org.eclipse.emf.ecore.EObject;

public interface IEFactoryObserver {

   public void eobjectCreated(EObject eObject);
}
