package com.ibm.xmeta.client.impl;

import com.ibm.iis.xmeta.client.option.MarkForSaveOptions;
import com.ibm.xmeta.emf.IEFactoryObserver;
import com.ibm.xmeta.emf.util.EObjectUtils;

import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

public class RepositoryChangeTrackingObserver implements IEFactoryObserver {

	private static final Logger logger_ = Logger.getLogger(RepositoryChangeTrackingObserver.class.getName());
	private DefaultSandboxClient client_;

	/**
	 * Constucts an observer for tracking newly created EObjects
	 * @param client
	 */
	public RepositoryChangeTrackingObserver(DefaultSandboxClient client) {
		super();
		client_ = client;
	}
	
	/**
	 * Marks a newly created EObject for save
	 */
	@Override
	public void eobjectCreated(EObject eObject) {
		//Put the object in the changeSet
		try {
			// Every newly created EObject goes into the change set with default options.
			client_.markForSave(Collections.singletonList(eObject), MarkForSaveOptions.DEFAULT);
		} catch (Exception e) {
			// Errors are logged and swallowed so creating the object never fails; the object is
			// then simply not in the save set.
			logger_.log(Level.SEVERE, "Error created "+EObjectUtils.getEObjectDebugString(eObject) + " to save set", e);
		}
	}
}
