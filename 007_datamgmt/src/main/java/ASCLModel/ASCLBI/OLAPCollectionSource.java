package ASCLModel.ASCLBI;

import ASCLModel.DataCollection;
import ASCLModel.MainObject;

/**
 * A representation of the model object '<em><b>OLAPCollectionSource</b></em>'.
 *
 * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPCollectionSource()
 * @model
 * @generated
 */
public interface OLAPCollectionSource extends MainObject {
  /**
   * Returns the value of the '<em><b>isa_OLAPCollection</b></em>' reference.
   * @return the value of the '<em>isa_OLAPCollection</em>' reference.
   * @see #setIsa_OLAPCollection(OLAPCollection)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPCollectionSource_Isa_OLAPCollection()
   * @model
   * @generated
   */
  OLAPCollection getIsa_OLAPCollection();

  /**
   * Sets the value of the '{@link #getIsa_OLAPCollection() <em>isa_OLAPCollection</em>}' reference.
   * @param value the new value of the '<em>isa_OLAPCollection</em>' reference.
   * @see #getIsa_OLAPCollection()
   * @generated
   */
  void setIsa_OLAPCollection(OLAPCollection value);

  /**
   * Returns the value of the '<em><b>isa_DataCollection</b></em>' reference.
   * @return the value of the '<em>isa_DataCollection</em>' reference.
   * @see #setIsa_DataCollection(DataCollection)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPCollectionSource_Isa_DataCollection()
   * @model
   * @generated
   */
  DataCollection getIsa_DataCollection();

  /**
   * Sets the value of the '{@link #getIsa_DataCollection() <em>isa_DataCollection</em>}' reference.
   * @param value the new value of the '<em>isa_DataCollection</em>' reference.
   * @see #getIsa_DataCollection()
   * @generated
   */
  void setIsa_DataCollection(DataCollection value);
} // OLAPCollectionSource
