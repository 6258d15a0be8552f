/*
 * Holds the settings of one custom attribute definition as a serializable bean: a RID, name,
 * description, data type, a multi-valued flag, a flag for visibility in contained objects, and
 * optional value-validation details. Being abstract, it is only created through a subclass. A
 * subclass fills it either with the six-argument constructor or with the no-argument constructor
 * followed by setters.
 */
package com.ibm.xmeta.datamgmt.ca;

import java.io.Serializable;

abstract public class AbstractCustomAttributeDefDetails implements Serializable {
	/**
	 * Fixed serialVersionUID; changing it makes instances serialized earlier fail to deserialize.
	 */
	private static final long serialVersionUID = -7840138783149425856L;
	/**
	 * Neither constructor sets this, so it stays null until setRid is called.
	 */
	protected String rid_;
    protected String name_;
    protected String description_;
    protected DataType dataType_;
    protected boolean multiValued_;
    /**
     * The explicit false only matters for the no-argument constructor; the full constructor always
     * overwrites it.
     */
    protected boolean visibleInContainedObject_ = false;
    
    /**
     * May be null; the reference is stored as passed, so later changes to that object show here.
     */
    protected AbstractValueValidationDetails valueValidation_;

    public AbstractCustomAttributeDefDetails() {
        
    }
    /**
     * Sets every field except rid_, and does no null or range checks.
     */
    public AbstractCustomAttributeDefDetails(
    String name,
    String description,
    DataType dataType,
    boolean multiValued,
    boolean visibleInContainedObject,
    AbstractValueValidationDetails valueValidation) {
        name_ = name;
        description_ = description;
        dataType_ = dataType;
        multiValued_ = multiValued;
        visibleInContainedObject_ = visibleInContainedObject;
        valueValidation_ = valueValidation;
    }
    
    public String getRid() {
        return rid_;
    }
    
    public void setRid(String rid) {
        this.rid_ = rid;
    }
    
    public String getName() {
        return name_;
    }
    
    public void setName(String name) {
        this.name_ = name;
    }
    
    public String getDescription() {
        return description_;
    }
    
    public void setDescription(String description) {
        this.description_ = description;
    }
    
    public DataType getDataType() {
        return dataType_;
    }
    
    public void setDataType(DataType dataType) {
        this.dataType_ = dataType;
    }
    
    public void setMultiValued(boolean multiValued) {
        this.multiValued_ = multiValued;
    }
    
    public boolean isMultiValued() {
        return multiValued_;
    }

    public AbstractValueValidationDetails getValueValidation() {
        return valueValidation_;
    }
    
    public void setValueValidation(ValidEnumerationDetail valueValidation) {
        this.valueValidation_ = valueValidation;
    }
    
    public boolean isVisibleInContainedObject() {
        return visibleInContainedObject_;
    }
    
    public void setVisibleInContainedObject(boolean visibleInContainedObject) {
        this.visibleInContainedObject_ = visibleInContainedObject;
    }
}
