package com.ralnetia.eas.framework.server.defs;

import java.util.HashMap;

/**
 * An entity capable of parsing meta command language defined in the policy file
 *
 */

public interface MetaCommandParser
{
	/**
	 * Build a hashmap containing the command name as the key and an array of CommandParameter objects
	 * as the value.
	 *
	 * @param context The state of the parsing context leading up to the CommandEvent call
	 *
	 */
public HashMap buildMetaCommands(ServiceContext context)
throws ApplicationException;

	/**
	 * Identify the meta command parameters associated with the command name and
	 * looks for the values in the respective services.
	 *
	 * @param context The state of the parsing context leading up to the CommandEvent call
	 */
public HashMap getInputParameters(ServiceContext context, StoreService store, MetaCommand command,
									HashMap argumentSig)
throws ApplicationException;


	/**
	 * After the command has been executed successfully, set the results back in the appropriate places.
	 *
	 * @param context			The state of the parsing context leading up to the CommandEvent call
	 * @param store				The store associated with the command processing
	 * @param metaCommand		The meta command representing the command executed
	 * @param outputParameters	The fully populated hashmap containing the resulting values the command executed
	 */
public void setOutputParameters(ServiceContext context, StoreService store, MetaCommand metaCommand,
									HashMap outputParameters)
throws ApplicationException;
}
