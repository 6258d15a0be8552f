/*
 * Writes an object's attribute values read straight from its XMeta estore, walking all attributes
 * of its class including inherited ones. Unset unsettable, RID and transient attributes, and any
 * the conversion strategy excludes, are skipped; each remaining value goes to the writer in that
 * order, and the number written is returned.
 */
package com.ibm.xmeta.util.serialization;

import com.ibm.xmeta.emf.estore.XMetaEStoreImpl;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.impl.SerializerWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;

/**
 * Attribute value serializer for {@link XMetaEStoreImpl} feature storage.
 * Singleton by convention.
 */
class XMetaEStoreAttributeValuesSerializer implements EObjectSerializer.IAttributeValuesSerializer {

  public static final XMetaEStoreAttributeValuesSerializer INSTANCE = new XMetaEStoreAttributeValuesSerializer();
  
  @Override
  public int convertAttributes(EObject eobj, SerializerWriter<EObject> writer, OutputStream os, IFeatureConversionStrategy attrConv) throws SerializationException, IOException {
    
    XMetaEStoreImpl estore = EObjectUtils.getXMetaEStore(eobj);
    
    // The returned count equals the number of writeAttributeValue calls below, so skipped
    // attributes never count.
    int numAttributes = 0;
    for (Iterator<EAttribute> it = eobj.eClass().getEAllAttributes().iterator(); it.hasNext(); ) {
      EAttribute attr = it.next();
      // Skip unset attributes
      if (attr.isUnsettable() && (! eobj.eIsSet(attr))) continue;
      // Skip the RID attribute and transient attributes
      if (BaseAttributes.isRidAttribute(attr)) continue;
      if (attr.isTransient()) continue;
      
      // Skip properties not selected for conversion
      if (! attrConv.includeAttribute(attr) ) continue;

      // The value comes from the estore fetched once above, not through eGet.
      Object attrValue = EObjectUtils.getXmetaEstoreFeatureValue(estore, attr);
      numAttributes++;
      writer.writeAttributeValue(attr, attrValue, os);
    }
    
    return numAttributes;
  }
}
