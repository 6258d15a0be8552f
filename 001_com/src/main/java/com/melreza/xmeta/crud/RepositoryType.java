package com.melreza.xmeta.crud;

/**
 * The kinds of repository a client can work against: the active repository, which is always
 * enabled, and the staging repository, which the configuration enables.
 */
public enum RepositoryType
{
	ACTIVE,
	STAGING
}
