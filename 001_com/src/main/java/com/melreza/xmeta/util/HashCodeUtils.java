package com.melreza.xmeta.util;

/**
 * Utility methods for dealing with hash code.  Each update multiplies the running hashcode
 * by 37 and adds the hash of the new field value.
 */
public class HashCodeUtils {
	
	
	/**
	 * Pass an booleans hashcode field value and get back a modified hashcode that represents
	 * the state of this updated field state.
	 * @param oldHashcode The running hashcode.
	 * @param newFieldValue The boolean field value that needs to be used to update the running hashcode.
	 * @return int the updated running hashcode.
	 */
	public static int updateHashcode(int oldHashcode, boolean newFieldValue) {
		// Maps true to 0 and false to 1, so the two values still give different hashes.
		int newHashCodeValue = newFieldValue ? 0 : 1;
		return updateHashcodeInternal(oldHashcode, newHashCodeValue);
	}
	
	
	/**
	 * Pass an byte integer hashcode field value and get back a modified hashcode that represents
	 * the state of this updated field state.
	 * @param oldHashcode The running hashcode.
	 * @param newFieldValue The byte field value that needs to be used to update the running hashcode.
	 * @return int the updated running hashcode.
	 */
	public static int updateHashcode(int oldHashcode, byte newFieldValue) {
		// Sign-extended, so byte -1 contributes -1; char is widened without sign.
		int newHashCodeValue = newFieldValue;
		return updateHashcodeInternal(oldHashcode, newHashCodeValue);
	}
	
	
	/**
	 * Pass an char integer hashcode field value and get back a modified hashcode that represents
	 * the state of this updated field state.
	 * @param oldHashcode The running hashcode.
	 * @param newFieldValue The char field value that needs to be used to update the running hashcode.
	 * @return int the updated running hashcode.
	 */
	public static int updateHashcode(int oldHashcode, char newFieldValue) {
		int newHashCodeValue = newFieldValue;
		return updateHashcodeInternal(oldHashcode, newHashCodeValue);
	}
	
	
	/**
	 * Pass an short integer hashcode field value and get back a modified hashcode that represents
	 * the state of this updated field state.
	 * @param oldHashcode The running hashcode.
	 * @param newFieldValue The short field value that needs to be used to update the running hashcode.
	 * @return int the updated running hashcode.
	 */
	public static int updateHashcode(int oldHashcode, short newFieldValue) {
		int newHashCodeValue = newFieldValue;
		return updateHashcodeInternal(oldHashcode, newHashCodeValue);
	}
	
	
	/**
	 * Pass an integer hashcode field value and get back a modified hashcode that represents
	 * the state of this updated field state.
	 * @param oldHashcode The running hashcode.
	 * @param newValue The int field value that needs to be used to update the running hashcode.
	 * @return int the updated running hashcode.
	 */
	public static int updateHashcode(int oldHashcode, int newValue) {
		int newHashCodeValue = newValue;
		return updateHashcodeInternal(oldHashcode, newHashCodeValue);
	}
	
	
	/**
	 * Pass an long integer hashcode field value and get back a modified hashcode that represents
	 * the state of this updated field state.
	 * @param oldHashcode The running hashcode.
	 * @param newFieldValue The long field value that needs to be used to update the running hashcode.
	 * @return int the updated running hashcode.
	 */
	public static int updateHashcode(int oldHashcode, long newFieldValue) {
		int newHashCodeValue = getHashCodeConstant(newFieldValue);
		return updateHashcodeInternal(oldHashcode, newHashCodeValue);
	}
	
	
	/**
	 * Pass an float integer hashcode field value and get back a modified hashcode that represents
	 * the state of this updated field state.
	 * @param oldHashcode The running hashcode.
	 * @param newFieldValue The float field value that needs to be used to update the running hashcode.
	 * @return int the updated running hashcode.
	 */
	public static int updateHashcode(int oldHashcode, float newFieldValue) {
		// Uses raw bits, so 0.0f and -0.0f hash differently, and all NaNs collapse to one value.
		int newHashCodeValue = Float.floatToIntBits(newFieldValue);
		return updateHashcodeInternal(oldHashcode, newHashCodeValue);
	}
	
	
	/**
	 * Pass an double integer hashcode field value and get back a modified hashcode that represents
	 * the state of this updated field state.
	 * @param oldHashcode The running hashcode.
	 * @param newFieldValue The double field value that needs to be used to update the running hashcode.
	 * @return int the updated running hashcode.
	 */
	public static int updateHashcode(int oldHashcode, double newFieldValue) {
		int newHashCodeValue = getHashCodeConstant(newFieldValue);
		return updateHashcodeInternal(oldHashcode, newHashCodeValue);
	}
	
	
	/**
	 * Pass an Object to get back a modified hashcode that represents
	 * the state of this updated field state.
	 * @param oldHashcode The running hashcode.
	 * @param newFieldValue The Object field value that needs to be used to update the running hashcode.
	 * @return int the updated running hashcode.
	 */
	public static int updateHashcode(int oldHashcode, Object newFieldValue) {
		// A null field contributes 0, the same as an int field of 0.
		int newHashCodeValue = 0;
		if (newFieldValue != null) {
			newHashCodeValue = newFieldValue.hashCode();
		}
		return updateHashcodeInternal(oldHashcode, newHashCodeValue);
	}


	
	
	
	private static int updateHashcodeInternal(int oldHashcode, int newHashCode) {
		// The result depends on update order, and overflow wraps silently. Example: a running 17
		// updated with int 5 gives 37*17+5 = 634.
		return 37 * oldHashcode + newHashCode;
	}
	
	
	private static int getHashCodeConstant(long f) {
		// Folds the high half into the low half with a signed shift. Example: 1L<<32 shifts to 1,
		// XORs to 0x100000001, and truncates to int 1.
		return (int)(f ^ (f >> 32));
	}
	
	private static int getHashCodeConstant(double f) {
		// Doubles are hashed by their raw long bits, so 0.0 and -0.0 differ.
		return getHashCodeConstant(Double.doubleToLongBits(f));
	}
	
}
