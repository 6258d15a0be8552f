/*
 * Defines which logical-model source classes can be "implemented by" which target classes, and
 * through which reference. It also supplies the containment, restriction and indirect-join data
 * that its overridden hooks return to the base processor. Four lookup tables live in static
 * fields; each is built on first request and then shared by every instance. Container and
 * root-container data are built together in one synchronized initializer. The combined
 * source-target table merges this processor's table with one from a lazily created CM processor.
 */
package com.ibm.xmeta.datamgmt.lm.impl;

import ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage;
import ASCLModel.ASCLModelPackage;

import com.ibm.xmeta.datamgmt.AbstractImplementedByProcessor;
import com.ibm.xmeta.datamgmt.cm.impl.CmImplementedByProcessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;

/**
 * The "implemented by" processor for logical model classes.
 *
 */
public class LmImplementedByProcessor extends AbstractImplementedByProcessor {

	/**
	 * This is the namespace URI used in core for logical modeling assets.
	 */
	public static final String LM_NS_URI = "http:///ASCLModel/2.0/ASCLLogicalModel.ecore";
	
	/**
	 * Joins used to get the indirect references from a LogicalModel to a DataSchema
	 * through its implementing PhysicalModel.
	 */
	private static final String LM_TO_IM_INDIRECT_REF_JOINS =
			"s in LogicalModel, p in s->implementedBy_PhysicalModel, t in p->implementedBy_DataSchema ";
	
	/**
	 * Joins used to get the indirect references from a LogicalModel to a PhysicalModel
	 * through its implementing DataSchema.
	 */
	private static final String LM_TO_PM_INDIRECT_REF_JOINS =
			"s in LogicalModel, d in s->implementedBy_DataSchema, t in d->inverse(implementedBy_DataSchema, PhysicalModel) ";

	/**
	 * The map of source-target asset types mapped to their implemented by
	 * relationships.
	 */
	private static Map<EClass, Map<EClass, EReference>> validSourceTargetTypeMap_ = null;

	/**
	 * The map of container types mapped to a map of the container-to-contained
	 * relationships and the class of the assets that can be contained in
	 * the relationship
	 */
	private static Map<EClass, Map<String, List<EClass>>> containerToContainedRelations_ = null;

	/**
	 * The list of root containers
	 */
	private static List<EClass> rootContainers_ = null;

	/**
	 * The map of relationship names mapped to classes that need to be restricted.
	 */
	private static Map<String, List<EClass>> restrictedClassMap_ = null;

	/**
	 * The CM implemented by processor, used to get the valid source-target map
	 * for CM related assets.
	 */
	private CmImplementedByProcessor cmImplByProcessor = null;

	/**
	 * Constructor.
	 */
	public LmImplementedByProcessor() {

		// The logical-model namespace URI goes to the base class; the service class returns the
		// same constant from its getNsUri.
		super(LM_NS_URI);
	}

	@Override
	public Map<EClass, Map<EClass, EReference>> getValidSourceTargetAssetTypes() {

		// The table is built only on the first call and reused afterwards. It has four source
		// classes: LogicalModel, Entity, Domain and Relationship, each keyed to its target
		// classes.
		if (validSourceTargetTypeMap_ == null) {

			validSourceTargetTypeMap_ = new HashMap<EClass, Map<EClass, EReference>>(3);

			// LogicalModel

			Map<EClass, EReference> implementedByRelations = new HashMap<EClass, EReference>(2);
			implementedByRelations = new HashMap<EClass, EReference>(2);
			// A LogicalModel can point at two target kinds, DataSchema and PhysicalModel, each
			// through its own implementedBy reference.
			implementedByRelations.put(
				ASCLModelPackage.eINSTANCE.getDataSchema(),
				ASCLLogicalModelPackage.eINSTANCE.getLogicalModel_ImplementedBy_DataSchema());
			implementedByRelations.put(
					ASCLModelPackage.eINSTANCE.getPhysicalModel(),
					ASCLLogicalModelPackage.eINSTANCE.getLogicalModel_ImplementedBy_PhysicalModel());
			validSourceTargetTypeMap_.put(
				ASCLLogicalModelPackage.eINSTANCE.getLogicalModel(),
				implementedByRelations);

			// Entity

			implementedByRelations = new HashMap<EClass, EReference>(1);
			implementedByRelations.put(
				ASCLModelPackage.eINSTANCE.getDataCollection(),
				ASCLLogicalModelPackage.eINSTANCE.getEntity_ImplementedBy_DataCollection());
			validSourceTargetTypeMap_.put(
				ASCLLogicalModelPackage.eINSTANCE.getEntity(),
				implementedByRelations);

			// Domain

			implementedByRelations = new HashMap<EClass, EReference>(1);
			implementedByRelations.put(
				ASCLModelPackage.eINSTANCE.getDataItemDef(),
				ASCLLogicalModelPackage.eINSTANCE.getDomain_ImplementedBy_DataItemDef());
			validSourceTargetTypeMap_.put(
				ASCLLogicalModelPackage.eINSTANCE.getDomain(),
				implementedByRelations);

			// Relationship

			implementedByRelations = new HashMap<EClass, EReference>(1);
			implementedByRelations.put(
				ASCLModelPackage.eINSTANCE.getForeignKey(),
				ASCLLogicalModelPackage.eINSTANCE.getRelationship_ImplementedBy_ForeignKey());
			validSourceTargetTypeMap_.put(
				ASCLLogicalModelPackage.eINSTANCE.getRelationship(),
				implementedByRelations);
		}
		// The cached static map itself is returned, so every caller and every instance sees the
		// same object.
		return validSourceTargetTypeMap_;
	}

	@Override
	protected Map<EClass, Map<EClass, EReference>> getAllValidSourceTargetAssetTypes() {

		// A fresh map is built on each call, so the merge never touches either cached table.
		Map<EClass, Map<EClass, EReference>> combinedValidSourceTargetMap =
				new HashMap<EClass, Map<EClass, EReference>>();
		combinedValidSourceTargetMap.putAll(getValidSourceTargetAssetTypes());
		// The CM entries are added after the logical-model ones. If both tables share a source
		// class, the CM inner map replaces the logical-model one rather than being merged with it.
		combinedValidSourceTargetMap.putAll(getCmImplByProcessor().getValidSourceTargetAssetTypes());
		return combinedValidSourceTargetMap;
	}

	@Override
	protected boolean needRestrict(EClass sourceClass, EClass targetClass) {

		// Every source-target pair is reported as needing restriction, whatever classes are passed
		// in.
		return true;
	}

	@Override
	protected List<EClass> getRestrictClasses(String relation, boolean restrict) {

		// The relation-name table is built on first use and reused afterwards. Keys are reference
		// names taken from the EMF packages, not the references themselves.
		if (restrictedClassMap_ == null) {

			restrictedClassMap_ = new HashMap<String, List<EClass>>();

			// LogicalModel contains Entity and Domain
			List<EClass> restrictedClasses = new ArrayList<EClass>(2);
			// Under the LogicalModel contains-LogicalConstruct relation, only Entity and Domain
			// are listed.
			restrictedClasses.add(ASCLLogicalModelPackage.eINSTANCE.getEntity());
			restrictedClasses.add(ASCLLogicalModelPackage.eINSTANCE.getDomain());
			restrictedClassMap_.put(
				ASCLLogicalModelPackage.eINSTANCE.getLogicalModel_Contains_LogicalConstruct().getName(),
				restrictedClasses);

			restrictedClasses = new ArrayList<EClass>(1);
			restrictedClasses.add(ASCLModelPackage.eINSTANCE.getForeignKey());
			// The DataCollection has-Key relation is limited to ForeignKey.
			restrictedClassMap_.put(ASCLModelPackage.eINSTANCE.getDataCollection_Has_Key().getName(), restrictedClasses);

			// DataCollections contained by a PhysicalModel or a DataSchema
			restrictedClasses = new ArrayList<EClass>(1);
			restrictedClasses.add(ASCLModelPackage.eINSTANCE.getDataCollection());
			restrictedClassMap_.put(
				ASCLModelPackage.eINSTANCE.getPhysicalModel_Contains_DataGroup().getName(),
				restrictedClasses);
			// The PhysicalModel and DataSchema contains-DataGroup relations share one list
			// instance, so changing it would affect both keys.
			restrictedClassMap_.put(
				ASCLModelPackage.eINSTANCE.getDataSchema_Contains_DataGroup().getName(),
				restrictedClasses);
		}

		// The result is an empty list when restrict is false or the relation name has no entry.
		// Otherwise the cached list itself is returned, not a copy.
		if (restrict && restrictedClassMap_.containsKey(relation)) {

			return restrictedClassMap_.get(relation);
		}
		else {

			return Collections.emptyList();
		}
	}

	@Override
	protected Map<EClass, Map<String, List<EClass>>> getContainerToContainedRelations() {

		// The initializer runs before every read, so this never returns the field before it has
		// been filled.
		initContainersInformation();
		return containerToContainedRelations_;
	}

	@Override
	protected List<EClass> getRootContainers() {

		// This reads the root list built in the same initializer as the container map.
		initContainersInformation();
		return rootContainers_;
	}
	
	@Override
	protected String getIndirectRefQuery(EClass sourceClass, EClass targetClass) 
	{
		// EClass objects from the package singletons are compared by identity.
		if (sourceClass == ASCLLogicalModelPackage.eINSTANCE.getLogicalModel())
		{
			if (targetClass == ASCLModelPackage.eINSTANCE.getDataSchema()) 
			{
				return LM_TO_IM_INDIRECT_REF_JOINS;
			}
			else
			{
				// With a LogicalModel source, every target other than DataSchema gets the
				// PhysicalModel join. This includes targets with no implementedBy reference from
				// LogicalModel.
				return LM_TO_PM_INDIRECT_REF_JOINS;
			}
		}
		else
		{	
			// Sources other than LogicalModel have no indirect-reference query.
			return null;
		}			
	}

	/**
	 * Initialize the container-contained information.
	 */
	private static synchronized void initContainersInformation() {

		// Static synchronization lets only one thread build the container data. The null check on
		// the container map also guards the root list, because both are assigned inside this
		// block.
		if (containerToContainedRelations_ == null) {

			containerToContainedRelations_ = new HashMap<EClass, Map<String, List<EClass>>>();

			// PhysicalModel
			Map<String, List<EClass>> containedClassMap = new HashMap<String, List<EClass>>(2);
			containedClassMap.put(
				ASCLModelPackage.eINSTANCE.getPhysicalModel_Contains_DataGroup().getName(),
				Arrays.asList(ASCLModelPackage.eINSTANCE.getDataCollection()));
			containedClassMap.put(
				ASCLModelPackage.eINSTANCE.getPhysicalModel_Contains_DataItemDef().getName(),
				Arrays.asList(ASCLModelPackage.eINSTANCE.getDataItemDef()));
			containerToContainedRelations_.put(
				ASCLModelPackage.eINSTANCE.getPhysicalModel(),
				containedClassMap);

			// DataSchema
			containedClassMap = new HashMap<String, List<EClass>>(2);
			containedClassMap.put(
				ASCLModelPackage.eINSTANCE.getDataSchema_Contains_DataGroup().getName(),
				Arrays.asList(ASCLModelPackage.eINSTANCE.getDataCollection()));
			containedClassMap.put(
				ASCLModelPackage.eINSTANCE.getDataSchema_Contains_DataItemDef().getName(),
				Arrays.asList(ASCLModelPackage.eINSTANCE.getDataItemDef()));
			containerToContainedRelations_.put(
				ASCLModelPackage.eINSTANCE.getDataSchema(),
				containedClassMap);

			// LogicalModel
			containedClassMap = new HashMap<String, List<EClass>>(1);
			containedClassMap.put(
				ASCLLogicalModelPackage.eINSTANCE.getLogicalModel_Contains_LogicalConstruct().getName(),
				Arrays.asList(ASCLLogicalModelPackage.eINSTANCE.getEntity(), ASCLLogicalModelPackage.eINSTANCE.getDomain()));
			// After this put, the map holds PhysicalModel, DataSchema and LogicalModel. The root
			// list taken next is copied from exactly these three keys.
			containerToContainedRelations_.put(
				ASCLLogicalModelPackage.eINSTANCE.getLogicalModel(),
				containedClassMap);

			// Build the current root container list based on the container map.
			rootContainers_ = new ArrayList<EClass>(containerToContainedRelations_.keySet());

			// Entity
			containedClassMap = new HashMap<String, List<EClass>>(1);
			// Entity and DataCollection are added after the root snapshot, so they appear as
			// containers of nested assets but never as roots.
			containedClassMap.put(
				ASCLLogicalModelPackage.eINSTANCE.getEntity_Owns_Relationship().getName(),
				Arrays.asList(ASCLLogicalModelPackage.eINSTANCE.getRelationship()));
			containerToContainedRelations_.put(
				ASCLLogicalModelPackage.eINSTANCE.getEntity(),
				containedClassMap);

			// DataCollection
			containedClassMap = new HashMap<String, List<EClass>>(1);
			containedClassMap.put(
				ASCLModelPackage.eINSTANCE.getDataCollection_Has_Key().getName(),
				Arrays.asList(ASCLModelPackage.eINSTANCE.getForeignKey()));
			containerToContainedRelations_.put(
				ASCLModelPackage.eINSTANCE.getDataCollection(),
				containedClassMap);
		}
	}

	/**
	 * @return The CM implementedBy processor.
	 */
	private CmImplementedByProcessor getCmImplByProcessor() {

		// The CM processor is cached per instance, unlike the static tables. It is created only
		// when the combined source-target table is first requested.
		if (cmImplByProcessor == null) {

			cmImplByProcessor = new CmImplementedByProcessor();
		}
		return cmImplByProcessor;
	}
}
