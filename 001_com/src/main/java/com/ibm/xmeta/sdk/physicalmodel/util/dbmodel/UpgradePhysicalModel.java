package com.ibm.xmeta.sdk.physicalmodel.util.dbmodel;

import java.util.ArrayList;
import java.util.List;

/**
 * Class for a model - collection of tables.
 *
 */
public class UpgradePhysicalModel
{
    /**
     * There is one list per kind of change, and each table sits in the list for the section it was
     * parsed under. The getters return these lists themselves, and the parser adds tables to them
     * directly.
     */
    private List<UpgradePhysicalTable> createTables_;
    private List<UpgradePhysicalTable> renameTables_;
    private List<UpgradePhysicalTable> dropTables_;
    /**
     * Filled only by adding to the list returned from getUnchangeTables, as the parser does.
     */
    private List<UpgradePhysicalTable> unchangeTables_;
    private List<UpgradePhysicalTable> modifyTables_;


    
    /** Constructs a model.*/
    public UpgradePhysicalModel()
    {
	createTables_ = new ArrayList<UpgradePhysicalTable>();
	dropTables_ = new ArrayList<UpgradePhysicalTable>();
	renameTables_ = new ArrayList<UpgradePhysicalTable>();
	unchangeTables_ = new ArrayList<UpgradePhysicalTable>();
	modifyTables_ = new ArrayList<UpgradePhysicalTable>();
    }

    /** Adds a create table to the model.
     * @param table Table to add
     */
    public void addCreateTable(UpgradePhysicalTable table)
    {
	createTables_.add(table);
    }
    
    /** Adds a drop table to the model.
     * @param table Table to add
     */
    public void addDropTable(UpgradePhysicalTable table)
    {
	dropTables_.add(table);
    }
    
    /** Adds a rename table to the model.
     * @param table Table to add
     */    
    public void addRenameTable(UpgradePhysicalTable table){
	renameTables_.add(table);
    }
    
    /** Adds  a modify table to the model.
     * @param table Table to add
     */        
    public void addModifyTable(UpgradePhysicalTable table){
	modifyTables_.add(table);
    }
 
    /** Returns the collection of create tables in the model.
     * @return Collection of create tables
     */
    public List<UpgradePhysicalTable> getCreateTables()
    {
	// This is the model's own list, not a copy, so changes made through it change the model.
	return createTables_;
    }
    
    /** Returns the collection of rename tables in the model.
     * @return Collection of rename tables
     */
    public List<UpgradePhysicalTable> getRenameTables()
    {    	
	return renameTables_;
    }
    
    
    /** Returns the collection of unchanged tables in the model.
     * @return Collection of unchanged tables
     */
    public List<UpgradePhysicalTable> getUnchangeTables()
    {    	
	return unchangeTables_;
    }    
      
    /** Returns the collection of drop tables in the model.
     * @return Collection of drop tables
     */
    public List<UpgradePhysicalTable> getDropTables()
    {    
	return dropTables_;
    }
    
   /** Returns the collection of modify tables in the model.
     * @return Collection of modify tables
     */
    public List<UpgradePhysicalTable> getModifyTables()
    {    
	return modifyTables_;
    }
};
