/*
 * Plain holder describing an intermediate class: a Java list name, a fully qualified class name
 * and a sample intermediate object. AbstractIntermediateTableQuery uses the runtime class of that
 * sample object as the table class.
 */
package com.ibm.xmeta.persistence.concrete;

public class IntermediateClassDescription
{
    private String javaListName_;
    private String fqIntermediateClassName_;
    private Object intermediateObject_;
    
    public String getFqIntermediateClassName()
    {
        return fqIntermediateClassName_;
    }
    public void setFqIntermediateClassName(String fqIntermediateClassName)
    {
        this.fqIntermediateClassName_ = fqIntermediateClassName;
    }
    public Object getIntermediateObject()
    {
        return intermediateObject_;
    }
    public void setIntermediateObject(Object intermediateObject)
    {
        intermediateObject_ = intermediateObject;
    }
    public String getJavaListName()
    {
        return javaListName_;
    }
    public void setJavaListName(String javaListName)
    {
        javaListName_ = javaListName;
    }
   
    /**
     * Prints only the list name and the class name; the intermediate object is left out.
     */
    public String toString()
    {
    	StringBuilder sb = new StringBuilder(256);
    	sb.append("ICD:\n");
    	sb.append("\tJava list name: ").append(javaListName_).append("\n");
    	sb.append("\tIntermediate class name: ").append(fqIntermediateClassName_).append("\n");
    	return sb.toString();
    }
}
