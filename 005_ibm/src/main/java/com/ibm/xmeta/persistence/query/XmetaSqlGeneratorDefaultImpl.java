package com.ibm.xmeta.persistence.query;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.ojb.broker.accesslayer.sql.SelectStatement;
import org.apache.ojb.broker.accesslayer.sql.SqlGeneratorDefaultImpl;
import org.apache.ojb.broker.metadata.ClassDescriptor;
import org.apache.ojb.broker.platforms.Platform;
import org.apache.ojb.broker.query.Query;

/**
 * Query SQL generator. This class is responsible for generating a 
 * prepared SQL {@link SelectStatement} from a OJB {@link Query}.
 * This version adds support for emulating row locking to the standard 
 * OJB SqlGeneratorDefaultImpl.
 */
public class XmetaSqlGeneratorDefaultImpl extends SqlGeneratorDefaultImpl {
    
    private static final Logger logger_ = Logger.getLogger(XmetaSqlGeneratorDefaultImpl.class.getName());
    
    /**A static set of queries that should be locked (for update) during 
     * {@link SelectStatement} generation */
    private static Set<Query>      forUpdateQuerySet_           = new HashSet<Query>();

    /**
     * Creates a new <tt>XmetaSqlGeneratorDefaultImpl</tt> instance.
     * @param pf The underlying OJB platform to use.
     * 
     * @see SqlGeneratorDefaultImpl
     */
    public XmetaSqlGeneratorDefaultImpl(Platform pf) {
        super(pf);
    }

   /**
    * Builds a {@link SelectStatement} from a {@link Query}.
    * <p>
    * Overridden to construct an "extended" version, see {@link XmetaSqlSelectStatement}.
    * </p>
    * @see SqlGeneratorDefaultImpl#getPreparedSelectStatement(Query, ClassDescriptor)
    */
    @Override
    public SelectStatement getPreparedSelectStatement(Query query, ClassDescriptor cld)
    {
        // Every prepared select is built as XmetaSqlSelectStatement, so the for-update set is
        // consulted for all SQL generated here.
        SelectStatement sql = new XmetaSqlSelectStatement(getPlatform(), cld, query);
        if (logger_.isLoggable(Level.FINE))
        {
            logger_.fine("SQL:" + sql.getStatement());
        }
        return sql;
    }
    
    
    /**
     * Determine if the 'for update' query set has the provided <tt>query</tt>
     *  in it and return that result.
     * @param query the query to check upon
     * @return <tt>true</tt> if this query should currently be executed FOR UPDATE - 
     * <tt>false</tt> otherwise.
     * 
     * @see #forUpdateQuerySet_
     */
    public static synchronized boolean isForUpdateNeeded(Query query) {
        
        // Check for the queries existence in the set
        if (forUpdateQuerySet_.contains(query)) {
            
            // Take this opportunity to warn if you try to lock rows with a 'distinct' clause - and if so,
            // don't consider it to need a lock
            if (query.isDistinct()) {
                // The query stays in the set. Only this answer is false, so the warning repeats on
                // every check.
                logger_.warning("Requested 'FOR UPDATE' on a Query that has 'distinct'. This is not allowed so the 'FOR UPDATE' will NOT be appended");
                return false;
            }
            
            // If it's there and "ok" then return true
            return true;
        }
        else {
            return false;
        }
    }
    
    
    /**
     * Add the provided query to the static query set that is used in {@link #isForUpdateNeeded(Query)}, 
     * to indicate that the SQL that is generated for that query will contain additional "for update" information.
     * @param query the query to use (put into the 'for update' set)
     */
    public static synchronized void lockRowsForQuery(Query query) {
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("Adding query to ForUpdate query set: " + query);
        }
        // The set is static and shared by all generator instances and threads, and is accessed
        // only through these synchronized methods. Membership uses Query equals and hashCode. A
        // query added here keeps getting FOR UPDATE until releaseQuery removes it.
        forUpdateQuerySet_.add(query);
        if (logger_.isLoggable(Level.FINE)) {
            printForUpdateQuerySet();
        }
    }
    
    
    /**
     * Remove the provided query from the static query set that is used in {@link #isForUpdateNeeded(Query)},
     * to indicate that the SQL that is generated for that query 
     * should NOT contain additional "for update" information.
     * @param query the query to remove
     */
    public static synchronized void releaseQuery(Query query) {
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("Removing query from ForUpdate query set: " + query);
        }
        // Removing a query that is not in the set leaves the set unchanged.
        forUpdateQuerySet_.remove(query);
        if (logger_.isLoggable(Level.FINE)) {
            printForUpdateQuerySet();
        }
    }
    
    
    /**
     * Remove the entire collection of queries in the provided <tt>Collection</tt> from 
     * the static query set that is used in {@link #isForUpdateNeeded(Query)}.
     * @param queries the queries to remove
     */
    public static synchronized void releaseQuery(Collection<Query> queries) {
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("Removing " + queries.size() + " querys from ForUpdate query set");
        }
        // An empty collection leaves the set unchanged.
        forUpdateQuerySet_.removeAll(queries);
        if (logger_.isLoggable(Level.FINE)) {
            printForUpdateQuerySet();
        }
    }
    
    /**
     * Called only from the synchronized methods above, which keeps iteration over the shared set
     * consistent.
     */
    private static void printForUpdateQuerySet() {
        logger_.fine("ForUpdate query set: " + forUpdateQuerySet_);
        logger_.fine("ForUpdate query set: " + forUpdateQuerySet_.size());
        StringBuilder sb = new StringBuilder("ForUpdate query set: ");
        for (Query query : forUpdateQuerySet_) {           
            sb.append(" [ ").append(query).append(" ] ");
        }
        logger_.fine(sb.toString());
    }
}
