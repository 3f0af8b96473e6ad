package com.ralnetia.eas.framework.server.defs;

/**
 * Indicates that a base class understands events and is available for
 * them to be added, removed, and queried.
 *
 * @see com.ralnetia.eas.framework.server.defs.event.ServerEvent
 * @see com.ralnetia.eas.framework.server.defs.EventDispatcher
 */

public interface EventDispatcherManager extends ApplicationPart
{
  /**
   * Adds a dispatcher to manage events that match the type provided
   *
   * @param key        The type with which a new dispatcher is interested
   * @param dispatcher The object managing the given event types
   * @throws ApplicationException any exceptional condition caused by the part
   */
  public void addDispatchInterest(Class key, EventDispatcher dispatcher) throws ApplicationException;
  /**
   * Removes  a dispatcher to manage events that match the type provided
   *
   * @param key   The type with which a new dispatcher is interested
   * @throws ApplicationException any exceptional condition caused by the part
   */
  public void removeDispatchInterest(Class key) throws ApplicationException;
}
