/*
 * Writes and reads maps and lists as a count followed by their elements, with -1 marking null so
 * that a null container survives a round trip. Each reader must be paired with its own writer,
 * because the map pair stores the count as a primitive int and the list pair stores it as a boxed
 * Integer object.
 */
package com.ibm.xmeta.util;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SerializationUtils {

    private SerializationUtils() {
        /** prevents instantiation */
    }


    public static void serializeHashMap(Map map, ObjectOutputStream s)
            throws IOException {
        // A null map is written as -1 and read back as null, while an empty map writes 0 and reads
        // back as an empty HashMap.
        if(map == null) {
            s.writeInt(-1);
        } else {
            s.writeInt(map.size());
            if(map.size() > 0) {
                Iterator it = map.entrySet().iterator();
                while(it.hasNext()) {
                    // Key and value alternate in the stream, so the reader takes them two objects
                    // at a time.
                    Map.Entry entry = (Map.Entry)it.next();
                    s.writeObject(entry.getKey());
                    s.writeObject(entry.getValue());
                }
            }
        }
    }


    public static HashMap deserializeHashMap(ObjectInputStream s)
            throws IOException, ClassNotFoundException {
        HashMap result = null;
        int size = s.readInt();
        // Any negative count yields null, not only -1.
        if(size >=0) {
            result = new HashMap(size);
            for(int i=0; i < size; ++i) {
                Object key = s.readObject();
                Object value = s.readObject();
                result.put(key,value);
            }
        }
        return result;
    }


    public static void serializeList(List v, ObjectOutput s)
            throws IOException {
        if(v == null) {
            // writeObject autoboxes -1 to an Integer, so deserializeList reads the count back with
            // readObject and a cast, not readInt.
            s.writeObject(-1);
        } else {
            s.writeObject(v.size());
            if(v.size() > 0) {
                Iterator it = v.iterator();
                while(it.hasNext()) {
                    s.writeObject(it.next());
                }
            }
        }
    }

    public static List deserializeList(ObjectInput s)
            throws IOException, ClassNotFoundException {
        Integer size = (Integer) s.readObject();
        return deserializeList(s, size);
    }

    /**
     * Lets a caller that has already read the count object pass it in. Here only -1 means null,
     * and a count of 3 reads three objects in order.
     */
    public static List deserializeList(ObjectInput s, Integer size)
            throws IOException, ClassNotFoundException {
        if (size.intValue() == -1) {
            return null;
        }
        List result = new ArrayList(size.intValue());
        for (int i = 0; i < size.intValue(); ++i) {
            Object element = s.readObject();
            result.add(element);
        }
        return result;
    }
}
