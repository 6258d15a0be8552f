package com.melreza.xmeta.crud;

import com.ibm.xmeta.crud.InternalQueryHandle;
import com.ibm.iis.xmeta.util.ForUpdate;
import java.io.Serializable;
import java.util.Vector;

/**
 * Description:
 *   Cached information from a query on a report that can be used in NQ to materialize objects.
 *
 */
public class InternalQueryMetadata
    implements Serializable
{
    /**
     * The version ID for serialization over the wire.
     */
    private static final long serialVersionUID = 22356780920453020L;

    // Query metadata members
    private boolean isReport_;
    /**
     * All fields start at false, 0 or null until set. Nothing is derived, except the column count
     * in setColumnNames.
     */
    private boolean isOrdered_;
    private int numColumns_;
    private Vector<String> columnNames_;
    private Vector<String> columnTypes_;
    private Vector<Integer> ridColumns_;
    private String objectType_;
    private boolean hasParameters_;
    private ForUpdate forUpdate_;

    /**
     * Return the metadata to describe the result columns.
     *
     * @return The list result columns metadata
     */
    public Vector<String> getColumnNames ()
    {
        return columnNames_;
    }

    /**
     * Set the metadata to describe the result columns.
     *
     * @param columnNames The list result columns metadata
     */
    public void setColumnNames (Vector<String> columnNames)
    {
        columnNames_ = columnNames;
        // A null list leaves the previous numColumns_ unchanged. For example, setting three names
        // and then null still reports 3.
        if (columnNames != null)
            numColumns_ = columnNames.size();
    }

    /**
     * Return the metadata to describe the column types for the result columns if it is a report.  This is optional.
     *
     * @return The list of result columns metadata
     */
    public Vector<String> getColumnTypes ()
    {
        return columnTypes_;
    }

    /**
     * Set the metadata to describe the column types for the result columns if it is a report.  This is optional.
     *
     * @param columnTypes The list result columns metadata
     */
    public void setColumnTypes (Vector<String> columnTypes)
    {
        columnTypes_ = columnTypes;
    }

    /**
     * Return the boolean flag describing whether or not the query has an order by.
     *
     * @return The boolean flag describing whether or not the query has an order by
     */
    public boolean isOrdered ()
    {
        return isOrdered_;
    }

    /**
     * Set the boolean flag describing whether or not the query has an order by.
     *
     * @param isOrdered The boolean flag describing whether or not the query has an order by
     */
    public void setOrdered (boolean isOrdered)
    {
        isOrdered_ = isOrdered;
    }

    /**
     * Return whether this is a report type of query.
     *
     * @return The boolean describing whether this is a report;  false if this is an object type of query
     */
    public boolean isReport ()
    {
        return isReport_;
    }

    /**
     * Set whether this is a report type of query.
     *
     * @param isReport The boolean describing whether this is a report;  false if this is an object type of query
     */
    public void setReport (boolean isReport)
    {
        isReport_ = isReport;
    }

    /**
     * Return the number of columns in this query's select list.
     *
     * @return The number of columns in this query's select list
     */
    public int getNumColumns ()
    {
        return numColumns_;
    }

    /**
     * Set the number of columns in this query's select list.
     *
     * @param numColumns The number of columns in this query's select list
     */
    public void setNumColumns (int numColumns)
    {
        // This can set a count that differs from the size of columnNames_. Nothing keeps the two
        // in line.
        numColumns_ = numColumns;
    }
    
    /**
     * The handle is stored as given. Any value, including null, is accepted.
     */
    private InternalQueryHandle queryHandle_;

    /**
     * Return the query handle.
     *
     * @return The query handle
     */
    public InternalQueryHandle getQueryHandle()
    {
        return queryHandle_;
    }

    /**
     * Set the query handle.
     *
     * @param queryHandle The query handle
     */
    public void setQueryHandle(InternalQueryHandle queryHandle)
    {
        queryHandle_ = queryHandle;
    }

    /**
     * Return the Ecore object type.
     *
     * @return The Ecore object type
     */
    public String getObjectType ()
    {
        if (isReport_)
        {
            // For a report, the type of the first column replaces any value set through
            // setObjectType. This getter therefore changes state. Reports need columnTypes_ set
            // and non-empty before it is called.
            objectType_ = columnTypes_.get (0);
        }

        return objectType_;
    }

    /**
     * Set the XMeta object type for queries on objects.
     *
     * @param objectType The XMeta object type for queries on objects
     */
    public void setObjectType (String objectType)
    {
        // For report queries this value is overwritten on the next getObjectType call.
        objectType_ = objectType;
    }

    /**
     * Get the hasParameter flag.
     *
     * @return True if the original SQL for this query had parameters defined; false otherwise
     */
    public boolean hasParameters ()
    {
        return hasParameters_;
    }

    /**
     * Set the hasParameter flag.
     *
     * @param hasParameters True if the original SQL for this query had parameters defined; false otherwise
     */
    public void setHasParameters (boolean hasParameters)
    {
        hasParameters_ = hasParameters;
    }

    public Vector<Integer> getRidColumns ()
    {
        return ridColumns_;
    }

    public void setRidColumns (Vector<Integer> ridColumns)
    {
        ridColumns_ = ridColumns;
    }

    public ForUpdate getForUpdate ()
    {
        return forUpdate_;
    }

    public void setForUpdate (ForUpdate forUpdate)
    {
        forUpdate_ = forUpdate;
    }
}
