package com.ibm.iis.xmeta.client.exception.data;

/**
 * Thrown if an attempt is made to connect to a repository whose connection settings were not registered.
 */
public class ConnectionSettingNotFoundException extends DataAccessException 
{
	private static final long serialVersionUID = -3995054329718299900L;
	private String  repositoryName_;

	/**
	 * No cause is recorded. The repository name fills {0}, e.g. "Connection setting not found for
	 * repository main".
	 */
	public ConnectionSettingNotFoundException(String repositoryName) 
	{
		repositoryName_ = repositoryName;
	}

	@Override
	protected String getMessageFormat()
	{
		return "Connection setting not found for repository {0}";
	}
	@Override
	protected Object[] getMessageArgs() 
	{
		return new Object[] { repositoryName_};
	}
}
