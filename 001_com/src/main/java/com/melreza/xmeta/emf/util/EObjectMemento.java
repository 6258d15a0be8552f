/*
 * Carries the state of a model object (package and class names, named attribute and reference
 * values, its container, proxy settings and inflation flags) in a form that can be written to and
 * read back from an object stream without any Resource. Callers fill the memento through the
 * setters, then writeExternal writes every field in a fixed order and readExternal reads them back
 * in exactly that order. Attribute and reference maps are written as a count followed by
 * name/value pairs, with each value preceded by a tag that tells the reader how to decode it. The
 * container is written as a nested memento, so a chain of containers is written along with the
 * object.
 */
package com.melreza.xmeta.emf.util;

import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.melreza.xmeta.util.serialization.SerializationUtils;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * The EObjectMemento class is used as an internal mechanism for serializing EObjects.
 * The EObjectMemento is really just a generic 'state' envelope that allows data to be sent
 * across a serialized stream and then reconstituted on the other side.
 * 
 * The big difference between the EMF specific mechanism for serialization and this mechanism is that
 * this mechanism does not rely on a Resource for anything.  The serialization mechanism can 
 * be used on the fly in non-Resource environments.
 */
public class EObjectMemento implements Externalizable {

	/**
	 * Every field below is transient because writeExternal and readExternal write and read all
	 * state themselves.
	 */
	private static final long serialVersionUID = -8182405458260636051L;

	// Fields
	private transient String ePackageName_ = null;
	private transient String eClassName_ = null;
	/**
	 * Created lazily on the first setEAttributeValue call, so null means no attribute was ever
	 * set, which differs from an empty map. Values must be EAttributeValueMemento instances or
	 * null, because serializeAttributeValueMap casts each one.
	 */
	private transient HashMap<String, Object> eAttributeValueMap_ = null;
	/**
	 * Created lazily like the attribute map. A null entry means the reference is unset, while an
	 * empty EReferenceValueMemento means it was present with no value.
	 */
	private transient HashMap<String, EReferenceValueMemento> eReferenceValueMap_ = null;
	private transient EObjectMemento eContainer_ = null;
	
	// Proxy specific fields
	private transient boolean isProxy_ = false;
	private transient String proxyUri_ = null;
	private transient ProxyStrategy proxyStrategy_ = null;
	private transient ProxyStrategyOptions proxyStrategyOptions_ = null;
	
	// Inflation Controls
	private transient boolean outsideOfTraversalSet_ = false;
	/**
	 * Defaults to ForUpdate.NONE, so a memento that never had this set still writes a non-null
	 * value.
	 */
	private transient ForUpdate inflateForUpdate_ = ForUpdate.NONE;

	/**
	 * Externalizable needs a public no-argument constructor, because deserialization creates the
	 * instance before calling readExternal.
	 */
	public EObjectMemento() {
		super();
	}
	
	public String getEClassName() {return eClassName_;}
	public String getEPackageName() {return ePackageName_;}
	public EObjectMemento getEContainer(){return eContainer_;}
	public boolean isProxy(){return isProxy_;}
	public String getProxyUri(){return proxyUri_;}
	public ProxyStrategy getProxyStrategy(){return proxyStrategy_;}
	public ProxyStrategyOptions getProxyStrategyOptions() {return proxyStrategyOptions_;}
	
	public void setEClassName(String eClassName) {eClassName_ = eClassName;}
	public void setEPackageName(String ePackageName) {ePackageName_ = ePackageName;}
	public void setEContainer(EObjectMemento eContainer){eContainer_ = eContainer;}
	public void setProxy(boolean isProxy){isProxy_ = isProxy;}
	public void setProxyUri(String proxyUri){proxyUri_ = proxyUri;}
	public void setProxyStrategy(ProxyStrategy proxyStrategy){proxyStrategy_ = proxyStrategy;}
	public void setProxyStrategyOptions(ProxyStrategyOptions proxyStrategyOptions) {proxyStrategyOptions_ = proxyStrategyOptions;}
	
	public void setEAttributeValue(String name, Object value) {
		if (eAttributeValueMap_ == null) eAttributeValueMap_ = new HashMap<String, Object>();
		eAttributeValueMap_.put(name, value);
	}
	
	/**
	 * Returns null both when the name is absent and when it maps to null. Use hasEAttributeValue
	 * to tell these apart.
	 */
	public Object getEAttributeValue(String name) {
		if (eAttributeValueMap_ == null || eAttributeValueMap_.size() == 0) return null;
		return eAttributeValueMap_.get(name);
	}
	
	public boolean hasEAttributeValue(String name) {
		return eAttributeValueMap_ != null && eAttributeValueMap_.containsKey(name);
	}
	
	public void unsetEAttributeValue(String name) {
		if (eAttributeValueMap_ != null) {
			eAttributeValueMap_.remove(name);
		}
	}
	
	/**
	 * Returns the live key set of the map, so removing names through it also removes their values.
	 * Returns null, not an empty collection, if no attribute was ever set.
	 */
	public Collection getEAttributeNames() {
		if (eAttributeValueMap_ != null) {
			return eAttributeValueMap_.keySet();
		}
		return null;
	}	
	
	public boolean hasEAttributeValues() {
		return eAttributeValueMap_ != null && eAttributeValueMap_.size() > 0;	
	}

	public void setEReferenceValue(String name, EReferenceValueMemento referenceValue) {
		if (eReferenceValueMap_ == null) eReferenceValueMap_ = new HashMap<String, EReferenceValueMemento>();
		eReferenceValueMap_.put(name, referenceValue);
	}

	/**
	 * Like getEAttributeValue, a null result can mean absent or stored as null. The declared type
	 * is Object even though stored values are EReferenceValueMemento.
	 */
	public Object getEReferenceValue(String name) {
		if (eReferenceValueMap_ == null || eReferenceValueMap_.size() == 0) return null;
		return eReferenceValueMap_.get(name);
	}	
	
	public boolean hasEReferenceValue(String name) {
		return eReferenceValueMap_ != null && eReferenceValueMap_.containsKey(name);
	}
	
	public boolean hasEReferenceValues() {
		return eReferenceValueMap_ != null && eReferenceValueMap_.size() > 0;
	}
	
	public Collection getEReferenceNames() {
		if (eReferenceValueMap_ != null) {
			return eReferenceValueMap_.keySet();
		}
		return null;
	}
	
	public Collection getEReferenceValues() {
		if (eReferenceValueMap_ != null) {
			return eReferenceValueMap_.values();
		}
		return null;
	}
	
	public boolean isOutsideOfTraversalSet() {
    	return outsideOfTraversalSet_;
    }

	public void setOutsideOfTraversalSet(boolean x) {
    	outsideOfTraversalSet_ = x;
    }

	public ForUpdate getInflateForUpdate() {
    	return inflateForUpdate_;
    }

	public void setInflateForUpdate(ForUpdate inflateForUpdate) {
    	inflateForUpdate_ = inflateForUpdate;
    }
	
	/**
	 * The write order here is the wire format. readExternal must read the same fields in the same
	 * order and with the same primitive or object calls, or every later field is misread.
	 */
	public void writeExternal(ObjectOutput output) throws IOException {
		output.writeObject(ePackageName_);
		output.writeObject(eClassName_);
		serializeAttributeValueMap(eAttributeValueMap_, output);
		serializeReferenceValueMap(eReferenceValueMap_, output);
		// Writing the container as an object writes the whole container memento, including its own
		// container, through that memento's writeExternal.
		output.writeObject(eContainer_);
		output.writeBoolean(isProxy_);
		output.writeObject(proxyUri_);
		output.writeObject(proxyStrategy_);
		output.writeObject(proxyStrategyOptions_);
		output.writeBoolean(outsideOfTraversalSet_);
		output.writeObject(inflateForUpdate_);
	}
	
	/**
	 * Writes -1 for a null map and the size otherwise, so the reader can rebuild a null map as
	 * null and an empty map as empty. Example: a map with one entry writes 1, then the name, then
	 * that entry's value.
	 */
	private void serializeReferenceValueMap(HashMap<String, EReferenceValueMemento> referenceValueMap, ObjectOutput output) throws IOException {
		if (referenceValueMap == null) {
			output.writeInt(-1);
		} else {
			output.writeInt(referenceValueMap.size());
			for (Map.Entry<String, EReferenceValueMemento> entry : referenceValueMap.entrySet()) {
				output.writeObject(entry.getKey());
				serializeReferenceValue(output, entry.getValue());
			}
		}
	}
	
	/**
	 * Only the first non-null form is written: if a memento holds both a single value and a list,
	 * only the single value goes out. A null memento writes the UNSET tag, and a memento with
	 * neither form writes a bare null, which the reader turns into an empty
	 * EReferenceValueMemento.
	 */
	private void serializeReferenceValue(ObjectOutput output, EReferenceValueMemento memento) throws IOException {
		if (memento == null) {
			output.writeObject(ValueType.UNSET);
		} else if (memento.getReferenceValue() != null) {
			output.writeObject(memento.getReferenceValue());
		} else if (memento.getReferenceValues() != null) {
			// The reader tells this case from a single value by finding an Integer, which it
			// passes to deserializeVector as the element count.
			SerializationUtils.serializeVector(memento.getReferenceValues(), output);
		} else {
			output.writeObject(null);
		}
	}
	
	/**
	 * Uses the same -1 and size scheme as serializeReferenceValueMap.
	 */
	private void serializeAttributeValueMap(HashMap<String, Object> attributeValueMap, ObjectOutput output) throws IOException {
		if (attributeValueMap == null) {
			output.writeInt(-1);
		} else {
			output.writeInt(attributeValueMap.size());
			for (Map.Entry<String, Object> entry : attributeValueMap.entrySet()) {
				output.writeObject(entry.getKey());
				serializeAttributeValue(output, (EAttributeValueMemento)entry.getValue());
			}
		}
	}
	
	/**
	 * Writes a ValueType tag followed by the value in its primitive form. The first non-null
	 * getter in this chain decides the type. Example: a memento holding Integer 42 writes the
	 * INTEGER tag and then the int 42, and the reader reads INTEGER, calls readInt and stores 42.
	 * A memento with no value set writes the NULL tag and no payload.
	 */
	private void serializeAttributeValue(ObjectOutput output, EAttributeValueMemento memento) throws IOException {
		if (memento == null) {
			output.writeObject(ValueType.UNSET);
		} else if (memento.getValueAsBoolean() != null) {
			output.writeObject(ValueType.BOOLEAN);
			output.writeBoolean(memento.getValueAsBoolean().booleanValue());
		} else if (memento.getValueAsByte() != null) {
			output.writeObject(ValueType.BYTE);
			output.writeByte(memento.getValueAsByte().byteValue());
		} else if (memento.getValueAsByteArray() != null) {
			output.writeObject(ValueType.BYTEARRAY);
			output.writeObject(memento.getValueAsByteArray());
		} else if (memento.getValueAsChar() != null) {
			output.writeObject(ValueType.CHAR);
			output.writeChar(memento.getValueAsChar().charValue());
		} else if (memento.getValueAsDouble() != null) {
			output.writeObject(ValueType.DOUBLE);
			output.writeDouble(memento.getValueAsDouble().doubleValue());
		} else if (memento.getValueAsFloat() != null) {
			output.writeObject(ValueType.FLOAT);
			output.writeFloat(memento.getValueAsFloat().floatValue());
		} else if (memento.getValueAsInteger() != null) {
			output.writeObject(ValueType.INTEGER);
			output.writeInt(memento.getValueAsInteger().intValue());
		} else if (memento.getValueAsLong() != null) {
			output.writeObject(ValueType.LONG);
			output.writeLong(memento.getValueAsLong().longValue());
		} else if (memento.getValueAsShort() != null) {
			output.writeObject(ValueType.SHORT);
			output.writeShort(memento.getValueAsShort().shortValue());
		} else if (memento.getValueAsString() != null) {
			output.writeObject(ValueType.STRING);
			output.writeObject(memento.getValueAsString());
		} else if (memento.getValueAsVector() != null) {
			output.writeObject(ValueType.VECTOR);
			SerializationUtils.serializeVector(memento.getValueAsVector(), output);
		} else {
			output.writeObject(ValueType.NULL);
		}
	}
	
	/**
	 * Mirrors writeExternal step by step. The casts throw ClassCastException if the stream was
	 * written in a different layout.
	 */
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		ePackageName_ = (String)input.readObject();
		eClassName_ = (String)input.readObject();
		eAttributeValueMap_ = deserializeAttributeValueMap(input);
		eReferenceValueMap_ = deserializeReferenceValueMap(input);
		// The container is read as a plain object so that a null container is accepted and any
		// other type is rejected with an IOException.
		Object containerObject = input.readObject();
		if (containerObject instanceof EObjectMemento) {
			eContainer_ = (EObjectMemento)containerObject;
		} else if (containerObject != null) {
			// Serialization error, we should not see anything else here
			throw new IOException("Expecting EObjectMemento, found " + containerObject.getClass().getName());
		}
		isProxy_ = input.readBoolean();
		proxyUri_ = (String)input.readObject();
		proxyStrategy_ = (ProxyStrategy)input.readObject();
		proxyStrategyOptions_ = (ProxyStrategyOptions)input.readObject();
		outsideOfTraversalSet_ = input.readBoolean();
		inflateForUpdate_ = (ForUpdate)input.readObject();
	}
	
	/**
	 * A count of -1 restores a null map. Any other count presizes the HashMap and reads that many
	 * name/value pairs.
	 */
	private HashMap<String, EReferenceValueMemento> deserializeReferenceValueMap(ObjectInput input) throws IOException, ClassNotFoundException {
		int refCount = input.readInt();
		if (refCount == -1) {
			return null;
		}
		HashMap<String, EReferenceValueMemento> refMap = new HashMap<String, EReferenceValueMemento>(refCount);
		for (int i = 0; i < refCount; i++) {
			String refName = (String)input.readObject();
			EReferenceValueMemento refValueMemento = deserializeReferenceValue(input);
			refMap.put(refName, refValueMemento);
		}
		return refMap;
	}
	
	/**
	 * Decodes the three forms written by serializeReferenceValue. UNSET gives a null entry. A bare
	 * null gives an empty memento. An EObjectMemento becomes the single value. An Integer is the
	 * list size that is passed on to deserializeVector.
	 */
	private EReferenceValueMemento deserializeReferenceValue(ObjectInput input) throws IOException, ClassNotFoundException {
		Object value = input.readObject();
		EReferenceValueMemento refValueMemento = null;
		// The comparison is by identity, which assumes deserialization returns the same UNSET
		// constant that was written.
		if (value != ValueType.UNSET) { // If it's not UNSET then it'll be an EObject Memento, null or cardinality (Integer)
			refValueMemento = new EReferenceValueMemento();
			if (value != null) { // If it's null then the reference value never had a value
				if (value instanceof EObjectMemento) {
					refValueMemento.setReferenceValue((EObjectMemento)value);
				} else if (value instanceof Integer) {
					Integer cardinality = (Integer)value;
					Vector referenceValues = SerializationUtils.deserializeVector(input, cardinality);
					refValueMemento.setReferenceValues(referenceValues);
				} else {
					throw new IOException("Unexpected object found when deserializing the reference value map: " + value.toString());
				}
			}
		}
		return refValueMemento;
	}
	
	/**
	 * Same layout as deserializeReferenceValueMap, with -1 meaning a null map.
	 */
	private HashMap<String, Object> deserializeAttributeValueMap(ObjectInput input) throws IOException, ClassNotFoundException {
		int attrCount = input.readInt();
		if (attrCount == -1) {
			return null;
		}
		HashMap<String, Object> attrMap = new HashMap<String, Object>(attrCount);
		for (int i = 0; i < attrCount; i++) {
			String attrName = (String)input.readObject();
			EAttributeValueMemento attrValueMemento = deserializeAttributeValue(input);
			attrMap.put(attrName, attrValueMemento);
		}
		return attrMap;
	}
	
	/**
	 * UNSET leaves the result null, and no branch below matches it, so nothing more is read. The
	 * NULL tag creates an empty memento and matches no branch, which mirrors the tag-only write
	 * for a memento with no value.
	 */
	private EAttributeValueMemento deserializeAttributeValue(ObjectInput input) throws IOException, ClassNotFoundException {
		EAttributeValueMemento attrValueMemento = null;
		// Each branch below must consume exactly the bytes its matching branch in
		// serializeAttributeValue wrote, so the next attribute name starts at the right place.
		ValueType valueType = (ValueType)input.readObject();
		if (valueType != ValueType.UNSET) {
			attrValueMemento = new EAttributeValueMemento();
		}
		if (valueType == ValueType.BOOLEAN) {
			attrValueMemento.setValueAsBoolean(input.readBoolean());
		} else if (valueType == ValueType.BYTE) {
			attrValueMemento.setValueAsByte(input.readByte());
		} else if (valueType == ValueType.BYTEARRAY) {
			// Byte arrays and strings were written with writeObject, so they are read back as
			// objects. The other scalar types use primitive reads.
			attrValueMemento.setValueAsByteArray((byte[])input.readObject());
		} else if (valueType == ValueType.CHAR) {
			attrValueMemento.setValueAsChar(input.readChar());
		} else if (valueType == ValueType.DOUBLE) {
			attrValueMemento.setValueAsDouble(new Double(input.readDouble()));
		} else if (valueType == ValueType.FLOAT) {
			attrValueMemento.setValueAsFloat(new Float(input.readFloat()));
		} else if (valueType == ValueType.INTEGER) {
			attrValueMemento.setValueAsInteger(input.readInt());			
		} else if (valueType == ValueType.LONG) {
			attrValueMemento.setValueAsLong(input.readLong());
		} else if (valueType == ValueType.SHORT) {
			attrValueMemento.setValueAsShort(input.readShort());
		} else if (valueType == ValueType.STRING) {
			attrValueMemento.setValueAsString((String)input.readObject());
		} else if (valueType==  ValueType.VECTOR) {
			// This call takes no count, unlike deserializeReferenceValue, because vector
			// attributes are written under their own VECTOR tag.
			attrValueMemento.setValueAsVector(SerializationUtils.deserializeVector(input));
		}
		return attrValueMemento;
	}
}
