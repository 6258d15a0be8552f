/*
 * Supplies the common-model tables that the abstract implemented-by processor consults: which
 * source asset types may link to which targets and through which reference, which containers hold
 * which contained types, which classes a relation is restricted to, and an extra join for indirect
 * references. Each table is built on first request from the ASCLModelPackage singleton and kept in
 * a static field, so all instances share one copy. Container and root-container data are filled
 * together by one synchronized initializer, which both container getters call before reading.
 */
package com.ibm.xmeta.datamgmt.cm.impl;

import ASCLModel.ASCLModelPackage;

import com.ibm.xmeta.datamgmt.AbstractImplementedByProcessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

public class CmImplementedByProcessor extends AbstractImplementedByProcessor {

	/**
	 * Join fragment that starts at a PhysicalModel s, walks back through
	 * implementedBy_PhysicalModel to a LogicalModel l, then forward to the DataSchema t that l is
	 * implemented by.
	 */
	private static final String PM_TO_IM_INDIRECT_REF_JOINS = "s in PhysicalModel, "
																+ "l in s->inverse(implementedBy_PhysicalModel, LogicalModel), "
																+ "t in l->implementedBy_DataSchema ";
	private static final String CM_NS_URI = "http:///4.0/ASCLModel.ecore";
	/**
	 * Outer key is the source class, inner key the target class, and the value is the reference
	 * that links them.
	 */
	private static Map<EClass, Map<EClass, EReference>> validSourceTargetTypeMap_ = null;
	private static Map<EClass, Map<String, List<EClass>>> containerToContainedRelations_ = null;
	private static List<EClass> rootContainers_ = null;
	private static Map<String, List<EClass>> restrictedClassMap_ = null;
	
	public CmImplementedByProcessor() {
		super(CM_NS_URI);
	}

	@Override
	public Map<EClass, Map<EClass, EReference>> getValidSourceTargetAssetTypes() {
		if (validSourceTargetTypeMap_ == null) {
			// Three source types are registered: PhysicalModel, DataCollection and
			// StoredProcedure.
			validSourceTargetTypeMap_ = new HashMap<EClass, Map<EClass, EReference>>(3);
			// PhysicalModel, [DataSchema, DataFile]
			Map<EClass, EReference> implementedByRelations = new HashMap<EClass, EReference>(2);
			implementedByRelations.put(ASCLModelPackage.eINSTANCE.getDataSchema(), 
					ASCLModelPackage.eINSTANCE.getPhysicalModel_ImplementedBy_DataSchema());
			implementedByRelations.put(ASCLModelPackage.eINSTANCE.getDataFile(), 
					ASCLModelPackage.eINSTANCE.getPhysicalModel_ImplementedBy_DataFile());
			validSourceTargetTypeMap_.put(
					ASCLModelPackage.eINSTANCE.getPhysicalModel(), 
					implementedByRelations);
			// DataCollection, [DataGroup]
			implementedByRelations = new HashMap<EClass, EReference>(1);
			// The target here is DataCollection itself, linked through the DataGroup-to-DataGroup
			// reference; the StoredProcedure entry below follows the same pattern.
			implementedByRelations.put(ASCLModelPackage.eINSTANCE.getDataCollection(),
					ASCLModelPackage.eINSTANCE.getDataGroup_ImplementedBy_DataGroup());
			validSourceTargetTypeMap_.put(
					ASCLModelPackage.eINSTANCE.getDataCollection(), 
					implementedByRelations);
			// StoredProcedure, [DataGroup]
			implementedByRelations = new HashMap<EClass, EReference>(1);
			implementedByRelations.put(ASCLModelPackage.eINSTANCE.getStoredProcedure(),
					ASCLModelPackage.eINSTANCE.getDataGroup_ImplementedBy_DataGroup());
			validSourceTargetTypeMap_.put(
					ASCLModelPackage.eINSTANCE.getStoredProcedure(),
					implementedByRelations);
		}
		
		return validSourceTargetTypeMap_;
	}
	
	protected Map<EClass, Map<EClass, EReference>> getAllValidSourceTargetAssetTypes() {
		//Since CM doesn't have anything different
		return getValidSourceTargetAssetTypes();
	}

	protected List<EClass> getRestrictClasses(String relation, boolean restrict) {
		if (restrictedClassMap_ == null) {
			restrictedClassMap_ = new HashMap<String, List<EClass>>();

			//ImplmentedByRelation
			List<EClass> restrictedClasses = new ArrayList<EClass>(1);
			restrictedClasses.add(ASCLModelPackage.eINSTANCE.getDataCollection());
			// Keyed by the relation's name rather than the EReference, so callers must pass the
			// name string.
			restrictedClassMap_.put(ASCLModelPackage.eINSTANCE.getPhysicalModel_Contains_DataGroup().getName(), restrictedClasses);
		}
	
		// Only one relation name has an entry, so restrict=true with the
		// PhysicalModel-contains-DataGroup name yields [DataCollection]; any other name, or
		// restrict=false, yields an immutable empty list.
		if (true == restrict && restrictedClassMap_.containsKey(relation))
			return restrictedClassMap_.get(relation);
		else 
			return Collections.emptyList();
	}
	
	@Override
	protected boolean needRestrict(EClass sourceClass, EClass targetClass) {
		// The source class is ignored; only a DataFile target asks for restriction.
		if (targetClass.equals(ASCLModelPackage.eINSTANCE.getDataFile()))
			return true;
		else 
			return false;
	}
	
	protected Map<EClass, Map<String, List<EClass>>> getContainerToContainedRelations() {
		// Builds both container tables if needed before handing back the shared map.
		initContainersInformation();
		return containerToContainedRelations_;
	}
	
	protected List<EClass> getRootContainers() {
		initContainersInformation();
		return rootContainers_;
	}
	
	@Override
	protected String getIndirectRefQuery(EClass sourceClass, EClass targetClass) {
		// Compared by reference against the package's EClass; any target gets the same joins,
		// while other sources get null.
		if (sourceClass == ASCLModelPackage.eINSTANCE.getPhysicalModel())
			return PM_TO_IM_INDIRECT_REF_JOINS;
		else
			return null;
	}
	
	/**
	 * Both fields are assigned inside this one locked block, so concurrent first callers cannot
	 * build the tables twice.
	 */
	private static synchronized void initContainersInformation() {
		if (containerToContainedRelations_ == null) {
			containerToContainedRelations_ = new HashMap<EClass, Map<String, List<EClass>>>();
			//PhysicalModel -> DataCollection, StoredProcedure
			Map<String, List<EClass>> containedClassMap = new HashMap<String, List<EClass>>(1);
			// Lists from Arrays.asList are fixed-size, so entries cannot be added to them later.
			containedClassMap.put(ASCLModelPackage.eINSTANCE.getPhysicalModel_Contains_DataGroup().getName(), Arrays.asList(new EClass[]{ASCLModelPackage.eINSTANCE.getDataCollection(), ASCLModelPackage.eINSTANCE.getStoredProcedure()}));
			containerToContainedRelations_.put(ASCLModelPackage.eINSTANCE.getPhysicalModel(), containedClassMap);
			//DataSchema -> DataCollection, StoredProcedure
			containedClassMap = new HashMap<String, List<EClass>>(1);
			containedClassMap.put(ASCLModelPackage.eINSTANCE.getDataSchema_Contains_DataGroup().getName(), Arrays.asList(new EClass[]{ASCLModelPackage.eINSTANCE.getDataCollection(), ASCLModelPackage.eINSTANCE.getStoredProcedure()}));
			containerToContainedRelations_.put(ASCLModelPackage.eINSTANCE.getDataSchema(), containedClassMap);
			//DataFile -> DataCollection
			containedClassMap = new HashMap<String, List<EClass>>(1);
			containedClassMap.put(ASCLModelPackage.eINSTANCE.getDataFile_Contains_DataCollection().getName(), Arrays.asList(new EClass[]{ASCLModelPackage.eINSTANCE.getDataCollection()}));
			containerToContainedRelations_.put(ASCLModelPackage.eINSTANCE.getDataFile(), containedClassMap);
			
			// Roots are exactly the three container keys (PhysicalModel, DataSchema, DataFile), in
			// HashMap iteration order.
			rootContainers_ = new ArrayList<EClass>(containerToContainedRelations_.keySet());
		}
	}
}
