package com.ibm.xmeta.datamgmt.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.datamgmt.OrphanDetails;
import com.ibm.xmeta.datamgmt.exception.CommonNoMatchFoundException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.impl.EClassImpl;

/**
 * This class finds information about orphans that are not seeds.
 */
public class NonSeedOrphanFinder {
  /** The Constant LOGGER. */
  private static final Logger LOGGER =
      Logger.getLogger(NonSeedOrphanFinder.class.getName());

  /**
   * Both fields hold the state of one retrieveNonSeedOrphans call and are reassigned on every
   * call. One instance should therefore serve one call at a time, or two calls would share and
   * overwrite each other's support and result list.
   */
  private MetadataManagementSupport support_;
  private ArrayList <OrphanDetails> orphans_;


  /**
   * Instantiates a new non seed orphan finder.
   */
  public NonSeedOrphanFinder () {
    LOGGER.fine("ENTER NonSeedOrphanFinder constructor");
  }

  /**
   * Main method for processing non seed orphans.
   * @param support - support class for executing queries, etc.
   * @return list of orphan details objects including rid, class name, and name
   * @throws DataAccessException
   * @throws InvalidUsageException
   * @throws ServiceException
   * @throws CommonNoMatchFoundException
   */
  public OrphanDetails [] retrieveNonSeedOrphans (MetadataManagementSupport support) 
      throws DataAccessException, InvalidUsageException, ServiceException, CommonNoMatchFoundException {
    
    LOGGER.fine("ENTER NonSeedOrphanFinder.retrieveNonSeedOrphans");

    // This must be set before either finder step runs, because findOrphans and getClassName read
    // support_ directly rather than taking it as a parameter.
    support_ = support;
    // A fresh list on each call keeps results from an earlier call from leaking into this one.
    orphans_ = new ArrayList <OrphanDetails> ();

    // The result order follows the call order: all PDR orphans come first, then all BI orphans.
    // Within each group the order follows the sequence of find calls.
    getPdrOrphans();
    getBiOrphans();

    // This is reached only on normal return. If either step throws, support_ keeps the caller's
    // support object until the next call replaces it.
    support_ = null;
  
    // When no query matched, this returns a zero-length array, never null.
    return orphans_.toArray(new OrphanDetails[orphans_.size()]);
  }

  /**
   * Gets the class name of an asset.
   * @param rid - RID of the asset
   * @return class name string
   * @throws DataAccessException
   * @throws ServiceException
   * @throws InvalidUsageException
   */
  private String getClassName(String rid)
      throws DataAccessException, ServiceException, InvalidUsageException
  {
    ISandboxClient client = support_.getSandboxClient();
    // getClassInfoByRid takes a list, so the single rid is wrapped in a one-element list.
    ArrayList<String> ridString = new ArrayList<String>();
    ridString.add(rid);
    Map<String, Object> ridsTypes = (Map) client.getClassInfoByRid(ridString);
    
    // The returned map is keyed by the same rid string that was passed in.
    EClassImpl eClassImpl = (EClassImpl)ridsTypes.get(rid);
    String ridClass = eClassImpl.getInstanceClassName();
    
    return ridClass;
  }
  
  /**
   * Find orphans in the PDR model and forward to other PDR methods for each orphan type. 
   * @throws DataAccessException
   * @throws InvalidUsageException
   * @throws ServiceException
   * @throws CommonNoMatchFoundException
   */
  private void getPdrOrphans() 
      throws DataAccessException, InvalidUsageException, ServiceException, CommonNoMatchFoundException {

    LOGGER.fine("ENTER NonSeedOrphanFinder.getPdrOrphans");

    findOrphanDataFields();
    findOrphanAcls();
    findOrphanAclEntries();
    findOrphanCreationTools();
  }

  /**
   * Find orphans in ASC BI and forward to other BI orphan methods for each orphan type. 
   * @throws DataAccessException
   * @throws InvalidUsageException
   * @throws ServiceException
   * @throws CommonNoMatchFoundException
   */
  private void getBiOrphans() 
      throws DataAccessException, InvalidUsageException, ServiceException, CommonNoMatchFoundException {

    LOGGER.fine("ENTER NonSeedOrphanFinder.getBiOrphans");

    findOrphanOLAPCollectionSources();
    findOrphanOLAPMemberSources();
    findOrphanOLAPHierarchies();
    findOrphanOLAPFilters();
    findOrphanOLAPJoins();
    findOrphanOLAPJoinRefs();
    findOrphanOLAPCubeDimensions();
    findOrphanOLAPCubeMeasures();
    findOrphanReportDataSetSources();
    findOrphanReportDataItemSources();
    findOrphanReportGroups();
  }

  /**
   * XMQL to retrieve orphan data fields. 
   * @throws DataAccessException
   * @throws InvalidUsageException
   * @throws ServiceException
   * @throws CommonNoMatchFoundException
   */
  private void findOrphanDataFields() 
      throws DataAccessException, InvalidUsageException, ServiceException, CommonNoMatchFoundException {

    // A data field counts as an orphan only when both of its owning links are unset. A field
    // attached to either a collection or an item definition is kept.
    String xmql = "select rid(df), df.name  from df in DataField where df->of_DataCollection = null and df->of_DataItemDef = null"; 
    // The namespace URI tells the query which model package DataField and the other class names in
    // the query belong to.
    findOrphans("http:///4.0/ASCLModel.ecore", xmql);
  }

  /**
   * XMQL to retrieve orphan ACLs. 
   * @throws DataAccessException
   * @throws InvalidUsageException
   * @throws ServiceException
   * @throws CommonNoMatchFoundException
   */
  private void findOrphanAcls() 
      throws DataAccessException, InvalidUsageException, ServiceException, CommonNoMatchFoundException {

    String xmql = "select rid(ac) from ac in Acl where ac->of_CommonObject = null"; 
     findOrphans("http:///4.0/ASCLModel.ecore", xmql);
   }

  /**
   * XMQL to retrieve orphan Acl entries. 
   * @throws DataAccessException
   * @throws InvalidUsageException
   * @throws ServiceException
   * @throws CommonNoMatchFoundException
   */
  private void findOrphanAclEntries() 
      throws DataAccessException, InvalidUsageException, ServiceException, CommonNoMatchFoundException {

    String xmql = "select rid(ace) from ace in AclEntry where ace->has_Principal  = null and ace->has_SystemRole = null "; 
    findOrphans("http:///4.0/ASCLModel.ecore", xmql);
  }

  /**
   * XMQL to retrieve orphan creation tools.
   * @throws DataAccessException
   * @throws InvalidUsageException
   * @throws ServiceException
   * @throws CommonNoMatchFoundException
   */
  private void findOrphanCreationTools() 
      throws DataAccessException, InvalidUsageException, ServiceException, CommonNoMatchFoundException {

    String xmql = "select rid(ct), ct.name from ct in CreationTool where ct->of_MainObject = null "; 
    // Creation tools live in a different model namespace from the other PDR queries, so this URI
    // differs from the ASCLModel one.
    findOrphans("http:///com/ibm/xmeta/model/1.0/ASCLCT.ecore", xmql);
  }

  /**
   * XMQL to retrieve orphan OLAP Collection source. 
   * @throws DataAccessException
   * @throws InvalidUsageException
   * @throws ServiceException
   * @throws CommonNoMatchFoundException
   */
  private void findOrphanOLAPCollectionSources() 
      throws DataAccessException, InvalidUsageException, ServiceException, CommonNoMatchFoundException {

    String xmql = "select rid(ocs), ocs.name  from ocs in OLAPCollectionSource where ocs->isa_OLAPCollection = null and ocs->isa_DataCollection = null "; 
    // Every BI query uses this same namespace, and each one treats an object as orphaned only when
    // all of the listed links are null.
    findOrphans("http:///ASCLModel/3.0/ASCLBI.ecore", xmql);
  }

  /**
   * XMQL to retrieve orphan OLAP Member Source. 
   * @throws DataAccessException
   * @throws InvalidUsageException
   * @throws ServiceException
   * @throws CommonNoMatchFoundException
   */
  private void findOrphanOLAPMemberSources() 
     throws DataAccessException, InvalidUsageException, ServiceException, CommonNoMatchFoundException {
    
    String xmql = "select rid(oms), oms.name  from oms in OLAPMemberSource where oms->isa_OLAPMember = null and oms->isa_DataField = null"; 
    findOrphans("http:///ASCLModel/3.0/ASCLBI.ecore", xmql);
  }

  /**
   * XMQL to retrieve orphan OLAP Hierarchy. 
   * @throws DataAccessException
   * @throws InvalidUsageException
   * @throws ServiceException
   * @throws CommonNoMatchFoundException
   */
  private void findOrphanOLAPHierarchies() 
      throws DataAccessException, InvalidUsageException, ServiceException, CommonNoMatchFoundException {

    String xmql = "select rid(oh), oh.name from oh in OLAPHierarchy where oh->of_OLAPCollection = null and oh->of_OLAPModel = null"; 
    findOrphans("http:///ASCLModel/3.0/ASCLBI.ecore", xmql);
  }

  /**
   * XMQL to retrieve orphan OLAP Filter. 
   * @throws DataAccessException
   * @throws InvalidUsageException
   * @throws ServiceException
   * @throws CommonNoMatchFoundException
   */
  private void findOrphanOLAPFilters() 
      throws DataAccessException, InvalidUsageException, ServiceException, CommonNoMatchFoundException {

    String xmql = "select rid(of), of.name from of in OLAPFilter where of->of_OLAPCollection = null and of->of_OLAPModel = null"; 
   findOrphans("http:///ASCLModel/3.0/ASCLBI.ecore", xmql);
  }

  /**
   * XMQL to retrieve orphan OLAP Join. 
   * @throws DataAccessException
   * @throws InvalidUsageException
   * @throws ServiceException
   * @throws CommonNoMatchFoundException
   */
  private void findOrphanOLAPJoins() 
      throws DataAccessException, InvalidUsageException, ServiceException, CommonNoMatchFoundException {

    String xmql = "select rid(oj), oj.name from oj in OLAPJoin where oj->of_OLAPModel = null "; 
    findOrphans("http:///ASCLModel/3.0/ASCLBI.ecore", xmql);
  }

  /**
   * XMQL to retrieve orphan OLAP Join Ref. 
   * @throws DataAccessException
   * @throws InvalidUsageException
   * @throws ServiceException
   * @throws CommonNoMatchFoundException
   */
  private void findOrphanOLAPJoinRefs() 
      throws DataAccessException, InvalidUsageException, ServiceException, CommonNoMatchFoundException {

    // A join ref is kept if any one of its four links is set.
    String xmql = "select rid(ojr), ojr.name from ojr in OLAPJoinRef where ojr->joins_OLAPCollection = null and ojr->joins_OLAPJoin = null and ojr->joins_Alias = null and ojr->joins_DataCollection = null "; 
   findOrphans("http:///ASCLModel/3.0/ASCLBI.ecore", xmql);
  }

  /**
   * XMQL to retrieve orphan OLAP Cube Dimension. 
   * @throws DataAccessException
   * @throws InvalidUsageException
   * @throws ServiceException
   * @throws CommonNoMatchFoundException
   */
  private void findOrphanOLAPCubeDimensions() 
      throws DataAccessException, InvalidUsageException, ServiceException, CommonNoMatchFoundException {

    String xmql = "select rid(ocd), ocd.name from ocd in OLAPCubeDimension where ocd->isa_OLAPCollection = null "; 
    findOrphans("http:///ASCLModel/3.0/ASCLBI.ecore", xmql);
  }

  /**
   * XMQL to retrieve orphan OLAP cube measure. 
   * @throws DataAccessException
   * @throws InvalidUsageException
   * @throws ServiceException
   * @throws CommonNoMatchFoundException
   */
  private void findOrphanOLAPCubeMeasures() 
      throws DataAccessException, InvalidUsageException, ServiceException, CommonNoMatchFoundException {

    String xmql = "select rid(ocm), ocm.name  from ocm in OLAPCubeMeasure where ocm->isa_OLAPMember = null "; 
    findOrphans("http:///ASCLModel/3.0/ASCLBI.ecore", xmql);
  }
  
  /**
   * XMQL to retrieve orphan Report Data Set Sources.
   * @throws DataAccessException
   * @throws InvalidUsageException
   * @throws ServiceException
   * @throws CommonNoMatchFoundException
   */
  private void findOrphanReportDataSetSources() 
      throws DataAccessException, InvalidUsageException, ServiceException, CommonNoMatchFoundException {

    String xmql = "select rid(rds), rds.name from rds in ReportDataSetSource where rds->isa_ReportDataSet = null and rds->isa_OLAPCollection = null and rds->isa_DataCollection = null"; 
    findOrphans("http:///ASCLModel/3.0/ASCLBI.ecore", xmql);
  }
  
  /**
   * XMQL to retrieve orphan Report Data Item Source.
   * @throws DataAccessException
   * @throws InvalidUsageException
   * @throws ServiceException
   * @throws CommonNoMatchFoundException
   */
  private void findOrphanReportDataItemSources() 
      throws DataAccessException, InvalidUsageException, ServiceException, CommonNoMatchFoundException {

    String xmql = "select rid(rdi), rdi.name from rdi in ReportDataItemSource where rdi->isa_ReportDataItem = null and rdi->isa_OLAPMember = null and rdi->isa_DataField = null"; 
    findOrphans("http:///ASCLModel/3.0/ASCLBI.ecore", xmql);
  }
  
  /**
   * XMQL to retrieve orphan Report Group.
   * @throws DataAccessException
   * @throws InvalidUsageException
   * @throws ServiceException
   * @throws CommonNoMatchFoundException
   */
  private void findOrphanReportGroups() 
      throws DataAccessException, InvalidUsageException, ServiceException, CommonNoMatchFoundException {

    String xmql = "select rid(rg), rg.name from rg in ReportGroup where rg->of_ReportDef = null and rg->of_ReportGroup = null"; 
    findOrphans("http:///ASCLModel/3.0/ASCLBI.ecore", xmql);
  }
  
  /**
   * Runs the query and adds every result row to the list of orphans.
   * @param nsUri
   * @param xmql
   * @throws DataAccessException
   * @throws InvalidUsageException
   * @throws ServiceException
   * @throws CommonNoMatchFoundException
   */
  private void findOrphans (String nsUri, String xmql ) 
      throws DataAccessException, InvalidUsageException, ServiceException, CommonNoMatchFoundException  {

    // Each row holds the rid in column 0. Queries that also select a name put it in column 1, so
    // rows are either one or two columns wide.
    List <Object[]> result = support_.executeQuery(xmql, nsUri);
    
    if (result.size() == 0) {
      return;
    }

    for (Object [] row : result) {
      OrphanDetails orphan = new OrphanDetails();
      orphan.setRid(row[0].toString());
      // The ACL and ACL entry queries select only the rid, giving one-column rows. Those rows, and
      // rows whose name column is null, get an empty name, so setName never receives null.
      if ((row.length == 1) || (row[1] == null)) {
        orphan.setName("");
      }
      else {
        orphan.setName(row[1].toString());
      } 
      // The class name comes from a separate repository lookup per row rather than from the query.
      // Each orphan found therefore costs one extra client call.
      orphan.setClassName(getClassName(row[0].toString()));
      orphans_.add(orphan);
    }
  }
}
