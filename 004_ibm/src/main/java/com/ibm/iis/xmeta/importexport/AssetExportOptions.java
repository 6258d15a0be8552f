/*
 * Holds the settings for an export and turns them into an InternalAssetExportOptions through
 * getInternalOptions, which copies each plain setting and maps the chosen closure strategy onto
 * flags or rules. Preset instances are built through a private constructor that passes true to the
 * base class, while the public constructor passes false. Each setter calls checkImmutable before
 * writing, so that flag governs whether a setter may change the object. The presets differ only in
 * closure strategy and otherwise keep the field defaults.
 */
package com.ibm.iis.xmeta.importexport;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.iis.xmeta.util.XmlVersion;
import com.ibm.xmeta.shared.importexport.AssetBaseOptions;
import com.ibm.xmeta.shared.importexport.InternalAssetExportOptions;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules;

/**
 * Options which control the behavior of an export operation.
 * @iisinternal
 */
public class AssetExportOptions extends AssetBaseOptions {

	private static final long serialVersionUID = 1285162963276288074L;
	/**
	 * Every preset here turns off stub export, keeps the input object graph and uses the default
	 * link point format; only the closure strategy varies between them.
	 */
	public static final AssetExportOptions CLOSURE_RULES_DEFAULT=
		new AssetExportOptions (RuleDrivenClosureStrategy.DEFAULT,false,LinkPointFormatStrategy.DEFAULT,true);
	public static final AssetExportOptions CLOSURE_RULES_REGISTERED_DEFAULT=
		new AssetExportOptions (RuleDrivenClosureStrategy.REGISTERED_DEFAULT_RULES,false,LinkPointFormatStrategy.DEFAULT,true);
	public static final AssetExportOptions CLOSURE_RULES_INCLUDE_CONTAINED=
		new AssetExportOptions (RuleDrivenClosureStrategy.INCLUDE_CONTAINED,false,LinkPointFormatStrategy.DEFAULT,true);
	public static final AssetExportOptions CLOSURE_RULES_INCLUDE_CONTAINED_AND_MANDATORY=
		new AssetExportOptions ( RuleDrivenClosureStrategy.INCLUDE_CONTAINED_AND_MANDATORY,false,LinkPointFormatStrategy.DEFAULT,true);
	public static final AssetExportOptions MODEL_ANNOTATIONS_WITH_LINK_POINTS=
		new AssetExportOptions( ModelDrivenClosureStrategy.USE_LINK_POINTS,false,LinkPointFormatStrategy.DEFAULT,true);
	public static final AssetExportOptions MODEL_ANNOTATIONS_WITHOUT_LINK_POINTS=
		new AssetExportOptions( ModelDrivenClosureStrategy.DO_NOT_USE_LINK_POINTS,false,LinkPointFormatStrategy.DEFAULT,true);	
	public static final AssetExportOptions SEED_OBJECTS_WITH_LINK_POINTS=
		new AssetExportOptions( SeedsOnlyClosureStrategy.USE_LINK_POINTS,false,LinkPointFormatStrategy.DEFAULT,true);
	public static final AssetExportOptions SEED_OBJECTS_WITHOUT_LINK_POINTS=
		new AssetExportOptions( SeedsOnlyClosureStrategy.DO_NOT_USE_LINK_POINTS,false,LinkPointFormatStrategy.DEFAULT,true);
	/**
	 * DEFAULT is the same object as CLOSURE_RULES_REGISTERED_DEFAULT, not a copy, so it uses the
	 * registered default closure rules rather than the RuleDrivenClosureStrategy.DEFAULT that a
	 * new instance starts with.
	 */
	public static final AssetExportOptions DEFAULT = CLOSURE_RULES_REGISTERED_DEFAULT;
		
	public static final String DEFAULT_XMI_ENCODING = "UTF-8";

	/**
	 * Kept as a string; getInternalOptions passes it through unchanged, and the setter accepts any
	 * string without checking it against XmlVersion.
	 */
	private String xmlVersion_ = XmlVersion.XML_1_1.toString();
	private AssetClosureStrategy assetClosureStrategy_ = RuleDrivenClosureStrategy.DEFAULT;
	private boolean exportRequiredContextAsStubs_ = false;
	private boolean preserveInputObjectGraph_ = true;
	private ProxyStrategy proxyStrategy_ = ProxyStrategy.CONTAINMENT_ONLY;
	/**
	 * Has no default, so a fresh instance hands null proxy options to the internal options unless
	 * setProxyOptions is called.
	 */
	private ProxyStrategyOptions proxyOptions_;
	private String xmiEncoding_ = DEFAULT_XMI_ENCODING;
	private LinkPointFormatStrategy linkPointFormatStrategy_ = LinkPointFormatStrategy.DEFAULT;
	
	public AssetExportOptions(){
		super(false);
	}
	
	/**
	 * Used only for the static presets; the true passed to super marks them for checkImmutable,
	 * and proxy strategy, proxy options, encoding and XML version keep their field defaults.
	 */
	private AssetExportOptions(
		AssetClosureStrategy assetClosureStrategy,
		boolean exportRequiredContextAsStubs,
		LinkPointFormatStrategy linkPointFormatStrategy,
		boolean preserveInputObjectGraph
		){
		super(true);
		assetClosureStrategy_ = assetClosureStrategy;
		exportRequiredContextAsStubs_ = exportRequiredContextAsStubs;
		linkPointFormatStrategy_ = linkPointFormatStrategy;
		preserveInputObjectGraph_ = preserveInputObjectGraph;
	}

	/**
	 * Builds a new internal object on each call, so setter calls made afterwards do not change
	 * options already returned. Link point settings are read from linkPointFormatStrategy_ without
	 * a null check, so that field must be non-null here or a NullPointerException results.
	 */
	public InternalAssetExportOptions getInternalOptions() throws InvalidParameterException, ServiceException{
		InternalAssetExportOptions ret = new InternalAssetExportOptions();
		ret.setProxyStrategy(proxyStrategy_);
		ret.setProxyOptions(proxyOptions_);
		ret.setExportRequiredContextAsStubs(exportRequiredContextAsStubs_);
		ret.setXmiEncoding(xmiEncoding_);
		ret.setXmlVersion(xmlVersion_);
		ret.setPreserveInputObjectGraph(preserveInputObjectGraph_);
		ret.setUseExternalLinkPointFormat(linkPointFormatStrategy_.isExternalFormat());
		ret.setExceptionalLinkPointClasses(linkPointFormatStrategy_.getExceptionalClasses());
		// The closure strategy is matched by its runtime class in a fixed order; Class.isInstance
		// returns false for null, so a null strategy falls through to the final ServiceException,
		// as does any subclass not listed here.
		if (RuleDrivenClosureStrategy.class.isInstance(assetClosureStrategy_)){
			AssetClosureRules closureRules = ((RuleDrivenClosureStrategy)assetClosureStrategy_).getAssetClosureRules();
			String registeredRules = ((RuleDrivenClosureStrategy)assetClosureStrategy_).getRegisteredRules();
			// Explicit rules take precedence: if a RuleDrivenClosureStrategy carries both
			// AssetClosureRules and a registered rules name, only the rules object is passed on
			// and the name is dropped.
			if (closureRules != null){
				ret.setAssetClosureRules(closureRules);
			}
			else if (registeredRules != null){
				ret.setRegisteredRules(registeredRules);
			}
			else{
				// Reached only when the rule-driven strategy has neither rules nor a registered
				// name; the partly filled internal object is discarded.
				throw new InvalidParameterException(
					"A RuleDrivenClosure strategy must provide either an instance of AssetClosureRules or the name of a set of registered rules.");				
			}
		}
		else if (ModelDrivenClosureStrategy.class.isInstance(assetClosureStrategy_)){
			boolean useLinkPoints =	 ((ModelDrivenClosureStrategy)assetClosureStrategy_).isUseLinkPoints();
			// Model-driven closure is signalled by the model annotations flag plus the strategy's
			// link point choice; no closure rules are set on this path.
			ret.setUseModelAnnotations(true);
			ret.setUseLinkPoints(useLinkPoints);		
		}
		else if (SeedsOnlyClosureStrategy.class.isInstance(assetClosureStrategy_)){
			boolean useLinkPoints =	 ((SeedsOnlyClosureStrategy)assetClosureStrategy_).isUseLinkPoints();
			// Seeds-only closure sets the seeds flag together with the link point choice,
			// mirroring the model-driven branch.
			ret.setSeedsOnly(true);
			ret.setUseLinkPoints(useLinkPoints);
		}
		else{
			throw new ServiceException("Unrecognized AssetClosureStrategy.");				
		}
		return ret;
	}
	

	public AssetClosureStrategy getAssetClosureStrategy() {
		return assetClosureStrategy_;
	}

	public void setAssetClosureStrategy(AssetClosureStrategy assetClosureStrategy) {
		checkImmutable();
		assetClosureStrategy_ = assetClosureStrategy;
	}

	public boolean isExportRequiredContextAsStubs() {
		return exportRequiredContextAsStubs_;
	}

	public void setExportRequiredContextAsStubs(boolean exportRequiredContextAsStubs) {
		checkImmutable();
		exportRequiredContextAsStubs_ = exportRequiredContextAsStubs;
	}

	public ProxyStrategy getProxyStrategy() {
		return proxyStrategy_;
	}

	public void setProxyStrategy(ProxyStrategy proxyStrategy) {
		checkImmutable();
		proxyStrategy_ = proxyStrategy;
	}

	public ProxyStrategyOptions getProxyOptions() {
		return proxyOptions_;
	}

	public void setProxyOptions(ProxyStrategyOptions proxyOptions) {
		checkImmutable();
		proxyOptions_ = proxyOptions;
	}

	public String getXmiEncoding() {
		return xmiEncoding_;
	}

	public void setXmiEncoding(String xmiEncoding) {
		checkImmutable();
		xmiEncoding_ = xmiEncoding;
	}

	public String getXmlVersion() {
		return xmlVersion_;
	}

	public void setXmlVersion(String xmlVersion) {
		checkImmutable();
		xmlVersion_ = xmlVersion;
	}

	public LinkPointFormatStrategy getLinkPointFormatStrategy() {
		return linkPointFormatStrategy_;
	}

	public void setLinkPointFormatStrategy(
			LinkPointFormatStrategy linkPointFormatStrategy) {
		checkImmutable();
		linkPointFormatStrategy_ = linkPointFormatStrategy;
	}

	public boolean isPreserveInputObjectGraph() {
		return preserveInputObjectGraph_;
	}

	public void setPreserveInputObjectGraph(boolean preserveInputObjectGraph) {
		checkImmutable();
		preserveInputObjectGraph_ = preserveInputObjectGraph;
	}
}
