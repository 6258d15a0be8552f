/*
 * Describes a set of asset data as an EMF model object: two unique lists of string RIDs and an
 * owned list of detail objects. These are exposed both through typed getters and through the
 * reflective eGet, eSet, eUnset and eIsSet keyed by feature ID. Beside these modeled features it
 * carries plain transient fields, read and written through simple accessors: several maps, version
 * strings, a closure rules string and key, and boolean checked flags. Those extra fields are not
 * features, so reflection, notifications and eIsSet ignore them, and the transient modifier leaves
 * them out of Java serialization. The three lists are created on first access, but public setters
 * can also replace them outright.
 */
package com.ibm.xmeta.shared.model.XMetaImportExport.impl;

import com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDescriptor;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDetail;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;

import java.util.Collection;
import java.util.Map;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EDataTypeUniqueEList;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class AssetDataDescriptorImpl extends EObjectImpl implements AssetDataDescriptor {

	/**
	 * These are plain holder fields outside the model; every accessor below reads or writes its
	 * field directly, with no notification and no copy of a map passed in.
	 */
	private transient Map detailsMap_ = null;
	private transient String xMetaVersion_ = null;
	/**
	 * Each boolean flag is stored apart from its value field, so setting a value does not change
	 * its flag; flags start false and values start null.
	 */
	private transient boolean isXMetaVersionChecked_ = false;
	private transient String assetExportVersion_ = null;
	private transient boolean isAssetExportVersionChecked_ = false;
	private transient Map exportOptionsMap_ = null;
	private transient String runtimeClosureRules_ = null;
	private transient boolean isRuntimeClosureRulesChecked_ = false;
	private transient String registeredClosureRulesKey_ = null;
	private transient boolean isRegisteredClosureRulesKeyChecked_ = false;
	private transient Map registeredClosureRulesVersionMap_ = null;
	private transient Map packageVersionMap_ = null;
	private transient Map packageAnnotationVersionMap_ = null;
	private transient Map identityDefinitionVersionMap_ = null;
	
	/**
	 * Created lazily by its getter and null until then, which eIsSet treats the same as empty.
	 */
	protected EList<String> seedObjectRids;

	protected EList<String> linkPointRids;

	/**
	 * The owned detail objects; this is the only containment feature here, so it is the only one
	 * handled in eInverseRemove.
	 */
	protected EList<AssetDataDetail> details;

	protected AssetDataDescriptorImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XMetaImportExportPackage.Literals.ASSET_DATA_DESCRIPTOR;
	}

	/**
	 * Built as a unique string list bound to this owner and feature ID, so adding a RID that is
	 * already present is ignored and changes notify listeners.
	 */
	public EList<String> getSeedObjectRids() {
		if (seedObjectRids == null) {
			seedObjectRids = new EDataTypeUniqueEList<String>(String.class, this,
					XMetaImportExportPackage.ASSET_DATA_DESCRIPTOR__SEED_OBJECT_RIDS);
		}
		return seedObjectRids;
	}

	public EList<String> getLinkPointRids() {
		if (linkPointRids == null) {
			linkPointRids = new EDataTypeUniqueEList<String>(String.class, this,
					XMetaImportExportPackage.ASSET_DATA_DESCRIPTOR__LINK_POINT_RIDS);
		}
		return linkPointRids;
	}

	/**
	 * A containment list: adding a detail makes this object its container and takes it out of any
	 * previous one.
	 */
	public EList<AssetDataDetail> getDetails() {
		if (details == null) {
			details = new EObjectContainmentEList<AssetDataDetail>(AssetDataDetail.class, this,
					XMetaImportExportPackage.ASSET_DATA_DESCRIPTOR__DETAILS);
		}
		return details;
	}

	/**
	 * EMF calls this when a contained detail is moved to another container, to drop it from
	 * details without notifying it again. The RID lists hold plain strings, so they need no case.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
		case XMetaImportExportPackage.ASSET_DATA_DESCRIPTOR__DETAILS:
			return ((InternalEList<?>) getDetails()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * Reflective read; each list feature returns the live list, creating it if needed.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case XMetaImportExportPackage.ASSET_DATA_DESCRIPTOR__SEED_OBJECT_RIDS:
			return getSeedObjectRids();
		case XMetaImportExportPackage.ASSET_DATA_DESCRIPTOR__LINK_POINT_RIDS:
			return getLinkPointRids();
		case XMetaImportExportPackage.ASSET_DATA_DESCRIPTOR__DETAILS:
			return getDetails();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Reflective write that clears a list and then adds all of newValue. For the unique RID lists
	 * repeats collapse, so setting ["a","a","b"] leaves ["a","b"]. newValue must be a Collection
	 * of the right type, or the cast fails at runtime.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case XMetaImportExportPackage.ASSET_DATA_DESCRIPTOR__SEED_OBJECT_RIDS:
			getSeedObjectRids().clear();
			getSeedObjectRids().addAll((Collection<? extends String>) newValue);
			return;
		case XMetaImportExportPackage.ASSET_DATA_DESCRIPTOR__LINK_POINT_RIDS:
			getLinkPointRids().clear();
			getLinkPointRids().addAll((Collection<? extends String>) newValue);
			return;
		case XMetaImportExportPackage.ASSET_DATA_DESCRIPTOR__DETAILS:
			getDetails().clear();
			getDetails().addAll((Collection<? extends AssetDataDetail>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * Unsetting a list empties it but keeps the list object, and eIsSet then reports the feature
	 * as unset.
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case XMetaImportExportPackage.ASSET_DATA_DESCRIPTOR__SEED_OBJECT_RIDS:
			getSeedObjectRids().clear();
			return;
		case XMetaImportExportPackage.ASSET_DATA_DESCRIPTOR__LINK_POINT_RIDS:
			getLinkPointRids().clear();
			return;
		case XMetaImportExportPackage.ASSET_DATA_DESCRIPTOR__DETAILS:
			getDetails().clear();
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Tests the fields directly so that a list nobody has read is not created; an empty list
	 * counts as unset.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case XMetaImportExportPackage.ASSET_DATA_DESCRIPTOR__SEED_OBJECT_RIDS:
			return seedObjectRids != null && !seedObjectRids.isEmpty();
		case XMetaImportExportPackage.ASSET_DATA_DESCRIPTOR__LINK_POINT_RIDS:
			return linkPointRids != null && !linkPointRids.isEmpty();
		case XMetaImportExportPackage.ASSET_DATA_DESCRIPTOR__DETAILS:
			return details != null && !details.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Prints only the two RID lists, for example " (seedObjectRids: [r1, r2], linkPointRids:
	 * null)" when the second list was never read; details and the transient fields are left out.
	 */
	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (seedObjectRids: ");
		result.append(seedObjectRids);
		result.append(", linkPointRids: ");
		result.append(linkPointRids);
		result.append(')');
		return result.toString();
	}

	/**
	 * Returns the stored raw map typed as String to String; nothing here checks that its entries
	 * are strings, and it is null until setDetailsMap is called.
	 */
	public Map<String, String> getDetailsMap() {
		return detailsMap_;
	}

	/**
	 * @param detailsMap the detailsMap_ to set
	 */
	public void setDetailsMap(Map detailsMap) {
		// Keeps a reference to the caller's map rather than a copy, so later changes to that map
		// show through getDetailsMap.
		this.detailsMap_ = detailsMap;
	}

	/**
	 * @return the xMetaVersion_
	 */
	public String getxMetaVersion() {
		return xMetaVersion_;
	}

	/**
	 * @param xMetaVersion the xMetaVersion_ to set
	 */
	public void setxMetaVersion(String xMetaVersion) {
		this.xMetaVersion_ = xMetaVersion;
	}

	/**
	 * @return the isXMetaVersionChecked_
	 */
	public boolean isXMetaVersionChecked() {
		return isXMetaVersionChecked_;
	}

	/**
	 * @param isXMetaVersionChecked the isXMetaVersionChecked_ to set
	 */
	public void setXMetaVersionChecked(boolean isXMetaVersionChecked) {
		this.isXMetaVersionChecked_ = isXMetaVersionChecked;
	}

	/**
	 * @return the assetExportVersion_
	 */
	public String getAssetExportVersion() {
		return assetExportVersion_;
	}

	/**
	 * @param assetExportVersion the assetExportVersion_ to set
	 */
	public void setAssetExportVersion(String assetExportVersion) {
		this.assetExportVersion_ = assetExportVersion;
	}

	/**
	 * @return the isAssetExportVersionChecked_
	 */
	public boolean isAssetExportVersionChecked() {
		return isAssetExportVersionChecked_;
	}

	/**
	 * @param isAssetExportVersionChecked the isAssetExportVersionChecked_ to set
	 */
	public void setAssetExportVersionChecked(boolean isAssetExportVersionChecked) {
		this.isAssetExportVersionChecked_ = isAssetExportVersionChecked;
	}

	/**
	 * @return the exportOptionsMap_
	 */
	public Map getExportOptionsMap() {
		return exportOptionsMap_;
	}

	/**
	 * @param exportOptionsMap the exportOptionsMap_ to set
	 */
	public void setExportOptionsMap(Map exportOptionsMap) {
		this.exportOptionsMap_ = exportOptionsMap;
	}

	/**
	 * @return the runtimeClosureRules_
	 */
	public String getRuntimeClosureRules() {
		return runtimeClosureRules_;
	}

	/**
	 * @param runtimeClosureRules the runtimeClosureRules_ to set
	 */
	public void setRuntimeClosureRules(String runtimeClosureRules) {
		this.runtimeClosureRules_ = runtimeClosureRules;
	}

	/**
	 * @return the isRuntimeClosureRulesChecked_
	 */
	public boolean isRuntimeClosureRulesChecked() {
		return isRuntimeClosureRulesChecked_;
	}

	/**
	 * @param isRuntimeClosureRulesChecked the isRuntimeClosureRulesChecked_ to set
	 */
	public void setRuntimeClosureRulesChecked(boolean isRuntimeClosureRulesChecked) {
		this.isRuntimeClosureRulesChecked_ = isRuntimeClosureRulesChecked;
	}

	/**
	 * @return the registeredClosureRulesKey_
	 */
	public String getRegisteredClosureRulesKey() {
		return registeredClosureRulesKey_;
	}

	/**
	 * @param registeredClosureRulesKey the registeredClosureRulesKey_ to set
	 */
	public void setRegisteredClosureRulesKey(String registeredClosureRulesKey) {
		this.registeredClosureRulesKey_ = registeredClosureRulesKey;
	}

	/**
	 * @return the isRegisteredClosureRulesKeyChecked_
	 */
	public boolean isRegisteredClosureRulesKeyChecked() {
		return isRegisteredClosureRulesKeyChecked_;
	}

	/**
	 * @param isRegisteredClosureRulesKeyChecked the isRegisteredClosureRulesKeyChecked_ to set
	 */
	public void setRegisteredClosureRulesKeyChecked(boolean isRegisteredClosureRulesKeyChecked) {
		this.isRegisteredClosureRulesKeyChecked_ = isRegisteredClosureRulesKeyChecked;
	}

	/**
	 * @return the registeredClosureRulesVersionMap_
	 */
	public Map getRegisteredClosureRulesVersionMap() {
		return registeredClosureRulesVersionMap_;
	}

	/**
	 * @param registeredClosureRulesVersionMap the registeredClosureRulesVersionMap_ to set
	 */
	public void setRegisteredClosureRulesVersionMap(Map registeredClosureRulesVersionMap) {
		this.registeredClosureRulesVersionMap_ = registeredClosureRulesVersionMap;
	}

	/**
	 * @return the packageVersionMap_
	 */
	public Map getPackageVersionMap() {
		return packageVersionMap_;
	}

	/**
	 * @param packageVersionMap the packageVersionMap_ to set
	 */
	public void setPackageVersionMap(Map packageVersionMap) {
		this.packageVersionMap_ = packageVersionMap;
	}

	/**
	 * @return the packageAnnotationVersionMap_
	 */
	public Map getPackageAnnotationVersionMap() {
		return packageAnnotationVersionMap_;
	}

	/**
	 * @param packageAnnotationVersionMap the packageAnnotationVersionMap_ to set
	 */
	public void setPackageAnnotationVersionMap(Map packageAnnotationVersionMap) {
		this.packageAnnotationVersionMap_ = packageAnnotationVersionMap;
	}

	/**
	 * @return the identityDefinitionVersionMap_
	 */
	public Map getIdentityDefinitionVersionMap() {
		return identityDefinitionVersionMap_;
	}

	/**
	 * @param identityDefinitionVersionMap the identityDefinitionVersionMap_ to set
	 */
	public void setIdentityDefinitionVersionMap(Map identityDefinitionVersionMap) {
		this.identityDefinitionVersionMap_ = identityDefinitionVersionMap;
	}

	/**
	 * @param seedObjectRids the seedObjectRids to set
	 */
	public void setSeedObjectRids(EList<String> seedObjectRids) {
		// Assigns the field directly, bypassing the owner-bound list: the stored list is whatever
		// was passed and no notification is sent. Passing null makes the next getSeedObjectRids
		// call create a fresh, empty unique list.
		this.seedObjectRids = seedObjectRids;
	}

	/**
	 * @param linkPointRids the linkPointRids to set
	 */
	public void setLinkPointRids(EList<String> linkPointRids) {
		// Same direct assignment as setSeedObjectRids, so the list passed in is kept as is and
		// null leads to a new empty list on the next getLinkPointRids call.
		this.linkPointRids = linkPointRids;
	}
	
	/**
	 * @param details the details to set
	 */
	public void setDetails(EList<AssetDataDetail> details) {
		// Stores the given list as is, with no notification. This call does not itself make this
		// object the container of the details in that list, and null makes the next getDetails
		// call create a new empty containment list.
		this.details = details;
	}
} // AssetDataDescriptorImpl
