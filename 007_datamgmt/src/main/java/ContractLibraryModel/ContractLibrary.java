package ContractLibraryModel;

import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;

/**
 * A representation of the model object '<em><b>ContractLibrary</b></em>'.
 *
 * @see ContractLibraryModel.ContractLibraryModelPackage#getContractLibrary()
 * @model
 * @generated
 */
public interface ContractLibrary extends XMetaRepositoryObject {
  /**
   * Returns the value of the '<em><b>displayName</b></em>' attribute.
   * @return the value of the '<em>displayName</em>' attribute.
   * @see #setDisplayName(String)
   * @see ContractLibraryModel.ContractLibraryModelPackage#getContractLibrary_DisplayName()
   * @model
   * @generated
   */
  String getDisplayName();

  /**
   * Sets the value of the '{@link #getDisplayName() <em>displayName</em>}' attribute.
   * @param value the new value of the '<em>displayName</em>' attribute.
   * @see #getDisplayName()
   * @generated
   */
  void setDisplayName(String value);
} // ContractLibrary
