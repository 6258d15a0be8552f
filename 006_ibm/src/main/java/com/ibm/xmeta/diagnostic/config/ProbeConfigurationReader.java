package com.ibm.xmeta.diagnostic.config;

import com.ibm.xmeta.diagnostic.exception.DiagnosticException;
import com.ibm.xmeta.diagnostic.probe.IDiagnosticProbe;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.logging.Logger;

/**
 * Stores a collection of ProbeGroups that
 * will be used to determine which probes get run.
 * Can also retrieve all of the probes in a sorted order sort on the
 * probe level.
 * 
 */
public class ProbeConfigurationReader
{
    private Map<String, ProbeGroup> probeGroups_ = null;
    /**
     * Sorted by DiagnosticProbeComparator. Probes of the same class and level from different
     * groups are kept only once.
     */
    private TreeSet<IDiagnosticProbe> allProbes_ = null;
    /**
     * Creation failures from every group, keyed by probe name. A later failure for the same name
     * replaces the earlier one.
     */
    private Map<String, Exception> probesNotFound_ = null;
    private static Logger logger_ = Logger.getLogger(ProbeConfigurationReader.class.getName()); 
    
    /** Creates a ProbeConfigurationReader for creating ProbeGroups and retrieving probes for reading 
     * all of the groups specified in the DiagnosticUtility.probeGroups parameter of the
     * configuration file. */
    public ProbeConfigurationReader(IMutableConfiguration config) throws DiagnosticException
    {
        // Must exist before createProbeGroups, which fills it.
        probesNotFound_ = new HashMap<String, Exception>();
        probeGroups_ = createProbeGroups(config);
        // Must follow createProbeGroups, because it reads probeGroups_.
        allProbes_ = createAllProbesTreeSet();
    }

    // Releases the probe groups and the sorted probes
    public void clearProbes()
    {
    	// After this call, every getter except getProbesNotCreated throws NullPointerException.
    	probeGroups_ = null;
    	allProbes_ = null;
    }
    
    
    /**
     * Creates the Probe Groups based on the configuration file.
     * @param config The configuration being used; its DiagnosticUtility.probeGroups property
     * provides a semicolon separated list of Probe Group configuration names 
     * that will be used to configure the probe groups.
     */
    private Hashtable<String, ProbeGroup> createProbeGroups(IMutableConfiguration config) throws DiagnosticException
    {
    	Hashtable<String, ProbeGroup> result = new Hashtable<String, ProbeGroup>();
    	
    	String key = "DiagnosticUtility.probeGroups";
    	Collection<String> groups = null;
    	try
    	{
    		groups = config.getEntryAsStringCollection(key);
    	}
    	catch(EntryNotFoundException exc)
    	{
    		String msg = "There are no probe groups specified!  The configuration property " + "DiagnosticUtility.probeGroups" + " was not found";
    		logger_.severe(msg);
    		throw new DiagnosticException(msg,exc);
    	}
    	catch(ConfigurationException exc)
    	{
    		String msg = "Configuration exception while default probe groups: " + exc.getMessage();
    		logger_.severe(msg);
    		throw new DiagnosticException(msg,exc);
    	}
    	catch(EntryValueFormatException exc)
    	{
    		String msg = "DiagnosticUtility.probeGroups" + " must be a semicolon-separated list of probe groups";
    		logger_.severe(msg);
    		throw new DiagnosticException(msg,exc);
    	}
      	
    	Iterator<String> it = groups.iterator();
    	while(it.hasNext())
    	{
    		String groupName = it.next();
    		ProbeGroup group = new ProbeGroup(groupName);
    		group.populateFromConfiguration(config);
    		probesNotFound_.putAll(group.getProbesNotCreated());
    		// A group name listed twice is populated twice. The later group replaces the earlier
    		// one in the map, but failures from both are kept.
    		result.put(groupName, group);
    	}
    	return result;
    }
    
    private TreeSet<IDiagnosticProbe> createAllProbesTreeSet()
    {
    	TreeSet<IDiagnosticProbe> result = new TreeSet<IDiagnosticProbe>(new DiagnosticProbeComparator());
    	Iterator<ProbeGroup> allGroupsIterator = probeGroups_.values().iterator();
    	while(allGroupsIterator.hasNext())
    	{
    		ProbeGroup group = allGroupsIterator.next();
    		result.addAll(group.getProbes());
    	}
    	return result;
    }

    
    public ProbeGroup getProbeGroup(String name)
    {
    	return probeGroups_.get(name);
    }
    
    public Collection<ProbeGroup> getProbeGroups()
    {
    	// A live view of the map's values, not a copy.
    	return probeGroups_.values();
    }
    
    public Collection<String> getProbeGroupNames()
    {
    	return probeGroups_.keySet();
    }
    
    /** Returns a copy of all probes, sorted by probe level and class name. */
    public Collection<IDiagnosticProbe> getAllProbes()
    {
    	// A shallow copy: the set is new, but the probe instances are shared.
    	return (Collection)allProbes_.clone();
    }
    
    /** Returns all of the probes with a level less than or equal to the given value.
     */
    public Collection<IDiagnosticProbe> getAllProbesWithLevelLessThanOrEqualTo(int value)
    {
    	// Returns a live view backed by allProbes_, not a copy like getAllProbes.
    	return allProbes_.headSet(new LessThanComparatorProbe(value));
    }
    
    
    public int getGroupCount()
    {
    	return probeGroups_.size();
    }
    
    public int getProbeCount()
    {
    	return allProbes_.size();
    }

    /** Probes within a group that are not found or correctly set up.*/
    public Map<String, Exception> getProbesNotCreated()
	{
		// Returns the internal map itself, so changes made by callers are visible here.
		return probesNotFound_;
	}
}
