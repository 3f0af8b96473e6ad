package com.ralnetia.eas.framework.server.defs;

import com.ralnetia.eas.framework.server.defs.event.ServerEvent;

/**
 * An Event Controller handles new incoming events in the context of the
 * application.  The purpose of an event controller is to serve as the
 * primary handler of an event or generate a new event semantically
 * related to the first event;  EventControllers address the need for
 * entities which weight events of the framework based on policy and state.
 * The main role of the event controller is to generate work events.
 *
 * @see com.ralnetia.eas.framework.server.defs.event.ServerEvent
 * @see com.ralnetia.eas.framework.server.defs.WorkFactory
 *
 */

public interface EventController extends ApplicationPart
{

  /**
   * Sends the first level of handling to an  incoming server event.  It is at
   * this point that an event controller handles events directly or
   * generates new events.
   *
   * @param      event  A server event to be handled by the controller
   * @throws     ApplicationException any exceptional condition caused by the part
   */
  public void handleEvent(ServerEvent event) throws ApplicationException;
}
