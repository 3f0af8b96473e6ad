package com.ralnetia.eas.framework.server.defs;

import com.ralnetia.eas.framework.defs.command.CommandDescriptor;
import com.ralnetia.eas.framework.server.defs.event.CommandEvent;

/**
 * A Command Listener processes command events for the commands it
 * declares interest in.
 *
 * @see com.ralnetia.eas.framework.server.defs.event.CommandEvent
 *
 */

public interface CommandListener extends ApplicationPart
{

  /**
   * Handles a command event
   *
   * @param      event  A relevant command event
   * @throws     ApplicationException any exceptional condition caused by the part
   */
   public void handleEvent(CommandEvent event) throws ApplicationException;


  /**
   * Prepares for handling a command event
   *
   * @param      event  A relevant command event
   * @throws     ApplicationException any exceptional condition caused by the part
   */
   public boolean handleEventPrep(CommandEvent event) throws ApplicationException;

   /**
    * Receives the result after the command event has been handled.
    */
   public void handleEventPost(
		CommandEvent event,
		Object result) throws ApplicationException;

   /**
    * Receives the exception raised while handling the command event, so the listener can react to
    * the failure.
    */
   public void handleEventException(
		CommandEvent event,
		Exception ex) throws ApplicationException;

  /**
   * Returns the commands that this command listener is interested in.
   *
   *	@return     The descriptors of the commands handled by this listener
   */
   public CommandDescriptor[] getCommands();
}
