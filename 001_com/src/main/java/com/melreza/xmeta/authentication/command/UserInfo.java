package com.melreza.xmeta.authentication.command;

/*
 *
 * Contains user account information.
 *
 */
public class UserInfo 
{
	private String userName_;
	private char[] password_ =  new char[0];

	/**
         * Create a UserInfo object with a user name and password.
         * @param userName The login account
         * @param password The password
         */
	public UserInfo( String userName, char[] password ) 
	{
		this.userName_	= userName;
		this.password_	= password;
	}

        /*
         * Clear up the password before the object is GCed.
         */
	protected void finalize() throws Throwable
        {
            clearPassword();
            super.finalize();
        }

	/**
         * Sets the password for this UserInfo object to password.
         *
         * @param password   The new password.
         */
	public void setPassword(char[] password) 
        {
            this.password_ = password;
	}

	/**
         * Retrieves the password associated with this UserInfo object.
         *
         * @return     This returns the password being used.
         *
         */
	public char[] getPassword() 
        {
            return password_;
	}

	/**
         * Sets the username for this UserInfo object to userName.
         *
         * @param userName   The new user name.
         */
	public void setUserName(String userName) 
        {
            this.userName_ = userName;
	}

	/**
         * Retrieves the username associated with this UserInfo object.
         *
         * @return     This returns the username being used.
         */
	public String getUserName() 
        {
            return userName_;
	}

        /*
         * Clears the password from this object.
         */
        public void clearPassword()
        {
            for ( int i = 0; i<password_.length; i++ )
            {
                password_[i] = 0x0;
            }
        }        
}
