package com.ibm.xmeta.admin;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so the argument settings can be read reflectively from annotated methods, the
 * only target allowed.
 */
@Inherited
@Retention( RetentionPolicy.RUNTIME )
@Target( { ElementType.METHOD } )
public @interface Arg
{
  /** Logical name of this argument */
	public String name();

  /** Short description of the argument */
	public String desc() default "";

  /**
   * The logical names of any args that are mutually exclusive to this arg.
   */
	public String[] xor() default {};

  /** 
   * This is the alternative parameter name that can be used to set this parameter.  
   */
	public String alt() default "";

  /** Name of the post-process method to call after this arg is set. */
	public String postProc() default "";

  /**
   * Whether this arg is required.
   */
  public boolean required() default false;


  /**
   * Message used when prompting for the value of this arg.
   */
  public String promptMsg() default "";

  /**
   * If prompting for this arg, should we echo the chars or replace with asterisks ?
   */
  public boolean promptEcho() default true;


  /**
   * Whether the value of this arg is included in debug output.
   */
  public boolean includeDebugString() default true;

}
