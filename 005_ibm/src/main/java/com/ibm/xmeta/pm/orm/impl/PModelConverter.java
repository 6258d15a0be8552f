/*
 * Turns each class mapping of a PModel into a PJavaClassGenerator, choosing its class name and
 * superclass and adding a member for each field the generated class must declare itself. Fields
 * named containerRepositoryID_, or matching a public field of PersistentEObject, are skipped.
 * Mappings with an EClass name get typed or collection members, while the other mappings get, per
 * field, a String member plus a reference member.
 */
package com.ibm.xmeta.pm.orm.impl;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.persistence.PersistentEObject;
import com.ibm.xmeta.pm.orm.impl.constants.OjbJdbcType;
import com.ibm.xmeta.pm.orm.impl.db.PClass;
import com.ibm.xmeta.pm.orm.impl.db.PField;
import com.ibm.xmeta.pm.orm.impl.db.PModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PModelConverter {

  private static final Logger logger_ = Logger.getLogger(PModelConverter.class.getName());

  private PModel pmodel_;

  public PModelConverter(PModel pmodel) {
    pmodel_ = pmodel;
  }

  public Collection<PJavaClassGenerator> convert() throws InvalidUsageException {
    Collection<PJavaClassGenerator> result = new ArrayList<PJavaClassGenerator>();
    for (Iterator<PClass> it = pmodel_.getClassMappings().iterator(); it.hasNext(); ) {
      PClass pclass = it.next();

      String className = pclass.getEClassName();
      // Stays null for mappings without an EClass name and for a superclass whose id is 0, so the
      // generator falls back to its default parent.
      String superClassName = null;
      if (className == null) {
        className = pclass.getMappedClassName();
      }
      else {
        PClass superClass = pclass.getSuperClass();
        if (superClass != null && superClass.getId() != 0) {
          superClassName = JavaNameGenerator.getInstance().getFullJavaName(superClass);
        }
      }

      PJavaClassGenerator gen = new PJavaClassGenerator(className, superClassName, pmodel_.getModelName(), pmodel_.getModelNsUri(), pclass.getAbstractFlag());
      result.add(gen);

      for (Iterator<PField> fit = pclass.getFieldMappings(true).iterator(); fit.hasNext(); ) {
        PField field = fit.next();
        String fieldName = field.getName();

        // getField also finds public fields that PersistentEObject inherits.
        boolean pClassHasAttr = "containerRepositoryID_".equals(fieldName);
        pClassHasAttr = pClassHasAttr || classHasField(PersistentEObject.class, fieldName);

        if (pClassHasAttr) continue;

        if (pclass.getEClassName() != null) {
          // Inherited fields are declared by the superclass's generated class, so only the class's
          // own fields are added.
          if (!field.getInheritedFlag()) {
            if (field.getIntermediateTableFlag()) {
              addField(gen, fieldName, true, field.getDbColumnType());
              continue;
            }

            // A multiplicity of -1 or above 1 yields a collection; for example 3 gives a
            // Collection, while 1 or 0 gives a scalar.
            boolean many = (field.getMultiplicity() == -1) || (field.getMultiplicity() > 1);
            addField(gen, fieldName, many, field.getDbColumnType());
          }
        }
        else {
          // Different code for reference fields
          gen.addMember(fieldName, String.class.getName(), null);

          // Drops the last four characters of the field name, e.g. "abcdefgh" gives
          // "referenceToabcd"; a name shorter than four characters throws
          // StringIndexOutOfBoundsException.
          String objVarName = "referenceTo" + fieldName.substring(0, fieldName.length() - 4);
          String refClassName = JavaNameGenerator.getInstance().getFullJavaName(field.getRefType());
          gen.addMember(objVarName, refClassName, null);
        }
      }
    }

    return result;
  }

  /**
   * Returns true only if cls exposes a public field with that name; a security refusal is logged
   * at FINE and a missing field at FINER, and both yield false.
   */
  private static boolean classHasField(Class<?> cls, String fieldName) {
    try {
      cls.getField(fieldName);
      return true;
    }
    catch (SecurityException e) {
      if (logger_.isLoggable(Level.FINE)) {
        logger_.log(Level.FINE, "Error looking up field " + fieldName + " on class " + cls.getName(), e);
      }
    }
    catch (NoSuchFieldException e) {
      if (logger_.isLoggable(Level.FINER)) {
        logger_.log(Level.FINER, "No field " + fieldName + " found on class " + cls.getName());
      }
    }
    return false;
  }

  private static void addField(PJavaClassGenerator gen, String fieldName, boolean multiplicityMany, OjbJdbcType ojbType) throws InvalidUsageException {
    String initializer = null;
    String type;
    if (multiplicityMany) {
      type = "java.util.Collection";
      // CLOB collections get no initializer and stay null instead of receiving a LinkedList.
      if (ojbType != OjbJdbcType.CLOB) {
        initializer = "new java.util.LinkedList()";
      }
    }
    else {
      type = ojbType.getJavaTypeName();
    }

    gen.addMember(fieldName, type, initializer);
  }
}
