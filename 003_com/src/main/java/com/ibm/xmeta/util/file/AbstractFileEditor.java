/*
 * Turns an input template file into an output file through a subclass-defined text transformation.
 * Callers set the input and output paths, then call execute, which reads the template, passes it
 * to replaceTokens and writes the result. Subclasses must supply replaceTokens and may override
 * reading or writing.
 */
package com.ibm.xmeta.util.file;

import com.ibm.iis.xmeta.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class AbstractFileEditor {
    private File inputPath_;
    private File outputPath_;

    public void execute() throws Exception {        
        File templateFile = getInputPath();
        File outputFile = getOutputPath();        
        String template = readTemplate(templateFile);
        writeOutput(template, outputFile);
    }
    
    protected String readTemplate(File templateFile) throws Exception {
        String template = FileUtils.readText(templateFile);
        return template;
    }
    
    protected void writeOutput(String template, File outputFile) throws Exception {
        
        FileOutputStream fos = null;
        // The transformation runs before the output file is touched, so if replaceTokens throws,
        // an existing output file is left as it was.
        String result = replaceTokens(template);
        try {
            // An existing output is deleted before it is rewritten; otherwise any missing parent
            // directories are created so the stream can be opened.
            if (outputFile.exists()) 
                outputFile.delete();
            else if (outputFile.getParentFile() != null && !outputFile.getParentFile().exists())
                outputFile.getParentFile().mkdirs();
            fos = new FileOutputStream(outputFile);
            // Encoded as UTF-8, as the template is read.
            fos.write(result.getBytes("UTF-8"));
        } finally {
            if (fos != null) {
                try {
                    // A failure on close is dropped so it does not replace an exception thrown by
                    // the write.
                    fos.close();
                } catch (IOException e) {}
            }
        }
    }
    
    /**
     * @param outputPath the outputPath to set
     */
    public void setOutputPath(File outputPath) {
        this.outputPath_ = outputPath;
    }

    protected abstract String replaceTokens(String template) throws Exception;
    /**
     * @return the inputPath
     */
    public File getInputPath() {
        return inputPath_;
    }

    /**
     * @param inputPath the inputPath to set
     */
    public void setInputPath(File inputPath) {
        this.inputPath_ = inputPath;
    }

    /**
     * @return the outputPath
     */
    public File getOutputPath() {
        return outputPath_;
    }    
}
