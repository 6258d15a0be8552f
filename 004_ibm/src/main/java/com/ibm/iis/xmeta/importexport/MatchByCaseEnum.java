package com.ibm.iis.xmeta.importexport;

/**
 * Used to specify if identity matching should be done in a case sensitive
 * or case insensitive manner when matching key character values. This 
 * definition overrides anything set at the filed level or any thing that
 * might be set by a call to model.isCaseSensitiveIndexFeature. Possible
 * values are: DEFAULT_MATCH, CASE_INSENSITIVE_MATCH, CASE_SENSITIVE_MATCH.
 * If value is DEFAULT_MATCH, then annotation metadata or the result 
 * specified when isCaseSensitiveIndex(EStructrualFeature) is called is 
 * used to determine case sensitivity. The other two values, override whatever 
 * is set in metadata annotations and the TEXT_INDEX_SENSITIVITY_PREF preference.
 */
public enum MatchByCaseEnum
{
  /**
   * Only this value leaves case sensitivity to annotations.
   * IdentityMatchOptions.isCaseInsensitiveMatch reports false for it, just as it does for
   * CASE_SENSITIVE_MATCH.
   */
  DEFAULT_MATCH,
  CASE_INSENSITIVE_MATCH,
  CASE_SENSITIVE_MATCH
}
