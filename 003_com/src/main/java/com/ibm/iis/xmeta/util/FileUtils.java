package com.ibm.iis.xmeta.util;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.xerces.impl.dv.util.Base64;

/**
 * Convenience methods for filesystem I/O.
 *
 */
public final class FileUtils {
	
	private static final Logger logger_ = Logger.getLogger(FileUtils.class.getName());
	
	private FileUtils() {
	}
	
	/**
	 * Writes the given text to the given file, using default encoding.
	 * Will overwrite (not append to)
	 * preexisting file contents if any.
	 * @param f
	 * @param contents
	 * @throws IOException
	 */
	public static void writeText(File f, String contents) throws IOException {
		// Opens in truncate mode with the platform default encoding. readText defaults to UTF-8,
		// so non-ASCII text written here may not read back identically.
		FileWriter writer = new FileWriter(f, false);
		try {
			writer.append(contents);
		} finally {
			writer.close();
		}
	}
	
	/**
	 * Returns the text of the given file, using UTF-8 encoding.
	 * @param file
	 * @return the text of the given file
	 * @throws InvalidParameterException
	 * @throws ServiceException
	 * @throws UnsupportedEncodingException
	 */
	public static String readText(File file) throws InvalidParameterException, ServiceException, UnsupportedEncodingException {
		// Always decodes as UTF-8, whatever the platform default.
		return readText(file, "UTF-8");
	}
	
	/**
	 * Returns the text of the given file, from the given code page.
	 * @param file
	 * @param codepage
	 * @return the text of the given file, as a string
	 * @throws InvalidParameterException
	 * @throws ServiceException
	 * @throws UnsupportedEncodingException
	 */
	public static String readText(File file, String codepage) throws InvalidParameterException, ServiceException, UnsupportedEncodingException {
		// false keeps the file after reading.
		byte[] bytes = readBytes(file, false);
		// An unknown codepage name throws UnsupportedEncodingException.
		return new String(bytes, codepage);
	}	
	
	/**
	 * Copies everything from the given InputStream to the given OutputStream. 
	 * Note that this method always closes the given streams.
	 * @param instream InputStream to copy from
	 * @param outstream OutputStream to copy to
	 * @throws IOException
	 */
	public static void copy(InputStream instream, OutputStream outstream) throws IOException {
	
		byte[] buf = new byte[4096]; // transfer chunk
		int bytesChunk;
		
		try {
			while ((bytesChunk = instream.read(buf)) > 0) {            
				outstream.write(buf, 0, bytesChunk);
			}
		} finally {
			// Each stream is closed in its own try, so a failing input close still lets the output
			// close. Close errors are only logged at FINE.
			try {instream.close();} catch (IOException e) {
				logger_.log(Level.FINE, "Error closing input stream", e);
			}
			try {outstream.close();} catch (IOException e) {
				logger_.log(Level.FINE, "Error closing output stream", e);
			}
		}
	}
	
	/**
	 * Copies the contents of the given InputStream to the given file. Note that this method
	 * closes the given stream, and creates (or overwrites preexisting) the specified file.
	 * @param in The InputStream to copy from
	 * @param outputFile The file to copy to
	 * @throws IOException
	 */
	public static void copy(InputStream in, File outputFile) throws IOException {
		// Creates or truncates the output file before any input is read.
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(outputFile);
		} catch (IOException e) {
			try {in.close();} catch (IOException ce) {
				logger_.log(Level.FINE, "Error closing input stream", ce);
			}
			throw e;
		}
		copy(in, fos);
	}
	
	/**
	 * Copies the contents of one file to another. Note that this method
	 * closes the given streams.
	 * @param inputFile The file to copy from
	 * @param outputFile The file to copy to
	 * @throws IOException
	 */
	public static void copy(File inputFile, File outputFile) throws IOException {
	
		FileInputStream in = new FileInputStream(inputFile);
		copy(in, outputFile);
	}
	
	/**
	 * Returns a checksum computed from the input file.
	 * @param file The input file
	 * @return a checksum of the data in the input file
	 * @throws IOException if an I/O error occurs reading the file, or if
	 *  the file does not exist
	 */
	public static String computeChecksum(File file) throws IOException {
		InputStream inputStream = null;
		try {
			inputStream = new BufferedInputStream(new FileInputStream(file));
			return computeChecksum(inputStream);
		} finally  {
			if(inputStream != null) {
				try {inputStream.close();} catch (IOException e) {
					logger_.log(Level.FINE, "Error closing input stream", e);
				}
			}
		}
	}
	
	/**
	 * Returns a checksum computed from the input stream. This method does
	 * <b>not</b> close the given InputStream.
	 * @param inputStream The input stream
	 * @return a checksum of the data in the given input stream
	 * @throws IOException if an I/O error occurs reading the stream
	 */
	public static String computeChecksum(InputStream inputStream) throws IOException {
		final byte[] buffer = new byte[1024];
		try {
			// The 20-byte SHA digest Base64-encodes to 28 characters, the last of which is one '='
			// pad.
			MessageDigest digest = MessageDigest.getInstance("SHA");
			int bytesRead = inputStream.read(buffer);
			while (bytesRead > 0) {
				digest.update(buffer, 0, bytesRead);
				bytesRead = inputStream.read(buffer);
			}
			return Base64.encode(digest.digest());
		} catch (NoSuchAlgorithmException e) {
			// Java platforms must provide SHA-1, so a missing algorithm is treated as a
			// programming error and not an I/O failure.
			throw new AssertionError("No such digest algorithm SHA");
		}
	}
	
	/**
	 * Deletes a directory and all files (recursively) within it.
	 * @param directory The directory to be deleted.
	 * @return true if everything was deleted
	 */
	public static boolean deleteDirectory(File directory) {
		boolean success = true;
		// listFiles returns null for a non-directory or on an I/O error. The method then only
		// tries to delete the path itself.
		File[] contents = directory.listFiles();
		if (contents != null) {
			for(File f : contents) {//for each file, if its a file, delete it, else if it's a directory call this method
				if(f.isDirectory()) {
					// Because of &&, after the first failed deletion the remaining entries are
					// skipped and the directory itself is kept.
					success = success && deleteDirectory(f);
				} else {
					success = success && f.delete();
				}
			}
		}
		//delete now empty containing directory
		success = success && directory.delete();
		return success;
	}
	
	/**
	 * Reads the full contents of the given InputStream into a byte array, and closes
	 * the InputStream.
	 * @param is
	 * @return bytes of the InputStream
	 * @throws IOException
	 */
	public static byte[] readBytes(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int numread;
        try {
            // Reads until end of stream (-1). The stream is closed even on error, and close
            // failures are ignored.
            while( (numread=is.read(buf))!=-1 ){
                baos.write(buf,0,numread);
            }
        } finally {
            try {
            	is.close();
            } catch (IOException ignore) {}
        }
        return baos.toByteArray();    
    }
	
	/**
	 * Reads the given file into a byte array; if indicated, deletes the file.
	 * @param file
	 * @param deleteFile
	 * @return file contents as byte array
	 * @throws ServiceException
	 * @throws InvalidParameterException
	 */
    public static byte[] readBytes(File file, boolean deleteFile) 
    throws ServiceException, InvalidParameterException {
        if (!file.exists()) throw new InvalidParameterException("File not found: " + file);
        int fileLen = (int)file.length();
        byte[] result = new byte[fileLen];
        InputStream is = null;
        
        try {
            is = new FileInputStream(file);
            // A single read must return the whole file. A shorter read is reported as a
            // ServiceException.
            int numRead = is.read(result);
            // This ServiceException is not an IOException, so it bypasses the catch below and
            // reaches the caller after the finally closes the stream.
            if (numRead != fileLen) throw new ServiceException("Bytes read " + numRead + " from " + file + "; expected " + fileLen);
        } catch (IOException e) {
            String msg = "Error reading " + file + ": " + e.getMessage();
            logger_.log(Level.SEVERE, msg, e);
            // Only the message is passed on; the cause is logged but not attached.
            throw new ServiceException(msg);
        } finally {
            if (is != null) try {is.close();} catch (IOException e) {
                logger_.log(Level.WARNING, "Error closing file: " + file, e);
            }
        }
        
        // Reached only after a complete read, so a failed read never deletes the file. A failed
        // delete is only logged.
        if (deleteFile) {
            try {
                boolean deleted = file.delete();
                if (!deleted) logger_.log(Level.WARNING, "Unable to delete file " + file);
            } catch(SecurityException e) {
                logger_.log(Level.WARNING, "Error deleting file " + file + ": " + e.getMessage(), e);
            }
        }
        
        return result;
    }
	
	/**
	 * @param file descriptor of the Properties file
	 * @return <code>Properties</code> with the contents of the given file
	 * @throws InvalidUsageException if the given file is not found or if
	 * an I/O error occurs during load
	 */
	public static Properties loadProperties(File file) throws InvalidUsageException {

		Properties props = new Properties();
		logger_.fine("Loading properties " + file.getAbsolutePath());
		FileInputStream fis;
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			throw new InvalidParameterException("File not found: " + file.getAbsolutePath());
		}
		try {
			// Properties.load(InputStream) decodes as ISO-8859-1, so other characters need unicode
			// escapes in the file.
			props.load(fis);
		} catch (IOException e) {
			throw new InvalidParameterException("Error reading: " + file.getAbsolutePath(), e);
		} finally {
			try {fis.close();} catch (IOException ignore) {}
		}
		
		logger_.fine("Loaded " + props.size() + " properties");
		return props;
	}
}
