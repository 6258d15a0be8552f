package com.ibm.iis.xmeta.client;

import com.ibm.iis.xmeta.util.XMetaUtils;

/**
 * Represents information and options required 
 * to open a connection to a repository.
 * The interface does not contain any methods but serves
 * as a holder for connection information.
 * <p/>
 * The supported implementations are:
 * <ul>
 * <li> {@link JDBC} 
 * <li> {@link Datasource}
 * </ul>
 * 
 */
public interface IConnectionInfo {

  /**
   * Describes the type of environment that the client is deployed on .
   * <p/>
   * Only {@link Datasource} has environment associated with it.
   * @see Datasource#getEnvironment()
   */
  public static enum Environment {
    /** Cannot be determined */
    UNKNOWN("unknown"),
    /** Client is a plain Java program */
    POJO("pojo"),
    /** Client runs in WebSphere Application Server */
    WEBSPHERE("websphere"),
    /** Client runs in WebSphere Liberty Profile */
    WEBSPHERE_LIBERTY("websphere-liberty"),
    /** Client runs in WebLogic Application Server */
    WEBLOGIC("weblogic"),
    /** Client runs in Apache Tomcat web server */
    TOMCAT("tomcat"),
    /** Client runs in clients for an application server or web server not know to the client */
    CUSTOM("custom"); 
    
    /** Label for the environment */
    private String label_;
    
    /**
     * Constructor
     * @param label environment label
     */
    private Environment(String label) {
      // Each constant keeps the lower-case label it was declared with, e.g. WEBSPHERE_LIBERTY
      // returns "websphere-liberty" from getLabel.
      label_ = label;
    }
    
    /**
     * Returns environment label
     * @return environment label
     */
    public String getLabel() {
      return label_;
    }
  }
  
  /**
   * Indicates that a JDBC connection with a user
   * and password should be used to connect to a repository.
   */
  public static class JDBC implements IConnectionInfo {
	  
    /** JDBC resources */
    private String user_;
    private String pwd_;
    private String driver_;
    private String url_;
    
    /**
     * Constructor
     * @param user
     * @param pwd
     * @param driver
     * @param url
     */
    public JDBC(String user, String pwd, String driver, String url) {
      user_ = user;
      pwd_ = pwd;
      driver_ = driver;
      url_ = url;
    }

    /**
     * Returns user
     * @return user
     */
    public String getUser() {
      return user_;
    }

    /**
     * Returns password
     * @return password
     */
    public String getPassword() {
      return pwd_;
    }

    /**
     * Returns driver 
     * @return driver
     */
    public String getDriver() {
      return driver_;
    }

    /**
     * Returns URL
     * @return URL
     */
    public String getUrl() {
      return url_;
    }

    /** @inheritDoc */
    public String toString() {
      StringBuilder sb = new StringBuilder(url_);
      sb.append("(driver=").append(driver_);
      sb.append(",user=").append(user_);
      // Only the length of the password is written after "pwd", never its text: a six-character
      // password prints as ",pwd6" and a null one as ",pwd0".
      sb.append(",pwd").append(pwd_ == null ? 0 : pwd_.length());
      sb.append(')');
      return sb.toString();
    }
    
    /** @inheritDoc */
    public boolean equals(Object o) {
      if (o instanceof JDBC) {
        JDBC other = (JDBC) o;
        // All four fields, the password included, must match for two JDBC infos to be equal.
        return XMetaUtils.isEquals(url_, other.url_) &&
          XMetaUtils.isEquals(driver_, other.driver_) &&
          XMetaUtils.isEquals(user_, other.user_) &&
          XMetaUtils.isEquals(pwd_, other.pwd_);
      }
      return false;
    }

    /** @inheritDoc */
    public int hashCode() {
      // Only driver and URL feed the hash. Both are compared by equals, so equal infos always hash
      // alike. Infos that differ only in user or password share a hash. A null driver counts as 0
      // and a null URL adds nothing.
      int hc = driver_ == null ? 0 : driver_.hashCode() * 37;
      if (url_ != null) {
        hc += url_.hashCode();
      }
      return hc;
    }
  }
  
  /**
   * Indicates that a datasource named in a server's JNDI registry
   * should be used to connect to a repository. If the optional user name and password are provided, 
   * they will be used to authenticate on the server. 
   */
  public static class Datasource implements IConnectionInfo {
    /** Repository datasource name*/
    private String dataSourceName_;
    /** Datasource user name */
    private String userName_;
    /** Datasource user password */
    private String userPwd_;
    /** Environment for client */
    private Environment env_ = Environment.UNKNOWN;
    /**
     * Constructor
     * @param name datasource
     */  
    public Datasource(String name) {
      this(name, null, null, null);      
    }
    
    /**
     * Constructor
     * @param name datasource
     * @param env {@link Environment} for client 
     */
    public Datasource(String name, Environment env) {
      this(name, null, null, env);      
    }

    /**
     * Constructor
     * @param name datasource
     * @param user user name
     * @param pwd user password
     */
    public Datasource(String name, String user, String pwd) {
      this(name, user, pwd, null);
    }

    /**
     * Constructor
     * @param name datasource
     * @param user user name
     * @param pwd user password
     * @param env {@link Environment} for client 
     */
    public Datasource(String name, String user, String pwd, Environment env) {
      dataSourceName_ = name;
      userName_ = user;
      userPwd_ = pwd;
      // A null environment keeps the UNKNOWN default, so every shorter constructor that passes
      // null leaves the environment UNKNOWN.
      if (env != null) {
        env_ = env;
      }
    }

    /**
     * Returns user name
     * @return user name
     */
    public String getUser() {
      return userName_;
    }

    /**
     * Returns password
     * @return password
     */
    public String getPassword() {
      return userPwd_;
    }

    /**
     * Returns name of datasource
     * @return datasource name
     */
    public String getDataSourceName() {
      return dataSourceName_;
    }

    /**
     * Returns {@link Environment} for client 
     * @return environment
     */
    public Environment getEnvironment() {
      return env_;
    }

    /** 
     * Sets {@link Environment} for client 
     * @param env environment
     */
    public void setEnvironment(Environment env) {
      env_ = env;
    }

    /** @inheritDoc */
    public String toString() {
      StringBuilder sb = new StringBuilder(dataSourceName_);
      sb.append('(').append(env_);
      // Credentials appear only when a user name is set, and the password again only as its
      // length, e.g. "ds(POJO,user=u,pwd5)".
      if (userName_ != null) {
        sb.append(",user=").append(userName_);
        sb.append(",pwd").append(userPwd_ == null ? 0 : userPwd_.length());
      }
      sb.append(')');
      return sb.toString();
    }
    
    /** @inheritDoc */
    public boolean equals(Object o) {
      // The environment is part of equality, so the same datasource and credentials under two
      // environments are not equal.
      if (o instanceof Datasource) {
        Datasource other = (Datasource) o;
        return XMetaUtils.isEquals(dataSourceName_, other.dataSourceName_) &&
          XMetaUtils.isEquals(userName_, other.userName_) &&
          XMetaUtils.isEquals(userPwd_, other.userPwd_) &&
          env_ == other.env_;
      }
      return false;
    }

    /** @inheritDoc */
    public int hashCode() {
      // The hash uses only the datasource name, which equals always compares, so it stays
      // consistent with equality.
      return dataSourceName_ == null ? 0 : dataSourceName_.hashCode();
    }
  }    
}
