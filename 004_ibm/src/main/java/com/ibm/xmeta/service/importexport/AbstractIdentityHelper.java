package com.ibm.xmeta.service.importexport;

import ASCLModel.ASCLModelPackage;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.identity.IdentityComposerException;
import com.ibm.iis.xmeta.client.identity.IdentityException;
import com.ibm.iis.xmeta.client.identity.IdentityXorException;
import com.ibm.iis.xmeta.client.identity.InvalidIdentityDefinitionException;
import com.ibm.iis.xmeta.client.identity.UndefinedIdentityException;
import com.ibm.iis.xmeta.importexport.IdentityMatchOptions;
import com.ibm.iis.xmeta.importexport.MatchByCaseEnum;
import com.ibm.iis.xmeta.importexport.PreprocessData;
import com.ibm.iis.xmeta.importexport.linkpoint.LinkPointUtils;
import com.ibm.xmeta.identity.IdentityUtil;
import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;
import com.ibm.xmeta.model.XMetaIdentity.AttributeValue;
import com.ibm.xmeta.model.XMetaIdentity.IdentityComponent;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet;
import com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity;
import com.ibm.xmeta.model.XMetaIdentity.SelectionOp;
import com.ibm.xmeta.service.importexport.enhanced.AssetImportObjectEnhanced;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Resolves identity definitions, composes identity strings and values, and builds query conditions
 * for matching objects by identity.
 */
public abstract class AbstractIdentityHelper {

	private static Logger logger_ =
		Logger.getLogger(AbstractIdentityHelper.class.getName());
	/**
	 * Marks an absent or empty string identity value. buildAttributesCondition turns it into a
	 * null-or-empty test.
	 */
	protected static final String NULL_VALUE_SYMBOL = "";
	protected static final String REPLACE_CHAR_FOR_ESCAPED_WILD_CHAR = ";";

	private Map<EClass, Object> mapClassesToIdFeatures_;

	protected ISandboxClient sandboxClient_ = null;
	protected AbstractAssetImportIdentityComposer identityComposer_ = null;
	protected IIdentityProvider identityProvider_ = null;
	/**
	 * Created on the first date that is formatted.
	 */
	private DateFormat dateFormat_ = null;


	public AbstractIdentityHelper(ISandboxClient sandboxClient)
	{
		sandboxClient_ = sandboxClient;
	}

	public ISandboxClient getSandboxClient()
	{
		return sandboxClient_;
	}

	/**
	 * Composes the identity string of the given object.
	 *
	 * @param obj
	 * @return composed identity string
	 * @throws UndefinedIdentityException
	 * @throws IdentityXorException
	 * @throws InvalidIdentityDefinitionException
	 * @throws ServiceException
	 * @throws DataAccessException
	 */
	public String composeIdentity(EObject obj) throws UndefinedIdentityException, 
		IdentityXorException, InvalidIdentityDefinitionException, ServiceException, 
		DataAccessException {
		String identityString = null;
		try {
			identityString = getIdentityComposer().composeIdentity(obj);
		} catch (IdentityComposerException e) {
			// A DataAccessException anywhere in the cause chain is rethrown unwrapped, so callers
			// can tell data access failures from composing failures. Anything else is wrapped and
			// keeps the original as its cause.
			Throwable cause = e.getCause();
			while (cause != null) {
				if (DataAccessException.class.isInstance(cause)) {
					throw (DataAccessException)cause;
				}
				cause = cause.getCause();
			}
			throw new ServiceException(e.getMessage(), e);
		}
		return identityString;
	}

	/**
	 * Composes the identity string of the given object using the given
	 * identity definition.
	 *
	 * @param obj
	 * @return composed identity string
	 * @throws UndefinedIdentityException
	 * @throws IdentityXorException
	 * @throws InvalidIdentityDefinitionException
	 * @throws ServiceException
	 * @throws DataAccessException 
	 */
	public String composeIdentity(EObject obj, IdentityDefinition identityDef) throws UndefinedIdentityException, 
		IdentityXorException, InvalidIdentityDefinitionException, ServiceException, 
		DataAccessException {
		String identityString = null;
		try {
			identityString = getIdentityComposer().composeIdentity(obj, identityDef);
		} catch (IdentityComposerException e) {
			// Same unwrapping rule as in composeIdentity(EObject).
			Throwable cause = e.getCause();
			while (cause != null) {
				if (DataAccessException.class.isInstance(cause)) {
					throw (DataAccessException)cause;
				}
				cause = cause.getCause();
			}
			throw new ServiceException(e.getMessage(), e);
		}
		return identityString;
	}

	
/**
 * Release all dynamically created objects.
 * @throws ServiceException
 */
	public void release() throws ServiceException {
		// The composer is released. The provider is only dropped, and getIdentityProvider fetches
		// a new one on next use.
		if (null != identityComposer_) {
			identityComposer_.release();
			identityComposer_ = null;
		}
		if (null != identityProvider_) {
			identityProvider_ = null;
		}
	}
	
	
	protected HashMap<String,String> mapAttributeIdentityStrings(EObject obj, IdentityDefinition identityDef) 
	throws ServiceException {
	
		// Map attributes
		HashMap<String,String> attributeIdentities = new HashMap<String,String>();
		List<IdentityComponent> components = identityDef.getIdentityComponents();
		for (IdentityComponent idComponent : components) {
	
			if (idComponent instanceof AttributeValue) {
	
				EAttribute eAttribute = ((AttributeValue)idComponent).getEAttribute();
				try {
					String idString = getIdentityComposer().processAttributeValue(obj, (AttributeValue)idComponent);
					// A null or empty composed string is stored as NULL_VALUE_SYMBOL, so callers
					// see a single marker.
					if (idString == null || idString.equals(""))
						idString = NULL_VALUE_SYMBOL;
	
					// Keys are attribute names, so a later component with the same name overwrites
					// an earlier one.
					attributeIdentities.put(eAttribute.getName(), idString);
	
				} catch (IdentityComposerException e) {
					// Wrap it so we don't have to deal with IdentityComposerException upstream
					throw new ServiceException("Error composing value of "+eAttribute.getName(), e);
				}
			}
		}
	
		return attributeIdentities;
	}
		
	/**
	* This maps the IdentityDefinition of an object to even
	* more basic types. Use of this method should NOT be
	* made outside of this class.
	*/
		
	protected HashMap<String,Object> mapAttributeIdentityValues(EObject obj, IdentityDefinition identityDef,
		Map<EAttribute, List<AttributeValuePair>> attrValPairMap) throws InvalidIdentityDefinitionException {
	
		// Map attributes
		HashMap<String,Object> attributeIdentities = new HashMap<String,Object>();
		// Returns per-attribute values keyed by attribute name. A null definition yields an empty
		// map.
		if (identityDef == null)
			return attributeIdentities;

		List<IdentityComponent> components = identityDef.getIdentityComponents();
		for (IdentityComponent idComponent : components) {
	
			if (idComponent instanceof AttributeValue) {
	
				EAttribute eAttribute = ((AttributeValue)idComponent).getEAttribute();
				// Many-valued attributes never enter the map.
				if (!eAttribute.isMany()) {
					Object value = obj.eGet(eAttribute);
					if (eAttribute.getEAttributeType().getName().equals("EString")){
						if (value == null || ((String)value).length() == 0){
							value = NULL_VALUE_SYMBOL;
						}
					}
					// The first pair whose old value equals the current value supplies the new
					// value, so pair order matters. With no match the current value is kept.
					if (attrValPairMap != null && attrValPairMap.containsKey(eAttribute)) {
						// users are allowed to input a unusual identity such as EString with null value
						List<AttributeValuePair> pairs = attrValPairMap.get(eAttribute);
						boolean found = false;
						for (AttributeValuePair attributeValuePair : pairs) {
							Object oldValue = attributeValuePair.getOldValue();
							if (eAttribute.getEAttributeType().getName().equals("EString")){
								if (oldValue == null || ((String)oldValue).length() == 0){
									oldValue = NULL_VALUE_SYMBOL;
								}								
							}
							// Both sides are normalized the same way for EString, so a null or
							// empty old value matches a null or empty current value.
							if (oldValue != null && oldValue.equals(value) || oldValue == null && value == null) {
								attributeIdentities.put(eAttribute.getName(), attributeValuePair.getNewValue());
								found = true;
								break;
							}
						}
						if (!found){
							attributeIdentities.put(eAttribute.getName(), value);
						}
					} else {
						attributeIdentities.put(eAttribute.getName(), value);
					}
				}

			}
		}
	
		return attributeIdentities;
	}
	
	/**
	 * Same as the full overload, with no overridden definitions and no value substitutions.
	 */
	protected IdentityValue getIdentityValue(XMetaRepositoryObject obj, IdentityDefinition identityDef,
		XMetaRepositoryObject referringObject, EReference reference) throws ServiceException, 
		InvalidIdentityDefinitionException {
	
		return getIdentityValue(obj, identityDef, referringObject, reference, null,null);		
	}
	
	/**
	 * Builds the identity tree of obj: class data, attribute values, and recursively the values of
	 * its identity references.
	 */
	protected IdentityValue getIdentityValue(XMetaRepositoryObject obj, IdentityDefinition identityDef,
			XMetaRepositoryObject referringObject, EReference reference, 
			Map<EClass, IdentityDefinition> overriddenIdDefs, Map<EAttribute, List<AttributeValuePair>> map) throws ServiceException, 
			InvalidIdentityDefinitionException {

	IdentityValue identityValue = new IdentityValue();

	// A null obj with a referring object describes an unset reference: only the reference fields
	// are filled.
	if (obj != null) {
		identityValue.setRepositoryObject(obj);
		EClass eClass = obj.eClass();
		identityValue.setClassName(eClass.getName());
		identityValue.setPackageName(eClass.getEPackage().getName());
		identityValue.setPackageNsUri(eClass.getEPackage().getNsURI());
	}

	if (referringObject != null) {
		identityValue.setReferenceName(reference.getName());
		EClass refingEClass = referringObject.eClass();
		identityValue.setReferencingClassName(refingEClass.getName());
		identityValue.setReferencingPackageName(refingEClass.getEPackage().getName());
		identityValue.setReferencingPackageNsUri(refingEClass.getEPackage().getNsURI());
	}

	if (identityDef != null) {

		// Map attributes
		identityValue.getAttributeIdentities().putAll(mapAttributeIdentityValues(obj, 
			identityDef, map));

		// Map References
		List<IdentityComponent> components = identityDef.getIdentityComponents();
		for (IdentityComponent idComponent : components) {
			if (idComponent instanceof ReferencedIdentity) {

				ReferencedIdentity referencedIdentity = (ReferencedIdentity)idComponent;
				// Only these four selections produce a referenced entry. Any other selection adds
				// nothing for this component.
				if (referencedIdentity.getRefSelection().equals(SelectionOp.ALL) ||
						referencedIdentity.getRefSelection().equals(SelectionOp.NONE) ||
						referencedIdentity.getRefSelection().equals(SelectionOp.OR) ||
						referencedIdentity.getRefSelection().equals(SelectionOp.XOR)) {

					ReferencedIdentityValue referencedIdentityValue = new ReferencedIdentityValue();
					identityValue.getReferencedIdentityValues().add(referencedIdentityValue);
					referencedIdentityValue.setRefSelection(referencedIdentity.getRefSelection());

					// Save these so we can decide later based on selection type if they matter or should be discarded
					Collection<IdentityValue> nullValuedRefs = new ArrayList<IdentityValue>();
					Collection<IdentityValue> nonNullValuedRefs = new ArrayList<IdentityValue>();

					// Each referenced object is expanded recursively with its own, possibly
					// overridden, definition.
					for (EReference ref : referencedIdentity.getEReferences()) {
						XMetaRepositoryObject refObj = (XMetaRepositoryObject)obj.eGet(ref);
						if (refObj == null) {
							// Keep in nullValuedRefs collection
							// The identity value representing null is automatically
							// added by the call to getIdentityValue
							IdentityValue iv = getIdentityValue(null, null, obj, ref, overriddenIdDefs, map);
							nullValuedRefs.add(iv);
						}
						else {
							IdentityDefinition refIdentityDef = getIdentityDefinition(refObj, overriddenIdDefs);
							IdentityValue iv = getIdentityValue(refObj, refIdentityDef, obj, ref,
								overriddenIdDefs, map);
							nonNullValuedRefs.add(iv);
							// For OR the first non-null reference ends the scan. Null references
							// met before it are discarded because non-null values win.
							if (referencedIdentity.getRefSelection().equals(SelectionOp.OR)) {
								break;
							}
						}
					}
					// Now add either the non-null valued refs or null valued refs, with preference to the first one
					if (nonNullValuedRefs.size() > 0) {
						referencedIdentityValue.getIdentityValues().addAll(nonNullValuedRefs);
					}
					else {
						referencedIdentityValue.getIdentityValues().addAll(nullValuedRefs);
					}
				}
			}
		}
	}
	return identityValue;
	}

	public IdentityDefinition getIdentityDefinition(EObject obj) throws ServiceException {
		return getIdentityDefinition(obj, null);
	}
	
	public IdentityDefinition getIdentityDefinition(EObject obj, 
		Map<EClass, IdentityDefinition> overriddenIdDefs) throws ServiceException {

		EClass eClass = obj.eClass();
		// The override map wins even when it maps the class to null. containsKey is true, so null
		// is returned without asking the provider.
		if (overriddenIdDefs != null && overriddenIdDefs.containsKey(eClass)) {
			return overriddenIdDefs.get(eClass);
		}
		IdentityDefinition identityDef = null;
		try {		
			identityDef = getIdentityProvider().getIdentityDefinition(obj);
		} 
		catch (UndefinedIdentityException ignore) {
			// A class without an identity is not an error: null is returned and only a fine
			// message is logged.
			logger_.fine(ignore.getMessage());
		} 
		catch (IdentityException e) {
			// Other identity errors become a ServiceException that carries only the message, not
			// the cause.
			logger_.severe(e.getMessage());
			throw new ServiceException(e.getMessage());
		}
		return identityDef;
	}

	public IdentityDefinition getIdentityDefinition(EClass eClass, 
		Map<EClass, IdentityDefinition> overriddenIdDefs) throws ServiceException {

		if (overriddenIdDefs != null && overriddenIdDefs.containsKey(eClass)) {
			return overriddenIdDefs.get(eClass);
		}
		IdentityDefinition identityDef = null;
		Object defnObj = getIdentityDefinitionObject(eClass);
		if (defnObj == null) {
			return null;
		}
		if (defnObj instanceof IdentityDefinition) {
			identityDef = (IdentityDefinition)defnObj;
		}
		else if (defnObj instanceof IdentityDefinitionSet) {
			IdentityDefinitionSet identitySet = (IdentityDefinitionSet)defnObj;
			List<IdentityDefinition> defns = identitySet.getIdentityDefinitions();
			// A set with zero or several definitions gives no single definition at class level, so
			// null is returned.
			if (defns.size() != 1) {
				return null;
			}
			identityDef = defns.get(0);
		}
		else {
			// The exception is thrown and caught here only so it can be logged and attached as the
			// cause.
			try {
				throw new UndefinedIdentityException("Class " + eClass.getName() +
					" contains an unexpected definition object of type " +
					defnObj.getClass().getName());
			}
			catch (UndefinedIdentityException e) {
				String msg = "Unable to determine identity definition.";
				logger_.log(Level.SEVERE, msg, e);
				throw new ServiceException(msg, e);
			}
		}
		return identityDef;
	}

	public Object getIdentityDefinitionObject(EClass eClass) throws ServiceException
	{
		Object identityObject = null;
		try
		{		
			identityObject = getIdentityProvider().getIdentityDefinitionObject(eClass, true);
		} 
		catch (IdentityException e) 
		{
			logger_.severe(e.getMessage());
			throw new ServiceException(e.getMessage());
		}
		return identityObject;
	}

	public IIdentityProvider getIdentityProvider() throws ServiceException
	{
		// Fetched once from the sandbox client and reused until release.
		if (null == identityProvider_)
		{
			identityProvider_ = sandboxClient_.getDefaultIdentityProvider();
		}
		return identityProvider_;
	}

	public abstract AbstractAssetImportIdentityComposer getIdentityComposer() throws ServiceException;

	protected String buildAttributesCondition(IdentityValue identityValue, Map<String, Object> parameterValues,
		IdentityMatchOptions options) {

		String packageNsUri = identityValue.getPackageNsUri();
		String className = identityValue.getClassName();
		boolean caseInsensitiveMatch = isCaseInsensitiveMatch(options, packageNsUri, className);
		Map<String, Object> attributeValues = identityValue.getAttributeIdentities();

		StringBuilder sbuf = new StringBuilder();
		// Every term refers to the queried object through the alias x.
		String attrPrefix = "x.";

		Iterator<Map.Entry<String, Object>> iter = attributeValues.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, Object> entry = iter.next();
			String searchAttribute = entry.getKey();
			Object value = entry.getValue();

			// consider string value
			if ((value instanceof String)) {
				value = formatValueForQuery((String) (value), options);
			}

			// If user attribute does not exist null data is stored into
			// SDK. When user searches against this attribute,
			// export utility is changed to take consider null
			// values in the search. If attribute value is not set then
			// it is set to NULL_VALUE_SYMBOL constant and search will be done
			// for understanding_col = NULL or ''
			if (NULL_VALUE_SYMBOL.equals(value)) {
				// An absent value is tested as null or empty, and no parameter is bound for this
				// attribute.
				sbuf.append("(");
				sbuf.append(attrPrefix);
				sbuf.append(searchAttribute);
				sbuf.append(" = null or ");
				sbuf.append(attrPrefix);
				sbuf.append(searchAttribute);
				sbuf.append(" = '')");
			} else {
				sbuf.append("(");
				if (caseInsensitiveMatch) {
					sbuf.append("upper(");
				}
				sbuf.append(attrPrefix);
				sbuf.append(searchAttribute);
				if (caseInsensitiveMatch) {
					sbuf.append(")");
				}
				if (options.isUse_like()) {
					// A pattern of just "%" (user "*") must also accept a column with no value.
					// The term then reads "(x.a = null or x.a like :a)".
					if ((value.equals("%")) || (value.equals("_"))) {
						sbuf.append(" = null or ");
						sbuf.append(attrPrefix);
						sbuf.append(searchAttribute);
					}

					// A bare "_" (user "!") is widened to accept null and empty values too: "(x.a
					// = null or x.a = '' or x.a like :a)".
					if (value.equals("_")) {
						sbuf.append(" = '' or ");
						sbuf.append(attrPrefix);
						sbuf.append(searchAttribute);
					}
					// The placeholder name is the attribute name, so the keys of parameterValues
					// line up with the :name placeholders in the condition.
					sbuf.append(" like ");
					sbuf.append(":");
				} else {
					sbuf.append(" = ");
					sbuf.append(":");
				}
				sbuf.append(searchAttribute);
				sbuf.append(")");

				// Dates are bound as text in the fixed pattern of getDateLiteralString.
				if (value instanceof Date) {
					String str = getDateLiteralString((Date)value);
					parameterValues.put(searchAttribute, str);
				}
				else if (value instanceof String) {
					// The bound string is upper-cased to match the upper() around the column. Only
					// String values are upper-cased.
					if (caseInsensitiveMatch) {
						parameterValues.put(searchAttribute, ((String)value).toUpperCase());
					}
					else {
						parameterValues.put(searchAttribute, value);
					}
				}
				else {
					parameterValues.put(searchAttribute, value);
				}
			}

			// " and " goes only between terms, so there is no trailing operator. An empty
			// attribute map yields "".
			if (iter.hasNext()) {
				sbuf.append(" and ");
			}
		}
		return sbuf.toString();
	}

	// Convert a date object to string formatted as
	// "yyyy-MM-dd HH:mm:ss.SSS" in the default time zone.
	//
	private String getDateLiteralString(Date  date) {
		if (dateFormat_ == null) {
			dateFormat_ = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		}
		String str = null; 
		
		// SimpleDateFormat is not thread-safe, so formatting happens under a lock on the shared
		// instance.
		synchronized(dateFormat_) {
			str = dateFormat_.format(date);
		}
		return str;
	}

	protected static class IdentityValue {
		private XMetaRepositoryObject repositoryObject = null;
		private String className = null;
		private String packageName = null;
		private String packageNsUri = null;
		private String referenceName = null;
		private String referencingClassName = null;
		private String referencingPackageName = null;
		private String referencingPackageNsUri = null;

		private Map<String, Object> attributeIdentities = new HashMap<String, Object>();
		private Collection<ReferencedIdentityValue> referencedIdentityValues = 
			new ArrayList<ReferencedIdentityValue>(1);
		public String getClassName() {
			return className;
		}
		public void setClassName(String className) {
			this.className = className;
		}
		public String getPackageName() {
			return packageName;
		}
		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}
		public String getPackageNsUri() {
			return packageNsUri;
		}
		public void setPackageNsUri(String packageNsUri) {
			this.packageNsUri = packageNsUri;
		}
		public Map<String, Object> getAttributeIdentities() {
			return attributeIdentities;
		}
		public Collection<ReferencedIdentityValue> getReferencedIdentityValues() {
			return referencedIdentityValues;
		}
		public String getReferenceName() {
			return referenceName;
		}
		public void setReferenceName(String referenceName) {
			this.referenceName = referenceName;
		}
		public String getReferencingClassName() {
			return referencingClassName;
		}
		public void setReferencingClassName(String referencingClassName) {
			this.referencingClassName = referencingClassName;
		}
		public String getReferencingPackageName() {
			return referencingPackageName;
		}
		public void setReferencingPackageName(String referencingPackageName) {
			this.referencingPackageName = referencingPackageName;
		}
		public String getReferencingPackageNsUri() {
			return referencingPackageNsUri;
		}
		public void setReferencingPackageNsUri(String referencingPackageNsUri) {
			this.referencingPackageNsUri = referencingPackageNsUri;
		}
		
		/**
		 * Gives "package::Class". Unset parts show as "null".
		 */
		public String getQualifiedClassName() {
			return packageName + "::" + className;
		}

		public String getQualifiedReferencingClassName() {
			return referencingPackageName + "::" + referencingClassName;
		}
		public XMetaRepositoryObject getRepositoryObject() {
			return repositoryObject;
		}
		public void setRepositoryObject(XMetaRepositoryObject repositoryObject) {
			this.repositoryObject = repositoryObject;
		}
	}

	protected static class ReferencedIdentityValue {
		private SelectionOp refSelection = null;
		private Collection<IdentityValue> IdentityValues = new ArrayList<IdentityValue>(1);
		
		public SelectionOp getRefSelection() {
			return refSelection;
		}
		public void setRefSelection(SelectionOp refSelection) {
			this.refSelection = refSelection;
		}
		public Collection<IdentityValue> getIdentityValues() {
			return IdentityValues;
		}
	}
	
	
	/**
	 * Build a map which has keys as references,
	 * values as collections with dependent assets importobjects
	 * The assets values depend on references assets.
	 * 
	 * 
	 * @param objects
	 * @return the dependency map
	 * @throws ServiceException
	 */
	public Map<EObject, Collection<EObject>> recordIdentityDependencies(Collection<EObject> objects)
	throws ServiceException {
		// Merges the dependencies of all given objects into one map.
		Map<EObject, Collection<EObject>> dependencyMap = new HashMap<EObject, Collection<EObject>>();
	
		for (EObject obj : objects) {
			recordIdentityDependency(obj, dependencyMap);
		}
		
		return dependencyMap;
	}
	
	
	/**
	 * Build a dependency map based on the supplied object.
	 * Such as the object ABC imports a object BCD.
	 * map key is the object BCD, value contains collection of assets which contains BCD.
	 * Like the following example, ASC imports ABC and BCD, and AKC ALSO imports ABC.
	 * The map contains two entries
	 * 
	 * {
	 * ABC: ASC, AKC, 
	 * BCD: ASC
	 * }
	 * 
	 * @param obj the start object
	 * @param dependencyMap the dependency map
	 * @throws ServiceException 
	 */
	public void recordIdentityDependency(EObject obj, Map<EObject, Collection<EObject>> dependencyMap)
	throws ServiceException{
		// what are the EReferences of this object,
		// how to determine the reference which represents as identity.
		IdentityDefinition identityDef = getIdentityDefinition(obj);
		if (identityDef == null) {
			return;
		}
		
		List<IdentityComponent> components = identityDef.getIdentityComponents();
		for (IdentityComponent idComponent : components) {
			if (idComponent instanceof ReferencedIdentity) {
				ReferencedIdentity referencedIdentity = (ReferencedIdentity) idComponent;
				for (EReference eReference : referencedIdentity.getEReferences()) {
					Object relatedObject = obj.eGet(eReference);
					// Null references are skipped. A many-valued reference yields a list, not an
					// EObject, so it is skipped too.
					if (relatedObject instanceof EObject) {
						Collection<EObject> dependencies = dependencyMap.get(relatedObject);
						if (dependencies == null) {
							dependencies = new ArrayList<EObject>();
							dependencyMap.put((EObject)relatedObject, dependencies);
						}
						// The same object is added again if several of its references point to the
						// same related object.
						dependencies.add(obj);
						// For OR only the first set reference counts.
						if (referencedIdentity.getRefSelection().equals(SelectionOp.OR)) {
							break;
						}
					}
				}
			}
		}

	}	
	
	/**
	 * Determine if an EStructuralFeature is included in the identity
	 * definition of an object.
	 * 
	 * @param feature EStructuralFeature to be checked
	 * @param eObj Object to be checked
	 * @return true, if feature is in the identity, false else
	 * @throws ServiceException
	 */
	public boolean isIdentityFeature(EStructuralFeature feature, EObject eObj)
	throws ServiceException
	{
		boolean identityFeature = false;

		Object mapEntry;
		EClass eClass = eObj.eClass();
		
		// Lazily created cache with one entry per EClass that is never evicted. An entry is either
		// a feature collection or an IdentityDefinitionSet.
		if (mapClassesToIdFeatures_ == null)
		{
			mapClassesToIdFeatures_ = new HashMap<EClass, Object>();
		}
		
		mapEntry = mapClassesToIdFeatures_.get(eClass);
		
		// getIdentityFeatures(EClass) never returns null, so each class is resolved at most once.
		if (mapEntry == null)
		{
			mapEntry = getIdentityFeatures(eClass);
			mapClassesToIdFeatures_.put(eClass, mapEntry);
		}
		
		if (mapEntry instanceof Collection)
		{
			identityFeature = ((Collection<?>)mapEntry).contains(feature);
		}
		else if (mapEntry instanceof IdentityDefinitionSet)
		{
			// For a set, the definition is chosen per object on every call and is not cached.
			Collection<EStructuralFeature> idFeatures = 
				getIdentityFeatures(eObj, (IdentityDefinitionSet)mapEntry);
			identityFeature = idFeatures.contains(feature);
		}
		
		return identityFeature;
	}
	
	/**
	 * Determine if an EStructuralFeature is included in the identity
	 * definition of an Eclass.
	 * 
	 * @param feature EStructuralFeature to be checked
	 * @param eClass Class to be checked
	 * @return true, if feature is in the identity, false else
	 * @throws ServiceException
	 */
	public boolean isIdentityFeature(EStructuralFeature feature, EClass eClass)
	throws ServiceException
	{
		boolean identityFeature = false;		
		if (mapClassesToIdFeatures_ == null)
		{
			mapClassesToIdFeatures_ = new HashMap<EClass, Object>();
		}
		
		Object mapEntry = mapClassesToIdFeatures_.get(eClass);
		
		if (mapEntry == null)
		{
			mapEntry = getIdentityFeatures(eClass);
			mapClassesToIdFeatures_.put(eClass, mapEntry);
		}
		
		// A class whose identity is a set cannot be decided without an object, so the answer is
		// false.
		if (mapEntry instanceof Collection)
		{
			identityFeature = ((Collection<?>)mapEntry).contains(feature);
		}
		
		return identityFeature;
	}


	/**
	 * Returns a collection of the EStructuralFeatures that define the identity
	 * for objects of the specified EClass, if identity has a one-to-one
	 * feature definition, or a IdentityDefinitionSet, if the identity is
	 * derived dynamically.
	 * 
	 * @param eClass Class for which the identity features must be returned
	 * @return collection of EStructuralFeatures or an IdentityDefinitionSet
	 * @throws ServiceException
	 */
	public Object getIdentityFeatures(EClass eClass)
	throws ServiceException
	{
		IdentityDefinition identityDef = null;
		Object defnObj = getIdentityDefinitionObject(eClass);
		if (defnObj != null) {
			if (defnObj instanceof IdentityDefinition) {
				identityDef = (IdentityDefinition)defnObj;
			}
			else if (defnObj instanceof IdentityDefinitionSet) {
				IdentityDefinitionSet identitySet = (IdentityDefinitionSet)defnObj;
				List<IdentityDefinition> defns = identitySet.getIdentityDefinitions();
				// Exactly one definition is used directly. Otherwise the set is returned for
				// per-object selection.
				if (defns.size() == 1) {
					identityDef = defns.get(0);
				}
				else {
					// Identity is derived dynamically
					return identitySet;					
				}
			}
			else {
				try {
					throw new UndefinedIdentityException("Class " + eClass.getName() +
						" contains an unexpected definition object of type " +
						defnObj.getClass().getName());
				}
				catch (UndefinedIdentityException e) {
					String msg = "Unable to determine identity attributes.";
					logger_.log(Level.SEVERE, msg, e);
					throw new ServiceException(msg, e);
				}
			}
		}
		// When the class has no definition object, this yields an empty list.
		return getIdentityFeatures(identityDef);
	}

	/**
	 * Returns a collection of EStructuralFeatures for the specified object
	 * and identity definition set.
	 * 
	 * @param eObj Object for which the identity features must be returned
	 * @param idSet Identity definition set
	 * @return collection of EStructuralFeatures
	 * @throws ServiceException
	 */
	public Collection<EStructuralFeature> getIdentityFeatures(EObject eObj,
		IdentityDefinitionSet idSet) throws ServiceException
	{
		IdentityDefinition identityDef = IdentityUtil.selectIdentityDefinition(
			eObj, idSet);
		return getIdentityFeatures(identityDef);
	}

	/**
	 * Returns a collection of EStructuralFeatures for the specified
	 * identity definition.
	 * 
	 * @param identityDef Identity definition
	 * @return collection of EStructuralFeatures
	 * @throws ServiceException
	 */
	public Collection<EStructuralFeature> getIdentityFeatures(
			IdentityDefinition identityDef) throws ServiceException
	{
		List<EStructuralFeature> features = new ArrayList<EStructuralFeature>();
		if (identityDef != null)
		{
			List<IdentityComponent> components = identityDef.getIdentityComponents();
			for (IdentityComponent idComponent : components)
			{
				if (idComponent instanceof AttributeValue)
				{
					AttributeValue attributeValue = (AttributeValue)idComponent;
					features.add(attributeValue.getEAttribute());
				}
				else if (idComponent instanceof ReferencedIdentity)
				{
					ReferencedIdentity referencedIdent = (ReferencedIdentity)idComponent;
					features.addAll(referencedIdent.getEReferences());
				}
			}
		}
		return features;
	}


	/**
	 * Returns a collection of EReferences for the specified
	 * identity definition.
	 * 
	 * @param identityDef Identity definition
	 * @return collection of EReferences
	 * @throws ServiceException
	 */
	public Collection<EReference> getIdentityReferences(
			IdentityDefinition identityDef) throws ServiceException
	{
		List<EReference> references = new ArrayList<EReference>();
		if (identityDef != null)
		{
			List<IdentityComponent> components = identityDef.getIdentityComponents();
			for (IdentityComponent idComponent : components)
			{
				if (idComponent instanceof ReferencedIdentity)
				{
					ReferencedIdentity refValue = (ReferencedIdentity)idComponent;
					references.addAll(refValue.getEReferences());
				}
			}
		}
		return references;
	}
	
	
	
	/**
	 * find out the object's real references
	 * such as: the object has {@link EReference} called classifiedBy, and different implementation may have multiple IdentityDefinition.
	 * Override this method to retrieve the EReference which represents the object's real identity
	 * 
	 * @param objectsToImport
	 * @param findObject
	 * @param overriddenIdDefs
	 * @throws ServiceException
	 */
	protected void populateObjectsToImportMap(
			Map<EObject, AssetImportObjectEnhanced> objectsToImport, EObject findObject,
			Map<EClass, IdentityDefinition> overriddenIdDefs)
			throws ServiceException{
	try {
		IdentityDefinition identityDef = getIdentityDefinition (findObject, overriddenIdDefs);
		if (identityDef != null) {
			IdentityValue identityValue = getIdentityValue((XMetaRepositoryObject)findObject, 
					identityDef, null, null, overriddenIdDefs, null);
				
		   for (ReferencedIdentityValue refIdValue : identityValue.getReferencedIdentityValues()) {
				for (IdentityValue idValue : refIdValue.getIdentityValues()) {
					EObject eObject = idValue.getRepositoryObject();
					// Entries for unset references have no repository object and add nothing.
					if (eObject == null) {
						continue;
					}
					// Link point elements are referred with kind 3, other assets with kind 1
					AssetImportObjectEnhanced aio = new AssetImportObjectEnhanced(eObject,
							LinkPointUtils.isLinkPointElement(eObject) ? AssetImportObjectEnhanced.STUB : AssetImportObjectEnhanced.REAL);
					// The entry is stored before recursing, and an existing entry for the same
					// object is replaced.
					objectsToImport.put(eObject, aio);
					populateObjectsToImportMap(objectsToImport, eObject, overriddenIdDefs);
				}
			}
			
		}
	} catch (InvalidIdentityDefinitionException e) {
		String msg = "InvalidIdentityDefinitionException while searching for matching object.";
		logger_.log(Level.SEVERE, msg, e);
		throw new ServiceException(msg, e);
	}	
}

/**
 * Trims whitespace and/or replaces characters below 0x20 with spaces in the identity attributes of
 * eobj. Returns one change per modified attribute, or an empty list when the class has no identity
 * definition.
 */
public  Collection<PreprocessData.ChangedAttribute> replaceCharsInIdentity(EObject eobj, 
	boolean trimWhitespace, boolean replaceSpecChars) throws ServiceException 
{
	Collection<PreprocessData.ChangedAttribute> changes = new ArrayList<PreprocessData.ChangedAttribute>();
	try 
	{
		IdentityDefinition defn = getIdentityDefinition(eobj, null);
		if (null == defn) // If we have an undefined identity we do not do anything
		{
			return changes;
		}
		EAttribute [] attrs = IdentityUtil.getIdentityAttributes(defn);
		
		for (int i = 0; i < attrs.length; i++)
		{
			EAttribute attr = attrs[i];
			// Only string-typed identity attributes are examined.
			if (AssetUtils.isStringType(attr.getEAttributeType()))
			{
				String value = (String)eobj.eGet(attr);
				// Store null values as they are in the SDK. We do not make changes to them
				if (null == value)
				{
					continue;
				}
				// Null and empty values are never changed.
				if (!value.isEmpty())
				{
					boolean modified = false;
					char [] chars = value.toCharArray();
					int startIdx = 0;
					int endIdx = chars.length; // Points 1 after the end!!
					// Trimming runs before control characters are replaced. Otherwise a leading
					// tab or newline would become a space and stay in the value.
					if (trimWhitespace)
					{
						while(startIdx < endIdx && Character.isWhitespace(chars[startIdx]))
						{
							++startIdx;
						}
						while(startIdx < endIdx && Character.isWhitespace(chars[endIdx-1]))
						{
							--endIdx;
						}
						if (startIdx != 0 || endIdx != chars.length)
						{
							modified = true;
						}
					}
					if (replaceSpecChars)
					{
						for (int j = startIdx; j < endIdx; ++j)
						{
							if (chars[j] < 0x20)
							{
								chars[j] = ' ';
								modified = true;
							}
						}
					}
					if (modified)
					{
						// Set the string in the eobj
						String newValue;
						// A value made only of whitespace becomes an empty string, not null.
						if (startIdx < endIdx)
						{
							newValue = new String(chars, startIdx, endIdx-startIdx);
						}
						else
						{
							newValue = "";
						}
						// The object is modified in place. The returned change records keep both
						// the old and the new value.
						eobj.eSet(attr, newValue);
						if (logger_.isLoggable(Level.INFO))
						{
							String msg = "Modifying " + eobj.eClass().getName() + '.' + 
								attr.getName() + " value \"" + value 
								+ "\" to \"" + newValue + '"';
							logger_.info(msg);
						}
						PreprocessData.ChangedAttribute change =
							new PreprocessData.ChangedAttribute(attr.getName(), value, newValue);
						changes.add(change);
					}
				}
			}
		}
		// All attribute values have been checked (and changed)
		return changes;
	} 
	catch (ServiceException e)
	{
		String msg = "Error locating identity definition for " + eobj;
		logger_.log(Level.SEVERE, msg, e);
		throw e;
	}
}

	/**
	 * Converts a user supplied value into a LIKE pattern when like matching is used.
	 * The user wild cards * and ! become the SQL wild cards % and _. Backslashes
	 * and literal % and _ in the value are escaped, so that a user value of
	 * "abc_def" only matches that string. A backslash before * or ! keeps the
	 * character as a regular character.
	 */
	protected String formatValueForQuery(String value, IdentityMatchOptions options) {
		String returnValue = value;
		// Without like matching the value is returned unchanged, so * and ! are then compared as
		// plain characters.
		if (options.isUse_like()) {
			// Escape backslashes so that they are treated as regular characters
			returnValue = returnValue.replaceAll("\\\\", "\\\\\\\\");
			
			// Escape SQL wild card characters to remove 
			// ambiguity. Handle special case where user wants to
			// enter some of these as regular characters.
			returnValue = returnValue.replaceAll("%", "\\\\%");
			// Literal % and _ are escaped before * and ! are turned into wild cards, so only the
			// user wild cards stay unescaped. Example: "a_b" becomes "a\_b", while "ab*c!" becomes
			// "ab%c_".
			returnValue = returnValue.replaceAll("_", "\\\\_");
		
			// Replace * with % for querying in database
			// Replace ! with _ for querying in database
			returnValue = returnValue.replace('*', '%').replace('!','_');
			// Protect escaped backslashes, restore escaped * and !, then put the backslashes back
			returnValue = returnValue.replaceAll("\\\\\\\\\\\\\\\\", "~~~~~");
			// After the earlier steps, a user escape such as \* has become two backslashes
			// followed by %, and this pair is turned back into a literal *; \! goes back to a
			// literal ! the same way. Example: user "a\*b" becomes "a\\*b", then "a\\%b", and here
			// "a*b".
			returnValue = returnValue.replaceAll("\\\\\\\\%", "*").replaceAll("\\\\\\\\_", "!");
			// Four backslashes can only come from a user-typed pair of backslashes after the first
			// doubling. They were parked as "~~~~~" so the previous step could not read them as an
			// escape, and they come back here as two backslashes. Example: user "a\\*" becomes
			// "a\\\\%", then "a~~~~~%", and ends as "a\\%", an escaped backslash followed by the %
			// wild card.
			returnValue = returnValue.replaceAll("~~~~~", "\\\\\\\\");
		}
		return returnValue;
	}

	/*
	 * This method determines whether a case insensitive match should be done.
	 * The behavior depends on whether exact MatchByCase is used or if the users object.
	 * 		If exact match = case insensitive then a case insensitive match should be done.
	 * 		If exact match = case sensitive then do a case sensitive match.
	 * 		Otherwise check if the object is a host system
	 * 			if so then do a case insensitive match
	 * 			else do a case sensitive match.
	 */
	protected boolean isCaseInsensitiveMatch(IdentityMatchOptions options,
			String packageNsUri, String className) {
		// Handle explicitly set match option
		if (options.getMatchByCase() == MatchByCaseEnum.CASE_INSENSITIVE_MATCH) {
			return true;
		}

		if (options.getMatchByCase() == MatchByCaseEnum.CASE_SENSITIVE_MATCH) {
			return false;
		}

		// else use default behavior
		if (packageNsUri.equals(ASCLModelPackage.eINSTANCE.getNsURI())) {
			// With no explicit option, only the host system class of the ASCL package is matched
			// case-insensitively.
			if (className.equals(ASCLModelPackage.eINSTANCE.getHostSystem()
					.getName())) {
				// Host system names are matched case insensitively
				return true;
			}
		}
		return false;
	}
}
