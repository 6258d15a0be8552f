/*
 * Runs a WebSphere wsadmin script as an external process and wraps what it prints. runWsAdmin
 * hands off to runWsAdminInternal. That method picks the script language from the file extension,
 * builds the argument list in buildCommandLine and runs it through runScript. It then packs
 * standard out, standard error, exit code, language and argument count into a WsAdminResult.
 * Subclasses supply the wsadmin executable location, whether security is enabled and the admin
 * credentials, while the WebSphere profile defaults to none. Any ScriptException raised along that
 * path is rewrapped under one generic message.
 */
package com.ibm.xmeta.script.websphere;

import com.ibm.xmeta.script.ExecutionResult;
import com.ibm.xmeta.script.ScriptException;
import com.ibm.xmeta.script.ScriptExecutor;
import com.ibm.xmeta.util.UserInfo;
import com.ibm.xmeta.util.config.IConfiguration;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWsAdminExecutor {

    /**
     * Text wsadmin writes to standard out when the -f script is missing; runScript treats its
     * presence as a failure even when the exit code is 0.
     */
    protected static final String WSADMIN_SCRIPT_NOT_FOUND_SEARCH_STRING = "Cannot find file \"";

    /**
     * Short form with no credentials and no server connection, so the command line always gets
     * -conntype NONE and security is never consulted.
     */
    public WsAdminResult runWsAdmin(IConfiguration config, String scriptName, String[] args) throws ScriptException {
        return runWsAdminInternal(config, false, false, scriptName, args);
    }
    
    public WsAdminResult runWsAdmin(IConfiguration config, boolean authRequired, boolean connectToServer, String scriptName, String[] args) throws ScriptException {
        return runWsAdminInternal(config, authRequired, connectToServer, scriptName, args);
    }
    
    /**
     * Argument order is fixed: executable tokens, connection or credential options, optional
     * profile, language, -f script, then the script's own args. Example: connectToServer false, no
     * profile, script setup.py and args {"a"} give [wsadmin tokens..., -conntype, NONE, -lang,
     * jython, -f, setup.py, a].
     */
    protected String[] buildCommandLine(IConfiguration config, boolean authRequired, boolean connectToServer, String scriptName,
            String[] args, ScriptLanguage language) throws ScriptException {
        //
        //Build up the command line

        //The path to wsadmin
        List<String> commandLine = new ArrayList<String>();
        // The location is an array, so it can span several tokens, each copied in order ahead of
        // every option.
        String[] wsAdminCommands = getWsAdminLocation(config);
        for (int i=0; i<wsAdminCommands.length; i++) {
            commandLine.add(wsAdminCommands[i]);
        }

        //Add prefix options
        if (!connectToServer) {
            // Local mode; on this branch neither securityIsEnabled nor the credential lookup is
            // called.
            commandLine.add("-conntype");
            commandLine.add("NONE");
        } else if (securityIsEnabled(config)) { //only need security info if security is enabled
            //Need userInfo.  First check if we have it.
            UserInfo userInfo = null;
            // A null from getWsAdminUserInfo fails the build only when authRequired is set;
            // otherwise the subclass is never asked for credentials.
            if (authRequired) {
                userInfo = getWsAdminUserInfo(config);
                if (userInfo == null) {
                    //If we need admin userid and password, they must be set.
                    throw new ScriptException("A wsadmin username and password is required");
                }
            } else {
                //Placeholder credentials when authentication is not required.
                userInfo = new UserInfo("dummy", "dummy".toCharArray());
            }

            //Add userid and password
            commandLine.add("-user");
            commandLine.add(userInfo.getUserName());
            commandLine.add("-password");
            // The char[] password is turned into a String here, before clearPassword runs below.
            commandLine.add(String.valueOf(userInfo.getPassword()));

            //The userinfo instance is no longer needed so clear the 
            //password out of memory.
            userInfo.clearPassword(); //clear it out of memory
        }
        
        // The base implementation returns null, so -profileName is added only when a subclass
        // overrides getWebsphereProfile.
        String profile = getWebsphereProfile(config);
        if (null != profile) {
            commandLine.add("-profileName");
            commandLine.add(profile);
        }

        //Choose language (JACL or JYTHON)
        if (language == ScriptLanguage.JACL){
            commandLine.add("-lang");
            commandLine.add("jacl");
        } else {
            //Default is JYTHON
            commandLine.add("-lang");
            commandLine.add("jython");
        }

        //Add the script to execute
        commandLine.add("-f");
        commandLine.add(scriptName);

        //Add the script parameters
        for (int i=0; i<args.length; i++) {
            commandLine.add(args[i]);
        }

        //Now that all the prefix arguments are added, bundle it all together
        //as one flat array rather than a list.
        return commandLine.toArray(new String[commandLine.size()]);
    }

    /**
     * The exit code is checked first, and a zero exit is still rejected when standard out contains
     * the not-found marker. On a bad exit code, both output streams go into the exception message.
     */
    protected ExecutionResult runScript(String[] commandLine) throws ScriptException {
        ExecutionResult result = ScriptExecutor.run(commandLine);
        if (!isSuccessExitCode(result.getExitCode())) {
            String message = "The wsadmin utility did not run successfully.  It returned an exit code of " + result.getExitCode() + ".\n";
            message += "Output sent to standard out:\n" + result.getStandardOut();
            message += "Output sent to standard error:\n" + result.getStandardError();
            throw new ScriptException(message);
        }
        if (result.getStandardOut().indexOf(WSADMIN_SCRIPT_NOT_FOUND_SEARCH_STRING) != -1) {
            String message = "The wsadmin utility could not be run because the script specified does not exist:\n" + result.getStandardOut();
            throw new ScriptException(message);
        }
        
        return result;
    }

    /**
     * Every ScriptException from language detection, command building or execution is rewrapped
     * with a generic message, with the detail kept in the cause; runtime exceptions pass through
     * unwrapped. args must not be null, because its length is read both when building and for the
     * result.
     */
    protected WsAdminResult runWsAdminInternal(IConfiguration config, boolean authRequired, boolean connectToServer, String scriptName, String[] args) throws ScriptException {
        try {
            ScriptLanguage language = getScriptLanguage(scriptName);
            String[] commandLine = buildCommandLine(config, authRequired, connectToServer, scriptName, args, language);
            ExecutionResult result = runScript(commandLine);
            return new WsAdminResult(result.getStandardOut(), result.getStandardError(), result.getExitCode(), language, args.length);
        } catch (ScriptException e) {
            String message = "The wsadmin utility could not be run.";
            throw new ScriptException(message, e);
        }
    }

    /**
     * Matching is case-insensitive: Deploy.PY gives JYTHON, setup.JACL gives JACL, and setup.sh
     * throws before any process is started.
     */
    protected static ScriptLanguage getScriptLanguage(String scriptName) throws ScriptException {
        if (scriptName.toLowerCase().endsWith(".py")) {
            return ScriptLanguage.JYTHON;
        }
        if (scriptName.toLowerCase().endsWith(".jacl")) {
            return ScriptLanguage.JACL;
        }
        throw new ScriptException("The wsadmin script " + scriptName + " has an unknown extension!");
    }

    protected String getWebsphereProfile(IConfiguration config) throws ScriptException {
        return null;
    }

    /**
     * Only 0 counts as success; any other value, negative ones included, makes runScript throw.
     */
    protected static boolean isSuccessExitCode(int exitCode) {
        return exitCode == 0;
    }

    /**
     * Consulted only when connectToServer is true.
     */
    protected abstract boolean securityIsEnabled(IConfiguration config) throws ScriptException;
    /**
     * Called only when connecting, security is enabled and authRequired is true; returning null
     * fails the run.
     */
    protected abstract UserInfo getWsAdminUserInfo(IConfiguration config)  throws ScriptException;
    protected abstract String[] getWsAdminLocation(IConfiguration config)  throws ScriptException;

    /**
     * Language constants are compared by reference with ==, so callers must pass JYTHON or JACL
     * themselves rather than a new instance.
     */
    protected static class ScriptLanguage {
        public static final ScriptLanguage JYTHON = new ScriptLanguage();
        public static final ScriptLanguage JACL = new ScriptLanguage();
    }
}
