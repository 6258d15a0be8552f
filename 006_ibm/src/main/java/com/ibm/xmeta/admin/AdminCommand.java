/*
 * Command-line entry point of the admin tool: main resolves the first argument to an AdminAction
 * and dispatch checks, confirms, parses and runs it. Failures are reported on stderr and logged,
 * and the process always ends through System.exit with 0 for success or 1 for an error, except
 * when an ExitSignal supplies its own code. The version and help printers are called back from
 * AdminAction entries.
 */
package com.ibm.xmeta.admin;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.admin.option.Options;
import com.ibm.xmeta.repository.XMetaRepoVersion;
import com.ibm.xmeta.util.IISCmdUtil;
import com.ibm.xmeta.util.version.XMetaVersion;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Java frontend to provide command-line access to miscellaneous Xmeta administration utilities.
 */
public final class AdminCommand {

    private static final Logger logger_ = Logger.getLogger(AdminCommand.class.getName());

    /**
     * Command name printed at the start of detailed help lines.
     */
    private static final String CMD = "xmetaAdmin";

    /**
     * Unchecked exception that carries an exit code; main catches it and exits with that code, so
     * code reached from dispatch can end the process without calling System.exit itself.
     */
    static class ExitSignal extends RuntimeException {
        private static final long serialVersionUID = 3307605924479050343L;
        private final int code_;
        ExitSignal(final int code) {
            code_ = code;
        }
        public int getCode() {
            return code_;
        }
    }

    /**
     * Callback type stored in each AdminAction; T is the Options subclass the action's arguments
     * are parsed into.
     */
    public interface Exec<T extends Options> {
        void run(final T o) throws Exception;
    }

    private AdminCommand() {
    }

    /**
     * Runs the command line.
     * <p/>
     * ReturnCode
     * 0 -> success
     * 1 -> error such as invalid argument or failed operation
     *
     * @param args
     */
    public static void main(final String[] args) {
        // With no arguments the action list is printed and main returns normally, without an
        // explicit System.exit.
        if ((args == null) || (args.length == 0)) {
            showHelp(null);
            return;
        }

        AdminUtils.logEnvInfo();

        String actionStr = null;
        AdminAction action = null;

        actionStr = AdminUtils.unquoteArg(args[0]);
        action = AdminAction.getByLabel(actionStr);

        // An unknown label ends the process here with code 1, before dispatch.
        if (action == null) {
            System.err.println("Unrecognized operation '" + actionStr + "'");
            System.exit(1);
        }

        try {
            dispatch(action, args);
        } catch (final AdminCommand.ExitSignal e) {
            System.exit(e.getCode());  // intentional exit
        } catch (final InvalidParameterException e) {
            System.err.println("Error: " + e.getMessage());
            // The stack trace of an invalid-parameter error is logged only when FINER logging is
            // enabled; otherwise just the message is logged.
            if (logger_.isLoggable(Level.FINER)) {
                logger_.log(Level.SEVERE, "Error: " + e.getMessage(), e);
            } else {
                logger_.log(Level.SEVERE, "Error: " + e.getMessage());
            }
            System.exit(1);
        } catch (final Exception e) {
            System.err.println("Error: " + e.getMessage());
            logger_.log(Level.SEVERE, "Error: " + e.getMessage(), e);
            System.out.println("Operation " + action.getLabel() + " failed");
            System.exit(1);
        }

        System.exit(0);
    }

    private static <C extends Options> void dispatch(final AdminAction action, final String[] args) throws Exception {
        // Runs before the prompt, so an inactive action is rejected without asking for
        // confirmation.
        if (!action.isActive()) {
            throw new InvalidParameterException("Action " + action.getLabel() + " not currently supported");
        }

        // Confirmation comes before option parsing; declining ends the process with code 0, not as
        // an error.
        if ((action.isConfirmed()) && (!promptForConfirmation(action))) {
            System.exit(0);
        }

        final C options = ArgsUtil.getOptions(action, args);

        System.out.println("Executing " + action.getLabel() + "...");

        // Unchecked cast: it holds only if ArgsUtil returned the options type the action's Exec
        // expects.
        final Exec<C> exec = (Exec<C>)action.getExec();
        exec.run(options);
    }

    private static boolean promptForConfirmation(final AdminAction action) {
        final String prompt = "Do you really want to execute \"" + action.getLabel() + "\" [Y/N] ";
        final String yesOrNo = IISCmdUtil.cmdPrompt(prompt, true);
        // Only a plain "Y" or "y" confirms; null, empty input, "yes" or anything else counts as
        // No.
        return (yesOrNo != null && yesOrNo.length() > 0) ?
                "Y".equalsIgnoreCase(yesOrNo) : false;
    }

    protected static void showXmetaVersion() {
        final String version = XMetaVersion.getVersionLabel();
        final String timestamp = XMetaVersion.getBuildTimeLabel();
        final String version2 = XMetaRepoVersion.getVersionLabel();
        final String timestamp2 = XMetaRepoVersion.getBuildTimeLabel();

        final StringBuilder sb = new StringBuilder(version);
        sb.append(" (").append(timestamp).append(")");

        // The repository version is added only when a label or a build time differs and the build
        // times are far enough apart.
        if (!XMetaUtils.isEquals(version, version2) || !XMetaUtils.isEquals(timestamp, timestamp2)) {
            // only add repo version if different
            final DateFormat df = new SimpleDateFormat("yyyyMMdd-HHmmss");
            try {
                final Date d1 = df.parse(timestamp);
                final Date d2 = df.parse(timestamp2);

                // Whole minutes from the tool build time to the repository build time, truncated
                // toward zero. For example, 10:00:00 against 10:30:00 on the same day gives 30, so
                // nothing is added, while a repository 59 seconds earlier gives 0, not a negative
                // value.
                final long diff = (d2.getTime() - d1.getTime()) / (60 * 1000);
                if (diff < 0 || diff > 60) {
                    sb.append(" [repo=").append(version2);
                    sb.append("(").append(timestamp2).append(")]");
                }
            } catch (final ParseException pe) {
                logger_.log(Level.FINE, "Error parsing generated timestamp", pe);
            }
        }

        System.out.println(sb.toString());
    }

    protected static void showHelp(final Options options) {
        // No options, or no general argument, prints every active action's full label.
        if ((options == null) || (options.getGeneralOptions().size() < 1)) {
            System.out.println("Actions:");
            for (final AdminAction aa : AdminAction.values()) {
                if (aa.isActive()) {
                    System.out.println("  " + aa.getLabel());
                }
            }
            return;
        }

        // handle help on specific action
        final String actionStr = options.getGeneralOptions().get(0);
        // Looks up inactive actions too, so help can still be shown for a label that dispatch
        // would reject.
        final AdminAction action = AdminAction.getByLabel(actionStr);

        if (action == null) {
            System.out.println("Invalid action '" + actionStr + "'");
            return;
        }

        showDetailHelp(action);
    }

    private static void showDetailHelp(final AdminAction aa) {
        System.out.println(CMD + " " + aa.getLabel() + " | " + aa.getShortLabel());

        final Class<? extends Options> type = AdminUtils.getOptionsType(aa);
        if (type != null) {
            // getMethods includes inherited public methods and returns them in no particular
            // order, so the option lines can come out in any order.
            final Method[] methods = type.getMethods();
            for (final Method m : methods) {
                final Arg ann = m.getAnnotation(Arg.class);
                if (ann != null) {
                    final StringBuilder sb = new StringBuilder();
                    sb.append("  -");
                    sb.append(ann.name());
                    if (ann.desc() != null && ann.desc().length() > 0) {
                        sb.append(' ').append(ann.desc());
                    }
                    if (ann.required()) {
                        sb.append("  (Req)");
                    }
                    System.out.println(sb.toString());
                }
            }
        }

        final int maxGenArgs = aa.getMaxGenArgs();
        if (maxGenArgs != 0) {
            final StringBuilder sb = new StringBuilder();
            // Prints ARG when the maximum is 0 or 1 and ARGS otherwise, negative values included.
            // For example, a maximum of 1, the description "property name" and a minimum of 1
            // print "  ARG  (property name, Req)".
            if (maxGenArgs >= 0 && maxGenArgs <= 1) {
                sb.append("  ARG");
            } else {
                sb.append("  ARGS");
            }

            if (aa.getHelpDesc() != null) {
                sb.append("  (").append(aa.getHelpDesc());
                if (aa.getMinGenArgs() > 0) {
                    sb.append(", ").append("Req");
                }
                sb.append(')');
            } else if (aa.getMinGenArgs() > 0) {
                sb.append("  (Req)");
            }

            System.out.println(sb.toString());
        }
    }
}
