/*
 * Records the outcome of synchronizing one object, identified by its rid. Each static factory
 * picks a constructor that fixes which of the exists and up-to-date flags are set, and whether an
 * updated object or an exception is carried. The updated EObject is transient, so Java
 * serialization does not write it and it reads back as null.
 */
package com.ibm.xmeta.crud;

import java.io.Serializable;

import org.eclipse.emf.ecore.EObject;

/**
 * Contains the results returned for a request entry for a synchronize operation
 * 
 */
public class InternalSynchronizeResultEntry implements Serializable {

	private static final long serialVersionUID = 2281842457667064956L;

	private String rid_;
	private boolean objectUpToDate_;
	private boolean objectExists_;
	private transient EObject updatedObject_;
	private Exception exception_;

	/**
	 * Both flags end up false.
	 */
	public static InternalSynchronizeResultEntry objectDoesntExist(String rid){
		return new InternalSynchronizeResultEntry(rid, false); 
	}
	
	public static InternalSynchronizeResultEntry objectExists(String rid){
		return new InternalSynchronizeResultEntry(rid);
	}
	
	public static InternalSynchronizeResultEntry objectUpToDate(String rid){
		return new InternalSynchronizeResultEntry(rid, true);
	}
	
	/**
	 * Marks the object as existing but leaves objectUpToDate_ false, because the carried object is
	 * the newer state.
	 */
	public static InternalSynchronizeResultEntry updatedObject(String rid, EObject object){
		return new InternalSynchronizeResultEntry(rid, object);
	}
	
	/**
	 * Both flags stay false, so an error entry reads as neither existing nor up to date.
	 */
	public static InternalSynchronizeResultEntry errorLoadingObject(String rid, Exception e){
		return new InternalSynchronizeResultEntry(rid, e);
	}
	
	
	/**
	 * objectExists also goes through here, so an entry for an existing object is reported as up to
	 * date too.
	 */
	public InternalSynchronizeResultEntry(String rid){
		rid_ = rid;
		objectExists_ = true;
		objectUpToDate_ = true;
	}
	
	private InternalSynchronizeResultEntry(String rid,  boolean objectUpToDate){
		rid_ = rid;
		objectUpToDate_ = objectUpToDate;
		objectExists_ = objectUpToDate; // Object could not be up to date if it doesn't exist so these two match
	}

	private InternalSynchronizeResultEntry(String rid, EObject updatedObject){
		rid_ = rid;
		updatedObject_ = updatedObject;
		objectExists_ = true;
	}
	
	private InternalSynchronizeResultEntry(String rid, Exception exception){
		rid_ = rid;
		exception_ = exception;
	}
	
	public Exception getException() {
		return exception_;
	}

	public String getRid() {
		return rid_;
	}

	public EObject getUpdatedObject() {
		return updatedObject_;
	}

	public boolean isObjectUpToDate() {
		return objectUpToDate_;
	}
	
	public boolean isObjectExists() {
		return objectExists_;
	}

	public void setException(Exception exception) {
		exception_ = exception;
	}
	
	public void setUpdatedObject(EObject updatedObject) {
		updatedObject_ = updatedObject;
	}
	
}
