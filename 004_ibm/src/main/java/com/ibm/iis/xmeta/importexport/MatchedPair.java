package com.ibm.iis.xmeta.importexport;

import java.io.Serializable;

/**
 * Pairs the rid of an imported object with the rid of the repository object it matched. The
 * imported rid may be null (a repository object expected but not in the import); the repository
 * rid may hold several rids separated by commas (duplicate identities).
 */
public class MatchedPair implements Serializable {

  private static final long serialVersionUID = -3260419530262727354L;
  private String importedRid_ = null;
  private String repositoryRid_ = null;

  public MatchedPair(String importedRid, String repositoryRid) {
    importedRid_ = importedRid;
    repositoryRid_ = repositoryRid;
  }

  public String getImportedRid() {
    return importedRid_;
  }

  public String getRepositoryRid() {
    return repositoryRid_;
  }
}
