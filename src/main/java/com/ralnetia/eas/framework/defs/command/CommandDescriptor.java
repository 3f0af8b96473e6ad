package com.ralnetia.eas.framework.defs.command;

import com.ralnetia.eas.utils.ArrayUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * CommandDescriptor contains a descriptive event command specification including a command,
 * method, and (optionally) an array of descriptive <code>CommandArgument</code> objects.
 * If the method is not explicitly specified, the command string is used as the method name.
 */
public final class CommandDescriptor
{
	/** The command. */
	private CommandString	command		= null;

	/** The method. */
	private String			method		= null;

	/** The command arguments. */
	private List			arguments	= new ArrayList();

	/** Private default ctor. */
	private CommandDescriptor()
	{ }//..defaultCtor

	/**
	 * Constructor. Use the default method derived from the command and no arguments.
	 */
	public CommandDescriptor(CommandString command)
	{ this.command = command;
	  // The method defaults to the prefixed command value, for example "a.b.Cmd.open", not the
	  // bare string "open".
	  this.method = command.toString(); }//..ctor

	/** 
	 * Constructor. Use the default method derived from the command.
	 */
	public CommandDescriptor(CommandString command, CommandArgument[] arguments)
	{ this.command = command;
	  this.method = command.toString();
	  // A null arguments array is treated as no arguments.
	  if (arguments != null)
		for (int i = 0; i < arguments.length; i++)
		  this.arguments.add(arguments[i]); }//..ctor

	/** 
	 * Constructor. 
	 */
	public CommandDescriptor(CommandString command, String method, CommandArgument[] arguments)
	{ this(command, arguments);
	  // The method name is replaced after the delegated constructor has set the default; a null
	  // method is stored as given.
	  this.method = method; }//..ctor

	/**
	 * @return The command.
	 */
	public final CommandString getCommand()
	{ return(command); }//..getCommand

	/**
	 * @return The method.
	 */
	public final String getMethod()
	{ return(method); }//..getMethod

	/**
	 * @return The command arguments.
	 */
	public final CommandArgument[] getArguments()
	{ return((CommandArgument[])ArrayUtilities.getArraySubset(CommandArgument.class, arguments.toArray())); }//..getArguments



}//..CommandDescriptor
