/*
 * Holds the alias, IClassInfo, JoinContainer and EClass recorded for one table during SQL
 * generation; the package-private constructor sets all four and the getters only read them.
 */
package com.ibm.xmeta.pm.query.sql;

import com.ibm.xmeta.pm.orm.mapping.IClassInfo;

import org.eclipse.emf.ecore.EClass;

public class TableInfo {
	protected EClass type;
	protected IClassInfo cli;
	protected String alias;
	protected JoinContainer joinContainer;

	/**
	 * The joinName argument is stored as the JoinContainer returned by getJoinContainer.
	 */
	TableInfo(String anAlias, IClassInfo cli, JoinContainer joinName, EClass type)
	{
		this.cli = cli;
		this.alias = anAlias;
		this.joinContainer = joinName;
		this.type = type;
	}

	IClassInfo getClassInfo() {
		return this.cli;
	}

	String getAlias() {
		return this.alias;
	}
	
	JoinContainer getJoinContainer()
	{
		return this.joinContainer;
	}
	
	EClass getType()
	{
		return this.type;
	}
}
