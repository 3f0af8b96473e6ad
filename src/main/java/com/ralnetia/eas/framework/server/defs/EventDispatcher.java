package com.ralnetia.eas.framework.server.defs;

import com.ralnetia.eas.framework.server.defs.event.ServerEvent;

/**
 * An Event Dispatcher receives a message and then in turn notifies
 * appropriate recipients.
 *
 * @see com.ralnetia.eas.framework.server.defs.event.ServerEvent
 *
 */

public interface EventDispatcher extends ApplicationPart
{

   /**
    * @param      event  The event that this dispatcher is responsible for
    * @throws     ApplicationException any exceptional condition caused by the part
    */
   public void dispatchEvent(ServerEvent event) throws ApplicationException;
}
