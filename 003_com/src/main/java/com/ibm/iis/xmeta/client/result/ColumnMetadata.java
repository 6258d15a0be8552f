/*
 * Describes one column of a query result: its name, the namespace URI and classifier name of its
 * EMF data type, the query expression and whether it holds RIDs. getEType resolves the type
 * through the global EPackage registry, and getJavaType turns that EMF type into a Java class
 * through DataType. Both return null when any lookup step finds nothing. equals and hashCode
 * compare the fields by value.
 */
package com.ibm.iis.xmeta.client.result;

import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.util.DataType;

import java.io.Serializable;
import java.util.Date;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EPackage;

public class ColumnMetadata implements Serializable {

  private static final long serialVersionUID = 3664429835660767536L;

  private static final Logger logger_ = Logger.getLogger(ColumnMetadata.class.getName());

  private String name_;
  private String typeModel_;
  private String typeClass_;
  private String expression_;
  private boolean ridColumn_;

  public ColumnMetadata(String name, String typeModel, String typeClass, String expression) {
    this.name_ = name;
    this.typeModel_ = typeModel;
    this.typeClass_ = typeClass;
    expression_ = expression;
  }

  public String getName() {
    return name_;
  }

  public String getETypeModel() {
    return typeModel_;
  }

  public String getETypeName() {
    return typeClass_;
  }

  /**
   * Returns null when typeModel_ is null, when no package is registered for that URI, when the
   * package has no classifier named typeClass_, or when the classifier is not an EDataType; only
   * that last case is logged.
   */
  public EDataType getEType() {
    if (typeModel_ != null) {
      EPackage pkg = EPackage.Registry.INSTANCE.getEPackage(typeModel_);
      if (pkg != null) {
        EClassifier cls = pkg.getEClassifier(typeClass_);
        if (cls != null) {
          if (cls instanceof EDataType) {
            return (EDataType) cls;
          } else {
            logger_.fine("Unexpected data type " + typeModel_ + " " + typeClass_);
          }
        }
      }
    }
    return null;
  }

  public Class<?> getJavaType() {
    EDataType type = getEType();
    if (type != null) {
      DataType dataType = DataType.getDataType(type);
      if (dataType != null) {
        // DATE maps to java.util.Date, and the primitive and object forms of CHAR and BYTE both
        // map to their wrapper classes; every other type goes to DataType.getJavaType(1).
        if (dataType == DataType.DATE) {
          return Date.class;
        } else if (dataType == DataType.CHAR || dataType == DataType.CHARACTER_OBJECT) {
          return Character.class;
        } else if (dataType == DataType.BYTE || dataType == DataType.BYTE_OBJECT) {
          return Byte.class;
        } else {
          return dataType.getJavaType(1);
        }
      }
    }
    logger_.fine("Unresolved Java type for " + typeModel_ + " " + typeClass_);
    return null;
  }

  public String getQueryExpression() {
    return expression_;
  }

  public boolean isRidColumn() {
    return ridColumn_;
  }

  /**
   * This is the only setter, and it is not covered by hashCode, so changing the flag keeps the
   * hash the same but can change equals results.
   */
  public void setRidColumn(boolean rid) {
    this.ridColumn_ = rid;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof ColumnMetadata) {
      ColumnMetadata cm = (ColumnMetadata) o;
      return XMetaUtils.isEquals(name_, cm.name_) && XMetaUtils.isEquals(typeClass_, cm.typeClass_)
          && ridColumn_ == cm.ridColumn_ && XMetaUtils.isEquals(typeModel_, cm.typeModel_)
          && XMetaUtils.isEquals(expression_, cm.expression_);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // The hash uses name_, or expression_ when name_ is null, plus typeClass_. Since equals also
    // compares these fields, equal columns always get equal hashes; for example, name "id" with a
    // null typeClass_ gives 87 * "id".hashCode().
    int code = (name_ == null) ? (expression_ == null ? 0 : 59 * expression_.hashCode())
        : 87 * name_.hashCode();
    if (typeClass_ != null) {
      code += typeClass_.hashCode();
    }
    return code;
  }

  @Override
  public String toString() {
    // A null name is printed as "null", since a StringBuilder cannot start from a null String.
    // Example output: "id [x.id] (uri, EString, RID)".
    StringBuilder sb = new StringBuilder(String.valueOf(name_));
    if (expression_ != null) {
      sb.append(" [").append(expression_).append(']');
    }
    sb.append(" (");
    sb.append(this.typeModel_);
    sb.append(", ");
    sb.append(this.typeClass_);
    if (ridColumn_) {
      sb.append(", RID");
    }
    sb.append(')');
    return sb.toString();
  }
}
