package com.ibm.xmeta.pm.query.sql;

/**
 * Generates table aliases made of a label character followed by a running count.
 * {@link #nextAlias()} returns a generator for the next label character.
 */
public class TableAliasGenerator {
	/**
	 * count is the next number handed out and starts at 0 for every new generator.
	 */
	protected int count = 0;
	protected Character label;
	
	public TableAliasGenerator() {
		this(Character.valueOf('A'));
	}
	public TableAliasGenerator(Character label) {
		this.label = label;
	}
	
	public String next() {
		// The count is read and then incremented, so label 'A' gives "A0", then "A1", and so on.
		return this.label.toString()+this.count++;
	}
	
	public TableAliasGenerator nextAlias() {
		// Each call returns a fresh generator whose count restarts at 0.
		return new TableAliasGenerator(Character.valueOf((char)(this.label.charValue()+1)));
	}
	
}
