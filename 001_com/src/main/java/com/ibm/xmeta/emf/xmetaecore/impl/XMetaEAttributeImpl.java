package com.ibm.xmeta.emf.xmetaecore.impl;

import com.melreza.xmeta.emf.util.EcoreProxyFactory;
import com.melreza.xmeta.emf.util.XMetaBaseUtils;
import com.ibm.xmeta.emf.xmetaecore.IXMetaEAttribute;
import com.ibm.xmeta.emf.xmetaecore.IXMetaEAttributeValidator;
import com.ibm.xmeta.emf.xmetaecore.IXMetaEcoreValidatorFactory;
import com.ibm.xmeta.exception.xmetaecore.AttributeException;
import com.ibm.xmeta.exception.xmetaecore.ModelElementDescriptionException;
import com.ibm.xmeta.exception.xmetaecore.ModelElementNameException;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EDataType;

public class XMetaEAttributeImpl extends XMetaEStructuralFeatureImpl implements IXMetaEAttribute
{
  private EAttribute                    eAttribute_                  = null;

  private IXMetaEcoreValidatorFactory   xMetaEcoreValidatorFactory;

  public static final String            EANNOTATION_DISPLAYS         = "displays";
  public static final String            EANNOTATION_INDEX            = "index";
  public static final String            EANNOTATION_LENGTH           = "length";
  public static final String            EANNOTATION_LENGTH_DEFAULT_VALUE_STRING = "255";
  public static final String            EANNOTATION_IDENTIFIES       = "identifies";

  /**
   * This constructor leaves eAttribute_ null, and every annotation method below passes eAttribute_
   * as it is.
   */
  protected XMetaEAttributeImpl()
  {
    // this class should only be created with an EAttribute
    this.xMetaEcoreValidatorFactory = new XMetaEcoreValidatorFactoryImpl();
  }

  public XMetaEAttributeImpl( EAttribute eAttribute )
  {
    // The superclass and this class hold the same EAttribute, so annotations written through
    // either one land on the same model element.
    super( eAttribute );
    eAttribute_ = eAttribute;
    this.xMetaEcoreValidatorFactory = new XMetaEcoreValidatorFactoryImpl();
  }

  /**
   * Returns the EAttribute associated with this class
   * 
   * @return EAttribute
   */
  public EAttribute getEAttribute()
  {
    return eAttribute_;
  }

  /**
   * Sets the property displays.
   */
  public void setDisplays()
  {
    //set the eAnnotation based on a string
    setAnnotationString(EANNOTATION_DISPLAYS 
                        ,"true"
                        ,eAttribute_);
  }
  /**
   * unset the displays eAnnotation
   */
  public void unsetDisplays()
  {
    // This removes the annotation instead of writing "false", and isDisplays then reports false.
    unsetAnnotationString(EANNOTATION_DISPLAYS
                         ,eAttribute_);
  }
  /**
   * Is this attribute a displays 
   */
  public boolean isDisplays()
  {
    return getAnnotationBoolean(EANNOTATION_DISPLAYS, eAttribute_);
  }

  /**
   * Marks the property as index
   */
  public void setIndex()
  {
    // The flag is kept as the string "true" and read back as a boolean by isIndex.
    setAnnotationString(EANNOTATION_INDEX 
                        ,"true" 
                        ,this.eAttribute_ );

  }
  /**
   * Is this set as an index
   * 
   * @return boolean
   */
  public boolean isIndex()
  {
    return getAnnotationBoolean(EANNOTATION_INDEX, this.eAttribute_);
  }

  /** 
   * unset the indexed status 
   */
  public void unsetIndex()
  {
    unsetAnnotationString(EANNOTATION_INDEX
                         ,eAttribute_);
  }

  /**
   * Marks the property as identifies
   */
  public void setIdentifies( Boolean identifies )
  {
    // Set the eannotation based on the value of the object
    // If the object value is null, remove the annotation.
    if ( identifies != null )
    {
      // Stores "true" or "false" as given, so an explicit false is kept as an annotation and stays
      // distinct from the unset case, where getIdentifies returns null.
      setAnnotationString(EANNOTATION_IDENTIFIES 
                          ,String.valueOf( identifies)
                          ,eAttribute_);
    }
    else
    {
      // If the identifies annotation has been set to null, then unset the eannotation.
      unsetAnnotationString( EANNOTATION_IDENTIFIES
                            ,eAttribute_);
    }
  }

  /**
   * Is this set as an identifies property
   * 
   * @return boolean
   */
  public boolean isIdentifies()
  {
    // Get eannnotation 'identifies' and return it as a boolean. 
    // If the eannotatio does not exist, then the returned value will be false.
    return getAnnotationBoolean(EANNOTATION_IDENTIFIES 
                              , eAttribute_);
  }
   
  /**
   * Returns the identifies property
   * 
   * @return Boolean
   */
  public Boolean getIdentifies()
  {  
    // This method will return the annotation value as an object. If the 
    // annotation does not exist, then the returned value will be null.
    return getAnnotationBooleanObject(EANNOTATION_IDENTIFIES 
                                    ,eAttribute_);
  }

  /**
   * Sets the length of the attribute
   * 
   * @param length The length of the attribute.
   */
  public void setLength( String length )
  {
    // The length is stored as the given string with no parsing or range check. Callers wanting the
    // default use EANNOTATION_LENGTH_DEFAULT_VALUE_STRING themselves.
    setAnnotationString(EANNOTATION_LENGTH 
                        ,length
                        ,eAttribute_);
  }

  /**
   * Returns the set length of the attribute
   * 
   * @return String the length of the attribute.
   */
  public String getLength()
  {
    return getAnnotationString(EANNOTATION_LENGTH 
                              , eAttribute_);
  }

  /**
   * Unsets the length of the attribute
   * 
   */
  public void unsetLength()
  {
    unsetAnnotationString(EANNOTATION_LENGTH
                         ,eAttribute_);
  }

  /**
   * Method to apply a XMetaText data type
   */
  public void applyXMetaText()
  {
    // set the edatatype for the eattribute
    EDataType xMetaTextProxy = EcoreProxyFactory.createEDataTypeProxy( "http:///com/melreza/xmeta/model/3/XMetaBasePackage.ecore"
                                                                     , XMetaBaseUtils.TYPE_NAME_XMETA_TEXT );
    // This replaces whatever type the attribute had. The new type is a proxy named by the
    // XMetaBase package nsURI and the XMeta text type name, not a loaded EDataType.
    eAttribute_.setEType( xMetaTextProxy );
  }

  /**
   * Validates this attribute
   * 
   * @exception AttributeException
   *              exception
   * @return list
   * @throws ModelElementDescriptionException
   * @throws ModelElementNameException
   */
  @Override
  public List validate() throws AttributeException, ModelElementNameException, ModelElementDescriptionException
  {
    // A new validator is created from the factory on each call. Its exceptions propagate to the
    // caller unchanged.
    IXMetaEAttributeValidator xMetaEAttributeValidator = this.xMetaEcoreValidatorFactory.createXMetaEAttributeValidator();
    List warnings = new ArrayList();
    // The returned list is the validator's own result for this attribute.
    warnings = xMetaEAttributeValidator.validate( eAttribute_ );
    return warnings;
  }
}
