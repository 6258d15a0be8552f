package com.ibm.xmeta.datamgmt.lm;

import ASCLModel.ASCLLogicalModel.ASCLLogicalModelFactory;
import ASCLModel.ASCLLogicalModel.ASCLLogicalModelPackage;
import ASCLModel.ASCLLogicalModel.Diagram;
import ASCLModel.ASCLLogicalModel.Domain;
import ASCLModel.ASCLLogicalModel.Entity;
import ASCLModel.ASCLLogicalModel.Generalization;
import ASCLModel.ASCLLogicalModel.LogicalModel;
import ASCLModel.ASCLLogicalModel.Relationship;
import ASCLModel.ASCLLogicalModel.SubjectArea;
import ASCLModel.ASCLModelPackage;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.xmeta.client.QueryOptions;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.datamgmt.AbstractAssetIdentity;
import com.ibm.xmeta.datamgmt.GetIdentityStringsResult;
import com.ibm.xmeta.datamgmt.impl.MetadataManagementSupport;
import com.ibm.xmeta.datamgmt.utils.Messages;
import com.ibm.xmeta.exception.xmetaecore.IdentityComponentException;
import com.ibm.xmeta.exception.xmetaecore.IdentityFormatException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;

/**
 * This is the class to process the identities for logical model assets.
 * Every identity starts with the identity of the logical model: its namespace followed
 * by the names of the model and of its nested models.
 *
 * Logical model:
 * /LMNameSpace/LMName[/SubLMName...].ext
 *
 * Entity:
 * /LMNameSpace/LMName(s)/EntityName.ext
 *
 * Relationship and Generalization (owning entity first, then the logical model of the asset):
 * /EntityLMNameSpace/EntityLMName(s)/EntityName/LMNameSpace/LMName(s)/AssetName.ext
 *
 * Domain:
 * /LMNameSpace/LMName(s)/DomainNameQualifier/DomainName.ext
 *
 * SubjectArea:
 * /LMNameSpace/LMName(s)/SubjectAreaName.ext
 *
 * Diagram in a logical model:
 * /LMNameSpace/LMName(s)/DiagramName.ext
 *
 * Diagram in a subject area:
 * /LMNameSpace/LMName(s)/SubjectAreaName/DiagramName.ext
 */
public class LogicalModelIdentity extends AbstractAssetIdentity {
   /**
    * Namespace of the outermost model in the asset's own chain. For a relationship or
    * generalization this is the chain of the asset itself, not of its owning entity. An entity
    * keeps its chain in the entityLogicalModel fields instead.
    */
   private String logicalModelNameSpace_;
   /**
    * Model names ordered outermost first, so a model B nested in A is held as [A, B]; every parse
    * and resolve path appends in that order.
    */
   private List<String> logicalModelNames_;
   /**
    * Namespace and name chain of the model holding the entity, filled for entities and for the
    * owning entity of a relationship or generalization; the public namespace and names accessors
    * route here only while lmType_ is ENTITY.
    */
   private String entityLogicalModelNameSpace_;
   private List<String> entityLogicalModelNames_;
   private String entityName_;
   private String relationshipName_;
   private String generalizationName_;
   /**
    * Becomes its own path component just before domainName_ in domain identities, e.g. /N/A/Q/D
    * for qualifier Q.
    */
   private String domainNameQualifier_;
   private String domainName_;
   private String subjectAreaName_;
   private String diagramName_;

   /**
    * Receives the INFO and WARNING lines written when filterBasedOnMandatoryProperties leaves a
    * RID out.
    */
   private static final Logger LOGGER = Logger.getLogger(LogicalModelIdentity.class.getName());

   /**
    * Namespace URI passed to every value query in this class and returned by getNsUri.
    */
   private static final String LM_NS_URI = "http:///ASCLModel/2.0/ASCLLogicalModel.ecore";

   /**
    * Selects which fields the format, EObject and display methods read. It is set by the process
    * hooks, by processDiagram and processDiagramWithRid for the two diagram kinds, by the setter,
    * and as a side effect of a successful isLogicalModelIdentityString.
    */
   private LogicalModelType lmType_;

   private static QueryOptions queryOptions_ = new QueryOptions();

   /**
    * This method processes a collection of input RIDs for assets from logical model metamodels
    * and creates corresponding identity strings. These identity strings are built using the elements
    * required to uniquely identify a given asset.
    *
    * @param client
    *           An instance of ISandboxClient which the transaction is being made
    * @param assetRids
    *           a collection of RIDs for logical model assets.
    * @return a collection of Identities. Each Identity contains both - the identity string as well
    *         as the RID for a given asset. If an input RID is not found, the identity string
    *         contains an error message
    * @exception InvalidUsageException
    *               if parameter assetRids is null or contains null
    * @exception ServiceException
    *               when there is problem with repository while executing query
    * @exception DataAccessException
    *               if the query could not be run properly.
    */
   public static Collection<GetIdentityStringsResult> getIdentityStrings(ISandboxClient client,
       Collection<String> assetRids) throws InvalidUsageException, ServiceException,
       DataAccessException {

      // check null or containing null of the input parameters
      MetadataManagementSupport.checkNull(new String[] { "RIDs" }, new Object[] { assetRids });
      // checkNull only rejects a null collection, so a null element is rejected here before any
      // RID is parsed or queried.
      if (assetRids.contains(null)) {
         throw new InvalidParameterException(NLS.bind(Messages.exception_containsNull, "RIDs"));
      }

      // validate the RID format
      MetadataManagementSupport support = new MetadataManagementSupport(client);
      support.validateInputRidsFormat(assetRids, false);

      // Grouping by EClass lets each asset kind be resolved with one batched query instead of one
      // query per RID. Results are appended class by class, so their order follows the map's key
      // order rather than the input order.
      Map<EClass, List<String>> groupedRidsMap = support.groupRidsByEClass(assetRids);

      // Identitify and process the logical model rids for each class.
      Collection<GetIdentityStringsResult> queryResults = new ArrayList<GetIdentityStringsResult>();
      for (EClass ridClass : groupedRidsMap.keySet()) {
         List<String> ridsPerClass = groupedRidsMap.get(ridClass);
         // EClass objects from the package singleton are compared by reference. Each branch also
         // reports the RIDs its query did not return, as error-text results rather than
         // exceptions.
         if (ridClass == ASCLLogicalModelPackage.eINSTANCE.getLogicalModel()) {
            queryResults.addAll(processLogicalModelWithRid(ridsPerClass, client));
         } else if (ridClass == ASCLLogicalModelPackage.eINSTANCE.getEntity()) {
            queryResults.addAll(processEntityWithRid(ridsPerClass, client));
         } else if (ridClass == ASCLLogicalModelPackage.eINSTANCE.getRelationship()) {
            queryResults.addAll(processRelationshipWithRid(ridsPerClass, client));
         } else if (ridClass == ASCLLogicalModelPackage.eINSTANCE.getGeneralization()) {
            queryResults.addAll(processGeneralizationWithRid(ridsPerClass, client));
         } else if (ridClass == ASCLLogicalModelPackage.eINSTANCE.getDomain()) {
            queryResults.addAll(processDomainWithRid(ridsPerClass, client));
         } else if (ridClass == ASCLLogicalModelPackage.eINSTANCE.getSubjectArea()) {
            queryResults.addAll(processSubjectAreaWithRid(ridsPerClass, client));
         } else if (ridClass == ASCLLogicalModelPackage.eINSTANCE.getDiagram()) {
            queryResults.addAll(processDiagramWithRid(ridsPerClass, client));
         } else {
            // RIDs of any other class do not raise an exception; each gets a result whose identity
            // string is the invalid-identity message.
            for (String rid : ridsPerClass) {
               GetIdentityStringsResult result = new GetIdentityStringsResult(rid, NLS.bind(
                   Messages.exception_invalidIdString, rid));
               queryResults.add(result);
            }
         }
      }
      return queryResults;
   }

   /**
    * The method to check if the input seed model objects have proper data for the mandatory
    * properties. The missing of mandatory property values will not allow the object to be imported.
    * The mandatory properties values are required for the import and instantiating the objects.
    *
    * @param client
    *           An instance of ISandboxClient which the transaction is being made
    * @param map
    *           Map of EClass objects to list of corresponding RID strings
    *
    * @return list of rids that have all mandatory properties.
    *
    * @exception ServiceException
    *               when there is problem with repository while executing query
    * @exception DataAccessException
    *               when there is problem with repository while executing query
    * @exception InvalidUsageException
    *               when there is problem with the RID requested due to repo inconsistency
    *
    */
   public static List<String> filterBasedOnMandatoryProperties(ISandboxClient client,
       Map<EClass, List<String>> map) throws ServiceException, InvalidUsageException,
       DataAccessException {
      // Collects the RIDs that passed their class's check, across all classes; the check helpers
      // append to this list directly.
      List<String> identifiedValidRids = new ArrayList<String>();
      for (EClass key : map.keySet()) {
         List<String> value = map.get(key);
         // If there are no rids for the eclass, continue.
         if (value == null || value.size() == 0) {
            continue;
         }
         // Each query branch keeps a RID only when its row has every required value. A RID for
         // which the query returns no row is neither kept nor logged.
         if (key == ASCLLogicalModelPackage.eINSTANCE.getLogicalModel()) {
            checkNameMandatoryProperty(client, "LogicalModel", value, identifiedValidRids);
         } else if (key == ASCLLogicalModelPackage.eINSTANCE.getEntity()) {
            checkNameAndOfLogicalModelMandatoryProperties(client, "Entity", value,
                identifiedValidRids);
         } else if (key == ASCLLogicalModelPackage.eINSTANCE.getRelationship()) {
            checkNameAndOfLogicalModelMandatoryProperties(client, "Relationship", value,
                identifiedValidRids);
         } else if (key == ASCLLogicalModelPackage.eINSTANCE.getGeneralization()) {
            // Generalizations and diagrams have their own checks because they need values from
            // more than one reference: the owning entity and its model, or a model reached
            // directly or through a subject area.
            checkMandatoryPropertiesForGeneralization(client, value, identifiedValidRids);
         } else if (key == ASCLLogicalModelPackage.eINSTANCE.getDomain()) {
            checkNameAndOfLogicalModelMandatoryProperties(client, "Domain", value,
                identifiedValidRids);
         } else if (key == ASCLLogicalModelPackage.eINSTANCE.getSubjectArea()) {
            checkNameAndOfLogicalModelMandatoryProperties(client, "SubjectArea", value,
                identifiedValidRids);
         } else if (key == ASCLLogicalModelPackage.eINSTANCE.getDiagram()) {
            checkMandatoryPropertiesForDiagram(client, value, identifiedValidRids);
         } else if (key == ASCLModelPackage.eINSTANCE.getContactAssignment()) {
            // ContactAssignments are valid RIDs for Import and export
            for (String rid : value) {
               identifiedValidRids.add(rid);
            }
         } else {
            // RIDs of any other class are only logged at INFO and left out of the result.
            for (String rid : value) {
               LOGGER.log(Level.INFO, rid + " is not a LM Seed Object RID");
            }
         }
      }
      return identifiedValidRids;
   }

   /**
    * This method returns the identity string corresponding to the LM assets created.
    *
    * @return String
    *           representing the identity of the LM assets.
    * @throws InvalidUsageException
    */
   public String getIdentityString() throws InvalidUsageException {

      // Relies on lmType_ and the fields filled by one of the process hooks. The two diagram kinds
      // are separate types because their identities have different layouts.
      if (lmType_ == LogicalModelType.LOGICAL_MODEL) {
         return formatLogicalModelIdentity();
      } else if (lmType_ == LogicalModelType.ENTITY) {
         return formatEntityIdentity();
      } else if (lmType_ == LogicalModelType.RELATIONSHIP) {
         return formatRelationshipIdentity();
      } else if (lmType_ == LogicalModelType.GENERALIZATION) {
         return formatGeneralizationIdentity();
      } else if (lmType_ == LogicalModelType.DOMAIN) {
         return formatDomainIdentity();
      } else if (lmType_ == LogicalModelType.SUBJECT_AREA) {
         return formatSubjectAreaIdentity();
      } else if (lmType_ == LogicalModelType.DIAGRAM_IN_LOGICAL_MODEL) {
         return formatDiagramInLogicalModelIdentity();
      } else if (lmType_ == LogicalModelType.DIAGRAM_IN_SUBJECT_AREA) {
         return formatDiagramInSubjectAreaIdentity();
      } else {
         // Reached when lmType_ is null or a type without a branch here.
         throw new IdentityFormatException(Messages.exception_typeNotFoundForType);
      }
   }

   /**
    * This method returns the EObject for identity for the current asset.
    *
    * @return EObject gives the identity
    */
   public EObject getIdentityEObject() {

      // Builds new EMF objects from the factory carrying only the identifying names and
      // references; no repository lookup happens here.
      if (lmType_ == LogicalModelType.LOGICAL_MODEL) {
         return getLogicalModelIdentityEObject();
      } else if (lmType_ == LogicalModelType.ENTITY) {
         return getEntityIdentityEObject();
      } else if (lmType_ == LogicalModelType.RELATIONSHIP) {
         return getRelationshipIdentityEObject();
      } else if (lmType_ == LogicalModelType.GENERALIZATION) {
         return getGeneralizationIdentityEObject();
      } else if (lmType_ == LogicalModelType.DOMAIN) {
         return getDomainIdentityEObject();
      } else if (lmType_ == LogicalModelType.SUBJECT_AREA) {
         return getSubjectAreaIdentityEObject();
      } else if (lmType_ == LogicalModelType.DIAGRAM_IN_LOGICAL_MODEL) {
         return getDiagramInLogicalModelIdentityEObject();
      } else if (lmType_ == LogicalModelType.DIAGRAM_IN_SUBJECT_AREA) {
         return getDiagramInSubjectAreaIdentityEObject();
      }

      // Null when lmType_ is unset or has no branch, whereas getIdentityString throws in that
      // case.
      return null;
   }

   /**
    * This method returns the display identity string for the current asset.
    *
    * @return display identity as string
    */
   public String getDisplayIdString() {
      // Stays empty when lmType_ is null or has no branch here.
      String identityString = "";

      if (lmType_ == LogicalModelType.LOGICAL_MODEL) {
         identityString = formatLogicalModelDisplayIdentity();
      } else if (lmType_ == LogicalModelType.ENTITY) {
         identityString = formatEntityDisplayIdentity();
      } else if (lmType_ == LogicalModelType.RELATIONSHIP) {
         identityString = formatRelationshipDisplayIdentity();
      } else if (lmType_ == LogicalModelType.GENERALIZATION) {
         identityString = formatGeneralizationDisplayIdentity();
      } else if (lmType_ == LogicalModelType.DOMAIN) {
         identityString = formatDomainDisplayIdentity();
      } else if (lmType_ == LogicalModelType.SUBJECT_AREA) {
         identityString = formatSubjectAreaDisplayIdentity();
      } else if (lmType_ == LogicalModelType.DIAGRAM_IN_LOGICAL_MODEL) {
         identityString = formatDiagramInLogicalModelDisplayIdentity();
      } else if (lmType_ == LogicalModelType.DIAGRAM_IN_SUBJECT_AREA) {
         identityString = formatDiagramInSubjectAreaDisplayIdentity();
      }

      return identityString;
   }

   /**
    * This method returns true if the current asset is a nested asset.
    *
    * @return true if the asset is a nested asset
    */
   public boolean isNestedAsset() {

      // Only a logical model counts as nested, and only when its chain holds more than one name,
      // e.g. [A, B]; an entity or domain inside a nested model still gives false.
      if ((lmType_ == LogicalModelType.LOGICAL_MODEL) && (logicalModelNames_.size() > 1)) {
         return true;
      }
      return false;
   }

   /**
    * This method returns true if the identity string corresponds to logical model assets.
    *
    * @param idString
    *
    * @return true if thw identity string corresponds to logical model assets.
    */
   public boolean isLogicalModelIdentityString(String idString) {
      // The extension is the text after the last dot; with no dot, lastIndexOf gives -1 and the
      // whole string is tried as the extension.
      String ext = idString.substring(idString.lastIndexOf(".") + 1);

      try {
         // On success lmType_ is overwritten as a side effect, which changes the fields later
         // format calls read. On failure lmType_ keeps its old value because the assignment never
         // happens.
         lmType_ = LogicalModelType.getLmTypeFromExt(ext);
         return true;
      } catch (InvalidUsageException e) {
         return false;
      }
   }

   public LogicalModelType getLogicalModelType() {
      return lmType_;
   }

   public void setLogicalModelType(LogicalModelType lmType) {
      lmType_ = lmType;
   }

   public String getLogicalModelNameSpace() {
      // Entities store their chain in the entity fields, so for ENTITY this reads those. For
      // relationships and generalizations it returns the asset's own model chain, not the owning
      // entity's.
      if (lmType_ == LogicalModelType.ENTITY) {
         return entityLogicalModelNameSpace_;
      }
      return logicalModelNameSpace_;
   }

   public List<String> getLogicalModelNames() {
      if (lmType_ == LogicalModelType.ENTITY) {
         return entityLogicalModelNames_;
      }
      return logicalModelNames_;
   }

   /**
    * Routes by the current lmType_, so the type must be set before the chain; setting the chain
    * first and switching to ENTITY afterwards leaves the value in the other field.
    */
   public void setLogicalModelNameSpace(String modelNameSpace) {
      if (lmType_ == LogicalModelType.ENTITY) {
         entityLogicalModelNameSpace_ = modelNameSpace;
      } else {
         logicalModelNameSpace_ = modelNameSpace;
      }
   }

   public void setLogicalModelNames(List<String> logicalModelObjectNames) {
      if (lmType_ == LogicalModelType.ENTITY) {
         entityLogicalModelNames_ = logicalModelObjectNames;
      } else {
         logicalModelNames_ = logicalModelObjectNames;
      }
   }

   public String getEntityName() {
      return entityName_;
   }

   public void setEntityName(String entityName) {
      entityName_ = entityName;
   }

   public String getRelationshipName() {
      return relationshipName_;
   }

   public void setRelationshipName(String relationshipName) {
      relationshipName_ = relationshipName;
   }

   public String getGeneralizationName() {
      return generalizationName_;
   }

   public void setGeneralizationName(String generalizationName) {
      generalizationName_ = generalizationName;
   }

   public String getDomainName() {
      return domainName_;
   }

   public void setDomainName(String domainName) {
      domainName_ = domainName;
   }

   public String getDomainNameQualifier() {
      return domainNameQualifier_;
   }

   public void setDomainNameQualifier(String domainNameQualifier) {
      domainNameQualifier_ = domainNameQualifier;
   }

   public String getSubjectAreaName() {
      return subjectAreaName_;
   }

   public void setSubjectAreaName(String subjectAreaName) {
      subjectAreaName_ = subjectAreaName;
   }

   public String getDiagramName() {
      return diagramName_;
   }

   public void setDiagramName(String diagramName) {
      diagramName_ = diagramName;
   }

   /**
    * Appends each RID quoted and followed by a comma and space, e.g. [r1, r2] gives ...in ('r1',
    * 'r2', . Callers cut the trailing comma and close the parenthesis;
    * filterBasedOnMandatoryProperties skips empty lists, so they never reach this.
    */
   private static String addWhereClause(StringBuffer stringBuffer, List<String> rids) {
      for (String rid : rids) {
         stringBuffer.append("'");
         stringBuffer.append(rid);
         stringBuffer.append("', ");
      }
      return stringBuffer.toString();
   }

   @Override
   protected void reset() {
      // Clears only the name fields; lmType_ keeps its value. The process hooks set it again,
      // except for diagrams, where processDiagram and processDiagramWithRid choose it from the
      // diagram's container.
      logicalModelNameSpace_ = null;
      logicalModelNames_ = null;
      entityLogicalModelNameSpace_ = null;
      entityLogicalModelNames_ = null;
      entityName_ = null;
      relationshipName_ = null;
      generalizationName_ = null;
      domainNameQualifier_ = null;
      domainName_ = null;
      subjectAreaName_ = null;
      diagramName_ = null;
   }

   /**
    * Checks the LogicalModel objects have mandatory properties value name
    *
    * @param className
    *           name of the Class on which checks are being done.
    */
   private static void checkNameMandatoryProperty(ISandboxClient client, String className,
       List<String> rids, List<String> identifiedValidRids) throws ServiceException,
       DataAccessException, InvalidUsageException {

      // Each check helper validates RID format again before the RIDs are embedded directly in
      // query text.
      new MetadataManagementSupport(client).validateInputRidsFormat(rids, false);

      List<Object[]> queryResult = null;
      // Row layout: [0] RID, [1] name; a logical model passes when its name is not null.
      String query = "select rid(x), x.name from x in " + className + " where rid(x) in (";
      String xmql = addWhereClause(new StringBuffer(query), rids);

      // trim drops the final space, so cutting at the untrimmed length minus two removes exactly
      // the trailing comma: "...in ('r1', " becomes "...in ('r1'" and then gets the closing
      // parenthesis.
      xmql = xmql.trim().substring(0, xmql.length() - 2) + ")";
      // Perform the query with the modified xmql.
      queryResult = client.executeValueQuery(xmql,LM_NS_URI, null, null);
      // add the result to the colleciton
      List<Object[]> result = queryResult;
      for (Object[] row : result) {
         // A missing name drops the RID with a warning instead of failing the batch.
         if (row[1] != null) {
            identifiedValidRids.add(row[0].toString());
         } else {
            LOGGER.log(Level.WARNING, "The Rid " + row[0].toString() + " of class " + className
                + " doesn't contain all Mandatory attributes/references"
                + " and hence excluded from export");
         }
      }
   }

   /**
    * Checks the Entity,Domain and Subject Area objects have mandatory properties value name and of
    * LogicalModel
    *
    * @param className
    *           name of the Class on which checks are being done.
    */
   private static void checkNameAndOfLogicalModelMandatoryProperties(ISandboxClient client,
       String className, List<String> rids, List<String> identifiedValidRids)
       throws ServiceException, DataAccessException, InvalidUsageException {

      new MetadataManagementSupport(client).validateInputRidsFormat(rids, false);

      List<Object[]> queryResult = null;
      // Row layout: [0] RID, [1] asset name, [2] name of the model reached through
      // of_LogicalModel. Both names must be present, for entities, relationships, domains and
      // subject areas alike.
      String query = "select rid(x), x.name, model.name" + " from x in " + className + " , model in x->of_LogicalModel"
            + " where rid(x) in (";

      String xmql = addWhereClause(new StringBuffer(query), rids);
      xmql = xmql.trim().substring(0, xmql.length() - 2) + ")";

      // Perform the query with the modified xmql.
      queryResult = client.executeValueQuery(xmql, LM_NS_URI, null, null);
      List<Object[]> result = queryResult;
      // iterate through the resultset to get the columns
      for (Object[] row : result) {
         if ((row[1] != null) && (row[2] != null)) {
            identifiedValidRids.add(row[0].toString());
         } else {
            LOGGER.log(Level.WARNING, "The Rid " + row[0].toString() + " of class " + className
                + " doesn't contain all Mandatory attributes/references"
                + " and hence excluded from export");
         }
      }
   }

   /**
    * Checks the Generalization objects have mandatory properties value name, ofLogicalModel and
    * ofEntity
    */
   private static void checkMandatoryPropertiesForGeneralization(ISandboxClient client,
       List<String> rids, List<String> identifiedValidRids) throws ServiceException,
       DataAccessException, InvalidUsageException {

      new MetadataManagementSupport(client).validateInputRidsFormat(rids, false);

      List<Object[]> queryResult = null;
      // Row layout: [0] RID, [1] name, [2] model name, [3] owning entity name, [4] name of that
      // entity's model; a generalization is kept only when all four are present.
      String query = "select rid(x), x.name, model.name, entity.name, modelFromEntity.name"
            + " from x in Generalization , model in x->of_LogicalModel , entity in x->of_Entity , modelFromEntity in entity->of_LogicalModel"
            + " where rid(x) in (";
      String xmql = addWhereClause(new StringBuffer(query), rids);

      xmql = xmql.trim().substring(0, xmql.length() - 2) + ")";
      // Perform the query with the modified xmql.
      queryResult = client.executeValueQuery(xmql, LM_NS_URI, null, null);
      List<Object[]> result = queryResult;
      // iterate through the resultset to get the columns
      for (Object[] row : result) {
         if ((row[1] != null) && (row[2] != null) && (row[3] != null) && (row[4] != null)) {
            identifiedValidRids.add(row[0].toString());
         } else {
            LOGGER.log(Level.WARNING, "The Rid " + row[0].toString() + " of class Generalization"
                + " doesn't contain all Mandatory attributes/references"
                + " and hence excluded from export");
         }
      }
   }

   /**
    * Checks the Diagram objects have mandatory properties value name, ofSubjectArea and of
    * LogicalModel
    */
   private static void checkMandatoryPropertiesForDiagram(ISandboxClient client, List<String> rids,
       List<String> identifiedValidRids) throws ServiceException, DataAccessException,
       InvalidUsageException {

      new MetadataManagementSupport(client).validateInputRidsFormat(rids, false);

      List<Object[]> queryResult = null;
      // The left outer joins keep a row for a diagram even when a path is missing. Row layout: [0]
      // RID, [1] name, [2] direct model name, [3] name of the subject area's model, [4] subject
      // area name.
      String query = "select rid(x), x.name, model.name, modelFromArea.name, area.name" + " from x in Diagram "
            + "left outer join model in x->of_LogicalModel "
            + "left outer join area in x->of_SubjectArea "
            + "left outer join modelFromArea in area->of_LogicalModel " + "where rid(x) in (";
      String xmql = addWhereClause(new StringBuffer(query), rids);

      xmql = xmql.trim().substring(0, xmql.length() - 2) + ")";
      // Perform the query with the modified xmql.
      queryResult = client.executeValueQuery(xmql, LM_NS_URI, null, null);
      List<Object[]> result = queryResult;
      // iterate through the resultset to get the columns
      for (Object[] row : result) {
         // If the diagram is part of Subjectarea or Logical Model, THEN
         // adding the RID to the identified valid RIDs.
         if ((row[1] != null) && ((row[2] != null) || ((row[3] != null) && (row[4] != null)))) {
            // Example: a named diagram with no direct model but with subject area S in model M has
            // [1], [3] and [4] set and is kept; with S but no model for S it is dropped.
            identifiedValidRids.add(row[0].toString());
         } else {
            LOGGER
                .log(Level.WARNING, "The Rid " + row[0].toString() + " of class Diagram "
                    + "doesn't contain all Mandatory attributes/references"
                    + " and hence excluded from export");
         }
      }
   }

   /**
    * This method parses LogicalModel identity.
    *
    * @param lmIdString
    * @throws InvalidUsageException
    */
   private void processLogicalModelIdentity(String lmIdString) throws InvalidUsageException {
      // [0] is the namespace and every later component is a model name, so components [N, A, B]
      // give size 2 and names [A, B].
      String[] components = getIdentityComponents(lmIdString, 2);
      int size = components.length - 1;
      logicalModelNames_ = new ArrayList<String>(size);
      logicalModelNameSpace_ = components[0];
      populateLogicalModelNames(logicalModelNames_, components, 1, size);
      // Rejects an empty chain or one holding a null name.
      checkModelMandatoryProperties(logicalModelNames_);
   }

   /**
    * This method parses Entity identity.
    *
    * @param lmIdString
    * @throws InvalidUsageException
    */
   private void processEntityIdentity(String lmIdString) throws InvalidUsageException {
      // The last component is the entity name and everything between it and the namespace is the
      // model chain: [N, A, B, E] gives chain [A, B] and entity E.
      String[] components = getIdentityComponents(lmIdString, 3);
      int size = components.length - 2;
      entityLogicalModelNames_ = new ArrayList<String>(size);
      entityLogicalModelNameSpace_ = components[0];
      populateLogicalModelNames(entityLogicalModelNames_, components, 1, size);
      entityName_ = components[components.length - 1];
      checkEntityMandatoryProperties();
   }

   /**
    * This method parses Relationship identity.
    *
    * @param lmIdString
    * @throws InvalidUsageException
    */
   private void processRelationshipIdentity(String lmIdString) throws InvalidUsageException {
      // Layout is namespace, n model names, entity, namespace, n model names, relationship name:
      // 2n + 4 components. The count must therefore be even, and both chains are taken to have the
      // same depth n.
      String[] components = getIdentityComponents(lmIdString, 6);
      if (!isEvenNumber(components.length)) {
         throw new IdentityComponentException(NLS.bind(Messages.exception_invalidIdString, "Relationship"));
      }
      // For 8 components [N, A, A2, E, M, B, B2, R]: entityIndex = 7 / 2 = 3 (E) and size = (8 -
      // 4) / 2 = 2. The entity chain is [A, A2], the asset namespace is M at index 4, and its
      // chain [B, B2] starts at index 5.
      int entityIndex = (components.length - 1) / 2;
      int size = (components.length - 4) / 2;

      entityLogicalModelNames_ = new ArrayList<String>(size);
      entityLogicalModelNameSpace_ = components[0];
      populateLogicalModelNames(entityLogicalModelNames_, components, 1, size);
      entityName_ = components[entityIndex];
      logicalModelNames_ = new ArrayList<String>(size);
      logicalModelNameSpace_ = components[entityIndex + 1];
      populateLogicalModelNames(logicalModelNames_, components, entityIndex + 2, size);
      relationshipName_ = components[components.length - 1];
      checkRelationshipMandatoryProperties();
   }

   /**
    * This method parses Generalization identity.
    *
    * @param lmIdString
    * @throws InvalidUsageException
    */
   private void processGeneralizationIdentity(String lmIdString) throws InvalidUsageException {
      // Same 2n + 4 split as processRelationshipIdentity. Only the final name goes to
      // generalizationName_, and the check also requires the entity's model chain.
      String[] components = getIdentityComponents(lmIdString, 6);
      if (!isEvenNumber(components.length)) {
         throw new IdentityComponentException(NLS.bind(Messages.exception_invalidIdString, "Generalization"));
      }
      int entityIndex = (components.length - 1) / 2;
      int size = (components.length - 4) / 2;

      entityLogicalModelNames_ = new ArrayList<String>(size);
      entityLogicalModelNameSpace_ = components[0];
      populateLogicalModelNames(entityLogicalModelNames_, components, 1, size);
      entityName_ = components[entityIndex];
      logicalModelNames_ = new ArrayList<String>(size);
      logicalModelNameSpace_ = components[entityIndex + 1];
      populateLogicalModelNames(logicalModelNames_, components, entityIndex + 2, size);
      generalizationName_ = components[components.length - 1];
      checkGeneralizationMandatoryProperties();
   }

   /**
    * This method parses Domain identity.
    *
    * @param lmIdString
    * @throws InvalidUsageException
    */
   private void processDomainIdentity(String lmIdString) throws InvalidUsageException {
      // The last two components are qualifier then name, so the chain is the length minus three:
      // [N, A, Q, D] gives chain [A], qualifier Q and domain D.
      String[] components = getIdentityComponents(lmIdString, 4);
      int size = components.length - 3;
      logicalModelNames_ = new ArrayList<String>(size);
      logicalModelNameSpace_ = components[0];
      populateLogicalModelNames(logicalModelNames_, components, 1, size);
      domainNameQualifier_ = components[components.length - 2];
      domainName_ = components[components.length - 1];
      checkDomainMandatoryProperties();
   }

   /**
    * This method parses SubjectArea identity.
    *
    * @param lmIdString
    * @throws InvalidUsageException
    */
   private void processSubjectAreaIdentity(String lmIdString) throws InvalidUsageException {
      // Same layout as an entity identity: namespace, model chain, then the subject area name.
      String[] components = getIdentityComponents(lmIdString, 3);
      int size = components.length - 2;
      logicalModelNames_ = new ArrayList<String>(size);
      logicalModelNameSpace_ = components[0];
      populateLogicalModelNames(logicalModelNames_, components, 1, size);
      subjectAreaName_ = components[components.length - 1];
      checkSubjectAreaMandatoryProperties();
   }

   /**
    * This method parses DiagramInLogicalModel identity.
    *
    * @param lmIdString
    * @throws InvalidUsageException
    */
   private void processDiagramInLogicalModelIdentity(String lmIdString)
       throws InvalidUsageException {
      // Has the same shape as a subject area identity (namespace, chain, one name); only the
      // extension tells the two apart.
      String[] components = getIdentityComponents(lmIdString, 3);
      int size = components.length - 2;
      logicalModelNames_ = new ArrayList<String>(size);
      logicalModelNameSpace_ = components[0];
      populateLogicalModelNames(logicalModelNames_, components, 1, size);
      diagramName_ = components[components.length - 1];
      checkDiagramMandatoryProperties();
   }

   /**
    * This method parses DiagramInSubjectArea identity.
    *
    * @param lmIdString
    * @throws InvalidUsageException
    */
   private void processDiagramInSubjectAreaIdentity(String lmIdString)
       throws InvalidUsageException {
      // Same component count as a domain identity, but the next-to-last component is the subject
      // area name instead of a qualifier.
      String[] components = getIdentityComponents(lmIdString, 4);
      int size = components.length - 3;
      logicalModelNames_ = new ArrayList<String>(size);
      logicalModelNameSpace_ = components[0];
      populateLogicalModelNames(logicalModelNames_, components, 1, size);
      subjectAreaName_ = components[components.length - 2];
      diagramName_ = components[components.length - 1];
      checkDiagramMandatoryProperties();
   }

   /**
    * This method processes LogicalModel EObject.
    *
    * @param model
    *           , the EObject a logical model.
    * @throws InvalidUsageException
    */
   private void processLogicalModel(LogicalModel model) throws InvalidUsageException {
      // The recursion stops at a null container.
      if (model == null) {
         return;
      }
      // The container is cast to LogicalModel, so a container of another type raises
      // ClassCastException.
      EObject container = model.eContainer();

      if (logicalModelNames_ == null) {
         logicalModelNames_ = new ArrayList<String>();
      }

      // The namespace is assigned before recursing, so the outermost model's assignment happens
      // last and is kept. Names are appended after recursing, giving outermost-first order: for B
      // inside A the namespace ends as A's and the names as [A, B].
      logicalModelNameSpace_ = model.getNamespace();
      processLogicalModel((LogicalModel) container);

      logicalModelNames_.add(model.getName());
      // Runs at every level of the climb, so a null name anywhere in the chain fails as soon as it
      // is appended.
      checkModelMandatoryProperties(logicalModelNames_);
   }

   /**
    * This method processes Entity EObject.
    *
    * @param entity
    *           , the EObject an entity.
    * @throws InvalidUsageException
    */
   private void processEntity(Entity entity) throws InvalidUsageException {
      if (entity == null) {
         return;
      }

      // check the mandatory property exist
      if (entity.getOf_LogicalModel() == null) {
         throw new IdentityComponentException(NLS.bind(Messages.exception_missingIdComponents,
             "Entity"));
      }

      // The entity's model chain goes to the entity fields through processLogicalModelOfEntity,
      // which does no checks of its own; checkEntityMandatoryProperties covers them afterwards.
      LogicalModel lmodel = entity.getOf_LogicalModel();
      // process LM of the entity
      processLogicalModelOfEntity(lmodel);

      entityName_ = entity.getName();
      checkEntityMandatoryProperties();
   }

   /**
    * This method processes Relationship EObject.
    *
    * @param relationship
    *           , the EObject an relationship.
    * @throws InvalidUsageException
    */
   private void processRelationship(Relationship relationship) throws InvalidUsageException {

      if (relationship == null) {
         return;
      }

      // check the mandatory property exist
      if (relationship.getOf_LogicalModel() == null) {
         throw new IdentityComponentException(NLS.bind(
             Messages.exception_missingIdComponents, "Relationship"));
      }

      // The owner entity is optional: a null owner returns at once and leaves the entity fields
      // null, and formatRelationshipIdentity then writes literal <null> components. Only the
      // relationship's own model is required.
      processEntity(relationship.getOwner_Entity());

      // Fills the asset's own model fields, which are separate from the entity fields just filled,
      // so the two chains do not overwrite each other.
      processLogicalModel(relationship.getOf_LogicalModel());

      relationshipName_ = relationship.getName();
      checkRelationshipMandatoryProperties();
   }

   /**
    * This method processes Generalization EObject.
    *
    * @param generalization
    *           , the EObject a generalization.
    * @throws InvalidUsageException
    */
   private void processGeneralization(Generalization generalization) throws InvalidUsageException {

      if (generalization == null) {
         return;
      }

      // check the mandatory property exist
      if (generalization.getOf_LogicalModel() == null
          || generalization.getOf_Entity() == null) {
         throw new IdentityComponentException(NLS.bind(
             Messages.exception_missingIdComponents, "Generalization"));
      }

      // Unlike a relationship, both the entity and the model are required, and
      // checkGeneralizationMandatoryProperties checks both chains.
      processEntity(generalization.getOf_Entity());

      processLogicalModel(generalization.getOf_LogicalModel());

      generalizationName_ = generalization.getName();
      checkGeneralizationMandatoryProperties();
   }

   /**
    * This method processes Domain EObject.
    *
    * @param domain
    *           , the EObject of a domain.
    * @throws InvalidUsageException
    */
   private void processDomain(Domain domain) throws InvalidUsageException {
      if (domain == null) {
         return;
      }

      // check the mandatory property exist
      if (domain.getOf_LogicalModel() == null) {
         throw new IdentityComponentException(NLS.bind(Messages.exception_missingIdComponents,
             "Domain"));
      }
      processLogicalModel(domain.getOf_LogicalModel());
      domainName_ = domain.getName();
      // The qualifier is not checked; only the domain name and model chain are.
      domainNameQualifier_ = domain.getNameQualifier();
      checkDomainMandatoryProperties();
   }

   /**
    * This method processes SubjectArea EObject.
    *
    * @param subArea
    *           , the EObject a SubjectArea.
    * @throws InvalidUsageException
    */
   private void processSubjectArea(SubjectArea subArea) throws InvalidUsageException {

      if (subArea == null) {
         return;
      }

      // check the mandatory property exist
      if (subArea.getOf_LogicalModel() == null) {
         throw new IdentityComponentException(NLS.bind(Messages.exception_missingIdComponents,
             "SubjectArea"));
      }
      processLogicalModel(subArea.getOf_LogicalModel());
      subjectAreaName_ = subArea.getName();
      checkSubjectAreaMandatoryProperties();
   }

   /**
    * This method processes diagram EObject.
    *
    * @param diagram
    *           , the EObject an diagram.
    * @throws InvalidUsageException
    */
   private void processDiagram(Diagram diagram) throws InvalidUsageException {

      if (diagram == null) {
         return;
      }

      // A direct model takes precedence when a diagram has both references. The type is chosen
      // here because processAssetEObject leaves it to this method.
      if (diagram.getOf_LogicalModel() != null) {
         lmType_ = LogicalModelType.DIAGRAM_IN_LOGICAL_MODEL;
         processLogicalModel(diagram.getOf_LogicalModel());
      } else if (diagram.getOf_SubjectArea() != null) {
         lmType_ = LogicalModelType.DIAGRAM_IN_SUBJECT_AREA;
         // processSubjectArea fills the subject area name and its model chain into the same fields
         // a diagram in a logical model uses, so only the output layout differs.
         processSubjectArea(diagram.getOf_SubjectArea());
      } else {
         throw new IdentityComponentException(NLS.bind(Messages.exception_missingIdComponents,
             "Diagram"));
      }

      diagramName_ = diagram.getName();
      checkDiagramMandatoryProperties();
   }

   /**
    * This method processes logical model RID.
    *
    * @param modelRid
    *           , the RID of a logical model.
    * @throws InvalidUsageException
    * @throws DataAccessException
    * @throws ServiceException
    */
   private void processLogicalModelWithRid(String modelRid, ISandboxClient client)
       throws InvalidUsageException, ServiceException, DataAccessException {

      if (modelRid == null) {
         return;
      }

      // Row: [0] RID of the containing model, null through the left outer join for an outermost
      // model; [1] namespace; [2] name. The indexes follow the select order, and recursion stops
      // at a null container RID.
      String queryStr = "select rid(containerModel), model.namespace, model.name from model in LogicalModel "
            + "left outer join containerModel in model->isSubOf_LogicalModel where rid(model) = " + "'" + modelRid + "'";

      String[] queryResults = doQuery(queryStr, client);
      // Same ordering as processLogicalModel: the namespace is set before the recursive call and
      // the name added after it, so the outermost namespace survives and the names run outermost
      // first.
      logicalModelNameSpace_ = queryResults[1];
      processLogicalModelWithRid(queryResults[0], client);
      if (logicalModelNames_ == null) {
         logicalModelNames_ = new ArrayList<String>();
      }
      logicalModelNames_.add(queryResults[2]);
      checkModelMandatoryProperties(logicalModelNames_);
   }

   /**
    * This method processes entity RID.
    *
    * @param entityRid
    *           , the RID of an entity.
    * @throws InvalidUsageException
    * @throws DataAccessException
    * @throws ServiceException
    */
   private void processEntityWithRid(String entityRid, ISandboxClient client)
       throws InvalidUsageException, ServiceException, DataAccessException {

      // Only the model RID [0] and the entity name [3] are used; the model's namespace and names
      // come from the recursive climb, which also handles nested models.
      String queryStr = "select rid(model), model.namespace, model.name, entity.name "
          + "from entity in Entity , model in entity->of_LogicalModel where rid(entity) = " + "'"
          + entityRid + "'";

      String[] queryResults = doQuery(queryStr, client);
      processLogicalModelOfEntityWithRid(queryResults[0], client);
      entityName_ = queryResults[3];
      checkEntityMandatoryProperties();
   }

   /**
    * This method processes relationship RID.
    *
    * @param relationshipRid
    *           , the RID of an relationship.
    * @throws InvalidUsageException
    * @throws DataAccessException
    * @throws ServiceException
    */
   private void processRelationshipWithRid(String relationshipRid, ISandboxClient client)
       throws InvalidUsageException, ServiceException, DataAccessException {

      // Both joins are left outer, so a relationship without model or owner still returns a row. A
      // null model RID makes processLogicalModelWithRid return at once, and
      // checkRelationshipMandatoryProperties then rejects the empty chain; a null owner is
      // allowed.
      String queryStr = "select rid(model), rid(entity), relationship.name "
            + "from relationship in Relationship "
            + "left outer join model in relationship->of_LogicalModel "
            + "left outer join entity in relationship->owner_Entity "
            + "where rid(relationship) = '" + relationshipRid + "'";

      String[] queryResults = doQuery(queryStr, client);

      processLogicalModelWithRid(queryResults[0], client);
      if (queryResults[1] != null) {
         processEntityWithRid(queryResults[1], client);
      }
      relationshipName_ = queryResults[2];
      checkRelationshipMandatoryProperties();
   }

   /**
    * This method processes generalization RID.
    *
    * @param generalizationRid
    *           , the RID of a generalization.
    * @throws InvalidUsageException
    * @throws DataAccessException
    * @throws ServiceException
    */
   private void processGeneralizationWithRid(String generalizationRid, ISandboxClient client)
       throws InvalidUsageException, ServiceException, DataAccessException {

      // Unlike the relationship query this one has no outer joins, and both the model and the
      // entity are resolved unconditionally.
      String queryStr = "select rid(model), rid(entity), generalization.name "
            + "from generalization in Generalization, "
            + "entity in generalization->of_Entity, "
            + "model in generalization->of_LogicalModel "
            + "where rid(generalization) = " + "'" + generalizationRid + "'";
      String[] queryResults = doQuery(queryStr, client);
      processLogicalModelWithRid(queryResults[0], client);
      processEntityWithRid(queryResults[1], client);
      generalizationName_ = queryResults[2];
      checkGeneralizationMandatoryProperties();
   }

   /**
    * This method processes domain RID.
    *
    * @param domainRid
    *           , the RID of an domain.
    * @throws InvalidUsageException
    * @throws DataAccessException
    * @throws ServiceException
    */
   private void processDomainWithRid(String domainRid, ISandboxClient client)
       throws InvalidUsageException, ServiceException, DataAccessException {

      String queryStr = "select rid(model), domain.nameQualifier, domain.name "
          + "from domain in Domain , model in domain->of_LogicalModel where rid(domain) = " + "'"
          + domainRid + "'";

      String[] queryResults = doQuery(queryStr, client);
      processLogicalModelWithRid(queryResults[0], client);
      domainNameQualifier_ = queryResults[1];
      domainName_ = queryResults[2];
      checkDomainMandatoryProperties();
   }

   /**
    * This method processes SubjectArea RID.
    *
    * @param areaRid
    *           , the RID of an SubjectArea.
    * @throws InvalidUsageException
    * @throws DataAccessException
    * @throws ServiceException
    */
   private void processSubjectAreaWithRid(String areaRid, ISandboxClient client)
       throws InvalidUsageException, ServiceException, DataAccessException {

      String queryStr = "select rid(model), area.name "
          + "from area in SubjectArea , model in area->of_LogicalModel where rid(area) = " + "'"
          + areaRid + "'";

      String[] queryResults = doQuery(queryStr, client);

      processLogicalModelWithRid(queryResults[0], client);
      subjectAreaName_ = queryResults[1];
      checkSubjectAreaMandatoryProperties();
   }

   /**
    * This method processes diagram RID.
    *
    * @param diagramRid
    *           , the RID of an diagram.
    * @throws InvalidUsageException
    * @throws DataAccessException
    * @throws ServiceException
    */
   private void processDiagramWithRid(String diagramRid, ISandboxClient client)
       throws InvalidUsageException, ServiceException, DataAccessException {

      String queryStr = "select rid(model), rid(area), diagram.name "
            + "from diagram in Diagram "
            + "left outer join area in diagram->of_SubjectArea "
            + "left outer join model in diagram->of_LogicalModel "
            + "where rid(diagram) = '"
            + diagramRid + "'";

      String[] queryResults = doQuery(queryStr, client);

      // A direct model is preferred when both are set. With neither, lmType_ keeps its previous
      // value, and checkDiagramMandatoryProperties throws when logicalModelNames_ and
      // subjectAreaName_ are both null.
      if (queryResults[0] != null) {
         lmType_ = LogicalModelType.DIAGRAM_IN_LOGICAL_MODEL;
         processLogicalModelWithRid(queryResults[0], client);
      } else if (queryResults[1] != null) {
         lmType_ = LogicalModelType.DIAGRAM_IN_SUBJECT_AREA;
         processSubjectAreaWithRid(queryResults[1], client);
      }

      diagramName_ = queryResults[2];
      checkDiagramMandatoryProperties();
   }

   /**
    * This method returns the identity of LogicalModel.
    *
    * @return the LogicalModel identity
    * @throws InvalidUsageException
    */
   private String formatLogicalModelIdentity() throws InvalidUsageException {

      return formatLogicalModelIdentity(logicalModelNameSpace_, logicalModelNames_, true);
   }

   /**
    * This method build the identity string for Entity.
    *
    * @return identity string in the format:
    *         /Entity.Model.Namespace/Entity.Model.Name/Entity.name.extension
    * @throws InvalidUsageException
    */
   private String formatEntityIdentity() throws InvalidUsageException {

      StringBuffer sbuf = new StringBuffer();
      sbuf.append("/");
      // Container components are escaped with both addEscapeChars flags false and the asset's own
      // final name with both true; every format method here follows that pattern.
      sbuf.append(addEscapeChars(entityLogicalModelNameSpace_, false, false));
      sbuf.append(formatIdentityString(entityLogicalModelNames_, false));
      sbuf.append("/");
      sbuf.append(addEscapeChars(entityName_, true, true));
      sbuf.append(".");
      // lmType_ supplies the extension, giving e.g. /N/A/E followed by a dot and the entity
      // extension.
      sbuf.append(lmType_.getExtension());
      return sbuf.toString();
   }

   /**
    * This method build the identity string for Relationship.
    *
    * @return identity string in the format: /Entity_Model.Namespace/Entity_Model.Name/Entity_Name/
    *         Model.Namespace/Model.Name/Relationship_name.extension
    * @throws InvalidUsageException
    */
   private String formatRelationshipIdentity() throws InvalidUsageException {

      StringBuffer sbuf = new StringBuffer();
      sbuf.append("/");

      // With no owner entity chain, <null>/<null> fills the namespace and one model-name slot, so
      // the entity part still has namespace, model-name and entity components.
      if ((entityLogicalModelNames_ != null) && (entityLogicalModelNames_.size() != 0)) {
         sbuf.append(addEscapeChars(entityLogicalModelNameSpace_, false, false));
         sbuf.append(formatIdentityString(entityLogicalModelNames_, false));
      } else {
         sbuf.append("<null>");
         sbuf.append("/");
         sbuf.append("<null>");
      }
      sbuf.append("/");
      // The entity name is a middle component, so it is escaped as a container, not as the final
      // name.
      sbuf.append(addEscapeChars(entityName_, false, false));
      sbuf.append("/");
      sbuf.append(addEscapeChars(logicalModelNameSpace_, false, false));
      sbuf.append(formatIdentityString(logicalModelNames_, false));
      sbuf.append("/");
      sbuf.append(addEscapeChars(relationshipName_, true, true));
      sbuf.append(".");
      sbuf.append(lmType_.getExtension());
      return sbuf.toString();
   }

   /**
    * This method build the identity string for Generalization.
    *
    * @return identity string in the format: /Entity_Model.Namespace/Entity_Model.Name/Entity_Name/
    *         Model.Namespace/Model.Name/Generalization_name.extension
    * @throws InvalidUsageException
    */
   private String formatGeneralizationIdentity() throws InvalidUsageException {

      StringBuffer sbuf = new StringBuffer();
      sbuf.append("/");

      // Same layout and literal <null> rule as formatRelationshipIdentity.
      if ((entityLogicalModelNames_ != null) && (entityLogicalModelNames_.size() != 0)) {
         sbuf.append(addEscapeChars(entityLogicalModelNameSpace_, false, false));
         sbuf.append(formatIdentityString(entityLogicalModelNames_, false));
      } else {
         sbuf.append("<null>");
         sbuf.append("/");
         sbuf.append("<null>");
      }
      sbuf.append("/");
      sbuf.append(addEscapeChars(entityName_, false, false));
      sbuf.append("/");
      sbuf.append(addEscapeChars(logicalModelNameSpace_, false, false));
      sbuf.append(formatIdentityString(logicalModelNames_, false));
      sbuf.append("/");
      sbuf.append(addEscapeChars(generalizationName_, true, true));
      sbuf.append(".");
      sbuf.append(lmType_.getExtension());
      return sbuf.toString();
   }

   /**
    * This method build the identity string for Domain.
    *
    * @return identity string in the format for Domain:
    *         /LogicalModelNameSpace(s)/modelName/nameQualifier/domainName.extension
    * @throws InvalidUsageException
    */
   private String formatDomainIdentity() throws InvalidUsageException {

      StringBuffer sbuf = new StringBuffer();
      sbuf.append("/");

      sbuf.append(addEscapeChars(logicalModelNameSpace_, false, false));
      sbuf.append(formatIdentityString(logicalModelNames_, false));
      sbuf.append("/");

      // The qualifier is a middle component and is escaped as a container.
      sbuf.append(addEscapeChars(domainNameQualifier_, false, false));
      sbuf.append("/");
      sbuf.append(addEscapeChars(domainName_, true, true));
      sbuf.append(".");
      sbuf.append(lmType_.getExtension());
      return sbuf.toString();
   }

   /**
    * This method build the identity string for SubjectArea.
    *
    * @return identity string in the format for SubjectArea: /LogicalModelNameSpace(s)/modelName/subjectAreaName.extension
    * @throws InvalidUsageException
    */
   private String formatSubjectAreaIdentity() throws InvalidUsageException {

      StringBuffer sbuf = new StringBuffer();
      sbuf.append("/");
      sbuf.append(addEscapeChars(logicalModelNameSpace_, false, false));
      sbuf.append(formatIdentityString(logicalModelNames_, false));
      sbuf.append("/");
      sbuf.append(addEscapeChars(subjectAreaName_, true, true));
      sbuf.append(".");
      sbuf.append(lmType_.getExtension());
      return sbuf.toString();

   }

   /**
    * This method build the identity string for DiagramInLogicalModel.
    *
    * @return identity string in the format for Diagram:
    *         /LogicalModelNameSpace(s)/modelName/diagramName.extension
    * @throws InvalidUsageException
    */
   private String formatDiagramInLogicalModelIdentity() throws InvalidUsageException {

      StringBuffer sbuf = new StringBuffer();
      sbuf.append("/");
      sbuf.append(addEscapeChars(logicalModelNameSpace_, false, false));
      sbuf.append(formatIdentityString(logicalModelNames_, false));
      sbuf.append("/");
      sbuf.append(addEscapeChars(diagramName_, true, true));
      sbuf.append(".");
      sbuf.append(lmType_.getExtension());
      return sbuf.toString();
   }

   /**
    * This method build the identity string for DiagramInSubjectArea.
    *
    * @return identity string in the format for Diagram:
    *         /LogicalModelNameSpace(s)/modelName/subjectAreaName/diagramName.extension
    * @throws InvalidUsageException
    */
   private String formatDiagramInSubjectAreaIdentity() throws InvalidUsageException {

      StringBuffer sbuf = new StringBuffer();
      sbuf.append("/");
      sbuf.append(addEscapeChars(logicalModelNameSpace_, false, false));
      sbuf.append(formatIdentityString(logicalModelNames_, false));
      sbuf.append("/");
      // The subject area name is a middle component here, whereas formatSubjectAreaIdentity
      // escapes it as the final name.
      sbuf.append(addEscapeChars(subjectAreaName_, false, false));
      sbuf.append("/");
      sbuf.append(addEscapeChars(diagramName_, true, true));
      sbuf.append(".");
      sbuf.append(lmType_.getExtension());
      return sbuf.toString();
   }

   /**
    * This method returns the LogicalModel eobject for identity.
    *
    * @return the identityEObject
    */
   private LogicalModel getModelIdentityEObject(String nameSpace, List<String> names) {
      // Builds a chain of new LogicalModel objects linked inner to outer through
      // setIsSubOf_LogicalModel and returns the innermost one. Only a model created at index 0
      // gets the given namespace; nested ones get *. Example: namespace N with names [A, B] gives
      // B (namespace *) inside A (namespace N).
      LogicalModel model = null;

      // leading models whose name and namespace are both not valid are skipped
      int k = 0;
      for (int i = 0; i < names.size(); i++) {
         // Skipping only happens before any model is created, and only while the namespace is also
         // invalid (null, *, blank or <null>). Example: namespace * and names [*, B] skip index 0
         // (k = 1), then create B with namespace * because i is not 0.
         if ((model == null) && (!isNameValid(names.get(i))) && (!isNameValid(nameSpace))) {
            k++;
            continue;
         }
         LogicalModel outerModel = model;
         model = ASCLLogicalModelFactory.eINSTANCE.createLogicalModel();
         if (i == 0) {
            model.setNamespace(nameSpace);
         } else {
            model.setNamespace("*");
         }
         model.setName(names.get(i));
         if (outerModel != null) {
            model.setIsSubOf_LogicalModel(outerModel);
         }
      }
      // When every name was skipped, a single wildcard model replaces the chain. An empty list
      // leaves k = 0 and returns null, which the two callers handle differently.
      if ((k == names.size()) && (k != 0)) {
         model = ASCLLogicalModelFactory.eINSTANCE.createLogicalModel();
         model.setName("*");
         model.setNamespace("*");
      }

      return model;
   }

   /**
    * This method returns the LogicalModel eobject for identity.
    *
    * @return the identityEObject
    */
   private EObject getLogicalModelIdentityEObject() {

      LogicalModel model = getModelIdentityEObject(logicalModelNameSpace_, logicalModelNames_);

      // An empty chain falls back to a fully wildcard model, so the asset's own model reference
      // from this method is not null.
      if (model == null) {
         model = ASCLLogicalModelFactory.eINSTANCE.createLogicalModel();
         model.setNamespace("*");
         model.setName("*");
      }
      return model;
   }

   private EObject getEntityLogicalModelIdentityEObject() {

      // Unlike the own-model variant, this returns null for an empty entity chain, leaving the
      // entity without a model.
      return getModelIdentityEObject(entityLogicalModelNameSpace_, entityLogicalModelNames_);

   }

   /**
    * This method returns the Entity eobject for identity.
    *
    * @return the identityEObject
    */
   private EObject getEntityIdentityEObject() {

      LogicalModel model = null;
      // Only for a relationship does a missing or literal name (null, *, blank or <null>) suppress
      // the entity, giving the relationship a null owner; a generalization always gets an entity
      // object.
      if ((entityName_ == null || entityName_.equals("*")
          || entityName_.trim().equals("") || entityName_.trim().equals("<null>"))
          && lmType_ == LogicalModelType.RELATIONSHIP) {
         return null;
      }
      Entity entity = ASCLLogicalModelFactory.eINSTANCE.createEntity();
      entity.setName(entityName_);
      model = (LogicalModel) getEntityLogicalModelIdentityEObject();
      entity.setOf_LogicalModel(model);
      return entity;
   }

   /**
    * This method returns the Relationship eobject for identity.
    *
    * @return the identityEObject
    */
   private EObject getRelationshipIdentityEObject() {

      Entity entity = null;
      LogicalModel model = null;
      Relationship relationship = ASCLLogicalModelFactory.eINSTANCE.createRelationship();
      relationship.setName(relationshipName_);
      // getEntityIdentityEObject reads the entity fields and getLogicalModelIdentityEObject the
      // asset's own fields, so the owner and the model come from separate chains.
      entity = (Entity) getEntityIdentityEObject();
      model = (LogicalModel) getLogicalModelIdentityEObject();

      relationship.setOwner_Entity(entity);
      relationship.setOf_LogicalModel(model);
      return relationship;
   }

   /**
    * This method returns the Generalization eobject for identity.
    *
    * @return the identityEObject
    */
   private EObject getGeneralizationIdentityEObject() {

      Entity entity = null;
      LogicalModel model = null;
      Generalization generalization = ASCLLogicalModelFactory.eINSTANCE.createGeneralization();
      generalization.setName(generalizationName_);
      entity = (Entity) getEntityIdentityEObject();
      model = (LogicalModel) getLogicalModelIdentityEObject();
      generalization.setOf_Entity(entity);
      generalization.setOf_LogicalModel(model);
      return generalization;
   }

   /**
    * This method returns the Domain eobject for identity.
    *
    * @return the identityEObject
    */
   private EObject getDomainIdentityEObject() {

      LogicalModel model = null;
      Domain domain = ASCLLogicalModelFactory.eINSTANCE.createDomain();
      domain.setName(domainName_);
      domain.setNameQualifier(domainNameQualifier_);
      model = (LogicalModel) getLogicalModelIdentityEObject();
      domain.setOf_LogicalModel(model);
      return domain;
   }

   /**
    * This method returns the SubjectArea eobject for identity.
    *
    * @return the identityEObject
    */
   private EObject getSubjectAreaIdentityEObject() {

      LogicalModel model = null;
      SubjectArea area = ASCLLogicalModelFactory.eINSTANCE.createSubjectArea();
      area.setName(subjectAreaName_);
      model = (LogicalModel) getLogicalModelIdentityEObject();
      area.setOf_LogicalModel(model);
      return area;
   }

   /**
    * This method returns the Diagram eobject for identity.
    *
    * @return the identityEObject
    */
   private EObject getDiagramInLogicalModelIdentityEObject() {

      LogicalModel model = null;
      Diagram diagram = ASCLLogicalModelFactory.eINSTANCE.createDiagram();
      diagram.setName(diagramName_);
      model = (LogicalModel) getLogicalModelIdentityEObject();
      diagram.setOf_LogicalModel(model);
      return diagram;
   }

   /**
    * This method returns the Diagram eobject for identity.
    *
    * @return the identityEObject
    */
   private EObject getDiagramInSubjectAreaIdentityEObject() {

      SubjectArea area = null;
      Diagram diagram = ASCLLogicalModelFactory.eINSTANCE.createDiagram();
      diagram.setName(diagramName_);
      // The subject area object already carries the logical model, so the diagram links only to
      // the area.
      area = (SubjectArea) getSubjectAreaIdentityEObject();
      diagram.setOf_SubjectArea(area);
      return diagram;
   }

   /**
    * Display strings are readable labels, not parseable identities: nothing is escaped and null
    * fields print as null.
    */
   private String formatLogicalModelDisplayIdentity() {
      return getLogicalModelNamesDisplayIdentity(logicalModelNameSpace_, logicalModelNames_);
   }

   private String formatEntityDisplayIdentity() {
      String id = getLogicalModelNamesDisplayIdentity(entityLogicalModelNameSpace_,
          entityLogicalModelNames_);
      id += " | Entity Name: " + entityName_;
      return id;
   }

   private String formatRelationshipDisplayIdentity() {

      String id = getLogicalModelNamesDisplayIdentity(entityLogicalModelNameSpace_,
          entityLogicalModelNames_);
      // Example: entity chain N/[A], entity E, own chain M/[B] and relationship R give Model
      // Namespace: N | Model Name: A | Entity Name: E | Model Namespace: M | Model Name: B |
      // Relationship Name: R.
      id += " | Entity Name: " + entityName_ + " | ";
      id += getLogicalModelNamesDisplayIdentity(logicalModelNameSpace_, logicalModelNames_);
      id += " | Relationship Name: " + relationshipName_;
      return id;
   }

   private String formatGeneralizationDisplayIdentity() {

      String id = getLogicalModelNamesDisplayIdentity(entityLogicalModelNameSpace_,
          entityLogicalModelNames_);
      id += " | Entity Name: " + entityName_ + " | ";
      id += getLogicalModelNamesDisplayIdentity(logicalModelNameSpace_, logicalModelNames_);
      id += " | Generalization Name: " + generalizationName_;
      return id;
   }

   private String formatDomainDisplayIdentity() {
      String id = getLogicalModelNamesDisplayIdentity(logicalModelNameSpace_, logicalModelNames_);
      id += " | Domain NameQualifier: " + domainNameQualifier_ + " | Domain Name: " + domainName_;
      return id;
   }

   private String formatSubjectAreaDisplayIdentity() {
      String id = getLogicalModelNamesDisplayIdentity(logicalModelNameSpace_, logicalModelNames_);
      id += " | SubjectArea Name: " + subjectAreaName_;
      return id;
   }

   private String formatDiagramInLogicalModelDisplayIdentity() {
      String id = getLogicalModelNamesDisplayIdentity(logicalModelNameSpace_, logicalModelNames_);
      id += " | Diagram Name: " + diagramName_;
      return id;
   }

   private String formatDiagramInSubjectAreaDisplayIdentity() {
      // Reuses the subject area label, which already includes the model chain.
      String id = formatSubjectAreaDisplayIdentity();
      id += " | Diagram Name: " + diagramName_;
      return id;
   }

   private void checkModelMandatoryProperties(List<String> modelNames) throws InvalidUsageException {

      // Throws for a null or empty chain and for any null name; empty-string names pass.
      if ((modelNames == null) || (modelNames.size() == 0)) {
         throw new IdentityComponentException(NLS.bind(Messages.exception_missingIdComponents,
             "LogicalModel"));
      }

      for (int i = 0; i < modelNames.size(); i++) {
         if (modelNames.get(i) == null) {
            throw new IdentityComponentException(NLS.bind(Messages.exception_missingIdComponents,
                "LogicalModel"));
         }
      }

   }

   private void checkEntityMandatoryProperties() throws InvalidUsageException {

      checkAssetNameMandatoryProperty(entityName_, "Entity");
      checkModelMandatoryProperties(entityLogicalModelNames_);
   }

   /**
    * The owner entity's chain is not checked, matching processRelationship, which allows a
    * relationship without owner.
    */
   private void checkRelationshipMandatoryProperties() throws InvalidUsageException {

      checkAssetNameMandatoryProperty(relationshipName_, "Relationship");
      checkModelMandatoryProperties(logicalModelNames_);

   }

   private void checkGeneralizationMandatoryProperties() throws InvalidUsageException {

      // Both chains are required for a generalization.
      checkAssetNameMandatoryProperty(generalizationName_, "Generalization");
      checkModelMandatoryProperties(entityLogicalModelNames_);
      checkModelMandatoryProperties(logicalModelNames_);
   }

   private void checkDomainMandatoryProperties() throws InvalidUsageException {
      checkAssetNameMandatoryProperty(domainName_, "Domain");
      checkModelMandatoryProperties(logicalModelNames_);

   }

   private void checkSubjectAreaMandatoryProperties() throws InvalidUsageException {
      checkAssetNameMandatoryProperty(subjectAreaName_, "SubjectArea");
      checkModelMandatoryProperties(logicalModelNames_);
   }

   private void checkDiagramMandatoryProperties() throws InvalidUsageException {

      // Every diagram path in this class fills logicalModelNames_ before this check, from the
      // diagram's own model or from the subject area's. The exception is processDiagramWithRid for
      // a diagram with neither reference; there both fields are null and this throws.
      if (logicalModelNames_ != null) {
         checkModelMandatoryProperties(logicalModelNames_);
      } else if (subjectAreaName_ == null) {
         throw new IdentityComponentException(NLS.bind(Messages.exception_missingIdComponents,
             "Diagram"));
      }
   }

   public boolean hasValidExtentsion(String idString) {
      // Same check, with the same side effect of setting lmType_ on success.
      return isLogicalModelIdentityString(idString);
   }

   private void populateLogicalModelNames(List<String> lmObjectNames, String[] components,
       int startIndex, int size) {

      // Copies components[startIndex] through components[startIndex + size - 1] in order; a size
      // of 0 copies nothing.
      for (int i = startIndex; i < (startIndex + size); i++) {
         lmObjectNames.add(components[i]);
      }
   }

   private void processLogicalModelOfEntity(LogicalModel model) throws InvalidUsageException {

      if (model == null) {
         return;
      }
      // Mirror of processLogicalModel for the entity fields, without the per-level chain check,
      // which callers run through checkEntityMandatoryProperties.
      EObject container = model.eContainer();

      if (entityLogicalModelNames_ == null) {
         entityLogicalModelNames_ = new ArrayList<String>();
      }

      entityLogicalModelNameSpace_ = model.getNamespace();

      processLogicalModelOfEntity((LogicalModel) container);
      entityLogicalModelNames_.add(model.getName());
   }

   private void processLogicalModelOfEntityWithRid(String modelRid, ISandboxClient client)
       throws InvalidUsageException, ServiceException, DataAccessException {

      if (modelRid == null) {
         return;
      }

      // Same query and outermost-wins ordering as processLogicalModelWithRid, but writing into the
      // entity fields and without a check.
      String queryStr = "select rid(containerModel), model.namespace, model.name "
          + "from model in LogicalModel "
          + "left outer join containerModel in model->isSubOf_LogicalModel "
          + "where rid(model) = ";
      queryStr = queryStr + "'" + modelRid + "'";

      String[] queryResults = doQuery(queryStr, client);
      entityLogicalModelNameSpace_ = queryResults[1];
      processLogicalModelOfEntityWithRid(queryResults[0], client);
      if (entityLogicalModelNames_ == null) {
         entityLogicalModelNames_ = new ArrayList<String>();
      }
      entityLogicalModelNames_.add(queryResults[2]);
   }

   private boolean isNameValid(String name) {
      // Null, *, blank and the literal <null> all count as absent; the last two are the values the
      // EObject builders and identity formats write themselves.
      if ((name != null) && (!name.equals("*")) && (!name.trim().equals(""))
          && (!name.equals("<null>"))) {
         return true;
      }
      return false;
   }

   /**
    * For namespace "N" and names [A, B] this gives "Model Namespace: N | Model Name: A | Model
    * Name: B". A null list (no model chain set, e.g. a relationship without an owner entity, or
    * an identity whose type is set but whose fields are not) is shown like an empty one.
    */
   private String getLogicalModelNamesDisplayIdentity(String nameSpace, List<String> lmObjectDetails) {
      String id = "Model Namespace: " + nameSpace;
      if (lmObjectDetails == null) {
         return id;
      }
      for (int i = 0; i < lmObjectDetails.size(); i++) {
         id += " | Model Name: " + lmObjectDetails.get(i);
      }
      return id;
   }

   private boolean isEvenNumber(int no) {
      return ((no % 2) == 0);
   }

   @Override
   protected String getModelName() {
      return "ASCLLogicalModel";
   }

   @Override
   protected String getNsUri() {
      return LM_NS_URI;
   }

   @Override
   protected void processAssetEObject(EObject lmObject) throws InvalidUsageException {
      if (lmObject instanceof LogicalModel) {
         lmType_ = LogicalModelType.LOGICAL_MODEL;
         processLogicalModel((LogicalModel) lmObject);
      } else if (lmObject instanceof Entity) {
         lmType_ = LogicalModelType.ENTITY;
         processEntity((Entity) lmObject);
      } else if (lmObject instanceof Relationship) {
         lmType_ = LogicalModelType.RELATIONSHIP;
         processRelationship((Relationship) lmObject);
      } else if (lmObject instanceof Generalization) {
         lmType_ = LogicalModelType.GENERALIZATION;
         processGeneralization((Generalization) lmObject);
      } else if (lmObject instanceof Domain) {
         lmType_ = LogicalModelType.DOMAIN;
         processDomain((Domain) lmObject);
      } else if (lmObject instanceof SubjectArea) {
         lmType_ = LogicalModelType.SUBJECT_AREA;
         processSubjectArea((SubjectArea) lmObject);
      } else if (lmObject instanceof Diagram) {
         // The diagram type is chosen inside processDiagram from the diagram's container, so it is
         // not set here.
         processDiagram((Diagram) lmObject);
      } else {
         // Any other object is rejected, and the message appends the object's string form.
         throw new IdentityFormatException(NLS.bind(Messages.exception_invalidObject, "LogicalModel")
             + "The Object Passed is" + lmObject.toString());
      }
   }

   @Override
   protected void processAssetIdentity(String lmIdString) throws InvalidUsageException {

      String ext = lmIdString.substring(lmIdString.lastIndexOf(".") + 1);

      // getLmTypeFromExt throws InvalidUsageException for an unknown extension, so no branch below
      // runs then; the full string, extension included, goes to the parser.
      lmType_ = LogicalModelType.getLmTypeFromExt(ext);
      if (lmType_ == LogicalModelType.LOGICAL_MODEL) {
         processLogicalModelIdentity(lmIdString);
      } else if (lmType_ == LogicalModelType.ENTITY) {
         processEntityIdentity(lmIdString);
      } else if (lmType_ == LogicalModelType.RELATIONSHIP) {
         processRelationshipIdentity(lmIdString);
      } else if (lmType_ == LogicalModelType.GENERALIZATION) {
         processGeneralizationIdentity(lmIdString);
      } else if (lmType_ == LogicalModelType.DOMAIN) {
         processDomainIdentity(lmIdString);
      } else if (lmType_ == LogicalModelType.SUBJECT_AREA) {
         processSubjectAreaIdentity(lmIdString);
      } else if (lmType_ == LogicalModelType.DIAGRAM_IN_LOGICAL_MODEL) {
         processDiagramInLogicalModelIdentity(lmIdString);
      } else if (lmType_ == LogicalModelType.DIAGRAM_IN_SUBJECT_AREA) {
         processDiagramInSubjectAreaIdentity(lmIdString);
      }
   }

   @Override
   protected void processAssetRid(String rid, String ridClass, ISandboxClient client)
       throws InvalidUsageException, ServiceException, DataAccessException {

      // The single RID is validated before the per-class methods embed it in query text.
      new MetadataManagementSupport(client).validateInputRidsFormat(Arrays.asList(rid), false);

      // ridClass is matched by class name text here, not by EClass as in the batch path; a
      // ClassCastException raised below becomes an invalid-RID format error naming the RID.
      try {
         if (ridClass.equals("LogicalModel")) {
            lmType_ = LogicalModelType.LOGICAL_MODEL;
            processLogicalModelWithRid(rid, client);
         } else if (ridClass.equals("Entity")) {
            lmType_ = LogicalModelType.ENTITY;
            processEntityWithRid(rid, client);
         } else if (ridClass.equals("Relationship")) {
            lmType_ = LogicalModelType.RELATIONSHIP;
            processRelationshipWithRid(rid, client);
         } else if (ridClass.equals("Generalization")) {
            lmType_ = LogicalModelType.GENERALIZATION;
            processGeneralizationWithRid(rid, client);
         } else if (ridClass.equals("Domain")) {
            lmType_ = LogicalModelType.DOMAIN;
            processDomainWithRid(rid, client);
         } else if (ridClass.equals("SubjectArea")) {
            lmType_ = LogicalModelType.SUBJECT_AREA;
            processSubjectAreaWithRid(rid, client);
         } else if (ridClass.equals("Diagram")) {
            processDiagramWithRid(rid, client);
         } else {
            throw new InvalidParameterException(NLS.bind(Messages.exception_unsupportedAssetRid,
                rid, ridClass));
         }
      } catch (ClassCastException e) {
         // make exception message specific to the LM assets
         throw new IdentityFormatException(NLS.bind(Messages.exception_invalidRid, rid), e);
      }
   }

   @Override
   protected EObject generateIdentityEObject() {
      // Returns whatever getIdentityEObject gives, including null when lmType_ is unset.
      return getIdentityEObject();
   }

   private static Collection<GetIdentityStringsResult> processLogicalModelWithRid(
       List<String> lmRids, ISandboxClient client) throws InvalidUsageException, ServiceException,
       DataAccessException {

      // last = true because these are the requested assets, so each identity gets the logical
      // model extension.
      return getLogicalModelIdentities(lmRids, client, true);
   }

   private static Collection<GetIdentityStringsResult> getLogicalModelIdentities(
       Collection<String> lmRids, ISandboxClient client, boolean last)
       throws InvalidUsageException, ServiceException, DataAccessException {

      Collection<GetIdentityStringsResult> identityCollection = new ArrayList<GetIdentityStringsResult>();

      // ridToLmInfoMap holds [name, namespace] for each nested requested model and each ancestor,
      // and containmentMap maps a model RID to its container's RID; together they let chains be
      // rebuilt without further queries.
      Map<String, List<String>> ridToLmInfoMap = new HashMap<String, List<String>>();
      Map<String, String> containmentMap = new HashMap<String, String>();

      // Each pass queries one level: first the requested RIDs, then the containers found on the
      // previous pass, until a pass queues no more containers.
      Collection<String> levelLmRids = lmRids;
      List<String> foundRids = new ArrayList<String>();
      List<String> processedRids = new ArrayList<String>();
      boolean firstPass = true;

      while ((levelLmRids != null) && (levelLmRids.size() != 0)) {

         String lmRidsString = MetadataManagementSupport.formatRidsForWhereClause(levelLmRids);
         String queryStr = "select rid(model), container(model), model.namespace, model.name "
               + "from model in LogicalModel where rid(model) in (" + lmRidsString + ")";

         List<Object[]> queryResults = client.executeValueQuery(queryStr, LM_NS_URI, null, null);

         if (queryResults != null) {
            levelLmRids = new ArrayList<String>();

            for (Object[] queryResult : queryResults) {
               String rid = (String) queryResult[0];
               String containerRid = (String) queryResult[1];

               // Only the first pass sees requested RIDs, so only its rows count as found;
               // ancestors fetched later are not reported as results.
               if (firstPass) {
                  foundRids.add(rid);
               }
               String logicalModelNamespace = (String) queryResult[2];
               String logicalModelName = (String) queryResult[3];

               // A requested model with no container is top-level and gets its identity at once
               // from its own namespace and name.
               if (firstPass && (containerRid == null)) {
                  String idString;
                  try {
                     idString = formatLogicalModelIdentity(logicalModelNamespace,
                         Arrays.asList(logicalModelName), last);
                  } catch (InvalidUsageException e) {
                     // A formatting failure becomes the identity text instead of aborting the
                     // batch.
                     idString = NLS.bind(Messages.exception_invalidIdentity, e.getMessage());
                  }
                  GetIdentityStringsResult qiResult = new GetIdentityStringsResult(rid, idString);
                  identityCollection.add(qiResult);
                  processedRids.add(rid);
               } else {
                  // Nested requested models and every ancestor fetched later are recorded once
                  // each. An ancestor reached from several children is stored only the first time,
                  // though its RID can be queued more than once.
                  List<String> lmNames = ridToLmInfoMap.get(rid);
                  if (lmNames == null) {
                     lmNames = new ArrayList<String>();
                     ridToLmInfoMap.put(rid, lmNames);
                     lmNames.add(logicalModelName);
                     lmNames.add(logicalModelNamespace);
                  }
                  // An ancestor with no container ends its chain: it gets a map entry but no
                  // containment link.
                  if (containerRid != null) {
                     levelLmRids.add(containerRid);
                     containmentMap.put(rid, containerRid);
                  }
               }
            }
         }
         if (firstPass) {
            firstPass = false;
         }
      }

      // Example: requested B inside top-level A. Pass one records B -> [B, nsB] and B -> A and
      // queues A; pass two records A -> [A, nsA] with no link; then B's identity is rebuilt with
      // namespace nsA and names [A, B].
      if (!ridToLmInfoMap.isEmpty()) {

         List<String> rids = new ArrayList<String>(foundRids);
         rids.removeAll(processedRids);
         for (String rid : rids) {
            GetIdentityStringsResult result = getLmIdentityFromContainer(ridToLmInfoMap,
                containmentMap, rid, last);
            identityCollection.add(result);
         }
      }
      // Requested RIDs that no first-pass row returned get an asset-not-found error identity.
      addIdStringForRidsNotInRepo(lmRids, foundRids, identityCollection);
      return identityCollection;
   }

   private static GetIdentityStringsResult getLmIdentityFromContainer(
       Map<String, List<String>> ridToLmInfoMap, Map<String, String> containmentMap, String rid,
       boolean last) {

      List<String> lmNames = new ArrayList<String>();
      String lookupRid = rid;
      String prevLookupRid = lookupRid;
      // Walks the containment links outward from the requested model, inserting each name at the
      // front so the list ends outermost first. prevLookupRid finishes on the outermost model,
      // whose namespace is used, as in the instance path.
      while (lookupRid != null) {
         lmNames.add(0, ridToLmInfoMap.get(lookupRid).get(0));
         prevLookupRid = lookupRid;
         lookupRid = containmentMap.get(lookupRid);
      }
      String lmNamespace = ridToLmInfoMap.get(prevLookupRid).get(1);

      String idString;
      try {
         idString = formatLogicalModelIdentity(lmNamespace, lmNames, last);
      } catch (InvalidUsageException e) {
         idString = NLS.bind(Messages.exception_invalidIdentity, e.getMessage());
      }
      GetIdentityStringsResult qiResult = new GetIdentityStringsResult(rid, idString);
      return qiResult;
   }

   private static void addIdStringForRidsNotInRepo(Collection<String> inputRids,
       List<String> foundRids, Collection<GetIdentityStringsResult> identityCollection) {

      List<String> rids = new ArrayList<String>(inputRids);

      // removeAll drops every occurrence of a found RID, so a found RID given twice gets no error
      // entry.
      rids.removeAll(foundRids);

      for (String rid : rids) {
         String idString = NLS.bind(Messages.exception_invalidIdentity,
             NLS.bind(Messages.exception_assetNotFoundForRid, rid));
         GetIdentityStringsResult result = new GetIdentityStringsResult(rid, idString);
         identityCollection.add(result);
      }
   }

   private static Collection<GetIdentityStringsResult> processEntityWithRid(List<String> entityRids,
       ISandboxClient client) throws InvalidUsageException, ServiceException, DataAccessException {
      return getEntityIdentities(entityRids, client, true);
   }

   private static Collection<GetIdentityStringsResult> getEntityIdentities(
       Collection<String> entityRids, ISandboxClient client, boolean last)
       throws ServiceException, DataAccessException, InvalidUsageException {
      String entityRidsString = MetadataManagementSupport.formatRidsForWhereClause(entityRids);
      // Columns: [0] entity RID, [1] model RID, [2] the model's container, [3] namespace, [4]
      // model name, [5] entity name, the layout getIdentitiesOfAssetsUnderLm expects. last is
      // false when the entity only prefixes a relationship or generalization identity.
      String queryStr = "select rid(entity), rid(model), container(model), model.namespace, model.name, entity.name "
            + "from entity in Entity , model in entity->of_LogicalModel "
            + "where rid(entity) in (" + entityRidsString + ")";
      return getIdentitiesOfAssetsUnderLm(queryStr, entityRids, client, LogicalModelType.ENTITY,
          false, last);
   }

   private static Collection<GetIdentityStringsResult> getIdentitiesOfAssetsUnderLm(
       String queryStr, Collection<String> assetRids, ISandboxClient client,
       LogicalModelType lmType, boolean hasTwoIdentityComps, boolean last)
       throws ServiceException, DataAccessException, InvalidUsageException {

      // Expects rows laid out as [0] asset RID, [1] model RID, [2] container of the model, [3]
      // namespace, [4] model name, [5] first name component, and [6] the second one when
      // hasTwoIdentityComps is set.
      List<Object[]> queryResults = client.executeValueQuery(queryStr, LM_NS_URI, null, null);

      Collection<GetIdentityStringsResult> identityCollection = new ArrayList<GetIdentityStringsResult>();
      List<String> foundRids = new ArrayList<String>();

      if (queryResults != null) {

         Map<String, Map<String, List<String>>> lmToContainedObjInfoMap = new HashMap<String, Map<String, List<String>>>();

         for (Object[] queryResult : queryResults) {
            String rid = (String) queryResult[0];
            foundRids.add(rid);
            String containedObjId1 = (String) queryResult[5];
            String containedObjId2 = null;
            if (hasTwoIdentityComps) {
               containedObjId2 = (String) queryResult[6];
            }
            String lmRid = (String) queryResult[1];
            String containerLmRid = (String) queryResult[2];

            // An asset in a top-level model is formatted straight from its row. Assets in nested
            // models are grouped by model RID, so each nested chain is resolved only once.
            if (containerLmRid == null) {
               String lmNameSpace = (String) queryResult[3];
               String lmName = (String) queryResult[4];

               List<String> lmNames = Arrays.asList(lmName);

               String idString = formatContainedAssetIdentity(lmNameSpace, lmNames,
                   containedObjId1, containedObjId2, hasTwoIdentityComps, last, lmType);
               GetIdentityStringsResult identity = new GetIdentityStringsResult(rid, idString);
               identityCollection.add(identity);
            } else {
               addToLmContainedObjInfoMap(lmToContainedObjInfoMap, lmRid, rid, containedObjId1,
                   containedObjId2, hasTwoIdentityComps);
            }
         }
         if (!lmToContainedObjInfoMap.isEmpty()) {
            Collection<String> lmRids = lmToContainedObjInfoMap.keySet();
            // Model identities are built without extension (last = false) so they can serve as
            // prefixes.
            Collection<GetIdentityStringsResult> lmIdentities = getLogicalModelIdentities(lmRids,
                client, false);
            addContainedObjectIdentity(identityCollection, lmToContainedObjInfoMap, lmIdentities,
                hasTwoIdentityComps, lmType, last);
         }
      }
      addIdStringForRidsNotInRepo(assetRids, foundRids, identityCollection);
      return identityCollection;
   }

   private static void addToLmContainedObjInfoMap(
       Map<String, Map<String, List<String>>> lmToContainedObjInfoMap, String lmRid, String rid,
       String containedObjId1, String containedObjId2, boolean hasTwoIdenityComps) {

      // Groups, per model RID, a map from asset RID to its one or two name components; a repeated
      // asset RID keeps only its last components.
      Map<String, List<String>> containedAssetInfo = lmToContainedObjInfoMap.get(lmRid);
      if (containedAssetInfo == null) {
         containedAssetInfo = new HashMap<String, List<String>>();
         lmToContainedObjInfoMap.put(lmRid, containedAssetInfo);
      }
      if (hasTwoIdenityComps) {
         containedAssetInfo.put(rid, Arrays.asList(containedObjId1, containedObjId2));
      } else {
         containedAssetInfo.put(rid, Arrays.asList(containedObjId1));
      }
   }

   private static String formatContainedAssetIdentity(String lmNameSpace, List<String> lmNames,
       String containedObjId1, String containedObjId2, boolean hasTwoIdenityComps,
       boolean last, LogicalModelType lmType) {

      String idString;
      try {
         // The model part never gets an extension; last only affects the asset part appended by
         // formatContainedObjectIdentityString. Exceptions become error text in the result.
         String lmIdentity = formatLogicalModelIdentity(lmNameSpace, lmNames, false);
         idString = formatContainedObjectIdentityString(lmIdentity, containedObjId1, containedObjId2,
             hasTwoIdenityComps, lmType, last);
      } catch (InvalidUsageException e) {
         idString = NLS.bind(Messages.exception_invalidIdentity, e.getMessage());
      }
      return idString;
   }

   private static void addContainedObjectIdentity(
       Collection<GetIdentityStringsResult> identityCollection,
       Map<String, Map<String, List<String>>> containerToChildInfoMap,
       Collection<GetIdentityStringsResult> containerIdentityResults,
       boolean hasTwoIdenityComps, LogicalModelType containedObjType, boolean last) {

      // Each container result, not-found ones included, is matched back to its children by RID. A
      // container whose identity is an error message passes that message to every child unchanged.
      for (GetIdentityStringsResult idResult : containerIdentityResults) {
         String containerRid = idResult.getRid();

         Map<String, List<String>> childInfo = containerToChildInfoMap.get(containerRid);

         String containerIdString = idResult.getIdentityString();

         for (String childRid : childInfo.keySet()) {
            String childId1 = childInfo.get(childRid).get(0);
            String childId2 = null;
            if (hasTwoIdenityComps) {
               childId2 = childInfo.get(childRid).get(1);
            }

            String childIdString = formatContainedObjectIdentityString(containerIdString,
                childId1, childId2, hasTwoIdenityComps, containedObjType, last);

            GetIdentityStringsResult identity = new GetIdentityStringsResult(childRid, childIdString);
            identityCollection.add(identity);
         }
      }
   }

   private static String formatContainedObjectIdentityString(String lmIdentity,
       String containedObjId1, String containedObjId2, boolean hasTwoIdenityComps,
       LogicalModelType lmType, boolean last) {

      // A container identity that does not start with a slash is an error message, so it is
      // returned as is rather than extended.
      if (!lmIdentity.startsWith("/")) {
         return lmIdentity;
      }

      try {
         StringBuffer sbuf = new StringBuffer();
         sbuf.append(lmIdentity);

         sbuf.append("/");
         // The final component is escaped with both flags equal to last, and a first of two
         // components with false and last. Example: qualifier Q and name D under /N/A give
         // /N/A/Q/D plus the extension.
         if (!hasTwoIdenityComps) {
            sbuf.append(addEscapeChars(containedObjId1, last, last));
         } else {
            sbuf.append(addEscapeChars(containedObjId1, false, last));

            sbuf.append("/");
            sbuf.append(addEscapeChars(containedObjId2, last, last));
         }

         // No extension when the result will itself prefix another identity.
         if (last) {
            sbuf.append(".");
            sbuf.append(lmType.getExtension());
         }
         return sbuf.toString();
      } catch (InvalidUsageException e) {
         return NLS.bind(Messages.exception_invalidIdentity, e.getMessage());
      }
   }

   private static Collection<GetIdentityStringsResult> processRelationshipWithRid(
       List<String> relationshipRids, ISandboxClient client) throws InvalidUsageException,
       ServiceException, DataAccessException {

      String relRidsString = MetadataManagementSupport.formatRidsForWhereClause(relationshipRids);
      // Columns: [0] relationship RID, [1] model RID, [2] container of the model, [3] owner entity
      // RID, [4] namespace, [5] model name, [6] relationship name; the outer joins keep
      // relationships without model or owner.
      String queryStr = "select rid(relationship), rid(model), container(model), rid(entity), model.namespace, model.name, relationship.name "
            + "from relationship in Relationship "
            + "left outer join model in relationship->of_LogicalModel "
            + "left outer join entity in relationship->owner_Entity "
            + "where rid(relationship) in (" + relRidsString + ")";

      return getIdentitiesForAssetsUnderLmAndEntity(queryStr, relationshipRids, client,
          LogicalModelType.RELATIONSHIP, false);

   }

   private static Collection<GetIdentityStringsResult> getIdentitiesForAssetsUnderLmAndEntity(
       String queryStr, List<String> rids, ISandboxClient client, LogicalModelType lmType,
       boolean hasTwoIdenityComps) throws InvalidUsageException, ServiceException,
       DataAccessException {

      List<Object[]> queryResults = client.executeValueQuery(queryStr, LM_NS_URI, null, null);

      Collection<GetIdentityStringsResult> identityCollection = new ArrayList<GetIdentityStringsResult>();
      List<String> foundRids = new ArrayList<String>();

      if (queryResults != null) {

         // containedObjInfoMap holds each asset's name components; container1ToChildMap groups
         // asset RIDs by model RID and container2ToChildMap by owner entity RID, a null entity RID
         // included.
         Map<String, List<String>> containedObjInfoMap = new HashMap<String, List<String>>();
         Map<String, List<String>> container1ToChildMap = new HashMap<String, List<String>>();
         Map<String, List<String>> container2ToChildMap = new HashMap<String, List<String>>();

         Collection<GetIdentityStringsResult> lmIdentities = new ArrayList<GetIdentityStringsResult>();
         List<String> processedLmRids = new ArrayList<String>();
         for (Object[] queryResult : queryResults) {
            String rid = (String) queryResult[0];
            foundRids.add(rid);
            String containedObjId1 = (String) queryResult[6];
            String containedObjId2 = null;
            if (hasTwoIdenityComps) {
               containedObjId2 = (String) queryResult[7];
            }
            // Stored as a two-element list even with one component, with null in the second slot.
            containedObjInfoMap.put(rid, Arrays.asList(containedObjId1, containedObjId2));

            String lmRid = (String) queryResult[1];
            String containerLmRid = (String) queryResult[2];
            String container2Rid = (String) queryResult[3];

            // Top-level model: its identity can be formatted from this row without another query.
            if (containerLmRid == null) {
               String lmNameSpace = (String) queryResult[4];
               String lmName = (String) queryResult[5];

               List<String> lmNames = Arrays.asList(lmName);

               // Without an owner entity, the entity part is formatted from null components and
               // placed before the asset's full identity; the asset is finished here and never
               // enters the container maps.
               if (container2Rid == null) {
                  String entityIdString = formatContainedAssetIdentity(null, null, null, null,
                      false, false, null);
                  String idString = formatContainedAssetIdentity(lmNameSpace, lmNames,
                      containedObjId1, containedObjId2, hasTwoIdenityComps, true, lmType);
                  idString = entityIdString + idString;
                  GetIdentityStringsResult result = new GetIdentityStringsResult(rid, idString);
                  identityCollection.add(result);
                  continue;
               } else if (!processedLmRids.contains(lmRid)) {
                  processedLmRids.add(lmRid);

                  String lmIdentity = null;

                  try {
                     lmIdentity = formatLogicalModelIdentity(lmNameSpace, lmNames, false);
                  } catch (InvalidUsageException e) {
                     lmIdentity = NLS.bind(Messages.exception_invalidIdentity, e.getMessage());
                  }

                  GetIdentityStringsResult result = new GetIdentityStringsResult(lmRid, lmIdentity);
                  lmIdentities.add(result);
               }
            }
            // Assets in nested models and assets with an owner land here. Both maps are filled
            // together, so container2ToChildMap is never empty when container1ToChildMap is not.
            addContainerObjectToContainerMap(lmRid, rid, container1ToChildMap);
            addContainerObjectToContainerMap(container2Rid, rid, container2ToChildMap);
         }

         if (!container1ToChildMap.isEmpty()) {

            Collection<String> lmRids = new ArrayList<String>(container1ToChildMap.keySet());
            // Top-level models already have identities in lmIdentities; only nested ones go
            // through getLogicalModelIdentities.
            lmRids.removeAll(processedLmRids);
            lmIdentities.addAll(getLogicalModelIdentities(lmRids, client, false));
            Collection<GetIdentityStringsResult> container2Identities = null;
            if (!container2ToChildMap.isEmpty()) {
               Collection<String> container2Rids = container2ToChildMap.keySet();
               // Entity identities come without extension so they can go in front of the model
               // part.
               container2Identities = getEntityIdentities(container2Rids, client, false);
            }
            addIdentitiesForAssetsWithTwoContainers(identityCollection, containedObjInfoMap,
                container1ToChildMap, container2ToChildMap, lmIdentities, container2Identities,
                hasTwoIdenityComps, lmType);
         }
      }
      addIdStringForRidsNotInRepo(rids, foundRids, identityCollection);
      return identityCollection;
   }

   private static void addContainerObjectToContainerMap(String containerRid, String rid,
       Map<String, List<String>> container1ToChildMap) {
      List<String> childRids = container1ToChildMap.get(containerRid);
      if (childRids == null) {
         childRids = new ArrayList<String>();
         container1ToChildMap.put(containerRid, childRids);
      }
      childRids.add(rid);
   }

   private static void addIdentitiesForAssetsWithTwoContainers(
       Collection<GetIdentityStringsResult> identityCollection,
       Map<String, List<String>> containedObjInfoMap,
       Map<String, List<String>> container1ToChildMap,
       Map<String, List<String>> container2toChildMap,
       Collection<GetIdentityStringsResult> lmIdentities,
       Collection<GetIdentityStringsResult> container2Identities, boolean hasTwoIdenityComps,
       LogicalModelType lmType) {

      Map<String, String> idMap = new HashMap<String, String>();

      for (GetIdentityStringsResult result : lmIdentities) {
         String container1Rid = result.getRid();
         String container1IdString = result.getIdentityString();

         // Every asset first gets its model identity; lmIdentities holds the top-level ones
         // computed above and the nested ones just resolved, each keyed by model RID.
         for (String rid : container1ToChildMap.get(container1Rid)) {
            idMap.put(rid, container1IdString);
         }
      }

      for (GetIdentityStringsResult result : container2Identities) {
         String container2Rid = result.getRid();
         String container2IdString = result.getIdentityString();
         if (container2Rid == null) {
            // A null container RID, which is the key collected for assets without an owner entity,
            // gets three literal <null> components for entity namespace, model name and entity
            // name.
            container2IdString = "/<null>/<null>/<null>";
         }
         for (String rid : container2toChildMap.get(container2Rid)) {
            String containerIdString = idMap.get(rid);
            // The entity identity goes in front of the model identity, e.g. /EN/EA/E followed by
            // /N/B, which formatContainedObjectIdentityString completes to /EN/EA/E/N/B/R plus the
            // extension.
            containerIdString = container2IdString + containerIdString;
            idMap.put(rid, containerIdString);
         }
      }

      // Only assets that entered the container maps are finished here; those finished in the row
      // loop are already in identityCollection.
      for (String rid : idMap.keySet()) {
         String containedObjId1 = containedObjInfoMap.get(rid).get(0);
         String containedObjId2 = containedObjInfoMap.get(rid).get(1);
         String containerIdString = idMap.get(rid);

         String idString = formatContainedObjectIdentityString(containerIdString, containedObjId1,
             containedObjId2, hasTwoIdenityComps, lmType, true);
         GetIdentityStringsResult result = new GetIdentityStringsResult(rid, idString);
         identityCollection.add(result);
      }

   }

   private static Collection<GetIdentityStringsResult> processGeneralizationWithRid(
       List<String> generalizationRids, ISandboxClient client) throws InvalidUsageException,
       ServiceException, DataAccessException {
      String genRidsString = MetadataManagementSupport.formatRidsForWhereClause(generalizationRids);
      // Same column layout as the relationship query, but without outer joins.
      String queryStr = "select rid(generalization), rid(model), container(model), rid(entity), model.namespace, model.name, generalization.name "
            + "from generalization in Generalization, "
            + "entity in generalization->of_Entity, "
            + "model in generalization->of_LogicalModel "
            + "where rid(generalization) in (" + genRidsString + ")";
      return getIdentitiesForAssetsUnderLmAndEntity(queryStr, generalizationRids, client,
          LogicalModelType.GENERALIZATION, false);

   }

   private static Collection<GetIdentityStringsResult> processDomainWithRid(List<String> domainRids,
       ISandboxClient client) throws InvalidUsageException, ServiceException, DataAccessException {

      String domainRidsString = MetadataManagementSupport.formatRidsForWhereClause(domainRids);
      // The qualifier at [5] and the name at [6] are the two name components, so domains use
      // hasTwoIdentityComps = true and come out as /N/A/Q/D plus the extension.
      String queryStr = "select rid(domain), rid(model), container(model), model.namespace, model.name, domain.nameQualifier, domain.name  "
            + "from domain in Domain , model in domain->of_LogicalModel where rid(domain) in ("
            + domainRidsString + ")";
      return getIdentitiesOfAssetsUnderLm(queryStr, domainRids, client, LogicalModelType.DOMAIN,
          true, true);
   }

   private static Collection<GetIdentityStringsResult> processSubjectAreaWithRid(
       List<String> areaRids, ISandboxClient client) throws InvalidUsageException,
       ServiceException, DataAccessException {
      return getSubjectAreaIdentities(areaRids, client, true);
   }

   private static Collection<GetIdentityStringsResult> getSubjectAreaIdentities(
       Collection<String> areaRids, ISandboxClient client, boolean last)
       throws InvalidUsageException, ServiceException, DataAccessException {

      String areaRidString = MetadataManagementSupport.formatRidsForWhereClause(areaRids);
      // last is false when subject area identities only prefix diagram identities.
      String queryStr = "select rid(area), rid(model), container(model), model.namespace, model.name, area.name "
            + "from area in SubjectArea, model in area->of_LogicalModel "
            + "where rid(area) in (" + areaRidString + ")";
      return getIdentitiesOfAssetsUnderLm(queryStr, areaRids, client, LogicalModelType.SUBJECT_AREA,
          false, last);
   }

   private static Collection<GetIdentityStringsResult> processDiagramWithRid(
       List<String> diagramRids, ISandboxClient client) throws InvalidUsageException,
       ServiceException, DataAccessException {

      String diagramRidsString = MetadataManagementSupport.formatRidsForWhereClause(diagramRids);
      // Columns: [0] diagram RID, [1] model RID, [2] container of the model, [3] subject area RID,
      // [4] namespace, [5] model name, [6] diagram name.
      String queryStr = "select rid(diagram), rid(model), container(model), rid(area), model.namespace, model.name, diagram.name "
            + "from diagram in Diagram "
            + "left outer join area in diagram->of_SubjectArea "
            + "left outer join model in diagram->of_LogicalModel "
            + "where rid(diagram) in (" + diagramRidsString + ")";

      List<Object[]> queryResults = client.executeValueQuery(queryStr, LM_NS_URI, null, null);

      Collection<GetIdentityStringsResult> identityCollection = new ArrayList<GetIdentityStringsResult>();
      List<String> foundRids = new ArrayList<String>();

      if (queryResults != null) {

         Map<String, Map<String, List<String>>> lmToDgInfoMap = new HashMap<String, Map<String, List<String>>>();
         Map<String, Map<String, List<String>>> saToDgInfoMap = new HashMap<String, Map<String, List<String>>>();

         // Diagrams have a single name component.
         boolean hasTwoIdenityComps = false;

         for (Object[] queryResult : queryResults) {
            String rid = (String) queryResult[0];
            foundRids.add(rid);
            String dgName = (String) queryResult[6];
            String lmRid = (String) queryResult[1];
            String containerLmRid = (String) queryResult[2];
            String saRid = (String) queryResult[3];

            // A direct model wins when both references are set, as in the instance path. Top-level
            // models are formatted at once; nested ones are grouped by model RID.
            if (lmRid != null) {
               if (containerLmRid == null) {

                  String lmNameSpace = (String) queryResult[4];
                  String lmName = (String) queryResult[5];

                  List<String> lmNames = Arrays.asList(lmName);

                  String idString = formatContainedAssetIdentity(lmNameSpace, lmNames, dgName, null,
                      hasTwoIdenityComps, true, LogicalModelType.DIAGRAM_IN_LOGICAL_MODEL);

                  GetIdentityStringsResult identity = new GetIdentityStringsResult(rid, idString);
                  identityCollection.add(identity);
               } else {
                  addToLmContainedObjInfoMap(lmToDgInfoMap, lmRid, rid, dgName, null,
                      hasTwoIdenityComps);
               }
            } else if (saRid != null) {
               // Diagrams under a subject area are grouped by area RID and finished once the area
               // identities are known.
               addToLmContainedObjInfoMap(saToDgInfoMap, saRid, rid, dgName, null,
                   hasTwoIdenityComps);
            } else {
               // A diagram with neither reference gets an error identity but still counts as
               // found.
               String idString = NLS.bind(Messages.exception_invalidIdentity,
                   Messages.exception_idComponentNotExist);
               GetIdentityStringsResult identity = new GetIdentityStringsResult(rid, idString);
               identityCollection.add(identity);
            }
         }

         if (!lmToDgInfoMap.isEmpty()) {
            Collection<String> lmRids = lmToDgInfoMap.keySet();
            Collection<GetIdentityStringsResult> lmIdentities = getLogicalModelIdentities(lmRids,
                client, false);
            addContainedObjectIdentity(identityCollection, lmToDgInfoMap, lmIdentities,
                hasTwoIdenityComps, LogicalModelType.DIAGRAM_IN_LOGICAL_MODEL, true);
         }

         if (!saToDgInfoMap.isEmpty()) {
            Collection<String> saRids = saToDgInfoMap.keySet();
            // Area identities come without extension, e.g. /N/A/S, and each diagram is appended as
            // /D with the diagram-in-subject-area extension.
            Collection<GetIdentityStringsResult> saIdentities = getSubjectAreaIdentities(saRids,
                client, false);
            addContainedObjectIdentity(identityCollection, saToDgInfoMap, saIdentities,
                hasTwoIdenityComps, LogicalModelType.DIAGRAM_IN_SUBJECT_AREA, true);
         }
      }
      addIdStringForRidsNotInRepo(diagramRids, foundRids, identityCollection);
      return identityCollection;
   }

   private static String formatLogicalModelIdentity(String logicalModelNameSpace,
       List<String> logicalModelNames, boolean last) throws InvalidUsageException {

      // Example: namespace N and names [A, B] give /N followed by the name components from
      // formatIdentityString, then the dot and logical model extension when last is set. Without
      // last, the result is a prefix for contained assets.
      StringBuffer sbuf = new StringBuffer();
      sbuf.append("/");

      sbuf.append(addEscapeChars(logicalModelNameSpace, false, false));
      sbuf.append(formatIdentityString(logicalModelNames, last));
      if (last) {
         LogicalModelType lmType = LogicalModelType.LOGICAL_MODEL;
         sbuf.append(".");
         sbuf.append(lmType.getExtension());
      }
      return sbuf.toString();
   }

}
