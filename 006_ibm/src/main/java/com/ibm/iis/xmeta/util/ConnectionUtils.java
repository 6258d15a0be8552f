/*
 * Turns a properties source (a classpath resource, a file or a string) into connection details.
 * Loaded properties pass through convert. It builds a direct JDBC description when a non-empty
 * driver key is present, and otherwise a managed data source description when a non-empty
 * datasource key is present. Stored credentials are decrypted when an encryptor is configured.
 * Failures surface as IOException, except in createProperties, which raises
 * InvalidParameterException.
 */
package com.ibm.iis.xmeta.util;

import com.ibm.iis.xmeta.client.IConnectionInfo;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.xmeta.client2.ConnectionInitializer;
import com.ibm.xmeta.util.CommonConfiguration;
import com.ibm.xmeta.util.encryption.IEncryptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ConnectionUtils {

	private static final Logger logger_ = Logger.getLogger(ConnectionUtils.class.getName());
	
	/**
	 * The default properties file to read JDBC properties.
	 */
	public static final String DEFAULT_DB_PROPERTIES = "database.properties"; //$NON-NLS-1$

	public static IConnectionInfo getDefaultDBProperties() throws IOException {
		return getDBProperties(DEFAULT_DB_PROPERTIES);
	}

	public static IConnectionInfo getDBProperties(String resourceName) throws IOException {
		// The name is resolved through the calling thread's context class loader, so the result
		// depends on that thread's loader. A missing resource gives null, which is turned into an
		// IOException.
		InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(resourceName);
		if (in == null) {
			throw new IOException(resourceName+" not found on classpath"); //$NON-NLS-1$
		}
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("loading from resource "+resourceName); //$NON-NLS-1$
		}
		Properties props = loadFromStream(in, resourceName);
		IConnectionInfo ci = convert(props);
		return ci;
	}

	public static IConnectionInfo getDBPropertiesFromFile(File f) throws IOException {
		if (f == null) {
			throw new IOException("Invalid file: null"); //$NON-NLS-1$
		}
		String path = f.getAbsolutePath();
		// Checking existence first gives a FileNotFoundException with the absolute path.
		// loadFromStream then closes the opened stream.
		if (!f.exists()) {
			throw new FileNotFoundException("File not found: "+path); //$NON-NLS-1$
		}
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("loading from "+path); //$NON-NLS-1$
		}
		FileInputStream fis = new FileInputStream(f);
		Properties props = loadFromStream(fis, path);
		IConnectionInfo ci = convert(props);
		return ci;
	}

	/**
	 * The stream is closed whether loading succeeds or fails. Close errors are swallowed so they
	 * cannot mask a load error.
	 */
	private static Properties loadFromStream(InputStream in, String resName) throws IOException {
		Properties props = new Properties();
		try {
			props.load(in);
		} catch (Exception e) {
			String msg = "Error loading "+resName;
			logger_.log(Level.SEVERE, msg, e);
			throw new IOException(msg+", caused by: "+e.getMessage()); //$NON-NLS-1$
		} finally {
			try {
				in.close();
			} catch (IOException ignore) {
			}
		}
		return props;
	}

	private static String getNonNullProperty(Properties props, String key) throws IOException {
		String value = props.getProperty(key);
		if (value == null) {
			throw new IOException("Property not found: "+key); //$NON-NLS-1$
		}
		return value;
	}

	private static IConnectionInfo newPojoProperties(Properties dbProps) throws IOException {
		// All four keys are required, and a missing one throws an IOException naming it. An empty
		// value is still accepted.
		String jdbcDriver = getNonNullProperty(dbProps, "driver"); //$NON-NLS-1$
		String jdbcUrl = getNonNullProperty(dbProps, "url"); //$NON-NLS-1$
		String username = getNonNullProperty(dbProps, "user"); //$NON-NLS-1$
		String userPwd = getNonNullProperty(dbProps, "password"); //$NON-NLS-1$
		IEncryptor enc = CommonConfiguration.getEncryptor();
		if (enc != null) {
			if (username != null) {
				username = enc.decrypt(username);
			}
			if (userPwd != null) {
				userPwd = enc.decrypt(userPwd);
			}
		}
		return new IConnectionInfo.JDBC(username, userPwd, jdbcDriver, jdbcUrl);
	}
	
	private static IConnectionInfo newManagedProperties(Properties dbProps) throws IOException {
		String dataSource = getNonNullProperty(dbProps, "datasource"); //$NON-NLS-1$
		// Only datasource is required here. A missing user or password is passed on as null.
		String user = dbProps.getProperty("user"); //$NON-NLS-1$
		String pwd = dbProps.getProperty("password"); //$NON-NLS-1$
		if (user != null || pwd != null) {
			IEncryptor enc = CommonConfiguration.getEncryptor();
			if (enc != null) {
				if (user != null) {
					user = enc.decrypt(user);
				}
				if (pwd != null) {
					pwd = enc.decrypt(pwd);
				}
			}
		}
		// If no server environment is detected, the conversion fails instead of returning a data
		// source without one.
		IConnectionInfo.Environment env = ConnectionInitializer
				.getIsfServerEnvironment();
		if (env == null) {
			throw new IOException("Error detecting server environment"); //$NON-NLS-1$
		}
		IConnectionInfo.Datasource ds = new IConnectionInfo.Datasource(
				dataSource, user, pwd);
		ds.setEnvironment(env);
		return ds;
	}

	public static IConnectionInfo convert(Properties props) throws IOException {
		String value = props.getProperty("driver"); //$NON-NLS-1$
		// The driver key takes priority, so input with both a driver and a datasource becomes a
		// JDBC description. An empty value such as "driver=" counts as absent and falls through to
		// the datasource check.
		if (value != null && value.length() > 0) {
			return newPojoProperties(props);
		} else if (isManagedProperties(props)) {
			return newManagedProperties(props);
		} else {
			throw new IOException("Unsupported connection properties: "+props);
		}
	}

	public static boolean isManagedProperties(Properties props) {
		String value = props.getProperty("datasource"); //$NON-NLS-1$
		return value != null && value.length() > 0;
	}

	
	/**
	 * Parses text in properties-file syntax; for example "driver=x\nurl=y" yields two keys.
	 * Malformed input, such as a bad unicode escape, ends in the InvalidParameterException below.
	 */
	public static Properties createProperties(String propsString) throws InvalidParameterException {
		Properties props = new Properties();
		try {
			props.load(new StringReader(propsString));
			return props;
		} catch (IOException ioe) {
		} catch (IllegalArgumentException iae) {
		}
		throw new InvalidParameterException("Unsupported connection properties: "+propsString);
	}
}
