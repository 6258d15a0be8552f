/*
 * Command handlers for a repository admin tool, each taking a parsed options object and writing
 * its results to standard output. Handlers that talk to the database directly get a connection and
 * registry schema from AdminUtils and close the connection in a finally block. Handlers that go
 * through the sandbox client first register the connection properties as the registry default,
 * then create a client and release it in a finally block, ignoring errors from the release.
 * loadXmi passes parsed objects through processObjectsForSave before saving them, and
 * runDiagnostics reports progress through DiagnosticUtilityEventListener.
 */
package com.ibm.xmeta.admin;

import com.ibm.iis.xmeta.client.IReadOnlySandboxClient;
import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.SandboxClientFactory;
import com.ibm.iis.xmeta.client.SandboxClientOptions;
import com.ibm.iis.xmeta.client.exception.EPackageNotFoundException;
import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.RIDException;
import com.ibm.iis.xmeta.client.option.ValueQueryOptions;
import com.ibm.iis.xmeta.util.FileUtils;
import com.ibm.iis.xmeta.util.RIDUtils;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.admin.option.CleanupLinkPointsOptions;
import com.ibm.xmeta.admin.option.DetailOptions;
import com.ibm.xmeta.admin.option.DiagnosticUtilityOptions;
import com.ibm.xmeta.admin.option.Options;
import com.ibm.xmeta.admin.option.TableSchemaOptions;
import com.ibm.xmeta.admin.option.ValueFileOptions;
import com.ibm.xmeta.admin.option.XmqlOptions;
import com.ibm.xmeta.diagnostic.DiagnosticController;
import com.ibm.xmeta.diagnostic.config.DiagnosticBaseConfiguration;
import com.ibm.xmeta.diagnostic.config.DiagnosticConfiguration;
import com.ibm.xmeta.diagnostic.event.IEvent;
import com.ibm.xmeta.diagnostic.event.IEventListener;
import com.ibm.xmeta.diagnostic.event.MessageEvent;
import com.ibm.xmeta.diagnostic.event.probe.ProbeFinishedEvent;
import com.ibm.xmeta.diagnostic.event.probe.ProbeStartedEvent;
import com.ibm.xmeta.diagnostic.exception.DiagnosticException;
import com.ibm.xmeta.locking.LockInfo;
import com.ibm.xmeta.locking.LockManagerException;
import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;
import com.ibm.xmeta.pm.orm.ConnectionProperties;
import com.ibm.xmeta.pm.orm.ConnectionRegistry;
import com.ibm.xmeta.pm.orm.impl.LockManager;
import com.ibm.xmeta.pm.orm.impl.db.DbOperations;
import com.ibm.xmeta.pm.orm.impl.db.JdbcUtils;
import com.ibm.xmeta.util.EmfXmiConverter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public class OpsMisc {
    private final static Logger logger_ = Logger.getLogger(OpsMisc.class.getName());

    /**
     * Removes every repository instance in the registry schema. The connection is closed even when
     * the delete throws, and "Deletion completed" is printed only if the delete returned normally.
     */
    static void deleteAllObjects(TableSchemaOptions cmdOptions) throws InvalidUsageException, SQLException {
        AdminUtils.ConnectionAndSchema cs = AdminUtils.getConnectionAndRegistrySchema(cmdOptions);
        System.out.println("Deleting all repository instances...");
        try {
            DbOperations.deleteAllObjects(cs.getConnection(), cs.getSchema());
        } finally {
            JdbcUtils.close(cs.getConnection());
        }
        System.out.println("Deletion completed");
    }

    /**
     * Runs one XMQL value query through a read-only sandbox client and prints the rows and a row
     * count, or "0 rows" when the result is null or empty. Every failure inside the try is wrapped
     * in a ServiceException that carries the query text.
     */
    static void executeReportQuery(XmqlOptions cmdOptions) throws InvalidUsageException, ServiceException {
        ConnectionProperties connProps = AdminUtils.getConnectionProperties(cmdOptions);
        // The connection properties become the registry default before the client is created; the
        // client options carry no connection settings of their own.
        ConnectionRegistry.setDefaultConnectionProperties(connProps);
        String xmql = cmdOptions.getXmql();
        List<String> models = cmdOptions.getGeneralOptions();
        IReadOnlySandboxClient client = null;
        try {
            SandboxClientOptions clientOptions = new SandboxClientOptions();
            client = SandboxClientFactory.createReadOnlySandboxClient(clientOptions);
            ValueQueryOptions queryOptions = new ValueQueryOptions();
            // The first general option is used as the model argument. If there are no general
            // options, get(0) throws inside the try and the error is reported as a query failure.
            List<Object[]> queryResult = client.executeValueQuery(xmql, models.get(0), queryOptions, null);
            if (queryResult == null || queryResult.size()==0) {
                System.out.println();
                System.out.println("0 rows");
            } else {
                CommandOutput.printRows(queryResult, System.out);
                System.out.println();
                System.out.println(queryResult.size() + " row(s)");
            }
        } catch (Exception e) {
            throw new ServiceException("Error executing query: " + xmql, e);
        } finally {
            if (client != null) {
                try {
                    client.release();
                } catch (Exception ignore) {
                }
            }
        }
    }

    /**
     * Same connection handling as deleteAllObjects, but it clears locks on all repository
     * instances instead of deleting them.
     */
    static void unlockAllObjects(TableSchemaOptions cmdOptions) throws SQLException, InvalidUsageException {
        AdminUtils.ConnectionAndSchema cs = AdminUtils.getConnectionAndRegistrySchema(cmdOptions);
        System.out.println("Unlocking all repository instances...");
        try {
            DbOperations.unlockAllObjects(cs.getConnection(), cs.getSchema());
        } finally {
            JdbcUtils.close(cs.getConnection());
        }
        System.out.println("Unlock completed");
    }

    /**
     * Reads every lock from the registry schema and prints either a line per lock, when the detail
     * option is set, or a summary grouped by user and session. A null or empty lock collection
     * prints "No locks found".
     */
    static void listLocks(DetailOptions cmdOptions) throws InvalidUsageException, SQLException, LockManagerException {
        AdminUtils.ConnectionAndSchema cs = AdminUtils.getConnectionAndRegistrySchema(cmdOptions);
        boolean detail = cmdOptions.isDetail();
        Collection<LockInfo> lockInfos = null;
        try {
            lockInfos = LockManager.getLockInfo(cs.getConnection(), cs.getSchema(), null);
            if (lockInfos == null || lockInfos.size()==0) {
                System.out.println("No locks found");
            } else {
                if (detail) {
                    listLocksDetail(lockInfos);
                } else {
                    // The summary must run before the finally block, because it uses the same open
                    // connection to look up the class of each locked RID.
                    listLocksSummary(cs.getConnection(), cs.getSchema(), lockInfos);
                }
            }
        } finally {
            JdbcUtils.close(cs.getConnection());
        }
    }

    /**
     * Builds three indexes in a single pass over the locks: user to sessions, session to RIDs, and
     * user to client types. It then looks up the class of all locked RIDs in one call and prints
     * counts per class for each session. Example: user u holds two locks in session s, one on an
     * object of class A and one whose RID has no class mapping. The output is "Locked by u", "
     * Session s", "  1 A", "  <UNKNOWN> 1".
     */
    private static void listLocksSummary(Connection conn, String registrySchema, Collection<LockInfo> lockInfos) throws SQLException, RIDException {
        // Collect results by user id and session id, and accumulate counts of locks per class
        Map<String, Collection<String>> userClients = new HashMap<String, Collection<String>>();
        Map<String, Collection<String>> userSessions = new HashMap<String, Collection<String>>();
        Map<String, Collection<String>> sessionRids = new HashMap<String, Collection<String>>();
        List<String> lockedRids = new ArrayList<String>(lockInfos.size());
        // A TreeSet, so users print in sorted order; each user's sessions are also kept in
        // TreeSets and print sorted.
        Collection<String> users = new TreeSet<String>();
        for (LockInfo li : lockInfos) {
            String userID = li.getLockedByUser();
            String sessionID = li.getLockedBySession();

            Collection<String> sessions = userSessions.get(userID);
            if (sessions == null) {
                sessions = new TreeSet<String>();
                userSessions.put(userID, sessions);
            }
            sessions.add(sessionID);

            Collection<String> rids = sessionRids.get(sessionID);
            if (rids == null) {
                rids = new ArrayList<String>();
                sessionRids.put(sessionID, rids);
            }
            rids.add(li.getRid());

            String clientID = li.getLockedByClientType();
            if (clientID != null) {
                // Client types are kept in first-seen order, and the contains check keeps each one
                // only once per user.
                Collection<String> clients = userClients.get(userID);
                if (clients == null) {
                    clients = new ArrayList<String>(1);
                    userClients.put(userID, clients);
                }
                if (!clients.contains(clientID)) {
                    clients.add(clientID);
                }
            }

            users.add(userID);
            lockedRids.add(li.getRid());
        }
        // One batched lookup for all RIDs. A RID that is missing from the returned map is counted
        // as <UNKNOWN> below.
        Map<String, String> ridsToType = DbOperations.lookupClassesByRID(conn, registrySchema, lockedRids);
        for (String userID : users) {
            System.out.println("Locked by " + userID);
            Collection<String> clients = userClients.get(userID);
            if (clients != null) {
                System.out.println(" Clients: " + clients);
            }
            // This never returns null, because every user added to users was also given a session
            // set in the same loop iteration.
            for (String sessionID : userSessions.get(userID)) {
                System.out.println(" Session " + sessionID);
                Collection<String> rids = sessionRids.get(sessionID);
                // A TreeMap, so the class counts for a session print in alphabetical order of
                // class name.
                Map<String, Integer> counts = new TreeMap<String, Integer>();
                int unknownType = 0;
                for (String rid : rids) {
                    String type = ridsToType.get(rid);
                    if (type != null) {
                        Integer count = counts.get(type);
                        if (count == null) {
                            counts.put(type, Integer.valueOf(1));
                        } else {
                            counts.put(type, Integer.valueOf(count.intValue() + 1));
                        }
                    } else {
                        unknownType++;
                    }
                }
                for (Map.Entry<String, Integer> entry : counts.entrySet()) {
                    System.out.println("  " + entry.getValue() + " " + entry.getKey());
                }
                if (unknownType > 0) {
                    System.out.println("  <UNKNOWN> " + unknownType);
                }
            }
        }
    }

    /**
     * Prints one line per lock, ordered by user, then session, then client type, then RID, with
     * the lock time formatted by the shared admin date formatter. A null client type prints as an
     * empty field.
     */
    private static void listLocksDetail(Collection<LockInfo> lockInfos) {
        // The locks are copied into a list because Collections.sort needs a List, and the incoming
        // value is only a Collection.
        List<LockInfo> list = new ArrayList<LockInfo>(lockInfos);
        lockInfos = null; // done with this
        Collections.sort(list, new Comparator<LockInfo>() {
            public int compare(LockInfo o1, LockInfo o2) {
                int result = XMetaUtils.compareTo(o1.getLockedByUser(), o2.getLockedByUser());
                if (result == 0) {
                    result = XMetaUtils.compareTo(o1.getLockedBySession(), o2.getLockedBySession());
                    if (result == 0) {
                        result = XMetaUtils.compareTo(o1.getLockedByClientType(), o2.getLockedByClientType());
                        if (result == 0) {
                            result = XMetaUtils.compareTo(o1.getRid(), o2.getRid());
                        }
                    }
                }
                return result;
            }});
        System.out.println("User, Session, Client, Time : Object");
        DateFormat df = AdminUtils.getBasicDateFormatter();
        for (LockInfo li : list) {
            StringBuilder sb = new StringBuilder(li.getLockedByUser());
            sb.append(", ").append(li.getLockedBySession());
            String client = li.getLockedByClientType();
            sb.append(", ").append(client==null ? "" : client);
            sb.append(", ").append(df.format(li.getLockedAt()));
            sb.append(" : ").append(li.getRid());
            System.out.println(sb.toString());
        }
    }

    /**
     * Loads XMI given either inline as a string or as a file path; exactly one of the two must be
     * given, and giving neither or both is a usage error. The XMI is converted to EObjects,
     * filtered and prepared by processObjectsForSave, and then marked for save and saved as a
     * single batch through a sandbox client.
     */
    static void loadXmi(ValueFileOptions options) throws ServiceException, InvalidUsageException {
        if (options.getFileName() == null && options.getValue() == null) {
            throw new InvalidParameterException("Value not specified");
        } else if (options.getFileName() != null && options.getValue() != null) {
            throw new InvalidParameterException("Both file and value parameters should not be specified");
        }

        byte[] xmi;
        {
            if (options.getValue() != null) {
                String s = options.getValue();
                try {
                    // Inline XMI is encoded as UTF-8. Every JVM supports UTF-8, so the catch below
                    // is not expected to run.
                    xmi = s.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // unlikely
                    throw new ServiceException("Unexpected encoding error", e);
                }
            } else {
                File f = new File(options.getFileName());
                // The file is checked before any connection is set up, so a wrong path fails fast
                // with its absolute path in the message.
                if (!f.exists()) {
                    throw new InvalidParameterException("File not found: " + f.getAbsolutePath());
                }
                System.out.println("Loading from " + f + "...");
                logger_.fine("Loading from " + f.getAbsolutePath());
                xmi = FileUtils.readBytes(f, false);
            }
        }

        ConnectionProperties connProps = AdminUtils.getConnectionProperties(options);
        ConnectionRegistry.setDefaultConnectionProperties(connProps);

        ISandboxClient client = null;
        try {
            SandboxClientOptions clientOptions = new SandboxClientOptions();
            client = SandboxClientFactory.createSandboxClient(clientOptions);

            logger_.fine("Parsing XMI...");
            ByteArrayInputStream is = new ByteArrayInputStream(xmi);
            Collection<EObject> eobjs;
            try {
                // The first argument is passed as null. An unknown namespace URI is reported with
                // that URI, and other conversion errors are logged in full but surface only as a
                // short message.
                eobjs = EmfXmiConverter.convertXmiToEObjects(null, is, client);
            } catch (EPackageNotFoundException e) {
                throw new ServiceException("XMI refers to unregistered model " + e.getEPackageNsUri());
            } catch (EmfUtilityException e) {
                logger_.log(Level.SEVERE, "Error processing XMI", e);
                throw new ServiceException("Unable to convert XMI");
            }
            logger_.fine("Loaded " + eobjs.size() + " root objects from XMI");
            // From here on, eobjs holds every contained object to be saved, not just the root
            // objects, so the counts printed below can be larger than the root count logged above.
            eobjs = processObjectsForSave(eobjs);

            try {
                System.out.println("Saving " + eobjs.size() + " object(s)...");
                logger_.fine("Saving " + eobjs.size() + " object(s)...");
                // markForSave and save are both called inside the same try, so a failure in either
                // one is reported as an error saving the XMI.
                client.markForSave(eobjs, null);
                client.save(null);
            } catch (Exception e) {
                String msg = "Error saving XMI caused by: " + e.getMessage();
                throw new ServiceException(msg, e);
            }
            logger_.fine("Saved " + eobjs.size() + " object(s)");
            System.out.println("Load completed");
        } finally {
            if (client != null) {
                try {
                    client.release();
                } catch (Exception ignore) {}
            }
        }
    }

    /**
     * Runs the diagnostic probes over a JDBC connection taken from the connection properties, and
     * closes that connection afterwards whether or not the run succeeds. When a directory is
     * given, it replaces the configured report directory under the key
     * DiagnosticUtility.Reports.dir.
     */
    static void runDiagnostics(DiagnosticUtilityOptions utilityOptions) throws InvalidUsageException, ServiceException, DataAccessException, SQLException {
        DiagnosticConfiguration configuration;
        try {
            configuration =  new DiagnosticConfiguration();
        } catch (DiagnosticException e) {
            throw new ServiceException(e);
        }
        String reportDir = utilityOptions.getDirectory();
        if (reportDir != null) {
            DiagnosticBaseConfiguration baseConfiguration = configuration.getBaseConfiguration();
            baseConfiguration.setEntryFromString("DiagnosticUtility.Reports.dir", reportDir);
        }
        ConnectionProperties props = AdminUtils.getConnectionProperties(utilityOptions);
        Connection conn = props.getConnection();
        DiagnosticController controller = new DiagnosticController(configuration);
        DiagnosticUtilityEventListener eventListener = new DiagnosticUtilityEventListener();
        controller.addListener(ProbeStartedEvent.class, eventListener);
        // The listener is registered for finished events, but its eventOccured prints nothing for
        // them; only started and message events produce output.
        controller.addListener(ProbeFinishedEvent.class, eventListener);
        controller.addListener(MessageEvent.class, eventListener);
        try {
            controller.run(conn);
        } catch (DiagnosticException e) {
            throw new ServiceException("Diagnostic utility failed - " + e.getMessage(), e);
        } finally {
            JdbcUtils.close(conn);
        }
    }

    /**
     * A mutable counter, so the per-class count map can be updated in place without putting a new
     * boxed value back after each increment.
     */
    private static class Count {
        int count_ = 0;
    }

    /**
     * Flattens the root objects into all of their contained objects and returns the ones to save,
     * in traversal order. Objects from the XMetaLinkPointElements and XMetaImportExport packages
     * are counted but left out. Any other object that is not an XMetaRepositoryObject stops the
     * whole load with a ServiceException. Each kept object has its base attributes reset and is
     * given a RID before it is saved.
     */
    private static Collection<EObject> processObjectsForSave(Collection<EObject> rootObjs) throws ServiceException {
        // Makes sure the notice about ignored export metadata is printed only once per load,
        // however many such objects there are.
        boolean printIgnoreExportData = true;
        Map<EClass, Count> objCounts = new HashMap<EClass, Count>();
        Collection<EObject> allEObjs = XMetaUtils.getAllContainedObjects(rootObjs);
        Collection<EObject> result = new ArrayList<EObject>(allEObjs.size());
        for (EObject eobj : allEObjs) {
            EClass eclass = eobj.eClass();
            Count count = objCounts.get(eclass);
            if (count == null) {
                count = new Count();
                objCounts.put(eclass, count);
            }
            // Counting happens before the package filter, so the per-class log also includes the
            // skipped export objects.
            count.count_++;
            String pkgName = eclass.getEPackage().getName();
            if (pkgName.equals("XMetaLinkPointElements") || pkgName.equals("XMetaImportExport")) {
                if (printIgnoreExportData) {
                    System.out.println("Ignoring export metadata in file...");
                    printIgnoreExportData = false;
                }
                continue;
            }
            if (!(eobj instanceof XMetaRepositoryObject)) {
                String className = XMetaUtils.getQualifiedName(eclass);
                logger_.severe("Unsupported " + className + " object in XMI: " + eobj);
                throw new ServiceException("Unsupported object in XMI: " + className);
            }
            XMetaUtils.resetBaseAttributes(eobj);
            RIDUtils.assignRidToEObject(null, eobj);
            result.add(eobj);
        }
        // The summary is built only when FINE logging is enabled. Classes are sorted by simple
        // name, giving a line such as "Objects: A 3, B 1".
        if (logger_.isLoggable(Level.FINE)) {
            StringBuilder sb = new StringBuilder("Objects:");
            List<EClass> eclasses = new ArrayList<EClass>(objCounts.keySet());
            Collections.sort(eclasses, new Comparator<EClass>() {
                public int compare(EClass c1, EClass c2) {
                    return c1.getName().compareTo(c2.getName());
                }});
            boolean first = true;
            for (EClass cls : eclasses) {
                Count cnt = objCounts.get(cls);
                if (first) {
                    first = false;
                } else {
                    sb.append(',');
                }
                sb.append(' ').append(cls.getName());
                sb.append(' ').append(cnt.count_);
            }
            logger_.fine(sb.toString());
        }
        return result;
    }


    /**
     * Removes link points either by invalidation or by a date range, by calling executeCommand on
     * a class loaded by name at runtime. The checks below allow exactly one of two modes:
     * -invalidated alone, or at least one of -beginDate and -endDate. Giving neither or mixing
     * them is a usage error.
     */
    static void cleanupLinkPoints(CleanupLinkPointsOptions options) throws Exception {
        if ((!options.isInvalidated()) &&
            (options.getBeginDate() == null) && 
            (options.getEndDate() == null))
        {
            throw new InvalidParameterException("Values not specified.");
        } 
        else 
        if (( options.isInvalidated() ) &&
            (options.getBeginDate() != null || options.getEndDate() != null ))
        {
            throw new InvalidParameterException("Specify either the -invalidated option or at least one of the -beginDate and -endDate options");
        }
        
        ConnectionProperties connProps = AdminUtils.getConnectionProperties(options);
        ConnectionRegistry.setDefaultConnectionProperties(connProps);
        System.out.println("Cleaning up LinkPoints...");
        
        String className = "com.ibm.xmeta.client.importexport.command.CleanupLinkPoints";
        String methodName = "executeCommand";
        try {
            Class<?> cls = Class.forName(className);    
            
            Object obj = null; 
            // Because of the checks above, exactly one of these two branches runs. Invalidated
            // mode uses the no-argument constructor, and date mode passes both dates, either of
            // which may be null.
            if ( options.isInvalidated() ){
                obj = cls.newInstance();                    
            }            
            if (options.getBeginDate() != null || options.getEndDate() != null){
                Constructor<?> constructor = cls.getConstructor(String.class, String.class);
                obj = constructor.newInstance(options.getBeginDate(), options.getEndDate());
            }
            
            // A null parameter-type array and a null argument array both mean a method with no
            // parameters.
            Method executeCommandMethod = cls.getMethod(methodName, (Class<?>[]) null);
            executeCommandMethod.invoke(obj, (Object[]) null);    
        }
        catch (ClassNotFoundException e1) {
            String msg1 = className + " NOT found.";
            logger_.log(Level.SEVERE, msg1, e1);
            throw new ServiceException(msg1, e1);
        } catch (NoSuchMethodException e2) {
            String msg2 = methodName + " NOT found.";
            logger_.log(Level.SEVERE, msg2, e2);
            throw new ServiceException(msg2, e2);
        }
        catch (Exception e3) {
            String msg3 = "Error executing CleanupLinkPoints.";
            logger_.log(Level.SEVERE, msg3, e3);
            throw new ServiceException(msg3, e3);            
        } 
        System.out.println("Cleanup LinkPoints completed.");  
    }


    /**
     * Converts each general option from epoch milliseconds to a date string. For example, "0" is
     * shown as the epoch instant in the admin date format, and "abc" prints "abc not a valid
     * timestamp". All parse errors are printed first, and the valid conversions follow in their
     * input order.
     */
    static void convertTimestamps(Options options) {
        List<String> strings = options.getGeneralOptions();
        long[] longs = new long[strings.size()];
        for (int i=0; i<longs.length; i++) {
            String s = strings.get(i);
            try {
                long l = Long.parseLong(s);
                longs[i] = l;
            } catch (NumberFormatException e) {
                System.out.println(s + " not a valid timestamp");
                // Long.MIN_VALUE marks a failed parse, so the second loop skips that entry.
                longs[i] = Long.MIN_VALUE;
            }
        }
        DateFormat df = AdminUtils.getBasicDateFormatter();
        for (int i=0; i<longs.length; i++) {
            long l = longs[i];
            if (l != Long.MIN_VALUE) {
                Date d = new Date(l);
                System.out.println(strings.get(i) + " = " + df.format(d));
            }
        }
    }

    /**
     * Prints the class name of each probe as it starts and the text of each message event. Any
     * other event type is ignored.
     */
    private static class DiagnosticUtilityEventListener implements IEventListener {
        public void eventOccured(IEvent event) {
            if (event instanceof ProbeStartedEvent) {
                ProbeStartedEvent pse = (ProbeStartedEvent) event;
                System.out.println("Running probe " + pse.getAffectedProbe().getClass().getName() + "...");
            }
            if (event instanceof MessageEvent) {
                MessageEvent e = (MessageEvent) event;
                System.out.println(e.getMessage());
            }
        }
    }
}
