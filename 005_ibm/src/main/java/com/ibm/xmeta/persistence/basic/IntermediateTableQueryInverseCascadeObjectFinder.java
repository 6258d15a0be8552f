/*
 * Finds the objects that must be deleted along with a set of targets because they hold
 * inverse-cascade references to them. Targets are grouped by EClass, and the persistence wrapper
 * lists the inverse-cascade references for each class. For each reference, one intermediate-table
 * report query covering all targets of that class returns source RIDs. Those RIDs are then loaded
 * on the stored connection with a delete-rules proxy strategy. Results from all references are
 * merged into one set, so a source reached through several references appears once.
 */
package com.ibm.xmeta.persistence.basic;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.crud.delete.DeleteRuleProviderException;
import com.ibm.xmeta.crud.delete.DeleteRulesProxyStrategy;
import com.ibm.xmeta.crud.delete.IDeleteRuleProvider;
import com.ibm.xmeta.crud.delete.IInverseCascadeObjectFinder;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.concrete.IntermediateTableReportQuery;
import com.ibm.xmeta.pm.delete.DeleteException;
import com.ibm.xmeta.pm.delete.PersistenceWrapper;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

public class IntermediateTableQueryInverseCascadeObjectFinder implements IInverseCascadeObjectFinder {

    private PersistenceWrapper persistence_;
    private IDeleteRuleProvider deleteRuleProvider_;
    private Connection conn_;

    public IntermediateTableQueryInverseCascadeObjectFinder(PersistenceWrapper wrapper, Connection conn, IDeleteRuleProvider provider) {
        persistence_ = wrapper;
        conn_ = conn;
        deleteRuleProvider_=provider;
    }

    /**
     * Any DeleteException from the steps below is rethrown as DeleteRuleProviderException, the
     * exception type this interface method declares.
     */
    @Override
    public Set<EObject> findObjectsWithInverseCascadeReferencesTo(Collection<EObject> targets)
            throws DeleteRuleProviderException {
        try {
            Set<EObject> result = new HashSet<EObject>();
            
            Map<EClass, List<EObject>> eClassToEObjectsMap = makeEClassToEObjectMap(targets);
            
            for(Map.Entry<EClass, List<EObject>> entry: eClassToEObjectsMap.entrySet()) {
                EClass clazz = entry.getKey();
                List<EObject> objects = entry.getValue();
                
                // The references depend only on the class, so grouping by EClass lets them be
                // looked up once per class rather than once per object.
                Set<EReference> inverseCascadeReferences = persistence_.getInverseCascadeReferences(clazz);
                processInverseCascadeReferencesForEClass(result, objects, inverseCascadeReferences);
            }

            return result;
        } catch (DeleteException e) {
            throw new DeleteRuleProviderException(e);
        }
    }

    private void processInverseCascadeReferencesForEClass(Set<EObject> result, List<EObject> objects,
            Set<EReference> inverseCascadeReferences) throws DeleteException {
        for (EReference next : inverseCascadeReferences) {
            // Each reference gets its own query over the whole group of targets.
            Set<EObject> sourceObjects = findSourceObjects(next, objects);
            result.addAll(sourceObjects);
        }
    }

    /**
     * Insertion order within each class is kept, though the order of classes in the HashMap is not
     * defined.
     */
    private Map<EClass, List<EObject>> makeEClassToEObjectMap(Collection<EObject> objects) {
        Map<EClass, List<EObject>> result = new HashMap<EClass, List<EObject>>();
        for(EObject next: objects) {
            EClass clazz = next.eClass();
            List<EObject> eObjectsForEClass = result.get(clazz);
            if(eObjectsForEClass == null) {
                eObjectsForEClass = new ArrayList<EObject>();
                result.put(clazz, eObjectsForEClass);
            }
            eObjectsForEClass.add(next);
        }
        return result;
    }

    
    /**
     * Builds one query for the reference and adds every target RID to it. A missing RID or a
     * query-creation failure becomes DeleteException; an empty targets collection still builds and
     * runs the query.
     */
    public Set<EObject> findSourceObjects(EReference ref, Collection<EObject> targets) throws DeleteException {
      
        IntermediateTableReportQuery query = null;
        try {
            query = IntermediateTableReportQuery.createReportQuery(ref, persistence_.getPobjectPersistence());
            for(EObject target: targets) {
                String rid = XMetaUtils.getRid(target);
                query.addTargetRid(rid);
            }
            return executeIntermediateTableQuery(query);
        } catch (PersistenceException e) {
            throw new DeleteException(e);
        } catch (InvalidUsageException e) {
            throw new DeleteException(e);
        }
        
    }
    
    private Set<EObject> executeIntermediateTableQuery(IntermediateTableReportQuery query) throws DeleteException {

        Collection results = persistence_.execute(query);
        
        Iterator resultIterator = results.iterator();
        List<String> ridsToLoad = new ArrayList<String>();
        while (resultIterator.hasNext()) {
            // Each result row is mapped to the RID of the referencing source object.
            String newDeletionCandidateRid = query.getSourceRidValue(resultIterator.next());
            ridsToLoad.add(newDeletionCandidateRid);
        }
        
        // Sources are loaded with a proxy strategy driven by the same delete rule provider; the
        // set removes duplicates when several rows name the same source.
        List result = persistence_.getObjectsByRid(ridsToLoad, new DeleteRulesProxyStrategy(deleteRuleProvider_), conn_);
        return new HashSet<EObject>(result);
    }
    
}
