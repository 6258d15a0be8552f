/*
 * Parses an admin action's argument tokens into a dynamic proxy that implements an Options
 * interface. parse reads the interface's @Arg-annotated methods and registers each with an
 * ArgsProxy through addArgDef. It then feeds the tokens to parseArgs, which may recurse once into
 * an argument file, and runs checkRequiredArgs before it builds the proxy. Calls on the proxy
 * reach invoke, which resolves each value through getArgValue in this order: the stored value, an
 * alternate lookup, an interactive prompt, then optional decryption. getOptions wraps parse and
 * enforces the action's limits on the number of general (positional) arguments.
 */
package com.ibm.xmeta.admin;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.admin.option.Options;
import com.ibm.xmeta.util.CommonConfiguration;
import com.ibm.xmeta.util.IISCmdUtil;
import com.ibm.xmeta.util.collection.DelimitedListUtils;
import com.ibm.xmeta.util.encryption.IEncryptor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utilities for parsing command line arguments into typed option interfaces.
 *
 */
public final class ArgsUtil {

	private static final Logger logger_ = Logger.getLogger(ArgsUtil.class.getName());

	/**
	 * Name of the flag whose value is a file of further arguments; parseArgs handles it itself, so
	 * it is never registered in the handler.
	 */
	public static final String ARG_FILE = "argfile";

	/**
	 * Chosen in addArgDef from the annotated method's return type; it decides how addArg stores a
	 * value and which annotation settings are allowed.
	 */
	enum ArgType { STRING, STRING_ARRAY, STRING_LIST, BOOLEAN, PROPERTIES }
	/**
	 * DECRYPT makes getArgValue pass the string result through the configured encryptor on every
	 * read, and makes toString mask the value.
	 */
	enum PostProc { NONE, DECRYPT }

	/**
	 * One argument's annotation settings plus its parsed value; value_ stays null until the
	 * argument is given, prompted for or set as a flag.
	 */
	static class ArgInfo {
		String name_;
		/** mutually exclusive arguments */
		String[] xor_;
		/** indirect alt lookup */
		String alt_;
		boolean required_;
		String promptMsg_;
		boolean promptEcho_;
		boolean includeDbgStr_;
		ArgType type_;
		PostProc post_;
		/**
		 * Holds Boolean.TRUE for a set flag, a String, the String[] lines of a file, an
		 * accumulated List<String>, or the loaded Properties, according to type_.
		 */
		Object value_;
	}

	/**
	 * Serves both as the registry of argument definitions and as the proxy's handler; args_ gives
	 * lookup by name, argsList_ keeps registration order for the required checks and toString, and
	 * general_ collects positional tokens.
	 */
	static class ArgsProxy implements InvocationHandler {

		private String optionsTypeName_;
		private Map<String, ArgInfo> args_ = new HashMap<String, ArgInfo>();
		private List<ArgInfo> argsList_ = new ArrayList<ArgInfo>();
		private List<String> general_ = new ArrayList<String>();

		public ArgsProxy(String typeName) {
			optionsTypeName_ = typeName;
		}
		public String getOptionsTypeName() {
			return optionsTypeName_;
		}
		/**
		 * Also used for names taken from xor and alt settings, so a misspelled reference fails as
		 * "not recognized" only when it is looked up.
		 */
		private ArgInfo getArgInfo(String argName) throws InvalidUsageException {
			ArgInfo info = args_.get(argName);
			if (info == null) {
				throw new InvalidParameterException("Argument '" + argName + "' not recognized");
			}
			return info;
		}
		/**
		 * Resolution order is stored value, then alt lookup, then prompt, then decryption; only
		 * the prompt reply is written back, so an alt lookup repeats on every call.
		 */
		private Object getArgValue(String argName) throws InvalidUsageException {
			ArgInfo info = getArgInfo(argName);
			Object result = info.value_;
			// Booleans return before the other steps, so an unset flag reads as false and never as
			// null.
			if (info.type_ == ArgType.BOOLEAN) return (Boolean.TRUE.equals(result));
			// An alt of the form "conn.user" looks up argument "conn" and reads key "user" from
			// its Map value, such as a Properties argument; an alt without a dot copies the other
			// argument's stored value. Either way the other argument's own alt, prompt and
			// decryption are not applied.
			if (result == null && info.alt_ != null) {
				String altArg = info.alt_;
				int idx = altArg.indexOf('.');
				if (idx != -1) {
					ArgInfo altInfo = getArgInfo(altArg.substring(0, idx));
					if (altInfo.value_ != null) {
						if (! (altInfo.value_ instanceof Map<?,?>)) {
							throw new InvalidParameterException("Invalid argument lookup of '" +
						altArg + "' on " + altInfo.value_);
						}
						String prop = altArg.substring(idx + 1);
						result = ((Map<String, String>) altInfo.value_).get(prop);
					}
				} else {
					ArgInfo altInfo = getArgInfo(altArg);
					result = altInfo.value_;
				}
			}
			// If the alt target is also unset, the result is still null here and the user is
			// prompted; the reply is stored so later reads do not prompt again.
			if (result == null && info.promptMsg_ != null) {
				result = IISCmdUtil.cmdPrompt(info.promptMsg_, info.promptEcho_);
				info.value_ = result;
			}
			// value_ keeps the undecrypted form, so decryption runs again on each read.
			if (info.post_ == PostProc.DECRYPT && result != null) {
				if (! (result instanceof String)) {
					throw new RuntimeException("Internal error: post proc on non-string '" +
							result + "'");
				}
				IEncryptor enc = CommonConfiguration.getEncryptor();
				result = enc.decrypt((String)result);
			}
			return result;
		}
		@Override
		public Object invoke(Object proxy, Method method, Object[] args)
				throws Throwable {
			String methodName = method.getName();
			if (methodName.equals("getGeneralOptions")) {
				// Unmodifiable view over the handler's live list.
				return Collections.unmodifiableList(general_);
			} else if (methodName.equals("toString")) {
				return toString();
			}
			Arg ann = method.getAnnotation(Arg.class);
			if (ann == null) {
				throw new InvalidParameterException("Method '" + method + "' does not correspond " +
						"to valid argument");
			}
			return getArgValue(ann.name());
		}

		/**
		 * Turns empty annotation strings and arrays into null so later code only tests for null.
		 * Definition errors raise RuntimeException, while an unsupported return type raises
		 * InvalidParameterException.
		 */
		public void addArgDef(Arg annotation, Class<?> type) throws InvalidUsageException {
			String annotationName = annotation.name();
			ArgInfo i = new ArgInfo();
			i.name_ = annotationName;
			i.required_ = annotation.required();
			i.promptMsg_ = annotation.promptMsg();
			if (i.promptMsg_ != null && i.promptMsg_.length() == 0) {
				i.promptMsg_ = null;
			}
			i.promptEcho_ = annotation.promptEcho();
			i.includeDbgStr_ = annotation.includeDebugString();
			i.xor_ = annotation.xor();
			if (i.xor_ != null && i.xor_.length == 0) {
				i.xor_ = null;
			}
			i.alt_ = annotation.alt();
			if (i.alt_ != null && i.alt_.length() == 0) {
				i.alt_ = null;
			}
			String postProc = annotation.postProc();
			if (postProc == null || postProc.length() == 0) {
				i.post_ = PostProc.NONE;
			} else if ("decrypt".equals(postProc)) {
				i.post_ = PostProc.DECRYPT;
			} else {
				throw new RuntimeException("Internal error: unrecognized post proc " + postProc +
						" for " + annotationName);
			}
			// Alt lookup is accepted only for STRING arguments; every other type rejects it.
			if (type == String.class) {
				i.type_ = ArgType.STRING;
			} else if (type == String[].class) {
				if (i.alt_ != null) {
					throw new RuntimeException("Internal error: strings file argument " +
							annotationName + " not allowed indirect lookup '" + i.alt_ + "'");
				}
				i.type_ = ArgType.STRING_ARRAY;
			} else if (type == List.class) {
				if (i.alt_ != null) {
					throw new RuntimeException("Internal error: string list argument " +
							annotationName + " not allowed indirect lookup '" + i.alt_ + "'");
				}
				i.type_ = ArgType.STRING_LIST;
			} else if (type == Boolean.TYPE) {
				if (i.required_) {
					throw new RuntimeException("Internal error: boolean argument " +
							annotationName + " defined as required");
				}
				if (i.alt_ != null) {
					throw new RuntimeException("Internal error: boolean argument " +
							annotationName + " not allowed indirect lookup '" + i.alt_ + "'");
				}
				if (i.post_ != PostProc.NONE) {
					throw new RuntimeException("Internal error: boolean argument " +
							annotationName + " not allowed post proc '" + i.post_ + "'");
				}
				i.type_ = ArgType.BOOLEAN;
			} else if (type == Properties.class) {
				if (i.alt_ != null) {
					throw new RuntimeException("Internal error: properties file argument " +
							annotationName + " not allowed indirect lookup '" + i.alt_ + "'");
				}
				i.type_ = ArgType.PROPERTIES;
			} else {
				throw new InvalidParameterException("Unsupported argument type " + type);
			}
			// put returns the earlier definition, which detects two methods sharing one argument
			// name.
			ArgInfo prev = args_.put(annotationName, i);
			if (prev != null) {
				throw new RuntimeException("Internal error: duplicate argument " +
						annotationName + " defined");
			}
			argsList_.add(i);
		}

		/**
		 * Tells parseArgs whether a dash token takes the next token as its value; an unknown name
		 * throws here.
		 */
		public boolean isBooleanArg(String name) throws InvalidUsageException {
			ArgInfo info = args_.get(name);
			if (info == null) {
				throw new InvalidParameterException("Argument '" + name + "' not recognized");
			}
			return info.type_ == ArgType.BOOLEAN;
		}

		public void setArg(String name) throws InvalidUsageException {
			ArgInfo info = args_.get(name);
			if (info == null) {
				throw new InvalidParameterException("Argument '" + name + "' not recognized");
			}
			if (info.type_ != ArgType.BOOLEAN) {
				throw new RuntimeException("Internal error: argument " + name + " not a boolean type");
			}
			info.value_ = Boolean.TRUE;
		}

		/**
		 * A null name marks a positional token. The xor check looks only at stored values, so with
		 * b listing a as exclusive, "-a x -b y" fails when b is added, while "-b y -a x" passes
		 * unless a also lists b.
		 */
		public void addArg(String name, String value) throws InvalidUsageException {
			if (name == null) {
				general_.add(value);
			} else {
				ArgInfo info = args_.get(name);
				if (info == null) {
					throw new InvalidParameterException("Argument '" + name + "' not recognized");
				}
				String[] xorArgs = info.xor_;
				if (xorArgs != null) {
					for (String xorArg : xorArgs) {
						ArgInfo xorInfo = getArgInfo(xorArg);
						if (xorInfo.value_ != null) {
							throw new InvalidParameterException("Argument '" + name +
									"' cannot be used with '" + xorArg + "'");
						}
					}
				}
				switch (info.type_) {
				case BOOLEAN:
					throw new RuntimeException("Internal error: unexpected boolean value " + value);
				case PROPERTIES:
					if (info.value_ != null) {
						throw new InvalidParameterException("Duplicate argument '" + name + "'");
					}
					info.value_ = AdminUtils.loadProperties(value);
					break;
				case STRING:
					if (info.value_ != null) {
						throw new InvalidParameterException("Duplicate argument '" + name + "'");
					}
					info.value_ = value;
					break;
				case STRING_ARRAY:
					if (info.value_ != null) {
						throw new InvalidParameterException("Duplicate argument '" + name + "'");
					}
					info.value_ = AdminUtils.loadStringsFromFile(value);
					break;
				case STRING_LIST:
					// Repeats accumulate only here, so "-f a -f b" gives [a, b]; every other type
					// rejects a second value.
					if (info.value_ == null) {
						info.value_ = new ArrayList<String>();
					}
					((List<String>)info.value_).add(value);
					break;
				}
			}
		}

		/**
		 * Uses getArgValue, so alt lookups count toward a required argument and unset prompt
		 * arguments are prompted for during parsing. A required argument that has xor partners is
		 * satisfied when any partner resolves.
		 */
		public void checkRequiredArgs() throws InvalidUsageException {
			for (ArgInfo info : argsList_) {
				if (! info.required_) continue;
				String argName = info.name_;
				Object value = getArgValue(argName);
				if (value == null) {
					if (info.xor_ == null || info.xor_.length <= 0) {
						throw new InvalidParameterException("Required argument '" + argName + "' not specified");
					}
					checkXorArgs(info, argName);
				}
			}
		}

		/**
		 * Stops at the first partner with a non-null value; if none has one, the message names the
		 * argument followed by its partners.
		 */
		private void checkXorArgs(ArgInfo info, String argName) throws InvalidUsageException, InvalidParameterException {
			Object xorArgValue = null;
			for (String xorArgName : info.xor_) {
				xorArgValue = getArgValue(xorArgName);
				if (xorArgValue != null) {
					break;
				}
			}
			if (xorArgValue == null) {
				StringBuilder xorArgNames = new StringBuilder(argName);
				xorArgNames.append(',');
				DelimitedListUtils.appendValues(xorArgNames, Arrays.asList(info.xor_), ',');
				throw new InvalidParameterException("One of the following arguments must be specified: " +
						xorArgNames.toString());
			}
		}

		/**
		 * Lists only arguments marked for the debug string, in registration order. Decrypt
		 * arguments print as *** without being read, and a failed lookup is logged at FINER and
		 * printed as null. Reading a value here can still trigger a prompt.
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder(getOptionsTypeName());
			sb.append("{");
			boolean first = true;
			for (ArgInfo i : argsList_) {
				if (! i.includeDbgStr_) continue;
				String argName = i.name_;
				if (first) {
					first = false;
				} else {
					sb.append(", ");
				}
				if (i.post_ == PostProc.DECRYPT) {
					sb.append(argName).append("=***");
				} else {
					sb.append(argName).append('=');
					Object value = null;
					try {
						value = getArgValue(argName);
					} catch (InvalidUsageException e) {
						logger_.log(Level.FINER, "Error looking up value " + argName, e);
					}
					sb.append(value);
				}
			}
			// General tokens follow in an extra brace group, for example "Opts{x=1, {[a, b]}}".
			if (general_.size() > 0) {
				sb.append(", {").append(general_).append('}');
			}
			sb.append('}');
			return sb.toString();
		}
	}

	private ArgsUtil() {
	}

	/**
	 * Finds the options interface for the action and parses into it, then checks the
	 * general-argument count; a negative maximum means no upper limit. For example, with min 1 and
	 * max 2, three positional tokens fail the maximum check.
	 */
	public static <T extends Options> T getOptions(AdminAction action, String[] args) throws InvalidUsageException {
		if (logger_.isLoggable(Level.FINEST)) {
			StringBuilder sb = new StringBuilder("Opts in: ");
			sb.append(action);
			for (int i = 0; i < args.length; i++) {
				sb.append(" [").append(i).append(']').append(args[i]);
			}
		}
		Class<T> optionsType = (Class<T>) AdminUtils.getOptionsType(action);
		T options = parse(args, optionsType);
		List<String> genOptions = options.getGeneralOptions();
		int minGenOpts = action.getMinGenArgs();
		if (minGenOpts > genOptions.size()) {
			throw new InvalidParameterException("Action " + action.getLabel() + " requires at least " +
					minGenOpts + " general argument(s); detected " + genOptions.size());
		}
		int maxGenOpts = action.getMaxGenArgs();
		if (maxGenOpts >= 0 && maxGenOpts < genOptions.size()) {
			throw new InvalidParameterException("Action " + action.getLabel() + " requires at most " +
					maxGenOpts + " general argument(s); detected " + genOptions.size());
		}
		if (logger_.isLoggable(Level.FINE)) {
			logger_.fine("Parsed: " + action + " " + options);
		}
		return options;
	}

	@SuppressWarnings("unchecked")
	public static <T extends Options> T parse(String[] args, Class<T> type) throws InvalidUsageException {
		ArgsProxy handler = new ArgsProxy(type.getSimpleName());
		Method[] methods = type.getMethods();
		for (Method m : methods) {
			Arg ann = m.getAnnotation(Arg.class);
			if (ann == null) continue;
			handler.addArgDef(ann, m.getReturnType());
		}

		// Parsing starts at index 1, so args[0] is never treated as an argument; onCmdLine=true
		// turns on unquoting and allows -argfile.
		parseArgs(args, 1, true, handler);
		handler.checkRequiredArgs();

		// The proxy is created only after parsing and the required checks succeed; its values stay
		// held in the handler.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, handler);
	}

	/**
	 * A dash token names an argument, and any other token is positional. For example, with v
	 * boolean, "-v -name foo bar" sets v, stores name=foo and adds bar as a general option.
	 */
	private static void parseArgs(String[] args, int start,
			boolean onCmdLine, ArgsProxy handler) throws InvalidUsageException {
		String argFileName = null;
		for (int i = start; i < args.length; i++) {
			String arg = args[i];
			if (onCmdLine) {
				arg = AdminUtils.unquoteArg(arg);
			}
			// Tokens that are null or empty after unquoting are skipped.
			if (arg == null || arg.length() == 0) continue;
			if (arg.charAt(0) == '-') {
				String argName = arg.substring(1);
				// -argfile and every non-boolean argument consume the next token as the value; a
				// missing value throws.
				if (ARG_FILE.equals(argName) || ! handler.isBooleanArg(argName)) {
					i++;
					if (i >= args.length) {
						throw new InvalidParameterException("No value specified for argument '" + argName + "'");
					}
					String argValue = args[i];
					if (onCmdLine) {
						argValue = AdminUtils.unquoteArg(argValue);
					}
					// The file is only recorded here and read after the loop, so its arguments are
					// applied after the command line's and duplicates across both sources are
					// caught in addArg.
					if (ARG_FILE.equals(argName)) {
						if (! onCmdLine) {
							throw new InvalidParameterException("Argument " + ARG_FILE + " not allowed within file");
						}
						if (argFileName != null) {
							throw new InvalidParameterException("Duplicate argument '" + ARG_FILE + "'");
						}
						argFileName = argValue;
					} else {
						handler.addArg(argName, argValue);
					}
				} else {
					handler.setArg(argName);
				}
			} else {
				handler.addArg(null, arg);
			}
		}
		// Each line of the file is one token, parsed from index 0 without unquoting; because
		// -argfile is rejected inside a file, recursion goes only one level deep.
		if (argFileName != null) {
			String[] lines = AdminUtils.loadStringsFromFile(argFileName);
			parseArgs(lines, 0, false, handler);
		}
	}
}
