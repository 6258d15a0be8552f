package com.melreza.xmeta.emf.util;

import java.util.Vector;

/**
 * This class is to be used for capturing the value of an EReference: either a single
 * EObjectMemento (single-valued reference) or a vector of them (many-valued reference).
 * EObjectMemento writes and reads it itself.
 */
public class EReferenceValueMemento
{
	private EObjectMemento referenceValue_ ;
	private Vector referenceValues_ ;

	public EObjectMemento getReferenceValue()
	{
		return referenceValue_;
	}

	public void setReferenceValue(EObjectMemento referenceValue)
	{
		referenceValue_ = referenceValue;
	}

	public Vector getReferenceValues()
	{
		return referenceValues_;
	}

	public void setReferenceValues(Vector referenceValues)
	{
		referenceValues_ = referenceValues;
	}
}
