/*
 * Holds the captured standard output, standard error and exit code of one executed command; the
 * constructor sets all three, and setters can replace each later.
 */
package com.ibm.xmeta.script;

public class ExecutionResult {
    
    protected String standardOut_;
    protected String standardError_;
    /**
     * The exit code is stored as passed in; this class does not interpret zero or nonzero values.
     */
    protected int exitCode_;
    
    public ExecutionResult(String standardOut, String standardError, int exitCode) {
        super();
        standardOut_ = standardOut;
        standardError_ = standardError;
        exitCode_ = exitCode;
    }

    public int getExitCode()
    {
        return exitCode_;
    }

    public void setExitCode(int exitCode)
    {
        exitCode_ = exitCode;
    }

    public String getStandardError()
    {
        return standardError_;
    }

    public void setStandardError(String standardError)
    {
        standardError_ = standardError;
    }

    public String getStandardOut()
    {
        return standardOut_;
    }

    public void setStandardOut(String standardOut)
    {
        standardOut_ = standardOut;
    }
    
    

}
