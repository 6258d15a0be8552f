/*
 * Serializable type-safe enumeration of value kinds that keeps each constant's identity across
 * deserialization. Only the ordinal is written, and readResolve swaps the read object for the
 * matching constant.
 */
package com.melreza.xmeta.emf.util;

import java.io.ObjectStreamException;
import java.io.Serializable;

public class ValueType
    implements Serializable {

  private static final long serialVersionUID = 2868282110788220692L;

  /**
   * Transient, so a freshly read object has a null name until readResolve replaces it.
   */
  private final transient String name_;
  private final int ordinal_ = nextOrdinal++;

  /**
   * Static fields are initialized in textual order, so this runs before UNSET is built: UNSET gets
   * ordinal 0, NULL gets 1, and VECTOR gets 12.
   */
  private static int       nextOrdinal = 0;
  public final static ValueType UNSET       =
     new ValueType("Unset");
  public final static ValueType NULL        =
     new ValueType("Null");
  public final static ValueType BOOLEAN     =
     new ValueType("Boolean");
  public final static ValueType BYTE        =
     new ValueType("Byte");
  public final static ValueType BYTEARRAY   =
     new ValueType("ByteArray");
  public final static ValueType CHAR        =
     new ValueType("Char");
  public final static ValueType DOUBLE      =
     new ValueType("Double");
  public final static ValueType FLOAT       =
     new ValueType("Float");
  public final static ValueType INTEGER     =
     new ValueType("Integer");
  public final static ValueType LONG        =
     new ValueType("Long");
  public final static ValueType SHORT       =
     new ValueType("Short");
  public final static ValueType STRING      =
     new ValueType("String");
  public final static ValueType VECTOR      =
     new ValueType("Vector");

  /**
   * The order here must match the declaration order above, because readResolve indexes this array
   * by ordinal. A new constant must be added in both places.
   */
  private static final ValueType[] VALUES =
  {UNSET, NULL, BOOLEAN, BYTE, BYTEARRAY, CHAR, DOUBLE, FLOAT,
   INTEGER, LONG, SHORT, STRING, VECTOR};

  public String toString() {
    return name_;
  }

  private ValueType(String name) {
    this.name_ = name;
  }

  private Object readResolve()
      throws ObjectStreamException {
    // Example: a stream holding ordinal 8 resolves to INTEGER.
    return VALUES[ordinal_];
  }
}
