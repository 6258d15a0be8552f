/*
 * Closed set of five business intelligence types, each pairing a type name with a file extension.
 * A static initializer indexes the five constants in two maps, one keyed by type name and one by
 * extension. Lookups throw CommonNoMatchFoundException when there is no match, and the is-methods
 * answer the same question as a boolean. readResolve maps a deserialized object back to the
 * constant with the same type name, so those instances compare equal by identity.
 */
package com.ibm.xmeta.datamgmt.cm;

import com.ibm.xmeta.datamgmt.exception.CommonNoMatchFoundException;
import com.ibm.xmeta.datamgmt.utils.Messages;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;

import org.eclipse.osgi.util.NLS;

public class BusinessIntelligenceType implements Serializable {

    private static final long serialVersionUID = 2168564524740789707L;

    /**
     * Also the text toString returns, and the key readResolve uses to find the canonical constant.
     */
    private final String type_; // OLAPModel, OLAPCollection, OLAPCube, ReportDef, ReportDataSet
    private final String extension_; // oml, ocl, ocb, rdf, rds

    private static final String TYPE_OLAP_MODEL = "OLAPModel";
    private static final String TYPE_OLAP_COLLECTION = "OLAPCollection";
    private static final String TYPE_OLAP_CUBE = "OLAPCube";
    private static final String TYPE_REPORT_DEF = "ReportDef";
    private static final String TYPE_REPORT_DATASET = "ReportDataSet";

    private static final String EXT_OLAP_MODEL = "oml"; // OLAPModel
    private static final String EXT_OLAP_COLLECTION = "ocl"; // OLAPCollection
    private static final String EXT_OLAP_CUBE = "ocb"; // OLAPCube
    private static final String EXT_REPORT_DEF = "rdf"; // ReportDef
    private static final String EXT_REPORT_DATASET = "rds"; // ReportDataSet

    public static final BusinessIntelligenceType OLAP_MODEL = new BusinessIntelligenceType(
            TYPE_OLAP_MODEL, EXT_OLAP_MODEL);

    public static final BusinessIntelligenceType OLAP_COLLECTION = new BusinessIntelligenceType(
            TYPE_OLAP_COLLECTION, EXT_OLAP_COLLECTION);

    public static final BusinessIntelligenceType OLAP_CUBE = new BusinessIntelligenceType(
            TYPE_OLAP_CUBE, EXT_OLAP_CUBE);

    public static final BusinessIntelligenceType REPORT_DEF = new BusinessIntelligenceType(
            TYPE_REPORT_DEF, EXT_REPORT_DEF);

    public static final BusinessIntelligenceType REPORT_DATASET = new BusinessIntelligenceType(
            TYPE_REPORT_DATASET, EXT_REPORT_DATASET);

    /**
     * The constants are declared above the static block, so they are already built when it stores
     * them; moving the block above them would store nulls.
     */
    private static final HashMap<String, BusinessIntelligenceType> BI_TYPE_MAP_WITH_EXT = new HashMap<String, BusinessIntelligenceType>();
    private static final HashMap<String, BusinessIntelligenceType> BI_TYPE_MAP_WITH_TYPE = new HashMap<String, BusinessIntelligenceType>();
    static {
        BI_TYPE_MAP_WITH_EXT.put(EXT_OLAP_MODEL, OLAP_MODEL);
        BI_TYPE_MAP_WITH_EXT.put(EXT_OLAP_COLLECTION, OLAP_COLLECTION);
        BI_TYPE_MAP_WITH_EXT.put(EXT_OLAP_CUBE, OLAP_CUBE);
        BI_TYPE_MAP_WITH_EXT.put(EXT_REPORT_DEF, REPORT_DEF);
        BI_TYPE_MAP_WITH_EXT.put(EXT_REPORT_DATASET, REPORT_DATASET);

        BI_TYPE_MAP_WITH_TYPE.put(TYPE_OLAP_MODEL, OLAP_MODEL);
        BI_TYPE_MAP_WITH_TYPE.put(TYPE_OLAP_COLLECTION, OLAP_COLLECTION);
        BI_TYPE_MAP_WITH_TYPE.put(TYPE_OLAP_CUBE, OLAP_CUBE);
        BI_TYPE_MAP_WITH_TYPE.put(TYPE_REPORT_DEF, REPORT_DEF);
        BI_TYPE_MAP_WITH_TYPE.put(TYPE_REPORT_DATASET, REPORT_DATASET);
    }

    /**
     * Private, so within this class only the five constants are created, apart from objects made
     * by deserialization.
     */
    private BusinessIntelligenceType(String type, String extension) {
        type_ = type;
        extension_ = extension;
    }

    @Override
    public String toString() {
        return type_;
    }

    /**
     * Matching is exact and case-sensitive, so "olapcube" finds nothing while "OLAPCube" returns
     * OLAP_CUBE; a null type also finds nothing and throws.
     */
    public static BusinessIntelligenceType getBiTypeFromType(String type)
            throws CommonNoMatchFoundException {
        // The map is filled once at class load and never changed, so the second get returns what
        // this check saw.
        if (BI_TYPE_MAP_WITH_TYPE.get(type) == null) {
            throw new CommonNoMatchFoundException(NLS.bind(Messages.exception_typeNotFoundForType,
                    "BusinessIntelligence", type));
        }

        return BI_TYPE_MAP_WITH_TYPE.get(type);
    }

    /**
     * Looks up by extension the same way; "ocb" returns OLAP_CUBE and "OCB" throws.
     */
    public static BusinessIntelligenceType getBiTypeFromExt(String ext)
            throws CommonNoMatchFoundException {
        if (BI_TYPE_MAP_WITH_EXT.get(ext) == null) {
            throw new CommonNoMatchFoundException(NLS.bind(Messages.exception_typeNotFoundForExt,
                    "BusinessIntelligence", ext));
        }

        return BI_TYPE_MAP_WITH_EXT.get(ext);
    }

    /**
     * Same exact-match rule as getBiTypeFromType, but it returns false where that method throws.
     */
    public static boolean isBiType(String type) {
        if (BI_TYPE_MAP_WITH_TYPE.get(type) == null) {
            return false;
        }

        return true;
    }

    public static boolean isBiExt(String ext) {
        if (BI_TYPE_MAP_WITH_EXT.get(ext) == null) {
            return false;
        }

        return true;
    }

    /**
     * A stream carrying a type name missing from the map resolves to the new object itself rather
     * than failing.
     */
    private Object readResolve() throws ObjectStreamException {
        BusinessIntelligenceType resolved = BI_TYPE_MAP_WITH_TYPE.get(type_);
        return resolved != null ? resolved : this;
    }

    public String getExtension() {
        return extension_;
    }
}
