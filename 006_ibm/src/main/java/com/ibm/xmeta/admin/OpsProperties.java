/*
 * Administers raw settings in the registry database: setting one key from a value or a file's
 * text, printing one key, loading a properties file into settings, and dumping the settings under
 * a key prefix into a local properties file. Each operation checks its arguments and reads any
 * input file before it gets a connection and schema from AdminUtils, and closes the connection in
 * a finally block. Properties files are read and written as UTF-8. Progress and results go to
 * standard output.
 */
package com.ibm.xmeta.admin;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.util.Settings;
import com.ibm.iis.xmeta.util.FileUtils;
import com.ibm.xmeta.admin.option.TableSchemaOptions;
import com.ibm.xmeta.admin.option.ValueFileSchemaOptions;
import com.ibm.xmeta.deploy.OperationContext;
import com.ibm.xmeta.pm.orm.impl.db.DbOperations;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Operations for properties in the database
 */
public class OpsProperties
{
	private final static Logger logger_ = Logger.getLogger(OpsProperties.class.getName());

	/**
	 * @param options
	 * @throws InvalidUsageException
	 * @throws SQLException
	 * @throws ServiceException
	 */
	protected static void setProperty(ValueFileSchemaOptions options)
			throws InvalidUsageException, SQLException, ServiceException
	{
		// Exactly one of a literal value or a file name must be given; these two checks reject
		// neither and both.
		if (options.getFileName() == null && options.getValue() == null)
		{
			throw new InvalidParameterException("Property value not specified");
		}

		if (options.getFileName() != null && options.getValue() != null)
		{
			throw new InvalidParameterException(
					"Both file and value parameters should not be specified");
		}

		String value	= options.getValue();
		// A null value here means the file option was given, so the setting's value is the file's
		// whole text.
		if (value == null)
		{
			File f	= new File(options.getFileName());
			if (!f.exists())
				throw new InvalidParameterException("File not found: " + f.getAbsolutePath());

			try
			{
				value	= FileUtils.readText(f);
			}
			catch (UnsupportedEncodingException e)
			{
				String msg	= "Invalid file encoding: " + f.getAbsolutePath();
				logger_.log(Level.INFO, msg, e);
				// An unsupported encoding is logged with its cause and then reported as a
				// parameter error naming the file.
				throw new InvalidParameterException(msg);
			}
		}

		List<String> generalOptions		= options.getGeneralOptions();
		String key = generalOptions.get(0);

		// The connection is opened only after the value has been resolved, so file errors never
		// leave a connection open.
		AdminUtils.ConnectionAndSchema cs = AdminUtils.getConnectionAndRegistrySchema(options);
		try
		{
			System.out.println("Saving " + key);
			OperationContext context	= new OperationContext(cs.getConnection());
			DbOperations.saveSetting(cs.getConnection(), cs.getSchema(), key, value, context);
		}
		finally
		{
			JdbcUtils.close(cs.getConnection());
		}
		System.out.println("Save completed");
	}

	/**
	 * @param options
	 * @throws InvalidUsageException
	 * @throws SQLException
	 * @throws ServiceException
	 */
	protected static void getProperty(TableSchemaOptions options)
			throws InvalidUsageException, SQLException, ServiceException
	{

		List<String> generalOptions		= options.getGeneralOptions();
		String key = generalOptions.get(0);

		String s ;
		AdminUtils.ConnectionAndSchema cs = AdminUtils.getConnectionAndRegistrySchema(options);
		try
		{
			s = DbOperations.getSetting(cs.getConnection(), cs.getSchema(), key, null, false);
		}
		finally
		{
			JdbcUtils.close(cs.getConnection());
		}
		// The value is printed after the connection has been closed.
		System.out.println(key + " = " + s);
	}

	/**
	 * @param options
	 * @throws InvalidUsageException
	 * @throws ServiceException
	 * @throws SQLException
	 */
	protected static void loadProperties(TableSchemaOptions options)
			throws InvalidUsageException, ServiceException, SQLException
	{
		List<String> generalOptions		= options.getGeneralOptions();
		String filename = generalOptions.get(0);

		File f	= new File(filename);
		if (!f.exists())
			throw new InvalidParameterException("File not found: " + f.getAbsolutePath());

		System.out.println("Loading " + f + "...");
		Properties props	= new Properties();
		FileInputStream is	= null;
		try
		{
			is	= new FileInputStream(f);
			// The explicit UTF-8 reader overrides the ISO 8859-1 encoding that Properties.load
			// uses for a raw input stream.
			props.load(new InputStreamReader(is, "UTF-8"));
		}
		catch (IOException e)
		{
			String msg = "Error reading " + f.getAbsolutePath();
			logger_.log(Level.INFO, msg, e);
			// Any read failure, including malformed escapes, is turned into a parameter error
			// naming the file.
			throw new InvalidParameterException(msg);
		}
		finally
		{
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (IOException ignore)
				{}
			}
		}

		// An empty file returns before any database connection is opened.
		if (props.size() == 0)
		{
			System.out.println("No properties found");
			return;
		}
		if (props.size() == 1)
		{
			System.out.println("Saving 1 property...");
		}
		else
		{
			System.out.println("Saving " + props.size() + " properties...");
		}

		Settings s = new Settings();
		for (Map.Entry<Object, Object> entry : props.entrySet())
		{
			// Properties.load stores only String keys and values, so these casts hold for a file
			// that was loaded.
			String key		= (String) entry.getKey();
			String value	= (String) entry.getValue();

			logger_.fine("Saving " + key);
			s.set(key, value);
		}

		AdminUtils.ConnectionAndSchema cs = AdminUtils.getConnectionAndRegistrySchema(options);
		try
		{
			OperationContext context = new OperationContext(cs.getConnection());
			// All properties go to the database in a single saveSettings call rather than one call
			// per key.
			DbOperations.saveSettings(cs.getConnection(), cs.getSchema(), s, context);
		}
		finally
		{
			JdbcUtils.close(cs.getConnection());
		}
		System.out.println("Load completed");
	}

	/**
	 * @param options
	 * @throws InvalidUsageException
	 * @throws SQLException
	 * @throws IOException
	 */
	protected static void dumpProperties(TableSchemaOptions options)
			throws InvalidUsageException, SQLException, IOException
	{
		List<String> generalOptions		= options.getGeneralOptions();
		// The group is passed to getSettings as the key prefix, and it also names the output file.
		String group	= generalOptions.get(0);
		Settings props	= null;

		AdminUtils.ConnectionAndSchema cs = AdminUtils.getConnectionAndRegistrySchema(options);

		try
		{
			props	= DbOperations.getSettings(cs.getConnection(), cs.getSchema(), group);
		}
		finally
		{
			JdbcUtils.close(cs.getConnection());
		}

		// Both a null result and an empty one count as nothing found, and no file is written.
		if (props == null || props.getNumEntries() == 0)
		{
			System.out.println("No properties found for " + group);
			return;
		}

		Properties p	= new Properties();
		for (Map.Entry<String, String> entry : props.entries())
		{
			p.setProperty(entry.getKey(), entry.getValue());
		}

		// The file is written to the current working directory: group "a.b" gives
		// "a.b.properties", and an existing file is overwritten.
		File file	= new File(group + ".properties");
		System.out.println("Writing " + p.size() + " to " + file);
		Writer w	= new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try
		{
			// Even with a null comment, Properties.store writes a timestamp comment line before
			// the entries.
			p.store(w, null);
		}
		finally
		{
			w.close();
		}
		System.out.println("Output completed");
	}
}
