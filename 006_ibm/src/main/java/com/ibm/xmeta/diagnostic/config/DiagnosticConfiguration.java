/*
 * Turns the loaded configuration into the list of probes to run and the report object that
 * receives their results. Either constructor loads a DiagnosticBaseConfiguration, from a given
 * file or the default one. getProbes builds a ProbeConfigurationReader and gathers probes from
 * three selectors in order: named groups, maximum probe level, explicit probe names. It writes a
 * FATAL result for each probe that could not be created and drops later probes whose class repeats
 * an earlier one. getReportImpl builds the report by reflection, handing it the same base
 * configuration.
 */
package com.ibm.xmeta.diagnostic.config;

import com.ibm.xmeta.diagnostic.exception.DiagnosticException;
import com.ibm.xmeta.diagnostic.exception.DiagnosticReportException;
import com.ibm.xmeta.diagnostic.probe.IDiagnosticProbe;
import com.ibm.xmeta.diagnostic.report.DiagnosticResult;
import com.ibm.xmeta.diagnostic.report.DiagnosticSeverityLevel;
import com.ibm.xmeta.diagnostic.report.IDiagnosticReport;
import com.ibm.xmeta.diagnostic.util.DiagnosticUtils;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.EntryNotFoundException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/** Sits on top of a DiagnosticBaseConfiguration and reads the probe groups from the configuration
 */
public class DiagnosticConfiguration{
	
    /**
     * Assigned once by loadDiagnosticConfiguration from either constructor, and shared with the
     * reader and with the report built by getReportImpl.
     */
    private DiagnosticBaseConfiguration baseConfiguration_ = null;
    private static Logger logger_ = Logger.getLogger(DiagnosticConfiguration.class.getName());
    
    public DiagnosticConfiguration() throws DiagnosticException
    {
    	loadDiagnosticConfiguration(null);
    }
    
    public DiagnosticConfiguration(String filename) throws DiagnosticException
    {
    	loadDiagnosticConfiguration(filename);
    }

    // Builds the list of probes to run from the configuration; probes that cannot be
    // created are written to the report.
    public List<IDiagnosticProbe> getProbes(IDiagnosticReport report) throws DiagnosticException
    {
    	// A new reader is built on each call, so every configured group is created again each time
    	// getProbes runs.
    	ProbeConfigurationReader probeConfig = new ProbeConfigurationReader(baseConfiguration_);
    	
    	List<IDiagnosticProbe> probesToRun = new ArrayList<IDiagnosticProbe>();

    	boolean multiplePropertiesSpecified = false;
    	
    	Collection<String> probeGroupsToRun = baseConfiguration_.getProbeGroupsToRun();
    	Iterator<String> it  = probeGroupsToRun.iterator();
    	while(it.hasNext())
    	{
    		String groupName = it.next();
    		
    		ProbeGroup next = probeConfig.getProbeGroup(groupName);
    		
    		// Throw an exception if the probe group in question hasn't been
    		// specified
    		if(next == null)
    		{
    			// A group named under runProbeGroups must also be defined in the probeGroups list;
    			// otherwise the whole call fails instead of writing the group to the report.
    			throw new DiagnosticException("The probe group " + groupName + " was not found.  It must be specified in " + "DiagnosticUtility.probeGroups");
    		}

    		// Add in probes for this group
    		probesToRun.addAll(next.getProbes());
    		// Add in the probes which were not created
    		handleProbesNotCreatedByGroup(next.getProbesNotCreated(),report);
    	}

    	// Handle the run by probe level case
    	int probeLevel = baseConfiguration_.getProbeLevelToRun();
    	// Zero means no level was set. Example: runProbeGroups=A giving two probes, plus
    	// runProbeLevel=3, raises the warning flag here and appends every configured probe of
    	// level 3 or lower; any of A's probes among them are dropped later by removeDuplicates.
    	if(probeLevel != 0)
    	{
    		if(probesToRun.size() > 0) multiplePropertiesSpecified = true;
    		// addAll copies the headSet view into the list, leaving the reader's sorted set
    		// unchanged. The reader's failure map reported next covers every group it built, not
    		// just those listed under runProbeGroups.
    		Collection<IDiagnosticProbe> allMatchingProbes = probeConfig.getAllProbesWithLevelLessThanOrEqualTo(probeLevel);
    		probesToRun.addAll(allMatchingProbes);
            // Add in the probes which were not found
            handleProbesNotCreatedByGroup(probeConfig.getProbesNotCreated(),report);    		
    	}
    	
    	// Handle the run this probe case
    	Collection<String> specifiedProbes= baseConfiguration_.getProbesToRun();
    	// The flag is raised only when earlier selectors already produced probes and explicit
    	// names are also given; groups that yielded no probes do not count.
    	if( (probesToRun.size() > 0) && (specifiedProbes.size() > 0) ) multiplePropertiesSpecified = true;
    	Iterator<String> probeIterator = specifiedProbes.iterator();
    	while(probeIterator.hasNext())
    	{
    		String probeName = probeIterator.next();
    		try
    		{
    			// Each name is resolved on its own, so one failure is written to the report while
    			// the remaining names are still tried.
    			IDiagnosticProbe nextProbe = DiagnosticUtils.resolveProbe(probeName);
    			probesToRun.add(nextProbe);
    		}
    		catch(DiagnosticException e)
    		{
    			// If the probe can't be created, still include it in the report
    			addMissingProbeToReport(probeName, report, e);
    		}
    	}
    	
    	// In the case of multiple probe groups being run, there may be two instances of a probe
    	// running, we don't want this
    	removeDuplicates(probesToRun, new ClassBasedHashCoderCreator());

    	// If multiple properties for running probes are specified, issue a warning
    	if(multiplePropertiesSpecified)
    	{
    		String msg  = "You should only specify a value for one of the following in the configuration file: " +
    			"DiagnosticUtility.runDiagnosticProbes, DiagnosticUtility.runProbeLevel, DiagnosticUtility.runProbeGroups";
    		logger_.warning(msg);
    	}
    	
    	return probesToRun;
    }
    
    // If the probe could not be found, still add to the error report 
    private void handleProbesNotCreatedByGroup(Map<String, Exception> map, IDiagnosticReport report) throws DiagnosticReportException 
    {
    	// Each failed probe becomes one FATAL result, written in the map's iteration order; an
    	// exception from the report stops the loop and propagates.
    	Iterator<Map.Entry<String, Exception>> it = map.entrySet().iterator();
    	while(it.hasNext())
    	{
    		Map.Entry<String, Exception> entry = it.next();
    		String probeName = entry.getKey();
    		Exception problem = entry.getValue();
    		addMissingProbeToReport(probeName, report, problem);
    	}
	}

    /** Called after attempting to create a probe has failed.  Writes a diagnostic message
     * that the probe could not be found. */
    private void   addMissingProbeToReport(String name, IDiagnosticReport report, Exception e) throws DiagnosticReportException   
    {
		String message = "The probe " + name + " could not be run.";
		// The result's source is the runtime class name of this configuration, not the probe's,
		// and it carries the exception from the failed creation.
		DiagnosticResult result = DiagnosticUtils.createResultForException(getClass().getName(), DiagnosticSeverityLevel.FATAL, message, e);
		report.writeResult(result);	
    }

    public DiagnosticBaseConfiguration getBaseConfiguration()
	{
		return baseConfiguration_;
	}
    
    public IDiagnosticReport getReportImpl() throws DiagnosticException
    {
    	IDiagnosticReport diagnosticReport = null;
    	String key = null;
    	try
    	{
    		key = "DiagnosticUtility.config.defaultReportImpl";
    		// The entry must name a class with a public constructor whose single parameter type is
    		// exactly IMutableConfiguration; getConstructor does not match a constructor declared
    		// with a subtype.
    		Class diagnosticReportClass = baseConfiguration_.getEntryAsClass(key);
    		Class[] params = new Class[1];
        	params[0] = IMutableConfiguration.class;
        	
        	Constructor ct = diagnosticReportClass.getConstructor(params);
        	
        	Object[] arg = new Object[1];
        	arg[0] = baseConfiguration_;
        	// A class that does not implement IDiagnosticReport fails here with
        	// ClassCastException, which none of the catches below handle.
        	diagnosticReport = (IDiagnosticReport)ct.newInstance(arg);
        	
    	}
    	catch(EntryNotFoundException exc)
    	{
    		String msg = "Entry not found exception while loading while loading report implementation class for :" + key;
    		logger_.severe(msg);
    		throw new DiagnosticException(msg,exc);
    	}
    	catch (ConfigurationException exc) 
    	{
    		String msg = "ConfigurationException for :" + key + " - " + exc.getMessage();
    		logger_.severe(msg);
    		throw new DiagnosticException(msg,exc);
		} 
    	catch (InstantiationException exc) 
		{
    		String msg = "InstantiationException while loading class : " + key;
    		logger_.severe(msg);
    		throw new DiagnosticException(msg,exc);
		} 
    	catch (IllegalAccessException exc) 
    	{
    		String msg = "IllegalAccessException while loading class : " + key;
    		logger_.severe(msg);
    		throw new DiagnosticException(msg,exc);
		} 
    	catch (NoSuchMethodException exc) 
    	{
    		String msg = "NoSuchMethodException for : " + key;
    		logger_.severe(msg);
    		throw new DiagnosticException(msg,exc);
		} 
    	catch (InvocationTargetException exc) 
		{
    		// Wraps exceptions thrown by the report's constructor itself.
    		String msg = "InvocationTargetException for : " + key;
    		logger_.severe(msg);
    		throw new DiagnosticException(msg,exc);
		}
    	
    	return diagnosticReport;
    }
    

    
    private void loadDiagnosticConfiguration(String file) throws DiagnosticException    {
    	
    	// Null selects the default file name in DiagnosticBaseConfiguration; any other value is
    	// tried as a path, then as a class path resource.
    	if( file == null)
			try {
				baseConfiguration_ = new DiagnosticBaseConfiguration();
			} catch (ConfigurationException exc) {
				String msg = "An error occured while loading the default configuration. " +
				"Please see run_diagnostics.log file for more details";
				logger_.severe(msg);
				throw new DiagnosticException(msg,exc);
			}
		else
			try {
				baseConfiguration_ = new DiagnosticBaseConfiguration(file);
			} catch (ConfigurationException exc) {
				String msg = "An error occured while loading the configuration. " +
				"Please see run_diagnostics.log file for more details";
				logger_.severe(msg);
				throw new DiagnosticException(msg,exc);
			}
    }


    /** Removes every entry whose hash coder matches that of an earlier entry,
     * keeping the first occurrence. */
    static void removeDuplicates(List<? extends Object> list, IHashCoderCreator coderCreater)
    {
    	// Keys are the coder objects, so containsKey uses the coder's hashCode and equals, not the
    	// element's.
    	Hashtable<Object, Object> table = new Hashtable<Object, Object>();
    	LinkedList<Integer> indicesToRemove = new LinkedList<Integer>();
    	
    	
    	for(int i = 0; i < list.size(); ++i)
    	{
    		Object next = list.get(i);
    		Object c = coderCreater.getHashCoderFor(next);
    		// Example: for [A1, B, A2, A3], where the A entries share one class, indices 2 and 3
    		// match A1's coder and are stored as [3, 2].
    		if(table.containsKey(c))
    		{
    			// Add in the indices in order, but remove them in reverse
    			indicesToRemove.addFirst(i);
    		}
    		else
    		{
    			table.put(c,c);
    		}
    	}
    	// This will remove the latest guys top down.  
    	Iterator<Integer> it = indicesToRemove.iterator();
    	while(it.hasNext())
    	{
    		// Removing from the highest index down keeps lower indices valid: removing 3, then 2,
    		// leaves [A1, B]. Unboxing to int makes list.remove take an index rather than search
    		// for an Integer element.
    		int next = it.next();
    		list.remove(next);
    	}
    }
    
    static class ClassBasedHashcoder
    {
    	private Object storedObject_;
    	public ClassBasedHashcoder(Object o)
    	{
    		storedObject_ = o;
    	}
    	
    	public Object getStoredObject()
    	{
    		return storedObject_;
    	}
    	
    	public int hashCode()
    	{
    		// Hashes by runtime class only, so all instances of one class collide; a null element
    		// throws NullPointerException here.
    		return storedObject_.getClass().hashCode();
    	}
    	
    	public boolean equals(Object o)
    	{
    		if(!(o instanceof ClassBasedHashcoder)) return false;
    		ClassBasedHashcoder other = (ClassBasedHashcoder)o;
    		// Equal only when both wrapped objects have exactly the same runtime class, so a
    		// subclass counts as distinct.
    		return other.getStoredObject().getClass().equals(storedObject_.getClass());
    	}
    }
    
    static class NormalHashcoder
    {
    	private Object storedObject_;
    	public NormalHashcoder(Object o)
    	{
    		storedObject_ = o;
    	}
    	
    	public Object getStoredObject()
    	{
    		return storedObject_;
    	}
    	
    	public int hashCode()
    	{
    		// Delegates to the wrapped object's own hashCode and equals, so with this coder
    		// removeDuplicates drops only elements that are equal by equals.
    		return storedObject_.hashCode();
    	}
    	
    	public boolean equals(Object o)
    	{
    		if(!(o instanceof NormalHashcoder)) return false;
    		NormalHashcoder other = (NormalHashcoder)o;
    		return other.getStoredObject().equals(storedObject_);
    	}
    }
    
    /**
     * Supplies the wrapper whose equals and hashCode decide what removeDuplicates treats as a
     * duplicate.
     */
    static interface IHashCoderCreator
    {
    	Object getHashCoderFor(Object other);
    }
    
    static class ClassBasedHashCoderCreator implements IHashCoderCreator
    {
    	public Object getHashCoderFor(Object other)
    	{
    		return new ClassBasedHashcoder(other);
    	}
    }
    
    static class NormalHashCoderCreator implements IHashCoderCreator
    {
    	public Object getHashCoderFor(Object other)
    	{
    		return new NormalHashcoder(other);
    	}
    }
}
