package com.ibm.xmeta.service.sessionlistener;

import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Synchronized the list of outstanding session ID's that need to be processed.
 * Session ID's will be appended to the end of the list, and retrieved from the
 * start. This is a FIFO list.
 * 
 *
 */
public class TerminatedSessionList {
    private static final Logger logger_ = 
        Logger.getLogger(TerminatedSessionList.class.getName());

    /**
     * Largest combined size of both lists seen so far. It never decreases.
     */
    private int highWaterMark_ = 0;

    /**
     * Each time it is exceeded, the threshold moves to the mark + 20. For example, warnings are
     * logged at sizes 21, 42, 63 and so on.
     */
    private int highWaterMarkWarnLevel_ = 20;
    
    private String listName_;

    /**
     * List of session IDs that have never been retried.
     */
    private final List<SessionToCleanup> newSessionList_ = new LinkedList<SessionToCleanup>();
    
    /**
     * List of session IDs that are retried
     */
    private final List<SessionToCleanup> retryList_ = new LinkedList<SessionToCleanup>();
    
    /**
     * One lock guards both lists and the high-water fields. It is also the monitor that
     * getSession() waits on.
     */
    private final Object syncObject_ = new Object();
    
    /**
     * Construct the list.
     * @param listName List name (e.g. Cleanup list)
     */
    public TerminatedSessionList(String listName) {
    	listName_ = listName;
    }
    
    /**
     * Append session ID to the end of the list.
     * @param toAdd Session ID to add
     */
    public void addNewSession(SessionToCleanup toAdd) {
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("Adding " + toAdd + " to " + listName_ + " new session list");
        }
        
        synchronized (syncObject_) {
            newSessionList_.add(toAdd);
            // Wakes threads waiting in getSession(). They resume only after this block releases
            // the lock.
            syncObject_.notifyAll();
            
            processListSizeIncrease();
        }
    }
    
    /**
     * Add session ID to retry list
     * @param toAdd Session to retry
     */
    public void addSessionToRetry(SessionToCleanup toAdd) {
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("Adding " + toAdd + " to " + listName_ + " retry list");
        }
        
        synchronized (syncObject_) {
        	retryList_.add(toAdd);
        	syncObject_.notifyAll();
            
            processListSizeIncrease();

        }    	
    }
    
    private void processListSizeIncrease() {
        int size = getListSize();
        
        synchronized(syncObject_) {
            if (size > highWaterMark_) {
                highWaterMark_ = size;
                
                if (logger_.isLoggable(Level.FINE)) {
                    logger_.fine(listName_ + " high water mark: " + highWaterMark_);
                }
            }
            
            if (highWaterMark_ > highWaterMarkWarnLevel_) {
                logger_.warning(listName_ + " size (" + highWaterMark_ + ") exceeds warning level (" +
                    highWaterMarkWarnLevel_ + ")");
                highWaterMarkWarnLevel_ = highWaterMark_ + 20; 
            }
        }        
    }

    /**
     * Get session ID 
     * @return Session ID. 
     */
    public SessionToCleanup getSession() {
        synchronized (syncObject_) {
            while (true) {
                // wait() releases the lock. An interrupt or another consumer can leave the lists
                // still empty, so getSession_() may return null and the loop waits again. An
                // interrupt is logged and the caller keeps waiting.
                if (getListSize() == 0) {
                    try {
                        // Wait for notify. Another thread
                        // may snag this one.
                        syncObject_.wait();
                    } catch (InterruptedException e) {
                        logger_.log(Level.FINE, "Thread was interrupted while waiting for " + getItemDescription(), e);
                    }
                }

                // New sessions are always served before any retry. Both lists are FIFO, so a
                // steady stream of new sessions delays retries.
                SessionToCleanup nextSession = getSession_();
                
                if (nextSession != null) {
                    return nextSession;
                }
                
                if (logger_.isLoggable(Level.FINE)) {
                    logger_.fine(listName_ + " empty after wait");
                }
            }
        }
    }
    
    private int getListSize() {
    	synchronized(syncObject_) {
    		return newSessionList_.size() + retryList_.size();
    	}
    }
    
    private SessionToCleanup getSession_() {
        synchronized (syncObject_) {
        	// As long as there are session IDs that have never been retried,
        	// try them first
        	if (newSessionList_.size() > 0) {
        		SessionToCleanup ret = newSessionList_.remove(0);
                if (logger_.isLoggable(Level.FINE)) {
                    logger_.fine("Removing " + ret + " from " + listName_ + " new session list");
                }
        		return ret;
        	}
        	
        	// There are no session IDs that have never been retried - process
        	// the retry list.
        	if (retryList_.size() > 0) {
        		SessionToCleanup ret = retryList_.remove(0);
                if (logger_.isLoggable(Level.FINE)) {
                    logger_.fine("Removing " + ret + " from " + listName_ + " retry list");
                }
                return ret;
        	}
        	
        	// Returned only when both lists are empty.
        	return null;
        }    	
    }
    
    private String getItemDescription() {
        return "session id in "  + listName_;
    }
}
