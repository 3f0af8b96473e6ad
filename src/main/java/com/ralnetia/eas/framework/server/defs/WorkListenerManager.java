package com.ralnetia.eas.framework.server.defs;

/**
 * Indicates that a base class understands work listeners and is
 * available for them to be added, removed, and queried.
 *
 * @see com.ralnetia.eas.framework.server.defs.WorkListener
 *
 */
public interface WorkListenerManager extends ApplicationPart {}
