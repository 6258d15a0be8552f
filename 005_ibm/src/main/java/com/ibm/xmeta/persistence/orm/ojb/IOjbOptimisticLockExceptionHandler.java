package com.ibm.xmeta.persistence.orm.ojb;

import com.ibm.xmeta.persistence.orm.PersistentEObjectPersistenceException;

import org.apache.ojb.broker.KeyConstraintViolatedException;
import org.apache.ojb.broker.OptimisticLockException;
import org.apache.ojb.broker.PersistenceBroker;
import org.apache.ojb.broker.PersistenceBrokerException;
import org.apache.ojb.broker.util.ObjectModification;

/**
 * Defines semantics for handling optimistic lock exceptions for unique key violations.
 * 
 */
public interface  IOjbOptimisticLockExceptionHandler {

    /**
     * Handles an optimistic lock exception raised for the given object and modification.
     * 
     * @param exception
     * @param broker
     * @param obj
     * @param modification 
     */
    public void handleOptimisticLockException(OptimisticLockException exception,
                                                   PersistenceBroker broker,
                                                   Object obj, 
                                                   ObjectModification modification)
    	throws KeyConstraintViolatedException, 
    		OptimisticLockException,
    		PersistenceBrokerException,
    		PersistentEObjectPersistenceException;
}
