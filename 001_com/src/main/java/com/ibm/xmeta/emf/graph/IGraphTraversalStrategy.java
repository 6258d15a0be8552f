package com.ibm.xmeta.emf.graph;

/**
 * Determines how to traverse the reference graph
 */
public interface IGraphTraversalStrategy
{
	/**
	 * @return <b>true</b> if the reference defined by the top object 
	 * in the state should be traversed.
	 * @throws EObjectGraphIteratorException
	 */
	boolean traverseReference(EObjectGraphTraversalState state) throws EObjectGraphIteratorException;
}
