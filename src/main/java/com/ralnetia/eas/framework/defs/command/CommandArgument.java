package com.ralnetia.eas.framework.defs.command;

/**
 * CommandArgument provides a descriptive mechanism for specifying a single command argument.
 * It models a command argument by its name, type, whether or not it's required, and
 * an optional default value.
 */
public final class CommandArgument
{
	/** The argument name. */
	private String 		name		= "";

	/** The required flag. True if the argument is required. */
	private boolean		required	= false;

	/** The argument type. */
	private Class 		classType	= null;

	/** The default value. */
	private Object  	defaultValue= null;

	/** Private default constructor. */
	private CommandArgument()
	{ }//..ctor

	/**
	 * Constructor, copies parameters to instance attributes.
	 *
	 * @param name The name of the argument.
	 * @param required true if the argument is required, false otherwise.
	 * @param classType The class of the argument.
	 * @param defaultValue The default value of the argument.
	 */
	public CommandArgument(String name, boolean required, Class classType, Object defaultValue)
	{ this.name = name;
	  // No checks are made, and name, classType and defaultValue may all be null.
	  this.required = required;
	  // getMethodForAlias uses classType as the exact parameter type when it looks up the handler,
	  // so it must match the declared type of the handler's parameter.
	  this.classType = classType;
	  this.defaultValue = defaultValue; }//..ctor

	/**
	 * @return The name of the argument.
	 */
	public String getName()
	{ return(name); }//..getName

	/**
	 * @return The type of the argument.
	 */
	public Class getClassType()
	{ return(classType); }//..getClassType

	/**
	 * @return The default value of the argument.
	 */
	public Object getDefaultValue()
	{ return(defaultValue); }//..getDefaultValue

	/**
	 * @return The required flag.
	 */
	public boolean isRequired()
	{ return(required); }//..isRequired

}//..CommandArgument
