/*
 * Decides reference traversal from the names passed at construction: a reference is followed only
 * when the superclass's isControlled check accepts it, using the names handed to the superclass
 * constructor.
 */
package com.melreza.xmeta.emf.util.impl;

import com.melreza.xmeta.emf.util.AbstractControlledReferenceTraversalStrategy;
import com.melreza.xmeta.emf.util.IReferenceTraversalStrategy;

import org.eclipse.emf.ecore.EReference;

/**
 * Traverses only the selected references, given in the form class.reference.
 */
public class SelectiveReferenceTraversalStrategy
	extends AbstractControlledReferenceTraversalStrategy
	implements IReferenceTraversalStrategy
{
	public SelectiveReferenceTraversalStrategy(String[] selectedReferenceNames)
	{
		super(selectedReferenceNames);
	}

	public boolean traverseReference(EReference eReference)
	{
		return isControlled(eReference);
	}
}
