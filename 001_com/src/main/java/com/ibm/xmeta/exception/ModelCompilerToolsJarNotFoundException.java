/*
 * Reports that tools.jar could not be located through model.compiler.properties or under
 * JAVA_HOME; it wraps a cause and inherits null message arguments.
 */
package com.ibm.xmeta.exception;

public class ModelCompilerToolsJarNotFoundException extends
		ModelCompilerUsageException {

	public ModelCompilerToolsJarNotFoundException(Throwable t) {
		super(t);
	}

	protected String getMessageFormat() {
		return "Required tools.jar file could not be located.\n Reference to this file must either be placed into model.compiler.properties file or \n" +
		"it must exists in the lib dir of the path referenced by JAVA_HOME env. variable\n";
	}
	
}
