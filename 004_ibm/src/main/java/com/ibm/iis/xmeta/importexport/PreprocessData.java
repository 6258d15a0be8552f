package com.ibm.iis.xmeta.importexport;

import java.io.Serializable;
import java.util.Collection;

/**
 * The changes preprocessing made to one imported object: its rid before and after, and the
 * attribute values it changed. The collection of changes is kept as given, not copied.
 */
public class PreprocessData implements Serializable {

  private static final long serialVersionUID = -5824317095046151127L;
  private String startingRid_ = null;
  private String endingRid_ = null;
  private Collection<ChangedAttribute> changedAttributes_ = null;

  public PreprocessData(String startingRid, String endingRid,
                        Collection<ChangedAttribute> changedAttributes) {
    startingRid_ = startingRid;
    endingRid_ = endingRid;
    changedAttributes_ = changedAttributes;
  }

  public String getStartingRid() {
    return startingRid_;
  }

  public String getEndingRid() {
    return endingRid_;
  }

  public Collection<ChangedAttribute> getChangedAttributes() {
    return changedAttributes_;
  }

  /**
   * One attribute value changed by preprocessing, e.g. truncated or with characters replaced.
   */
  public static class ChangedAttribute implements Serializable {

    private static final long serialVersionUID = 6400128763411750316L;
    private String attributeName_ = null;
    private String oldValue_ = null;
    private String newValue_ = null;

    public ChangedAttribute(String attributeName, String oldValue, String newValue) {
      attributeName_ = attributeName;
      oldValue_ = oldValue;
      newValue_ = newValue;
    }

    public String getAttributeName() {
      return attributeName_;
    }

    public String getOldValue() {
      return oldValue_;
    }

    public String getNewValue() {
      return newValue_;
    }
  }
}
