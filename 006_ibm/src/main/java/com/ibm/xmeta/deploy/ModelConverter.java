/*
 * Builds relational mapping descriptors (PClass with PField columns, indexes and unique
 * constraints) from EMF packages so DDL can be generated from them. The constructor seeds the
 * shared classMappings_ map with a root descriptor under the null key. convert then runs ordered
 * passes over all models: it creates one descriptor per class and per intermediate table, resolves
 * the intermediate-table key targets, links superclasses, converts fields, and finally links
 * inverse fields. The order matters: each pass looks up mappings that an earlier pass put into
 * classMappings_, and field conversion copies inherited fields through the superclass links set
 * just before it.
 */
package com.ibm.xmeta.deploy;

import com.ibm.iis.xmeta.client.exception.usage.InvalidPackageException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.PackageDependencyException;
import com.ibm.iis.xmeta.client.exception.usage.UniqueNameException;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.emf.util.DataType;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;
import com.ibm.xmeta.persistence.PersistentEObject;
import com.ibm.xmeta.pm.orm.impl.JavaNameGenerator;
import com.ibm.xmeta.pm.orm.impl.constants.AutoRetrieve;
import com.ibm.xmeta.pm.orm.impl.constants.FieldValueConversion;
import com.ibm.xmeta.pm.orm.impl.constants.Locking;
import com.ibm.xmeta.pm.orm.impl.constants.ModeledFeatureType;
import com.ibm.xmeta.pm.orm.impl.constants.OjbJdbcType;
import com.ibm.xmeta.pm.orm.impl.constants.PrimaryKey;
import com.ibm.xmeta.pm.orm.impl.db.PClass;
import com.ibm.xmeta.pm.orm.impl.db.PField;
import com.ibm.xmeta.pm.orm.impl.db.PField.ReferenceMapping;
import com.ibm.xmeta.pm.orm.impl.db.PModel;
import com.ibm.xmeta.pm.orm.impl.db.def.ColumnType;
import com.ibm.xmeta.pm.orm.impl.db.def.DdlOptions;
import com.ibm.xmeta.pm.orm.impl.db.def.DefFactory;
import com.ibm.xmeta.pm.platform.DBNameGenerator;
import com.ibm.xmeta.pm.platform.MultipleInheritanceException;
import com.ibm.xmeta.sdk.common.DatabaseType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Convert EObject EMF model into relational DB format.
 * Use this to generate DDL for EMF models.
 */
public class ModelConverter {

	private final static Logger logger_ = Logger.getLogger(ModelConverter.class.getName());
	
	/**
	 * Key of the repository object class in classMappings_, in the same "nsURI:Name" form that
	 * getFullEClassName gives every mapped class.
	 */
	public static final String XMETA_BASE_CLASS_NAME = getFullEClassName(XMetaBasePackage.eINSTANCE.getXMetaRepositoryObject());
	
	/**
	 * Keyed by the first reference of each intermediate-table pair. Both ends of a bidirectional
	 * reference resolve to the same first reference, so the entry stops a second table being made
	 * when the opposite class is visited.
	 */
	private Map<EReference, PClass> intermediateTables_;
	
	/**
	 * Supplies the schema name given to every table descriptor created here.
	 */
	private DdlOptions ddlOptions_;
	
	/**
	 * Shortens table and column names to fit the database type given to the constructor.
	 */
	private DBNameGenerator nameGenerator_;
	
	//this contains mappings for all the classes, keyed with full EClass path, from all the models;
	//the keys stay unique across models because the full path is used
	Map<String,PClass> classMappings_;
	
	/**
	 * Starts with every descriptor already in the supplied map, so those classes never get their
	 * fields converted again. The root descriptor created afterwards is not in this initial set.
	 */
	Set<PClass> processedClassesWithFields_;
	
	/**
	 * The supplied map is stored as is, not copied, so every descriptor this converter creates
	 * also becomes visible to the caller through it.
	 */
	public ModelConverter(DdlOptions ddlOptions, DatabaseType dbType, Map<String, PClass> classMappings) throws InvalidUsageException {
		ddlOptions_ = ddlOptions;
		nameGenerator_ = new DBNameGenerator(dbType);
		intermediateTables_ = new HashMap<EReference,PClass>();
		classMappings_ = classMappings;
		
		// The set is built before the root descriptor is added to the map.
		processedClassesWithFields_ = new HashSet<PClass>(classMappings.values());
		
		//create the root PClass for PersistentEObject, keyed with null
		createPObjectClassDescriptons(classMappings_);
	}
	
	public void convert(List<PModel> models, boolean ignoreDbUniqueConstraints) throws InvalidUsageException {
		// Filled in but not read by the code below.
		Map<String,PModel> modelsByNsUri = new HashMap<String,PModel>();
		
		// Collects intermediate-table key fields whose target class may belong to a later model in
		// the list. They are resolved only after every model's classes have been registered.
		Map<PField,String> forRefTypes = new HashMap<PField, String>();
		for ( PModel m : models ) {
			if ( ignoreDbUniqueConstraints ) {
				m.setIgnoreDbUniqueConstraints(true);
			}
			modelsByNsUri.put(m.getModelNsUri(), m);
			
			convertModelInitial(m, forRefTypes);
		}
		// By now the initial pass has run for all models, so a target in any listed model is
		// found. A target outside them fails here with a RuntimeException.
		for ( Map.Entry<PField, String> entry : forRefTypes.entrySet() ) {
			PField itdField = entry.getKey();
			String targetClassName = entry.getValue();
			
			PClass targetClass = classMappings_.get(targetClassName);
			if ( targetClass == null ) {
				throw new RuntimeException("Target type '" + targetClassName + 
						"' not found for intermediate table field " + itdField.getName());
			}
			itdField.setRefType(targetClass);
		}
		
		// Superclasses are linked in a separate pass so that a supertype from any model in the
		// list is already mapped. This pass must finish before field conversion, which copies
		// inherited fields through getSuperClass.
		for ( PModel m : models ) {
			EPackage pkg = m.getEPackage();
			
			for ( EClassifier classifier : pkg.getEClassifiers() ) {
				if ( classifier instanceof EClass ) {
					EClass eclass = (EClass)classifier;
					if ( isSkipConversionClass(eclass) ) {
						continue;
					}
					convertClassSuperType(eclass);
				}
			}
		}
		
		// Gathers fields whose inverse field may not exist yet while classes are being converted
		// one by one. It is keyed by the owning field, so each field is resolved once.
		Map<PField,ReferenceMapping> inversesToSet = new HashMap<PField, ReferenceMapping>();
		
		for ( PModel m : models ) {
			EPackage pkg = m.getEPackage();
			// convert class members
			for ( EClassifier classifier : pkg.getEClassifiers() ) {
				if ( classifier instanceof EClass ) {
					EClass eclass = (EClass)classifier;
					if ( isSkipConversionClass(eclass) ) {
						continue;
					}
					convertClassFields(eclass, inversesToSet);
				}
			}
		}
		// Runs after all fields exist. A mapping with an EReference finds the inverse as the field
		// named after the opposite reference in the class that holds it. Without one, it uses the
		// intermediate-table descriptor and field name recorded by convertReference.
		for ( PField.ReferenceMapping rm : inversesToSet.values() ) {
			PField field = rm.getMappedField();
			EReference ref = rm.getEReference();
			
			PField invField;
			if ( ref != null ) {
				EReference opp = ref.getEOpposite();
				
				String invClassName = getFullEClassName(EObjectUtils.getContainingType(opp));
				
			    PClass invClass = classMappings_.get(invClassName);
			    invField = invClass.getFieldByName(opp.getName());
			} else {
				PClass refType = rm.getItdRefType();
				String refField = rm.getItdRefName();
				invField = refType.getFieldByName(refField);
			}
			field.setRefInverse(invField);
		}
	}
	
	
	/**
	 * Interfaces, and abstract classes of the base package, get no descriptor. Every pass applies
	 * this same test, so none of them looks up a mapping for such a class.
	 */
	private static boolean isSkipConversionClass(EClass eclass) {
		if ( eclass.isInterface() || 
			 (eclass.isAbstract() && BaseAttributes.isBasePackage(eclass)) ) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Class tables and intermediate tables share one lower-case name set per call, so table names
	 * are made unique only within this model.
	 */
	private void convertModelInitial(PModel model,Map<PField,String> forRefTypes) throws InvalidUsageException {
		Set<String> usedTableNames = new HashSet<String>();
		
		EPackage pkg = model.getEPackage();
		
		// convert top-level class information
		for ( EClassifier classifier : pkg.getEClassifiers() ) {
			if ( classifier instanceof EClass ) {
				EClass eclass = (EClass)classifier;
				if ( isSkipConversionClass(eclass) ) {
					continue;
				}
				convertClassInitial(model,pkg,eclass,usedTableNames);
				
				for ( EReference ref : eclass.getEReferences() ) {
					if ( isIntermediateTable(ref) != true ) {
						continue;
					}
					// If the reference itself is marked as the intermediate-table side, it goes
					// first; otherwise its opposite does. Visiting either class therefore yields
					// the same pair, and the second visit returns early.
					boolean refIsItd = EObjectUtils.checkIntermediateTable(ref);
					EReference firstRef;
					EReference secondRef;
					if ( !refIsItd ) {
						firstRef = ref.getEOpposite();
						secondRef = ref;
					} else {
						firstRef = ref;
						secondRef = ref.getEOpposite();
					}
					convertIntermediateTableInitial(model,firstRef,secondRef,forRefTypes,usedTableNames);
				}
			}
		}
	}
	
	/**
	 * Abstract classes get a descriptor with no schema and no table. Concrete classes get a name
	 * built from the package and class, shortened for the database type, then made unique against
	 * this model's table names. A class without a RID prefix stops the conversion with
	 * InvalidPackageException.
	 */
	private void convertClassInitial(PModel model,EPackage epkg, EClass eclass, Set<String> usedTableNames) throws InvalidUsageException {
		String classRidPrefix = AnnotationUtils.getPrefixForClass(eclass);
		if ( classRidPrefix == null ) {
			String msg ="No RID prefix found for class " + getFullEClassName(epkg.getNsURI(), eclass.getName());
			logger_.severe(msg);
			throw new InvalidPackageException(epkg.getNsURI(), msg);
		}
		
		String eclassName = eclass.getName();
		boolean volatileValue = AnnotationUtils.getVolatileValue(eclass);
		String schemaName = null;
		String tableName = null;
		
		// abstract classes do not represent tables
		if ( !eclass.isAbstract() ) {
			// get fully qualified name for the entity
			schemaName = ddlOptions_.getSchemaTables();
			tableName = DBNameGenerator.getDBTableName(epkg, eclass);
			tableName = nameGenerator_.shortenJdbcTableName(tableName);
			tableName = makeNameUnique(tableName,usedTableNames);
			// Stored in lower case so that later tables differing only by case are still treated
			// as clashes.
			usedTableNames.add(tableName.toLowerCase());
		}
		PClass cm = new PClass(classRidPrefix,eclassName,eclassName,schemaName,tableName,0);
		cm.setVolatileFlag(volatileValue);
		cm.setAbstractFlag(eclass.isAbstract());
		
		// Some calls pass no model; the descriptor is then only registered in classMappings_.
		if ( model != null ) {
			model.addClassMapping(cm);
			cm.setModel(model);
		}
		
		String fullyQualifiedName = getFullEClassName(eclass);
		// The key joins package URI and class name, so equal class names in different packages do
		// not collide.
		classMappings_.put(fullyQualifiedName, cm);
	}
	
	/**
	 * Creates the link-table descriptor for one reference pair. It has no RID prefix or EClass
	 * name and is registered under its full generated Java name. Its two columns are both RID
	 * VARCHAR primary-key parts, one for each side, and their target descriptors are filled in
	 * later by convert through forRefTypes.
	 */
	private void convertIntermediateTableInitial(PModel model,EReference firstRef,EReference secondRef,
			Map<PField,String> forRefTypes,Set<String> usedIntermediateTableNames)throws InvalidUsageException {
		// The pair has already been created from the other end of the reference.
		if ( intermediateTables_.containsKey(firstRef) ) {
			return;
		}
		// get fully qualified name for the entity
		String schemaName = ddlOptions_.getSchemaTables();
		String tableName = DBNameGenerator.getDBIntermediateTableName(firstRef, secondRef);
		tableName = nameGenerator_.shortenJdbcTableName(tableName);
		tableName = makeNameUnique(tableName,usedIntermediateTableNames);
		usedIntermediateTableNames.add(tableName.toLowerCase());
		String javaClassName = JavaNameGenerator.getInstance().getITDName(firstRef, secondRef);
		String fullJavaClassName = JavaNameGenerator.getInstance().getFullITDName(firstRef, secondRef);
		
		PClass cm = new PClass(null,null,javaClassName,schemaName,tableName,0);
		classMappings_.put(fullJavaClassName,cm);
		cm.setIntermediateTable(true);
		cm.setVolatileFlag(AnnotationUtils.getVolatileValue(firstRef));
		cm.setModel(model);
		model.addClassMapping(cm);
		intermediateTables_.put(firstRef, cm);
		
		// repository ID field
		String firstPkgUri = EObjectUtils.getContainingTypeModel(firstRef).getNsURI();
		String firstClassName = EObjectUtils.getContainingType(firstRef).getName();
		String fieldName = JavaNameGenerator.getRidFieldName(firstClassName, firstRef.getName());
		String columnName = DBNameGenerator.getDBColumnName(firstRef);
		columnName = nameGenerator_.shortenJdbcColumnName(columnName);
		String refName = JavaNameGenerator.getJavaNameForReferenceFromIntermediateClass(firstClassName,firstRef.getName());
		PField field1 = cm.addField(fieldName, columnName, OjbJdbcType.VARCHAR, DefFactory.getColumnTypeRID(),
				PrimaryKey.TRUE, AutoRetrieve.FALSE, 
				ModeledFeatureType.DERIVED_REFERENCE, 1, refName, null, null);
		forRefTypes.put(field1, getFullEClassName(firstPkgUri, firstClassName));
		
		// foreign key to other table
		Set<String> usedColumnNames = new HashSet<String>();
		usedColumnNames.add(columnName.toLowerCase());
		String secondPkgUri;
		String secondClassName;
		String secondRefName;
		// With an opposite, the second column names the opposite's owning class and reference.
		if ( secondRef != null ) { 				// regular ITD
			secondPkgUri = EObjectUtils.getContainingTypeModel(secondRef).getNsURI();
			secondClassName = EObjectUtils.getContainingType(secondRef).getName();
			secondRefName = secondRef.getName();
		} else {								// reference without an opposite
			secondPkgUri = firstRef.getEType().getEPackage().getNsURI();
			secondClassName = firstRef.getEType().getName();
			secondRefName = "refFrom_" + firstRef.getName();
		}
		fieldName = JavaNameGenerator.getRidFieldName(secondClassName, secondRefName);
		columnName = DBNameGenerator.getDBColumnName(secondRefName);
		columnName = nameGenerator_.shortenJdbcColumnName(columnName);
		columnName = makeNameUnique(columnName,usedColumnNames);
		refName = JavaNameGenerator.getJavaNameForReferenceFromIntermediateClass(secondClassName, secondRefName);
		PField field2 = cm.addField(fieldName, columnName, OjbJdbcType.VARCHAR, DefFactory.getColumnTypeRID(),
				PrimaryKey.TRUE, AutoRetrieve.FALSE,
				ModeledFeatureType.DERIVED_REFERENCE, 1, refName, null, null);
		forRefTypes.put(field2, getFullEClassName(secondPkgUri, secondClassName));
	}
	
	/**
	 * Links a class descriptor to its single mapped superclass. Skipped supertypes are ignored. A
	 * second supertype that is not skipped raises MultipleInheritanceException, whose message
	 * names the superclass already linked. A supertype with no mapping raises
	 * PackageDependencyException, and a class with no mapped supertype is linked to the null-keyed
	 * root.
	 */
	private void convertClassSuperType(EClass eclass) throws InvalidUsageException {
		String fullyQualifiedName = getFullEClassName(eclass);
		PClass mappedClass = classMappings_.get(fullyQualifiedName);
		
		//validate that there's only one mapped superclass
		boolean foundSuperclass = false;
		List<EClass> superTypes = eclass.getESuperTypes();
		for ( EClass superEClass : superTypes ) {
			if ( isSkipConversionClass(superEClass) ) {
				continue;
			}
			// if we already found a super class, we should complain here
			if ( foundSuperclass ) {
				MultipleInheritanceException e = new MultipleInheritanceException(eclass.getName(),
					mappedClass.getSuperClass().getEClassName(), superEClass.getName());

				logger_.log(Level.SEVERE, "", e);
				throw e;
			}
			
			foundSuperclass = true;
			String fullyQualifiedSuperClassName = getFullEClassName(superEClass);
			PClass superMappedClass = classMappings_.get(fullyQualifiedSuperClassName);
			if ( superMappedClass == null ) {
				throw new PackageDependencyException(eclass.getEPackage().getNsURI(),
						superEClass.getEPackage().getNsURI(),
						"Super class " + fullyQualifiedSuperClassName + " not found");
			}
			mappedClass.setSuperClass(superMappedClass);
		}
		
		if ( !foundSuperclass ) {
			PClass rootMappedClass = classMappings_.get(null);
			if ( rootMappedClass == null ) {
				logger_.warning("Root class descriptor mapping not found for " + eclass);
				throw new RuntimeException("Null root class descriptor");
			}

			mappedClass.setSuperClass(rootMappedClass);
		}			
		
	}
	
	/**
	 * Adds the columns of one class, first converting its non-skipped supertypes recursively so
	 * their fields exist before they are copied. The processed set ensures each descriptor is
	 * filled once, even when several subclasses reach the same superclass. Copied fields may add
	 * entries to inversesToSet.
	 */
	private void convertClassFields(EClass eclass,Map<PField,ReferenceMapping> inversesToSet)
	throws InvalidUsageException {
		String fullyQualifiedName = getFullEClassName(eclass);
		PClass mappedClass = classMappings_.get(fullyQualifiedName);
		
		//make sure to process each class's fields just once
		if ( processedClassesWithFields_.contains(mappedClass) ) {
			return;
		}
		// Marked before recursing, so a supertype reached again along another path returns at
		// once.
		processedClassesWithFields_.add(mappedClass);
		
		if ( !BaseAttributes.isBasePackage(eclass) ) {
			for ( EClass superEclass : eclass.getESuperTypes() ) {
				if ( isSkipConversionClass(superEclass) ) {
					continue;
				}
				convertClassFields(superEclass, inversesToSet);
			}
		}
		
		// if we had super class defined, we'll need to copy fields that were
		// inherited from it. (unless we were processing package "base")
		if ( mappedClass.getSuperClass() != null && 
				!BaseAttributes.isBasePackage(eclass) ) {
			PClass.copyInheritedFields(mappedClass.getSuperClass(), mappedClass, inversesToSet);
		} else {
			// root class always has a "containerRepositoryID_" field.
			mappedClass.addField("containerRepositoryID_", "container_rid", OjbJdbcType.VARCHAR, 
				DefFactory.getColumnTypeRID(),
				PrimaryKey.FALSE, AutoRetrieve.FALSE, 
				ModeledFeatureType.DERIVED_REFERENCE, 1, "containerObject_",null, null);
		}

		// Covers only the columns this call adds from the class's own features, not the copied or
		// container columns.
		Set<String> usedColumnNames = new HashSet<String>();
		
		//the repository object class also gets all attributes of its first super type
		if ( eclass == XMetaBasePackage.eINSTANCE.getXMetaRepositoryObject() ) {
			EClass superClass = eclass.getESuperTypes().get(0);
			for ( EAttribute attr : superClass.getEAllAttributes() ) {
				convertAttribute(attr, mappedClass, usedColumnNames);
			}
			
		}
		
		for ( EAttribute attr : eclass.getEAttributes() ) {
			convertAttribute(attr, mappedClass, usedColumnNames);
		}
		
		for ( EReference ref : eclass.getEReferences() ) {
			ReferenceMapping inv = convertReference(ref, mappedClass, usedColumnNames);
			if ( inv != null ) {
				inversesToSet.put(inv.getMappedField(), inv);
			}
		}
		
		//create index handlers from index annotations
		List< List<EStructuralFeature> > indexes = getAllIndexAnnotations(eclass);
		for ( List<EStructuralFeature> annList : indexes ) {
			List<PField> l = new ArrayList<PField>();
			for ( EStructuralFeature attr : annList ) {
				String attrName = attr.getName();
				PField field = mappedClass.getFieldByName(attrName);
				if ( field == null ) {
					throw new RuntimeException("Index field not found: " + attrName);
				}
				l.add(field);
			}
			PField[] indexedFields = l.toArray( new PField[l.size()] );
			mappedClass.addIndex(indexedFields);
		}
		
		//create constraint handlers from unique constraint annotations
		List< List<EStructuralFeature> > constraints = getAllUniqueConstraintAnnotations(eclass);
		for ( List<EStructuralFeature> annList : constraints ) {
			List<PField> l = new ArrayList<PField>();
			for ( EStructuralFeature attr : annList ) {
				String attrName = attr.getName();
				PField field = mappedClass.getFieldByName(attrName);
				if ( field == null ) {
					throw new RuntimeException("Unique constraint field not found: " + attrName);
				}
				// Every member of a unique constraint is made a required column.
				field.setRequiredFlag(true);
				l.add(field);
			}
			PField[] constraintFields = l.toArray( new PField[l.size()] );
			mappedClass.addUniqueConstraint(constraintFields);
		}
	}
	
	/**
	 * Maps one attribute to a column; transient or unchangeable attributes get none. The attribute
	 * named REPOSITORY_ID becomes the primary key. The JDBC type and value conversion are chosen
	 * from the data type and upper bound, so a multi-valued attribute can be mapped differently
	 * from a single-valued one.
	 */
	private void convertAttribute(
			EAttribute attr, PClass mappedClass, 
			Set<String> usedNames) throws InvalidUsageException {
		if ( attr.isTransient() || !attr.isChangeable() ) {
			return;
		}
		boolean primaryKey = attr.getName().equals(BaseAttributes.REPOSITORY_ID);
		boolean optimLockId = AnnotationUtils.isAttributeOptimisticLockId(attr);
		
		String fieldName = attr.getName();
		String columnName = DBNameGenerator.getDBColumnName(attr);
		columnName = nameGenerator_.shortenJdbcColumnName(columnName);
		columnName = makeNameUnique(columnName,usedNames);
		usedNames.add(columnName.toLowerCase());
		DataType dataType = DataType.getDataType(attr.getEType());
		OjbJdbcType jdbcType = OjbJdbcType.getByType(dataType, 
				attr.getUpperBound());
		FieldValueConversion conversion = FieldValueConversion.getByType(dataType, 
				attr.getUpperBound());
		ColumnType colType = DefFactory.getColumnTypeForFeature(attr);
		PField mappedField = mappedClass.addField(fieldName, columnName, jdbcType, colType, 
			PrimaryKey.getByValue(primaryKey), Locking.getByValue(optimLockId), 
			ModeledFeatureType.ATTRIBUTE, attr.getUpperBound(), conversion);
		
		if ( AnnotationUtils.isIndexed(attr) ) {
			mappedClass.addIndex(mappedField);
		}
		
		// An unsettable attribute "name" also gets a BIT field "nameIsSet". Its column is built
		// from the raw attribute name plus "IsSet", then shortened and made unique.
		if ( attr.isUnsettable() ) {
			// for each unsettable attribute, create another field
			fieldName = fieldName + "IsSet";
			columnName = attr.getName() + "IsSet";
			columnName = nameGenerator_.shortenJdbcColumnName(columnName);
			columnName = makeNameUnique(columnName,usedNames);
			usedNames.add(columnName.toLowerCase());
			mappedClass.addField(fieldName, columnName, OjbJdbcType.BIT, 
				DefFactory.getColumnTypeBit(),
				PrimaryKey.FALSE, Locking.FALSE, 
				ModeledFeatureType.DERIVED_ATTRIBUTE, 1, null);
			}
		
	}
	
	/**
	 * Maps one reference. It returns a ReferenceMapping when the inverse field must be linked
	 * later by convert, and null otherwise. A missing target descriptor means the target's package
	 * was not converted, and raises PackageDependencyException.
	 */
	private ReferenceMapping convertReference(EReference ref, PClass mappedClass, 
							Set<String> usedNames) throws InvalidUsageException {
		if ( ref.isTransient() || !ref.isChangeable() ) {
			return null;
		}
		String fieldName = ref.getName();
		int refMultiplicity = ref.getUpperBound();
		
		EReference opposite = ref.getEOpposite();
		
		EClass targetEclass = EObjectUtils.getType(ref);
		
		PClass targetMappedClass =  classMappings_.get(getFullEClassName(targetEclass));
		
		if ( targetMappedClass == null ) {
			throw new PackageDependencyException(
					EObjectUtils.getContainingTypeModel(ref).getNsURI(),
					targetEclass.getEPackage().getNsURI(),				
					"Missing mapping for " + ref.getName() + " reference type " + targetEclass);
		}

		if ( isIntermediateTable(ref) ) {
			boolean refIsItd = EObjectUtils.checkIntermediateTable(ref);
			EReference firstRef;
			EReference secondRef;
			if ( !refIsItd ) {
				firstRef = opposite;
				secondRef = ref;
			} else {
				firstRef = ref;
				secondRef = opposite;
			}
			
			// An ordered multi-valued link keeps its order in an extra CLOB column on the owning
			// class, holding a list of strings.
			if ( ref.isOrdered() && refMultiplicity != 1 ) {
				String orderFieldName = JavaNameGenerator.getOrderFieldName(fieldName);
				String orderColumnName = DBNameGenerator.getJdbcNameForOrder(fieldName);
				orderColumnName = nameGenerator_.shortenJdbcColumnName(orderColumnName);
				mappedClass.addField(orderFieldName, orderColumnName, OjbJdbcType.CLOB, 
						DefFactory.getColumnTypeClob(),
						PrimaryKey.FALSE, Locking.FALSE, 
						ModeledFeatureType.DERIVED_ATTRIBUTE, refMultiplicity,
						FieldValueConversion.STRING_LIST);
			}
			
			String collName = JavaNameGenerator.getInstance().getITDName(firstRef, secondRef);
			String fullItdClassName = JavaNameGenerator.getInstance().getFullITDName(firstRef, secondRef);
			// The intermediate-table descriptor was created in the initial pass under this same
			// generated name.
			PClass refType = classMappings_.get(fullItdClassName);
			String inverseForeignKeyFieldName = EObjectUtils.getContainingType(ref).getName() +
				"_" + fieldName + "_rid";
			PField refInverse = refType.getFieldByName(inverseForeignKeyFieldName);
			// The collection field has no column in the owning table; it reads its rows through
			// the intermediate table.
			PField fm = mappedClass.addField(collName + "_" + fieldName, null, 
					OjbJdbcType.NONE, 
					DefFactory.getColumnTypeIntermediateTableReference(), 
					PrimaryKey.FALSE, AutoRetrieve.TRUE, 
					ModeledFeatureType.DERIVED_REFERENCE, refMultiplicity,
					fieldName,refType, refInverse);
			fm.setIntermediateTableFlag(true);
			
			// The key field was not found under the "<Class>_<reference>_rid" name, so the lookup
			// of that name is repeated in convert's final pass.
			if ( refInverse == null ) {
				return new ReferenceMapping( refType, inverseForeignKeyFieldName, fm);
			}
		} else {
			String columnName = DBNameGenerator.getDBColumnName(ref);
			columnName = nameGenerator_.shortenJdbcColumnName(columnName);
			columnName = makeNameUnique(columnName,usedNames);
			usedNames.add(columnName.toLowerCase());
			// A single reference is stored as one RID VARCHAR column, and a multi-valued one as a
			// CLOB column. An index annotation takes effect only in the single-valued case.
			OjbJdbcType jdbcType = refMultiplicity == 1 ? OjbJdbcType.VARCHAR : OjbJdbcType.CLOB;
			PField fm = mappedClass.addField(fieldName, columnName, jdbcType, refMultiplicity == 1 ? DefFactory.getColumnTypeRID()
					: DefFactory.getColumnTypeClob(),
				PrimaryKey.FALSE, AutoRetrieve.FALSE, 
				ModeledFeatureType.REFERENCE, refMultiplicity,
				null,targetMappedClass, null);
			
			if ( AnnotationUtils.isIndexed(ref) && refMultiplicity == 1 ) {
				mappedClass.addIndex(fm);
			}
			
			// Only bidirectional references need an inverse link, deferred because the opposite
			// class may not be converted yet.
			if ( opposite != null ) {
				return new ReferenceMapping(ref, fm);
			}
		}
		return null;
	}
	
	
	/**
	 * Return the package namespace URI and the class name joined by a colon.
	 * @param eclass
	 * @return full EClass name
	 */
	public static String getFullEClassName(EClass eclass) {
		return getFullEClassName(eclass.getEPackage().getNsURI(), eclass.getName());
	}
	
	/**
	 * Used with separate parts where only the URI and name are at hand, as for intermediate-table
	 * sides.
	 */
	public static String getFullEClassName(String pkgNsUri, String className) {
		return pkgNsUri + ":" + className;
	}

	private static List<List<EStructuralFeature> > getAllIndexAnnotations(EClass eclass) {
		List<List<EStructuralFeature> > l = new ArrayList<List<EStructuralFeature>>();
		findAllIndexAnnotations(eclass, l);
		return l;
	}
	
	/**
	 * Depth-first with supertypes before the class. The recursion does not apply the skip test, so
	 * annotations on skipped supertypes are included, and a supertype reached along two paths
	 * contributes its annotations twice.
	 */
	private static void findAllIndexAnnotations(EClass eclass, List<List<EStructuralFeature>> found) {
		for ( EClass superClass : eclass.getESuperTypes() ) {
			findAllIndexAnnotations(superClass, found);
		}
		
		List<List<EStructuralFeature>> constraints = AnnotationUtils.getIndexes(eclass);
		for ( List<EStructuralFeature> constraint : constraints ) {
			found.add(constraint);
		}
	}

	private static List<List<EStructuralFeature> > getAllUniqueConstraintAnnotations(EClass eclass) {
		List<List<EStructuralFeature> > l = new ArrayList<List<EStructuralFeature>>();
		findAllUniqueConstraintAnnotations(eclass, l);
		return l;
	}
	
	/**
	 * Same traversal as for indexes, applied to unique-constraint annotations.
	 */
	private static void findAllUniqueConstraintAnnotations(EClass eclass, List<List<EStructuralFeature>> found) {
		for ( EClass superClass : eclass.getESuperTypes() ) {
			findAllUniqueConstraintAnnotations(superClass, found);
		}
		
		List<List<EStructuralFeature>> constraints = AnnotationUtils.getUniqueConstraints(eclass);
		for ( List<EStructuralFeature> constraint : constraints ) {
			found.add(constraint);
		}
	}

	/**
	 * The root descriptor stands for PersistentEObject. It is abstract, has no table and is keyed
	 * by null. It is added only if absent, so a map reused across converters keeps a single root.
	 */
	private static void createPObjectClassDescriptons(Map<String,PClass> classMappings) {
		if ( !classMappings.containsKey(null) ) {
			String javaClassName = PersistentEObject.class.getName();
			PClass baseClassMapping = new PClass(null,null,javaClassName,null,null,0);
			baseClassMapping.setAbstractFlag(true);
			classMappings.put(null,baseClassMapping);
		}
	}
	
	private static boolean isIntermediateTable(EReference eReference) {
		return EObjectUtils.isIntermediateTable(eReference);
	}
	
	/**
	 * Changes letters of the name until its lower-case form is not in usedNames.
	 * If that runs out of letters, starts again from a name made of 'a' characters.
	 * @param name
	 * @param usedNames lower-case names already in use
	 * @return a name not in usedNames
	 * @throws InvalidUsageException if no unique name can be generated
	 */
	private static String makeNameUnique(String name, Set<String> usedNames) throws InvalidUsageException {
		StringBuilder sb = new StringBuilder(name);
		char[] chArray = null;
		boolean notUnique = usedNames.contains(name.toLowerCase());
		
		while ( notUnique ) {
			replaceLastChar(sb);
			
			if ( sb.length() == 0 ) {
				if ( chArray != null ) {
					logger_.fine("Failed to generate unique name for " + name);
					throw new UniqueNameException(name);
				}
				
				chArray = new char[name.length()];
				Arrays.fill(chArray, 'a');
				sb.setLength(0);
				sb.append(chArray);
			}
			notUnique = usedNames.contains(sb.toString().toLowerCase());
		}
		return sb.toString();		
	}
	
	/**
	 * Finds the last letter that can be incremented and replaces it with the next one, i.e.,
	 * abc will become abd, and abz -> acz.
	 * 
	 * If no letter can be incremented, the length of the builder is set to 0.
	 */
	private static void replaceLastChar(StringBuilder name) {
		int pos = name.length() - 1;
		while ( pos > -1 ) {
			char ch = name.charAt(pos);
			if ( !Character.isLetter(ch) ) {
				pos--;
				continue;
			}
			// find next char
			ch++;
			if ( Character.isLetter(ch) ) {
				name.setCharAt(pos, ch);
				return;
			}
			pos--;
		}
				
		// no letter could be incremented
		name.setLength(0);
	}
}
