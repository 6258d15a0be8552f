/*
 * Translates persisted model metadata (PModel, PClass, PField) into Apache OJB descriptors
 * registered in the global OJB DescriptorRepository, and generates class bytecode for the same
 * models. initializeOjbMappings drives generateOjbMappings, which converts each class, and each
 * class converts its fields into field, reference or collection descriptors through
 * addFieldDescriptor. Collections whose inverse foreign key is known only by a field id are held
 * in a shared list during conversion and resolved in a second pass once every model has been
 * converted. Optional debug output, a descriptor XML dump and per-class .class files, is enabled
 * only when RepositoryConfiguration supplies the corresponding paths.
 */
package com.ibm.xmeta.pm.orm.impl;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.persistence.PersistentEObject;
import com.ibm.xmeta.persistence.util.PersistentClassUtils;
import com.ibm.xmeta.pm.RepositoryConfiguration;
import com.ibm.xmeta.pm.RepositoryConfigurationException;
import com.ibm.xmeta.pm.orm.impl.constants.AutoRetrieve;
import com.ibm.xmeta.pm.orm.impl.constants.FieldValueConversion;
import com.ibm.xmeta.pm.orm.impl.constants.Locking;
import com.ibm.xmeta.pm.orm.impl.constants.ModeledFeatureType;
import com.ibm.xmeta.pm.orm.impl.constants.OjbJdbcType;
import com.ibm.xmeta.pm.orm.impl.constants.PrimaryKey;
import com.ibm.xmeta.pm.orm.impl.db.PClass;
import com.ibm.xmeta.pm.orm.impl.db.PField;
import com.ibm.xmeta.pm.orm.impl.db.PModel;
import com.ibm.xmeta.util.DebugUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.ojb.broker.metadata.ClassDescriptor;
import org.apache.ojb.broker.metadata.CollectionDescriptor;
import org.apache.ojb.broker.metadata.DescriptorRepository;
import org.apache.ojb.broker.metadata.FieldDescriptor;
import org.apache.ojb.broker.metadata.MetadataManager;
import org.apache.ojb.broker.metadata.ObjectReferenceDescriptor;

public final class OjbMappingSupport
{
    private static final Logger logger_ =
            Logger.getLogger(OjbMappingSupport.class.getName());

    private OjbMappingSupport()
    {
    }

    /**
     * Registers a bare descriptor for PersistentEObject with no table or fields, so references
     * whose target type is unknown (set to PersistentEObject in the field converter) map to a
     * class the repository knows.
     */
    static void addXmetaSystemMappings(DescriptorRepository dr,
        String systemSchema)
    {
        ClassDescriptor cldPObj = new ClassDescriptor(dr);
        cldPObj.setClassOfObject(PersistentEObject.class);
        dr.setClassDescriptor(cldPObj);
    }

    /**
     * Works in two passes: first every class of every model is converted and registered, then each
     * deferred collection gets its inverse foreign key name by looking up the recorded field id in
     * refMappings. refMappings must hold every such id, or invRef is null and getName throws.
     */
    static void generateOjbMappings(Map<Integer, PField> refMappings,
        DescriptorRepository dr, Collection<PModel> models)
        throws InvalidUsageException
    {
        // Each element is a two-slot array holding the CollectionDescriptor in slot 0 and its
        // source PField in slot 1; the casts below depend on that order.
        Collection<Object[]> forInverseFKField =
                new ArrayList<Object[]>();
        for (PModel model : models)
        {
            for (PClass cm : model.getClassMappings())
            {
                convert(cm, dr, forInverseFKField);
            }
        }
        for (Object[] pair : forInverseFKField)
        {
            CollectionDescriptor cd = (CollectionDescriptor)pair[0];
            PField fm = (PField)pair[1];
            int invRefFK = fm.getDbFkRefInverse();
            PField invRef = refMappings.get(invRefFK);
            String inverseForeignKeyField = invRef.getName();
            cd.addForeignKeyField(inverseForeignKeyField);
        }
    }

    /**
     * Resolves the runtime class from the generated Java name; if it cannot be loaded, the
     * descriptor is still registered with only a warning, so it has a table but no class of
     * object.
     */
    private static ClassDescriptor convert(PClass cm, DescriptorRepository dr,
        Collection<Object[]> forInverseFKField)
        throws InvalidUsageException
    {
        ClassDescriptor cld = new ClassDescriptor(dr);
        String className = JavaNameGenerator.getInstance().getFullJavaName(cm);
        Class<?> classOfObj = PersistentClassUtils.getClass(className);
        if (classOfObj != null)
        {
            cld.setClassOfObject(classOfObj);
        }
        else
        {
            logger_.warning("Class " + className +
                " not found for descriptor of table " + cm.getDbTableName());
        }

        // Schema is set only when present, so a null schema leaves the descriptor's schema unset
        // rather than setting it to null explicitly.
        if (cm.getDbTableSchema() != null)
        {
            cld.setSchema(cm.getDbTableSchema());
        }
        cld.setTableName(cm.getDbTableName());

        for (PField fm : cm.getFieldMappings(true))
        {
            convert(fm, cld, forInverseFKField);
        }
        // The class descriptor is registered only after all its fields are added.
        dr.setClassDescriptor(cld);
        return cld;
    }

    /**
     * Plain and derived attributes become a single column field. Every other feature is treated as
     * a reference: a column, if present, becomes a foreign key field, and then either a single
     * object reference or a collection descriptor is added depending on multiplicity and the
     * column.
     */
    private static void convert(PField fm, ClassDescriptor cld,
        Collection<Object[]> forInverseFKField)
        throws InvalidUsageException
    {
        ModeledFeatureType modeledType = fm.getModeledType();
        if ((modeledType == ModeledFeatureType.ATTRIBUTE) ||
                (modeledType == ModeledFeatureType.DERIVED_ATTRIBUTE))
        {
            int fieldId = fm.getId();
            String fieldName = fm.getName();
            String columnName = fm.getDbColumnName();
            OjbJdbcType columnType = fm.getDbColumnType();
            FieldValueConversion conversionClass = fm.getConversionClass();
            PrimaryKey flagPK = fm.getPkFlag();
            Locking flagLock = fm.getLockFlag();
            addFieldDescriptor(cld, fieldId, fieldName, columnName, columnType,
                conversionClass, flagPK, flagLock);
        }
        else
        {
            int multiplicity = fm.getMultiplicity();
            int fieldId = fm.getId();
            String fieldName = fm.getName();
            String columnName = fm.getDbColumnName();
            if (columnName != null)
            {
                OjbJdbcType columnType = fm.getDbColumnType();
                PrimaryKey flagPK = fm.getPkFlag();
                Locking flagLock = fm.getLockFlag();
                FieldValueConversion conversionClass = fm.getConversionClass();
                // A reference with multiplicity other than 1 that still has a column and no
                // conversion (null or NONE) is forced to STRING_LIST, so its values are converted
                // into a single column; an explicit conversion class is kept as is.
                if ((multiplicity != 1) &&
                    ((conversionClass == null) ||
                    (conversionClass == FieldValueConversion.NONE)))
                {
                    conversionClass = FieldValueConversion.STRING_LIST;
                }
                addFieldDescriptor(cld, fieldId, fieldName, columnName,
                    columnType, conversionClass, flagPK, flagLock);
            }
            // Only single-valued references backed by a column become object references;
            // multiplicity 1 without a column, or any other multiplicity, falls to the collection
            // branch, so a multi-valued feature with a column gets both a STRING_LIST field and a
            // collection descriptor.
            if ((multiplicity == 1) && (columnName != null))
            {
                String refName = fm.getRefName();
                // Without a separate reference name the object reference uses the same Java field
                // name as the foreign key field.
                if (refName == null)
                {
                    refName = fieldName;
                }
                ObjectReferenceDescriptor ord =
                    new ObjectReferenceDescriptor(cld);
                ord.setPersistentField(cld.getClassOfObject(), refName);
                // A typed reference points its foreign key at the field descriptor by name; an
                // untyped one targets PersistentEObject and points at the field descriptor by its
                // numeric id.
                if (fm.getRefType() != null)
                {
                    String refClassName = JavaNameGenerator.getInstance().
                        getFullJavaName(fm.getRefType());
                    Class<?> refClass = PersistentClassUtils.getClass(refClassName);
                    ord.setItemClass(refClass);
                    ord.addForeignKeyField(fieldName);
                }
                else
                {
                    ord.setItemClass(PersistentEObject.class);
                    ord.addForeignKeyField(fieldId);
                }
                // Cascade retrieve is off, so loading the owner does not also load the referenced
                // object.
                ord.setCascadeRetrieve(false);
                cld.addObjectReferenceDescriptor(ord);
            }
            else
            {
                // Without a column the collection uses the field name; with a column the field
                // name is taken by the STRING_LIST field, so the collection uses the reference
                // name, falling back to the field name when that is null.
                String collName = (columnName == null) ? fieldName :
                    fm.getRefName();
                if (collName == null)
                {
                    collName = fieldName;
                }
                AutoRetrieve autoRetrieve = fm.getAutoRetrieveFlag();
                String refClassName = JavaNameGenerator.getInstance().
                    getFullJavaName(fm.getRefType());
                Class<?> refClass = PersistentClassUtils.getClass(refClassName);
                CollectionDescriptor cd = new CollectionDescriptor(cld);
                cd.setPersistentField(cld.getClassOfObject(), collName);
                cd.setItemClass(refClass);
                // Whether the collection's items are loaded together with the owner comes from the
                // field's auto-retrieve flag.
                cd.setCascadeRetrieve(autoRetrieve.boolValue());
                cld.addCollectionDescriptor(cd);
                // The inverse key is resolved in order of preference: the inverse field's name if
                // the object is available now, otherwise a nonzero inverse id deferred to the
                // second pass in generateOjbMappings, otherwise no foreign key is added and only a
                // fine-level message is logged.
                if (fm.getRefInverse() != null)
                {
                    cd.addForeignKeyField(fm.getRefInverse().getName());
                }
                else if (fm.getDbFkRefInverse() != 0)
                {
                    forInverseFKField.add(new Object[] { cd, fm });
                }
                else
                {
                    logger_.fine("No inverse field for collection " + cd);
                }
            } 
        }
    }

    /**
     * Always passes nullable as true, so descriptors built through this overload are never marked
     * required.
     */
    private static void addFieldDescriptor(ClassDescriptor cld, int fieldId,
        String fieldName, String columnName, OjbJdbcType columnType,
        FieldValueConversion conversionClass, PrimaryKey flagPK,
        Locking flagLock)
    {
        addFieldDescriptor(cld, fieldId, fieldName, columnName, columnType,
            conversionClass, flagPK, flagLock, true);
    }

    /**
     * Field, column, column type and read-write access are always set; conversion, primary key and
     * locking are set only when given (a NONE conversion counts as absent), leaving OJB defaults
     * otherwise. The required flag is set only when nullable is false.
     */
    private static void addFieldDescriptor(ClassDescriptor cld, int fieldId,
        String fieldName, String columnName, OjbJdbcType columnType,
        FieldValueConversion conversionClass, PrimaryKey flagPK,
        Locking flagLock, boolean nullable)
    {
        FieldDescriptor fd = new FieldDescriptor(cld, fieldId);
        fd.setPersistentField(cld.getClassOfObject(), fieldName);
        fd.setColumnName(columnName);
        fd.setColumnType(columnType.getValue());
        fd.setAccess("readwrite");
        if ((conversionClass != null) &&
                (conversionClass != FieldValueConversion.NONE))
        {
            String implClass = OjbFieldConversionUtil.getImplClassName(conversionClass);
            fd.setFieldConversionClassName(implClass);
        }
        if (flagPK != null)
        {
            fd.setPrimaryKey(flagPK.boolValue());
        }
        if (flagLock != null)
        {
            fd.setLocking(flagLock.boolValue());
        }
        if (!nullable)
        {
            fd.setRequired(true);
        }
        cld.addFieldDescriptor(fd);
    }

    // -- Top-level code used for initializing entire repository -- //

    public static void initializeOjbBaseMappings()
        throws InvalidUsageException
    {
        // Writes into the process-wide repository held by the MetadataManager singleton, so the
        // descriptors are visible to everything that uses that repository.
        DescriptorRepository dr = MetadataManager.getInstance().getRepository();
        addXmetaSystemMappings(dr, null);
    }

    public static void initializeOjbMappings(List<PModel> models,
        Map<Integer, PField> refMappings)
        throws InvalidUsageException
    {
        DescriptorRepository dr = MetadataManager.getInstance().getRepository();
        // Converts all models first, then writes the optional descriptor dump, so the dump shows
        // the complete repository.
        generateOjbMappings(refMappings, dr, models);

        logOjbDescriptors(dr);
    }

    /**
     * One buffer is reused for every generated class: each generator writes into it, the bytes are
     * copied out and the buffer is reset, so class bytes never run together. Results are keyed by
     * full class name, so a repeated name keeps only the last bytecode.
     */
    public static Map<String, byte[]> generatePJavaClasses(List<PModel> models)
        throws IOException, InvalidUsageException
    {
        Map<String, byte[]> result = new HashMap<String, byte[]>();
        // 8096 is only the starting capacity; the stream grows for larger classes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(8096);
        // The debug directory is looked up once, not once per class.
        File debugDir = getGenByteCodesDebugDir();
        for (PModel model : models)
        {
            PModelConverter converter = new PModelConverter(model);
            Collection<PJavaClassGenerator> gens = converter.convert();
            for (PJavaClassGenerator gen : gens)
            {
                gen.outputJavaClass(baos);
                byte[] byteCode = baos.toByteArray();
                baos.reset();
                if (debugDir != null)
                {
                    logGeneratedJavaByteCodes(debugDir, gen.getFullClassName(),
                        byteCode);
                }
                result.put(gen.getFullClassName(), byteCode);
            }
        }
        return result;
    }

    // Returns the directory where bytecodes will be written for debugging.
    // This is only done if the value is configured in RepositoryConfiguration.
    // If null is returned, then bytecodes are not written.
    private static File getGenByteCodesDebugDir()
    {
        String byteCodesDir;
        try
        {
            byteCodesDir = RepositoryConfiguration.getInstance().
                getGeneratedPObjClassesDebugPath();
        }
        catch (RepositoryConfigurationException e)
        {
            logger_.log(Level.FINER, "Error looking up debug setting", e);
            return null;
        }
        if (byteCodesDir != null)
        {
            File f = new File(byteCodesDir);
            // An existing directory is reused. Otherwise mkdir creates only the last path level,
            // so a missing parent, or a path that already exists as a plain file, yields null and
            // bytecodes are not written.
            if (f.isDirectory())
            {
                return f;
            }
            boolean created = f.mkdir();
            if (created)
            {
                logger_.info("Created directory for writing generated bytecodes: " + f);
                return f;
            }
            logger_.warning("Unable to write generated bytecodes to " + f);
        }
        return null;
    }

    /**
     * Each class file goes into a subdirectory named "c" plus the registry's debug hash code,
     * falling back to the base directory when that subdirectory cannot be created. Write errors
     * are logged and swallowed, so class generation continues regardless.
     */
    private static void logGeneratedJavaByteCodes(File dir, String fullClassName,
        byte[] byteCode)
    {
        try
        {
            File newDir = new File(dir, "c" + OrmModelRegistry.getDebugHashCode());
            if (newDir.isDirectory())
            {
                logger_.fine("Reusing existing bytecodes output directory: " + newDir);
            }
            else
            {
                boolean created = newDir.mkdir();
                if (created)
                {
                    logger_.fine("Output bytecodes to: " + newDir);
                }
                else
                {
                    newDir = dir;
                    logger_.fine("Error creating subdirectory; reusing bytecodes output directory: " + newDir);
                }
            }
            File f = new File(newDir, fullClassName + ".class");
            // The try/finally closes the stream even when the write throws.
            FileOutputStream fos = new FileOutputStream(f);
            try
            {
                fos.write(byteCode);
            }
            finally
            {
                fos.close();
            }
        }
        catch (IOException e)
        {
            logger_.log(Level.SEVERE, "Error writing " + fullClassName + " to " + dir, e);
        }
    }

    /**
     * The dump file name is the configured path plus a timestamp, the registry debug hash code and
     * ".txt", e.g. path "d" becomes "d.<timestamp>.<hash>.txt". It holds the registry's load
     * description, a blank line, then the repository XML.
     */
    private static void logOjbDescriptors(DescriptorRepository dr)
    {
        // -- for debugging -- //
        String dbgFile = null;
        try
        {
            dbgFile = RepositoryConfiguration.getInstance().
                getOjbClassDescriptorsDebugFile();
        }
        catch (RepositoryConfigurationException e)
        {
            // A failed lookup leaves dbgFile null, so the method returns below and writes nothing.
            logger_.log(Level.FINER, "Error looking up debug setting", e);
        }
        if (dbgFile == null)
        {
            return;
        }
        PrintWriter pw = null;
        try
        {
            File file = new File(dbgFile + "." + DebugUtil.getTimestamp() +
                "." + OrmModelRegistry.getDebugHashCode() + ".txt");
            if (file.exists())
            {
                logger_.info("Overwriting debug OJB descriptors file " + file);
            }
            pw = new PrintWriter(file);
            pw.println(OrmModelRegistry.getInstance().getLoadDescription());
            pw.println();
            pw.print(dr.toXML());
        }
        catch (IOException e)
        {
            // Write failures are logged as warnings and not rethrown, so mapping initialization
            // still completes.
            logger_.log(Level.WARNING, "Error writing to " + dbgFile, e);
        }
        finally
        {
            if (pw != null)
            {
                pw.close();
            }
        }
    }
}
