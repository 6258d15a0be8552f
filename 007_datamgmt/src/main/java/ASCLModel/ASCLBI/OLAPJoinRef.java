package ASCLModel.ASCLBI;

import ASCLModel.DataCollection;
import ASCLModel.MainObject;

/**
 * A representation of the model object '<em><b>OLAPJoinRef</b></em>'.
 *
 * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPJoinRef()
 * @model
 * @generated
 */
public interface OLAPJoinRef extends MainObject {
  /**
   * Returns the value of the '<em><b>joins_OLAPCollection</b></em>' reference.
   * @return the value of the '<em>joins_OLAPCollection</em>' reference.
   * @see #setJoins_OLAPCollection(OLAPCollection)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPJoinRef_Joins_OLAPCollection()
   * @model
   * @generated
   */
  OLAPCollection getJoins_OLAPCollection();

  /**
   * Sets the value of the '{@link #getJoins_OLAPCollection() <em>joins_OLAPCollection</em>}' reference.
   * @param value the new value of the '<em>joins_OLAPCollection</em>' reference.
   * @see #getJoins_OLAPCollection()
   * @generated
   */
  void setJoins_OLAPCollection(OLAPCollection value);

  /**
   * Returns the value of the '<em><b>joins_OLAPJoin</b></em>' reference.
   * @return the value of the '<em>joins_OLAPJoin</em>' reference.
   * @see #setJoins_OLAPJoin(OLAPJoin)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPJoinRef_Joins_OLAPJoin()
   * @model
   * @generated
   */
  OLAPJoin getJoins_OLAPJoin();

  /**
   * Sets the value of the '{@link #getJoins_OLAPJoin() <em>joins_OLAPJoin</em>}' reference.
   * @param value the new value of the '<em>joins_OLAPJoin</em>' reference.
   * @see #getJoins_OLAPJoin()
   * @generated
   */
  void setJoins_OLAPJoin(OLAPJoin value);

  /**
   * Returns the value of the '<em><b>joins_Alias</b></em>' reference.
   * @return the value of the '<em>joins_Alias</em>' reference.
   * @see #setJoins_Alias(Alias)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPJoinRef_Joins_Alias()
   * @model
   * @generated
   */
  Alias getJoins_Alias();

  /**
   * Sets the value of the '{@link #getJoins_Alias() <em>joins_Alias</em>}' reference.
   * @param value the new value of the '<em>joins_Alias</em>' reference.
   * @see #getJoins_Alias()
   * @generated
   */
  void setJoins_Alias(Alias value);

  /**
   * Returns the value of the '<em><b>joins_DataCollection</b></em>' reference.
   * @return the value of the '<em>joins_DataCollection</em>' reference.
   * @see #setJoins_DataCollection(DataCollection)
   * @see ASCLModel.ASCLBI.ASCLBIPackage#getOLAPJoinRef_Joins_DataCollection()
   * @model
   * @generated
   */
  DataCollection getJoins_DataCollection();

  /**
   * Sets the value of the '{@link #getJoins_DataCollection() <em>joins_DataCollection</em>}' reference.
   * @param value the new value of the '<em>joins_DataCollection</em>' reference.
   * @see #getJoins_DataCollection()
   * @generated
   */
  void setJoins_DataCollection(DataCollection value);
} // OLAPJoinRef
