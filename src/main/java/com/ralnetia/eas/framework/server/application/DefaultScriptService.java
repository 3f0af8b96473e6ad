package com.ralnetia.eas.framework.server.application;

import com.ralnetia.eas.framework.defs.FrameworkException;
import com.ralnetia.eas.framework.server.defs.AbstractService;
import com.ralnetia.eas.framework.server.defs.ScriptService;
import com.ralnetia.eas.framework.server.defs.ServiceContext;
import com.ralnetia.eas.framework.server.defs.ServiceException;
import com.ralnetia.eas.framework.server.defs.ServiceRequest;
import com.ralnetia.eas.i18n.ResourceUtilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Executes a ConverterScripts that were embedded in the properties file. The URI looks like this:
 * 
 *	 script:execute;properties:jdk.util.Resources
 * 
 * where Resources is the name of the scripts file.  The file should be located in the
 * classpath.  One of the following must be appear before "properties:":
 * 
 *	 execute
 *
 */
public class DefaultScriptService extends AbstractService implements ScriptService
{
    /////////////////////////////////////////////////////////////////////////
    // Implements abstract FrameworkService methods and AbstractService methods
    /////////////////////////////////////////////////////////////////////////
    
    public String getServiceName() { return "script"; }

	/**
	 * Executes the scripts associated with a nested properties file.
	 */
    public Object execute( ServiceRequest serviceRequest, ServiceContext serviceContext )
	    throws ServiceException
    {
	// Without a context, a fresh one is built with its own service manager and the script, store
	// and appbuilder services.
	if ( serviceContext == null )
	    serviceContext = DefaultServiceManager.createContext();
	    
	DefaultServiceManager sm = DefaultServiceManager.getServiceManager( serviceContext );
	String uri = serviceRequest.getArguments()[ 0 ];
	
	// The argument must begin with the configured prefix, "properties:" unless the bundle
	// overrides it; the rest is taken as the bundle name.
	if ( !uri.startsWith( URI_PROPERTY_PREFIX ) )
	    throw ( ServiceException ) FrameworkException.createException( ServiceException.class, 
		    resources, INVALID_URI_KEY, null );
	    
	String propName = uri.substring( URI_PROPERTY_PREFIX.length() );
	ResourceBundle converterScripts = ResourceUtilities.getBundle( propName, Locale.getDefault() );

	// Grab all of the script keys and sort them because
	// ResourceBundle.getKeys() doesn't guarantee order.
	
	ArrayList scriptKeys = new ArrayList();
	Enumeration e = converterScripts.getKeys();
	
	while ( e.hasMoreElements() )
	    scriptKeys.add( ( String ) e.nextElement() );
	    
	// A bundle with no keys is an error, so an empty or unmatched bundle name fails loudly rather
	// than running nothing.
	if ( scriptKeys.size() == 0 )
	    throw new ServiceException( SCRIPT_NOT_FOUND + " " + propName );

	try
	{
	    // Scripts run in key order, so keys such as "01", "02" control sequence; the sort is plain
	    // string order, so "10" runs before "2".
	    Collections.sort( scriptKeys );
	    Object[] sortedScriptKeys = scriptKeys.toArray();
	    
	    if ( sortedScriptKeys != null && sortedScriptKeys.length != 0 )
	    {
		// Retrieve script statments for each key and dispatch them.
		
		for ( int i = 0; i < sortedScriptKeys.length; i++ )
		{
		    String scriptStatement = ResourceUtilities.getStringSafely( converterScripts, 
			    sortedScriptKeys[ i ].toString(), "" );
			    
		    // Keys with empty statements are skipped rather than dispatched.
		    if ( scriptStatement.length() != 0 )
		    {
			try 
			{
			    // A failing statement is dropped and the remaining statements still run.
			    sm.dispatchRequest( scriptStatement, serviceContext );
			} catch ( ServiceException se ) { }
		    }
		}
	    }
	} catch ( Exception excep ) { }
	

	// Scripts are run only for their side effects, so the caller always gets null.
	return null;
    }
    
    
    public Object include( ServiceRequest serviceRequest, ServiceContext serviceContext )
	    throws ServiceException
    {
	return execute( serviceRequest, serviceContext );
    }
    
    /////////////////////////////////////////////////////////////////////////
    // Static data
    /////////////////////////////////////////////////////////////////////////

    // Resource bundle support data

    private static ResourceBundle resources = ResourceUtilities.getBundle( DefaultScriptService.class,
	    Locale.getDefault() );
    
    private static final String URI_PROPERTY_PREFIX_KEY = "UriPropertyPrefix";
    private static final String INVALID_URI_KEY = "InvalidURI";
    private static final String SCRIPT_NOT_FOUND_KEY = "ScriptNotFound";
    
    private static String URI_PROPERTY_PREFIX = "";
    private static String INVALID_URI = "";
    private static String SCRIPT_NOT_FOUND = "";
    
    static
    {
	URI_PROPERTY_PREFIX = ResourceUtilities.getStringSafely( resources, URI_PROPERTY_PREFIX_KEY, "properties:" );
	INVALID_URI = ResourceUtilities.getStringSafely( resources, INVALID_URI_KEY );
	SCRIPT_NOT_FOUND = ResourceUtilities.getStringSafely( resources, SCRIPT_NOT_FOUND_KEY );
    }
}
