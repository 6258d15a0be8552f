package com.ibm.xmeta.sdk.physicalmodel.util.dbmodel;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Class for storing information about a physical constraint.
 *
 */
public class PhysicalConstraint extends DBObject
{
    /** Column information.*/
    private ArrayList<PhysicalColumn> columns_;

    /** Constraint type.*/
    private ConstraintType type_;

    public PhysicalConstraint()
    {
	// Starts empty and keeps insertion order. getColumns hands out this same list, so adding
	// through it changes the constraint.
	columns_ = new ArrayList<PhysicalColumn>();
    }

    /**	Returns the columns that are part of the constraint.
     * @return Collection of columns
     */
    public Collection<PhysicalColumn> getColumns()
    {
	return columns_;
    }

    /** Adds a column to the constraint.
     * @param column Column to add
     */
    public void addColumn(PhysicalColumn column)
    {
	// Duplicates and null are stored as given.
	columns_.add(column);
    }

    /** Returns the constraint type.
     * @return Constraint type
     */
    public ConstraintType getType()
    {
	return type_;
    }

    /** Sets the constraint type.
     * @param type Constraint type
     */
    public void setType(ConstraintType type)
    {
	type_ = type;
    }
};
