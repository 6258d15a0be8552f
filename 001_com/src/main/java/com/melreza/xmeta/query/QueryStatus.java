/*
 * Fixed set of five query states, each a singleton with a display name and an ordinal taken in
 * construction order. On deserialization, readResolve swaps in the matching constant, so states
 * compare by identity.
 */
package com.melreza.xmeta.query;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Serializable type-safe enumeration of MetaQuery states.
 * 
 */

public class QueryStatus implements Serializable
{
	private static final long serialVersionUID = 7321389053950556319L;
	
    private final String name_;

	private QueryStatus(String name)
	{
		name_ = name;
	}

	public String toString()
	{
		return name_;
	}

	private final int ordinal_ = nextOrdinal_++;
	private static int nextOrdinal_ = 0;

	public static final QueryStatus
		COMPILED = new QueryStatus("Compiled"),
		READY = new QueryStatus("Ready"),
		RUNNING = new QueryStatus("Running"),
		HAS_RESULT = new QueryStatus("Has Result"),
		ABORTED = new QueryStatus("Aborted");

	/**
	 * Must list the constants in their construction order, because readResolve indexes this array
	 * by ordinal.
	 */
	private static final QueryStatus[] VALUES =
	{ COMPILED, READY, RUNNING, HAS_RESULT, ABORTED };

	private Object readResolve() throws ObjectStreamException
	{
		return VALUES[ordinal_];
	} // Resolve to the canonical instance on deserialization
}
