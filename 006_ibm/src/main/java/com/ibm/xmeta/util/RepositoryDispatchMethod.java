/*
 * Marks methods with an invoke name, flags for deserializing parameters and serializing results,
 * and version numbers; the flags default to false and the optional version fields to -1.
 */
package com.ibm.xmeta.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RepositoryDispatchMethod {

	String invokeName();

	boolean deserializeParameters() default false;

	boolean serializeResults() default false;
	
	int versionSince();
	
	int versionDiscontinued() default -1;
	
	int versionWarnBefore() default -1;
	
	int versionWarnAfter() default -1;
	
	boolean strictVersionCheck() default false;
}
