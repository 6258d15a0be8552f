/*
 * Reads typed settings from an IConfiguration, falling back to a default when a read fails. Each
 * getValue overload picks the reader from the type of its default: int, boolean, string
 * collection, string, double parsed from the string entry, or an enum constant looked up by name.
 * On any exception it logs two warnings and returns the default, so callers never see a
 * configuration failure. isSet reports only whether a string read succeeds. The class holds no
 * state besides its logger.
 */
package com.ibm.xmeta.diagnostic.util;

import com.ibm.xmeta.util.config.IConfiguration;

import java.util.Arrays;
import java.util.Collection;
import java.util.logging.Logger;

public class AbstractDiagnosticConfiguration {

	private static final Logger logger_ = Logger
			.getLogger(AbstractDiagnosticConfiguration.class.getName());

	/**
	 * Any exception from getEntryAsInteger, such as a missing entry or a non-integer value, gives
	 * defaultValue; for example a failed read of a property with default 30 returns 30.
	 */
	protected int getValue(IConfiguration config, String property,
			int defaultValue) {		
		try {
			return config.getEntryAsInteger(property);
		} catch (Exception e) {
			logger_.warning("Could not retrieve value for parameter "
					+ property + ": " + e);
			logger_.warning("Reverting to default value of " + defaultValue
					+ ".");
			return defaultValue;
		}
	}

	/**
	 * True only when getEntryAsString returns without throwing; the returned value is not
	 * examined.
	 */
	protected boolean isSet(IConfiguration config, String property) {
		try {
			config.getEntryAsString(property);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	protected boolean getValue(IConfiguration config, String property,
			boolean defaultValue) {
		try {
			return config.getEntryAsBoolean(property);
		} catch (Exception e) {
			logger_.warning("Could not retrieve value for parameter "
					+ property + ": " + e);
			logger_.warning("Reverting to default value of " + defaultValue
					+ ".");
			return defaultValue;
		}
	}
	
	/**
	 * The fallback wraps the default array with Arrays.asList, so the returned list is fixed-size
	 * and writes through to the caller's array.
	 */
	protected Collection<String> getValue(IConfiguration config, String property,
			String[] defaultValue) {
		try {
			return config.getEntryAsStringCollection(property);
		} catch (Exception e) {
			logger_.warning("Could not retrieve value for parameter "
					+ property + ": " + e);
			logger_.warning("Reverting to default value of " + Arrays.toString(defaultValue)
					+ ".");
			return Arrays.asList(defaultValue);
		}
	}

	protected String getValue(IConfiguration config, String property,
			String defaultValue) {
		try {
			return config.getEntryAsString(property);
		} catch (Exception e) {
			logger_.warning("Could not retrieve value for parameter "
					+ property + ": " + e);
			logger_.warning("Reverting to default value of " + defaultValue
					+ ".");
			return defaultValue;
		}
	}

	protected double getValue(IConfiguration config, String property,
			double defaultValue) {
		try {
			// The entry is read as a string and parsed here so that a parse failure gets its own
			// warning quoting the raw text; for example "abc" logs the conversion warning and
			// returns the default.
			String value = config.getEntryAsString(property);
			try {
				return Double.parseDouble(value);
			} catch (NumberFormatException e) {
				logger_.warning("Could not convert \"" + value
						+ "\", the value for parameter " + property
						+ ", to a floating point number: " + e);
				logger_.warning("Reverting to default value of " + defaultValue
						+ ".");
				return defaultValue;
			}
		} catch (Exception e) {
			logger_.warning("Could not retrieve value for parameter "
					+ property + ": " + e);
			logger_.warning("Reverting to default value of " + defaultValue
					+ ".");
			return defaultValue;
		}
	}

	/**
	 * Enum.valueOf matches names case-sensitively, so a configured "low" does not match a constant
	 * LOW and falls back to the default.
	 */
	@SuppressWarnings("unchecked")
	protected Enum getValue(IConfiguration config, String property,
			Enum defaultValue) {
		try {
			String value = config.getEntryAsString(property);
			// The enum type comes from the default's declaring enum class, and the name must match a
			// constant exactly. A null default throws here, is caught, and the method returns
			// null.
			Class enumClass = defaultValue.getDeclaringClass();
			return Enum.valueOf(enumClass, value);
		} catch (Exception e) {
			logger_.warning("Could not retrieve value for parameter "
					+ property + ": " + e);
			logger_.warning("Reverting to default value of " + defaultValue
					+ ".");
			return defaultValue;
		}
	}
}
