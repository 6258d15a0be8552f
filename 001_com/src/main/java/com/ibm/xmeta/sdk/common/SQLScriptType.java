/*
 * Defines a closed set of SQL script kinds as constant instances, each printing as its label. The
 * private constructor stops any other instances, so kinds can be compared by identity.
 */
package com.ibm.xmeta.sdk.common;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

public class SQLScriptType
{
  private final String type;

  public static final SQLScriptType CREATE = new SQLScriptType(
            "create");
  public static final SQLScriptType DROP = new SQLScriptType(
            "drop");
  public static final SQLScriptType UPGRADE = new SQLScriptType(
            "upgrade");
  public static final SQLScriptType PRE_UPGRADE = new SQLScriptType(
            "pre-upgrade");
  public static final SQLScriptType POST_UPGRADE = new SQLScriptType(
            "post-upgrade");
  public static final SQLScriptType CONSTRAINT_UPGRADE = new SQLScriptType(
            "constraint-upgrade");
  public static final SQLScriptType CONSTRAINT= new SQLScriptType(
            "constraint");
  
  /**
   * Lists CONSTRAINT before CONSTRAINT_UPGRADE, unlike the field order above. TYPES exposes this
   * array order through a read-only view.
   */
  private static final SQLScriptType PRIVATE_TYPES[] = {CREATE, DROP, UPGRADE, PRE_UPGRADE, POST_UPGRADE, CONSTRAINT, CONSTRAINT_UPGRADE};
  public static final Collection TYPES = Collections.unmodifiableCollection(Arrays.asList(PRIVATE_TYPES));


  /**
   * Private, so the seven constants above are the only instances.
   */
  private SQLScriptType(String type)
  {
    this.type = type;
  }
  
  public String toString()
  {
    return type;
  }
}
