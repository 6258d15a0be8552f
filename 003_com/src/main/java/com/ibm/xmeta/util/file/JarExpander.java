/*
 * Unpacks a zip or jar archive into an existing directory. The jar and output directory are set
 * through the constructor or setters; execute checks that both exist, opens the jar and passes the
 * stream to extractArchive. Extraction rejects entries that resolve outside the output directory,
 * creates parent directories as needed and stamps each file with its entry time. Directory times
 * are restored only after all entries are written.
 */
package com.ibm.xmeta.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Utility class to expand jar
 */

public class JarExpander
{
    private File jarFile_ = null;
    private File outputDirectory_ = null;

    public JarExpander() {}
    
    public JarExpander(File jarFile, File dir)
    {
        this.jarFile_ = jarFile;
        this.outputDirectory_ = dir;
    }
    
    /**
     * Both paths must be set first, and the output directory is not created here. Any failure,
     * including a missing path or a rejected entry, is rethrown wrapped in an Exception naming the
     * jar path.
     */
    public void execute() throws Exception
    {
        FileInputStream in = null;
        try
        {
            File jarFile = this.getAbsoluteJarFile ();
            
            verifyFileExistence(jarFile);
            
            File dir = this.getAbsoluteExpansionDir();
            
            verifyFileExistence(dir);
            
            in = new FileInputStream (jarFile);
            
            extractArchive(in, dir);
        } catch (Exception e) {
            throw new Exception ("Error expanding jar " +  jarFile_.getPath(), e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    private void verifyFileExistence (File jarFile) throws FileNotFoundException
    {
        if (!jarFile.exists())
            throw new FileNotFoundException (jarFile.getPath() + " does not exist!");
    }

    /**
     * Returns the output directory as an absolute file.
     */
    private File getAbsoluteExpansionDir() throws Exception
    {
        File dir = this.outputDirectory_.getAbsoluteFile ();
        return dir;
    }
    

    /**
     * Returns the jar file as an absolute file.
     */
    private File getAbsoluteJarFile () throws Exception
    {
        File file = this.jarFile_.getAbsoluteFile ();
        return file;
    }

    public File getFile() {
        return jarFile_;
    }   
    
    public File getDir() {
        return outputDirectory_;
    }
    
    public void setFile(File jarFileName) 
    {
        jarFile_ = jarFileName; 
    }        

    public void setFile(String jarFileName) throws Exception
    {
        jarFile_ = new File(jarFileName);
    }

    public void setDir(File dirName) {
        outputDirectory_ = dirName; 
    }   
    
    
    public void setDir(String dirName) throws Exception
    {
        outputDirectory_ = new File(dirName);
    }
    
    /**
     * Closes inputStream before returning, even on failure, so the caller gives up ownership of
     * the stream. Directory entries only record their time, because writing files into a directory
     * later changes its modification time.
     */
    public void extractArchive(InputStream inputStream, File outputDirectory) throws Exception
    {
        ArrayList<SavedModificationTime> savedDirModificationTimes = new ArrayList<SavedModificationTime> ();
        try
        {
            ZipInputStream zip = new ZipInputStream(inputStream);
            String basePath = outputDirectory.getCanonicalPath();
            // The prefix ends in a separator, so a sibling such as "/tmp/outdir" is not taken for
            // a child of "/tmp/out".
            String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            ZipEntry entry = zip.getNextEntry();
            while (entry != null)
            {
                String fileName = entry.getName();
                File file = new File (outputDirectory, fileName);
                String filePath = file.getCanonicalPath();
                // Canonical paths resolve "..". With base "/tmp/out", an entry "../evil.txt"
                // becomes "/tmp/evil.txt", fails both tests and aborts extraction. An entry that
                // resolves to the base itself is accepted.
                if (!filePath.equals(basePath) && !filePath.startsWith(basePrefix))
                {
                    throw new IOException ("Entry " + fileName + " is outside of " + outputDirectory.getPath());
                }
                if (entry.isDirectory()) 
                {
                    processDirectoryEntry (savedDirModificationTimes, entry, file);
                } 
                else 
                {
                    // A file entry may come before its directory entry, or the archive may have no
                    // directory entry at all, so the parent chain is created here.
                    File parent = file.getParentFile();
                    if (!parent.exists()) 
                    {
                        parent.mkdirs () ;
                    }
                    processNormalFileEntry (zip, entry, file);
                }
                entry = zip.getNextEntry();
            }
        }
        finally
        {
            inputStream.close ();
        }

        // finally, need to set last modification times of directories
        for (SavedModificationTime savedTime : savedDirModificationTimes)
        {
            // This step is skipped if extraction throws, and directory times then stay as the
            // writes left them.
            savedTime.getFile ().setLastModified (savedTime.getTime ());
        }
    }

    private void processNormalFileEntry (ZipInputStream zip, ZipEntry entry, File file) throws Exception, IOException
    {
        saveStream (zip, file);
        file.setLastModified (entry.getTime ());
    }

    private void processDirectoryEntry (ArrayList<SavedModificationTime> savedDirModificationTimes, ZipEntry entry, File file) throws Exception
    {
        file.mkdirs();
        savedDirModificationTimes.add (new SavedModificationTime (file, entry.getTime ()));
    }

    /**
     * Copies in 64 KiB chunks until read returns no bytes and closes only the output. A
     * ZipInputStream therefore stays open for the next entry, and its reads stop at the current
     * entry's end. An existing file at saveTo is overwritten.
     */
    public void saveStream (InputStream in, File saveTo) throws IOException 
    {
        FileOutputStream out = new FileOutputStream (saveTo);
        byte[] buf = new byte[65536];
        try 
        {
            int len = in.read (buf);
            while (len > 0)
            {
                out.write(buf, 0, len);
                len = in.read (buf);
            }
        } 
        finally 
        {
            out.close();
        }
    }    
}
