/*
 * PField maps one model feature onto a database column. It carries the feature's ids, its column
 * name and types, a value conversion, a multiplicity and, for references, the target class and
 * inverse field. All boolean properties are packed into the single int flags_ through DefUtils.
 * That lets the whole set go out through getFlagsInt and come back whole through the registry
 * constructor. Reference targets are held either as object links (refType_, refInverse_) or as
 * registry keys (refTypeFK_, refInverseFK_), and the getDbFk methods turn links into keys on
 * demand. ReferenceMapping ties a field to either an EReference or an intermediate-table type and
 * name.
 */
package com.ibm.xmeta.pm.orm.impl.db;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.xmeta.pm.orm.impl.constants.AutoRetrieve;
import com.ibm.xmeta.pm.orm.impl.constants.FieldValueConversion;
import com.ibm.xmeta.pm.orm.impl.constants.Locking;
import com.ibm.xmeta.pm.orm.impl.constants.ModeledFeatureType;
import com.ibm.xmeta.pm.orm.impl.constants.OjbJdbcType;
import com.ibm.xmeta.pm.orm.impl.constants.PrimaryKey;
import com.ibm.xmeta.pm.orm.impl.db.def.ColumnType;
import com.ibm.xmeta.pm.orm.impl.db.def.DefUtils;

import java.io.IOException;
import java.io.Writer;

import org.eclipse.emf.ecore.EReference;

/**
 * Field mapping
 */
public class PField {

	public static final int ATTRIBUTE_REF_MULTIPLICIY = 0;

	/**
	 * Each bit is a distinct power of two, so the flags never overlap; a primary-key, required
	 * field has flags 0x01 | 0x10 = 0x11 (17). The registry constructor reads these same positions
	 * back, so changing a value changes the meaning of flags loaded from the registry.
	 */
	private static final int BIT_PRIMARY_KEY				= 0x01;
	private static final int	BIT_LOCK							= 0x02;
	private static final int	BIT_AUTO_RETRIEVE					= 0x04;
	private static final int	BIT_HOLDS_RIDS						= 0x08;
	private static final int	BIT_REQUIRED						= 0x10;
	private static final int	BIT_INTERMEDIATE_TABLE				= 0x20;
	private static final int	BIT_INHERITED						= 0x40;
	
	
	/**
	 * Helper class for references field mapping
	 */
	public static class ReferenceMapping {
		
		/**
		 * Reference
		 */
		private final EReference ref_;
		
		/**
		 * ITD reference type
		 */
		private final PClass itdRefType_;
		
		/**
		 * ITD reference name
		 */
		private final String itdRefName_;
		
		/**
		 * Mapped field
		 */
		private final PField mapped_;
		
		/**
		 * The mapping comes from a model reference, so the intermediate-table type and name stay
		 * null.
		 */
		public ReferenceMapping(final EReference ref,
				                final PField fld) {
			this(ref, fld, null, null);
		}
		
		/**
		 * The mapping comes from an intermediate-table type and name, so getEReference returns
		 * null.
		 */
		public ReferenceMapping(final PClass itdRefType,
				                final String itdRefName,
				                final PField fld) {
			this(null, fld, itdRefType, itdRefName);
		}
		
		private ReferenceMapping(final EReference ref,
				                 final PField fld,
				                 final PClass itdRefType,
				                 final String itdRefName) {
			super();
			ref_ = ref;
			mapped_ = fld;
			itdRefType_ = itdRefType;
			itdRefName_ = itdRefName;
		}
		
		public EReference getEReference() {
			return ref_;
		}
		
		public PClass getItdRefType() {
			return itdRefType_;
		}
		
		public String getItdRefName() {
			return itdRefName_;
		}

		public PField getMappedField() {
			return mapped_;
		}		

		/**
		 * Keeps the reference or intermediate-table pair of the existing mapping but points it at
		 * newField; existing itself is not changed.
		 */
		public static ReferenceMapping copy(final PField newField, final ReferenceMapping existing) {
			final ReferenceMapping newCopy = new ReferenceMapping(
					existing.ref_, 
			        newField, 
			        existing.itdRefType_, 
			        existing.itdRefName_);
			return newCopy;
		}
	}

	
	/**
	 * Database PK value
	 */
	private int dbPkValue_ = 0;
	
	/**
	 * ID of the field
	 */
	private int id_;
	
	private String name_;
	
	private String dbColumnName_;
	
	private OjbJdbcType dbColumnType_;
	
	private ColumnType dbColumnDType_;
	
	/**
	 * Holds the BIT_ constants; the reference constructor sets the auto-retrieve bit where the
	 * mapped-field constructor sets the lock bit.
	 */
	private int flags_ = 0;
	
	private FieldValueConversion conversionClass_;
	
	private ModeledFeatureType modeledType_;

	private int multiplicity_ = 0;
	
	private String refName_ = null;
	
	private PClass refType_;
	
	/**
	 * A value of 0 means the target key is not yet known; getDbFkRefType fills it from refType_.
	 */
	private int refTypeFK_ = 0;

	private PField refInverse_;
	
	/**
	 * A value of 0 means not yet known; getDbFkRefInverse fills it from refInverse_.
	 */
	private int refInverseFK_ = 0;
	
	/**
	 * Constructor for mapped fields
	 * @param fieldId
	 * @param fieldName
	 * @param columnName
	 * @param jdbcType
	 * @param dtype
	 * @param pkFlag
	 * @param lockFlag
	 * @param modeledType
	 * @param multiplicity
	 * @param conversionClass
	 */
	protected PField(final int fieldId, final String fieldName, final String columnName,
			         final OjbJdbcType jdbcType, final ColumnType dtype,
			         final PrimaryKey pkFlag,
			         final Locking lockFlag,
			         final ModeledFeatureType modeledType, final int multiplicity,
			         final FieldValueConversion conversionClass) {
		id_ = fieldId;
		name_ = fieldName;
		dbColumnName_ = columnName;
		dbColumnType_ = jdbcType;
		dbColumnDType_ = dtype;
		// A null conversion becomes NONE, so getConversionClass never returns null and createCopy
		// can call getRegistryCode on it.
		conversionClass_ = conversionClass == null ? FieldValueConversion.NONE : conversionClass;
		
		modeledType_ = modeledType;
		multiplicity_ = multiplicity;
		// Flags start at 0 here, so only the primary-key and lock bits can be set; pkFlag and
		// lockFlag must be non-null because boolValue is called on them.
		flags_ = DefUtils.setFlagsBit(flags_, BIT_PRIMARY_KEY, pkFlag.boolValue());
		flags_ = DefUtils.setFlagsBit(flags_, BIT_LOCK, lockFlag.boolValue());
	}
	
	/**
	 * Constructor for reference fields
	 * @param fieldId
	 * @param fieldName
	 * @param columnName
	 * @param jdbcType
	 * @param dtype
	 * @param pkFlag
	 * @param retrieveFlag
	 * @param modeledType
	 * @param multiplicity
	 * @param refType
	 * @param refInverse
	 * @param refName
	 */
	protected PField(final int fieldId, final String fieldName, final String columnName,
			         final OjbJdbcType jdbcType, final ColumnType dtype,
			         final PrimaryKey pkFlag,
			         final AutoRetrieve retrieveFlag,
			         final ModeledFeatureType modeledType, final int multiplicity,
			         final PClass refType, final PField refInverse,
			         final String refName) {
		id_ = fieldId;
		name_ = fieldName;
		dbColumnName_ = columnName;
		dbColumnType_ = jdbcType;
		dbColumnDType_ = dtype;
		// Reference fields always use NONE, whatever the column type.
		conversionClass_ = FieldValueConversion.NONE;
		
		modeledType_ = modeledType;
		multiplicity_ = multiplicity;
		flags_ = DefUtils.setFlagsBit(flags_, BIT_PRIMARY_KEY, pkFlag.boolValue());
		flags_ = DefUtils.setFlagsBit(flags_, BIT_AUTO_RETRIEVE, retrieveFlag.boolValue());
		refName_ = refName;
		
		// Only object links are set, and both FK values stay 0, so the getDbFk methods derive keys
		// from these links later.
		refType_ = refType;
		refInverse_ = refInverse;		
	}
	
	/**
	 * Constructor for the fields retrieved from the database registry
	 * @param pk
	 * @param fieldId
	 * @param fieldName
	 * @param columnName
	 * @param columnType
	 * @param dtype
	 * @param flags
	 * @param conversion
	 * @param modeledType
	 * @param multiplicity
	 * @param refName
	 * @param refTypeFK
	 * @param refInverseFK
	 * @throws InvalidParameterException
	 */
	protected PField(final int pk, final int fieldId, final String fieldName,
			final String columnName, final int columnType,
			final ColumnType dtype,
			final int flags,
			final int conversion,
			final ModeledFeatureType modeledType, final int multiplicity, final String refName,
			final int refTypeFK, final int refInverseFK) throws InvalidParameterException {
		// Registry fields take the flag word whole and decode the column type and conversion from
		// registry codes. Only the FK keys are set; refType_ and refInverse_ stay null until
		// setRefType or setRefInverse links them.
		dbPkValue_ = pk;
		id_ = fieldId;
		name_ = fieldName;
		dbColumnName_ = columnName;
		dbColumnType_ = OjbJdbcType.getByRegistryCode(columnType);
		dbColumnDType_ = dtype;
		flags_ = flags;
		conversionClass_ = FieldValueConversion.getByRegistryCode(conversion);
		modeledType_ = modeledType; 
		multiplicity_ = multiplicity;
		refName_ = refName;

		refTypeFK_ = refTypeFK;
		refInverseFK_ = refInverseFK;
		
	}

	/**
	 * Create a new separate instance
	 * @return
	 * @throws InvalidParameterException
	 */
	public PField createCopy() throws InvalidParameterException {
		// The copy is built through the registry constructor by encoding the column type and
		// conversion back to codes, so dbColumnType_ must not be null. The object links that
		// constructor does not take are then set by hand, so both instances share the same target
		// objects.
		final PField copy = new PField(dbPkValue_, id_, name_,
				dbColumnName_, dbColumnType_.getRegistryCode(), dbColumnDType_,
				flags_,
				conversionClass_.getRegistryCode(),
				modeledType_, multiplicity_, refName_,
				refTypeFK_, refInverseFK_ );
		copy.refType_ = refType_;
		copy.refInverse_ = refInverse_;
		return copy;
	}
	
	public int  getId() {
		return id_;
	}
	
	public String getName() {
		return name_;
	}
	
	public String getDbColumnName() {
		return dbColumnName_;
	}
	
	public void setDbColumnName(final String columnName) {
		dbColumnName_ = columnName;
	}
	
	public OjbJdbcType getDbColumnType() {
		return dbColumnType_;
	}
	
	public ColumnType getDbColumnDType() {
		return dbColumnDType_;
	}
	
	public PrimaryKey getPkFlag() {
		final boolean b = DefUtils.isBitSet(flags_, BIT_PRIMARY_KEY);
		return PrimaryKey.getByValue(b);
	}
	
	public Locking getLockFlag() {
		final boolean b = DefUtils.isBitSet(flags_, BIT_LOCK);
		return Locking.getByValue(b);
	}
	
	public AutoRetrieve getAutoRetrieveFlag() {
		final boolean b = DefUtils.isBitSet(flags_, BIT_AUTO_RETRIEVE);
		return AutoRetrieve.getByValue(b);
	}

	public boolean getHoldsRIDsFlag() {
		return DefUtils.isBitSet(flags_, BIT_HOLDS_RIDS);
	}
	
	public void setHoldsRIDsFlag(final boolean holdsRIDs) {
		flags_ = DefUtils.setFlagsBit(flags_, BIT_HOLDS_RIDS, holdsRIDs);
	}
	
	/**
	 * True if field is required (NOT NULL);
	 * primary key is always required
	 * @return
	 */
	public boolean getRequiredFlag() {
		// The primary-key bit alone makes this true; for example flags 0x01 gives true even though
		// BIT_REQUIRED is clear.
		return DefUtils.isBitSet(flags_, BIT_REQUIRED) 
				|| DefUtils.isBitSet(flags_, BIT_PRIMARY_KEY);
	}
	
	public void setRequiredFlag(final boolean required) {
		flags_ = DefUtils.setFlagsBit(flags_, BIT_REQUIRED, required);
	}

	/**
	 * True if field represents the reference within ITD table
	 * @return
	 */
	public boolean getIntermediateTableFlag() {
		return DefUtils.isBitSet(flags_, BIT_INTERMEDIATE_TABLE);
	}
	
	public void setIntermediateTableFlag(final boolean itd) {
		flags_ = DefUtils.setFlagsBit(flags_, BIT_INTERMEDIATE_TABLE, itd);
	}

	/**
	 * Inherited from base class
	 * @return
	 */
	public boolean getInheritedFlag() {
		return DefUtils.isBitSet(flags_, BIT_INHERITED);
	}
	
	/**
	 * Inherited from base class
	 * @param inherited
	 */
	public void setInheritedFlag(final boolean inherited) {
		flags_ = DefUtils.setFlagsBit(flags_, BIT_INHERITED, inherited);
	}
	
	
	/**
	 * Returns every bit, including the intermediate-table and inherited bits, in the form the
	 * registry constructor accepts.
	 */
	public int getFlagsInt() {
		return flags_; 
	}
	
	public FieldValueConversion getConversionClass() {
		return conversionClass_;
	}
	
	public ModeledFeatureType getModeledType() {
		return modeledType_;
	}
	
	/**
	 * Multiplicity for the feature
	 * @return
	 */
	public int getMultiplicity() {
		return multiplicity_;
	}
	
	public String getRefName() {
		return refName_;
	}
	
	public PClass getRefType() {
		return refType_;
	}
	
	public void setRefType(final PClass cm) {
		refType_ = cm;
	}
	
	public PField getRefInverse() {
		return refInverse_;
	}
	
	public void setRefInverse(final PField fm) {
		refInverse_ = fm;
	}
	
	public void setDbPkValue(final int keyVal) {
		 dbPkValue_ = keyVal;
	}
	
	/**
	 * Get DB generated PK
	 * @return
	 */
	public int getDbPkValue() {
		return dbPkValue_;
	}

	public int getDbFkRefType() {
		// Returns the cached key when it is nonzero. Otherwise it reads the linked target's DB PK
		// and caches it only when nonzero, so a target without a key yet is asked again on the
		// next call. Example: refTypeFK_ 0 and a target key of 42 returns 42 and caches it; later
		// setRefType calls then no longer change the result.
		int fk = refTypeFK_;
		if (fk == 0 && refType_ != null) {
			fk = refType_.getDbPkValue();
			if (fk != 0) {
				refTypeFK_ = fk;
			}
		}
		return fk;
	}

	public int getDbFkRefInverse() {
		// Same lazy rule as getDbFkRefType, applied to the inverse field's DB PK.
		int fk = refInverseFK_;
		if (fk == 0 && refInverse_ != null) {
			fk = refInverse_.getDbPkValue();
			if (fk != 0) {
				refInverseFK_ = fk;
			}
		}
		return fk;
	}
	
	@Override
	public String toString() {
		// Produces text such as "name(3,pk=17)", built from the name, the field id and the DB PK.
		final StringBuilder sb = new StringBuilder(name_);
		sb.append('(').append(id_);
		sb.append(",pk=").append(dbPkValue_);
		sb.append(')');
		
		return sb.toString();
	}
	
	public void output(final Writer w) throws IOException {
		// Writes one line for debugging. Calling the getDbFk methods here can fill the FK caches
		// as a side effect. A null column data type or modeled type prints as empty text, and the
		// inherited bit is never printed.
		w.append("Field ").append(getName()); //$NON-NLS-1$
		w.append(" PK:").append(Integer.toString(getDbPkValue())); //$NON-NLS-1$
		w.append(" col:").append(getDbColumnName()); //$NON-NLS-1$
		w.append(" id:").append(Integer.toString(getId())); //$NON-NLS-1$
		w.append(" type:").append(getDbColumnDType() == null ? "" : getDbColumnDType().toString()); //$NON-NLS-1$ //$NON-NLS-2$
		w.append(" mtype:").append(getModeledType() == null ? "" : getModeledType().toString()); //$NON-NLS-1$ //$NON-NLS-2$
		w.append(" mult:").append(Integer.toString(getMultiplicity())); //$NON-NLS-1$
		w.append(" ref:").append(getRefName()); //$NON-NLS-1$ 
		w.append(" refType:").append(Integer.toString(getDbFkRefType())); //$NON-NLS-1$ 
		w.append(" inv:").append(Integer.toString(getDbFkRefInverse())); //$NON-NLS-1$
		if (getPkFlag() == PrimaryKey.TRUE) w.append(" [PK]"); //$NON-NLS-1$
		if (getLockFlag() == Locking.TRUE) w.append(" lock"); //$NON-NLS-1$
		if (getAutoRetrieveFlag() == AutoRetrieve.TRUE) w.append(" autoRetrieve"); //$NON-NLS-1$
		if (getHoldsRIDsFlag()) w.append(" rids"); //$NON-NLS-1$
		if (getRequiredFlag()) w.append(" required"); //$NON-NLS-1$
		if (getIntermediateTableFlag()) w.append(" ITD"); //$NON-NLS-1$
		w.append('\n');
	}
	
	
	/**
	 * Change primary key definition flag 
	 * @param pkFlag
	 */
	public void setPrimaryKey(final PrimaryKey pkFlag) {
		// Only the primary-key bit changes, but because getRequiredFlag also checks that bit,
		// clearing it can turn getRequiredFlag to false.
		flags_ = DefUtils.setFlagsBit(flags_, BIT_PRIMARY_KEY, pkFlag.boolValue());
	}
}
