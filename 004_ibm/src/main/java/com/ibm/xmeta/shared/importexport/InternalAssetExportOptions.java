/*
 * Carries the settings for one export: closure rules or a registered rules string, flags for
 * seeds, link points, stubs and the input graph, the proxy strategy and its options, and the XMI
 * encoding and XML version. Each value is a plain field with a getter and a setter. Only the XML
 * version is converted on read, from its stored string form to the XmlVersion enum.
 */
package com.ibm.xmeta.shared.importexport;

import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.iis.xmeta.util.XmlVersion;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules;

import java.io.Serializable;
import java.util.Collection;

import org.eclipse.emf.ecore.EClass;

public class InternalAssetExportOptions implements Serializable {
	private static final long serialVersionUID = -1719199875759791367L;

	private AssetClosureRules assetClosureRules_ = null;
	private String registeredRules_ = null;
	private boolean useModelAnnotations_ = false;
	private boolean seedsOnly_ = false;
	private boolean useLinkPoints_ = false;
	private boolean exportRequiredContextAsStubs_ = false;
	/**
	 * This flag starts true, while every other boolean flag here starts false.
	 */
	private boolean preserveInputObjectGraph_ = true;
	/**
	 * CONTAINMENT_ONLY applies unless a caller picks another strategy, and proxyOptions_ starts
	 * null.
	 */
	private ProxyStrategy proxyStrategy_ = ProxyStrategy.CONTAINMENT_ONLY;
	private ProxyStrategyOptions proxyOptions_;
	private String xmiEncoding_;
	private String xmlVersion_;
	private boolean useExternalLinkPointFormat_ = false;
	private Collection<EClass> exceptionalLinkPointClasses_ = null;

	public AssetClosureRules getAssetClosureRules() {
		return assetClosureRules_;
	}

	public void setAssetClosureRules(AssetClosureRules assetClosureRules) {
		this.assetClosureRules_ = assetClosureRules;
	}

	public String getRegisteredRules() {
		return registeredRules_;
	}

	public void setRegisteredRules(String registeredRules) {
		this.registeredRules_ = registeredRules;
	}

	public boolean isUseModelAnnotations() {
		return useModelAnnotations_;
	}

	public void setUseModelAnnotations(boolean useModelAnnotations) {
		this.useModelAnnotations_ = useModelAnnotations;
	}

	public boolean isSeedsOnly() {
		return seedsOnly_;
	}

	public void setSeedsOnly(boolean seedsOnly) {
		this.seedsOnly_ = seedsOnly;
	}

	public boolean isUseLinkPoints() {
		return useLinkPoints_;
	}

	public void setUseLinkPoints(boolean useLinkPoints) {
		this.useLinkPoints_ = useLinkPoints;
	}

	public boolean isExportRequiredContextAsStubs() {
		return exportRequiredContextAsStubs_;
	}

	public void setExportRequiredContextAsStubs(boolean exportRequiredContextAsStubs) {
		this.exportRequiredContextAsStubs_ = exportRequiredContextAsStubs;
	}

	public ProxyStrategy getProxyStrategy() {
		return this.proxyStrategy_;
	}

	public void setProxyStrategy(ProxyStrategy proxyStrategy) {
		this.proxyStrategy_ = proxyStrategy;
	}

	public ProxyStrategyOptions getProxyOptions() {
		return this.proxyOptions_;
	}

	public void setProxyOptions(ProxyStrategyOptions proxyOptions) {
		this.proxyOptions_ = proxyOptions;
	}

	public String getXmiEncoding() {
		return this.xmiEncoding_;
	}

	public void setXmiEncoding(String xmiEncoding) {
		this.xmiEncoding_ = xmiEncoding;
	}

	public String getXmlVersion() {
		return this.xmlVersion_;
	}

	/**
	 * setXmlVersion must first have been given a non-null string, because the conversion calls
	 * equals on the stored value.
	 */
	public XmlVersion getXmlVersionAsXmlVersion() {
		return convertStringToXmlVersion(this.xmlVersion_);
	}

	public void setXmlVersion(String xmlVersion) {
		this.xmlVersion_ = xmlVersion;
	}

	public boolean isUseExternalLinkPointFormat() {
		return this.useExternalLinkPointFormat_;
	}

	public void setUseExternalLinkPointFormat(boolean useExternalLinkPointFormat) {
		this.useExternalLinkPointFormat_ = useExternalLinkPointFormat;
	}
	
	public Collection<EClass> getExceptionalLinkPointClasses() {
		return exceptionalLinkPointClasses_;
	}

	public void setExceptionalLinkPointClasses(Collection<EClass> exceptionalLinkPointClasses) {
		exceptionalLinkPointClasses_ = exceptionalLinkPointClasses;
	}

	public boolean isPreserveInputObjectGraph() {
		return preserveInputObjectGraph_;
	}

	public void setPreserveInputObjectGraph(boolean preserveInputObjectGraph) {
		preserveInputObjectGraph_ = preserveInputObjectGraph;
	}

	/**
	 * Matches the string against each enum constant's toString text. An exact match on XML_1_1's
	 * text gives XML_1_1, and any other text gives XML_1_0.
	 */
	private XmlVersion convertStringToXmlVersion(String xmlVersionString) {
		XmlVersion xmlVersion = null;
		if(true == xmlVersionString.equals(XmlVersion.XML_1_0.toString())) {
			xmlVersion = XmlVersion.XML_1_0;
		} else if (true == xmlVersionString.equals(XmlVersion.XML_1_1.toString())) {
			xmlVersion = XmlVersion.XML_1_1;
		} else {
			// A string that matches neither constant, such as "2.0", still gives XML_1_0 rather
			// than raising an error.
			xmlVersion = XmlVersion.XML_1_0;
		} 
		return xmlVersion;
	}
}
