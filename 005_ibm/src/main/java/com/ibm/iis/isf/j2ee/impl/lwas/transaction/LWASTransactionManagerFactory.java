/*
 * Adapts the container's JTA UserTransaction and a UOWManager, both looked up in JNDI, to the
 * TransactionManager interface that OJB's TransactionManagerFactory contract asks for. The
 * constructor does both lookups once and fails as a whole if either fails. getTransactionManager
 * hands out LibertyTransactionManager instances that read the outer factory's fields: begin,
 * commit, rollback, setRollbackOnly and the timeout go to the shared userTransaction and are
 * skipped when it is null. getTransaction returns a LibertyTransactionWrapper that records the
 * current local unit-of-work id; that wrapper sends status queries and synchronization
 * registration to uowManager. Suspend, resume and most Transaction operations throw
 * UnsupportedOperationException.
 */
package com.ibm.iis.isf.j2ee.impl.lwas.transaction;

import com.ibm.wsspi.uow.UOWManager;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.HeuristicMixedException;
import javax.transaction.HeuristicRollbackException;
import javax.transaction.InvalidTransactionException;
import javax.transaction.NotSupportedException;
import javax.transaction.RollbackException;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;
import javax.transaction.UserTransaction;
import javax.transaction.xa.XAResource;

import org.apache.ojb.broker.transaction.tm.TransactionManagerFactory;
import org.apache.ojb.broker.transaction.tm.TransactionManagerFactoryException;

/**
 * The class for Websphere Transaction Manager. OJB can support Websphere
 * transactions via this class.
 * 
 */
public class LWASTransactionManagerFactory implements TransactionManagerFactory {
    /**
     * userTransaction
     */
    private UserTransaction userTransaction = null;

    /**
     * Final and set only in the constructor, so every manager and wrapper made from this factory
     * reads the same UOWManager for local unit-of-work ids, status and synchronization
     * registration.
     */
    private final UOWManager uowManager;

    private static final String UOW_MANAGER_JNDI = "java:comp/websphere/UOWManager";
    private static final String LOG_CLASSNAME = LWASTransactionManagerFactory.class.getName();
    /**
     * The inner classes log under their own class names, taken from these constants, even though
     * they all write through the single outer logger below.
     */
    private static final String LOG_CLASSNAME_TXMGR = LibertyTransactionManager.class.getName();
    private static final String LOG_CLASSNAME_TXWRAPP = LibertyTransactionManager.LibertyTransactionWrapper.class.getName();
    /**
     * One logger named after the outer class serves the outer and both inner classes, so a single
     * level setting controls tracing for all three.
     */
    private static final Logger logger = Logger.getLogger(LWASTransactionManagerFactory.class.getName());

    /**
     * Looks up the JTA UserTransaction and the UOWManager in the JNDI context.
     */
    public LWASTransactionManagerFactory() throws TransactionManagerFactoryException {
        final String LOG_METHODNAME = "LWASTransactionManagerFactory";

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(LOG_CLASSNAME,LOG_METHODNAME);
        }

        // Both lookups share this try, so a NamingException from either one ends construction with
        // a TransactionManagerFactoryException. Because uowManager is final, the constructor can
        // only complete with it assigned.
        try {
            // This context serves only the UOWManager lookup; getUserTransaction creates its own
            // InitialContext.
            InitialContext ctx = new InitialContext();

            // The manager methods check userTransaction for null before each call, so a lookup
            // that returned null leaves them as silent no-ops instead of failing.
            this.userTransaction = getUserTransaction();

            this.uowManager = (UOWManager) ctx.lookup(UOW_MANAGER_JNDI);

        } catch (NamingException e) {
            // The failure is logged as SEVERE with only its message; the cause travels on inside
            // the wrapping exception.
            logger.log(Level.SEVERE, e.getLocalizedMessage());
            throw new TransactionManagerFactoryException(e.getLocalizedMessage(),e);
        }

        // Reached only on success, so a failed construction logs an entry without a matching exit.
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(LOG_CLASSNAME,LOG_METHODNAME);
        }
    }

    /**
     * Finds the JTA UserTransaction object in the JNDI context.
     * 
     * @return the found object
     * @exception NamingException
     *                If the lookup fails
     */
    private UserTransaction getUserTransaction() throws NamingException {
        UserTransaction transaction = null;
        
        // Unlike the other methods, this entry and the exit trace are not guarded by isLoggable;
        // Logger.entering and exiting log at FINER, so the logger's level still filters them.
        logger.entering(this.getClass().getName(), "getUserTransaction");

        try {
            final InitialContext ctx = new InitialContext();
            transaction = (UserTransaction) ctx.lookup("java:comp/UserTransaction");
            
        } catch (NamingException exp) {
            // The failure is traced at FINER and rethrown unchanged, so the constructor's catch
            // block does the wrapping and SEVERE logging.
            logger.throwing(this.getClass().getName(), "getUserTransaction", exp);
            throw exp;                
        }

        logger.exiting(this.getClass().getName(), "getUserTransaction");
        
        return transaction;
    }

    /**
     * @see org.apache.ojb.broker.transaction.tm.TransactionManagerFactory#getTransactionManager()
     */
    public TransactionManager getTransactionManager() throws TransactionManagerFactoryException {
        final String LOG_METHODNAME = "getTransactionManager";

        if (logger.isLoggable(Level.FINER)) {
            logger.entering(LOG_CLASSNAME,LOG_METHODNAME);
        }

        // Each call builds a new manager, but every one of them reads the same userTransaction and
        // uowManager from this factory, so they behave the same.
        if (logger.isLoggable(Level.FINER)) {
            logger.exiting(LOG_CLASSNAME,LOG_METHODNAME);
        }

        //the LibertyTransactionManager is just a proxy.
        //all the methods calls associated with the transaciton are delegated to other instances
        return new LibertyTransactionManager();}

    /**
     * Inner (non-static) class, so each instance is tied to the factory that created it and
     * reaches its fields directly. Exceptions raised by the UserTransaction propagate unchanged,
     * and in that case the exit trace is not written.
     */
    public class LibertyTransactionManager implements TransactionManager {

        /**
         * Starts a transaction through the UserTransaction; with no UserTransaction the call does
         * nothing and reports no error.
         */
        public void begin() throws NotSupportedException, SystemException {
            final String LOG_METHODNAME = "begin";
            
            if (logger.isLoggable(Level.FINER)) {
                logger.entering(LOG_CLASSNAME_TXMGR,LOG_METHODNAME);
            }

            // Start the transaction.
            if (userTransaction != null) {
                userTransaction.begin();
            }

            if (logger.isLoggable(Level.FINER)) {
                logger.exiting(LOG_CLASSNAME_TXMGR,LOG_METHODNAME);
            }
        }

        /**
         * Commits through the UserTransaction when one exists and otherwise returns quietly. A
         * checked or runtime failure from the commit skips the exit trace.
         */
        public void commit() throws HeuristicMixedException, HeuristicRollbackException, IllegalStateException, RollbackException, SecurityException, SystemException {
            final String LOG_METHODNAME = "commit";
            
            if (logger.isLoggable(Level.FINER)) {
                logger.entering(LOG_CLASSNAME_TXMGR,LOG_METHODNAME);
            }

            // Commit the transaction.
            if (userTransaction != null) {
                userTransaction.commit();
            }

            if (logger.isLoggable(Level.FINER)) {
                logger.exiting(LOG_CLASSNAME_TXMGR,LOG_METHODNAME);
            }
        }

        /**
         * Gives STATUS_NO_TRANSACTION when no UserTransaction was found, leaving early without the
         * exit trace; otherwise it returns whatever status the UserTransaction reports.
         */
        public int getStatus() throws SystemException {
            final String LOG_METHODNAME = "getStatus";
            
            if (logger.isLoggable(Level.FINER)) {
                logger.entering(LOG_CLASSNAME_TXMGR,LOG_METHODNAME);
            }

            // No user transaction available.
            if (userTransaction == null) {
                return Status.STATUS_NO_TRANSACTION;
            }

            if (logger.isLoggable(Level.FINER)) {
                logger.exiting(LOG_CLASSNAME_TXMGR,LOG_METHODNAME);
            }

            return userTransaction.getStatus();
        }

        /**
         * The exit is traced before the wrapper is built. The wrapper's constructor declares
         * TransactionManagerFactoryException, which is converted here to the SystemException this
         * interface allows.
         */
        public Transaction getTransaction() throws SystemException {
            final String LOG_METHODNAME = "getTransaction";

            if (logger.isLoggable(Level.FINER)) {
                logger.entering(LOG_CLASSNAME_TXMGR,LOG_METHODNAME);
            }

            if (logger.isLoggable(Level.FINER)) {
                logger.exiting(LOG_CLASSNAME_TXMGR,LOG_METHODNAME);
            }

            try {
                return new LibertyTransactionWrapper();
            } catch (TransactionManagerFactoryException exception) {
                logger.log(Level.SEVERE, exception.getLocalizedMessage());
                throw new SystemException(exception.getLocalizedMessage());
            }
        }

        /**
         * Suspend/resume is not offered; the unchecked UnsupportedOperationException is thrown
         * after the exit trace, so callers see a clean entry/exit pair followed by the failure.
         */
        public void resume(Transaction transaction) throws IllegalStateException, InvalidTransactionException, SystemException {
            final String LOG_METHODNAME = "resume";

            if (logger.isLoggable(Level.FINER)) {
                logger.entering(LOG_CLASSNAME_TXMGR,LOG_METHODNAME);
            }

            if (logger.isLoggable(Level.FINER)) {
                logger.exiting(LOG_CLASSNAME_TXMGR,LOG_METHODNAME);
            }

            throw new UnsupportedOperationException();
        }

        /**
         * Rolls back through the UserTransaction; with none present the call returns without doing
         * anything.
         */
        public void rollback() throws IllegalStateException, SecurityException, SystemException {
            final String LOG_METHODNAME = "rollback";

            if (logger.isLoggable(Level.FINER)) {
                logger.entering(LOG_CLASSNAME_TXMGR,LOG_METHODNAME);
            }
            
            if (userTransaction != null) {
                userTransaction.rollback();
            }

            if (logger.isLoggable(Level.FINER)) {
                logger.exiting(LOG_CLASSNAME_TXMGR,LOG_METHODNAME);
            }

        }

        /**
         * Marks the current transaction rollback-only through the UserTransaction, or does nothing
         * when none was found.
         */
        public void setRollbackOnly() throws IllegalStateException, SystemException {
            final String LOG_METHODNAME = "setRollbackOnly";

            if (logger.isLoggable(Level.FINER)) {
                logger.entering(LOG_CLASSNAME_TXMGR,LOG_METHODNAME);
            }

            // Mark the transaction for rollback.
            if (userTransaction != null) {
                userTransaction.setRollbackOnly();
            }

            if (logger.isLoggable(Level.FINER)) {
                logger.exiting(LOG_CLASSNAME_TXMGR,LOG_METHODNAME);
            }


        }

        /**
         * The seconds value is passed through unchanged, with no range check here; any validation
         * is left to the UserTransaction.
         */
        public void setTransactionTimeout(int seconds) throws SystemException {
            final String LOG_METHODNAME = "setTransactionTimeout";

            if (logger.isLoggable(Level.FINER)) {
                logger.entering(LOG_CLASSNAME_TXMGR,LOG_METHODNAME);
            }

            // Set the transaction timeout.
            if (userTransaction != null) {
                userTransaction.setTransactionTimeout(seconds);
            }

            if (logger.isLoggable(Level.FINER)) {
                logger.exiting(LOG_CLASSNAME_TXMGR,LOG_METHODNAME);
            }
        }

        /**
         * Always throws after tracing, so callers that suspend and later resume a transaction
         * cannot use this manager.
         */
        public Transaction suspend() throws SystemException {

            final String LOG_METHODNAME = "suspend";

            if (logger.isLoggable(Level.FINER)) {
                logger.entering(LOG_CLASSNAME_TXMGR,LOG_METHODNAME);
            }

            if (logger.isLoggable(Level.FINER)) {
                logger.exiting(LOG_CLASSNAME_TXMGR,LOG_METHODNAME);
            }

            throw new UnsupportedOperationException();
        }

        /**
         * Transaction view of the current unit of work, identified only by the local UOW id
         * recorded when the wrapper was built. It cannot commit, roll back, enlist or delist; it
         * only reports status and registers synchronizations.
         */
        public class LibertyTransactionWrapper implements Transaction {

            /**
             * Snapshot of uowManager.getLocalUOWId() at construction; getStatus, equals and
             * hashCode all depend on it.
             */
            private final long transactionId;

            public LibertyTransactionWrapper() throws TransactionManagerFactoryException {
                final String LOG_METHODNAME = "LibertyTransactionWrapper";

                if (logger.isLoggable(Level.FINER)) {
                    logger.entering(LOG_CLASSNAME_TXWRAPP,LOG_METHODNAME);
                }

                // Read once here and never refreshed, so the wrapper stays bound to this id even
                // after the thread moves on to another unit of work.
                this.transactionId = uowManager.getLocalUOWId();

                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(LOG_CLASSNAME_TXWRAPP,LOG_METHODNAME);
                }
            }

            /**
             * Returns the recorded id, not the current one; comparing the two is how getStatus
             * detects a stale wrapper.
             */
            public long getTransactionId() {
                final String LOG_METHODNAME = "getTransactionId";

                if (logger.isLoggable(Level.FINER)) {
                    logger.entering(LOG_CLASSNAME_TXWRAPP,LOG_METHODNAME);
                }

                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(LOG_CLASSNAME_TXWRAPP,LOG_METHODNAME);
                }

                return this.transactionId;
            }

            /**
             * Completion is not possible through the wrapper; callers have to use the manager's
             * commit or rollback instead.
             */
            public void commit() throws HeuristicMixedException, HeuristicRollbackException, RollbackException, SecurityException, SystemException {
                final String LOG_METHODNAME = "commit";

                if (logger.isLoggable(Level.FINER)) {
                    logger.entering(LOG_CLASSNAME_TXWRAPP,LOG_METHODNAME);
                }

                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(LOG_CLASSNAME_TXWRAPP,LOG_METHODNAME);
                }

                throw new UnsupportedOperationException();
            }

            /**
             * Resource delisting is not supported and always ends in
             * UnsupportedOperationException.
             */
            public boolean delistResource(XAResource xaResource, int status) throws IllegalStateException, SystemException {
                final String LOG_METHODNAME = "delistResource";

                if (logger.isLoggable(Level.FINER)) {
                    logger.entering(LOG_CLASSNAME_TXWRAPP,LOG_METHODNAME);
                }

                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(LOG_CLASSNAME_TXWRAPP,LOG_METHODNAME);
                }

                throw new UnsupportedOperationException();
            }

            /**
             * Resource enlistment is not supported either; it throws just as delistResource does.
             */
            public boolean enlistResource(XAResource xaResource) throws IllegalStateException, RollbackException, SystemException {
                final String LOG_METHODNAME = "enlistResource";

                if (logger.isLoggable(Level.FINER)) {
                    logger.entering(LOG_CLASSNAME_TXWRAPP,LOG_METHODNAME);
                }

                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(LOG_CLASSNAME_TXWRAPP,LOG_METHODNAME);
                }

                throw new UnsupportedOperationException();
            }

            public int getStatus() throws SystemException {
                final String LOG_METHODNAME = "getStatus";

                if (logger.isLoggable(Level.FINER)) {
                    logger.entering(LOG_CLASSNAME_TXWRAPP,LOG_METHODNAME);
                }

                // Guards against a stale wrapper: a wrapper built while the local UOW id was 42
                // fails with SystemException once the current id is 43, and proceeds normally
                // while it is still 42.
                if (uowManager.getLocalUOWId() != this.getTransactionId()) {
                    logger.log(Level.INFO, "There is a mistmatch between the Transaction object and the current Transaction");
                    throw new SystemException("There is a mistmatch between the Transaction object and the current Transaction");
                }

                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(LOG_CLASSNAME_TXWRAPP,LOG_METHODNAME);
                }

                // The status comes from the current unit of work. Values 0 to 4 are returned as
                // they are, 5 becomes Status.STATUS_NO_TRANSACTION, and anything else, such as 9,
                // becomes Status.STATUS_UNKNOWN.
                int status = uowManager.getUOWStatus();

                //map to a standard JTA status
                switch (status) {
                    case 0:
                        status = 0;
                        break;

                    case 1:
                        status = 1;
                        break;

                    case 2:
                        status = 2;
                        break;

                    case 3:
                        status = 3;
                        break;

                    case 4:
                        status = 4;
                        break;

                    case 5:
                        status = Status.STATUS_NO_TRANSACTION;
                        break;

                    default:
                        status = Status.STATUS_UNKNOWN;
                        break;
                }

                return status;
            }

            /**
             * Registration goes straight to uowManager.registerInterposedSynchronization without
             * the id check that getStatus makes, so it attaches to whichever unit of work is
             * current at call time.
             */
            public void registerSynchronization(Synchronization synchronizedObject) throws IllegalStateException, RollbackException, SystemException {
                final String LOG_METHODNAME = "registerSynchronization";

                if (logger.isLoggable(Level.FINER)) {
                    logger.entering(LOG_CLASSNAME_TXWRAPP,LOG_METHODNAME);
                }

                uowManager.registerInterposedSynchronization(synchronizedObject);

                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(LOG_CLASSNAME_TXWRAPP,LOG_METHODNAME);
                }

            }

            /**
             * Rollback through the wrapper is not supported; it traces entry and exit and then
             * throws.
             */
            public void rollback() throws IllegalStateException, SystemException {
                final String LOG_METHODNAME = "rollback";

                if (logger.isLoggable(Level.FINER)) {
                    logger.entering(LOG_CLASSNAME_TXWRAPP,LOG_METHODNAME);
                }

                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(LOG_CLASSNAME_TXWRAPP,LOG_METHODNAME);
                }

                throw new UnsupportedOperationException();
            }

            /**
             * Rollback-only marking through the wrapper also throws; the manager's setRollbackOnly
             * is the working path.
             */
            public void setRollbackOnly() throws IllegalStateException, SystemException {
                final String LOG_METHODNAME = "setRollbackOnly";

                if (logger.isLoggable(Level.FINER)) {
                    logger.entering(LOG_CLASSNAME_TXWRAPP,LOG_METHODNAME);
                }

                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(LOG_CLASSNAME_TXWRAPP,LOG_METHODNAME);
                }

                throw new UnsupportedOperationException();

            }

            /**
             * Two wrappers are equal when both are LibertyTransactionWrapper instances with the
             * same recorded id, whatever manager created them. The true path returns before the
             * exit trace is written.
             */
            public boolean equals(Object obj) {
                final String LOG_METHODNAME = "equals";

                if (logger.isLoggable(Level.FINER)) {
                    logger.entering(LOG_CLASSNAME_TXWRAPP,LOG_METHODNAME);
                }

                if (obj instanceof LibertyTransactionWrapper) {
                    LibertyTransactionWrapper wrapper = (LibertyTransactionWrapper) obj;
                    if (wrapper.getTransactionId() == this.transactionId) {
                        return true;
                    }
                }

                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(LOG_CLASSNAME_TXWRAPP,LOG_METHODNAME);
                }

                return false;
            }

            /**
             * Derived only from transactionId, matching equals, so equal wrappers hash alike;
             * Long's hash of an id such as 7 is 7.
             */
            public int hashCode() {
                final String LOG_METHODNAME = "hashCode";
                
                if (logger.isLoggable(Level.FINER)) {
                    logger.entering(LOG_CLASSNAME_TXWRAPP,LOG_METHODNAME);
                }

                if (logger.isLoggable(Level.FINER)) {
                    logger.exiting(LOG_CLASSNAME_TXWRAPP,LOG_METHODNAME);
                }

                return ((Long) this.transactionId).hashCode();
            }
        }
    }
}
