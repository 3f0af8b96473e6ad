package com.ralnetia.eas.framework.server.defs;

import java.util.Map;

/**
 * The state handed along a chain of service requests: a map keyed by class or class name
 * (the service manager, the store token, ...).
 *
 * @see com.ralnetia.eas.framework.server.application.DefaultServiceContext
 */
public interface ServiceContext extends Map
{
}
