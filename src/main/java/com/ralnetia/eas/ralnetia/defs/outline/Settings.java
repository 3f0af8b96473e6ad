/*
 * Declares the outline-wide settings an implementation provides: case sensitivity, outline type,
 * auto-configure and warning flags, and a set of alias tables. The alias tables can be replaced
 * whole, added, removed, renamed or checked by name or by object. Of these methods, only
 * setAliasTables and addAliasTable(String) declare AliasTableException.
 */
package com.ralnetia.eas.ralnetia.defs.outline;

public abstract interface Settings {
	public static final short MAX_ALIAS_TABLES = 10;

	public abstract boolean isCaseSensitive();

	public abstract void setCaseSensitive(boolean caseSensitive);

	public abstract OutlineType getOutlineType();

	public abstract void setOutlineType(OutlineType type);

	public abstract boolean isAutoConfigure();

	public abstract void setAutoConfigure(boolean auto);

	public abstract boolean getProvideWarnings();

	public abstract void setProvideWarnings(boolean warnings);

	public abstract AliasTable[] getAliasTables();

	public abstract void setAliasTables(AliasTable[] tables) throws AliasTableException;

	public abstract void addAliasTable(AliasTable table);

	public abstract void addAliasTable(String name) throws AliasTableException;

	public abstract boolean isCurrentAliasTable(String name);

	public abstract boolean removeAliasTable(AliasTable table);

	public abstract boolean removeAliasTable(String name);

	public abstract void renameAliasTable(AliasTable table, String name);

	public abstract void renameAliasTable(String original, String name);
}
