/*
 * Holds one shared, static CommandDescriptor that ties the clear alias table command to its method
 * name and argument list; the class is never instantiated.
 */
package com.ralnetia.eas.ralnetia.server.outline;

import com.ralnetia.eas.ralnetia.defs.outline.EditorCommands;
import com.ralnetia.eas.framework.defs.command.CommandDescriptor;

/**
 * Catalog of editor command descriptors.
 */
public class EditorDescriptor {

	/**
	 * Private, so callers reach this method name only through CLEAR_ALIAS.
	 */
	private static final String CLEAR_ALIAS_TABLE_METHOD = "clearAliasTableEx";

	public static final CommandDescriptor CLEAR_ALIAS = new CommandDescriptor(
		EditorCommands.CLEAR_ALIAS_TABLE,
		CLEAR_ALIAS_TABLE_METHOD,
		EditorCommands.CLEAR_ALIAS_ARGS);

	private EditorDescriptor() {
	}
}
