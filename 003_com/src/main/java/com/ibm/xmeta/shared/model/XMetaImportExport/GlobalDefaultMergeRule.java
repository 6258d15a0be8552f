package com.ibm.xmeta.shared.model.XMetaImportExport;

/**
 * The merge defaults that apply where no class or feature rule does.
 *
 */
public interface GlobalDefaultMergeRule extends DefaultMergeRule {
}
