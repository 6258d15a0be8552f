package com.ibm.xmeta.diagnostic.config;

import com.ibm.xmeta.diagnostic.exception.DiagnosticException;
import com.ibm.xmeta.diagnostic.probe.IDiagnosticProbe;
import com.ibm.xmeta.diagnostic.util.DiagnosticUtils;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;

import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;
import java.util.logging.Logger;

/**
 * A group has a name and a collection of IDiagnosticProbe objects.  
 * 
 * @see IDiagnosticProbe
 */
public class ProbeGroup {

	/** The probes that this group contains. */
	private TreeSet<IDiagnosticProbe> probes_;
	
	/** The name of this probe group. */
	private String name_;
	
	/** 
	 * If the classes in this group are not in the class path, 
	 * they will be listed here with the exception caught when trying to 
	 * create them.
	 */
	private Map<String, Exception> probesNotCreated_;
	
	/** Standard logger. */
	private Logger logger_ = Logger.getLogger(ProbeGroup.class.getName());
	

	/**
	 * Specify the name of the group.
	 * 
	 * @param name The name of the group.
	 */
	public ProbeGroup(String name) {
		name_ = name;
		// The TreeSet uses this comparator for both order and equality: a probe it ranks equal to
		// one already held is treated as a duplicate and not stored.
		Comparator comparator = new DiagnosticProbeComparator();
		probes_ = new TreeSet<IDiagnosticProbe>(comparator);
		probesNotCreated_ = new HashMap<String, Exception>();
	}
	

	/**
	 * Get the group's name.
	 * 
	 * @return the name of the group
	 */
	public String getName() {
		return name_;
	}
	
	
	/**
	 * Add a probe to the probe group.
	 * 
	 * @param probe The probe to add.
	 */
	public void addProbe(IDiagnosticProbe probe) {
		// Silently does nothing when the comparator finds an equal probe already in the set; the
		// first one added is kept.
		probes_.add(probe);
	}
	
	
	/**
	 * Get the probes in this group.
	 * 
	 * @return If no probes have been added, the collection will be empty.
	 */
	public Collection<IDiagnosticProbe> getProbes() {
		// Returns the live set, not a copy, so changes made through it change this group.
		return probes_;
	}
	
	
	/**
	 * Populate this probe group using the stored configuration.
	 * 
	 * @param config The configuration
	 * @throws DiagnosticException If there is a problem reading the configuration
	 */
    public void populateFromConfiguration(IMutableConfiguration config) throws DiagnosticException {
        // For a group named "default" the key is "DiagnosticUtility.probeGroups.default".
        String key = "DiagnosticUtility.probeGroups." + name_;
        try {
            Collection<String> probes = config.getEntryAsStringCollection(key);

            /* Create each of the probes and add them into the 
			 * collection.
			 */
            Iterator it = probes.iterator();
            while (it.hasNext()) {
                String nextProbe = (String) it.next();
                try {
                    // A probe that fails to resolve is recorded and skipped, so the remaining
                    // probes still load. A repeated name keeps only its latest exception.
                    IDiagnosticProbe probe = DiagnosticUtils.resolveProbe(nextProbe);
                    addProbe(probe);
                } catch (DiagnosticException e) {
                    probesNotCreated_.put(nextProbe, e);
                }
            }
        } catch (ConfigurationException e) {
            // Configuration failures abort population, but probes added before the failure stay in
            // the group.
            String msg = "Configuration error while populating the probe group " + name_ + ": " + e.getMessage();
            logger_.severe(msg);
            throw new DiagnosticException(msg, e);
        } catch (EntryNotFoundException e) {
            String msg = "Could not determine the probes in the group " + name_ + ": " + e.getMessage();
            logger_.severe(msg);
            throw new DiagnosticException(msg, e);
        } catch (EntryValueFormatException e) {
            String msg = "The probe list for a group must be a semicolon-separated list of " + "fully qualified class names.  Please check " + key + " for errors.";
            logger_.severe(msg);
            throw new DiagnosticException(msg, e);
        }

    }
	
	
	/**
	 * Get all probes in this probe group with a lesser or equal probe level, 
	 * in the list that were able to be created.
	 * 
	 * @param level The maximum probe level to return (inclusive).
	 * @return A collection of probes.  If no probes match the criteria, an empty collection will be returned.
	 */
	public Collection<IDiagnosticProbe> getProbesWithLevelLessThanOrEqualTo(int level) {
		// headSet returns a view backed by probes_, not a copy: later addProbe calls show up in
		// it, and adding an out-of-range probe through it throws IllegalArgumentException.
		return probes_.headSet(new LessThanComparatorProbe(level));
	}
	

	/**
	 * Get the number of probes that are in this group and able to be run.
	 * 
	 * @return The number of probes
	 */
	public int getProbeCount() {
		// Counts only created probes; failed ones are in probesNotCreated_.
		return probes_.size();
	}
	
	
	/**
	 * Get the probes in this probe group (found in the probe group stored in 
	 * the configuration) that could not be created.
	 * 
	 * @return The map of probes and the exceptions encountered while constructing them.
	 */
	public Map<String, Exception> getProbesNotCreated() {
		// Live map; callers see later failures and can modify it.
		return probesNotCreated_;
	}
	
	
	/**
	 * Simple equals identifies if two objects are of the same type, and have the same state.  
	 * There is no consideration for creating sub probe groups from equal sets, therefore the 
	 * simple condition is for exact equivalence only.
	 * 
	 * @param other The other object to check equality with
	 * @return true if this probe group is equal to another.
	 */
	public boolean equals(Object other) {
		// instanceof is false for null, so equals(null) returns false.
		if(other instanceof ProbeGroup == false)
			return false;
		
		/* Probes are compared pairwise in order: each pair must 
		 * be of the same class and have the same level.
		 */
		ProbeGroup otherGroup = (ProbeGroup)other;
		// Sizes are checked first so that it2.next() below never runs past the end.
		if(this.getProbeCount() != otherGroup.getProbeCount())
			return false;
		
		Iterator<IDiagnosticProbe> it1 = this.getProbes().iterator();
		Iterator<IDiagnosticProbe> it2 = otherGroup.getProbes().iterator();
		
		if(!this.getName().equals(otherGroup.getName()))
			return false;
		
		// Relies on both sets iterating in comparator order.
		while(it1.hasNext()) {
			IDiagnosticProbe expectedProbe = it1.next();
			IDiagnosticProbe foundProbe = it2.next();
			
			// Passes when foundProbe's class is the same as, or a subclass of, expectedProbe's
			// class.
			if(!(expectedProbe.getClass().isInstance(foundProbe)))
				return false;
			
			if(expectedProbe.getProbeLevel() != foundProbe.getProbeLevel())
				return false;
		}
		
		return true;		
	}
	
	
	/**
	 * Get the probe group name.
	 * 
	 * @return the name of the probe group
	 */
	public String toString() {
		return this.getName();
	}
	
}
