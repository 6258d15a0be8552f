package com.ibm.xmeta.util.file;

import com.ibm.xmeta.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Template for writing a file from a template: subclasses supply replaceTokens. Both paths must be
 * set before execute() is called.
 */
public abstract class AbstractFileEditor {
    private File inputPath_;
    private File outputPath_;
    
    public AbstractFileEditor() {
    }
    
    public void execute() throws Exception {
        File templateFile = getInputPath();
        File outputFile = getOutputPath();
        // read the template
        String template = readTemplate(templateFile);
        // write the output file
        writeOutput(template, outputFile);
    }
    
    /**
     * Read input file as string
     * @param templateFile the template file
     * @return the file content
     */
    protected String readTemplate(File templateFile) throws Exception {
        String template = FileUtils.readResourceAsText(templateFile);
        return template;
    }
    
    /**
     * Write output, with tokens replaced
     * @param template the template text
     * @param outputFile the file to write
     * @throws Exception
     */
    protected void writeOutput(String template, File outputFile) throws Exception {
        FileOutputStream fos = null;
        String result = replaceTokens(template);
        try {
            // An existing output file is deleted first. Parent directories are created only when
            // the file does not exist yet.
            if( outputFile.exists() ) {
                outputFile.delete();
            }
            else if( outputFile.getParentFile() != null && ! outputFile.getParentFile().exists() ) {
                outputFile.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(outputFile);
            // The text is encoded with the platform default charset.
            fos.write(result.getBytes());
        } finally {
            if( fos != null ) {
                // A failure on close is ignored so that it cannot replace an exception already
                // thrown by write.
                try { fos.close(); } catch( IOException ignore ) {};
            }
        }        
    }
    
    /**
     * Replace the tokens in the string, then return it.
     * @param template the template text
     * @return the text with tokens replaced
     */
    abstract protected String replaceTokens(String template) throws Exception;
    
    public File getInputPath() {
        return inputPath_;
    }

    public void setInputPath(File inputPath) {
        inputPath_ = inputPath;
    }

    public File getOutputPath() {
        return outputPath_;
    }

    public void setOutputPath(File outputPath) {
        outputPath_ = outputPath;
    }
    
}
