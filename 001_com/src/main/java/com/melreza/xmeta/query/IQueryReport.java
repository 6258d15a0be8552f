package com.melreza.xmeta.query;

import java.io.Serializable;
import java.util.List;

/**
 * Interface describing MetaQuery reporting and profiling information.
 * 
 */

public interface IQueryReport
    extends Serializable
{

    /**
     * @return Returns a concatenated list of MetaQuery errors
     */
    public List getErrors();

    /**
     * @return Returns the MetaQuery expression
     */
    public String getExpression();

    /**
     * @return Returns a list of input parameters
     */
    public List getInputParameters();

    /**
     * @return Returns true if the MetaQuery was executed in a report style
     */
    public boolean isReport();
    
    /**
     * @return Returns true if the MetaQuery was executed synchronously
     */
    public boolean isSynchronous();
    
    /**
     * @return Returns the MetaQuery's package context
     */
    public String getPackageContext();
    
    /**
     * @return Returns true if the MetaQuery's result was transient
     */
    public boolean isResultIsTransient();
    
    /**
     * @return Returns the return type of the MetaQuery
     */
    public List getResultType();

    /**
     * @return Returns the MetaQuery status
     */
    public QueryStatus getStatus();
    
    /**
     * @return Returns a concatenated list of MetaQuery warnings
     */
    public List getWarnings();

    /**
     * @return Returns the timeToBuildResult.
     */
    public long getTimeToBuildResult();

    /**
     * @return Returns the timeToCompile in milleseconds.
     */
    public long getTimeToCompile();

    /**
     * @return Returns execution time in milleseconds.
     */
    public long getTimeToExecute();

    /**
     * @return Returns the timeToTranslate in milleseconds.
     */
    public long getTimeToTranslate();
}
