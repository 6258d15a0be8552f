package com.ibm.xmeta.datamgmt;

import ASCLModel.ASCLModelPackage;

import com.ibm.iis.xmeta.client.option.BaseOptions;
import com.ibm.iis.xmeta.importexport.LinkPointFormatStrategy;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValueMap;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

/**
 * Public Layer Options class for the importEObjects API, which imports EObjects into the sandbox.
 * @see IBaseMetadataService#importEObjects(Collection, DataMgmtImportOptions)
 */
public class DataMgmtImportOptions extends BaseOptions
{
   // Default set of forward directed references that cause objects referenced by/sourced by/linked to/assigned to/assigning to on the incoming side to be deleted
   protected static Collection<EReference> autoDeleteReferences = new ArrayList<EReference>()
   {{
        // DEFAULT below passes this collection to its constructor, so this field must stay above
        // DEFAULT in the file. Static fields initialize in textual order, and DEFAULT would
        // otherwise receive null.
        add(ASCLModelPackage.eINSTANCE.getContactAssignment_Assigns_Principal());
   }};
   
   // Default set of all options for the import
   public final static DataMgmtImportOptions DEFAULT = new DataMgmtImportOptions(false, null, autoDeleteReferences, true, null, null, null, 0, false, false, null, false, null, false, false, true, false, true, false, false);

    /**
     * These starting values match the arguments DEFAULT passes, so an instance from the no-arg
     * constructor begins with the same settings as DEFAULT. Change both together to keep that
     * true.
     */
    private boolean acquireLocks_ = false; 
    private AssetMergeRules assetMergeRules_ = null; 
    /**
     * Holds the shared static list itself, not a copy. DEFAULT and every no-arg instance refer to
     * the same ArrayList, so changing its contents through getAutoDeleteReferences affects all of
     * them. Passing a new collection to the setter affects only this instance.
     */
    private Collection<EReference> autoDeleteReferences_ = autoDeleteReferences;
    private boolean deleteDisplacedObjects_ = true; 
    /**
     * null and an empty collection mean different things here. null treats all link points as
     * resolved, while empty treats none of them as resolved.
     */
    private Collection<EClass> excludeUnresolvedLinkPoints_ = null; 
    private String folderInstance_ = null;
    private LinkPointFormatStrategy linkPointFormatStrategy_ = null; 
    /**
     * 0 means no limit rather than zero problems. No range check is made, so any int, including a
     * negative one, is stored as given.
     */
    private int maxProblemsToReport_ = 0; 
    private boolean previewOnly_ = false;
    private boolean replaceSpecChars_ = false; 
    private Collection<String> seedRids_ = null; 
    private boolean tolerateDuplicateIdentity_ = false;
    /**
     * This is not a constructor parameter, so every instance built by the full constructor,
     * DEFAULT included, keeps this false. Only setMatchByRidOnly changes it.
     */
    private boolean matchByRidOnly_ = false;

    /**
     * Option name for the preview option.  Used for upward compatibility when using
     * deprecated API.
     */
    public final static String PREVIEW_OPTION_NAME = "preview";
    
    private AttributeValueMap attributeValueMap_ = null; 
    private boolean tolerateUnresolvedLinkPoints_ = false;
    private boolean trimWhitespace_ = false; 
    /**
     * Unlike most boolean switches here, this one starts true. Over-long strings are cut rather
     * than failing the import unless a caller sets this false.
     */
    private boolean truncateStrings_ = true;
    private boolean useCopySemantics_ = false;

    /**
     * Also starts true, and DEFAULT passes true for it as well.
     */
    private boolean useExportedLinkPointFormat_ = true;
    private boolean createExportData_ = false;
    private boolean skipCustomAttributeValues_ = false;
    
    /**
     * Constructor to create a fully specified set of options.
     * @param acquireLocks Specify true to acquire locks on any objects whose link points are resolved during the import.
     * @param mergeRules Specify asset merge rules to use when updating existing objects.
     * @param autoDeleteReferences Specify the set of references for which objects referenced by these references should 
     *        be deleted if this option's deleteDisplacedObjects is true.
     * @param deleteDisplacedObjects Specify true to cause displaced objects being deleted.  Specify false to not delete
     *        displaced objects.
     * @param excludeUnresolvedLinkPoints Specify a list of EMF EClass whose possibly unresolved link points
     *        are considered to be resolved during the import. Specify an empty list to consider that no link points
     *        are resolved during the import. Specify the special value null to indicate that all link points are 
     *        resolved during the import.
     * @param folderInstance If the project's identity rule names the 'Folder' property as a part
     *      of the project's identity rule, specify the unique instance of the shared folder in which
     *      the project is to be included.
     * @param linkPointFormatStrategy Specify the strategy to use as how link points are formatted in the imported document
     * @param maxProblemsToReport The maximum number of problems to report; 0 for no limit.
     * @param previewOnly Specify true to cause all internal changes to the sandbox to be reverted at the end of the import.
     * @param replaceSpecChars Specify true to cause spaces and other special characters in object and project names to be replaced with underscores.
     *        Specify false to not replace special characters.
     * @param seedRids The RIDs of the objects that define the seed set; all objects not internally linked to the seed objects are not
     *            imported. Specify null to indicate no seeds are specified.
     * @param tolerateDuplicateIdentity Specify true to cause the import() operation to complete successfully even if duplicate identities
     *            are detected as matchpoints; false otherwise.
     * @param attributeValueMap The attribute value map to use.
     * @param tolerateUnresolvedLinkPoints Specify true to toleratebut not important unresolvable link points.
     *            Specify false
     *            to consider unresolvable link points as problems.
     * @param trimWhitespace Specify true to trim leading and trailing blanks of property values.
     * @param truncateStrings Specify true to truncate string values that exceed the allowed length.
     * @param useCopySemantics Specify true to treat the imported assets as copies.
     */
    protected DataMgmtImportOptions(boolean acquireLocks, AssetMergeRules mergeRules,
          Collection<EReference> autoDeleteReferences, boolean deleteDisplacedObjects,
          Collection<EClass> excludeUnresolvedLinkPoints, String folderInstance, LinkPointFormatStrategy linkPointFormatStrategy,
          int maxProblemsToReport, boolean previewOnly, boolean replaceSpecChars, Collection<String> seedRids,
          boolean tolerateDuplicateIdentity, AttributeValueMap attributeValueMap, boolean tolerateUnresolvedLinkPoints,
          boolean trimWhitespace, boolean truncateStrings, boolean useCopySemantics, boolean useExportedLinkPointFormat, boolean createExportData, boolean skipCaValues)
    {
        // Passes true where the public no-arg constructor, documented as mutable, passes false.
        // Instances built here, such as DEFAULT, are therefore the non-mutable kind that
        // checkImutable guards in the setters.
        super(true);

        // Field initializers have already run before this body, so each assignment below replaces
        // the starting value declared above with the caller's value.
        acquireLocks_ = acquireLocks;
        assetMergeRules_ = mergeRules;
        // Collections passed here are stored by reference and never copied, so later changes the
        // caller makes to them show through this instance. DEFAULT gets the shared static list
        // this way.
        autoDeleteReferences_ = autoDeleteReferences;
        deleteDisplacedObjects_ = deleteDisplacedObjects;
        // Kept as passed, so null (every link point resolved) stays distinct from an empty
        // collection (none resolved).
        excludeUnresolvedLinkPoints_ = excludeUnresolvedLinkPoints;
        folderInstance_ = folderInstance;
        linkPointFormatStrategy_ = linkPointFormatStrategy;
        // Stored without validation. 0 is the no-limit value.
        maxProblemsToReport_ = maxProblemsToReport;
        previewOnly_ = previewOnly;
        replaceSpecChars_ = replaceSpecChars;
        seedRids_ = seedRids;
        tolerateDuplicateIdentity_ = tolerateDuplicateIdentity;
        attributeValueMap_ = attributeValueMap;
        tolerateUnresolvedLinkPoints_ = tolerateUnresolvedLinkPoints;
        trimWhitespace_ = trimWhitespace;
        truncateStrings_ = truncateStrings;
        useCopySemantics_ = useCopySemantics;
        useExportedLinkPointFormat_ = useExportedLinkPointFormat;
        createExportData_ = createExportData;
        // The parameter skipCaValues supplies skipCustomAttributeValues_.
        skipCustomAttributeValues_ = skipCaValues;
    }
        
    /**
     * Constructor to create a default mutable set of options.
     */
    public DataMgmtImportOptions()
    {
        // false selects the mutable kind, so the guarded setters accept changes. All fields keep
        // their declared starting values.
        super(false);
    }
    
    /**
     * Specifies whether locks are to be acquired for objects that are merged
     * or updated in as part of the import operation.
     * @return true if locks are to be acquired.
     */
    public boolean isAcquireLocks()
    {
        return acquireLocks_;
    }

    /**
     * Specifies whether locks are to be acquired for object that are merged
     * or updated as part of the import operation.
     * @param acquireLocks Locks are acquired if this value is true, otherwise they are not.
     */
    public void setAcquireLocks(boolean acquireLocks)
    {
        // The guard runs before the assignment, so a rejected call leaves the old value in place.
        // The other guarded setters follow the same order.
        checkImmutable();
        acquireLocks_ = acquireLocks;
    }

    /**
     * Returns the options for controlling asset merging.
     */
    public AssetMergeRules getAssetMergeRules()
    {
        return assetMergeRules_;
    }

    /**
     * Sets the options for controlling asset merging.
     * @param assetMergeRules The AssetMergeRules instance to use.
     */
    public void setAssetMergeRules(AssetMergeRules assetMergeRules)
    {
        checkImmutable();
        assetMergeRules_ = assetMergeRules;
    }
    
    /**
     * The auto-delete option is used to control objects have their owners
     * deleted if the target is deleted and the link is in the set of
     * autoDeleteReferences.  This option, if non-null, can be filled with
     * aEReference TargetObjects.
     * 
     * @return The aEReference TargetObjects or an empty Collection.
     */
    public Collection<EReference> getAutoDeleteReferences()
    {
        // Returns the stored collection itself, not a copy. For DEFAULT and no-arg instances that
        // is the shared static list, so mutating the result changes the auto-delete set everywhere
        // that list is used.
        return autoDeleteReferences_;
    }

    /**
     * @param autoDeleteReferences sets the auto delete refences.
     * @see #getAutoDeleteReferences()
     */
    public void setAutoDeleteReferences(Collection<EReference> autoDeleteReferences)
    {
        checkImmutable();
        // Replaces the reference only. The previous collection, including the shared static list,
        // is left as it was.
        autoDeleteReferences_ = autoDeleteReferences;
    }
    
    /**
     * If true, displaced objects are deleted. False otherwise.
     * If false, displaced objects are renamed in the sense of lifting
     * their current identities to a reserved extent as well as moved
     * to the reserved folder.
     * @return If true, displaced objects are deleted. If false, objects are not deleted.
     */
    public boolean isDeleteDisplacedObjects()
    {
        return deleteDisplacedObjects_;
    }

    /**
     * Specifies whether deleted objects are to be deleted or whether
     * the object's identity is to be 'lifted' out the way, and the
     * object is moved into a reserved folder.
     * @param deleteDisplacedObjects specifies that displaced objects are deleted if true.
     */
    public void setDeleteDisplacedObjects(boolean deleteDisplacedObjects)
    {
        checkImmutable();
        deleteDisplacedObjects_ = deleteDisplacedObjects;
    }
    
    /**
     * EClasses specified in the collection indicate that 
     * during the import, all references whose type or one of whose subtypes
     * is in the set, the reference is considered not resolved and can not
     * be resolved in the current sandbox.
     * Specify null to consider that all link points are resolved, 
     * whether they exist in the import document or in the current sandbox.
     * @return The list of EClasses for which link points should not
     *      be considered resolved during import.
     */
    public Collection<EClass> getExcludeUnresolvedLinkPoints()
    {
        // May return null, which means every link point counts as resolved, not that no classes
        // were given.
        return excludeUnresolvedLinkPoints_;
    }

    /**
     * @param excludeUnresolvedLinkPoints sets link points to exclude.
     * @see #getExcludeUnresolvedLinkPoints()
     */
    public void setExcludeUnresolvedLinkPoints(Collection<EClass> excludeUnresolvedLinkPoints)
    {
        checkImmutable();
        excludeUnresolvedLinkPoints_ = excludeUnresolvedLinkPoints;
    }

    /**
     * Specifies the identity string of the global shared folder for
     * any project assets that specifies the importer is to
     * recognize when matching projects.
     * @return the identity string of the global shared folder to use.
     */
    public String getFolderInstance()
    {
        return folderInstance_;
    }
    
    /**
     * Specify the identity string of the global shared folder for
     * any project assets that the importer is to recognize
     * when matching projects.
     * @param folderInstance The identity string of the global shared folder to use.
     */
    public void setFolderInstance(String folderInstance)
    {
        checkImmutable();
        folderInstance_ = folderInstance;
    }

    /**
     * Gets the strategy to use for formatting links in the imported document.
     * @return The link point format strategy, or null if none is set.
     */
    public LinkPointFormatStrategy getLinkPointFormatStrategy()
    {
        return linkPointFormatStrategy_;
    }

    /**
     * Specifies the strategy to use for formatting link points in the exported document.
     * @param linkPointFormatStrategy Strategy, i.e., style, to use to format link points
     *          in the exported document.
     */
    public void setLinkPointFormatStrategy(LinkPointFormatStrategy linkPointFormatStrategy)
    {
        checkImmutable();
        linkPointFormatStrategy_ = linkPointFormatStrategy;
    }
    
    /**
     * Gets the maximum number of problems to report during import.
     * @return Return the maximum number of problems to report.  Return 0 to indicate no limit.
     */
    public int getMaxProblemsToReport()
    {
        return maxProblemsToReport_;
    }
    
    /**
     * Specifies the maximum number of problems to report. Specify 0
     * to indicate that there is no limit to the number of problems
     * to be reported.
     * @param maxProblemsToReport Specify the maximum number of problems to report.  Specify 0 to indicate no limit.
     */
    public void setMaxProblemsToReport(int maxProblemsToReport)
    {
        checkImmutable();
        // 0 is accepted and means no limit. Negative values pass through unchecked.
        maxProblemsToReport_ = maxProblemsToReport;
    }

    /**
     * Tells the import operation whether it is to perform the
     * entire import operation, or simply preview it.  When
     * previewing, the import operation actually imports the objects
     * in and records the object RIDs, and then reverts the
     * import when complete. This can be useful for validating
     * the import prior to actually importing the objects
     * for real.
     * @return Whether the operation only previews the import operation when true.
     *          Imports for real when false (default).
     */
    public boolean isPreviewOnly()
    {
        return previewOnly_;
    }

    /**
     * Tells the import operation whether it is to perform the
     * entire import operation, or simply preview it.  When
     * previewing, the import operation actually imports the objects
     * in, records the object RIDs, and then reverts the
     * import, undoing any other changes to the sandbox, when complete.
     * This can be useful for validating the import prior to 
     * actually importing the objects for real.
     * @param previewOnly Specify true to undo the import after seeing what would happen.
     *      Specify false to import the objects "for real."
     */
    public void setPreviewOnly(boolean previewOnly)
    {
        checkImmutable();
        previewOnly_ = previewOnly;
    }
    
    /**
     * Specifies that all name assets are to have spaces and other
     * special characters replaced with underscores.
     * 
     * @return true if characters are replaced.
     */
    public boolean isReplaceSpecChars()
    {
        return replaceSpecChars_;
    }

    /**
     * Change whether to replace spaces and special characters with underscore characters.
     * @param replaceSpecChars When true, special characters are replaced with underscores
     *      in assets.
     */
    public void setReplaceSpecChars(boolean replaceSpecChars)
    {
        checkImmutable();
        replaceSpecChars_ = replaceSpecChars;
    }
    
    /**
     * Specifies collection of RIDs that is used to form the seed set of assets during import.
     * @return The list of RIDs of objects that are to be used to form the 
     *      seed set of assets to which any non-included assets are linked,
     *      and that are not to be included in the import. 
     */
    public Collection<String> getSeedRids()
    {
        return seedRids_;
    }

    /**
     * Specifies the collection of RIDs of objects that are to be used to form the seed set of assets
     * to which any non-included assets are linked and that are not to be
     * included in the import.
     * @param seedRids RIDs of objects that represent the seed objects.
     *      If null, seeding is turned off.
     */
    public void setSeedRids(Collection<String> seedRids)
    {
        checkImmutable();
        // Stored by reference, without a copy. null turns seeding off.
        seedRids_ = seedRids;
    }
    
    /**
     * Gets whether duplicate identities are tolerated.  
     * Set this option to true to allow duplicate identities to be imported.
     * <p>
     * By default, two assets in the current sandbox with the same identity <b>are not</b> tolerated. 
     * This tolerance could be handy when the client knows which assets to merge. 
     * By default, the import operation considers this import operation as a failure and the import operation does not import any data and returns a false result; 
     * however, setting <code>tolerateDuplicateIdentity</code> to <code>true</code> causes the import operation to import the data anyway.
     * </p>
     * Use of this tolerance option, particularly when the user does not intend to merge the duplicate identity data together, can result in changes to the metadata.
     * @return true if duplicate assets are to be tolerated.
     */
    public boolean isTolerateDuplicateIdentity()
    {
        return tolerateDuplicateIdentity_;
    }
    
    /**
     * Sets whether duplicates assets in the current sandbox with the same identity are tolerated.
     * <p>
     * Set this option to true to allow duplicate identities to be imported.
     * By default, two assets in the current sandbox with the same identity <b>are not</b> tolerated. 
     * This tolerance could be handy when the client knows which assets to merge. 
     * By default, the import operation considers this import operation as a failure and the import operation does not import any data and returns a false result; 
     * however, setting <code>tolerateDuplicateIdentity</code> to <code>true</code> causes the import operation to import the data anyway.
     * </p>
     * Use of this tolerance option, particularly when the user does not intend to merge the duplicate identity data together, can result in changes to the metadata.
     * @param tolerateDuplicateIdentity Specify true to allow duplicate assets with the same identity to be imported.  
     *      Specify false to not allow them (default).
     */
    public void setTolerateDuplicateIdentity(boolean tolerateDuplicateIdentity)
    {
        checkImmutable();
        tolerateDuplicateIdentity_ = tolerateDuplicateIdentity;
    }
    
    /**
     * Gets whether the import operation is to use RID-based object matching only.
     * True instructs the import operation to match to existing objects solely by their RID.
     * <p>
     * By default, this option is set to <code>false</code>, meaning that the import operation
     * employs the standard process of identity-based match in addition to
     * matching by RID. Setting this option to <code>true</code> 
     * means that when existing and new objects are matched,
     * the match key is based entirely on the matchpoint's rid.
     * Thus, identity-based matching processing is
     * entirely abandoned. Comparison-based merging can still be used.
     * </p>
     */
    public boolean isMatchByRidOnly()
    {
        return matchByRidOnly_;
    }

    /**
     * Sets whether the import operation is to use RID-based object matching only.
     * True instructs the import operation to match to existing objects solely by their RID.  
     * By default, this option is set to <code>false</code>, meaning that the import operation
     * employs the standard process of identity-based match in addition to
     * matching by RID. Setting this option to <code>true</code> 
     * means identity-based matching is abandoned in exchange for RID-matching.
     * Thus, that means that objects are matched exclusively by their RID, and
     * the source identity is never compared against the target identity in determining a match.
     * </p>
     * @param matchByRidOnly Specify true to cause object matching based solely on rid.  Specify false to
     *      use both rid and identity-string match criteria to match objects.  Default is false.
     */
    public void setMatchByRidOnly(boolean matchByRidOnly)
    {
        checkImmutable();
        matchByRidOnly_ = matchByRidOnly;
    }

    /**
     * Gets the attribute value map used by the import operation.
     * @return The attribute value map, or null if none is set.
     */
    public AttributeValueMap isAttributeValueMap()
    {
        // Returns null unless an attribute value map was passed to the full constructor or set
        // here.
        return attributeValueMap_;
    }

    /**
     * Sets the attribute value map used by the import operation.
     * @param attributeValueMap The attribute value map to use.
     */
    public void setAttributeValueMap(AttributeValueMap attributeValueMap)
    {
        checkImmutable();
        attributeValueMap_ = attributeValueMap;
    }

    /**
     * When true, Unresolved link points mark all the referenced rids to be 
     * ignored and is not pulled into the sandbox and don't mark it as
     * a problem.  Set this option if you
     * don't want unresolved link points to cause the import to fail but
     * know that the import operation will be ignoring those values
     * in the import file.
     * 
     * @return true if unresolvable link points are tolerated; false otherwise.
     */
    public boolean isTolerateUnresolvedLinkPoints()
    {
        return tolerateUnresolvedLinkPoints_;
    }

    /**
     * @param tolerateUnresolvedLinkPoints specifies whether unresolved link points are tolerated.
     * @see #isTolerateUnresolvedLinkPoints()
     */
    public void setTolerateUnresolvedLinkPoints(boolean tolerateUnresolvedLinkPoints)
    {
        checkImmutable();
        tolerateUnresolvedLinkPoints_ = tolerateUnresolvedLinkPoints;
    }

    /**
     * Specifies that property values in the import data are to have any leading and/or trailing
     * blanks removed when applied to the sandbox.  No whitespace trimming is done by default.
     */
    public boolean isTrimWhitespace()
    {
        return trimWhitespace_;
    }

    /**
     * Specifies that property values in the import data are to have any leading and/or trailing
     * blanks removed when applied to the sandbox.
     * @param trimWhitespace Specify true to trim white space.  Specify false otherwise.  Default is false.
     */
    public void setTrimWhitespace(boolean trimWhitespace)
    {
        checkImmutable();
        trimWhitespace_ = trimWhitespace;
    }
    
    /**
     * Specifies that string property values that are greater than the maximum value allowed by the sandbox
     * are truncated to that value.  If this option is false and a value exceeds the maximum lengh allowed,
     * a ServiceException will be thrown and the import transaction terminated.
     */
    public boolean isTruncateStrings()
    {
        return truncateStrings_;
    }

    /**
     * Specifies that string property values that are greater than the maximum value allowed by the sandbox
     * are truncated to that value.  If this option is false and a value exceeds the maximum length allowed,
     * a ServiceException will be thrown and the import transaction terminated.
     * @param truncateStrings Specifys that string property values should be truncated to the maximum
     *     allow by the sandbox data model.  Default is true.
     */
    public void setTruncateStrings(boolean truncateStrings)
    {
        checkImmutable();
        truncateStrings_ = truncateStrings;
    }

    /**
     * Specifies that if true that the import operation is employing copy semantics meaning the assets being imported are copies, and are to be treated by the import operation as though they
     * are new assets. For example, their OMs if any are not highwatermarked.
     */
    public boolean isUseCopySemantics()
    {
        return useCopySemantics_;
    }

    /**
     * Specifies that if true the import operation is to employ copy semantics meaning the assets being imported are copies, and are to be treated by the import operation as though they
     * are new assets. For example, their OMs if any, are not highwatermarked.
     * @param useCopySemantics Copy semantics is indicated if true.  Default is false.
     */
    public void setUseCopySemantics(boolean useCopySemantics)
    {
        checkImmutable();
        useCopySemantics_ = useCopySemantics;
    }
    
	/**
	 * Get whether link point format is used in exported doc
	 * @return true if specified format used
	 */
	public boolean isUseExportedLinkPointFormat()
	{
		return useExportedLinkPointFormat_;
	}

	/**
	 * Set whether link point format is used in exported doc
	 * @param useExportedLinkPointFormat if true link point format uses exported in XMI doc
	 */
	public void setUseExportedLinkPointFormat(boolean useExportedLinkPointFormat)
	{
		checkImmutable();
		useExportedLinkPointFormat_ = useExportedLinkPointFormat;
	}
    
    /**
     * Specifies whether export data is created for the automated processing
     * of the import operation. Set to true to create export data files during
     * the import operation.
     * @return Returns true if export data should be created for asset management; 
     *      Returns false otherwise. The default value is false.
     */
    public boolean isCreateExportData()
    {
        return createExportData_;
    }

    /**
     * Specifies whether export data is to be created for the automated processing of the import operation.
     * @param createExportData Set to true to create export data files during
     *      the import processing.  Default is <code>false</code>.
     */
    public void setCreateExportData(boolean createExportData)
    {
        checkImmutable();
        createExportData_ = createExportData;
    }
    
    /** 
     * Gets whether the non-curret custom attribute values in the import data is ignored.
     * @return true if non-curret custom attributes are ignored.
     */
    public boolean isSkipCustomAttributeValues()
    {
    	return skipCustomAttributeValues_;
    }
    
    /**
     * Sets whether the non-current custom attribute values are ignored during import.
     * @param skipCaValues true to ignore non-current custom attribute values.
     */
    public void setSkipCustomAttributeValues( boolean skipCaValues)
    {
    	checkImmutable();
    	skipCustomAttributeValues_ = skipCaValues;
    }
}
