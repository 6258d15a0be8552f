/*
 * Holds the output of one wsadmin run and formats it for display. Standard error is stripped of
 * lines carrying the *sys-package-mgr*: marker, then appended to standard out under a header, and
 * the leading lines wsadmin adds are dropped according to how many arguments the script received.
 */
package com.ibm.xmeta.script.websphere;

import com.ibm.xmeta.script.ExecutionResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WsAdminResult extends ExecutionResult {

    protected int argCount_;
    protected AbstractWsAdminExecutor.ScriptLanguage language_;

    public WsAdminResult(String standardOut, String standardError, int exitCode, AbstractWsAdminExecutor.ScriptLanguage language, int argCount){
        super(standardOut, standardError, exitCode);
        argCount_ = argCount;
        language_ = language;
    }

    public AbstractWsAdminExecutor.ScriptLanguage getScriptLanguage() {
        return language_;
    }

    public void setScriptLanguage(AbstractWsAdminExecutor.ScriptLanguage language) {
        language_ = language;
    }

    /**
     * Uses the filtered error stream, so error output made up only of marker lines adds no header.
     * Example: argCount 2 and output "x\ny\nz" returns "z".
     */
    public String format(){
        String output = getStandardOut();

        String stderror = getStandardError();
        if (!stderror.equals("")) {
            output += "Output sent to standard error: " + "\n" + stderror;
        }
        
        //Discard the prefix lines added by wsadmin: one line, plus
        //a second one when arguments were passed to the script.

        if (argCount_ == 0) {
            return discardFirstLine(output);
        }

        return discardFirstLine(discardFirstLine(output));
    }

    @Override
    public String getStandardError() {
        String error = super.getStandardError();
        return removedChangedJarInfo(error);
    }

    
    /**
     * With no newline present, indexOf gives -1 and substring(0) returns the whole string
     * unchanged.
     */
    private static String discardFirstLine(String string) {
        int index = string.indexOf('\n');
        return string.substring(index + 1);
    }
    
    private static String removedChangedJarInfo(String s) {
        String regex = "\\*sys-package-mgr\\*:.*(\\n|\\r\\n)";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(s);
        return m.replaceAll("");
    }
    
    @Override
    public String toString(){
        return format();
    }
}
