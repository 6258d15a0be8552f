package com.ibm.xmeta.util.version;

import com.ibm.iis.xmeta.client.exception.usage.InvalidVersionStringFormatException;

import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <br>
 * Class responsible for generating the release information data.<br>
 * 
 * @see Logger
 * @see XMetaVersion
 * @see GeneratedXMetaVersionString
 */
public class XMetaVersionNumber {

    /** Default "Not Available" value */
    public static final int NOT_AVAILABLE_VALUE = Integer.MIN_VALUE;

    /** Logger instance */
    private static final Logger logger_ = Logger.getLogger(XMetaVersionNumber.class.getName());

    /** Major release number, must be a positive integer */
    private int majorReleaseNumber_;

    /** Minor release number, must be a positive integer */
    private int minorReleaseNumber_;

    /** Milestone number, must be a positive integer, may be set to not available */
    private int milestoneNumber_;

    /** Maintenance release number, must be a positive integer, may be set to not available */
    private int maintenanceReleaseNumber_;

    /** Platform port number, must be a positive integer, may be set to not available */
    private int platformPortNumber_;

    /** Release candidate number, must be a positive integer, may be set to not available */
    private int releaseCandidateNumber_;

    /** Formatted XMeta version string */
    private String formattedVersionString_;

    /** Internal release number, must be a positive integer, may be set to not available */
    private int internalReleaseNumber_;

    /**
     * Flag indicating whether this is a stabilization version or not, i.e. whether the string _stab is present in the
     * version or not
     */
    private boolean isStabilizationVersion_;

    /**
     * Constructor.
     * 
     * @param versionString
     *            formatted string containing the version
     * @throws InvalidVersionStringFormatException
     *             thrown when the version string is not properly formatted
     */
    public XMetaVersionNumber(String versionString) throws InvalidVersionStringFormatException {
        // Every field is filled during construction, so a string that does not match leaves no
        // instance behind.
        parseVersionString(versionString);
    }

    /**
     * Getter for the maintenance release number of this XMeta version. The number must be a positive integer or
     * <code>NOT_AVAILABLE_VALUE</code>.
     * 
     * @return Maintenance release number
     */
    public int getMaintenanceReleaseNumber() {
        return maintenanceReleaseNumber_;
    }

    /**
     * Getter for the major release number of this XMeta version. The number must be a positive integer (OK to have 0
     * for RC, alpha version).
     * 
     * @return Major release number
     */
    public int getMajorReleaseNumber() {
        return majorReleaseNumber_;
    }

    /**
     * Getter for the milestone number of this XMeta version. The number must be a positive integer or
     * <code>NOT_AVAILABLE_VALUE</code>.
     * 
     * @return Milestone number
     */
    public int getMilestoneNumber() {
        return milestoneNumber_;
    }

    /**
     * Getter for the minor release number of this XMeta version. The number must be a positive integer (OK to have 0
     * for RC, alpha version).
     * 
     * @return Minor release number
     */
    public int getMinorReleaseNumber() {
        return minorReleaseNumber_;
    }

    /**
     * Getter for the platform port number of this XMeta version. The number must be a positive integer or
     * <code>NOT_AVAILABLE_VALUE</code>.
     * 
     * @return Platform port number
     */
    public int getPlatformPortNumber() {
        return platformPortNumber_;
    }

    /**
     * Getter for the release candidate number of this XMeta version. The number must be a positive integer or
     * <code>NOT_AVAILABLE_VALUE</code>.
     * 
     * @return Release Candidate (RC) number
     */
    public int getReleaseCandidateNumber() {
        return releaseCandidateNumber_;
    }

    /**
     * Get the version string
     * 
     * @return String representing the version
     */
    public String getVersionString() {
        return formattedVersionString_;
    }

    /**
     * Return the released internal release number for the associated version.
     * 
     * @return Internal release number
     */
    public int getInternalReleaseNumber() {
        return internalReleaseNumber_;
    }

    /**
     * Internal method that compute the version number values given a raw version string.
     * 
     * @param versionString
     *            Formatted version string
     * @throws InvalidVersionStringFormatException
     *             Thrown when the given version does not follow an acceptable format
     */
    protected void parseVersionString(String versionString) throws InvalidVersionStringFormatException {
        // Major and minor are required. Next comes either a milestone (.M5) or a maintenance
        // number, never both. A maintenance number may be followed by an optional port and an
        // optional .IF or .TF fix. Then .RC or _stab, at most one, then an optional _ internal
        // number. For example, "2.5.M5_31" gives major 2, minor 5, milestone 5 and internal 31.
        String regex = "^(\\d+)\\.(\\d+)(?:\\.M(\\d+)|\\.(\\d+)(?:\\.(\\d+))?(?:\\.IF(\\d+)|\\.TF(\\d+))?)?(?:\\.RC(\\d+)|(_stab))?(?:_(\\d+))?$";
        Pattern p = Pattern.compile(regex);
        // Surrounding whitespace is accepted, but the exception reports the untrimmed string. A
        // null string fails here with NullPointerException.
        Matcher m = p.matcher(versionString.trim());

        if(m.matches()) {
            // Group numbers count only capturing parentheses, not (?:...) groups, so adding a
            // capturing group shifts every later index. An unmatched optional group yields null,
            // which becomes NOT_AVAILABLE_VALUE.
            int majorReleaseNumber = parseInteger(m.group(1));
            int minorReleaseNumber = parseInteger(m.group(2));
            int milestoneNumber = parseInteger(m.group(3));

            int maintenaceReleaseNumber = parseInteger(m.group(4));
            int platformPortNumber = parseInteger(m.group(5));
            int interimFixNumber = parseInteger(m.group(6));
            int testFixNumber = parseInteger(m.group(7));
            int releaseCandidateNumber = parseInteger(m.group(8));
            boolean stab = m.group(9) != null;
            int internalReleaseNumber = parseInteger(m.group(10));

            setValues(majorReleaseNumber, minorReleaseNumber, maintenaceReleaseNumber, platformPortNumber,
                    interimFixNumber, testFixNumber, releaseCandidateNumber, milestoneNumber, stab,
                    internalReleaseNumber);
        } else {
            throw new InvalidVersionStringFormatException(versionString);
        }
    }

    /**
     * Compute the different values.
     * 
     * @param majorReleaseNumber
     * @param minorReleaseNumber
     * @param maintenanceReleaseNumber
     * @param platformPortNumber
     * @param interimFixNumber
     * @param testFixNumber
     * @param releaseCandidateNumber
     * @param milestoneNumber
     * @param stab
     * @param internalReleaseNumber
     */
    protected void setValues(int majorReleaseNumber, int minorReleaseNumber, int maintenanceReleaseNumber,
            int platformPortNumber, int interimFixNumber, int testFixNumber, int releaseCandidateNumber,
            int milestoneNumber, boolean stab, int internalReleaseNumber) {

        majorReleaseNumber_ = majorReleaseNumber;
        minorReleaseNumber_ = minorReleaseNumber;
        maintenanceReleaseNumber_ = maintenanceReleaseNumber;
        platformPortNumber_ = platformPortNumber;
        internalReleaseNumber_ = internalReleaseNumber;
        // The release candidate starts as not available and is kept only by the .RC branch below.
        releaseCandidateNumber_ = NOT_AVAILABLE_VALUE;
        milestoneNumber_ = milestoneNumber;

        // The rebuilt string normalises the numbers, so "02.05" is stored as "2.5".
        StringBuffer formatted = new StringBuffer();

        formatted.append(majorReleaseNumber);
        formatted.append(".");
        formatted.append(minorReleaseNumber);

        // At most one of milestone and maintenance is set here, since the regex offers them as
        // alternatives.
        if(milestoneNumber_ != NOT_AVAILABLE_VALUE) {
            formatted.append(".M");
            formatted.append(milestoneNumber);
        }

        if(maintenanceReleaseNumber != NOT_AVAILABLE_VALUE) {
            formatted.append(".");
            formatted.append(maintenanceReleaseNumber);
        }

        if(platformPortNumber != NOT_AVAILABLE_VALUE) {
            formatted.append(".");
            formatted.append(platformPortNumber);
        }

        // A .RC part is dropped from both the string and the getter when an IF or TF fix is
        // present, so "2.5.1.IF3.RC2" formats as "2.5.1". The fix numbers themselves never appear
        // in the output.
        if((testFixNumber == NOT_AVAILABLE_VALUE) && (interimFixNumber == NOT_AVAILABLE_VALUE)
                && (releaseCandidateNumber != NOT_AVAILABLE_VALUE)) {
            formatted.append(".RC");
            formatted.append(releaseCandidateNumber);
            releaseCandidateNumber_ = releaseCandidateNumber;
        }

        if(stab) {
            isStabilizationVersion_ = true;
            formatted.append("_stab");
        }

        if(internalReleaseNumber != NOT_AVAILABLE_VALUE) {
            formatted.append("_");
            formatted.append(internalReleaseNumber);
        }

        formattedVersionString_ = formatted.toString();
    }

    /**
     * Parsing utility for integers.
     * 
     * @param value
     *            String representation of an integer
     * @return The integer value, or <code>NOT_AVAILABLE_VALUE</code> when the value is null
     * @throws InvalidVersionStringFormatException
     *             Thrown when the given value string is not consider an integer
     */
    protected int parseInteger(String value) throws InvalidVersionStringFormatException {
        // Integer.MIN_VALUE can mark absence because the regex admits only ASCII digits, so a
        // parsed value is never negative.
        if(value == null) {
            return NOT_AVAILABLE_VALUE;
        }

        try {
            // With digits only, this fails only when the value exceeds int range, e.g.
            // "2147483648".
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            logger_.log(Level.SEVERE, "Integer parsing error.", e);
            // Only the offending group's digits are reported, not the whole version string.
            throw new InvalidVersionStringFormatException(value);
        }
    }
}
