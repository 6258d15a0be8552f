package com.ibm.iis.xmeta.client.result;

import java.util.Collection;

/**
 * Interface for the delete operation results.
 */
public interface IDeleteResult {

  /**
   * @return Collection of String with Rids of objects that were deleted as the result of
   *         delete operation on server.
   */
  Collection<String> getDeletedRids();

  /**
   * @return Collection of String with Rids of objects that were modified, but not deleted
   *         as the result of delete operation on server.
   */
  Collection<String> getModifiedRids();

}
