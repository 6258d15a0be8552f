package ASCLCustomAttribute;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * A representation of the literals of the enumeration '<em><b>DataTypeEnum</b></em>'.
 *
 * @see ASCLCustomAttribute.ASCLCustomAttributePackage#getDataTypeEnum()
 * @model
 * @generated
 */
public final class DataTypeEnum extends AbstractEnumerator {
  /**
   * The '<em><b>BOOLEAN</b></em>' literal value.
   * @see #BOOLEAN_LITERAL
   * @generated
   * @ordered
   */
  public static final int BOOLEAN = 1;

  /**
   * The '<em><b>INTEGER</b></em>' literal value.
   * @see #INTEGER_LITERAL
   * @generated
   * @ordered
   */
  public static final int INTEGER = 2;

  /**
   * The '<em><b>DOUBLE</b></em>' literal value.
   * @see #DOUBLE_LITERAL
   * @generated
   * @ordered
   */
  public static final int DOUBLE = 3;

  /**
   * The '<em><b>STRING</b></em>' literal value.
   * @see #STRING_LITERAL
   * @generated
   * @ordered
   */
  public static final int STRING = 4;

  /**
   * The '<em><b>DATE</b></em>' literal value.
   * @see #DATE_LITERAL
   * @generated
   * @ordered
   */
  public static final int DATE = 5;

  /**
   * The '<em><b>TEXT</b></em>' literal value.
   * @see #TEXT_LITERAL
   * @generated
   * @ordered
   */
  public static final int TEXT = 6;

  /**
   * The '<em><b>BOOLEAN</b></em>' literal object.
   * @see #BOOLEAN
   * @generated
   * @ordered
   */
  public static final DataTypeEnum BOOLEAN_LITERAL = new DataTypeEnum(BOOLEAN, "BOOLEAN", "BOOLEAN"); //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * The '<em><b>INTEGER</b></em>' literal object.
   * @see #INTEGER
   * @generated
   * @ordered
   */
  public static final DataTypeEnum INTEGER_LITERAL = new DataTypeEnum(INTEGER, "INTEGER", "INTEGER"); //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * The '<em><b>DOUBLE</b></em>' literal object.
   * @see #DOUBLE
   * @generated
   * @ordered
   */
  public static final DataTypeEnum DOUBLE_LITERAL = new DataTypeEnum(DOUBLE, "DOUBLE", "DOUBLE"); //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * The '<em><b>STRING</b></em>' literal object.
   * @see #STRING
   * @generated
   * @ordered
   */
  public static final DataTypeEnum STRING_LITERAL = new DataTypeEnum(STRING, "STRING", "STRING"); //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * The '<em><b>DATE</b></em>' literal object.
   * @see #DATE
   * @generated
   * @ordered
   */
  public static final DataTypeEnum DATE_LITERAL = new DataTypeEnum(DATE, "DATE", "DATE"); //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * The '<em><b>TEXT</b></em>' literal object.
   * @see #TEXT
   * @generated
   * @ordered
   */
  public static final DataTypeEnum TEXT_LITERAL = new DataTypeEnum(TEXT, "TEXT", "TEXT"); //$NON-NLS-1$ //$NON-NLS-2$

  /**
   * An array of all the '<em><b>DataTypeEnum</b></em>' enumerators.
   * @generated
   */
  private static final DataTypeEnum[] VALUES_ARRAY = new DataTypeEnum[] {
    BOOLEAN_LITERAL,
    INTEGER_LITERAL,
    DOUBLE_LITERAL,
    STRING_LITERAL,
    DATE_LITERAL,
    TEXT_LITERAL,
  };

  /**
   * A public read-only list of all the '<em><b>DataTypeEnum</b></em>' enumerators.
   * @generated
   */
  public static final List<DataTypeEnum> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

  /**
   * Returns the '<em><b>DataTypeEnum</b></em>' literal with the specified literal value.
   * @generated
   */
  public static DataTypeEnum get(String literal) {
    for (int i = 0; i < VALUES_ARRAY.length; ++i) {
      DataTypeEnum result = VALUES_ARRAY[i];
      if (result.toString().equals(literal)) {
        return result;
      }
    }
    return null;
  }

  /**
   * Returns the '<em><b>DataTypeEnum</b></em>' literal with the specified name.
   * @generated
   */
  public static DataTypeEnum getByName(String name) {
    for (int i = 0; i < VALUES_ARRAY.length; ++i) {
      DataTypeEnum result = VALUES_ARRAY[i];
      if (result.getName().equals(name)) {
        return result;
      }
    }
    return null;
  }

  /**
   * Returns the '<em><b>DataTypeEnum</b></em>' literal with the specified integer value.
   * @generated
   */
  public static DataTypeEnum get(int value) {
    switch (value) {
      case BOOLEAN: return BOOLEAN_LITERAL;
      case INTEGER: return INTEGER_LITERAL;
      case DOUBLE: return DOUBLE_LITERAL;
      case STRING: return STRING_LITERAL;
      case DATE: return DATE_LITERAL;
      case TEXT: return TEXT_LITERAL;
    }
    return null;
  }

  /**
   * Only this class can construct instances.
   * @generated
   */
  private DataTypeEnum(int value, String name, String literal) {
    super(value, name, literal);
  }
} // DataTypeEnum
