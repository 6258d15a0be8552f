package com.ibm.xmeta.diagnostic.report;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Can be one of the following:
 * <ol>
 * <li>Success</li>
 * <li>Information</li> 
 * <li>Warning</li>
 * <li>Error</li>
 * <li>Fatal</li>
 * </ol>
 * <p>
 * This is a typesafe enum pattern: each level is a single canonical 
 * instance, and readResolve maps deserialized instances back to it.
 */
public final class DiagnosticSeverityLevel implements Serializable
{
	private static final long serialVersionUID = 5206121245043934008L;
    
	/** Success severity level. */
	public static final DiagnosticSeverityLevel SUCCESS = new DiagnosticSeverityLevel("SUCCESS");
	
	/** Information severity level. */
	public static final DiagnosticSeverityLevel INFO = new DiagnosticSeverityLevel("INFO");
	
	/** Warning severity level. */
	public static final DiagnosticSeverityLevel WARN = new DiagnosticSeverityLevel("WARN");
	
	/** Error severity level. */
	public static final DiagnosticSeverityLevel ERROR = new DiagnosticSeverityLevel("ERROR");
	
	/** Fatal severity level. */
	public static final DiagnosticSeverityLevel FATAL = new DiagnosticSeverityLevel("FATAL");
	
    /** The values. */
    private static final DiagnosticSeverityLevel[] VALUES = {
    	SUCCESS,
    	INFO,
        WARN,
        ERROR,
        FATAL,
    };

    /** The name. */
    private final transient String name;

    /** The next ordinal. */
    private static int nextOrdinal = 0;
    
    /** The ordinal. */
    private final int ordinal = nextOrdinal++;
    
	
    /**
     * Instantiate a new DiagnosticSeverityLevel object.
     * 
     * @param name The name of this level.
     */
    private DiagnosticSeverityLevel(String name)
    {
        // The ordinal is assigned before this body runs, in declaration order: SUCCESS 0, INFO 1,
        // WARN 2, ERROR 3, FATAL 4. VALUES must list them in the same order for readResolve.
        this.name = name;
    }

    
    /**
     * Get the string representation of this severity level.
     * 
     * @return the string representation.
     */
    public String toString()
    {
        // The name is transient, so only the canonical instances returned by readResolve carry a
        // non-null name.
        return name;
    }

    
    /**
     * Every severity level has an ordinal.  Similar to the 
     * effect found in the logging sub program "Levels".
     * 
     * @return The ordinal value of the level.
     */
    public int getLevel() {
    	// Rises with severity: SUCCESS is 0, FATAL is 4.
    	return ordinal;
    }
    
    
    /**
     * Read resolve.
     * 
     * @return The canonical instance for the deserialized ordinal.
     * @throws ObjectStreamException If the variable being written to the stream has incompatibility with the 
     *                               object stream protocols.
     */
    private Object readResolve() throws ObjectStreamException
    {
        // Only the ordinal survives serialization. An ordinal outside 0 to 4 in the stream throws
        // ArrayIndexOutOfBoundsException.
        return VALUES[ordinal]; // Canonicalize
    }
}
