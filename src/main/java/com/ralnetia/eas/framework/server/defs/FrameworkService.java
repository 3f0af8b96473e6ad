package com.ralnetia.eas.framework.server.defs;

/**
 * A service bound in the service manager under its name, to which requests of the form
 * <code>name:resource;args</code> are dispatched.
 */
public interface FrameworkService
{
    /**
     * The name under which the service manager binds this service; it is the part before ':' in a
     * request routed here.
     */
    public String getServiceName();

    public Object handleRequest( String resource, ServiceContext context ) throws ServiceException;

    public Object handleRequest( ServiceRequest request, ServiceContext context ) throws ServiceException;
}
