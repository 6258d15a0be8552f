package com.ibm.xmeta.datamgmt.dupmgmt;

import com.ibm.iis.xmeta.client.option.BaseOptions;

/**
 * The collection of options used to control {@link IDuplicateManagementService#mergeAssets(String, String, AssetMergeOptions)}.
 */
public class AssetMergeOptions extends BaseOptions
{
	private static final long serialVersionUID = -6751200634212713348L;
	
	/**
	 * Default options for merge. May not be modified.
	 */
	public static final AssetMergeOptions DEFAULT = new AssetMergeOptions(true,
																		  false,
																		  false,
																		  false,
																		  0);
	
    /*
     * If true the attributes (scalar) of all matched objects will be populated with
     * the source value(s), otherwise they will only be populated if the target value is not
     * already specified.
     */
	private boolean useSourceAttributes_ = true;
	
    /*
     * If true, no changes will be made to the repository.
     */
	private boolean previewOnly_ = false;
	
    /*
     * If true, the rid of any links that could not be matched into the repository
     * will be returned in the result, otherwise the matching of these types of links
     * will fail.
     */
	public boolean isTolerateUnresolvedLinkPoints_ = false;
	
    /*
     * If true tolerate the case where the import data or the target repository include 
     * problem data in which two or more objects have the same identity, otherwise 
     * find the targets that have the problem.
     */
	public boolean isTolerateDuplicateIdentity_ = false;
	
	/*
	 * Specifies the maximum number of problems to find during preview.  Problems include
	 * currently duplicate identity items and unresolved link points.  Value of 0 means
	 * no limit.
	 */
	public int getMaxProblemsToReport_ = 0;
	
	/**
	 * Constructor
	 * 
	 * @param useSourceAttributes use source attributes
	 * @param previewOnly preview only
	 * @param isTolerateUnresolvedLinkPoints tolerate unresolved link points
	 * @param isTolerateDuplicateIdentity tolerate duplicate identity
	 * @param maxProblemsToReport max number of problems to report (0 means no limit)
	 */
	public AssetMergeOptions(boolean useSourceAttributes,
			                 boolean previewOnly,
			                 boolean isTolerateUnresolvedLinkPoints,
			                 boolean isTolerateDuplicateIdentity,
			                 int maxProblemsToReport)
	{
		// Every instance built through this constructor, DEFAULT included, passes true to
		// BaseOptions. DEFAULT is documented as unmodifiable, and every setter calls
		// checkImmutable() before it writes.
		super(true);
		
		// All five fields are overwritten here, so the field initializers only apply to the
		// no-argument constructor.
		useSourceAttributes_ = useSourceAttributes;
		previewOnly_ = previewOnly;
		isTolerateUnresolvedLinkPoints_ = isTolerateUnresolvedLinkPoints;
		isTolerateDuplicateIdentity_ = isTolerateDuplicateIdentity;
		// Stored as given with no range check; 0 means no limit on the problems found during
		// preview.
		getMaxProblemsToReport_ = maxProblemsToReport;
	}
	
	/**
	 * Constructor
	 */
	public AssetMergeOptions()
	{
		// Passes false to BaseOptions and keeps the field initializers: source attributes used,
		// preview off, unresolved links and duplicate identities not tolerated, and 0 for no
		// problem limit. These are the same values DEFAULT is built with.
		super(false);
	}
	
	/**
	 * Is use source attributes
	 * 
	 * @return true = use source attributes
	 */
	public boolean isUseSourceAttributes() 
	{
		return useSourceAttributes_;
	}

	/**
	 * Set use source attributes. If true the attributes (scalar) of all 
	 * matched objects will be populated with the source value(s), 
	 * otherwise they will only be populated if the target value is 
	 * not already specified.
	 * 
	 * @param useSourceAttributes true = use source attributes
	 */
	public void setUseSourceAttributes(boolean useSourceAttributes) 
	{
        // The check runs before the assignment, so if it throws, the field keeps its previous
        // value. Every setter in this class uses the same order.
        checkImmutable();
        useSourceAttributes_ = useSourceAttributes;
	}

	/**
	 * Is preview only?
	 * 
	 * @return true = preview only
	 */
	public boolean isPreviewOnly() 
	{
		return previewOnly_;
	}

	/**
	 * Set preview only. If true, no changes will be made to the repository.
	 * Default is false.
	 * 
	 * @param previewOnly true = preview only
	 */
	public void setPreviewOnly(boolean previewOnly) 
	{
        checkImmutable();
        previewOnly_ = previewOnly;
	}

	/**
	 * Is tolerate unresolved link points?
	 * 
	 * @return true = tolerate
	 */
	public boolean isTolerateUnresolvedLinkPoints() 
	{
		return isTolerateUnresolvedLinkPoints_;
	}

	/**
	 * Set if tolerate unresolved link points. If true, the rid of any links that 
	 * could not be matched into the repository will be returned in the result, 
	 * otherwise the matching of these types of links will fail.
	 * 
	 * @param isTolerateUnresolvedLinkPoints unresolved link points
	 */
	public void setTolerateUnresolvedLinkPoints(boolean isTolerateUnresolvedLinkPoints) 
	{
        checkImmutable();
        isTolerateUnresolvedLinkPoints_ = isTolerateUnresolvedLinkPoints;
	}

	/**
	 * Is tolerate duplicate identity?
	 * 
	 * @return true = tolerate
	 */
	public boolean isTolerateDuplicateIdentity() 
	{
		return isTolerateDuplicateIdentity_;
	}

	/**
	 * Set if tolerate duplicate identity. If true tolerate the case where the 
	 * import data or the target repository include problem data in which two 
	 * or more objects have the same identity, otherwise find the targets 
	 * that have the problem.
	 * 
	 * @param isTolerateDuplicateIdentity tolerate duplicate identity
	 */
	public void setTolerateDuplicateIdentity(boolean isTolerateDuplicateIdentity) 
	{
        checkImmutable();
        isTolerateDuplicateIdentity_ = isTolerateDuplicateIdentity;
	}

    /**
     * Return the maximum number of problems to report, 0 means no limit.
     * @return max number of problems to report
     */
    public int getGetMaxProblemsToReport()
	{
		return getMaxProblemsToReport_;
	}

    /**
     * Set the maximum number of problems to find during preview (problems include 
     * currently duplicate identity items and unresolved link points).
     * 
     * @param maxProblemsToReport max number of problems to report (0 means no limit)
     */
    public void setGetMaxProblemsToReport(int maxProblemsToReport)
	{
        checkImmutable();
        getMaxProblemsToReport_ = maxProblemsToReport;
	}
}
