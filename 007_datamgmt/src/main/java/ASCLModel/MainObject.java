package ASCLModel;

/**
 * A representation of the model object '<em><b>MainObject</b></em>'.
 *
 * @see ASCLModel.ASCLModelPackage#getMainObject()
 * @model abstract="true"
 * @generated
 */
public interface MainObject extends CommonObject {
  /**
   * Returns the value of the '<em><b>name</b></em>' attribute.
   * @return the value of the '<em>name</em>' attribute.
   * @see #setName(String)
   * @see ASCLModel.ASCLModelPackage#getMainObject_Name()
   * @model
   * @generated
   */
  String getName();

  /**
   * Sets the value of the '{@link #getName() <em>name</em>}' attribute.
   * @param value the new value of the '<em>name</em>' attribute.
   * @see #getName()
   * @generated
   */
  void setName(String value);

  /**
   * Returns the value of the '<em><b>shortDescription</b></em>' attribute.
   * @return the value of the '<em>shortDescription</em>' attribute.
   * @see #setShortDescription(String)
   * @see ASCLModel.ASCLModelPackage#getMainObject_ShortDescription()
   * @model
   * @generated
   */
  String getShortDescription();

  /**
   * Sets the value of the '{@link #getShortDescription() <em>shortDescription</em>}' attribute.
   * @param value the new value of the '<em>shortDescription</em>' attribute.
   * @see #getShortDescription()
   * @generated
   */
  void setShortDescription(String value);

  /**
   * Returns the value of the '<em><b>longDescription</b></em>' attribute.
   * @return the value of the '<em>longDescription</em>' attribute.
   * @see #setLongDescription(String)
   * @see ASCLModel.ASCLModelPackage#getMainObject_LongDescription()
   * @model
   * @generated
   */
  String getLongDescription();

  /**
   * Sets the value of the '{@link #getLongDescription() <em>longDescription</em>}' attribute.
   * @param value the new value of the '<em>longDescription</em>' attribute.
   * @see #getLongDescription()
   * @generated
   */
  void setLongDescription(String value);
} // MainObject
