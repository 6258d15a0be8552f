package ASCLModel.ASCLBI;

import ASCLModel.MainObject;

/**
 * A representation of the model object '<em><b>ReportDataItem</b></em>'.
 *
 * @see ASCLModel.ASCLBI.ASCLBIPackage#getReportDataItem()
 * @model
 * @generated
 */
public interface ReportDataItem extends MainObject {
} // ReportDataItem
