package com.ralnetia.eas.framework.server.defs;

/**
 * Indicates that a base class understands command listeners and is
 * available for them to be added, removed, and queried.
 *
 */
public interface CommandListenerManager extends ApplicationPart {

   /**
    * Registers a command listener under the given alias.
    *
    * @param  caller The name of the alias which should appear in subsequent commands
    * @param  listener The listener to act on the alias
    * @throws ApplicationException any exceptional condition caused by the part
    */
   public void addAliasInterest(String caller, CommandListener listener) throws ApplicationException;

   /**
    * Removes the registration made under the given alias.
    *
    * @param  caller The name of the alias which should appear in subsequent commands
    * @throws ApplicationException any exceptional condition caused by the part
    */

   public void removeAliasInterest(String caller) throws ApplicationException;
}
