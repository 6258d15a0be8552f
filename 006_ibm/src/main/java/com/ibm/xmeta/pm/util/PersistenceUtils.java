package com.ibm.xmeta.pm.util;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.DataLengthConstraintViolationException;
import com.ibm.iis.xmeta.client.exception.data.DatabaseDeadlockException;
import com.ibm.iis.xmeta.client.exception.data.InsufficientDatabaseStorageException;
import com.ibm.iis.xmeta.client.exception.data.NotNullConstraintViolationException;
import com.ibm.iis.xmeta.client.exception.data.ObjectNotFoundException;
import com.ibm.iis.xmeta.client.exception.data.OptimisticLockException;
import com.ibm.iis.xmeta.client.exception.data.UniqueConstraintViolationException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.RIDException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.persistence.ObjectTransformerException;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.PersistentEObject;
import com.ibm.xmeta.persistence.orm.IPersistentEObjectPersistence;
import com.ibm.xmeta.persistence.orm.PersistentEObjectPersistenceException;
import com.ibm.xmeta.util.id.IRIDResolver;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * Utilities for persisting {@link PersistentEObject}s to persistent storage.
 * 
 */
public final class PersistenceUtils
{
   private PersistenceUtils()
   {
      // Hide constructor
   }

   private static final Logger logger_ = Logger.getLogger(PersistenceUtils.class.getName());

   /**
    * This method checks for know attribute annotations. If an annotation is not known the
    * method returns quietly. If an annotation that is small than the known constraint is detected
    * then the appropriate exception is thrown. Note: If the annotation specifies a larger constraint
    * than the method returns quietly.
    * 
    * @param eAttribute
    * @param value
    * @throws ObjectTransformerException
    * @throws DataAccessException
    */
   public static void checkForAnnotations(EObject eobj, EAttribute eAttribute, Object value) throws ObjectTransformerException,
         DataAccessException
   {
      // Only attributes whose type is the EString classifier itself are checked. This is a
      // reference comparison, unlike the name comparison in isStringType.
      if (eAttribute.getEType() != EcorePackage.eINSTANCE.getEString())
      {
         if (logger_.isLoggable(Level.FINE))
         {
            logger_.fine("checkForAnnotations on " + eAttribute.getName() + ": attribute is not of type EString");
         }
         return;
      }
      if (value == null)
      {
         if (logger_.isLoggable(Level.FINE))
         {
            logger_.fine("checkForAnnotations on " + eAttribute.getName() + ": value is null");
         }
         return;
      }
      // -1 means the attribute has no length annotation, so no limit applies.
      int maxLength = AnnotationUtils.getLength(eAttribute);
      if (maxLength == -1)
      {
         return;
      }
   
      if (value instanceof String)
      {
         checkStringLength(eobj, eAttribute, (String)value, maxLength);
      }
      else if (value instanceof Collection)
      {            
         if (logger_.isLoggable(Level.FINE))
         {
            logger_.fine("checkForAnnotations on " + eAttribute.getName() + ": value is collection");
         }
         // Multi-valued attributes: each element must be a String and is checked on its own. The
         // first non-String element throws with the whole collection in the message. An empty
         // collection passes.
         Iterator<?> it = ((Collection<?>)value).iterator();
         while (it.hasNext())
         {
            Object elmtVal = it.next();
            if (elmtVal instanceof String)
            {
               checkStringLength(eobj, eAttribute, (String)elmtVal, maxLength);
            }
            else
            {
               String msg = "Unexpected value " + value + " for EAttribute=" + eAttribute.getName()
                  + " of type=EString";
               logger_.severe(msg);
               throw new ObjectTransformerException(msg);
            }
         }
      }
      else
      {
         String msg = "Unexpected value " + value + " for EAttribute=" + eAttribute.getName()
            + " of type=EString";
         logger_.severe(msg);
         throw new ObjectTransformerException(msg);
      }
   }
   
   private static void checkStringLength(EObject eobj, EAttribute eAttribute, String value,
         int maxLength) throws DataAccessException, ObjectTransformerException
   {
      int valueLength = (value).length();
      if (logger_.isLoggable(Level.FINE))
      {
         logger_.fine("checkStringLength on " + eAttribute.getName() + ": valueLength=" + valueLength
               + " lengthAsInt = " + maxLength);
      }
      // String.length() counts UTF-16 chars. For example, "abcd" with maxLength 3 gives 4 > 3 and
      // throws, while a length equal to the limit passes.
      if (valueLength > maxLength)
      {
         String msg = "valueLength=" + valueLength + " for attribute=" + eAttribute.getName()
               + " exceeds annotatedLength=" + maxLength;
         logger_.severe(msg);
         String attrName = eAttribute.getName();
         String rid;
         try
         {
            // If the id cannot be read, an ObjectTransformerException is thrown instead of the
            // length violation.
            rid = EObjectUtils.getEObjectId(eobj);
         }
         catch (IdAttributeNotFoundException e)
         {
            throw new ObjectTransformerException(e);
         }
         String displaysAttrName = null;
         String displaysAttrValue = null;
         // The displays attribute is optional. When it is absent, both display fields stay null in
         // the exception.
         EAttribute displaysAttribute = AnnotationUtils.getDisplaysEAttribute(eobj.eClass());
         if (displaysAttribute != null)
         {
            displaysAttrName = displaysAttribute.getName();
            displaysAttrValue = XMetaUtils.getDisplaysValue(eobj);
         }
         throw new DataLengthConstraintViolationException(rid, attrName, valueLength, maxLength,
               value, displaysAttrName, displaysAttrValue);
      }
   }

   /**
    * Checks if the existence of the object referenced by the specified eReference
    * has to be checked separately.
    * @param eReference the eReference to check
    * @return true if the existence of the object referenced by the specfied eReference
    * should be checked separately; otherwise, false
    */
   public static boolean isCheckExistenceOfReferencedObject(EReference eReference)
   {
      // Weak and containment references are never checked. Otherwise existence is checked when
      // there is no opposite, or when the opposite is navigate-only.
      boolean checkExistence = false;
      if (!EObjectUtils.isWeakReference(eReference) && !eReference.isContainment()) 
      {
         if (eReference.getEOpposite() == null)
         {
            // No opposite => Check existence
            checkExistence = true;
         }
         else if (EObjectUtils.isNavigateOnly(eReference.getEOpposite()))
         {
            // Opposite is navigateonly => Check existence
            checkExistence = true;
         }
      }
      return checkExistence;
   }
   
   public static EClass getEClassForRid(String rid, IRIDResolver ridResolver) throws PersistenceException
   {
      try
      {
         return ridResolver.getEClassFromRid(rid);
      }
      catch (RIDException e)
      {
         // The RIDException is logged only at FINE. The thrown PersistenceException carries just
         // the message.
         String msg = "Error resolving type of " + rid;
         logger_.log(Level.FINE, msg, e);
         throw new PersistenceException(msg);
      }
   }
   
   public static String getRid(EObject eObject) throws PersistenceException
   {
      try
      {
         return EObjectUtils.getEObjectId(eObject);
      }
      catch (IdAttributeNotFoundException e)
      {
         throw new PersistenceException(e);
      }
   }
   
   /**
    * Never throws. Any failure to read the id yields "<UNKNOWN>", which suits log and error text.
    */
   public static String getRid2(EObject eObject)
   {
      String rid;
      try
      {
         rid = EObjectUtils.getEObjectId(eObject);
      }
      catch (Exception ignore)
      {
         rid = "<UNKNOWN>";
      }
      return rid;
   }
   
   /**
    * Creates a map of EClass to List of RIDs. 
    * @param rids collection of RIDs
    * @return A {@link Map} of {@link EClass} as keys and a {@link List} of RIDs which belong
    *         to the EClass key.
    * @throws PersistenceException
    */
   public static Map<EClass, List<String>> buildEClassToRidMap(Collection<String> rids, IRIDResolver ridResolver) throws PersistenceException
   {
      // Null or empty input returns an immutable empty map that must not be modified. Otherwise
      // each list is a mutable ArrayList in input order, and duplicate rids appear once per
      // occurrence.
      if (rids == null || rids.isEmpty()) 
      {
         return Collections.emptyMap();
      }
      Map<EClass, List<String>> eClasstoRidsMap = new HashMap<EClass, List<String>>();
      Iterator<String> idsIter = rids.iterator();
      while (idsIter.hasNext())
      {
         String rid = idsIter.next();
         // The first rid that cannot be resolved aborts the whole map with a PersistenceException.
         EClass eClass = getEClassForRid(rid, ridResolver);
         List<String> mappedRids = eClasstoRidsMap.get(eClass);
         if (mappedRids == null)
         {
            mappedRids = new ArrayList<String>();
            eClasstoRidsMap.put(eClass, mappedRids);
         }
         mappedRids.add(rid);
      }
      return eClasstoRidsMap;
   }         
      
   /**
    * Checks if the root exception or any of it's causes are known exceptions.
    * If so, then those known exceptions are converted & thrown to xmeta-customer apps.
    * 
    * @param e - The root exception.
    * @param pObject - The object involved in the failed operation.
    * @param persistence - The persistence instance that was used to perform the failed operation. 
    * @throws {@link DataAccessException} such as {@link OptimisticLockException}, 
    * {@link DatabaseDeadlockException} or {@link UniqueConstraintViolationException}.
    */
   public static void checkForKnownExceptions(Throwable e, Object pObject, IPersistentEObjectPersistence persistence) 
      throws DataAccessException
   {
      checkForKnownExceptions(e, pObject, persistence, false);
   }
   
   /**
    * Checks if the root exception or any of it's causes are known exceptions.
    * If so, then those known exceptions are converted & thrown to xmeta-customer apps.
    * 
    * @param e - The root exception.
    * @param pObject - The object involved in the failed operation.
    * @param persistence - The persistence instance that was used to perform the failed operation. 
    * @param silent - if true, the known exceptions are only logged at FINER level.
    * @throws {@link DataAccessException} such as {@link OptimisticLockException}, 
    * {@link DatabaseDeadlockException} or {@link UniqueConstraintViolationException}.
    */
   public static void checkForKnownExceptions(Throwable e, Object pObject, 
         IPersistentEObjectPersistence persistence, boolean silent) throws DataAccessException
   {
      // Walks the cause chain from the outermost throwable inward, and the first recognised cause
      // ends the walk with a throw. An SQLException whose states are all unrecognised makes
      // handleSqlException return, so the walk goes on to deeper causes. If nothing matches, this
      // returns normally and the caller must still deal with the original throwable.
      for (Throwable cause = e; cause != null; cause = cause.getCause())
      {
         if (cause instanceof SQLException)
         {
            handleSqlException((SQLException)cause, pObject, silent);
         }
         else if (cause instanceof DataAccessException)
         {
            // A DataAccessException already in the chain is rethrown as it is, without being
            // wrapped or logged again.
            throw (DataAccessException)cause;
         }
         else if (isExceptionOfType(cause.getClass(), "org.apache.ojb.broker.PersistenceBrokerException"))
         {
            handleOjbException((Exception)cause, pObject, persistence, silent);
         }
      }
   }
   
   /**
    * Checks for {@link InvalidUsageException} in the specified throwable's cause chain.
    * 
    * @param e the throwable to check 
    * @throws InvalidUsageException the InvalidUsageException we found in the cause chain
    */
   public static void checkForInvalidUsageException(Throwable e) throws InvalidUsageException
   {
      // Rethrows the first InvalidUsageException in the cause chain. If there is none, this
      // returns normally.
      for (Throwable cause = e; cause != null; cause = cause.getCause())
      {
         if (cause instanceof InvalidUsageException)
         {
            throw (InvalidUsageException)cause;
         }
      }
   }
   
   /**
    * 
    * @param e the throwable to check
    * @throws {@link DatabaseDeadlockException}
    */
   public static void checkForDatabaseDeadlockException(Throwable e) throws DatabaseDeadlockException
   {
      // Only the getCause chain is searched here, not each SQLException's getNextException chain.
      for (Throwable cause = e; cause != null; cause = cause.getCause())
      {
         if (cause instanceof SQLException && sqlExceptionImpliesDatabaseDeadlockException(
               (SQLException) cause))
         {
            logger_.log(Level.SEVERE, "Deadlock has caused transaction rollback", cause);
            throw new DatabaseDeadlockException((SQLException) cause);
         }
      }//end: for
   }
   
   /**
    * Matches on the exact name, then recurses up the superclasses and through the interfaces. The
    * walk stops at RuntimeException, Exception and Object. For example, a subclass of the named
    * OJB exception returns true, and so does a class implementing an interface with the given
    * name.
    */
   private static boolean isExceptionOfType(Class<?> exceptionClass, String typeName)
   {
      String className = exceptionClass.getName();
      if (className.equals(typeName))
      {
         return true;
      }
      
      Class<?> superClass = exceptionClass.getSuperclass();
      if ((superClass != null) && (superClass != RuntimeException.class) &&
          (superClass != Exception.class) && (superClass != Object.class)) {
          boolean isOfType = isExceptionOfType(superClass, typeName);
          if (isOfType) {
             return true;
          }
      }

      Class<?>[] interfaces = exceptionClass.getInterfaces();
      for (Class<?> tf : interfaces) {
          if ((tf != null) && (tf != RuntimeException.class) &&
              (tf != Exception.class) && (tf != Object.class)) {
              boolean isOfType = isExceptionOfType(tf, typeName);
              if (isOfType) {
                 return true;
              }
          }
      }
      
      return false;
   }
   
   private static void handleOjbException(Exception cause, Object object,
         IPersistentEObjectPersistence persistence, boolean silent) throws DataAccessException
   {
      // OJB exception types are matched by class name
      Class<?> causeClass = cause.getClass();
      if (isExceptionOfType(causeClass, "org.apache.ojb.broker.KeyConstraintViolatedException"))
      {
         throwUniqueConstraintViolation(object, cause, silent);
      }
      else if (isExceptionOfType(causeClass, "org.apache.ojb.broker.OptimisticLockException"))
      {
         // Get the source object from the exception.
         PersistentEObject pObject;
         try
         {
            // Reflection is needed because the OJB class is known only by name. Any failure here,
            // including a source object that is not a PersistentEObject, becomes a
            // RuntimeException rather than a DataAccessException.
            Method methodGetSourceObject = causeClass.getMethod("getSourceObject");
            pObject = (PersistentEObject) methodGetSourceObject.invoke(cause);
         }
         catch (Exception e)
         {
            String msg = "Unexpected error inspecting optimistic lock exception: " + cause;
            logger_.log(Level.SEVERE, msg, e);
            throw new RuntimeException(msg);
         }
         
         String rid = pObject.getRepositoryID();
         String nsURI = pObject.getClassPackageNsUri();
         // This does a fresh read through the persistence instance, before the wrapped cause is
         // inspected.
         String modifiedBy = getModifiedByUserFromDatabase(object, persistence);
         // When the OJB exception wraps a client OptimisticLockException or
         // ObjectNotFoundException, that wrapped exception is rethrown unchanged. A new
         // OptimisticLockException is built only in the final branch.
         if (cause.getCause() instanceof com.ibm.iis.xmeta.client.exception.data.OptimisticLockException) 
         {
            if (!silent) 
            {
               logger_.log(Level.SEVERE, "Optimistic lock conflict on object " 
                        + object, cause);
            }
            else if (logger_.isLoggable(Level.FINER)) 
            {
               logger_.log(Level.FINER, "Optimistic lock conflict on object " + object, cause);
            }
            
            throw (com.ibm.iis.xmeta.client.exception.data.OptimisticLockException)cause.getCause();
         }
         else if (cause.getCause() instanceof com.ibm.iis.xmeta.client.exception.data.ObjectNotFoundException) 
         {
            if (!silent) 
            {
               logger_.log(Level.SEVERE, "Object not found: " + object, cause);
            }
            else if (logger_.isLoggable(Level.FINER)) 
            {
               logger_.log(Level.FINER, "Object not found: " + object, cause);
            }
            
            throw (com.ibm.iis.xmeta.client.exception.data.ObjectNotFoundException)cause.getCause();
         }
         else
         {
            if (!silent) 
            {
               logger_.log(Level.SEVERE, "Optimistic lock conflict on object " 
                        + object, cause);
            }
            else if (logger_.isLoggable(Level.FINER)) 
            {
               logger_.log(Level.FINER, "Optimistic lock conflict on object " + object, cause);
            }
            
            throw new OptimisticLockException(rid, nsURI, modifiedBy, cause);
         }
      }
   }

   /**
    * 
    * @param sqlException sqle to handle
    * @throws {@link DatabaseDeadlockException}, {@link NotNullConstraintViolationException}, 
    * {@link UniqueConstraintViolationException} or {@link InsufficientDatabaseStorageException}.
    */
   public static void handleSqlException(SQLException sqlException, Object object, boolean silent) 
      throws DataAccessException
   {
      // Follows the getNextException chain, not getCause. Entries with a null SQLState are
      // skipped. The first recognised state throws, and unrecognised ones are only logged at
      // SEVERE before moving to the next entry. If no entry is recognised, the method returns
      // normally.
      for (; sqlException != null; sqlException = sqlException.getNextException())
      {
         String sqlState = sqlException.getSQLState();
         int errorCode = sqlException.getErrorCode();
         if (sqlState == null)
         {
            continue;
         }
         else if (sqlExceptionImpliesDatabaseDeadlockException(sqlException)) 
         {
            // Deadlock related exceptions.
            logger_.log(Level.SEVERE, "Deadlock has caused transaction rollback", sqlException);
            throw new DatabaseDeadlockException(sqlException);
         }         
         else if (sqlState.equals("23502") //$NON-NLS-1$
               || (sqlState.equals("23000") && (errorCode == 1400/*Oracle*/ || errorCode == 515)) //$NON-NLS-1$ //sql service
               ) // Oracle, sql service
         {
            // Not-Null related exceptions.
            String rid = getRidFromObject(object);
            String packageUri = getPackageUriFromObject(object);
            String className = getClassFromObject(object);
            NotNullConstraintViolationException notNullException = 
               new NotNullConstraintViolationException(rid, className, packageUri, sqlException);
            logger_.warning(notNullException.getMessage() + '\n' + sqlException.getMessage());
            throw notNullException;
         }
         else if (sqlState.equals("23505") //$NON-NLS-1$
               || (sqlState.equals("23000") && (errorCode == 1 || errorCode == 2627)) //$NON-NLS-1$ //sql service
               ) // Oracle, sql service
         {
            // Unique constraint violation
            throwUniqueConstraintViolation(object, sqlException, silent);
         }
         else if (sqlState.equals("57011")) //$NON-NLS-1$
         {
            logger_.log(Level.SEVERE, "Insufficient database storage", sqlException);
            throw new InsufficientDatabaseStorageException(sqlException);
         }
         else
         {
            logger_.log(Level.SEVERE, sqlException.getMessage() + " SQLSTATE: " //$NON-NLS-1$
                  + sqlException.getSQLState() + " Error code: " //$NON-NLS-1$
                  + sqlException.getErrorCode());
         }
      }
   }
   
   /**
    * Always throws. When silent, the exception is logged only at FINER. Otherwise, with FINE
    * enabled it is logged with its stack trace at FINE; if not, a one-line warning with both
    * messages is written.
    */
   private static void throwUniqueConstraintViolation(Object object, Throwable cause, 
         boolean silent) throws UniqueConstraintViolationException 
   {
      String rid = getRidFromObject(object);
      String packageUri = getPackageUriFromObject(object);
      String className = getClassFromObject(object);
      UniqueConstraintViolationException e = 
         new UniqueConstraintViolationException(rid, className, packageUri, cause);
      if (!silent)
      {
         if (logger_.isLoggable(Level.FINE))
         {
            logger_.log(Level.FINE, "Unique Constraint Violation", e);
         }
         else
         {
            logger_.warning("Unique Constraint Violation : " + e.getMessage() + '\n'
                  + cause.getMessage());
         }
      }
      else if (logger_.isLoggable(Level.FINER))
      {
         logger_.log(Level.FINER, "Unique Constraint Violation", e);
      }
      
      throw e;
   }
   
   /**
    * For a non-PersistentEObject, toString() is used, so the class, package and rid fields of the
    * exception may all hold the same text.
    */
   private static String getClassFromObject(Object object)
   {
      String className;
      if (object instanceof PersistentEObject)
      {
         className = ((PersistentEObject)object).getClassName();
      }
      else 
      {
         className = (object == null) ? "<NULL-OBJECT>" : object.toString(); //$NON-NLS-1$
      }
      
      return className;
   }
   
   private static String getPackageUriFromObject(Object object)
   {
      String pkgUri;
      if (object instanceof PersistentEObject)
      {
         pkgUri = ((PersistentEObject)object).getClassPackageNsUri();
      }
      else 
      {
         pkgUri = (object == null) ? "<NULL-OBJECT>" : object.toString(); //$NON-NLS-1$
      }
      
      return pkgUri;
   }
   
   /**
    * Determines if the specified SQLException implies that there has been a deadlock during 
    * (or prior to) execution of the SQL command that caused the exception.
    * 
    * The JavaDoc documentation for SQLException specifies that the SQLException's SQLState field generally 
    * contains a DBMS-specific message code (depends upon the specific JDBC driver).
    * In addition, most JDBC driver implementations actually split out the SQLState and ErrorCode (where 
    * non-0) in an SQLException/SQLWarning (this is not guaranteed by the JDBC Spec but in practice is the 
    * typical implementation).
    * 
    * For example:
    * Cause: java.sql.SQLException: DB2 SQL error: SQLCODE: -911, SQLSTATE: 40001, SQLERRMC: 2;00002165
    *
    * In DB2:
    * SQLSTATE = 40506 combined with error code -1476 and an SQLERRMC containing -911 indicates a deadlock
    * @param sqlException the SQLException to check 
    * @return true if the supplied SQLException implies deadlock; otherwise, false
    */
   private static boolean sqlExceptionImpliesDatabaseDeadlockException(SQLException sqlException)
   {
      // Three independent deadlock tests: fixed states 40001 and 57033; DB2 state 40506 with error
      // code -1476 and "-911" in the SQLERRMC; and a message containing "Oracle" with error code
      // 60. The Oracle test needs a non-null SQLState too.
      String sqlState = sqlException.getSQLState();
      if (sqlState != null)
      {
         if (sqlState.equals("40001") //$NON-NLS-1$
               || sqlState.equals("57033")) //$NON-NLS-1$
         {
            // There has been a deadlock prior to/during the operation on the object that resulted
            // in this exception.
            return true;
         }
         else if (sqlState.equals("40506") && sqlException.getErrorCode() == -1476) { //$NON-NLS-1$ // DB2
            String sqlErrmc = getErrMcFromDb2Exception(sqlException);
            if (sqlErrmc != null && sqlErrmc.indexOf("-911") != -1) {
               // Deadlock has caused transaction to rollback
               return true;
            }
         }
         
         if (sqlException.getMessage() != null && sqlException.getMessage().indexOf("Oracle") != -1
               && sqlException.getErrorCode() == 60) //$NON-NLS-1$ // Oracle
         {
            // Deadlock has caused transaction to rollback
            return true;
         }
      }
      
      return false;
   }
   
   /**
    * DB2Diagnosable is matched by name and read reflectively. If reflection fails, toString() is
    * used instead, so a "-911" that appears in the message is still found. Non-DB2 exceptions
    * return null, which never implies deadlock.
    */
   private static String getErrMcFromDb2Exception(SQLException sqle)
   {
      if (isExceptionOfType(sqle.getClass(), "com.ibm.db2.jcc.DB2Diagnosable")) //$NON-NLS-1$
      {
         String errMc = null;
         try
         {
            Method m = sqle.getClass().getMethod("getSqlca"); //$NON-NLS-1$
            Object sqlca = m.invoke(sqle);
            m = sqlca.getClass().getMethod("getSqlErrmc"); //$NON-NLS-1$
            errMc = (String)m.invoke(sqlca);
         }
         catch (Exception e)
         {
            errMc = sqle.toString();
         }
         return errMc;
      }
      
      // isExceptionOfType returned false
      return null;
   }
   
   /**
    * A String argument is taken to be the rid itself. null becomes "<NULL-OBJECT>".
    */
   private static String getRidFromObject(Object object)
   {
      String rid;
      if (object instanceof PersistentEObject)
      {
         rid = ((PersistentEObject)object).getRepositoryID();
      }
      else if (object instanceof String)
      {
         rid = (String)object;
      }
      else 
      {
         rid = (object == null) ? "<NULL-OBJECT>" : object.toString(); //$NON-NLS-1$
      }
      
      return rid;
   }
   
   /**
    * Returns "UNKNOWN_USER" for non-persistent objects, read failures, or a missing row. It can
    * return null when the stored modified-by value is null.
    */
   public static String getModifiedByUserFromDatabase(Object object,
			IPersistentEObjectPersistence persistence) {
      String user = "UNKNOWN_USER";
      if (object instanceof PersistentEObject )
      {
        PersistentEObject pObject = (PersistentEObject)object;
	    try {
		 		final PersistentEObject fromDb =
                    persistence.getByRid(pObject.getRepositoryID(),pObject.getClass(), false);
		 		user = getModifiedByUserFromPObject(fromDb);
		 	} catch (PersistentEObjectPersistenceException e) {
		 		logger_.log(Level.WARNING, "", e);
		 	}
      }
      return user;
   }
   
   private static String getModifiedByUserFromPObject(PersistentEObject pObject) {
      String user = "UNKNOWN_USER";
      try {
   	      if(pObject != null) {
   	         Object val = getJavaAttribute(pObject, BaseAttributes.MODIFIED_BY_USER);
   	         // A non-null value that is not a String leaves the result as "UNKNOWN_USER".
   	         if ( val instanceof String)
   	         {
   	        	 // Case 1: String attribute
   	        	 user = (String)val;
   	         }
   	         else if (val == null)
   	         {
   	        	 // Case 2: Null attribute
   	        	 user = null;
   	         }
   	      }
      } catch (ObjectTransformerException e) {
         logger_.log(Level.WARNING, "", e);
      }      
      return user;
   }
   
   /**
    * getField finds public fields only, including inherited ones. Any reflection failure is
    * wrapped in an ObjectTransformerException. The object must not be null, because getClass()
    * runs outside the try.
    */
   public static Object getJavaAttribute(Object object, String javaAttrName)
   throws ObjectTransformerException
   {
      Class<?> clazz = object.getClass();
      try
      {
         Field field = clazz.getField(javaAttrName);
         Object o = field.get(object);
         if (logger_.isLoggable(Level.FINE))
         {
            logger_.fine("Get java field " + javaAttrName + " for persistent class " + clazz.getName() 
                  + " returns value: " + o);
         }
         return o;
      }
      catch (Exception e)
      {
         throw new ObjectTransformerException("Error gettting attribute " + javaAttrName + " for persistent class " 
               + clazz.getName(), e);
      }
   }

   /**
    * Compares classifier names only, so any classifier named like EString counts as a string type.
    */
   public static boolean isStringType(EClassifier eClassifier) {
      boolean isString = true;
      if (!eClassifier.getName().equals(EcorePackage.eINSTANCE.getEString().getName())) {
          // Not a string attribute.                 
          isString = false;
      }       
      return isString;
   }

   
}
