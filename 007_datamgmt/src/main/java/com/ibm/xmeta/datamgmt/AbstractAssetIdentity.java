package com.ibm.xmeta.datamgmt;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.xmeta.client.QueryOptions;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.datamgmt.utils.Messages;
import com.ibm.xmeta.exception.xmetaecore.IdentityComponentException;
import com.ibm.xmeta.exception.xmetaecore.IdentityFormatException;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EClassImpl;
import org.eclipse.osgi.util.NLS;

/**
 * Abstract class providing the basic implementation for asset identity objects.
 *
 */
public abstract class AbstractAssetIdentity implements IAssetIdentity
{

  /**
   * This is delimeter used to separate an asset identity components. For example:
   * "/folder1/folder2/xyz.repo_doc_EObj".
   */
  protected static final String DELIMETER                    = "/";

  /**
   * This is the prefix used for a delimter, when there is one as part of asset identity component.
   * Note: We have escaped below prefix characters. On string it would be \ and on regular
   * expression it would be \\
   */
  protected static final String ESCAPE_PREFIX                = "\\";

  /**
   * Escaped characters to be replaced for escape prefix.
   */
  protected static final String REPLACE_ESCAPE_PREFIX        = "\\\\";

  /**
   * Escaped character to be used as escape prefix in regular expression.
   */
  protected static final String ESCAPE_CHAR_PREFIX_FOR_REG_EXP = "\\\\\\";

  /**
   * When any asset identity component which is not mandatory and not supplied by customer, then we
   * put "<null>" value as the component value.
   */
  protected static final String NULL_STRING                  = "<null>";

  /**
   * QueryOptions is used for all asset identity query calls.
   */
  protected QueryOptions queryOptions_                       = new QueryOptions();

  /**
   * If the document identity has escape characters then its value will be true.
   */
  private boolean        identityWithEscape_                 = false;

  /**
   * An empty component: two delimiters in a row whose first one is not escaped. The parse below
   * masks "\\" pairs before it reads "\/" as an escaped '/', so a '/' is escaped exactly when an
   * odd run of backslashes stands before it. "a//b" and "a\\//b" (a component "a\" then an empty
   * one) match; "a\//b" (a component "a/" then "b") does not.
   */
  private static final Pattern EMPTY_COMPONENT =
      Pattern.compile("(?<!\\\\)(?:\\\\\\\\)*" + Pattern.quote(DELIMETER + DELIMETER));

  /**
   * This API takes in the asset identity string and parses it.
   *
   * @param identityString - A string corresponding to an asset within the repository. This string
   *          needs to contain the necessary information to uniquely identify this asset within
   *          this repository.
   *
   * @throws InvalidUsageException - If the input causes an invalid condition. For example: The
   *           format of the input identity string is not correct or input is null.
   */
  public void initialize(String identityString) throws InvalidUsageException
  {
    // Validate the input string
    if (identityString == null || identityString.length() < 1 || identityString.lastIndexOf(".") == -1
        || identityString.indexOf(DELIMETER) != 0)
    {
      // Rejects null or empty input, a string that does not begin with the delimiter, and one with
      // no '.'. getIdentityComponents cuts from the first '/' to the last '.', so
      // "/folder1/xyz.ext" passes and "folder1/xyz.ext" does not.
      throw new IdentityFormatException(Messages.exception_wrongFormatIdString);
    }

    // Reset runs only after validation, so a rejected string leaves this identity's previous state
    // in place.
    reset();
    identityWithEscape_ = false;
    processAssetIdentity(identityString);
  }

  /**
   * Initialize method to explicitly create an instance of Asset Identity from an EObject.
   *
   * @param eObject - An EObject corresponding to the asset.
   * @throws InvalidUsageException - If the input EObject is null
   */
  public void initialize(EObject eObject) throws InvalidUsageException
  {
    if (eObject == null)
    {
      throw new IdentityFormatException(NLS.bind(Messages.exception_nullObject, getModelName()));
    }

    // As with the string form, the null check throws before any state is cleared.
    reset();
    identityWithEscape_ = false;
    processAssetEObject(eObject);
  }

  /**
   * Initialize method to explicitly create an instance of Asset Identity from an Rid.
   *
   * @param client - sandbox client used to resolve the rid
   * @param rid - The rid identifying the asset
   * @throws InvalidUsageException - If the input rid is null, empty or cannot be resolved.
   */
  public void initializeWithRid(ISandboxClient client, String rid)
      throws InvalidUsageException, ServiceException, DataAccessException
  {

    if (rid == null)
    {
      throw new IdentityFormatException(Messages.exception_nullRid);
    }

    if (rid.trim().length() < 1)
    {
      throw new IdentityFormatException(Messages.exception_emptyRid);
    }

    // validate the rid finds a corresponding class in the repository
    Map<String,Object> ridInfo = (Map) client.getClassInfoByRid(Arrays.asList(rid));
    // An unresolvable rid comes back as a null map value, not as an exception. It must be
    // caught here, before the value is cast to EClassImpl below.
    if (ridInfo.get(rid) == null)
    {
      throw new IdentityFormatException(NLS.bind(Messages.exception_invalidRid, rid));
    }

    reset();
    identityWithEscape_ = false;
    // Only the class name of the resolved value is handed to the subclass.
    String ridClass = ((EClassImpl)ridInfo.get(rid)).getName();
    processAssetRid(rid, ridClass, client);
  }

  /**
   * This method returns the asset identity EObject.
   */
  public EObject getIdentityEObject()
  {
    // Nothing is cached here; each call delegates to the subclass.
    return generateIdentityEObject();
  }

  /**
   * This method returns true or false for nestedAsset.
   *
   * @return true if this identity represents a nested asset, else returns false.
   */
  @Override
  public boolean isNestedAsset()
  {
    // Every identity is top-level here; a subclass for nested assets has to override this.
    return false;
  }

  /**
   * This method takes the input id string, trims the leading delimeter, and returns an array of
   * components that comprise an identity string. This method also validates if any of the
   * component is null.
   *
   * @param inputString - identity string as per the modelType.
   * @param noOfIdComponents - the number of identity components that are mandatory.
   * @return - array of id components present in the input string.
   * @throws InvalidUsageException - If the format of the input identity string is not correct or
   *           input is null.
   */
  protected String[] getIdentityComponents(String inputString, int noOfIdComponents) throws InvalidUsageException
  {
    String[] returnStringArray = null;

    // Trim the leading delimiter and extension from the identity string
    String modifiedInputString = inputString.substring(inputString.indexOf(DELIMETER) + 1, inputString.lastIndexOf("."));

    // The leading '/' and the extension are gone at this point, so
    // "/folder1/folder2/xyz.repo_doc_EObj" is now "folder1/folder2/xyz". An empty component such
    // as "a//b" is rejected before any splitting; an escaped '/' followed by the delimiter
    // ("a\//b", a component ending in '/') is not. split drops trailing empty strings, so this
    // check is what refuses a trailing empty component such as "a//" or "a\\//".
    if (EMPTY_COMPONENT.matcher(modifiedInputString).find())
    {
      throw new IdentityComponentException(NLS.bind(Messages.exception_invalidIdString, "Identity String"));
    }

    // With no "\/" in the string every '/' is a separator, so a plain split is enough.
    if (modifiedInputString.indexOf(ESCAPE_PREFIX + DELIMETER) == -1)
    {
      // There is no single instance of escape character as a regular character in identity string
      returnStringArray = modifiedInputString.split(DELIMETER);
      for (int i = 0; i < returnStringArray.length; i++)
      {
        returnStringArray[i] = deleteEscapeChar(returnStringArray[i], true);
      }
    }
    else
    {
      // This flag is read through isIdentityWithEscape. The two replacements below must run in
      // this order. Masking the doubled backslash first makes "a\\/b" (a component ending in '\'
      // followed by the delimiter) split into "a\" and "b", rather than being read as an escaped
      // '/'.
      identityWithEscape_ = true;

      // Escape character has to be replaced with some special characters before 'String.split' method.
      // We replace the \\ with ~~~~~
      modifiedInputString = modifiedInputString.replaceAll(REPLACE_ESCAPE_PREFIX + REPLACE_ESCAPE_PREFIX, "~~~~~");

      // We replace the \/ with ~~
      modifiedInputString = modifiedInputString.replaceAll(ESCAPE_PREFIX + ESCAPE_PREFIX + DELIMETER, "~~");

      // Split the identity string by "/" now. As delimeter and escape character has been replaces in
      // the regular expression
      returnStringArray = modifiedInputString.split(DELIMETER);

      // Now we have to replace ~~~~~ with \ and ~~ with /
      for (int i = 0; i < returnStringArray.length; i++)
      {
        // "~~~~~" is restored before "~~", or the second replacement would eat four of its five
        // tildes. In a replaceAll replacement a backslash escapes the next character, so these
        // yield a single '\' and a plain '/'. For example, "a~~b" becomes "a/b".
        returnStringArray[i] = returnStringArray[i].replaceAll("~~~~~", REPLACE_ESCAPE_PREFIX);
        returnStringArray[i] = returnStringArray[i].replaceAll("~~", ESCAPE_PREFIX + DELIMETER);

        // addEscapeChars doubles a trailing '\' only on non-last components, so only those go
        // through trailing-escape removal.
        if (i < returnStringArray.length - 1)
        {
          // For the components that are other than last component
          returnStringArray[i] = deleteEscapeChar(returnStringArray[i], false);
        }
        else
        {
          // For the last component
          returnStringArray[i] = deleteEscapeChar(returnStringArray[i], true);
        }
      }
    }

    // Components beyond the mandatory count are allowed. String.split drops trailing empty
    // strings, so a trailing '/' shortens the array instead of yielding an empty last component.
    if (returnStringArray.length < noOfIdComponents)
    {
      throw new IdentityComponentException(NLS.bind(Messages.exception_missingIdComponents, "Identity String"));
    }

    for (int i = 0; i < returnStringArray.length; i++)
    {
      // After the "//" check, an empty entry comes from an empty middle section. For example,
      // "/.ext" trims to "", which splits into one empty string.
      if (returnStringArray[i] == null || returnStringArray[i].length() <= 0)
      {
        throw new IdentityComponentException(NLS.bind(Messages.exception_missingIdComponents, "Identity String"));
      }
    }

    return returnStringArray;
  }

  /**
   * This method deletes the escape character which was appended in the export process.
   */
  protected String deleteEscapeChar(String inputString, boolean lastComponent)
  {
    String returnString = inputString;
    if (returnString.indexOf(ESCAPE_PREFIX + DELIMETER) > -1)
    {
      // The pattern matches a literal "\/" and turns it back into '/', so "a\/b" becomes "a/b".
      returnString = returnString.replaceAll(ESCAPE_CHAR_PREFIX_FOR_REG_EXP + DELIMETER, DELIMETER);
    }
    if (!lastComponent)
    {
      // Non-last components drop a trailing pair of backslashes; the last component keeps its
      // trailing characters as they are.
      if (returnString.endsWith(REPLACE_ESCAPE_PREFIX))
      {
        returnString = returnString.substring(0, returnString.length() - 2);
      }
    }
    return returnString;
  }

  /**
   * This method executes the input query and returns the first result row as a String[].
   *
   * @param queryStr - The query to be executed.
   * @param client - A ISandboxclient object
   * @return String[] - The values of the first result row.
   */
  protected String[] doQuery(String queryStr, ISandboxClient client) throws ServiceException, DataAccessException, InvalidUsageException
  {

    // Runs against the subclass's namespace URI with this instance's shared queryOptions_.
    List<Object[]> results = client.executeValueQuery(queryStr, getNsUri(), null, null);

    // No matching row is an error, not an empty result.
    if (results.size() == 0)
    {
      throw new ServiceException(NLS.bind(Messages.exception_noMatchingAssetFound, "RID"));
    }

    // Only the first row is used; further rows are ignored.
    Object[] objArr = results.get(0);

    // Every column of the row must be a String or null; any other type makes toArray throw
    // ArrayStoreException.
    return Arrays.asList(objArr).toArray(new String[objArr.length]);
  }

  /**
   * This method is used to add prefix to the delimeter. So that its not confused as a delimeter.
   * Later on we can remove these delimeters. Also, if the input string has last non-blank character
   * "\", then we add another "\" character to its right.
   *
   * If input string is empty and not mandatory, we return "<null>".
   *
   * @param inputString identity component of the asset identity.
   * @param mandatory boolean value to identity whether the id component is mandatory or not.
   * @param lastComponent - tells whether this is the last component, in which case no escape
   *          character is added at the end of the string.
   * @return string after adding escape character to it.
   * @throws InvalidUsageException - If the input string is empty and mandatory.
   */
  protected static String addEscapeChars(String inputString, boolean mandatory, boolean lastComponent) throws InvalidUsageException
  {
    // A null or whitespace-only component is not escaped: an optional one becomes "<null>" and a
    // mandatory one is an error. The value is not trimmed, so whitespace inside a non-blank value
    // is kept.
    if (inputString == null || inputString.trim().equals("") || inputString.length() < 1)
    {
      if (!mandatory)
      {
        return NULL_STRING;
      }
      else
      {
        throw new IdentityFormatException(Messages.exception_idComponentNotExist);
      }
    }

    String returnString = inputString;
    if (returnString.indexOf('/') > -1)
    {
      // Each '/' gets a '\' in front, so "a/b" becomes "a\/b". The replacement yields a literal
      // backslash followed by '/'.
      returnString = returnString.replaceAll("\\" + DELIMETER, REPLACE_ESCAPE_PREFIX + DELIMETER);
    }
    if (!lastComponent)
    {
      // A non-last component ending in '\' gets a second one, so "a\" becomes "a\\". The delimiter
      // after it is then not read as escaped when parsed.
      if (returnString.endsWith(ESCAPE_PREFIX))
      {
        returnString = returnString + ESCAPE_PREFIX;
      }
    }

    return returnString;

  }

  /**
   * Appends comma Separated string values as 'value1','value2','value3',.
   *
   * @param stringBuffer
   * @param rids
   * @return
   */
  protected static String appendCommaSeparatedStrings(StringBuffer stringBuffer, List<String> rids)
  {
    // The result keeps a trailing comma: ["r1", "r2"] gives "'r1','r2',". The passed buffer is
    // appended to and its whole content returned; an empty list returns it unchanged.
    for (String rid : rids)
    {
      stringBuffer.append("'");
      stringBuffer.append(rid);
      stringBuffer.append("',");
    }
    return stringBuffer.toString();
  }

  /**
   * This method checks that mandatory properties of asset/component are set or not. If not set it throws an exception indicating
   * the missing mandatory property
   *
   * @param assetName - Name property of Asset/component analyzed.
   * @param assetClassName - name of the class corresponding to the property analyzed.
   * @throws InvalidUsageException
   */

  protected void checkAssetNameMandatoryProperty(String assetName, String assetClassName) throws InvalidUsageException
  {
    // Only null is rejected; an empty name passes.
    if (assetName == null)
    {
      throw new IdentityComponentException(NLS.bind(Messages.exception_missingIdComponents, assetClassName));
    }
  }

  /**
   * Gets the value of the identityWithEscape_ field
   *
   * @return
   */
  protected boolean isIdentityWithEscape()
  {
    // The field is private and cleared by each initialize method, so it tells whether the escape
    // branch ran for the identity string of the current initialization.
    return identityWithEscape_;
  }

  /**
   * Generates the identity string
   *
   * @param identityComponents - A list of String components to form the identity string
   * @return The formatted identity string.
   * @throws InvalidUsageException
   */
  protected static String formatIdentityString(List<String> identityComponents, boolean lastComponents) throws InvalidUsageException
  {
    // A null or empty list gives "/<null>" rather than an error.
    if (identityComponents == null || identityComponents.size() == 0)
    {
      return DELIMETER + NULL_STRING;
    }

    StringBuffer sbuf = new StringBuffer();
    // Every component is mandatory here, so a null or blank entry throws. With lastComponents true
    // the last entry keeps a trailing '\' as is; with false it is doubled like the rest. ["f1",
    // "a/b", "x"] gives "/f1/a\/b/x", and no extension is appended.
    for (int i = 0; i < identityComponents.size(); i++)
    {
      sbuf.append(DELIMETER);
      if (!lastComponents)
      {
        sbuf.append(addEscapeChars(identityComponents.get(i), true, false)); //escapes special dual-char string (\/, \\)
      }
      else
      {
        if (i < identityComponents.size() - 1)
        {
          sbuf.append(addEscapeChars(identityComponents.get(i), true, false));
        }
        else
        {
          sbuf.append(addEscapeChars(identityComponents.get(i), true, true));
        }
      }
    }
    return sbuf.toString();
  }

  /**
   * Resets the instance
   */
  protected abstract void reset();

  /**
   * Processes the string representation of the asset identity
   *
   * @param identityString - A string corresponding to an asset within the repository. This string
   *          needs to contain the necessary information to uniquely identify this asset within
   *          this repository.
   * @throws InvalidUsageException - If the input causes an invalid condition. For example: The
   *           format of the input identity string is not correct or input is null.
   */
  protected abstract void processAssetIdentity(String identityString) throws InvalidUsageException;

  /**
   * Processes the EObject representation an asset identity.
   *
   * @param eObject - An EObject corresponding to the asset.
   * @throws InvalidUsageException - If the input EObject is null.
   */
  protected abstract void processAssetEObject(EObject eObject) throws InvalidUsageException;

  /**
   * Processes the RID representation of an asset identity.
   *
   * @param rid - The rid identifying the asset
   * @param ridClass - The name of the class of the asset
   * @param client - A sandbox client.
   * @throws InvalidUsageException
   */
  protected abstract void processAssetRid(String rid, String ridClass, ISandboxClient client) throws InvalidUsageException, ServiceException, DataAccessException;

  /**
   * Gets a modelType name for an element
   *
   * @return A modeltype String
   */
  protected abstract String getModelName();

  /**
   * Gets the model namespace URI for this type of asset identity
   *
   * @return The namespace URI for the specific asset type
   */
  abstract protected String getNsUri();

  /**
   * Generates the EObject for this identity depending on its implementation
   *
   * @return The EObject based on the implementation.
   */
  protected abstract EObject generateIdentityEObject();

}
