package com.ibm.xmeta.sdk.common;

/**
 * Generates names for model artifacts.
 *
 */
public final class ModelArtifactNameGenerator {

    /**
     * Private constructor to stop instantiation.
     */
    private ModelArtifactNameGenerator() {
    }

    // ======================================================
    // Utilities to create names for model artifacts
    // ======================================================
    /**
     * Dependency name.
     * @param dependencyModelName {@link String}
     * @return {@link String}
     */
    public final static String getDependencyName(String dependencyModelName) {
        // Each generator prepends a fixed prefix to the argument unchanged. For example, "core"
        // gives "xmeta_system_model_dep_ecore_core". String concatenation turns a null argument
        // into the suffix "null".
        return "xmeta_system_model_dep_ecore_" + dependencyModelName;
    }
    /**
     * Original dependency name.
     * @param dependencyModelName {@link String}
     * @return {@link String}
     */
    public final static String getOriginalDependencyName(String dependencyModelName) {
        // The "org" segment marks the copy kept for model upgrade.
        return "xmeta_system_org_model_dep_" + dependencyModelName;
    }
    /**
     * Dependency api name.
     * @param dependencyModelName {@link String}
     * @return {@link String}
     */
    public final static String getDependencyApiName(String dependencyModelName) {
        return "xmeta_system_model_dep_api_" + dependencyModelName;
    }

    /**
     * Identity name.
     * @param identityName {@link String}
     * @return {@link String}
     */
    public final static String getIdentityName(String identityName) {
        return "xmeta_identity_" + identityName;
    }

    /**
     * Annotation identity name.
     * @param annoName {@link String}
     * @return {@link String}
     */
    public final static String getAnnotationIdentityName(String annoName) {
        return "xmeta_annotation_identity_" + annoName;
    }

    /**
     * Asset closure name.
     * @param closureName {@link String}
     * @return {@link String}
     */
    public final static String getAssetClosureName(String closureName) {
        return "xmeta_asset_closure_" + closureName;
    }

    /**
     * Default asset closure name.
     * @return {@link String}
     */
    public final static String getDefaultAssetClosureName() {
        // This gives "xmeta_asset_closure_default".
        return getAssetClosureName("default");
    }

    /**
     * Asset merge name.
     * @param closureName {@link String}
     * @return {@link String}
     */
    public final static String getAssetMergeName(String closureName) {
        return "xmeta_asset_merge_" + closureName;
    }

    /**
     * Default asset merge name.
     * @return {@link String}
     */
    public final static String getDefaultAssetMergeName() {
        // This gives "xmeta_asset_merge_default".
        return getAssetMergeName("default");
    }

    /**
     * Annotation asset closure name.
     * @param annoName {@link String}
     * @return {@link String}
     */
    public final static String getAnnotationAssetClosureName(String annoName) {
        // The prefix differs from getAssetClosureName, so annotation and asset closures with the
        // same argument get different names.
        return "xmeta_annotation_asset_closure_" + annoName;
    }
}
