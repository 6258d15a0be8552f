package com.ibm.xmeta.client2;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.DataLengthConstraintViolationException;
import com.ibm.iis.xmeta.client.exception.data.DatabaseDeadlockException;
import com.ibm.iis.xmeta.client.exception.data.InconsistentGraphReadException;
import com.ibm.iis.xmeta.client.exception.data.InsufficientDatabaseStorageException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.result.IValidationReport;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.client.tracker.IDiagnosticHandler;
import com.ibm.xmeta.client.tracker.XMetaEObjectValidator;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.BaseAttributes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.Diagnostic;
import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Internal utility class to validate tracked EObjects through the XMetaEObjectValidator 
 * class and provide a user-friendly validation report 
 * @see XMetaEObjectValidator
 */
public class ReportValidator extends XMetaEObjectValidator {
		
	/**
	 * Implements concrete validation report used to return validation results
	 */
	private static class ValidationReport implements IValidationReport {
		
		/**
		 * Data access exceptions identified at validation time.
		 */
		private List<DataAccessException> problems_ = new ArrayList<DataAccessException>();
		
		/**
		 * Constructor
		 */
		public ValidationReport(){
			
		}
		
		/**
		 * Adds a data problem found during validation.
		 */
		public void addDataProblem(DataAccessException dae){
			// Problems accumulate in discovery order for the life of the validator. confirmValid
			// does not clear the report.
			problems_.add(dae);
		}

		/**
		 * @see com.ibm.iis.xmeta.client.result.IValidationReport#getDataProblems()
		 */
		public List<DataAccessException> getDataProblems() {
			// Callers get a read-only view, and problems added later still appear in it.
			return Collections.unmodifiableList(problems_);
		}

		/**
		 * @see com.ibm.iis.xmeta.client.result.IValidationReport#hasDataProblems()
		 */
		public boolean hasDataProblems() {
			return problems_.size() > 0;
		}		
	}
	
	/**
	 * The diagnostic index to keep track of visited diagnostic nodes
	 */
	private int diagnosticIndex_ = 0;

	/**
	 * The validation report to populate with validation failures
	 */
	private ValidationReport report_ = new ValidationReport();
	
	/**
	 * Map of EClass to the collection of its <code>EAttribute</code>s with
	 * string values that have a length constraint (i.e., not unlimited).
	 */
	private Map<EClass, Collection<EAttribute>> attrLimLenStr_ = null;
	
	/**
	 * @see com.ibm.xmeta.client.tracker.XMetaEObjectValidator#confirmValid(java.util.Collection)
	 */
	public void confirmValid(Collection<? extends EObject> eobjects) throws InvalidUsageException, DataAccessException, ServiceException {
		//reset the diagnostic index
		diagnosticIndex_ = 0;
		// The index is reset so each run starts at child 0. Within a run it carries over between
		// handleDiagnostic calls. If a diagnostic is passed again with more children, only the new
		// children are handled, while its top-level node is handled on every call.
		super.confirmValid(eobjects);		
	}
	
	/**
	 * Returns the validation report from this configured validation request
	 */
	public IValidationReport getReport(){
		return report_;
	}
		
	/**
	 * @see com.ibm.xmeta.client.tracker.XMetaEObjectValidator#handleDiagnostic(org.eclipse.emf.common.util.Diagnostic)
	 */
	protected void handleDiagnostic(Diagnostic d) throws InvalidUsageException, DataAccessException, ServiceException {
		//handle the top-level node
		handleException(d);
		//descend and handle any children of the top level node
		diagnosticIndex_ = handleChildren(d, diagnosticIndex_);
	}
	
	/**
	 * @see com.ibm.xmeta.client.tracker.XMetaEObjectValidator#check(org.eclipse.emf.ecore.EObject, org.eclipse.emf.common.util.DiagnosticChain, java.util.Map)
	 */
	protected boolean check(EObject eobject, DiagnosticChain diagnostics, Map<Object, Object> context) {
		boolean b = super.check(eobject, diagnostics, context);
		boolean len = checkStringLength(eobject);
		
		// Both checks run before the results are combined, so string lengths are still checked and
		// reported when the inherited check fails. checkStringLength always returns true, so the
		// returned value is decided by the inherited check alone.
		return b && len;
	}
	
	/**
	 * Returns the collection of the given <code>EClass</code>' single-valued, non-base
	 * <code>EAttribute</code>s that have a length constraint (i.e., not unlimited).
	 * Results are cached per <code>EClass</code>.
	 * 
	 * @param eclass the <code>EClass</code> to return the <code>EAttribute</code>s for
	 * 
	 * @pre eclass != null
	 * @post $result != null
	 */
	private Collection<EAttribute> getLimitedLengthStringAttributes(EClass eclass){
		
		Collection<EAttribute> result = null;
		
		// The map is created lazily. On the first call it is empty, so the lookup is skipped.
		if (attrLimLenStr_ == null){
			attrLimLenStr_ = new HashMap<EClass, Collection<EAttribute>>();
		}
		else{
			result = attrLimLenStr_.get(eclass);
		}
		
		if (result == null){
			//Initially add the values to a list because we won't know the number of values we have until
			//we're finished.
			ArrayList<EAttribute> attrs = new ArrayList<EAttribute>();
				
			for (EAttribute attr : eclass.getEAllAttributes()){
				// Base attributes and multi-valued attributes are never included, so every
				// attribute in the cached list is single-valued.
				if (!BaseAttributes.isBaseAttribute(attr) && !attr.isMany()){
					// A length of -1 marks an unlimited attribute, which is left out of the list.
					int maxLen = AnnotationUtils.getLength(attr);
					//do not validate unlimited string attributes
					if ( maxLen == -1 ) {
						continue;
					}else{
						attrs.add(attr);
					}
				}
			}
					
			// Empty and single-entry results use immutable collections, and larger lists are
			// trimmed. Cached results are shared, so callers must not modify them.
			if (attrs.size() == 0){
				result = Collections.emptyList();
			}
			else if (attrs.size() == 1){
				result = Collections.singletonList(attrs.get(0));
			}
			else{
				//Trim the collection to minimize memory taken.
				attrs.trimToSize();
				result = attrs;
			}
			
			// Entries are never evicted or refreshed for the lifetime of this validator.
			attrLimLenStr_.put(eclass, result);
		}

		return result;
	}
	
	/**
	 * Checks limited length string attributes of the given EObject, adding any
	 * violations to the report.
	 * 
	 * @param eobject
	 * 
	 * @pre eobject != null
	 * @return the combined result of the individual string checks
	 */
	@SuppressWarnings("unchecked")
	private boolean checkStringLength(EObject eobject){
		boolean ok = true;
		
		Collection<EAttribute> attrs = getLimitedLengthStringAttributes(eobject.eClass());
		
		for (EAttribute attr : attrs){
			
			int maxLen = AnnotationUtils.getLength(attr);
			
			if (attr.isMany()) {
				List<String> strs = (List<String>) eobject.eGet(attr);
				for (String str : strs) {
					ok &= checkStringLength(eobject, attr, maxLen, str);
				}
			} else {
				String str = (String) eobject.eGet(attr);
				ok &= checkStringLength(eobject, attr, maxLen, str);
			}
		}
		
		return ok;
	}

	/**
	 * Check length of a single String attribute; a violation is added to the report.
	 * @param eobject Containing object
	 * @param attr Attribute to check
	 * @param maxLen Maximum length (precomputed)
	 * @param str String value
	 * @return always true
	 */
	private boolean checkStringLength(EObject eobject, EAttribute attr,
			int maxLen, String str) {
		// Null values and unlimited attributes are skipped, and only strictly longer strings
		// count. With maxLen 10, a length of 10 passes and a length of 11 is reported.
		if (str != null && maxLen != -1 && str.length() > maxLen){
			String rid = null;
			try {
				// If the rid cannot be obtained, the violation is still reported, with a null rid.
				rid = XMetaUtils.getRid(eobject); 
			} catch (InvalidUsageException e) {
				// Ignore this and leave rid null
			}
			DataLengthConstraintViolationException dae = new DataLengthConstraintViolationException(rid, attr.getName(), str.length(), maxLen, str, null, null);
			report_.addDataProblem (dae);							
		}
		// A length violation never fails the check. It is recorded only in the report.
		return true;
	}

	/**
	 * Handles the given diagnostic based on whether the diagnostic
	 * is associated with a handler plug-in implementation or 
	 * not.
	 * 
	 * @param d the diagnostic to handle.
	 * 
	 * @pre d != null
	 * @post none 
	 * @throws InvalidUsageException
	 * @throws ServiceException
	 * @throws DataAccessException 
	 */
	private void handleException(Diagnostic d)  throws InvalidUsageException, DataAccessException, ServiceException {
		// Handlers are looked up by the diagnostic's source. A diagnostic whose source has no
		// handler is skipped without being recorded.
		IDiagnosticHandler handler = getHandlerForSource(d.getSource());
		//if no handler, ignore and continue
		if (handler == null) return;
		
		try {
			handler.handleException(d);
		} catch ( DatabaseDeadlockException ddke ) {
			throw ddke;
		} catch ( InconsistentGraphReadException igre ) {
			throw igre;
		} catch ( InsufficientDatabaseStorageException idse ) {
			throw idse;
		} catch(DataAccessException dae){
			report_.addDataProblem (dae);	
		}
	}
	
	/**
	 * Handles any children of the given diagnostic node, beginning at
	 * the specified child offset, based on whether each diagnostic is
	 * associated with a handler plug-in implementation or not.
	 * 
	 * @param d the diagnostic for which to process children.
	 * @param startAt diagnostic indices >= startAt are considered within our processing.
	 * 
	 * @pre d != null
	 * @post none 
	 * 
	 * @return the index following the last-handled diagnostic child
	 * @throws InvalidUsageException
	 * @throws ServiceException
	 * @throws DataAccessException
	 */
	private int handleChildren(Diagnostic d, int startAt)  throws InvalidUsageException, DataAccessException, ServiceException {
		List<Diagnostic> children = d.getChildren();
		// The loop always ends at children.size(), so a later call with the returned value handles
		// only children added since.
		int i = startAt;
		for (; i < children.size(); i++){
			//handle the child
			Diagnostic child = children.get(i);
			// Each child is handled before its own subtree, and that subtree is always walked from
			// index 0. Only the direct children of the top-level node honour startAt.
			handleException(child);
			//handle the child's children (if any)
			handleChildren(child, 0);
		}	
		//return the index following the child which we last processed
		return i;
	}	
}
