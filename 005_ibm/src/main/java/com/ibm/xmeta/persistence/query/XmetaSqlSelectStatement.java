package com.ibm.xmeta.persistence.query;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.xmeta.pm.platform.ForUpdateHandlerFactory;
import com.ibm.xmeta.pm.platform.IForUpdateHandler;
import com.ibm.xmeta.pm.platform.impl.NoOpForUpdateHandler;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.ojb.broker.accesslayer.sql.SqlSelectStatement;
import org.apache.ojb.broker.metadata.ClassDescriptor;
import org.apache.ojb.broker.platforms.Platform;
import org.apache.ojb.broker.query.Query;
import org.apache.ojb.broker.util.logging.LoggerFactory;

/**
 * Extension of {@link SqlSelectStatement} that contains a reference to
 * the {@link Query} that this is the SQL form for.
 */
public class XmetaSqlSelectStatement extends SqlSelectStatement {

    private static final Logger logger_ = Logger.getLogger(XmetaSqlSelectStatement.class.getName());

    
    /**Applies "FOR UPDATE" to the SQL string, either by appending to it or 
     * by table hints, depending on the platform */
    private static IForUpdateHandler forUpdateHandler_              = null;

    
    /**
     * Kept so the for-update set can be checked each time the SQL is built.
     */
    private Query query_;

    /**
     * Creates a new <tt>XmetaSqlSelectStatement</tt> for the given <tt>Query</tt>.
     * @param pf the platform
     * @param cld the class descriptor 
     * @param query the query to extract SQL for
     * 
     * @see SqlSelectStatement#SqlSelectStatement(Platform, ClassDescriptor, Query, org.apache.ojb.broker.util.logging.Logger)
     */
    public XmetaSqlSelectStatement(Platform pf, ClassDescriptor cld, Query query)
    {
        super(pf, cld, query, LoggerFactory.getLogger(SqlSelectStatement.class));
        this.query_ = query;
        
        /* If this is the first time we are doing this, instantiate the "for update" handler class for this */
        if (forUpdateHandler_ == null) {
            // The handler is created once, from the lowercased class name of the first platform
            // seen. It is then shared by all later statements whatever their platform.
            String platformName = pf.getClass().getName().toLowerCase();
            try {
                forUpdateHandler_ = ForUpdateHandlerFactory.createHandler(platformName);
            }
            catch (InvalidParameterException e) {
                String msg = "Error instantiating for_update handler for " + platformName + 
                             "; defaulting to "+NoOpForUpdateHandler.class.getName(); 
                logger_.log(Level.SEVERE, msg, e);
                // After a failure the fallback handler is stored. Later statements do not retry
                // creating the handler.
                forUpdateHandler_ = new NoOpForUpdateHandler();
            }
        }
    }

    /**
     * Overriding this to apply "FOR UPDATE" somehow
     * to the result - either a tail end to the sql or a table hint, depending on the platform
     * @see SqlSelectStatement#buildStatement()
     */
    @Override
    protected String buildStatement() {

        // Build the traditional way - may return null if no result needed (such as subquery for objects already looked up)
        String result = super.buildStatement();
        
        // Locking follows the set's content when the SQL is built, not when this statement was
        // constructed.
        if (isForUpdateNeeded(query_)) {
            // Has to support null input gracefully - and return null on that
            result = forUpdateHandler_.applyForUpdate(result);
        }

        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("SQL: " + result);
        }
        return result;
    }
    
    

    /**
     * Additional method used for applying "for update" logic in some platforms (does different things for different platforms)
     */
    protected void appendTableHint(StringBuilder buf)
    {
        // Uses the same set check as buildStatement. The handler decides whether this path or the
        // appended clause changes the SQL.
        if (isForUpdateNeeded(query_)) {
            forUpdateHandler_.appendTableHint(buf);
        }
    }
    
    
    /**
     * Delegates to the synchronized static check on the shared set.
     */
    private boolean isForUpdateNeeded(Query query) {
        return XmetaSqlGeneratorDefaultImpl.isForUpdateNeeded(query);
    }
}
