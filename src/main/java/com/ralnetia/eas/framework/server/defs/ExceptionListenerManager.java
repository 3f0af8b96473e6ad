package com.ralnetia.eas.framework.server.defs;

/**
 * Indicates that a base class understands exception listeners and is
 * available for them to be added, removed, and queried.
 *
 * @see com.ralnetia.eas.framework.server.defs.ExceptionListener
 */

public interface ExceptionListenerManager extends ApplicationPart
{
}
