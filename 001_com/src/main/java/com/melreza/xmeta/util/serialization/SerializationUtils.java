/*
 * Writes a HashMap or Vector to an object stream as a size followed by its contents, and reads it
 * back in the same order, with a size of -1 standing for null. The map methods write the size as a
 * primitive int, while the vector methods write it as a boxed Integer object, so each serialize
 * call must be paired with its own deserialize call.
 */
package com.melreza.xmeta.util.serialization;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * This class is used by other DTOs to do their own serialization.
 */
public class SerializationUtils {

    public static void serializeHashMap(HashMap hashMap, ObjectOutputStream objectOut) throws IOException {
        if (hashMap == null) {
            // Writing -1 lets the reader rebuild null rather than an empty map.
            objectOut.writeInt(-1);
        } else {
            objectOut.writeInt(hashMap.size());
            // Only bother writing out the map if it has something in it.
            if (hashMap.size() > 0) {
                Iterator iterator = hashMap.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry)iterator.next();
                    objectOut.writeObject(entry.getKey());
                    // Each key is followed by its value, and deserializeHashMap reads them back in
                    // the same alternating order.
                    objectOut.writeObject(entry.getValue());
                }
            }
        }
    }

    public static HashMap deserializeHashMap(ObjectInputStream objectIn)
        throws IOException, ClassNotFoundException {
        HashMap result = null;
        int size = objectIn.readInt();
        // A size of 0 gives an empty map, and any negative size gives null.
        if (size >= 0) {
            result = new HashMap(size);
            for (int i = 0; i < size; i++) {
                Object key = objectIn.readObject();
                Object value = objectIn.readObject();
                result.put(key, value);
            }
        }
        
        return result;
    }


    public static void serializeVector(Vector vector, ObjectOutput objectOut) throws IOException {
        if (vector == null) {
            // The size is written with writeObject, so it is boxed to an Integer, which
            // deserializeVector casts back when it reads it.
            objectOut.writeObject(-1);
        } else {
            objectOut.writeObject(vector.size());
            // Only bother writing out the vector if it has something in it.
            if (vector.size() > 0) {
                Iterator iterator = vector.iterator();

                while (iterator.hasNext()) {
                    objectOut.writeObject(iterator.next());
                }
            }
        }
    }

    public static Vector deserializeVector(ObjectInput objectIn)
        throws IOException, ClassNotFoundException {
        Integer size = (Integer)objectIn.readObject();
        return deserializeVector(objectIn, size);
    }

    /**
     * Callers that have already read the size can pass it here, and only -1 means null.
     */
    public static Vector deserializeVector(ObjectInput objectIn, Integer size)
        throws IOException, ClassNotFoundException {
        if (size.intValue() == -1) return null;
        Vector result = new Vector(size.intValue());
        for (int i = 0; i < size.intValue(); i++) {
            Object element = objectIn.readObject();
            result.add(element);
        }
        return result;
    }
}
