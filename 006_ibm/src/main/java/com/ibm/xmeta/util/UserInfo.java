/*
 * Holds a user name and a password as a char array that clearPassword wipes, and that is also
 * wiped when the object is finalized.
 */
package com.ibm.xmeta.util;

public class UserInfo
{
	private String userName_;
	private char[] password_ = new char[0];

	public UserInfo( String userName, char[] password )
	{
		super();
		userName_ = userName;
		password_ = password;
	}

	@Override
    protected void finalize() throws Throwable
	{
		// Make sure no password residual in memory
		clearPassword();
		super.finalize();
	}

	public char[] getPassword()
	{
		return password_;
	}

	public void setPassword( char[] password )
	{
		password_ = password;
	}

	public String getUserName()
	{
		return userName_;
	}

	public void setUserName( String userName )
	{
		userName_ = userName;
	}

	public void clearPassword()
	{
		// Writes zeros into the array that was passed in, so every holder of that array sees it
		// cleared.
		for( int i = 0; i < password_.length; i++ )
			password_[i] = 0;
	}
}
