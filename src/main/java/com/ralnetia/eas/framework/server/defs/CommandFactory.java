package com.ralnetia.eas.framework.server.defs;

import com.ralnetia.eas.framework.server.defs.event.CommandEvent;

import java.util.HashMap;

/**
 * Generates a command event based on an object that indicates a command
 * object or a request for it.  Unlike an event dispatcher, which knows about events
 * in the server application, a command factory only generates events based on notions
 * for which it understands.
 *
 * @see com.ralnetia.eas.framework.server.defs.event.CommandEvent
 *
 */

public interface CommandFactory extends ApplicationPart
{

   /**
    * Creates a CommandEvent.  The exact subtype of the command event
    * depends on the specific factory implementation.
    *
    * @param      source  The object serving as the source of the event
    * @param      domain  The namespace on which to place the eventual context
    * @param      description  A description of the  definition needed to create the event
    * @param      args  Any parameters sent to the command event created
    * @return     A new event
    * @throws     ApplicationException any exceptional condition caused by the part
    */
	 public CommandEvent createCommandEvent(Object source, ServiceContext domain,
		String description, HashMap args) throws ApplicationException;

}
