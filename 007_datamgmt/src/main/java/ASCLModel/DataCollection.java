package ASCLModel;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>DataCollection</b></em>'.
 *
 * @see ASCLModel.ASCLModelPackage#getDataCollection()
 * @model
 * @generated
 */
public interface DataCollection extends DataGroup {
  /**
   * Returns the value of the '<em><b>viewExpression</b></em>' attribute.
   * @return the value of the '<em>viewExpression</em>' attribute.
   * @see #setViewExpression(String)
   * @see ASCLModel.ASCLModelPackage#getDataCollection_ViewExpression()
   * @model
   * @generated
   */
  String getViewExpression();

  /**
   * Sets the value of the '{@link #getViewExpression() <em>viewExpression</em>}' attribute.
   * @param value the new value of the '<em>viewExpression</em>' attribute.
   * @see #getViewExpression()
   * @generated
   */
  void setViewExpression(String value);

  /**
   * Returns the value of the '<em><b>of_DataFile</b></em>' container reference.
   * @return the value of the '<em>of_DataFile</em>' container reference.
   * @see #setOf_DataFile(DataFile)
   * @see ASCLModel.ASCLModelPackage#getDataCollection_Of_DataFile()
   * @model
   * @generated
   */
  DataFile getOf_DataFile();

  /**
   * Sets the value of the '{@link #getOf_DataFile() <em>of_DataFile</em>}' container reference.
   * @param value the new value of the '<em>of_DataFile</em>' container reference.
   * @see #getOf_DataFile()
   * @generated
   */
  void setOf_DataFile(DataFile value);

  /**
   * Returns the value of the '<em><b>has_Key</b></em>' containment reference list. It is bidirectional and its opposite is '{@link Key#getOf_DataCollection <em>of_DataCollection</em>}'.
   * @return the value of the '<em>has_Key</em>' containment reference list.
   * @see ASCLModel.ASCLModelPackage#getDataCollection_Has_Key()
   * @model
   * @generated
   */
  EList<Key> getHas_Key();
} // DataCollection
