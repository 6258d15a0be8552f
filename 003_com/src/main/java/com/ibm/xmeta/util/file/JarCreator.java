package com.ibm.xmeta.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

/**
 * Packs every file under a directory into a jar, naming entries relative to that directory.
 */
public class JarCreator
{
    private File outputFile_;
    private File directoryToJarUp_;
    
    public JarCreator(File directoryToJarUp, File outputFile)
    {
        this.outputFile_ = outputFile;
        this.directoryToJarUp_ = directoryToJarUp;
    }
    
    public void createJarFile () throws Exception
    {
        JarOutputStream out = null;
        try
        {
            //create the ZIP file
            out = new JarOutputStream(new FileOutputStream(this.outputFile_));
        
            //compress the files
            processDirectory (out, this.directoryToJarUp_, null);
        }
        catch (Throwable e)
        {
            // Any Throwable, errors included, is rethrown wrapped with its cause.
            throw new Exception ("Could not create zip file", e);
        }
        finally
        {
            if (out != null)
                out.close();
        }        
    }
    
    /**
     * relativeDir is null at the top level, so dir/a/b.txt becomes entry "a/b.txt". Directories
     * get no entries of their own, so empty directories are not stored.
     */
    private void processDirectory (ZipOutputStream out, File dir, String relativeDir) throws FileNotFoundException, IOException
    {
        File[] contents = dir.listFiles();
        
        for (File f : contents)
        {
            String relativized;
            if (relativeDir == null)
            {
                relativized = f.getName ();
            }
            else
            {
                relativized = relativeDir + "/" + f.getName ();
            }
            
            if (f.isDirectory ())
            {
                processDirectory (out, f, relativized);
            }
            else
            {
                addFileToZipFile (f, relativized, out);
            }
        }
    }
    
    /**Adds the specified file to the specified zip stream.
     * @param fileToAdd is null, nothing happens, just returns gracefully
     * @param fileNameInZipFile is where this file is placed within the stream. It must *only* contain forward slashes or the created jar might not
     * work correctly.
     */
    private void addFileToZipFile (File fileToAdd, String fileNameInZipFile, ZipOutputStream zipOutputStream) throws FileNotFoundException, IOException
    {
        // A null file is ignored. Files that cannot be read or added cause an IOException,
        // so createJarFile fails.
        if (fileToAdd == null)
        {
            return;
        }
        FileInputStream inputStream = null;

        try
        {
            inputStream = new FileInputStream(fileToAdd);
            
            // Backslashes become forward slashes, as jar entry names require.
            fileNameInZipFile = fileNameInZipFile.replace('\\', '/');
            // remove leading slashes
            if (fileNameInZipFile.charAt(0) == '/')
                fileNameInZipFile = fileNameInZipFile.substring (1);
            
            ZipEntry zipEntry = new ZipEntry(fileNameInZipFile);
            // The entry keeps the source file's modification time.
            zipEntry.setTime(fileToAdd.lastModified());
            zipOutputStream.putNextEntry(zipEntry);
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1 KB chunks until read returns -1.
            while ((len = inputStream.read(buffer)) > 0)
               zipOutputStream.write(buffer, 0, len);
            
            zipOutputStream.closeEntry();
        }
        catch (ZipException ze)
        {
            //the entry could not be added
            throw ze;
        }
        catch (IOException e)
        {
            //opening, creating or writing to the zip file
            //is not possible
            throw e;
        }
        finally
        {
            try
            {
                if (inputStream != null)
                {
                    inputStream.close();
                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    public File getDirectoryToJarUp ()
    {
        return directoryToJarUp_;
    }

    public File getOutputFile ()
    {
        return outputFile_;
    }
}
