/*
 * Wraps the ISF credential tool prompt so command line tools can read user input.
 */
package com.ibm.xmeta.util;

import com.ibm.iis.isf.security.console.CredentialTool;
import com.ibm.iis.isf.security.console.CredentialToolException;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provides IIS/ISF related command line utilities.
 */
public final class IISCmdUtil
{
  private static final Logger logger_ = Logger.getLogger(IISCmdUtil.class.getName());
  
  private IISCmdUtil()
  {
    
  }
  
  /**
   * Returns the user's input, echoed or hidden as requested, or logs and returns null when the
   * credential tool fails.
   */
  public static String cmdPrompt(String msg, boolean echo)
  {
    try
    {
      return CredentialTool.prompt(msg, echo);
    }
    catch (CredentialToolException e) {
      logger_.log(Level.SEVERE, "Error prompting for user input", e);
    }
    return null;
  }
    
  
}
