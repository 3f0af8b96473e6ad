/*
 * Maps service names to FrameworkService instances, and offers static helpers that carry a manager
 * inside a ServiceContext. createContext fills a new manager with the appbuilder, script and store
 * services and puts it in a new context under the DefaultServiceManager class key. The static
 * getServiceManager and lookupService read it back from that context. dispatchRequest wraps a
 * string in a ServiceRequest, looks up the service by the request's service name and delegates to
 * that service's handleRequest.
 */
package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.server.defs.FrameworkService;
import com.ralnetia.eas.framework.server.defs.MalformedRequestException;
import com.ralnetia.eas.framework.server.defs.NoSuchServiceException;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.ServiceException;
import com.ralnetia.eas.framework.server.defs.ServiceManager;
import com.ralnetia.eas.framework.server.defs.ServiceRequest;

import java.util.HashMap;

/**
 * In charge of launching server side services and bootstrapping view manager.
 */

public class DefaultServiceManager implements ServiceManager
{
    /**
     * The key is the Class object itself, so a context built elsewhere without this entry yields
     * null from getServiceManager.
     */
    public static ServiceContext createContext()
    {
	DefaultServiceManager sm = new DefaultServiceManager();
	ServiceContext context = new DefaultServiceContext();
	
	sm.createServices();
	context.put( DefaultServiceManager.class, sm );
	return context;
    }
    
    public void createServices()
    {
	bindService( "appbuilder", new DefaultApplicationBuilderService() );
	bindService( "script", new DefaultScriptService() );
	bindService( "store", new DefaultStoreService() );
    }

    public static DefaultServiceManager getServiceManager( ServiceContext context )
    {
	return ( DefaultServiceManager ) context.get( DefaultServiceManager.class );
    }
    
    public static FrameworkService lookupService( String name, ServiceContext context )
	    throws ServiceException
    {
	FrameworkService service = null;
	DefaultServiceManager defaultServiceManager;
	
	// A null name or context raises ServiceException, but a context without a manager, or an
	// unbound name, returns null instead.
	if ( name == null || context == null )
	    throw ( new ServiceException() );
	    
	if ( ( defaultServiceManager = ( DefaultServiceManager ) context.get( DefaultServiceManager.class ) ) != null )
	    service = defaultServiceManager.lookupService( name );
	    
	return service;
    }
    
    public boolean bindService( String name, FrameworkService service )
    {
	// Binding a name that is already bound replaces the earlier service; the result is true in
	// every case.
	binder.put( name, service );
	return true;
    }

    public boolean releaseService( String name )
    {
	// True only when a non-null service was bound under the name.
	return ( binder.remove( name ) != null );
    }

    public FrameworkService lookupService( String name )
    {
	return ( FrameworkService ) binder.get( name );
    }

    public Object dispatchRequest( String FSRequest, ServiceContext ServiceContext ) throws ServiceException
    {
	return dispatchRequest( new ServiceRequest( FSRequest ), ServiceContext );
    }

    public Object dispatchRequest( ServiceRequest ServiceRequest, ServiceContext ServiceContext )
	    throws ServiceException
    {
	FrameworkService service;

	// A missing service name gives MalformedRequestException, while a name with no bound service
	// gives NoSuchServiceException.
	if ( ServiceRequest.getService() == null )
	    throw new MalformedRequestException();

	if ( ( service = lookupService( ServiceRequest.getService() ) ) !=
		null )
	{
	    return service.handleRequest( ServiceRequest, ServiceContext );
	}

	throw new NoSuchServiceException();
    }

    //
    // private data
    //

    private HashMap binder = new HashMap();
}
