package com.ibm.xmeta.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.xerces.impl.dv.util.Base64;

/**
 * Utility subroutines for general-purpose file manipulations.
 *
 */
public class FileUtils {

	/**
	 * Write a String to a text file.
	 * 
	 * @param f
	 *            The file to write to.
	 * @param contents
	 *            The contents to write.
	 * @throws IOException
	 */
	public static void writeTextFile(File f, String contents) throws IOException {
		// Overwrites any existing file. FileWriter encodes with the platform default charset, so
		// readResourceAsText(File), which assumes UTF-8, may not read back the same text.
		FileWriter writer = new FileWriter(f, false);
		try {
			writer.append(contents);
		} finally {
			writer.close();
		}
	}

	/* ---------------------------- */
	/* ---------- read-only ------- */
	/* ---------------------------- */

	/**
	 * Read all the contents of the specified resource into a String assuming UTF-8.
	 * 
	 * @param file
	 *            the {@link File} to read.
	 * @return
	 * @throws Exception
	 */
	public static String readResourceAsText(File file) throws Exception {
		return readResourceAsText(file, "UTF-8");
	}

	/**
	 * Read all the contents of the specified resource into a String assuming given codepage as the
	 * character encoding.
	 * 
	 * @param file
	 *            The resource to read.
	 * @param codepage
	 *            The encoding codepage to use
	 * @return
	 * @throws Exception
	 */
	public static String readResourceAsText(File file, String codepage) throws Exception {
		InputStream inputStream = new FileInputStream(file);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		try {
			// Stops when read returns -1 at end of file. A 0 would also stop the loop, but it
			// cannot occur with a non-empty buffer.
			for (int bytesRead = inputStream.read(buffer); bytesRead > 0; bytesRead = inputStream
					.read(buffer)) {
				baos.write(buffer, 0, bytesRead);
			}
		} finally {
			inputStream.close();
		}
		// The whole file is read before the codepage is applied, so an unsupported codepage fails
		// only after reading.
		return new String(baos.toByteArray(), codepage);
	}

	/* ---------------------------- */
	/* --- read/write streaming ---- */
	/* ---------------------------- */

	/**
	 * Copy bytes from one stream to the other. Closes both streams whether successful or not.
	 * 
	 * @param instream
	 * @param outstream
	 * @throws IOException
	 */
	public static void copyStream(InputStream instream, OutputStream outstream) throws IOException {
		byte[] buf = new byte[4096];
		int bytesCopied = 0;
		int bytesChunk = 0;
		try {
			while ((bytesChunk = instream.read(buf)) > 0) {
				outstream.write(buf, 0, bytesChunk);
				bytesCopied += bytesChunk;
			}
		} finally {
			instream.close();
			outstream.close();
		}
	}

	/**
	 * copyStream closes both streams. An existing output file is overwritten.
	 */
	public static void copyFile(File inputFile, File outputFile) throws IOException {
		FileInputStream in = new FileInputStream(inputFile);
		FileOutputStream out;
		try {
			out = new FileOutputStream(outputFile);
		} catch (IOException e) {
			in.close();
			throw e;
		}
		copyStream(in, out);
	}

	/**
	 * @param file
	 * @return The Base64 encoded SHA checksum of the file.
	 * @throws IOException
	 */
	public static String computeChecksum(File file) throws IOException {
		InputStream inputStream = null;
		try {
			inputStream = new BufferedInputStream(new FileInputStream(file));
			// The InputStream overload does not close its stream; this overload closes it here.
			return computeChecksum(inputStream);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @param inputStream
	 * @return The Base64 encoded SHA checksum of the stream.
	 * @throws IOException
	 */
	public static String computeChecksum(InputStream inputStream) throws IOException {
		byte[] buffer = new byte[1024];
		try {
			// "SHA" is SHA-1, which every Java platform must provide, so the catch cannot be
			// reached. Its 20-byte digest encodes to 28 Base64 characters.
			MessageDigest digest = MessageDigest.getInstance("SHA");
			for (int bytesRead = inputStream.read(buffer); bytesRead > 0; bytesRead = inputStream
					.read(buffer)) {
				digest.update(buffer, 0, bytesRead);
			}
			return Base64.encode(digest.digest());
		} catch (NoSuchAlgorithmException e) {
			throw new AssertionError("No such digest algorithm SHA");
		}
	}

	public static boolean deleteDirectory(File directory) {
		boolean success = true;
		File[] contents = directory.listFiles();
		// listFiles() returns null for a missing or unreadable directory
		if (contents != null) {
			for (File f : contents) {
				if (f.isDirectory()) {
					// Children are deleted before their directory. Because && short-circuits,
					// nothing more is deleted after the first failure, and false is returned.
					success = success && deleteDirectory(f);
				}
				success = success && f.delete();
			}
		}
		// The directory itself goes last and only when everything inside was deleted.
		success = success && directory.delete();
		return success;
	}
}
