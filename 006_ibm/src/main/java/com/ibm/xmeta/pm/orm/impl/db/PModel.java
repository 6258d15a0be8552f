package com.ibm.xmeta.pm.orm.impl.db;

import com.ibm.iis.xmeta.client.exception.usage.InvalidPackageException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.ModelArchiveException;
import com.ibm.iis.xmeta.client.exception.usage.ModelComplianceException;
import com.ibm.iis.xmeta.client.exception.usage.NotInitializedException;
import com.ibm.iis.xmeta.util.IModelArchive;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.pm.orm.impl.constants.DeployStatus;
import com.ibm.xmeta.pm.orm.impl.db.def.DefUtils;
import com.ibm.xmeta.util.EPackageXmiCache;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EPackage;

/**
 * Model persistence class
 */
public class PModel {

    private static final Logger logger_ = Logger.getLogger(PModel.class.getName());

    /**
     * Bit values are read and written as a raw int through the explicit-flags constructors and
     * getFlagsInt, so they must stay stable.
     */
    private static final int    BIT_REQUIRED                 = 0x02;
    private static final int    BIT_SYSTEM                   = 0x04;
    private static final int    BIT_READONLY                 = 0x08;
    private static final int    BIT_IGNORE_DB_UNIQUE_CONSTRAINTS = 0x10;

    /**
     * Root (top level) model package
     */
    private EPackage            model_;
    /**
     * Fully qualified namespace URI
     */
    private String              modelNsUri_;
    /**
     * The model name
     */
    private String              modelName_;
    /**
     * Model archive reference
     */
    private IModelArchive       archive_;
    /**
     * NS URIs for dependency models
     */
    private List<String>        dependencyModels_;

    /**
     * Database identifier
     */
    private int                  dbPkValue_   = -1;

    /**
     * Class mappings of the model
     */
    private List<PClass>       classMappings_;

    private int                  flags_;

    private Collection<String> repositories_;

    private Collection<ModelArtifact> artifacts_;

    /**
     * Set to true when the runtime initialization is completed
     */
    private boolean runtimeInitialized_;

    private DeployStatus status_;

    /**
     * Constructor taking explicit flags
     * @param model
     * @param archive
     * @param flags
     */
    public PModel(final EPackage model, final IModelArchive archive,
            final int flags) {
        // model must be non-null; its name and NS URI are read here.
        model_ = model;
        modelName_ = model.getName();
        modelNsUri_ = model.getNsURI();
        archive_ = archive;
        flags_ = flags;
    }

    /**
     * Constructor taking the flags from the package annotations
     * @param model
     * @param archive
     */
    public PModel(final EPackage model, final IModelArchive archive) {
        model_ = model;
        modelNsUri_ = model.getNsURI();
        modelName_ = model.getName();
        archive_ = archive;
        // Only the required and system bits come from annotations; the read-only and
        // ignore-unique-constraints bits start clear.
        final boolean required = AnnotationUtils.isPackageRequired(model);
        flags_ = DefUtils.setFlagsBit(flags_, BIT_REQUIRED, required);
        final boolean system = AnnotationUtils.isPackageSystem(model);
        flags_ = DefUtils.setFlagsBit(flags_, BIT_SYSTEM, system);
    }

    /**
     * Alternate constructor: for artifact based models
     * @param nsUri
     * @param modelName
     * @param archive
     * @param flags
     */
    public PModel(final String nsUri, final String modelName,
            final IModelArchive archive, final int flags) {
        // No EPackage yet. getModelRidPart throws NotInitializedException until setEPackage is
        // called, and without an archive getEPackageXmi returns null.
        modelNsUri_ = nsUri;
        modelName_ = modelName;
        archive_ = archive;
        flags_ = flags;
    }

    /**
     * EPackage for this model
     * @return
     */
    public EPackage getEPackage() {
        return model_;
    }

    /**
     * Set EPackage instance for the model 
     * @param pkg
     * @throws InvalidUsageException
     */
    public void setEPackage(final EPackage pkg) throws InvalidUsageException {
        // Once set, the package can only be set again with the same instance (identity, not
        // equals). While model_ is null, any value, including null, is accepted.
        if (model_ != null && model_ != pkg) {
            throw new InvalidParameterException("Overriding '" + modelNsUri_ //$NON-NLS-1$
                    + "' package [" + model_ + "] not allowed by [" + pkg + "]"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        model_ = pkg;
    }

    /**
     * XMI of the model package
     * @return
     * @throws ModelArchiveException
     */
    public byte[] getEPackageXmi() throws ModelArchiveException {
        byte[] pkgXmi = null;
        // The archive wins over model_ even when both are present. The result is null when neither
        // exists.
        if (archive_ != null) {
            pkgXmi = archive_.getArtifact("xmeta_system_model").getContent(); //$NON-NLS-1$
        } else if (model_ != null) {
            pkgXmi = EPackageXmiCache.getXmi(model_);
        }
        return pkgXmi;
    }

    public String getModelNsUri() {
        return modelNsUri_;
    }

    public String getModelName() {
        return modelName_;
    }

    /**
     * Get RID part for the model
     * @return
     * @throws InvalidUsageException
     */
    public String getModelRidPart() throws InvalidUsageException {
        // Logged as severe before throwing, so output can recover without losing the trace.
        if (model_ == null) {
            logger_.severe("EPackage " + modelNsUri_ + " for model (" //$NON-NLS-1$ //$NON-NLS-2$
                    + dbPkValue_ + ") not initialized"); //$NON-NLS-1$
            throw new NotInitializedException(modelNsUri_);
        }
        try {
            return AnnotationUtils.getCodeForPackage(model_);
        } catch (final ModelComplianceException e) {
            final String msg = "No RID part found for '" //$NON-NLS-1$
                    + model_.getNsURI() + "'";//$NON-NLS-1$
            logger_.severe(msg);
            // The compliance failure is rethrown as a package error keyed by this model's NS URI.
            throw new InvalidPackageException(modelNsUri_, msg);
        }
    }

    /**
     * Collection of ModelArtifact instances
     * @throws ModelArchiveException
     * @return collection of model artifacts
     */
    public Collection<ModelArtifact> getArtifacts() throws ModelArchiveException {
        // Without an archive, the collection given to setArtifacts is returned itself, not a copy,
        // and artifacts_ is ignored whenever an archive exists. With an archive, each call builds
        // a new list.
        if (archive_ == null) {
            if (artifacts_ == null)
                return Collections.emptyList();
            return artifacts_;
        }
        final Collection<ModelArtifact> result =
                new ArrayList<ModelArtifact>();
        for (final ModelArtifact ma : archive_.getArtifacts()) {
            result.add(ma);
        }
        return result;
    }

    /**
     * Add NS URI for dependency model
     * @param nsUri
     */
    public void addDependencyNsUri(final String nsUri) {
        // Created lazily; duplicate URIs are kept in insertion order.
        if (dependencyModels_ == null) {
            dependencyModels_ = new ArrayList<String>(2);
        }
        dependencyModels_.add(nsUri);
    }

    /**
     * Dependencies to other models
     * @return collection with dependency models NS URI
     */
    public Collection<String> getDependencies() {
        if (dependencyModels_ == null) {
            return Collections.emptyList();
        }
        // A read-only view; later additions show through it.
        return Collections.unmodifiableList(dependencyModels_);
    }

    /**
     * Deploy status of the model
     * @return
     */
    public DeployStatus getStatus() {
        return status_;
    }

    /**
     * Set deployment status
     * @param status
     */
    public void setStatus(final DeployStatus status) {
        status_ = status;
    }

    /**
     * Model flags as integer
     * @return
     */
    public int getFlagsInt() {
        return flags_;
    }

    /**
     * True if model is required
     * @return value of the required flag
     */
    public boolean getRequiredFlag() {
        return DefUtils.isBitSet(flags_, BIT_REQUIRED);
    }

    /**
     * True if model is system model
     * @return value of the system flag
     */
    public boolean getSystemFlag() {
        return DefUtils.isBitSet(flags_, BIT_SYSTEM);
    }

    /**
     * True if model is read-only
     * @return value of the read-only flag
     */
    public boolean getReadOnlyFlag() {
        return DefUtils.isBitSet(flags_, BIT_READONLY);
    }

    /**
     * If TRUE, unique constraints on the database level will be ignored
     * @return
     */
    public boolean isIgnoreDbUniqueConstraints() {
        return DefUtils.isBitSet(flags_, BIT_IGNORE_DB_UNIQUE_CONSTRAINTS);
    }

    /**
     * Set ignoreDbUniqueConstraints flag
     * @param supressed
     */
    public void setIgnoreDbUniqueConstraints(final boolean supressed) {
        flags_ = DefUtils.setFlagsBit(flags_, BIT_IGNORE_DB_UNIQUE_CONSTRAINTS, supressed);
    }

    public void setDbPkValue(final int keyVal) {
        dbPkValue_ = keyVal;
    }

    /**
     * Database identifier of the model
     * @return
     */
    public int getDbPkValue() {
        // Stays -1 until setDbPkValue assigns the database key.
        return dbPkValue_;
    }

    /**
     * Add class mapping
     * @param cm
     */
    public void addClassMapping(final PClass cm) {
        // Ids are 1-based by insertion order: the first mapping gets 1, the third gets 3. Adding
        // the same instance twice leaves two entries and overwrites its id.
        if (classMappings_ == null) {
            classMappings_ = new ArrayList<PClass>();
        }
        classMappings_.add(cm);
        cm.setId(classMappings_.size());
    }

    /**
     * List of class mappings
     * @return
     */
    public List<PClass> getClassMappings() {
        if (classMappings_ == null) {
            return Collections.emptyList();
        }
        return Collections.unmodifiableList(classMappings_);
    }

    /**
     * Get mapping for the class name
     * @param name
     * @return
     */
    public PClass getClassMappingByEclassName(final String name) {
        // A linear scan that returns the first match. A null name never matches, and null is
        // returned when nothing matches.
        if (classMappings_ != null) {
            for (final PClass pc : classMappings_) {
                if (pc.getEClassName() != null && pc.getEClassName().equals(name))
                    return pc;
            }
        }
        return null;
    }

    public void addRepository(final String repositoryName) {
        // The set drops duplicate repository names. getRepositories returns this set itself, not a
        // view.
        if (repositories_ == null) {
            repositories_ = new HashSet<String>(1);
        }
        repositories_.add(repositoryName);
    }

    /**
     * Get collection of all repositories hosting the model
     * @return
     */
    public Collection<String> getRepositories() {
        if (repositories_ == null)
            return Collections.emptyList();
        return repositories_;
    }

    /**
     * If model runtime is initialized
     * @return true if is initialized
     */
    public boolean isRuntimeInitialized() {
        return runtimeInitialized_;
    }

    public void setRuntimeInitialized(final boolean initialized) {
        runtimeInitialized_ = initialized;
    }

    /**
     * Artifacts used when there is no archive
     * @param artifacts
     */
    public void setArtifacts(final Collection<ModelArtifact> artifacts) {
        artifacts_ = artifacts;
    }

    public void output(final Writer w) throws IOException {
        w.append("Model "); //$NON-NLS-1$
        w.append(getModelName()).append(" (").append(getModelNsUri()).append(") "); //$NON-NLS-1$ //$NON-NLS-2$
        w.append(getStatus() != null ? getStatus().toString() : "").append('\n'); //$NON-NLS-1$

        String modelRidPart;
        // An unresolvable RID part prints as <UNKNOWN> instead of aborting the dump.
        try {
            modelRidPart = getModelRidPart();
        } catch (final InvalidUsageException e) {
            modelRidPart = "<UNKNOWN>"; //$NON-NLS-1$
        }
        w.append("  rid:").append(modelRidPart); //$NON-NLS-1$
        w.append(" PK:").append(Integer.toString(getDbPkValue())); //$NON-NLS-1$
        if (getRequiredFlag()) w.append(" required"); //$NON-NLS-1$
        if (getSystemFlag()) w.append(" system"); //$NON-NLS-1$
        if (getReadOnlyFlag()) w.append(" readonly"); //$NON-NLS-1$

        final Collection<String> deps = getDependencies();
        if (deps != null && deps.size() > 0) {
            w.append(" deps:"); //$NON-NLS-1$
            for (final String dep : deps) {
                w.append(' ').append(dep);
            }
        }
        w.append('\n');

        final List<PClass> classes = getClassMappings();
        if (classes != null) {
            for (final PClass c : classes) {
                c.output(w);
            }
        }
    }

    @Override
    public String toString() {
        return getModelNsUri();
    }

    /**
     * Identity is the NS URI alone, so two models with the same URI are equal whatever their
     * package, key or flags; a null URI hashes to 0.
     */
    @Override
    public int hashCode() {
        return modelNsUri_ == null ? 0 : modelNsUri_.hashCode();
    }

    @Override
    public boolean equals(final Object o) {
        if (o instanceof PModel) {
            final PModel m2 = (PModel) o;
            return XMetaUtils.isEquals(modelNsUri_, m2.modelNsUri_);
        }
        return false;
    }
}
