/*
 * Writes the values of an EObject's attributes through a SerializerWriter and returns how many it
 * wrote; EObjectSerializer.convertEObject uses it when the XMetaEStore shortcut does not apply,
 * writing the returned count ahead of the buffered values.
 */
package com.ibm.xmeta.util.serialization;

import com.melreza.xmeta.emf.util.XMetaBaseAttributes;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.impl.SerializerWriter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

class BasicAttributeValuesSerializer implements EObjectSerializer.IAttributeValuesSerializer {
    public static final BasicAttributeValuesSerializer INSTANCE = new BasicAttributeValuesSerializer();
    
    public int convertAttributes(EObject eobj, SerializerWriter<EObject> writer,
            OutputStream os, IFeatureConversionStrategy attrConv) 
        throws SerializationException, IOException
    {
        int numAttributes = 0;
        EClass eclass = eobj.eClass();
        
        // Note: the RID attribute is written separate from the other attributes
        EAttribute ridAttribute = (EAttribute) eclass.getEStructuralFeature(XMetaBaseAttributes.REPOSITORY_ID);
        Iterator<EAttribute> it = eclass.getEAllAttributes().iterator();
        while( it.hasNext() ) {
            EAttribute attr = it.next();
            // An unsettable attribute that is unset is left out entirely, so a reader sees it as
            // absent, not as a default value.
            if( attr.isUnsettable() && (! eobj.eIsSet(attr)) ) continue;
            if( ridAttribute == attr ) continue; // the RID attribute is never written, it's in the header
            if( attr.isTransient() ) continue; // transient attributes are not written
            if( ! attrConv.includeAttribute(attr) ) continue;
            // Counted only after every filter passes, so the returned number matches the values
            // actually written.
            numAttributes++;
            // Passing false reads the value without resolving proxies.
            Object attrValue = eobj.eGet(attr, false);
            writer.writeAttributeValue(attr, attrValue, os);
        }
        
        return numAttributes;
    }
}
