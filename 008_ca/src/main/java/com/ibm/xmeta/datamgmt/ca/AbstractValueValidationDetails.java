/*
 * Holds the settings shared by value-validation rules: a name given at construction, plus an
 * optional qualifier, a description, a case-sensitivity flag and a negation flag. Being abstract,
 * it is only created through a subclass. It is serializable.
 */
package com.ibm.xmeta.datamgmt.ca;

import java.io.Serializable;

/**
 * An abstract valueValidation 
 */
public abstract class AbstractValueValidationDetails implements Serializable {
    
    private static final long serialVersionUID = 1L;
    private String name_;
    private String nameQualifier_;
    private String description_;
    private boolean caseSensitive_;
    /**
     * Both flags default to false, and nothing in this class acts on either one.
     */
    private boolean not_;
    
    /**
     * This is the only constructor, so every subclass must pass a name; null is accepted
     * unchecked.
     */
    public AbstractValueValidationDetails(String name) {
        this.name_ = name;
    }
    
    public String getName() {
        return name_;
    }
    
    public void setName(String name) {
        this.name_ =name;
    }
    public String getNameQualifier() {
        return nameQualifier_;
    }
    public void setNameQualifier(String nameQualifier) {
        this.nameQualifier_ = nameQualifier;
    }
    public String getDescription() {
        return description_;
    }
    
    public void setDescription(String description) {
        this.description_ = description;
    }
    public boolean isCaseSensitive() {
        return caseSensitive_;
    }
    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive_ = caseSensitive;
    }
    
    public boolean isNot() {
        return not_;
    }
    public void setNot(boolean not) {
        this.not_ = not;
    }
}
