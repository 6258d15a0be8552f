package ASCLModel.ASCLLogicalModel;

import ASCLModel.DataItemDef;
import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>Domain</b></em>'.
 *
 * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getDomain()
 * @model
 * @generated
 */
public interface Domain extends LogicalConstruct {
  /**
   * Returns the value of the '<em><b>nameQualifier</b></em>' attribute.
   * @return the value of the '<em>nameQualifier</em>' attribute.
   * @see #setNameQualifier(String)
   * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getDomain_NameQualifier()
   * @model
   * @generated
   */
  String getNameQualifier();

  /**
   * Sets the value of the '{@link #getNameQualifier() <em>nameQualifier</em>}' attribute.
   * @param value the new value of the '<em>nameQualifier</em>' attribute.
   * @see #getNameQualifier()
   * @generated
   */
  void setNameQualifier(String value);

  /**
   * Returns the value of the '<em><b>implementedBy_DataItemDef</b></em>' reference list.
   * @return the value of the '<em>implementedBy_DataItemDef</em>' reference list.
   * @see ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage#getDomain_ImplementedBy_DataItemDef()
   * @model
   * @generated
   */
  EList<DataItemDef> getImplementedBy_DataItemDef();
} // Domain
