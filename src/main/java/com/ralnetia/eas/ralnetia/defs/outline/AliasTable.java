/*
 * Holds an alias table's name together with a flag marking it as the default table; both are plain
 * mutable fields with no validation.
 */
package com.ralnetia.eas.ralnetia.defs.outline;

public class AliasTable {
	private boolean defaultTable = false;
	private String name = "";

	public AliasTable() {
	}

	public AliasTable(String name) {
		this.name = name;
	}

	public AliasTable(String name, boolean defaultTable) {
		this.name = name;
		this.defaultTable = defaultTable;
	}

	public boolean isDefaultTable() {
		return defaultTable;
	}

	public void setDefaultTable(boolean defaultTable) {
		this.defaultTable = defaultTable;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns just the name, so a table displays as its name.
	 */
	public String toString() {
		return name;
	}
}
