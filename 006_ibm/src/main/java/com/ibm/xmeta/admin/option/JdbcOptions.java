/*
 * Declares the database connection options for every interface that extends it: driver, URL, user
 * and password, or instead a dbfile properties set. Each of the four single options names dbfile
 * in xor and a dbfile key in alt, while dbfile names all four in xor. User and password also carry
 * a postProc value and a prompt message, with echo on for the user and off for the password.
 */
package com.ibm.xmeta.admin.option;

import com.ibm.xmeta.admin.Arg;

import java.util.Properties;

public interface JdbcOptions extends Options
{
    @Arg(name = "driver", desc = "JDBC_DRIVER", required = true, alt = "dbfile.driver", xor = "dbfile")
    String getJdbcDriver();

    @Arg(name = "url", desc = "JDBC_URL", required = true, alt = "dbfile.url", xor = "dbfile")
    String getJdbcUrl();

    @Arg(name = "user", desc = "JDBC_USER", required = true, alt = "dbfile.user", xor = "dbfile", 
            postProc = "decrypt",promptMsg="Enter DB user: ", promptEcho=true)
    String getJdbcUser();

    @Arg(name = "password", desc = "JDBC_PWD", required = true, alt = "dbfile.password", xor = "dbfile", 
            postProc = "decrypt",promptMsg="Enter DB password: ", promptEcho=false)
    String getJdbcPassword();

    @Arg(name = "dbfile", desc = "DATABASE_PROPERTIES_FILE", xor = { "driver", "url", "user", "password" }, 
        includeDebugString = false)
    Properties getJdbcProperties();
}
