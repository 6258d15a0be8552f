package com.ibm.xmeta.admin;

/**
 * This class describes the number of arguments that are expected
 * for an action and help descriptions for the arguments.
 */
public class ArgCount
{
  private final int minArgs_;
  private final int maxArgs_;
  private final String helpDesc_;

  public ArgCount( int minArgs, int maxArgs, String helpDesc )
  {
    minArgs_ = minArgs;
    maxArgs_ = maxArgs;
    helpDesc_ = helpDesc;
  }

  public int getMinArgs()
  {
    return minArgs_;
  }

  public int getMaxArgs()
  {
    return maxArgs_;
  }

  public String getHelpDesc()
  {
    return helpDesc_;
  }


  /**
   * Takes exactly zero arguments and has no help text (null).
   */
  public static final ArgCount NONE = new ArgCount( 0, 0, null );
  // a max of -1 means no upper limit
  public static ArgCount MIN_ONE( String helpDesc ) { return new ArgCount(1,-1,helpDesc); }
  /**
   * ONE allows exactly one argument, MAX_ONE allows zero or one, and ANY allows any number
   * including zero.
   */
  public static ArgCount ONE( String helpDesc ) { return new ArgCount(1,1,helpDesc); }
  public static ArgCount MAX_ONE( String helpDesc ) { return new ArgCount(0,1,helpDesc); }
  public static ArgCount ANY( String helpDesc ) { return new ArgCount(0,-1,helpDesc); }
}
