package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.server.defs.ServiceContext;

import java.util.HashMap;

/**
 * View Manager uses this object to pass variables to the services it launches and receives them
 * back for use later on.
 */

public class DefaultServiceContext extends HashMap implements ServiceContext
{
    public DefaultServiceContext() { super(); }
    /**
     * Capacities below 1 are raised to 1, so 0 or a negative value never reaches HashMap.
     */
    public DefaultServiceContext( int initialCapacity ) { super( initialCapacity < 1 ? 1 : initialCapacity ); }
}
