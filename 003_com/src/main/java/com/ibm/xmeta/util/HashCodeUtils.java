package com.ibm.xmeta.util;

/**
 * Provides method for re-calculating hashCode whenever a state of an object
 * changes. These utils are used for implementing objects' hashCode() method.
 */
public final class HashCodeUtils
{
  private HashCodeUtils()
  {
  }

  /**
   * Re-calcuate hashCode for a boolean field.
   * 
   * @param oldHashcode
   * @param newFieldValue
   * @return new hashcode
   */
  public static int updateHashcode(int oldHashcode, boolean newFieldValue)
  {
    // true contributes 0 and false contributes 1.
    int newHashCodeValue = newFieldValue ? 0 : 1;
    return updateHashcodeInternal(oldHashcode, newHashCodeValue);
  }

  /**
   * Re-calcuate hashCode for a byte field.
   * 
   * @param oldHashcode
   * @param newFieldValue
   * @return new hashcode
   */
  public static int updateHashcode(int oldHashcode, byte newFieldValue)
  {
    int newHashCodeValue = newFieldValue;
    return updateHashcodeInternal(oldHashcode, newHashCodeValue);
  }

  /**
   * Re-calcuate hashCode for a char field.
   * 
   * @param oldHashcode
   * @param newFieldValue
   * @return new hashcode
   */
  public static int updateHashcode(int oldHashcode, char newFieldValue)
  {
    int newHashCodeValue = newFieldValue;
    return updateHashcodeInternal(oldHashcode, newHashCodeValue);

  }

  /**
   * Re-calcuate hashCode for shot integer field.
   * 
   * @param oldHashcode
   * @param newFieldValue
   * @return new hashcode
   */
  public static int updateHashcode(int oldHashcode, short newFieldValue)
  {
    int newHashCodeValue = newFieldValue;
    return updateHashcodeInternal(oldHashcode, newHashCodeValue);

  }

  /**
   * Re-calcuate hashCode for a integer field.
   * 
   * @param oldHashcode
   * @param newValue
   * @return new hashcode
   */
  public static int updateHashcode(int oldHashcode, int newValue)
  {
    int newHashCodeValue = newValue;
    return updateHashcodeInternal(oldHashcode, newHashCodeValue);

  }

  /**
   * Re-calcuate hashCode for a long field.
   * 
   * @param oldHashcode
   * @param newFieldValue
   * @return new hashcode
   */
  public static int updateHashcode(int oldHashcode, long newFieldValue)
  {
    // Folds the high 32 bits into the low ones with a signed shift. For example, 0x1_00000002L
    // gives 2 ^ 1 = 3.
    int newHashCodeValue = getHashCodeConstant(newFieldValue);
    return updateHashcodeInternal(oldHashcode, newHashCodeValue);

  }

  /**
   * Re-calculate hashCode for a float field.
   * 
   * @param oldHashcode
   * @param newFieldValue
   * @return new hashcode
   */
  public static int updateHashcode(int oldHashcode, float newFieldValue)
  {
    // Raw bits are used, so 0.0f and -0.0f hash differently.
    int newHashCodeValue = Float.floatToIntBits(newFieldValue);
    return updateHashcodeInternal(oldHashcode, newHashCodeValue);

  }

  /**
   * Re-calculate hashCode for a double field.
   * 
   * @param oldHashcode
   * @param newFieldValue
   * @return new hashcode
   */
  public static int updateHashcode(int oldHashcode, double newFieldValue)
  {
    int newHashCodeValue = getHashCodeConstant(newFieldValue);
    return updateHashcodeInternal(oldHashcode, newHashCodeValue);

  }

  /**
   * Re-calculate hashCode for a Object field.
   * 
   * @param oldHashcode
   * @param newFieldValue
   * @return new hashcode
   */
  public static int updateHashcode(int oldHashcode, Object newFieldValue)
  {
    // A null field contributes 0.
    int newHashCodeValue = 0;
    if (newFieldValue != null)
    {
      newHashCodeValue = newFieldValue.hashCode();
    }
    return updateHashcodeInternal(oldHashcode, newHashCodeValue);

  }

  private static int updateHashcodeInternal(int oldHashcode, int newHashCode)
  {
    // Overflow wraps silently. Fields must be fed in the same order each time. For example, old 17
    // and new 5 give 37*17+5 = 634.
    return 37 * oldHashcode + newHashCode;
  }

  private static int getHashCodeConstant(long f)
  {
    return (int) (f ^ (f >> 32));
  }

  private static int getHashCodeConstant(double f)
  {
    return getHashCodeConstant(java.lang.Double.doubleToLongBits(f));
  }
}
