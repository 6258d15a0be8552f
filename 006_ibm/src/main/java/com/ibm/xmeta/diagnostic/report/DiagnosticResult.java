package com.ibm.xmeta.diagnostic.report;

import com.ibm.xmeta.diagnostic.util.DiagnosticConstants;
import com.ibm.xmeta.diagnostic.util.DiagnosticUtils;

import java.io.Serializable;

/**
 * There are two types of data that a DiagnosticResult represents.
 * <p>
 * <ol>
 * <li>Process status - minimal data used to pass information about a specific process 
 * state.  Used to control programmatic flow in one part of the utility.</li>
 * <li>Results from a DiagnosticProbe - full name, description and severity level</li>
 * </ol>
 * <p>
 * Both data types should display as minimally as possible if they are not populated with
 * information.
 */
public class DiagnosticResult implements Serializable
{
	/**
	 * Changing this UID makes previously serialized results unreadable.
	 */
	private static final long serialVersionUID = 1170433793593615783L;
    private DiagnosticSeverityLevel severityLevel;
	private String name;
	private String resultDescription;
    
	/**
     * Create a new diagnostic result adapter object.
     */
    public DiagnosticResult()
    {
    }
    

    /**
     * Create a new diagnostic result adapter object.
     * 
     * @param name The name of the result.
     * @param severityLevel The severity level for this result.
     * @param resultDescription The description of the result.
     */
    public DiagnosticResult(String name, DiagnosticSeverityLevel severityLevel, String resultDescription)
    {
    	// Goes through the public setters, so a subclass overriding a setter also affects
    	// construction.
    	setName(name);
    	setSeverityLevel(severityLevel);
    	setResultDescription(resultDescription);
    }

    
    /**
     * Get the name - usually this is the name of the probe generating the result.
     * 
     * @return the name
     */
    public String getName() {
		return name;
	}


    /**
     * Set the name - should match the name of the probe generating the result.
     * 
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}


	/**
	 * Get the result description.
	 * 
	 * @return the resultDescription
	 */
	public String getResultDescription() {
		return resultDescription;
	}


	/**
	 * Set the result description.
	 * 
	 * @param resultDescription the resultDescription to set
	 */
	public void setResultDescription(String resultDescription) {
		this.resultDescription = resultDescription;
	}


	/**
	 * Get the severity level.
	 * 
	 * @return The severity level for this result.
	 */
    public DiagnosticSeverityLevel getSeverityLevel()
    {
        return severityLevel;
    }

    /**
     * Set the severity level.  An example of appropriate usage is:
     * 
     * <code>myResult.setSeverityLevel(DiagnosticSeverityLevel.SUCCESS);</code>
     * 
     * @param severityLevel the severityLevel to set
     */
    public void setSeverityLevel(DiagnosticSeverityLevel severityLevel)
    {
        this.severityLevel = severityLevel;
    }
    
    
    public String toString() {
    	// Unset fields print as "null"; a result from the no-arg constructor starts "Name = null".
    	String result = "Name = " + name + DiagnosticConstants.NEWLINE;
    	result += "Severity Level = " + severityLevel + DiagnosticConstants.NEWLINE;
    	result += "Description:" + DiagnosticConstants.NEWLINE;
    	result += resultDescription + DiagnosticConstants.NEWLINE;
    	return result;
    }
    
    
    /**
     * Performs a simple comparison - returns true if all properties are 
     * equal.
     */
    public boolean equals(Object other) {
    	// instanceof is false for null, so equals(null) returns false.
    	if(!(other instanceof DiagnosticResult))
    		return false;
    	
    	DiagnosticResult otherResult = (DiagnosticResult)other;
    	// DiagnosticSeverityLevel does not override equals, so levels match only as the same
    	// instance; readResolve keeps that true after deserialization.
    	return DiagnosticUtils.objectsEqual(otherResult.getName(), getName()) &&
    	       DiagnosticUtils.objectsEqual(otherResult.getResultDescription(), getResultDescription()) &&
    	       DiagnosticUtils.objectsEqual(otherResult.getSeverityLevel(), getSeverityLevel());
    }
    
    
    /**
     * Returns a hash code consistent with equals - built from the same properties.
     */
    public int hashCode() {
    	int hash = (getName() == null) ? 0 : getName().hashCode();
    	hash = 31 * hash + ((getResultDescription() == null) ? 0 : getResultDescription().hashCode());
    	hash = 31 * hash + ((getSeverityLevel() == null) ? 0 : getSeverityLevel().hashCode());
    	return hash;
    }
}
