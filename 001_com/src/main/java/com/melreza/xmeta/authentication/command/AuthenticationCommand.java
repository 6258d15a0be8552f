package com.melreza.xmeta.authentication.command;

import com.ibm.iis.xmeta.client.exception.runtime.AuthenticationException;

import java.io.IOException;
import java.util.logging.Logger;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * A helper for a command line application which has to authenticate
 * a user before invoking a task.
 */
public class AuthenticationCommand
{
    // Logger
    private static Logger logger_ = Logger.getLogger(AuthenticationCommand.class.getName());

    /** The option object that holds the account argument information */
    private Option userNameOption_;
    /** The option object that holds the password argument information */
    private Option passwordOption_;
    /** The prompt to display during password prompt */
    private String passwordPrompt_;
    /** The prompt to display during user name prompt */
    private String userNamePrompt_;
    /** True if Authentication information is required */
    private boolean authInfoRequired_ = true;
    /**
     * Creates a default AuthenticationCommand with
     * "-U, --user <user>" and "-P, --password <password>" command line
     * options. The prompt for username is "Enter the username:" and the
     * prompt for the password is "Enter the password:". Username and
     * password are both required.
     */
    public AuthenticationCommand()
    {
        setUserArgumentInfo("U", "user", "User name");
        setPasswordArgumentInfo("P", "password", "Password");
        setUserNamePrompt("Enter the username: ");
        setPasswordPrompt("Enter the password: ");
    }


    /**
     * Defines argument information for providing a user name on the command line.
     * The argument is defined by the option and longOption parameters, and is
     * described by the description parameter.
     * The default user name argument is defined with
     * opt="U" and longOpt="user".
     *
     * @param option           This is the option character, such as 'n' in the option
     *                         switch "-n".
     *
     * @param longOption       This is the full name of the option, such as
     *                         "logname" in the option switch "--logname".
     *
     * @param description      This is the help description of the option.
     *
     */
    public void setUserArgumentInfo(String option, String longOption, String description)
    {
        userNameOption_ = new Option(option, longOption, true, description);
    }


    /**
     * Sets the UserName prompt for this object to prompt. If omitted, a
     * default prompt is used.
     *
     * @param prompt   Prompt to display while prompting for the user name.
     */
    public void setUserNamePrompt(String prompt)
    {
        userNamePrompt_ = prompt;
    }


    /**
     * Retrieves the prompt to use when prompting for a user name.
     *
     * @return     This returns the user name prompt being used by this object.
     *
     */
    public String getUserNamePrompt ()
    {
        return userNamePrompt_;
    }


    /**
     * Sets the password prompt for this object to prompt. If omitted, a
     * default prompt is used.
     *
     * @param prompt   Prompt to display while prompting for the password.
     */
    public void setPasswordPrompt(String prompt)
    {
        passwordPrompt_ = prompt;
    }


    /**
     * Retrieves the prompt to use when prompting for a password.
     *
     * @return     This returns the password prompt being used by this object.
     *
     */
    public String getPasswordPrompt ()
    {
        return( passwordPrompt_ );
    }


    /**
     * Defines argument information for providing a password on the command line.
     * The argument is defined by the option and longOption parameters, and is
     * described by the description parameter.
     * The default password argument is defined with
     * opt="P" and longOpt="password".
     *
     * @param option           This is the option character, such as 'n' in the option
     *                         switch "-n".
     *
     * @param longOption       This is the full name of the option, such as
     *                         "logname" in the option switch "--logname".
     *
     * @param description      This is the help description of the option.
     *
     */
    public void setPasswordArgumentInfo(String option, String longOption, String description)
    {
        passwordOption_ = new Option(option, longOption, true, description);
    }


    /**
     * Defines that user/password information is required.  Default required.
     *
     * @param value    If value is true, then user/password must be provided by the user.
     *                 The getUserInfo() method will prompt for user/password information
     *                 if the command line does not have user/password information and will throw
     *                 an exception if the user does not provide it.  If false, getUserInfo()
     *                 returns null when no user name is given on the command line.
     */
    public void setAuthenticationInfoRequired(boolean value)
    {
        authInfoRequired_ = value;
    }


    /**
     * Returns an indication of whether the getUserInfo() method will require the
     * user to provide user/password information.
     */
    public boolean getAuthenticationRequired()
    {
        return authInfoRequired_;
    }


    /**
     * Adds the user name and password options to the given options.
     *
     * @param options   A collection of the Option objects to which the
     *                  account and password options are to be added.
     * @exception AuthenticationException if there is a conflict in the
     *            object to be added with an existing object in the given Options object.
     */
    public void addAuthenticationOptions(Options options)
                     throws AuthenticationException
    {
        // verify that the options haven't already been added
        String msg = null;
        Option o = options.getOption(userNameOption_.getOpt());
        if (o != null)
        {
            msg = "Option '" + userNameOption_.getOpt() + "' is already specified. Authentication options can not be added" + o;
            logger_.severe(msg);
            throw(new AuthenticationException(msg));
        }

        o = options.getOption(passwordOption_.getOpt());
        if (o != null)
        {
            msg = "Option '" + passwordOption_.getOpt() + "' is already specified. Authentication options can not be added" + o;
            logger_.severe(msg);
            throw(new AuthenticationException(msg));
        }

        // add the options
        options.addOption(userNameOption_);
        options.addOption(passwordOption_);
    }


    /**
     * Returns the UserInfo object built from the command line values.
     * If one or both values are not specified, then this method will prompt
     * for the missing values and if missing, an exception will be thrown
     * indicating that the field must be present.
     *
     * @param commandLine   A reference to the CommandLine object containing
     *                      the command line values.
     *
     * @return The UserInfo object created from the command line values. If a
     * null value is returned, then there were no options available.
     *
     * @exception AuthenticationException If the required option values are not
     *            present.
     */
    public UserInfo getUserInfo(CommandLine commandLine)
                    throws AuthenticationException
    {
        String userName = null;
        char[] password = null;

        if (commandLine.hasOption(userNameOption_.getOpt()) == true)
        {
            // get the account from the commandline
            userName = commandLine.getOptionValue(userNameOption_.getOpt());

            // if we have a password in the command line
            if (commandLine.hasOption(passwordOption_.getOpt()) == true)
                password = commandLine.getOptionValue(passwordOption_.getOpt()).toCharArray();
            else
            {
                // Get the password
                try
                {
                    password = LoginPrompt.getPassword(System.in, passwordPrompt_);
                }
                catch(IOException ioe)
                {
                    throw(new AuthenticationException("Unable to read the password: " + ioe.getMessage()));
                }
            }
        }
        else
        {
            if (!authInfoRequired_)
            {
                return null;    // No values
            }
            // Get the userName
            try
            {
                userName = LoginPrompt.getUsername(System.in, userNamePrompt_);
            }
            catch(IOException ioe)
            {
                throw(new AuthenticationException("Unable to read the username: " + ioe.getMessage()));
            }
            // Get the password
            try
            {
                password = LoginPrompt.getPassword(System.in, passwordPrompt_);
            }
            catch(IOException ioe)
            {
                throw(new AuthenticationException("Unable to read the password: " + ioe.getMessage()));
            }

        }
        if(userName == null || userName.equals("") || (password == null))        // Still no value  or empty password
        {
            String msg = "The username or password cannot be empty."; 
            throw(new AuthenticationException(msg));
        }
        UserInfo ui = new UserInfo(userName, password);
        return ui;

     }


    /*
     * Checks the command line to determine if the command line contains
     * the right combination of authentication options.
     *
     * @param commandLine a reference to the command line object. The plugin
     * retrieves the authentication options from the command line and
     * validates them through this method which should be called before
     * getUserInfo().
     *
     * @exception ParseException thrown if there is a problem with the command line.
     */
    public void validateCommandLine(CommandLine commandLine)
                    throws ParseException
    {
        // verify that we have a the right combination of arguments
        String userOpt = userNameOption_.getOpt();
        String pwdOpt  = passwordOption_.getOpt();

        // get the account from the commandline
        if (commandLine.hasOption(userOpt) == true)
        {
            String userName =  commandLine.getOptionValue(userOpt);
            if(userName == null || userName.length() == 0)
            {
                throw new ParseException("The username given by -" + userOpt + " cannot be empty");
            }

            if (commandLine.hasOption(pwdOpt) == true)
            {
                 String password =  commandLine.getOptionValue(pwdOpt);
                 if(password == null || password.length() == 0)
                 {
                     throw new ParseException("The password given by -" + pwdOpt + " cannot be empty");
                 }
            }
        }
        else if (commandLine.hasOption(pwdOpt) == true)
        {
            // if we have a password but no user name
            throw new ParseException("The -" + pwdOpt + " option was given but no accompanying username was given with the -" + userOpt + " option");
        }
    }

}
