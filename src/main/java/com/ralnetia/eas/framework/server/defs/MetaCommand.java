package com.ralnetia.eas.framework.server.defs;

/**
 * This interface defines the basic infrastructure for handling meta command. Meta Command
 * construct and command parameters can be created or retrieved using this generic interface
 *
 * @see com.ralnetia.eas.framework.server.defs.MetaCommandParameter
 *
 */
public interface MetaCommand {

	/**
	 * Returns the name for this meta command.
	 *
	 * @return the name for this meta command
	 */
	public String getCommandName();

	/**
	 * Adds a command parameter to this meta command using the pattern of parameter signature.
	 *
	 * @param		paramName			the name of the parameter
	 * @param		paramType			the type of parameter requested
	 * @param		paramMultiplicity	the multiplicity row depth associated with this parameter
	 * @param		attributeNames		a String array listing the attribute names associated with
	 *									this command parameter representing a model
	 *
	 * @throws	CommandParameterException	for any command parameter retrieval errors
	 */
	public void addParameter(String paramName, String paramType, int paramMultiplicity, String[] attributeNames) throws CommandParameterException;

	/**
	 * Retrieve the MetaCommandParameter identified by the argument names and signatures.
	 * If an identifiable signature cannot be found then null is returned.
	 *
	 * @param     	paramName       the name of the parameter
	 * @param     	signature       the signature pattern associated with the parameter
	 *
	 * @return		A MetaCommandParameter object representing the parameter type.
	 *
	 * @throws    CommandParameterException    for any command Parameter retrieval errors
	 */
	public MetaCommandParameter getParameter(
	    String paramName,
	    String signature)
	    throws CommandParameterException;

	/**
	 * Returns the parameters registered under the given alias and raises CommandParameterException
	 * when they cannot be retrieved.
	 */
	public CommandParameter[] getParameters(
	    String aliasName)
	    throws CommandParameterException;
}
