/*
 * Servlet front end whose state is all static, so every instance in the class loader shares one
 * application and one store setup. init runs once until destroy: it builds a service context,
 * creates the admin store linked to the config, builder and app scopes, and runs the configured
 * script. It then builds the application. Each GET or POST finds or creates a session scope keyed
 * by session id and destroys the store left by that session's previous request. It then builds a
 * numbered request store linking request, session and the three root scopes, and hands a fresh
 * context holding that store to the application.
 */
package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.defs.logger.Logger;
import com.ralnetia.eas.framework.server.defs.Application;
import com.ralnetia.eas.framework.server.defs.ApplicationException;
import com.ralnetia.eas.framework.server.defs.ScopeToken;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.ServiceException;
import com.ralnetia.eas.framework.server.defs.ServiceManager;
import com.ralnetia.eas.framework.server.defs.StoreAdmin;
import com.ralnetia.eas.framework.server.defs.StoreService;
import com.ralnetia.eas.framework.server.defs.StoreToken;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.io.IOException;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Servlet front end that builds the application, keeps the store and scope tokens,
 * and hands each HTTP request to the application.
 */

public class DefaultServlet extends HttpServlet
{
    public void init( ServletConfig config ) throws ServletException
    {
	super.init( config );

	// The flag stays FALSE until an init completes, so any later init only logs and returns
	// without rebuilding.
	synchronized ( semaphore )
	{
	    if ( !semaphore.equals( Boolean.FALSE ) )
	    {
		Logger.getLogger().log( 5000, APP_PREVIOUSLY_INITIALIZED_KEY );
		return;
	    }

	    try
	    {
		// Create a service context, service manager, and store admin
		
		serviceContext = DefaultServiceManager.createContext();
		ServiceManager sm = DefaultServiceManager.getServiceManager( serviceContext );	
		
		storeService = ( StoreService ) DefaultServiceManager.lookupService( "store", serviceContext );
		
		// Create store tokens and bind the app store to the service context

		createAdminStore( storeService );
		// Uses the same StoreToken class-name key that handleRequest uses for request contexts.
		bindStoreTokenToContext( serviceContext, appStore );

		// Initialize application config data
				
		String scriptURI = "script:execute;" + config.getInitParameter( APP_CONFIG_URL );
		// The init parameter value is appended to the script service prefix. For example,
		// "properties:app.Config" gives "script:execute;properties:app.Config", which the script
		// service accepts only when it starts with its own prefix, "properties:" by default.
		sm.dispatchRequest( scriptURI, serviceContext );

		// Stored before the build request, so the ServletContext is already in the app scope while
		// appbuilder runs.
		storeService.set( serviceContext, DefaultScopeType.APP_SCOPE, ServletContext.class.getName(),
			getServletContext() );
			
		// Build the application and store it in the application scope

		Application application = ( Application ) sm.dispatchRequest( "appbuilder:build", serviceContext );
		
		// This ServletException is caught by the general catch below and rethrown with the
		// initialization-failed message, and the flag stays FALSE.
		if ( application == null )
		{
		    String msg = ResourceUtilities.getStringSafely( resources, APP_BUILDER_FAILED ) ;
		    Logger.getLogger().log( 2000, msg );
		    throw new ServletException( msg );
		}
		
		storeService.set( serviceContext, DefaultScopeType.APP_SCOPE, Application.class.getName(),
			application );
			
		DefaultServlet.application = application;
		// Set only after the application is stored, so a failed init leaves the servlet able to
		// try again.
		semaphore = new Boolean( true );
	    } catch ( ServiceException e )
	    {
		// Both handlers replace the cause with a localized message.
		String msg = ResourceUtilities.getStringSafely( resources, SERVLET_INITIALIZATION_FAILED_KEY ) ;
		throw new ServletException( msg );		
	    } catch ( Exception ee )
	    {
		String msg = ResourceUtilities.getStringSafely( resources, SERVLET_INITIALIZATION_FAILED_KEY ) ;
		throw new ServletException( msg );
	    }
	}

	Logger.getLogger().log( 5000, APP_INITIALIZED + application.toString() );
    }
    
    /**
     * Create the administrative store and root-level scopes.  The application store is the
     * administrative store and it maps to the config, builder and app scopes.
     */
    protected static StoreToken createAdminStore( StoreService storeService )
    {
	// With no store service or admin, nothing is created and the current appStore, possibly null,
	// is returned.
	if ( storeService != null )
	{
	    if ( ( storeAdmin = storeService.getAdmin() ) != null )
	    {
		appStore = storeAdmin.createStore( StoreToken.class.getName() );

		configScope = storeAdmin.createScope( DefaultScopeType.CONFIG_SCOPE );
		builderScope = storeAdmin.createScope( DefaultScopeType.BUILDER_SCOPE );
		appScope = storeAdmin.createScope( DefaultScopeType.APP_SCOPE );

		storeAdmin.addScopeLink( appStore, configScope );
		storeAdmin.addScopeLink( appStore, builderScope );
		storeAdmin.addScopeLink( appStore, appScope );
		
		// One cleaner is shared by every session; lookupCreateSessionScope attaches it to each new
		// session.
		sessionCleaner = new SessionCleaner( storeAdmin );
	    }
	}

	return appStore;
    }

    protected void destroyAdminStore()
    {
	// Scopes are destroyed before the store that links them.
	storeAdmin.destroyScope( configScope );
	storeAdmin.destroyScope( builderScope );
	storeAdmin.destroyScope( appScope );
	storeAdmin.destroyStore( appStore );
    }

    public void destroy()
    {
	// Failures during teardown are ignored. The finally block still resets the flag so init can
	// run again, but the admin and scope fields keep their old values.
	synchronized ( semaphore )
	{
	    try
	    {
		application.destroy();
		destroyAdminStore();
	    } catch ( Exception e )
	    {
	    } finally
	    {
		application = null;
		serviceContext = null;
		semaphore = new Boolean( false );
	    }
	}
    }

    public void doGet( HttpServletRequest req, HttpServletResponse res ) throws ServletException, IOException
    {
	handleRequest( req, res );
    }

    public void doPost( HttpServletRequest req, HttpServletResponse res ) throws ServletException, IOException
    {
	handleRequest( req, res );
    }

    /**
     * Exceptions are printed and not rethrown, so the client gets only what the application wrote
     * to the response.
     */
    protected void handleRequest( HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse )
	    throws ServletException, IOException
    {
	try
	{
	    // Create servlet session data from the HTTP session.
	    
	    HttpSession httpSession = getNewSession( httpServletRequest );
	    ScopeToken sessionScope = lookupCreateSessionScope( httpSession );
	    
	    // When the session scope holds TRUE under InvalidateSession, the HTTP session is
	    // invalidated and replaced. The replacement is new, so a fresh scope is created for it.
	    if ( tryInvalidateSession( sessionScope, httpSession ) )
	    {
		httpSession = getNewSession( httpServletRequest );
		sessionScope = lookupCreateSessionScope( httpSession );
	    }

	    // Create store segment for this request by merging global store scope with the session scope.
	    
	    destroyLastRequestStore( sessionScope ); // If one exists
	    
	    // Must follow destroyLastRequestStore, because this call overwrites LastRequest with the
	    // new number.
	    StoreToken requestStore = createRequestStore( sessionScope );
	    
	    requestStore.set( DefaultScopeType.REQUEST_SCOPE, HttpServletRequest.class.getName(),
		    httpServletRequest );
	    requestStore.set( DefaultScopeType.REQUEST_SCOPE, HttpServletResponse.class.getName(),
		    httpServletResponse );
		    
	    // Create a fresh servlet context, bind the request store to it, then hand it off to the application
	    
	    ServiceContext servletContext = new DefaultServiceContext();
	    bindStoreTokenToContext( servletContext, requestStore );
	    application.generateWorkEvent( servletContext );
	} catch ( ApplicationException ae )
	{
	    ae.printStackTrace();
	} catch ( Exception e )
	{
	    e.printStackTrace();
	}
    }
    
    /**
     * Passing true makes the container create a session if none exists.
     */
    protected HttpSession getNewSession( HttpServletRequest req ) throws Exception
    {
	HttpSession newSession = req.getSession( true );
	
	if ( newSession != null )
	    return newSession;
	else
	    throw new Exception( NO_HTTP_SESSION );
    }
    
    protected ScopeToken lookupCreateSessionScope( HttpSession newSession )
    {
	String sessionKey = getSessionKey( newSession );
	ScopeToken sessionScope = storeAdmin.lookupScope( sessionKey );
	
	// A scope found for a session that is still new is not reused; a fresh one is created under
	// the same key and given the shared cleaner.
	if ( sessionScope == null || newSession.isNew() )
	{
	    sessionScope = storeAdmin.createScope( DefaultScopeType.SESSION_SCOPE, sessionKey );
	    sessionScope.set( HttpSession.class.getName(), newSession );
	    
	    // Help destroy the scopes when the session expires.
		
	    newSession.putValue( SessionCleaner.class.getName(), sessionCleaner );
	}
	
	return sessionScope;
    }
    
    protected boolean tryInvalidateSession( ScopeToken sessionScope, HttpSession httpSession )
    {
	// Only a Boolean TRUE triggers invalidation. A value of another type throws
	// ClassCastException, which handleRequest catches.
	Boolean invalidate = ( Boolean ) sessionScope.get( INVALIDATE_SESSION );
	
	if ( invalidate != null && invalidate.booleanValue() )
	{
	    httpSession.invalidate();
	    return true;
	}
	
	return false;
    }
    
    protected void destroyLastRequestStore( ScopeToken sessionScope )
    {
	sharedDestroyLastRequestStore( sessionScope );
    }
    
    protected static void sharedDestroyLastRequestStore( ScopeToken sessionScope )
    {
	// Holds the Integer recorded by createRequestStore, and is absent on a session's first
	// request.
	Integer lastRequest = ( Integer ) sessionScope.get( LAST_REQUEST );
	
	if ( lastRequest == null )
	    return;
	    
	// The request store and request scope share the same Integer key, so one number removes both.
	StoreToken requestStore = storeAdmin.lookupStore( lastRequest );
	storeAdmin.destroyStore( requestStore );
	ScopeToken requestScope = storeAdmin.lookupScope( lastRequest );
	storeAdmin.destroyScope( requestScope );
    }
    
    protected StoreToken createRequestStore( ScopeToken sessionScope )
    {
	Integer lastRequest;
	// The class lock gives each request a distinct number across threads and instances. For
	// example, with requestNumber at 41, the next request uses 42 as store key, scope key and
	// LastRequest.
	synchronized ( DefaultServlet.class )
	{
	    lastRequest = new Integer( ++requestNumber );
	}
	// Recorded in the session scope so the session's next request can destroy this store.
	sessionScope.set( LAST_REQUEST, lastRequest );
	
	StoreToken requestStore = storeAdmin.createStore( lastRequest );
	ScopeToken requestScope = storeAdmin.createScope( DefaultScopeType.REQUEST_SCOPE, lastRequest );
	
	// Links the request store to its own request scope, the session scope and the three root
	// scopes.
	storeAdmin.addScopeLink( requestStore, requestScope );
	storeAdmin.addScopeLink( requestStore, sessionScope );
	storeAdmin.addScopeLink( requestStore, configScope );
	storeAdmin.addScopeLink( requestStore, builderScope );
	storeAdmin.addScopeLink( requestStore, appScope );
	
	return requestStore;
    }
    
    protected void bindStoreTokenToContext( ServiceContext serviceContext, StoreToken storeToken )
    {
	serviceContext.put( StoreToken.class.getName(), storeToken );
    }
    
    protected String getSessionKey( HttpSession session )
    {
	return sharedGetSessionKey( session );
    }
    
    protected static String sharedGetSessionKey( HttpSession session )
    {
	// For example, session id "ABC" gives
	// "com.ralnetia.eas.framework.server.defs.ServiceContextABC", the key used to find the session
	// scope.
	StringBuffer ssb = new StringBuffer();
	
	ssb.append( ServiceContext.class.getName() );
	ssb.append( session.getId() );
	return ssb.toString();
    }

    //
    // static data
    //

    private static final String APP_BUILDER_FAILED_KEY = "AppBuilderFailed";
    private static String APP_BUILDER_FAILED = "";

    private static final String NO_HTTP_SESSION_KEY = "NoHttpSession";
    private static String NO_HTTP_SESSION = "";

    private static final String APP_INITIALIZED_KEY = "AppInitialized";
    private static String APP_INITIALIZED = "";

    private static final String APP_PREVIOUSLY_INITIALIZED_KEY = "AppPreviouslyInitialized";
    private static String APP_PREVIOUSLY_INITIALIZED = "";

    private static final String APP_CONFIG_URL_KEY = "AppConfigURLParm";
    private static String APP_CONFIG_URL = "";

    /**
     * Entry names read from and written to the session scope, not resource keys.
     */
    private static final String INVALIDATE_SESSION = "InvalidateSession";
    private static final String LAST_REQUEST = "LastRequest";
    private static final String SERVLET_INITIALIZATION_FAILED_KEY = "ServletInitializationFailed";
    
    protected static SessionCleaner sessionCleaner = null;

    protected static StoreService storeService = null;
    protected static StoreAdmin storeAdmin = null;

    protected static StoreToken appStore = null; // Contains scope tokens under different relationships
    protected static ScopeToken configScope = null;
    protected static ScopeToken builderScope = null;
    protected static ScopeToken appScope = null;

    protected static Application application = null;
    /**
     * Incremented only under the class lock; after Integer.MAX_VALUE it wraps to a negative
     * number.
     */
    protected static int requestNumber = 0;
    protected static ServiceContext serviceContext = null;
    protected static Boolean semaphore = new Boolean( false );
    private static ResourceBundle	resources;

    static
    {
	// Messages are loaded once per class, before any instance runs init.
	resources = ResourceUtilities.getBundle( DefaultServlet.class, Locale.getDefault() );
	
	APP_CONFIG_URL = ResourceUtilities.getStringSafely( resources, APP_CONFIG_URL_KEY );
	APP_BUILDER_FAILED = ResourceUtilities.getStringSafely( resources, APP_BUILDER_FAILED_KEY );
	APP_INITIALIZED = ResourceUtilities.getStringSafely( resources, APP_INITIALIZED_KEY );
	APP_PREVIOUSLY_INITIALIZED = ResourceUtilities.getStringSafely( resources, APP_PREVIOUSLY_INITIALIZED_KEY );
	NO_HTTP_SESSION = ResourceUtilities.getStringSafely( resources, NO_HTTP_SESSION_KEY );
    }
}
