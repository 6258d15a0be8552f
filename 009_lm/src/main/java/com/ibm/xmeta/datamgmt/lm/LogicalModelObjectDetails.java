package com.ibm.xmeta.datamgmt.lm;

/**
 * This class holds the name of a Logical Model object together with 
 * its namespace.
 * 
 */
public class LogicalModelObjectDetails
{
  private String nameSpace_;
  private String name_;

  
  /**
   * Both values are kept as given, including null, and the getters return them unchanged.
   */
  public LogicalModelObjectDetails( String nameSpace, String name )
  {
    nameSpace_ = nameSpace;
    name_ = name;
  }
  
  /**
   * Return assets name.
   * @return String - Name
   */
  public String getName()
  {
    return name_;
  }
  /**
   * Return assets namespace.
   * 
   * @return String - Namespace
   */
  public String getNameSpace()
  {
    return nameSpace_;
  }
}
