/*
 * Writes each persistent attribute value of an EMF object to a stream through a SerializerWriter,
 * as the default attribute policy of EObjectSerializer, and returns how many values it wrote.
 */
package com.ibm.xmeta.util.serialization;

import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.impl.SerializerWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Default implementation of the IAttributeValuesSerializer policy.
 */
class BasicAttributeValuesSerializer implements EObjectSerializer.IAttributeValuesSerializer {
  public static final BasicAttributeValuesSerializer INSTANCE = new BasicAttributeValuesSerializer();

  public BasicAttributeValuesSerializer() {}

  /**
   * {@inheritDoc}
   */
  @Override
  public int convertAttributes(EObject eobj, SerializerWriter<EObject> writer, OutputStream os, IFeatureConversionStrategy attrConv)
      throws SerializationException, IOException {
    int numAttributes = 0;
    EClass eclass = eobj.eClass();
    // Looked up once so that the repository id attribute can be skipped by identity below; this is
    // null when the class has no such feature.
    EAttribute ridAttribute = (EAttribute) eclass.getEStructuralFeature(BaseAttributes.REPOSITORY_ID);
    for (Iterator<EAttribute> it = eclass.getEAllAttributes().iterator(); it.hasNext();) {
      EAttribute attr = it.next();
      // Unsettable attributes are written only when they are explicitly set.
      if (attr.isUnsettable() && !eobj.eIsSet(attr))
        continue;
      if (ridAttribute == attr)
        continue;

      // Do not serialize transient attributes (calculated, etc.)
      if (attr.isTransient())
        continue;

      if (attrConv.includeAttribute(attr)) {
        // The count grows only for attributes that are actually written, so the result equals the
        // number of writeAttributeValue calls.
        numAttributes++;
        Object attrValue = eobj.eGet(attr, false);
        writer.writeAttributeValue(attr, attrValue, os);
      }
    }

    return numAttributes;
  }

}
