// Stand-in for the platform's CryptoHelper, which is not available outside the platform: only the
// members this project calls (IISEncryptor). Real, reversible encryption: AES/GCM with a key made
// from a passphrase (SHA-256 of it). The passphrase is the system property "xmeta.crypto.key";
// without it the fixed default "xmeta-default-key" is used, so any holder of the default can
// decrypt: set the property in production. The text form is Base64 of the 12-byte IV followed by
// the cipher text.
package com.ibm.iis.isf.security.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoHelper {

	public static final String KEY_PROPERTY = "xmeta.crypto.key";
	public static final String DEFAULT_KEY = "xmeta-default-key";

	private static final String TRANSFORMATION = "AES/GCM/NoPadding";
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;
	private static final SecureRandom RANDOM = new SecureRandom();

	private CryptoHelper() {
	}

	public static String encrypt(byte[] data) throws Exception {
		byte[] iv = new byte[IV_LENGTH];
		RANDOM.nextBytes(iv);
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, iv));
		byte[] enc = cipher.doFinal(data);
		byte[] out = new byte[IV_LENGTH + enc.length];
		System.arraycopy(iv, 0, out, 0, IV_LENGTH);
		System.arraycopy(enc, 0, out, IV_LENGTH, enc.length);
		return Base64.getEncoder().encodeToString(out);
	}

	public static byte[] decrypt(String text) throws Exception {
		byte[] in = Base64.getDecoder().decode(text);
		if (in.length < IV_LENGTH) {
			throw new IllegalArgumentException("Not an encrypted value");
		}
		Cipher cipher = Cipher.getInstance(TRANSFORMATION);
		cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(TAG_BITS, in, 0, IV_LENGTH));
		return cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
	}

	private static SecretKeySpec key() throws Exception {
		String passphrase = System.getProperty(KEY_PROPERTY, DEFAULT_KEY);
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(passphrase.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(hash, "AES");
	}
}
