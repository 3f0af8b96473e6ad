package com.ralnetia.eas.framework.server.defs;

/**
 *  Provides the public interface for dispatching script actions. It serves as a
 *  proxy for the script API provided over business logic action classes.
 *
 * @see com.ralnetia.eas.framework.server.defs.ServiceManager
 */
public interface ScriptService extends  FrameworkService
{
    /**
     * This name is the key under which the script service is registered and looked up.
     */
    public final static String SERVICE_NAME = "script";

    /**
     * Follows the request and context signature that AbstractService uses to map methods by name.
     */
    public Object execute(ServiceRequest request, ServiceContext context)
    throws ServiceException;
}
