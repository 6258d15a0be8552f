/*
 * Holds a directory and the modification time to give it after extraction has finished writing
 * into it.
 */
package com.ibm.xmeta.util.file;

import java.io.File;

class SavedModificationTime
{
    private File file_;
    private long time_;
    
    public SavedModificationTime(File file, long time)
    {
        file_ = file;
        time_ = time;
    }

    public File getFile ()
    {
        return file_;
    }

    public long getTime ()
    {
        return time_;
    }
}
