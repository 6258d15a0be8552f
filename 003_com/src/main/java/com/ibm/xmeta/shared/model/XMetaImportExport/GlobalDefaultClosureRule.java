package com.ibm.xmeta.shared.model.XMetaImportExport;

/**
 * The closure defaults that apply where no class rule does.
 *
 */
public interface GlobalDefaultClosureRule extends DefaultClosureRule {
}
