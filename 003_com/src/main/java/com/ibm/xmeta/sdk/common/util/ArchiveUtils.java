package com.ibm.xmeta.sdk.common.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static helpers for temporary directories, stream copying and directory cleanup.
 */
public final class ArchiveUtils  {
	private ArchiveUtils() {} // only static routines in here
	
	public static File getTempDirectory(File parentDir, String description) throws IOException {
		File tmpdir = parentDir;		
		// A missing, null or non-directory parent falls back to the current working directory.
		if ( tmpdir == null || !tmpdir.exists() || !tmpdir.isDirectory()) {
			tmpdir = new File("").getAbsoluteFile();
		}
		File retval = null;		
		// createTempFile reserves a unique name; the file is deleted so a directory can be made
		// under that name. Returns null if mkdir fails.
		retval = File.createTempFile("xmc", null, tmpdir);
		retval.delete();
		if ( !retval.mkdir() )
			retval = null;
		else {
			if(description != null ) {
				File desc = new File(retval, "description.txt");
				FileWriter out = new FileWriter(desc);
				try {
					out.write(description);
				} finally {
					out.close();
				}
			}
		}
	
		return retval;
	}
	/**
	 * Copies until end of stream and returns the byte count. Neither stream is closed; the caller
	 * owns both.
	 */
	public static int copyStream(InputStream in, OutputStream out) throws IOException {
		
		int totalCount = 0;

		byte[] data = new byte[1024];
		int cnt = 0;
		while ( cnt != -1) {
			cnt = in.read(data);
			if ( cnt != -1 ) {
				totalCount += cnt;
				out.write(data,0,cnt);
			}
		}		
		return totalCount;
	}
	
	/** Delete the contents of a directory, including all of its sub directories
	 * 
	 * @param dir the directory whose contents are deleted
	 * @throws IOException
	 */
	public static void purgeDirectory(File dir) throws IOException {
		File files[] = dir.listFiles();
		for(int i=0;i<files.length;i++) {
			// Children go first because a directory must be empty before delete succeeds. Only the
			// contents are removed, never dir itself.
			if(files[i].isDirectory())
				purgeDirectory(files[i]);
			
			// Also request deletion at JVM exit in case the immediate delete fails.
			files[i].deleteOnExit();

			if(!files[i].delete())
				System.out.println("Delete failed on '" + files[i].getAbsolutePath() + "'");
		}
	}
}
