/*
 * Checks, in batches, which repository IDs (RIDs) have rows in the table mapped to an EClass, and
 * whether those rows still carry the expected optimistic lock IDs. Both public checks build their
 * SQL from the getInitialSql_ prefix, append an IN list sized to the batch, and may add a table
 * hint and for-update clause from the IForUpdateHandler. Each splits its input with a Batcher into
 * batches of at most maxRidsPerQuery_, runs one query per batch, and stops after the first batch
 * that shows a missing or stale object. Any failure, including a null RID, is logged and rethrown
 * as PersistenceException.
 */
package com.ibm.xmeta.persistence;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.xmeta.crud.InternalLockRequestEntry;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.pm.RepositoryConfiguration;
import com.ibm.xmeta.pm.orm.impl.db.DbTableName;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;
import com.ibm.xmeta.pm.orm.mapping.IClassInfo;
import com.ibm.xmeta.pm.orm.mapping.IFeatureInfo;
import com.ibm.xmeta.pm.orm.mapping.IORMapping;
import com.ibm.xmeta.pm.orm.mapping.ORMappingException;
import com.ibm.xmeta.pm.platform.IForUpdateHandler;
import com.ibm.xmeta.util.Batcher;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;

public class ExistenceChecker {
	private static final Logger logger_ = Logger.getLogger(ExistenceChecker.class.getName());
	
	private IORMapping orMapping_;
	private IForUpdateHandler handler_;
	private int maxRidsPerQuery_;

	/**
	 * Constructs manager for entity checking
	 * @param orMapping
	 * @param handler
	 */
    public ExistenceChecker(IORMapping orMapping, IForUpdateHandler handler) {
    	orMapping_ = orMapping;
    	handler_ = handler;
    	// Read once at construction, so later changes to the configured limit do not affect this
    	// instance.
    	maxRidsPerQuery_ = RepositoryConfiguration.getSqlInLimit();
    }
    
    /**
     * Public form of the SQL prefix: only the RID column is selected, and the handler's table hint
     * is added when a handler is passed.
     */
    public static String getInitialSql(IORMapping orMapping, EClass eclass, IForUpdateHandler handler) throws PersistenceException {
		String sql = ExistenceChecker.getInitialSql_(orMapping, eclass, false, handler).toString();
		return sql;
	}

    /**
     * Builds "select <rid> from <table> [hint] where <rid>", ending on the RID column so callers
     * can append an IN list. A mapping failure for the class is wrapped in PersistenceException.
     */
    private static StringBuilder getInitialSql_(IORMapping orMapping, EClass eclass, boolean addLockIdToSelect, IForUpdateHandler handler) throws PersistenceException {
		IClassInfo classInfo = null;
		
		try {
			classInfo = orMapping.getClassInfo(eclass, false);
		} catch (ORMappingException e) {
			throw new PersistenceException(e);
		}
		
		DbTableName tableName = classInfo.getTableName();
		IFeatureInfo ridFeature = classInfo.getFeatureInfo(BaseAttributes.REPOSITORY_ID);
		String ridColumnName = ridFeature.getColumnName();
		
		StringBuilder sb = new StringBuilder();
		sb.append("select ").append(ridColumnName);
		// Column order matters: the lock check reads the RID as column 1, the lock ID with
		// getInt(2) and the modifying user with getString(3).
		if (addLockIdToSelect) {
			IFeatureInfo lockFeature = classInfo.getFeatureInfo(BaseAttributes.OPTIMISTIC_LOCK_ID);
			String lockColumnName = lockFeature.getColumnName();
			sb.append(", ").append(lockColumnName);
			IFeatureInfo modifiedFeature = classInfo.getFeatureInfo(BaseAttributes.MODIFIED_BY_USER);
			String modifiedColumnName = modifiedFeature.getColumnName();
			sb.append(", ").append(modifiedColumnName);
		}
		sb.append(" from ");
		
		tableName.addToBuffer(sb);
		
		// Callers pass a null handler unless forUpdate is set, so the table hint is added only for
		// for-update checks.
		if(null != handler){
			handler.appendTableHint(sb);
		}
		
		sb.append(" where ").append(ridColumnName);
		return sb;
	}
    
	/**
     * Returns RID's not existing in repositories
     * @param rids
     * @param eclass
     * @param forUpdate
     * @param conn
     * @return non-existent object list
     * @throws PersistenceException 
     */
    public Collection<String> existsInRepository(Collection<String> rids, EClass eclass, boolean forUpdate, Connection conn) throws PersistenceException {
    	if(logger_.isLoggable(Level.FINE)){
    		logger_.fine("existsInRepository RIDs="+rids);
    	}
    	
    	// Null or empty input returns an empty set without touching the database.
    	if ((rids == null) || (rids.size() == 0)) return Collections.emptySet();
    	
    	// Duplicates are removed so the per-batch count comparison below can detect a missing RID;
    	// a result set with one row per distinct RID matches the batch size only when all exist.
    	if (!(rids instanceof Set)) {
    		rids = new HashSet<String>(rids);
    	}
    	
    	// Stays the empty set if every batch is fully found; replaced by a list only for the first
    	// batch with missing RIDs.
    	Collection<String> result = Collections.emptySet();
    	
    	Batcher<String> batcher = new Batcher<String>(new ArrayList<String>(rids), maxRidsPerQuery_);
    	PreparedStatement ps = null;
    	
		try {
			// Stops at the first batch that yields missing RIDs, so the result never spans more
			// than one batch.
			while (batcher.hasNext() && (result.size() == 0)) {
				List<String> rids2 = batcher.next();
				// Reusing the prepared statement assumes its placeholder count equals this batch's
				// size; a short last batch instead gets a new statement with exactly as many
				// placeholders.
				boolean reuse = (batcher.hasNext()) || (rids2.size() == maxRidsPerQuery_);
				
				if ((ps != null) && reuse) {
					ps.clearParameters();
					ps.clearWarnings();
				}
				else {
					if (ps != null) ps.close();
					
					
					StringBuilder sb = getInitialSql_(orMapping_, eclass, false, forUpdate ? handler_ : null);
					sb.append(" in (?");
					// One "?" is written first and size-1 more follow, so a batch of 3 gives " in
					// (?,?,?)".
					for (int i = rids2.size() - 1; i >= 1; --i) sb.append(",?");
					sb.append(')');
					
					// The for-update clause goes after the IN list, at the end of the statement.
					if(forUpdate && handler_ != null){
						handler_.applyForUpdate(sb);
					}
					
					String fullInSql = sb.toString();
					if(logger_.isLoggable(Level.FINE)){
						logger_.fine("SQL: "+fullInSql);
					}
					
					ps = conn.prepareStatement(fullInSql); 
					ps.setFetchSize(512);
				}
				
				int param = 0;
				for (String rid : rids2) {
					if (rid == null) {
						// The null check runs while binding, so earlier batches may already have
						// been queried; the exception is wrapped by the catch below.
						throw new InvalidParameterException("Null RID in list: " + rids);
					}
					
					++param;
					ps.setString(param, rid);	    				
				}
				
				ResultSet rs = ps.executeQuery();
				
				List<String> foundRids;
				
				try {
					foundRids = JdbcUtils.getSingleStringColumnResult(rs);
				} finally {
					JdbcUtils.close(rs);
				}
				
				if(logger_.isLoggable(Level.FINE)){
					logger_.fine("Found "+foundRids.size()+" existent");
				}
				
				// Every RID in this batch was found, so nothing is recorded and the next batch is
				// checked.
				if (foundRids.size() == rids2.size()) continue;
				
				// Example: batch [a, b, c] with rows for a and c gives a result of [b].
				Set<String> existingSet = new HashSet<String>(foundRids);
				result = new ArrayList<String>(rids2.size() - foundRids.size());
				
				/*
				 * Perhaps order of retrieved RIDs is totally different, so we have to check
				 * each bean separately
				 */
				for (String rid : rids2) {
					if(!existingSet.contains(rid)) {
						result.add(rid);	    					
					}
				}
				
				if(logger_.isLoggable(Level.FINE)){
					logger_.fine("Not existent: "+result);
				}
			}
		} catch (Throwable e) {
			// Catching Throwable turns driver errors, runtime exceptions and
			// InvalidParameterException alike into PersistenceException.
			String msg = "Error checking RIDs in repository";
			logger_.log(Level.SEVERE, msg, e);
			throw new PersistenceException(msg, e);
		} finally {
			JdbcUtils.close(ps);
		}
		
		return result;
	}

	
	/**
	 * Checks if object with given RID and lock ID, exists in repository.
	 * @param rid
	 * @param lockId
	 * @param eclass
	 * @param forUpdate
	 * @param conn
	 * @return true if RID and lock ID exists
	 * @throws PersistenceException 
	 */
    public boolean existsInRepositoryWithLockId(String rid, Integer lockId, EClass eclass, boolean forUpdate, Connection conn) throws PersistenceException {
    	if(logger_.isLoggable(Level.FINE)){
    		logger_.fine("existsInRepositoryWithLockId RID="+rid+" lockId="+lockId);
    	}
    	
    	// Invalid input is reported as not existing, without a query.
    	if ((rid == null) || (rid.length() == 0) || (lockId == null)) return false;
    	
    	InternalLockRequestEntry entry = new InternalLockRequestEntry(rid, lockId);

    	StaleObject result = existsInRepositoryWithLockId(Collections.singletonList(entry), eclass, forUpdate, conn);
    	
   		// True only when the object was found with the same lock ID.
   		return result == null;
	}



    /**
     * Returns the first object that does not exist in repository or has a different lock ID
     * @param entries
     * @param eclass
     * @param forUpdate
     * @param conn
     * @return stale or non-existent object, or null if all exist with expected lock IDs
     */
    public StaleObject existsInRepositoryWithLockId(Collection<InternalLockRequestEntry> entries, EClass eclass, boolean forUpdate, Connection conn) throws PersistenceException {
    	if(logger_.isLoggable(Level.FINE)){
    		logger_.fine("existsInRepositoryWithLockId : " + entries);
    	}
    	
    	// Null or empty input counts as nothing stale.
    	if ((entries == null) || (entries.size() == 0)) return null;
    	
    	StaleObject nonExist = null;
    	
    	// Entries are not deduplicated here; a repeated RID keeps only its last lock ID in the map
    	// below.
    	Batcher<InternalLockRequestEntry> batcher = new Batcher<InternalLockRequestEntry>(new ArrayList<InternalLockRequestEntry>(entries), maxRidsPerQuery_);
    	PreparedStatement ps = null;
    	
		try {
			while (batcher.hasNext() && (nonExist == null)) {
				List<InternalLockRequestEntry> entries2 = batcher.next();
				boolean reuse = (batcher.hasNext()) || (entries2.size() == maxRidsPerQuery_);
				
				if ((ps != null) && reuse) {
					ps.clearParameters();
					ps.clearWarnings();
				}
				else {
					if (ps != null) ps.close();
					
					StringBuilder sb = getInitialSql_(orMapping_, eclass, true, forUpdate ? handler_ : null);
					sb.append(" in (?");
					for (int i = entries2.size() - 1; i >= 1; --i) sb.append(",?");
					sb.append(')');
					
					if(forUpdate && handler_ != null){
						handler_.applyForUpdate(sb);
					}
					
					String fullInSql = sb.toString();
					if(logger_.isLoggable(Level.FINE)){
						logger_.fine("SQL: "+fullInSql);
					}
					
					ps = conn.prepareStatement(fullInSql); 
					ps.setFetchSize(512);
				}
				
				int param = 0;
				// Rebuilt for each batch; each returned row removes its RID, so what remains
				// afterwards is the RIDs with no row.
				Map<String, Integer> ridToLockId = new HashMap<String, Integer>(entries.size());
				for (InternalLockRequestEntry e : entries2) {
					String rid = e.getRid();
					if (rid == null) {
						throw new InvalidParameterException("Null RID in list: " + entries);
					}
					
					++param;
					ps.setString(param, rid);
					Integer lockId = e.getLockId();
					ridToLockId.put(rid, lockId);
				}
				
				ResultSet rs = ps.executeQuery();
				
				try {
					while (rs.next() && (nonExist == null)) {
						String foundRid = rs.getString(1);
						int foundLockId = rs.getInt(2);
						// remove also makes a second row for the same RID come back null and be
						// skipped.
						Integer expectedLockId = ridToLockId.remove(foundRid);
						
						// Also reached when the entry's own lock ID was null, so such entries are
						// never compared.
						if (expectedLockId == null) {
							if (logger_.isLoggable(Level.FINE)) {
								logger_.fine("Skipping check of " + foundRid + " without lock ID; encountered lock " + foundLockId);
							}
							continue;
						}
						
						// Example: expected lock 5 but row has 6, so the object is reported stale
						// together with the user who modified it.
						if (foundLockId != expectedLockId.intValue()) {
							String modifiedBy = rs.getString(3);
							nonExist = new StaleObject(foundRid, eclass.getEPackage().getNsURI(), modifiedBy);
						}
					}
				} finally {
					JdbcUtils.close(rs);
				}
				
				// A RID left in the map had no row; which leftover is reported follows HashMap
				// iteration order, and no modifying user is known.
				if ((nonExist == null) && (ridToLockId.size() > 0)) {
					Map.Entry<String, Integer> entry = ridToLockId.entrySet().iterator().next();
					nonExist = new StaleObject(entry.getKey(), eclass.getEPackage().getNsURI(), null);
				}
				
				if ((nonExist != null) && logger_.isLoggable(Level.FINE)) {
					logger_.fine("Not existent: " + nonExist);
				}
			}
		} catch (Throwable e) {
			String msg = "Error checking RIDs in repository";
			logger_.log(Level.SEVERE, msg, e);
			throw new PersistenceException(msg, e);
		} finally {
			JdbcUtils.close(ps);
		}
		
		return nonExist;
	}
}
