/*
 * Holds one table's description for an upgrade: its old and new names, two caller-set flags, and
 * its columns in the order they were added. It only stores values, and every field starts as null,
 * false or an empty list.
 */
package com.ibm.xmeta.sdk.physicalmodel.util.dbmodel;

import java.util.ArrayList;
import java.util.List;

public class UpgradePhysicalTable
{
    private String newName_ = null;
    
    private String oldName_ = null;
    
    private boolean intermediateTable_ = false;
    
    private boolean constraintChange_ = false;
    
    private List<UpgradePhysicalColumn> columns_ = new ArrayList<UpgradePhysicalColumn>();
    
    public String getNewName()
    {
        return newName_;
    }
    
    public String getOldName()
    {
        return oldName_;
    }
    
    /**
     * Returns the internal list itself, so changes made through it alter this table.
     */
    public List<UpgradePhysicalColumn> getColumns()
    {
        return columns_;
    }
    
    public boolean isIntermediateTable()
    {
        return intermediateTable_;
    }
    
    public void setIntermediateTable(boolean itd)
    {
        intermediateTable_ = itd;
    }
    
    public boolean isConstraintChange()
    {
        return constraintChange_;
    }
    
    public void setConstraintChange(boolean cc)
    {
        constraintChange_ = cc;
    }
    
    public void setNewName(String name)
    {
        newName_ = name;
    }
    
    public void setOldName(String name)
    {
        oldName_ = name;
    }
    
    public void addColumn(UpgradePhysicalColumn column)
    {
        columns_.add(column);
    }
}
