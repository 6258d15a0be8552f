/*
 * Deletes stale link-point records from the metadata repository through a sandbox client. A
 * constructor picks one of two modes, invalidated or creation-date range, and checks the dates up
 * front; executeCommand then opens a sandbox, runs the chosen cleanup and releases the sandbox.
 * Invalidated mode deletes references to link points whose owner object is gone, then references
 * from link points whose targets are all gone, then link points left with no references. Date mode
 * deletes link points created in the range, plus the references to link points whose targets are
 * all being deleted. Both modes pass candidates through eliminateCandidates, which holds back link
 * points that other link points still use as a referenced identity, and both send long rid lists
 * to the repository in in-clause batches of 200.
 */
package com.ibm.xmeta.client.importexport.command;

import com.ibm.iis.xmeta.client.IConnectionInfo;
import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.SandboxClientFactory;
import com.ibm.iis.xmeta.client.SandboxClientOptions;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.option.DeleteByRidOptions;
import com.ibm.iis.xmeta.client.option.ObjectQueryOptions;
import com.ibm.iis.xmeta.client.option.ValueQueryOptions;
import com.ibm.iis.xmeta.util.ConnectionUtils;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint;
import com.ibm.xmeta.pm.orm.ConnectionProperties;
import com.ibm.xmeta.pm.orm.ConnectionRegistry;
import com.ibm.xmeta.service.importexport.AssetUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Holds the chosen mode and the normalized dates between construction and executeCommand, plus
 * per-instance caches of model lookups; validate rewrites the date fields in place, so after
 * construction they hold full timestamps.
 */
public class CleanupLinkPoints
{
	private static final Logger logger_ = Logger.getLogger(CleanupLinkPoints.class.getName());

	/**
	 * Set only by the no-argument constructor; validate rejects it together with any date, so at
	 * most one cleanup mode runs.
	 */
	private boolean isInvalidatedOption_ = false;
	/**
	 * Null means no lower bound; after validate a date-only value such as "2020-01-05" has become
	 * "2020-01-05 00:00:00".
	 */
	private String beginDate_ = null;
	/**
	 * Null means no upper bound; a date-only value is widened to 23:59:59 so the whole end day
	 * falls inside the range.
	 */
	private String endDate_ = null;

	private static final XMetaLinkPointElementsPackage LINK_POINT_PACKAGE =
		XMetaLinkPointElementsPackage.eINSTANCE;

	/**
	 * Largest number of rids placed in one query in-list; 450 rids produce three queries with 200,
	 * 200 and 50 values.
	 */
	private static final int INLIST_BATCH_SIZE = 200;

	/**
	 * Caches keyed by plain concatenation of the namespace URI, class name and (for references)
	 * reference name, with no separator; only non-null lookups are stored.
	 */
	HashMap<String, EClass> eClasses_ = new HashMap<String, EClass>();
	HashMap<String, EReference> eReferences_ = new HashMap<String, EReference>();

	/**
	 * One shared message for every date failure, whatever check rejected it.
	 */
	String invalidDateMessage_ = "Date must be of format \"YYYY-MM-DD\" or " +
		"\"YYYY-MM-DD HH:MM:SS\" or \"YYYY-MM-DD HH:MM:SS.FFFFFFFFF\".";
	
	/**
	 * Selects invalidated mode; with both dates null, validate finds nothing to reject here.
	 */
	public CleanupLinkPoints()
		throws InvalidParameterException
	{
		isInvalidatedOption_ = true;
		validate();
	}
	
	/**
	 * Selects date-range mode; at least one date must be non-null, and the dates are normalized
	 * before the object can be used.
	 */
	public CleanupLinkPoints(String beginDate, String endDate)
		throws InvalidParameterException
	{
		beginDate_ = beginDate;
		endDate_ = endDate;
		validate();
	}

	/**
	 * Mode checks run before any date is parsed, so a bad combination is reported even when the
	 * dates themselves are well formed.
	 */
	private void validate()
		throws InvalidParameterException
	{
		if ((!isInvalidatedOption_) && (beginDate_ == null) && (endDate_ == null))
		{
			throw new InvalidParameterException("Specify either the -invalidated option or at least one " +
				"of the -beginDate and -endDate options");
		}

		if ((isInvalidatedOption_) && ((beginDate_ != null) || (endDate_ != null)))
		{
			throw new InvalidParameterException
				("-beginDate and -endDate options incompatible with -invalidated option.");
		}

		if (beginDate_ != null)
		{
			String msg = "Begin date specified: " + beginDate_;
			logger_.log(Level.FINE, msg);
			beginDate_ = validateDate(beginDate_, "00:00:00");
		}

		if (endDate_ != null)
		{
			String msg = "End date specified: " + endDate_;
			logger_.log(Level.FINE, msg);
			endDate_ = validateDate(endDate_, "23:59:59");
		}
	}

	/**
	 * Registers default connection properties, if none exist, before the sandbox is created; the
	 * finally block releases the sandbox even when a cleanup step throws.
	 */
	public void executeCommand()
		throws InvalidUsageException, ServiceException, DataAccessException
	{		
		initDefaultConnectionIfNecessary();
		
		SandboxClientOptions scoptions = new SandboxClientOptions();
		ISandboxClient sandbox =
			SandboxClientFactory.createSandboxClient(null, scoptions);
		try
		{
			if (isInvalidatedOption_)
				cleanupInvalidatedLinkPoints(sandbox);
			
			if ((beginDate_ != null) || (endDate_ != null))
				cleanupLinkPointsBetweenDates(sandbox, beginDate_, endDate_);
		}
		finally
		{
			sandbox.release();
		}
	}

	/**
	 * Checks only how many parts the date splits into on spaces, '-', ':' and '.', not their
	 * digits or ranges, and returns the string with defaultHms appended when only the date part is
	 * given.
	 */
	protected String validateDate(String dateString, String defaultHms)
		throws InvalidParameterException
	{
		try
		{
			// The date is embedded in a quoted query literal
			if (dateString.indexOf('\'') >= 0)
			{
				String msg = "Invalid date specified: " + dateString;
				logger_.log(Level.SEVERE, msg);
				throw new InvalidParameterException(invalidDateMessage_);
			}

			// A single space is the separator, so "2020-01-05  10:00:00" with two spaces splits
			// into three parts and is rejected below.
			String[] splitString = dateString.split(" ");
			
			if (splitString.length > 2)
			{
				String msg = "Invalid date specified: " + dateString;
				logger_.log(Level.SEVERE, msg);
				throw new InvalidParameterException(invalidDateMessage_);
			}
			
			if (splitString.length > 0)
			{
				String[] splitYmd = splitString[0].split("-");
				// An empty string splits into one empty part here and fails this check.
				if (splitYmd.length != 3)
				{
					String msg = "Invalid date specified: " + dateString;
					logger_.log(Level.SEVERE, msg);
					throw new InvalidParameterException(invalidDateMessage_);
				}
				
				if (splitString.length == 1)
				{
					// Example: "2020-01-05" with default "23:59:59" becomes "2020-01-05 23:59:59".
					dateString = dateString + " " + defaultHms;
				}
				else
				{
					// The part after a dot is an optional fraction of a second; "10:00:00.5" gives
					// two parts, while a second dot gives three and is rejected.
					String[] splitRemainder = splitString[1].split("[.]");
					
					if (splitRemainder.length > 2)
					{
						String msg = "Invalid date specified: " + dateString;
						logger_.log(Level.SEVERE, msg);
						throw new InvalidParameterException(invalidDateMessage_);
					}

					String[] splitHms = splitRemainder[0].split(":");
					// Requires hours, minutes and seconds, so "10:00" is rejected.
					if (splitHms.length != 3)
					{
						String msg = "Invalid date specified: " + dateString;
						logger_.log(Level.SEVERE, msg);
						throw new InvalidParameterException(invalidDateMessage_);
					}
				}
			}
			
			return dateString;
		}
		catch(NumberFormatException e)
		{
			throw new InvalidParameterException(invalidDateMessage_);
		}
		catch(IllegalArgumentException e)
		{
			throw new InvalidParameterException(invalidDateMessage_);
		}
	}

	/**
	 * The order matters: both kinds of references are deleted before the final query looks for
	 * link points with empty reference collections, so link points those deletes left without
	 * references can be picked up in the same run.
	 */
	protected void cleanupInvalidatedLinkPoints(ISandboxClient sandbox)
		throws InvalidUsageException, DataAccessException, ServiceException
	{
		logger_.warning("Cleaning up invalidated link points.");
		Set<String> invalidRefsToLp = findInvalidatedRefsToLinkPoints(sandbox);
		// deleteByRid is skipped for an empty set, but the count is still printed.
		if (invalidRefsToLp.size() > 0)
		{
			logger_.fine("Deleting invalid XMetaReferenceToLinkPoint instances.");
			sandbox.deleteByRid(invalidRefsToLp, LINK_POINT_PACKAGE.getNsURI(), DeleteByRidOptions.DEFAULT);
		}

        System.out.println("Deleted " + invalidRefsToLp.size() +
     		   " instances of XMetaReferenceToLinkPoint");
		
		// Drops the set before the next queries so it no longer holds the rids.
		invalidRefsToLp = null;

		Set<String> invalidRefsFromLp = findInvalidatedRefsFromLinkPoints(sandbox);
		if (invalidRefsFromLp.size() > 0)
		{
			logger_.fine("Deleting invalid XMetaReferenceFromLinkPoint instances.");
			sandbox.deleteByRid(invalidRefsFromLp, LINK_POINT_PACKAGE.getNsURI(), DeleteByRidOptions.DEFAULT);
		}
        
		System.out.println("Deleted " + invalidRefsFromLp.size() +
     		   " instances of XMetaReferenceFromLinkPoint");

        invalidRefsFromLp = null;
		
		// candidateMap maps object rid to link point rid; eliminateCandidates works on object
		// rids, and getLpRidsFromObjectRids turns the survivors back into link point rids for the
		// delete.
		Map<String, String> candidateMap = findLinkPointDeleteCandidates(sandbox);
		if (candidateMap.size() > 0)
		{
			Collection<String> fildeteredList = eliminateCandidates(sandbox, candidateMap.keySet());
			if (fildeteredList.size() > 0)
			{
				logger_.fine("Deleting " + fildeteredList.size() +
					" XMetaLinkPoint instances.");
				List<String> lpRidsToDelete = getLpRidsFromObjectRids(fildeteredList, candidateMap);
				sandbox.deleteByRid(lpRidsToDelete, LINK_POINT_PACKAGE.getNsURI(), DeleteByRidOptions.DEFAULT);
			}

	        System.out.println("Deleted " + fildeteredList.size() +
             		   " instances of XMetaLinkPoint");
		}

		logger_.info("Clean-up of invalidated link points completed.");
	}

	/**
	 * Every object rid passed in comes from candidateMap's key set, either directly or re-added by
	 * checkEliminatedLpCanBeDeleted, so each lookup yields a link point rid; output order follows
	 * objectRids.
	 */
	private List<String> getLpRidsFromObjectRids(Collection<String> objectRids, Map<String, String> candidateMap)
	{
		List<String> lpRids = new ArrayList<String>();
		
		for (String objectRid : objectRids)
		{
			lpRids.add(candidateMap.get(objectRid));
		}

		return lpRids;
	}

	/**
	 * Unlike invalidated mode, this deletes link points that may still have references to them,
	 * and removes those references in the same call.
	 */
	protected void cleanupLinkPointsBetweenDates(ISandboxClient sandbox, String begin, String end)
		throws InvalidUsageException, DataAccessException, ServiceException
	{
		// The message is built only when WARNING is enabled; validate guarantees that begin and
		// end are not both null.
		if (logger_.isLoggable(Level.WARNING))
		{
			String message = "Cleaning up link points created ";
			if (begin != null)
			{
				if (end != null)
					message = message + "between " + begin + " and " + end;
				else
					message = message + "after " + begin;
			}
			else
				message = message + "before " + end;
			logger_.warning(message);
		}

		// Filled as an output of the candidate query: rid of a reference to a link point, mapped
		// to the object rids of the link points it points to.
		Map<String, Set<String>> refsToCandidates = new HashMap<String, Set<String>>();
		Map<String, String> candidateMap = findLinkPointDeleteCandidatesByDate(sandbox, begin, end, refsToCandidates);
		
		Collection<String> fildeteredList = eliminateCandidates(sandbox, candidateMap.keySet());
		// Must run after elimination, because a reference is kept for deletion only if every
		// target it points to survived filtering.
		findUnassociatedRefsToLinkPoints(refsToCandidates, fildeteredList);
		
		// When no link point survives, every recorded reference has at least one target outside
		// the empty list and was already removed, so refsToCandidates is empty as well.
		if (fildeteredList.size() > 0)
		{
			logger_.fine("Deleting " + fildeteredList.size() +
				" XMetaLinkPoint instances and " + refsToCandidates.size() +
				" XMetaReferenceToLinkPoint instances.");

			// Link points and references go to the repository in a single deleteByRid call.
			List<String> deleteRids = new ArrayList<String>(fildeteredList.size() + refsToCandidates.size());
			List<String> lpRidsToDelete = getLpRidsFromObjectRids(fildeteredList, candidateMap);
			deleteRids.addAll(lpRidsToDelete);
			deleteRids.addAll(refsToCandidates.keySet());

			sandbox.deleteByRid(deleteRids, LINK_POINT_PACKAGE.getNsURI(), DeleteByRidOptions.DEFAULT);
		}

        System.out.println("Deleted " + fildeteredList.size() +
     		   " instances of XMetaLinkPoint");
        System.out.println("Deleted " + refsToCandidates.size() +
     		   " instances of XMetaReferenceToLinkPoint");
		
		logger_.info("Clean-up of link points created in date range completed.");
	}

	/**
	 * Works in two steps: one grouped query finds each distinct owner package and class of
	 * references to link points, then one query per class selects the references whose owner rid
	 * is no longer among that class's instances.
	 */
	protected Set<String> findInvalidatedRefsToLinkPoints(ISandboxClient sandbox)
		throws InvalidUsageException, DataAccessException, ServiceException
	{
		Set<String> ridsToDelete = new HashSet<String>();

		logger_.fine("Looking for classes with references to link points.");
		String queryString1 = "select ref.ownerPackageNsUri, ref.ownerClassName " +
			"from ref in XMetaReferenceToLinkPoint " +
			"group by ref.ownerPackageNsUri, ref.ownerClassName";
		logger_.fine("Executing query: " + queryString1);
		ValueQueryOptions vQOptions = new ValueQueryOptions();
		List<Object[]> queryResult1 =
			sandbox.executeValueQuery(queryString1, LINK_POINT_PACKAGE.getNsURI(), vQOptions, null);
		logger_.fine("Found " + queryResult1.size() + " classes with references to link points.");
		
		logger_.fine("Looking for invalidated XMetaReferenceToLinkPoint instances.");
		for (Iterator<Object[]> classIter = queryResult1.iterator(); classIter.hasNext();)
		{
			Object[] classRow = classIter.next();
			String nsUri = (String) classRow[0];
			String className = (String) classRow[1];
			EPackage pkg = getEPackage(nsUri, sandbox);
			// The per-class query names the owner class as package name, "::", then class name.
			String qualifiedName = pkg.getName() + "::" + className;

			String queryString2 = "select rid(ref) from ref in " +
				"XMetaReferenceToLinkPoint where ref.ownerPackageNsUri = '" + nsUri +
				"' and ref.ownerClassName = '" + className +
				"' and not ref.ownerRid in (select rid(ro) from ro in " +
				qualifiedName + ")";

			logger_.fine("Executing query: " + queryString2);
			List<Object[]> queryResult2 =
				sandbox.executeValueQuery(queryString2, LINK_POINT_PACKAGE.getNsURI(), vQOptions, null);
			
			for (Iterator<Object[]> refIter = queryResult2.iterator(); refIter.hasNext();)
			{
				Object[] refRow = refIter.next();
				String refToLinkPointRid = (String) refRow[0];
				ridsToDelete.add(refToLinkPointRid);
			}
		}

		logger_.fine("Found " + ridsToDelete.size() +
			" invalidated instances of XMetaReferenceToLinkPoint to delete.");

		return ridsToDelete;
	}

	/**
	 * Loads every reference from a link point and builds two maps: the target rids grouped by the
	 * reference's declared target class, so existence can be checked with one query per class, and
	 * objectUsageMap from target rid to (reference rid to that reference's full target list).
	 */
	protected Set<String> findInvalidatedRefsFromLinkPoints(ISandboxClient sandbox)
		throws InvalidUsageException, DataAccessException, ServiceException
	{
		logger_.fine("Looking for invalidated XMetaReferenceFromLinkPoint instances.");
		String queryString = "select ref from ref in XMetaReferenceFromLinkPoint";
		logger_.fine("Executing query: " + queryString);
		ObjectQueryOptions oQOptions = new ObjectQueryOptions();
		List<EObject> queryResult =
			sandbox.executeObjectQuery(queryString, LINK_POINT_PACKAGE.getNsURI(), oQOptions, null);
		logger_.fine("Found " + queryResult.size() + " instances of XMetaReferenceFromLinkPoint.");

		Map<EClass, Collection<String>> objectRidsByClass = new HashMap<EClass, Collection<String>>();
		Map<String, Map<String, List<String>>> objectUsageMap = new HashMap<String, Map<String, List<String>>>();
		
		for (Iterator<EObject> iter = queryResult.iterator(); iter.hasNext();)
		{
			XMetaReferenceFromLinkPoint refFromLinkPoint = (XMetaReferenceFromLinkPoint) iter.next(); 
			String refFromLinkPointRid = refFromLinkPoint.get_xmeta_repos_object_id(); 
			List<String> referenceValueRids = refFromLinkPoint.getReferenceValueRids();

			XMetaLinkPoint linkPoint = refFromLinkPoint.getReferenceOwner();
			String nsUri = linkPoint.getPackageNsUri();
			String className = linkPoint.getClassName();
			String refName = refFromLinkPoint.getReferenceName();
			EReference eRef = getEReference(nsUri, className, refName, sandbox);
			// The existence query uses the declared reference type, so targets are looked up in
			// that class.
			EClass targetClass = eRef.getEReferenceType();
			for (Iterator<String> objIter = referenceValueRids.iterator(); objIter.hasNext();)
			{
				String objRid = objIter.next();
				
				Collection<String> ridsOfSameClass = objectRidsByClass.get(targetClass);
				if (ridsOfSameClass == null)
				{
					ridsOfSameClass = new HashSet<String>();
					objectRidsByClass.put(targetClass, ridsOfSameClass);
				}
				ridsOfSameClass.add(objRid);
				
				Map<String, List<String>> usage = objectUsageMap.get(objRid);
				if (usage == null)
				{
					usage = new HashMap<String, List<String>>();
					objectUsageMap.put(objRid, usage);
				}
				// The same full target list is stored under each target, so analyzeObjectUsageMap
				// can see all of a reference's targets from any one of them.
				usage.put(refFromLinkPointRid, referenceValueRids);
			}
		}

		// Objects that still exist are dropped; what remains are references to deleted objects
		logger_.fine("Looking for objects referenced from XMetaReferenceFromLinkPoint instances.");
		for (Iterator<Map.Entry<EClass, Collection<String>>> classIter = objectRidsByClass.entrySet().iterator();
				classIter.hasNext();)
		{
			Map.Entry<EClass, Collection<String>> entry = classIter.next();
			EClass eClass = entry.getKey();
			Collection<String> objRids = entry.getValue();
			Collection<String> stillExist = findExistingRepositoryObjects(sandbox,eClass, objRids);
			for (Iterator<String> existIter = stillExist.iterator(); existIter.hasNext();)
				objectUsageMap.remove(existIter.next());
		}

		// After the removals above, objectUsageMap keys are exactly the targets that were not
		// found.
		Set<String> ridsToDelete = analyzeObjectUsageMap(objectUsageMap);

		logger_.fine("Found " + ridsToDelete.size() +
			" instances of XMetaReferenceFromLinkPoint to delete.");

		return ridsToDelete;
	}

	// A reference is deletable only if none of its referenced objects still exists
	private Set<String> analyzeObjectUsageMap(Map<String, Map<String, List<String>>> objectUsageMap)
		throws InvalidUsageException, DataAccessException, ServiceException
	{
		Set<String> deleteSet = new HashSet<String>();

		for(Iterator<Map<String, List<String>>> usageIter = objectUsageMap.values().iterator();
			usageIter.hasNext();)
		{
			Map<String, List<String>> usage = usageIter.next();
			for (Iterator<Map.Entry<String, List<String>>> refIter = usage.entrySet().iterator();
				refIter.hasNext();)
			{
				Map.Entry<String, List<String>> entry = refIter.next();
				String refFromLinkPointRid = entry.getKey();
				List<String> referenceValueRids = entry.getValue();
				
				boolean oneReferenceExists = false;
				for (Iterator<String> valIter = referenceValueRids.iterator(); valIter.hasNext();)
				{
					String referencedRid = valIter.next();
					Object deletedObjectEntry = objectUsageMap.get(referencedRid);
					if (deletedObjectEntry == null)
					{
						oneReferenceExists = true;
						break;
					}
				}
				
				if (!oneReferenceExists)
					deleteSet.add(refFromLinkPointRid);
			}
		}
		
		return deleteSet;
	}

	/**
	 * Runs "select rid(ro) ... where rid(ro) in (...)" against the class by its simple name, in
	 * batches, and returns the rids the repository still has; an empty searchRids runs no query.
	 */
	private Collection<String> findExistingRepositoryObjects(ISandboxClient sandbox, EClass eClass,
			Collection<String> searchRids)
		throws InvalidUsageException, DataAccessException, ServiceException
	{
		List<String> foundRids = new ArrayList<String>(searchRids.size());

		String queryString = "select rid(ro) from ro in " + eClass.getName() +
			" where rid(ro) in ";
		
		// Initial capacity assumes about 64 characters per rid entry for one batch; the builder
		// grows if needed.
		StringBuilder inList = new StringBuilder(
			(searchRids.size() < INLIST_BATCH_SIZE ? searchRids.size() : INLIST_BATCH_SIZE) * 64);
		int batchCount = 0;
		for (Iterator<String> iter = searchRids.iterator(); iter.hasNext();)
		{
			inList.append(", '");
			inList.append(iter.next());
			inList.append('\'');
			++batchCount;
			// Query once per full batch and once for the remainder
			if ((batchCount % INLIST_BATCH_SIZE == 0) || (!iter.hasNext()))
			{
				List<Object[]> batchRids =
					executeQueryWithInClause(sandbox, queryString, inList.toString().substring(2),
						eClass.getEPackage().getNsURI());
				for (Iterator<Object[]> resultIter = batchRids.iterator(); resultIter.hasNext();)
				{
					Object[] row = resultIter.next();
					if (row != null)
						foundRids.add((String) row[0]);
				}
				// Reset so the next batch starts with an empty in-list and a zero count.
				batchCount = 0;
				inList.setLength(0);
			}
		}

		logger_.fine("Found " + foundRids.size() + " of " + searchRids.size() + " " +
			eClass.getName() + " instances referenced from XMetaReferenceFromLinkPoint instances.");
		
		return foundRids;
	}

	/**
	 * Selects link points that have neither kind of reference, keyed by the object rid the link
	 * point stands for.
	 */
	protected Map<String, String> findLinkPointDeleteCandidates(ISandboxClient sandbox)
		throws InvalidUsageException, DataAccessException, ServiceException
	{
		HashMap<String, String> candidateMap = new HashMap<String, String>();

		logger_.fine("Looking for XMetaLinkPoint delete candidates with no associated " +
			"XMetaReferenceToLinkPoint or XMetaReferenceFromLinkPoint");
		String queryString = "select rid(lp), lp.objectRid from lp in " + 
			"XMetaLinkPoint " +
			"where isEmpty (lp->referencesToLinkPoint) " +
			"and isEmpty (lp->referencesFromLinkPoint)";

		logger_.fine("Executing query: " + queryString);
		ValueQueryOptions vQOptions = new ValueQueryOptions();
		List<Object[]> queryResult =
			sandbox.executeValueQuery(queryString, LINK_POINT_PACKAGE.getNsURI(), vQOptions, null);

		for (Iterator<Object[]> iter = queryResult.iterator(); iter.hasNext();)
		{
			Object[] row = iter.next();
			String lpRid = (String) row[0];
			String objectRid = (String) row[1];
			// Keyed by object rid, so a later row with the same object rid replaces the earlier
			// link point rid.
			candidateMap.put(objectRid, lpRid);
		}
		
		logger_.fine("Found " + candidateMap.size() + " XMetaLinkPoint delete candidates.");

		return candidateMap;
	}

	/**
	 * The left outer joins keep link points with no references, or references with no target link
	 * points, as rows with null columns; there is one row for each link point, reference and
	 * target combination.
	 */
	private Map<String, String> findLinkPointDeleteCandidatesByDate(ISandboxClient sandbox,
			String begin, String end, Map<String, Set<String>> refsToLinkPoints)
		throws InvalidUsageException, DataAccessException, ServiceException
	{
		HashMap<String, String> candidateMap = new HashMap<String, String>();

		logger_.fine("Looking for XMetaLinkPoint delete candidates created between " +
			begin + " and " + end);
		Map<String, String> parameters = new HashMap<String, String>(2);
		
		String afterCondition = "";
		String beforeCondition = "";
		// Example with only begin: the where clause is "lp._xmeta_creation_timestamp >=
		// '2020-01-05 00:00:00'"; with both dates the two conditions are joined by " and ".
		// validate ensures at least one is set, so the clause is never empty.
		if (begin != null)
		{
			parameters.put("begin", begin);
			afterCondition = "lp._xmeta_creation_timestamp >= '" + begin + "'";
		}
		if (end != null)
		{
			parameters.put("end", end);
			beforeCondition = "lp._xmeta_creation_timestamp <= '" + end + "'";
		}
		String conjunction = ((begin != null) && (end != null)) ? " and " : "";

		String queryString = "select rid(lp), lp.objectRid, rid(ref), tolp.objectRid " +
			"from lp in XMetaLinkPoint " + 
			"left outer join ref in lp->referencesToLinkPoint " +
			"left outer join tolp in ref->referenceValueLinkPoints " +
			"where " + afterCondition + conjunction + beforeCondition;

		logger_.fine("Executing query: " + queryString);
		ValueQueryOptions vQOptions = new ValueQueryOptions();
		List<Object[]> queryResult =
			sandbox.executeValueQuery(queryString, LINK_POINT_PACKAGE.getNsURI(), vQOptions, null);

		for (Iterator<Object[]> iter = queryResult.iterator(); iter.hasNext();)
		{
			Object[] row = iter.next();
			String lpRid = (String) row[0];
			String objectRid = (String) row[1];
			String refRid = (String) row[2];
			String toObjRid = (String) row[3];
			candidateMap.put(objectRid, lpRid);
			// Rows coming from the outer joins without a reference or a target add only the
			// candidate, not a reference entry.
			if ((refRid != null) && (toObjRid != null))
			{
				Set<String> linkPoints =  refsToLinkPoints.get(refRid);
				if (linkPoints == null)
				{
					linkPoints = new HashSet<String>(); 
					refsToLinkPoints.put(refRid, linkPoints);
				}
				linkPoints.add(toObjRid);
			}
		}
		
		logger_.fine("Found " + candidateMap.size() + " XMetaLinkPoint delete candidates.");

		return candidateMap;
	}

	/**
	 * Removes from refsToLinkPoints each reference that points to any link point not being
	 * deleted; example: R targets {O1, O2}, O1 is in the delete list and O2 is not, so R is
	 * removed.
	 */
	private void findUnassociatedRefsToLinkPoints(Map<String, Set<String>> refsToLinkPoints,
		Collection<String> linkPointsToDelete)
		throws InvalidUsageException, DataAccessException, ServiceException
	{
		logger_.fine("Looking for XMetaReferenceToLinkPoint instances with no associated " +
			"XMetaLinkPoints.");

		// Iterates over a copy of the entries because removing from the map while iterating its
		// own entry set would throw ConcurrentModificationException.
		List<Map.Entry<String, Set<String>>> refsToLinkPointsCopy =
			new ArrayList<Map.Entry<String, Set<String>>>(refsToLinkPoints.entrySet());
		for(Iterator<Map.Entry<String, Set<String>>> refIter = refsToLinkPointsCopy.iterator();
			refIter.hasNext();)
		{
			Map.Entry<String, Set<String>> entry = refIter.next();
			String refRid = entry.getKey();
			Set<String> objRids = entry.getValue();
			for (Iterator<String> objRidIter = objRids.iterator(); objRidIter.hasNext();)
			{
				String objRid = objRidIter.next();
				if (!linkPointsToDelete.contains(objRid))
				{
					refsToLinkPoints.remove(refRid);
					break;
				}
			}
		}
		
		logger_.fine("Found " + refsToLinkPoints.size() + " instances of XMetaReferenceToLinkPoint to delete.");
	}

	/**
	 * Queries, in batches, the link points that hold a referenced identity pointing at a candidate
	 * object rid; each such candidate is dropped from the result, and its dependents are recorded
	 * so checkEliminatedLpCanBeDeleted can re-admit it. The input collection is copied, not
	 * modified.
	 */
	protected Collection<String> eliminateCandidates(ISandboxClient sandbox,
			Collection<String> candidateObjectRids)
		throws InvalidUsageException, DataAccessException, ServiceException
	{
		int initialSize = candidateObjectRids.size();
		logger_.fine("Looking for XMetaLinkPoints that depend on delete candidates as referenced identity.");
		
		String queryString = "select distinct id.referencedRid, lp.objectRid from " +
			"id in XMetaReferencedIdentity, lp in id->inverse(referencedIdentities, " +
			"XMetaLinkPoint) where id.referencedRid in ";
		
		ArrayList<String> filteredList = new ArrayList<String>();
		filteredList.addAll(candidateObjectRids);
		
		HashMap<String, List<String>> eliminatedLpRidMap = new HashMap<String, List<String>>();

		StringBuffer ridList = new StringBuffer(
			(initialSize < INLIST_BATCH_SIZE ? initialSize : INLIST_BATCH_SIZE) * 64);
		int batchCount = 0;
		// The loop walks a separate copy because filteredList is modified inside the loop.
		ArrayList<String> objectRids = new ArrayList<String>(candidateObjectRids);
		for (Iterator<String> iter = objectRids.iterator(); iter.hasNext();)
		{
			String objectRid = iter.next();
			ridList.append(", '");
			ridList.append(objectRid);
			ridList.append('\'');
			++batchCount;
			if ((batchCount % INLIST_BATCH_SIZE == 0) || (!iter.hasNext()))
			{
				List<Object[]> batchResults =
					executeQueryWithInClause(sandbox, queryString, ridList.toString().substring(2),
						LINK_POINT_PACKAGE.getNsURI());
				for (Iterator<Object[]> resultIter = batchResults.iterator(); resultIter.hasNext();)
				{
					Object[] row = resultIter.next();
					if (row != null)
					{
						String referencedRid = (String) row[0];
						String referencedFromRid = (String) row[1];
						List<String> referencedFromRids = eliminatedLpRidMap.get(referencedRid);
						if (referencedFromRids == null)
						{
							referencedFromRids = new ArrayList<String>();
							eliminatedLpRidMap.put(referencedRid, referencedFromRids);
						}
						referencedFromRids.add(referencedFromRid);
						// Candidates are distinct keys, so removing the first occurrence removes
						// the candidate; repeated rows for the same rid find it already gone.
						filteredList.remove(referencedRid);
					}
				}
				batchCount = 0;
				ridList.setLength(0);
			}
		}

		checkEliminatedLpCanBeDeleted(filteredList, eliminatedLpRidMap);
		
		logger_.fine("Found " + (initialSize - filteredList.size()) +
			" delete candidate XMetaLinkPoints to eliminate.");

		return filteredList;
	}

	// Re-admits eliminated candidates whose dependents are all being deleted, repeating until stable
	private void checkEliminatedLpCanBeDeleted(ArrayList<String> filteredList,
		HashMap<String, List<String>> eliminatedLpRidMap)
	{
		boolean foundInvalidatedLP = false;
		HashMap<String, List<String>> eliminatedLpRidMap2 = new HashMap<String, List<String>>();

		for (Map.Entry<String, List<String>> entry : eliminatedLpRidMap.entrySet())
		{
			List<String> referencedFromRids = entry.getValue();
			String referencedRid = entry.getKey();
			if (filteredList.containsAll(referencedFromRids))
			{
				filteredList.add(referencedRid);
				foundInvalidatedLP = true;
			}
			else
				eliminatedLpRidMap2.put(referencedRid, referencedFromRids);
		}
		
		if (foundInvalidatedLP)
		{
			checkEliminatedLpCanBeDeleted(filteredList, eliminatedLpRidMap2);
		}
	}

	/**
	 * The query text must end with "in "; the list is wrapped in parentheses, giving for example
	 * "... in ('r1', 'r2')".
	 */
	private List<Object[]> executeQueryWithInClause(ISandboxClient sandbox, String query,
			String inList, String pkgNsUri)
		throws InvalidUsageException, DataAccessException, ServiceException
	{
		StringBuilder queryBuffer = new StringBuilder(query.length() + inList.length());
		queryBuffer.append(query);
		queryBuffer.append("(");
		queryBuffer.append(inList);
		queryBuffer.append(')');
		String queryString = queryBuffer.toString();
		if (logger_.isLoggable(Level.FINE))
			logger_.fine("Executing query: " + queryString);
		ValueQueryOptions vQOptions = new ValueQueryOptions();
		List<Object[]> queryResult =
			sandbox.executeValueQuery(queryString, pkgNsUri, vQOptions, null);
		return queryResult;
	}


	/**
	 * Not cached; each call asks the sandbox for the registered model.
	 */
	public EPackage getEPackage(String pkgNsUri, ISandboxClient sandbox)
		throws ServiceException, InvalidUsageException, DataAccessException
	{
		EPackage pkg = sandbox.getRegisteredModel(pkgNsUri);
		return pkg;
	}

	/**
	 * Only successful lookups are cached, so an unknown class is looked up again on every call.
	 */
	public EClass getEClass(String pkgNsUri, String className, ISandboxClient sandbox)
		throws ServiceException, InvalidUsageException, DataAccessException
	{
		EClass eClass = null;
		String key = pkgNsUri + className;

		eClass  = eClasses_.get(key);
		if (eClass == null)
		{
			EPackage pkg = getEPackage(pkgNsUri, sandbox);
			{
				eClass = (EClass) pkg.getEClassifier(className);
				if (eClass != null)
					eClasses_.put(key, eClass);
			}
		}

		return eClass;
	}

	/**
	 * Resolves the feature through AssetUtils on the EClass from getEClass and caches it only when
	 * it is found.
	 */
	public EReference getEReference(String pkgNsUri, String className, String refName, ISandboxClient sandbox)
		throws ServiceException, InvalidUsageException, DataAccessException
	{
		EReference ref = null;
		String key = pkgNsUri + className + refName;
		
		ref = eReferences_.get(key);
		if (ref == null)
		{
			EClass eClass = getEClass(pkgNsUri, className, sandbox);
			ref = (EReference) AssetUtils.getEStructuralFeature(eClass, refName, true);
			if (ref != null)
				eReferences_.put(key, ref);
		}

		return ref;
	}

	/**
	 * Registers default connection properties only when none exist; any failure is logged and not
	 * rethrown, so executeCommand still goes on to create the sandbox.
	 */
	public static void initDefaultConnectionIfNecessary()
	{
		if (!ConnectionRegistry.hasDefaultConnectionProperties())
		{
			try
			{
				IConnectionInfo ci = ConnectionUtils.getDefaultDBProperties();
				ConnectionProperties connProps = ConnectionProperties.getProperties(ci);
				ConnectionRegistry.setDefaultConnectionProperties(connProps);
			}
			catch(Exception e)
			{
				logger_.log(Level.SEVERE, "Error initializing connection: " + e.getMessage(), e);
			}
		}
	}
}
