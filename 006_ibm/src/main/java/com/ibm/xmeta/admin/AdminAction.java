/*
 * Maps each command-line action of the admin tool to its full label, its short label, the number
 * of positional arguments it takes, whether it needs a Y/N confirmation, and the Exec that runs
 * it. AdminCommand looks an action up by either label, then reads these settings to check,
 * confirm, parse and dispatch the call. Each Exec's type parameter fixes which Options subclass
 * the action's arguments are parsed into, and each Exec body passes that object on to one Ops*
 * helper or to AdminCommand. Entries built with only two labels have no Exec, so they are
 * recognised by name but refused when run.
 */
package com.ibm.xmeta.admin;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.admin.AdminCommand.Exec;
import com.ibm.xmeta.admin.option.CleanupLinkPointsOptions;
import com.ibm.xmeta.admin.option.CreateIndexOptions;
import com.ibm.xmeta.admin.option.DDLOptions;
import com.ibm.xmeta.admin.option.DetailDirectoryOptions;
import com.ibm.xmeta.admin.option.DetailOptions;
import com.ibm.xmeta.admin.option.DiagnosticUtilityOptions;
import com.ibm.xmeta.admin.option.ModelArtifactFileOptions;
import com.ibm.xmeta.admin.option.ModelArtifactOptions;
import com.ibm.xmeta.admin.option.ModelArtifactOutputOptions;
import com.ibm.xmeta.admin.option.ModelClassesOptions;
import com.ibm.xmeta.admin.option.ModelNsUriNameOptions;
import com.ibm.xmeta.admin.option.OldNewNsUriOptions;
import com.ibm.xmeta.admin.option.Options;
import com.ibm.xmeta.admin.option.SqlViewsOptions;
import com.ibm.xmeta.admin.option.TableSchemaOptions;
import com.ibm.xmeta.admin.option.TargetRepositoryOptions;
import com.ibm.xmeta.admin.option.ValueFileOptions;
import com.ibm.xmeta.admin.option.ValueFileSchemaOptions;
import com.ibm.xmeta.admin.option.ViewSchemaOptions;
import com.ibm.xmeta.admin.option.XmqlOptions;
import com.ibm.xmeta.emf.registry.RegistryException;
import com.ibm.xmeta.locking.LockManagerException;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Registry of Admin tool operations/commands.
 */
public enum AdminAction {
    
    /**
     * Each full entry gives the full label, the short label, the positional argument count and an
     * anonymous Exec. The Exec's type parameter must match the Options subclass that
     * ArgsUtil.getOptions builds for the action; otherwise the bridge method that Java creates for
     * the generic override throws ClassCastException when dispatch calls run.
     */
    INITIALIZE_DATABASE(
            "initialize", "i",
            ArgCount.NONE,
            new Exec<DDLOptions>() {
                @Override
                public void run(final DDLOptions o) throws InvalidUsageException, ServiceException, DataAccessException, SQLException {
                    // Both boolean flags are fixed to true here, so this action offers no way to
                    // run initializeDatabase with either of them off.
                    OpsDeploy.initializeDatabase(o, true, true);
                }
            }),
    
    /**
     * MIN_ONE makes at least one positional argument mandatory; the text names them in the
     * detailed help.
     */
    DEPLOY_MODEL(
            "deploy", "d",
            ArgCount.MIN_ONE("model Jars"),
            new Exec<DDLOptions>() {
                @Override
                public void run(final DDLOptions o) throws InvalidUsageException, ServiceException, DataAccessException, SQLException {
                    OpsDeploy.deployModels(o);
                }
            }),
    
    COPY_MODELS(
            "copyModels", "cm",
            ArgCount.MIN_ONE("model NS URIs"),
            new Exec<TargetRepositoryOptions>() {
                @Override
                public void run(final TargetRepositoryOptions o) throws InvalidUsageException, ServiceException, DataAccessException, IOException, SQLException {
                    OpsDeploy.copyModels(o);
                }
            }),
    
    UNDEPLOY_MODEL(
            "undeploy", "u",
            ArgCount.MIN_ONE("model NS URIs"),
            new Exec<ViewSchemaOptions>() {
                @Override
                public void run(final ViewSchemaOptions o) throws InvalidUsageException, ServiceException, DataAccessException, IOException, SQLException {
                    OpsDeploy.undeployModels(o);
                }
            }),
    
    /**
     * Built with the two-label constructor, so there is no Exec and isActive is false: getByLabel
     * still finds it, dispatch rejects it as not supported, and the action list in showHelp leaves
     * it out.
     */
    DEACTIVATE_MODEL(
            "deactivateModel", "ddm"),
    
    LIST_MODELS(
            "listModels", "lm",
            ArgCount.NONE,
            new Exec<TableSchemaOptions>() {
                @Override
                public void run(final TableSchemaOptions o) throws InvalidUsageException, SQLException, RegistryException {
                    OpsDeploy.listModels(o);
                }
            }),
    
    LIST_MODEL_INFO(
            "listModelInfo", "lmi",
            ArgCount.ONE("model NS URI"),
            new Exec<DetailOptions>() {
                @Override
                public void run(final DetailOptions o) throws InvalidUsageException, SQLException, RegistryException {
                    OpsDeploy.listModelInfo(o);
                }
            }),
    
    DEPLOY_ARTIFACT(
            "addArtifact", "aa",
            ArgCount.NONE,
            new Exec<ModelArtifactFileOptions>() {
                // run here is declared to throw any Exception, so every checked failure reaches
                // the generic handler in AdminCommand.main.
                @Override
                public void run(final ModelArtifactFileOptions o) throws Exception {
                    OpsDeploy.deployArtifact(o);
                }
            }),

    /**
     * ANY allows zero positional arguments, so removeArtifact can run with no NS URI given at all.
     */
    UNDEPLOY_ARTIFACT(
            "removeArtifact", "ra",
            ArgCount.ANY("model NS URIs"),
            new Exec<ModelArtifactOptions>() {
                @Override
                public void run(final ModelArtifactOptions o) throws InvalidUsageException, ServiceException, DataAccessException, IOException {
                    OpsDeploy.undeployArtifacts(o);
                }
            }),
    
    DEACTIVATE_ARTIFACT(
            "deactivateArtifact", "dda"),

    LIST_ARTIFACTS(
            "listArtifacts", "la",
            ArgCount.ANY("model NS URIs"),
            new Exec<ModelArtifactOptions>() {
                @Override
                public void run(final ModelArtifactOptions o) throws InvalidUsageException, SQLException {
                    OpsDeploy.listModelArtifacts(o);
                }
            }),
    
    GET_ARTIFACT(
            "getArtifact", "ga",
            ArgCount.ANY("model NS URIs"),
            new Exec<ModelArtifactOutputOptions>() {
                @Override
                public void run(final ModelArtifactOutputOptions o) throws InvalidUsageException, SQLException, IOException {
                    OpsDeploy.retrieveArtifact(o);
                }
            }),
    
    /**
     * Positional arguments are described as field names paired with ASC or DESC; their count is
     * left open by ANY.
     */
    ADD_INDEX(
            "addIndex", "ai",
            ArgCount.ANY("field name & ASC|DESC pairs"),
            new Exec<CreateIndexOptions>() {
                @Override
                public void run(final CreateIndexOptions o) throws Exception {
                    OpsDeploy.createIndex(o);
                }
            }),
    
    /**
     * Inactive entry with no Exec, like deactivateModel.
     */
    REMOVE_INDEX(
            "removeIndex", "ri"),
    
    LIST_INDEXES(
            "listIndexes", "li",
            ArgCount.NONE,
            new Exec<ModelClassesOptions>() {
                @Override
                public void run(final ModelClassesOptions o) throws InvalidUsageException, SQLException, RegistryException {
                    OpsDeploy.listIndexes(o);
                }
            }),
    
    /**
     * The fourth constructor argument true sets confirmed_, so dispatch asks for Y/N before the
     * options are even parsed. Only unlockAll and deleteAll pass true.
     */
    UNLOCK_ALL_OBJECTS(
            "unlockAll", "ua",
            ArgCount.NONE,
            true,
            new Exec<TableSchemaOptions>() {
                @Override
                public void run(final TableSchemaOptions o) throws InvalidUsageException, SQLException {
                    OpsMisc.unlockAllObjects(o);
                }
            }),
    
    LIST_LOCKS(
            "listLocks", "ll",
            ArgCount.NONE,
            new Exec<DetailOptions>() {
                @Override
                public void run(final DetailOptions o) throws InvalidUsageException, SQLException, LockManagerException {
                    OpsMisc.listLocks(o);
                }
            }),
    
    /**
     * Confirmed like unlockAll; a declined prompt ends the process with exit code 0 and the
     * options are never parsed.
     */
    DELETE_ALL_OBJECTS(
            "deleteAll", "da",
            ArgCount.NONE,
            true,
            new Exec<TableSchemaOptions>() {
                @Override
                public void run(final TableSchemaOptions o) throws InvalidUsageException, SQLException {
                    OpsMisc.deleteAllObjects(o);
                }
            }),
    
    /**
     * The lookup actions all take one or more values and share TableSchemaOptions; they differ
     * only in the OpsDeploy method called.
     */
    LOOKUP_RID(
            "lookupRid", "lr",
            ArgCount.MIN_ONE("RIDs"),
            new Exec<TableSchemaOptions>() {
                @Override
                public void run(final TableSchemaOptions o) throws InvalidUsageException, SQLException {
                    OpsDeploy.lookupRIDs(o);
                }
            }),

    LOOKUP_TABLES(
            "lookupTables", "lt",
            ArgCount.MIN_ONE("DB tables"),
            new Exec<TableSchemaOptions>() {
                @Override
                public void run(final TableSchemaOptions o) throws InvalidUsageException, SQLException {
                    OpsDeploy.lookupTables(o);
                }
            }),

    LOOKUP_CLASSES(
            "lookupClasses", "lc",
            ArgCount.MIN_ONE("class names"),
            new Exec<TableSchemaOptions>() {
                @Override
                public void run(final TableSchemaOptions o) throws InvalidUsageException, SQLException {
                    OpsDeploy.lookupClasses(o);
                }
            }),

    RECREATE_VIEWS(
            "recreateViews", "rv",
            ArgCount.NONE,
            new Exec<ViewSchemaOptions>() {
                @Override
                public void run(final ViewSchemaOptions o) throws InvalidUsageException, SQLException, RegistryException {
                    OpsDeploy.recreateViews(o);
                }
            }),
    
    /**
     * Parsed into DetailDirectoryOptions, the only action that uses that options type.
     */
    DUMP_REGISTRY(
            "dumpRegistry", "dr",
            ArgCount.NONE,
            new Exec<DetailDirectoryOptions>() {
                @Override
                public void run(final DetailDirectoryOptions o) throws InvalidUsageException, SQLException, IOException {
                    OpsDeploy.dumpRegistryToFile(o);
                }
            }),
    
    VALIDATE_REGISTRY(
            "validateRegistry", "vr",
            ArgCount.NONE,
            new Exec<TableSchemaOptions>() {
                @Override
                public void run(final TableSchemaOptions o) throws InvalidUsageException, SQLException, RegistryException, ServiceException {
                    OpsDeploy.validateRegistry(o);
                }
            }),

    /**
     * This entry and the next three are inactive; their labels are still reserved and are matched
     * by getByLabel.
     */
    RECREATE_DEPLOYED_TABLES(
            "recreateDeployedTables", "rdt"),

    REGISTRY_VERSION(
            "getRepositoryVersion", "grv"),

    COMPARE_MODEL(
            "compare", "c"),

    LIST_INTERMEDIATE_TABLES(
            "listIntermediateTables", "lit",
            ArgCount.NONE,
            new Exec<ModelClassesOptions>() {
                @Override
                public void run(final ModelClassesOptions o) throws InvalidUsageException, SQLException, RegistryException {
                    OpsDeploy.listIntermediateTables(o);
                }
            }),

    /**
     * setVolatile is active while its counterpart unsetVolatile below has no Exec.
     */
    SET_VOLATILE(
            "setVolatile", "sv",
            ArgCount.NONE,
            new Exec<ModelClassesOptions>() {
                @Override
                public void run(final ModelClassesOptions o) throws InvalidUsageException, SQLException, RegistryException {
                    OpsDeploy.setVolatileTable(o);
                }
            }),

    UNSET_VOLATILE(
            "unsetVolatile", "uv"),

    // registry properties actions
    SET_PROPERTY(
            "setProperty", "sp",
            ArgCount.ONE("property name"),
            new Exec<ValueFileSchemaOptions>() {
                // The property actions call OpsProperties; setProperty alone parses into
                // ValueFileSchemaOptions, the other three into TableSchemaOptions.
                @Override
                public void run(ValueFileSchemaOptions o) throws Exception {
                    OpsProperties.setProperty(o);
                }
            }),

    GET_PROPERTY(
            "getProperty", "gp",
            ArgCount.ONE("property name"),
            new Exec<TableSchemaOptions>() {
                @Override
                public void run(TableSchemaOptions o) throws Exception {
                    OpsProperties.getProperty(o);
                }
            }),

    LOAD_PROPERTIES(
            "loadProperties", "lp",
            ArgCount.ONE("properties file"),
            new Exec<TableSchemaOptions>() {
                @Override
                public void run(TableSchemaOptions o) throws Exception {
                    OpsProperties.loadProperties(o);
                }
            }),

    DUMP_PROPERTY(
            "dumpProperties", "dp",
            ArgCount.ONE("property group name"),
            new Exec<TableSchemaOptions>() {
                @Override
                public void run(final TableSchemaOptions o) throws Exception {
                    OpsProperties.dumpProperties(o);
                }
            }),

    // miscellaneous actions
    QUERY(
            "query", "q",
            ArgCount.ONE("model NS URI"),
            new Exec<XmqlOptions>() {
                // XmqlOptions carries the query settings; exactly one model NS URI is required as
                // the positional argument.
                @Override
                public void run(final XmqlOptions o) throws InvalidUsageException, ServiceException {
                    OpsMisc.executeReportQuery(o);
                }
            }),

    LOAD_XMI(
            "loadXmi", "lx",
            ArgCount.NONE,
            new Exec<ValueFileOptions>() {
                @Override
                public void run(ValueFileOptions o) throws Exception {
                    OpsMisc.loadXmi(o);
                }
            }),

    CONVERT_TIMESTAMP(
            "convertTimestamp", "ct",
            ArgCount.MIN_ONE("timestamps"),
            new Exec<Options>() {
                // Uses the base Options type, so only general arguments (the timestamps) are
                // available to convertTimestamps.
                @Override
                public void run(final Options o) {
                    OpsMisc.convertTimestamps(o);
                }
            }),

    XMETA_VERSION(
            "version", "v",
            ArgCount.NONE,
            new Exec<Options>() {
                @Override
                public void run(final Options o) {
                    // The parsed options are ignored; the version text does not depend on any
                    // argument.
                    AdminCommand.showXmetaVersion();
                }
            }),

    /**
     * MAX_ONE allows either no argument, giving the list of active actions, or one action name,
     * giving that action's detailed help.
     */
    HELP(
            "help", "h",
            ArgCount.MAX_ONE("action name"),
            new Exec<Options>() {
                @Override
                public void run(final Options o) {
                    AdminCommand.showHelp(o);
                }
            }),

    CREATE_SQLVIEWS(
            "processSqlViews", "pv",
            ArgCount.NONE,
            new Exec<SqlViewsOptions>() {
                @Override
                public void run(SqlViewsOptions o) throws Exception { 
                    OpsSqlViews.createSqlViews(o);
                }
            }),

    /**
     * Passes null as the argument description, the only entry to do so; showDetailHelp then prints
     * the ARG or ARGS line without a description when getHelpDesc yields null.
     */
    CLEANUP_LINKPOINTS(
            "cleanupLinkPoints", "cl",
            ArgCount.ANY(null),
            new Exec<CleanupLinkPointsOptions>() {
                @Override
                public void run(CleanupLinkPointsOptions o) throws Exception {
                    OpsMisc.cleanupLinkPoints(o);
                }
            }),

    /**
     * Takes no positional arguments; the old and new NS URIs are expected through
     * OldNewNsUriOptions.
     */
    SET_NSURIMAPPING(
            "setNsUriMapping", "snm",
            ArgCount.NONE,
            new Exec<OldNewNsUriOptions>() {
                @Override
                public void run(final OldNewNsUriOptions o) throws InvalidUsageException, ServiceException, DataAccessException, SQLException, RegistryException {
                    OpsModelNsUriMappings.setNsUriMapping(o);
                }
            }),
    
    /**
     * The single positional argument is the new model NS URI of the mapping to delete.
     */
    DELETE_NSURIMAPPING(
            "deleteNsUriMapping", "dnm",
            ArgCount.ONE("new model NS URI"),
            new Exec<TableSchemaOptions>() {
                @Override
                public void run(final TableSchemaOptions o) throws InvalidUsageException, ServiceException, DataAccessException, SQLException {
                    OpsModelNsUriMappings.deleteNsUriMapping(o);
                }
            }),
    
    GET_NSURIMAPPING(
            "getNsUriMapping", "gnm",
            ArgCount.ONE("model NS URI"),
            new Exec<TableSchemaOptions>() {
                @Override
                public void run(final TableSchemaOptions o) throws InvalidUsageException, ServiceException, DataAccessException, SQLException {
                    OpsModelNsUriMappings.getNsUriMapping(o);
                }
            }),
    
    GET_ALLMODELNSURIMAPPING(
            "getAllNsUriMappings", "ganm",
            ArgCount.NONE,
            new Exec<ModelNsUriNameOptions>() {
                @Override
                public void run(final ModelNsUriNameOptions o) throws InvalidUsageException, ServiceException, DataAccessException, SQLException, RegistryException {
                    OpsModelNsUriMappings.getAllNsUriMappings(o);
                }
            }),
    
    /**
     * Last entry; the semicolon ends the enum constants.
     */
    RUN_DIAGNOSTICS(
            "runDiagnostics", "rd",
            ArgCount.NONE,
            new Exec<DiagnosticUtilityOptions>() {
                @Override
                public void run(final DiagnosticUtilityOptions o) throws InvalidUsageException, ServiceException, DataAccessException, SQLException {
                    OpsMisc.runDiagnostics(o);
                }
            });

    private final String label_;
    private final String shortLabel_;
    /**
     * Bounds and help text for the positional arguments, read back through getMinGenArgs,
     * getMaxGenArgs and getHelpDesc.
     */
    private final ArgCount argCount_;
    /**
     * True only for actions that must be confirmed interactively before running.
     */
    private final boolean confirmed_;
    /**
     * Null for entries built with the two-label constructor; isActive tests exactly this.
     */
    private final Exec<? extends Options> exec_;

    /**
     * Shorthand for actions that need no confirmation.
     */
    AdminAction(final String label, final String shortLabel, final ArgCount argCount,
            final Exec<? extends Options> exec) {
        this(label, shortLabel, argCount, false, exec);
    }

    /**
     * Builds an inactive placeholder with no arguments and no Exec.
     */
    AdminAction(final String label, final String shortLabel) {
        this(label, shortLabel, ArgCount.NONE, false, null);
    }

    AdminAction(final String label, final String shortLabel, final ArgCount argCount,
            final boolean confirmed,
            final Exec<? extends Options> exec) {
        label_ = label;
        shortLabel_ = shortLabel;
        argCount_ = argCount;
        confirmed_ = confirmed;
        exec_ = exec;
    }

    public String getLabel() {
        return label_;
    }

    public String getShortLabel() {
        return shortLabel_;
    }

    /**
     * Compares case-sensitively against both labels, so "DEPLOY" matches nothing while "deploy"
     * and "d" both match. A null label throws NullPointerException.
     */
    public boolean isMatch(final String label) {
        return label.equals(label_) || label.equals(shortLabel_);
    }

    public int getMinGenArgs() {
        return argCount_.getMinArgs();
    }

    public int getMaxGenArgs() {
        return argCount_.getMaxArgs();
    }

    public Exec<? extends Options> getExec() {
        return exec_;
    }

    /**
     * An action counts as runnable only when it has an Exec.
     */
    public boolean isActive() {
        return exec_ != null;
    }

    public boolean isConfirmed() {
        return confirmed_;
    }

    public String getHelpDesc() {
        return argCount_.getHelpDesc();
    }

    @Override
    public String toString() {
        return label_;
    }

    /**
     * Scans the constants in declaration order and returns the first match on either label, or
     * null when none matches. Inactive actions are returned too, so callers must still check
     * isActive.
     */
    public static AdminAction getByLabel(final String l) {
        for (final AdminAction aa : AdminAction.values()) {
            if (aa.isMatch(l)) {
                return aa;
            }
        }
        return null;
    }
}
