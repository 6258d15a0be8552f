package com.ibm.xmeta.script;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;

/**
 * A class to run scripts or commands externally.
 * Right now this class has a single capability - it runs scripts and can return 
 * the script output.
 * 
 */
public class ScriptExecutor
{
    private static final String FIRST_LINE_PREFIX="#!";
    
    private ScriptExecutor()
    {        
    }
    
    /**
     * Reads the first line of the shell script and returns the custom interpreter
     * to use (e.g. '#!/bin/bash'  would return '/bin/bash')
     * @param shellScript - full path to a shell script
     * @return custom interpreter as specified by the first line (retrun whatever follows #! on the first line)
     * @throws ScriptException - If there is an IOException reading the script or the first line does not start with #! 
     */
    public static String getExecutable(String shellScript) throws ScriptException
    {
        try
        {
            // FileReader decodes with the platform default charset.
            BufferedReader in = new BufferedReader(new FileReader(new File(shellScript)));
            try
            {
                String firstLine = in.readLine();
                // An empty file makes readLine return null. That case is rejected like a missing
                // "#!".
                if (firstLine == null || !firstLine.startsWith(FIRST_LINE_PREFIX))
                    throw new ScriptException(shellScript+" is not a shell script. The first line must begin with "+FIRST_LINE_PREFIX);
                // Returns everything after "#!", including any arguments or spaces. For example,
                // "#!/bin/bash -e" gives "/bin/bash -e".
                return firstLine.substring(FIRST_LINE_PREFIX.length());
                
            } finally {
                // Closes the reader on both the return path and the throw path.
                in.close();
            }
        }
        catch (IOException e)
        {
            throw new ScriptException("Could not determine executable to use with the shell script "+shellScript,e);
        }
    }

    /**
     * Run the script and return it's output (stdout and stderr), as well as exit status.
     * @param commandLine the command and its arguments
     * @return the captured output and exit code
     * @throws ScriptException
     */
    public static ExecutionResult run(String[] commandLine)
    throws ScriptException 
    {
        StringWriter out = new StringWriter();
        StringWriter err = new StringWriter();
        Process p = null;

        try
        {
            p = Runtime.getRuntime().exec(commandLine);
            // The readers start in their constructors, before waitFor. A process that fills its
            // output pipe would otherwise block and never exit.
            InputStreamHandler stdout = new InputStreamHandler(out, p.getInputStream());
            InputStreamHandler stderr = new InputStreamHandler(err, p.getErrorStream());
            p.waitFor();
            // wait until all output has been captured
            stdout.join();
            stderr.join();
            // Safe to call here because waitFor has returned. Before exit it would throw.
            int exitCode = p.exitValue();
            String stdOut = out.toString();
            String stdErr = err.toString();
            return new ExecutionResult(stdOut,stdErr,exitCode);
        }
        catch (InterruptedException e)
        {
            if (p != null)
            {
                // The script's own commands hold the output pipes too, so they are stopped with it;
                // otherwise the reader threads would wait for them.
                p.descendants().forEach(ProcessHandle::destroy);
                p.destroy();
                closeQuietly(p.getInputStream());
                closeQuietly(p.getErrorStream());
                closeQuietly(p.getOutputStream());
            }
            Thread.currentThread().interrupt();
            throw new ScriptException("Error running script",e);
        }
        catch (IOException e)
        {
            throw new ScriptException("Error running script",e);
        }
        
    }

    

    private static void closeQuietly(Closeable c)
    {
        try
        {
            c.close();
        }
        catch (IOException ioe)
        {
            // nothing to do if there is a problem;
        }
    }

    /**
     * Copies the contents of a stream into a writer on its own thread.
     */
    protected static final class InputStreamHandler extends
            Thread
    {
        private InputStream m_stream;

        private Writer m_captureBuffer;

        /**
         * @param target
         *            the writer receiving the stream contents
         * @param stream
         *            the stream whose contents are to be captured
         */
        InputStreamHandler(Writer target,
                InputStream stream)
        {
            m_stream = stream;
            m_captureBuffer = target;

            // Fields are assigned before start(), so the new thread sees them.
            start();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void run()
        {
            try {
                int nextChar;
                // Copies one byte at a time as a char from 0 to 255, with no charset decoding.
                while ((nextChar = m_stream.read()) != -1) {
                    m_captureBuffer.write(nextChar);
                }
            }
            catch (IOException ioe) {
                // nothing to do if there is a problem;
            }
        }
    }


}
