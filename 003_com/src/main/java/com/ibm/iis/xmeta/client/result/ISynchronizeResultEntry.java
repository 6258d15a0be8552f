package com.ibm.iis.xmeta.client.result;

/**
 * Interface defining methods to access results of the synchronise operations. Defines results for each object that was synchronized on server.
 */
public interface ISynchronizeResultEntry {

  /**
   * @return true if the object with given rid is up to date.
   */
  boolean isObjectUpToDate();

  /**
   * @return true if the object with given rid exists on server.
   */
  boolean isObjectExists();

  /**
   * @return rid of the object.
   */
  String getRid();

}
