package com.ralnetia.eas.framework.server.defs;

/**
 * Indicates that a base class understands at least one form of event
 * controllers and is available for them to be added, removed, and queried.
 *
 * @see com.ralnetia.eas.framework.server.defs.EventController
 */

public interface EventControllerManager extends ApplicationPart
{
}
