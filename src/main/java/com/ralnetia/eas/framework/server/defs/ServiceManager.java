package com.ralnetia.eas.framework.server.defs;

/**
 * Contains services such as those providing for infrastructure.  Parts such
 * as command dispatchers will service requests from these objects.
 *
 */
public interface ServiceManager {

    /**
     * Destroys any existing services and initializes a fresh set.  When this application
     * is destroyed, the services will be destroyed.
     */
    public void createServices();

    /**
     * Manually add a service to service manager
     *
     * @param serviceName Name of service
     * @param service Service impl
     */
    public boolean bindService(String serviceName, FrameworkService service);

    /**
     * Releases a service from services
     *
     * @param serviceName Name of service to be released
     */
    public boolean releaseService(String serviceName);

    /**
     * Retrieves a service based on a service name
     *
     * @param serviceName Name of Service
     */
    public FrameworkService lookupService(String serviceName);

    /**
     * Retrieves the service and executes the requested operation
     */
    public Object dispatchRequest(String serviceName, ServiceContext context)
    throws ServiceException;

   /**
    * Retrieves the service and executes the requested operation
    */
    public Object dispatchRequest(ServiceRequest request, ServiceContext context)
    throws ServiceException;
}
