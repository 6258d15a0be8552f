package com.ibm.iis.xmeta.client.option;

/**
 * Defines the parameters for marking objects dirty using the ModelService.
 *
 */
public class MarkForSaveOptions extends BaseOptions
{  
	private static final long serialVersionUID = 1943420935356612456L;

	/**
	 * Shared constants built with true for BaseOptions; DEFAULT matches a fresh public instance.
	 */
	public final static MarkForSaveOptions ALL_OBJECTS_ARE_NEW = new MarkForSaveOptions(true);
	public static final MarkForSaveOptions DEFAULT = new MarkForSaveOptions(false);
	
	private boolean allObjectsAreNew_;
	
	/**
	 * allObjectsAreNew starts false.
	 */
	public MarkForSaveOptions()
	{
		super(false);
	}
	
	private MarkForSaveOptions(final boolean allObjectsAreNew)
	{
		super(true);
		allObjectsAreNew_ = allObjectsAreNew;
	}

	/**
	 * Gets the value of the allObjectsAreNew property.
	 * 
	 */
	public boolean isAllObjectsAreNew()
	{
		return allObjectsAreNew_;
	}
	/**
	 * Sets the value of the allObjectsAreNew property.
	 * 
	 * @param allObjectsAreNew
	 * 
	 */
	public void setAllObjectsAreNew(boolean allObjectsAreNew)
	{
		checkImmutable();
		allObjectsAreNew_ = allObjectsAreNew;
	}
	
}
