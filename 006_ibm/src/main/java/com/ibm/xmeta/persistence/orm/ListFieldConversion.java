package com.ibm.xmeta.persistence.orm;

import com.ibm.iis.xmeta.client.exception.ServiceException;

import java.util.ArrayList;
import java.util.List;

public final class ListFieldConversion {

	public interface IValue2String {
		String value2String(Object theValue) throws ServiceException;
	}

	public interface IString2Value {
		Object string2Value(String theString);
	}

	public interface IValueConverter extends IString2Value,
			IValue2String {
	}

	public final static IValueConverter BYTE_ARRAY_CONVERTER = new ByteArrayConverter();

	private static class ByteArrayConverter implements IValueConverter {

		public Object string2Value(String string) {
			int arrayLength = string.length() / 3;
			byte[] ret = new byte[arrayLength];
			int i = 0;
			int pos = 0;
			while (i < arrayLength) {
				char sign = string.charAt(pos);
				String substr = string.substring(pos + 1, pos + 3);
				int num = Integer.parseInt(substr, 16);
				if (sign == '-') {
					num = -num;
				}
				ret[i] = (byte) num;
				++i;
				pos += 3;
			}
			return ret;
		}

		public String value2String(Object obj) {
			if (obj == null) {
				return "[NULL]";
			}
			byte[] val = (byte[]) obj;
			StringBuilder sb = new StringBuilder(val.length * 3);
			for (int i = 0; i < val.length; ++i) {
				int b = val[i];
				if (b >= 0) {
					sb.append('+');
				} else {
					sb.append('-');
					b = -b;
				}
				if (b < 16) {
					sb.append('0');
				}
				sb.append(Integer.toHexString(b));
			}
			return sb.toString();
		}
	}

	private ListFieldConversion() {
	}

	public static Object javaToSql(Object source,
			IValue2String converter) throws ServiceException {
		if (source == null) {
			return null;
		}
        // A String source is passed through unchanged
        if (source instanceof String) {
            return source;
        }
		List<?> theList;
		try {
			theList = (List<?>) source;
		} catch (ClassCastException e) {
			throw new ServiceException("Source object is not a List: "
					+ source.getClass().getName(), e);
		}
		if (theList.isEmpty()) {
			return null;
		}
		String[] convertedStrs = new String[theList.size()];
		int len = 1 + convertedStrs.length; 
		for (int i = 0; i < convertedStrs.length; ++i) {
			Object obj = theList.get(i);
			String s;
			try {
				s = converter.value2String(obj);
			} catch (ClassCastException e) {
				throw new ServiceException("Invalid object type (" + obj
						+ ") for " + converter.getClass().getSimpleName(), e);
			}
			if (s == null) {
				s = "[NULL]";
			}
			len += s.length();
			convertedStrs[i] = s;
		}
		StringBuilder result = new StringBuilder(len)
				.append('\u0001');
		for (String s : convertedStrs) {
			result.append(s).append('\u0001');
		}
		return result.toString();
	}

	/**
	 * Converts a source string into a list of objects whose elements are
	 * delimited by the separator character, which is also the first character
	 * of the string.
	 * 
	 * Empty lists stored as #EMPTY# are not restored here; null is returned.
	 * 
	 * @param source string in SQL format to be converted
	 * 
	 * @param converter object used to convert each string element into an object
	 *                       
	 * @return List of converted objects
	 */
	public static Object sqlToJava(Object source, IString2Value converter) throws ServiceException {
		if (source == null) {
			return null;
		}
		if (!(source instanceof String)) {
			throw new ServiceException("Source Object is not a String: "
					+ source.getClass().getName());
		}
        if ("#NULL#".equals(source)) {
            return null;
        } else if ("#EMPTY#".equals(source)) {
            return null;
        }
		List<Object> values = new ArrayList<Object>();
		String input = source.toString();
		// Since sequence starts with separatorCharacter we remove that character first
		input = input.substring(1, input.length());
		int pos = input.indexOf('\u0001');
		while (pos >= 0) {
			if (pos == 0) {
				values.add("");
			} else {
				String stringValue = input.substring(0, pos);
				Object value = "[NULL]".equals(stringValue) ? null : converter.string2Value(stringValue); 
				values.add(value);
			}
			// Reset input
			if (pos + 1 > input.length())
				break;
			input = input.substring(pos + 1, input.length());
			pos = input.indexOf('\u0001');
		}
		return values;
	}

}
