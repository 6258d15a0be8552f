package ContractLibraryModel.impl;

import ContractLibraryModel.ContractLibrary;
import ContractLibraryModel.ContractLibraryModelPackage;
import com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl;
import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>ContractLibrary</b></em>'.
 * <p>
 * The values live in the object's store: every accessor goes through eGet/eSet with the
 * package literal of its feature.
 * </p>
 * <ul>
 *   <li>{@link ContractLibraryModel.impl.ContractLibraryImpl#getDisplayName <em>displayName</em>}</li>
 * </ul>
 * @generated
 */
public class ContractLibraryImpl extends XMetaRepositoryObjectImpl implements ContractLibrary {
  /**
   * @generated
   */
  protected ContractLibraryImpl() {
    super();
  }

  /**
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ContractLibraryModelPackage.Literals.CONTRACT_LIBRARY;
  }

  /**
   * @generated
   */
  public String getDisplayName() {
    return (String) eGet(ContractLibraryModelPackage.Literals.CONTRACT_LIBRARY__DISPLAY_NAME, true);
  }

  /**
   * @generated
   */
  public void setDisplayName(String newDisplayName) {
    eSet(ContractLibraryModelPackage.Literals.CONTRACT_LIBRARY__DISPLAY_NAME, newDisplayName);
  }
} // ContractLibraryImpl
