package com.ralnetia.eas.framework.server.defs;

/**
 * Indicates the  parameter type of a pre-defined command.
 *
 *
 */

public interface CommandParameter {

   /**
    * Gets the parameter name associated with this signature.  The signature is used search
    * the context when parsing a command.  If the context does not have a value with the same
    * name and correct multiplicity, an error exists
    *
    * @return   The parameter name of this signature
    */
   public String getName();

   /**
    * Gets the parameter type of this signature.  The type is used for casting the parameter
    * if found and for indicating the return type when the parameter is a return parameter
    *
    * @return   The type of the parameter - can be a generic object or a primitive type
    */
   public String getType();

   /**
    * The multiplicity level of the parameter associated with the command.  This will be used
    * to understand the level of multiplicity needed while interacting with command parser
    *
    * @return	   The multiplicity level of the parameter
    */
   public int getMultiplicityLevel();

   /**
    * Returns a string array containing the unique resource identifiers (URIS) that identify the
    * data model that this command parameter deals with.
    *
    * @return	 A String array that identifies the data model that this command parameter uses.
    */
   public String[] getURIS();
}
